/*
 * Base for the app's activities: it wraps each content view in a shared root layout that holds two
 * title bars and a loading overlay, and sets a transparent status bar. Subclasses must call
 * setContentView before setTitle, setTitle2, showLoading or cancelLoading, because those methods
 * use fields that only setRootView assigns. Each created activity is also registered with
 * ActivityManager.
 */
package com.example.auction.act;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.example.auction.R;
import com.example.auction.app.ActivityManager;
import com.example.auction.view.RoundProgressDialog;

public class BaseActivity extends FragmentActivity {

    private LinearLayout ll_title, ll_title2;
    private TextView title, title2;
    private ImageButton img_back, img_back2;
    private FrameLayout progressbar;
    
    private boolean isShowNetState = true;
    private Handler mHandler = new Handler();
    public RoundProgressDialog mRoundProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // From Lollipop on, the window draws its own transparent status bar, the layout
            // extends behind it and light-status-bar mode is requested; any failure here is only
            // logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ActivityManager.getInstance().onActivityCreate(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Both overloads go through setRootView, so the title bars and the progress overlay always
        // surround the subclass layout.
        super.setContentView(setRootView(View.inflate(this, layoutResID, null)));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(setRootView(view));
    }

    /**
     * Inflates a new base_activity_root on each call, rebinds the title and progress fields to it
     * and adds the given view inside flRoot.
     */
    private View setRootView(View view) {
        View baseView = View.inflate(this, R.layout.base_activity_root, null);
        LinearLayout  fl_content_root = (LinearLayout) baseView.findViewById(R.id.flRoot);
        ll_title = baseView.findViewById(R.id.ll_title);
        title = baseView.findViewById(R.id.title);
        img_back = baseView.findViewById(R.id.img_back);
        ll_title2 = baseView.findViewById(R.id.ll_title2);
        title2 = baseView.findViewById(R.id.title2);
        img_back2 = baseView.findViewById(R.id.img_back2);
        progressbar = (FrameLayout) baseView.findViewById(R.id.progressbar);
        fl_content_root.addView(view);
        return baseView;
    }

    public void setIsShowNewState(boolean isShowNet) {
        isShowNetState = isShowNet;
    }

    /**
     * Screens choose one of the two bars: AuctionListActivity calls setTitle and
     * AuctionRecordActivity calls setTitle2; in both, the back button finishes the activity that
     * was passed in.
     */
    public void setTitle(final Activity activity, String titleStr) {
        ll_title.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        title.setText(titleStr);
    }

    public void setTitle2(final Activity activity, String titleStr) {
        ll_title2.setVisibility(View.VISIBLE);
        img_back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        title2.setText(titleStr);
    }

    @Override
    public void finish() {
        super.finish();
    }

	public void showLoading() {
		showLoading("");
	}

	/**
	 * The msg argument is not used; only the overlay's visibility changes, and cancelLoading hides
	 * the overlay again.
	 */
	public void showLoading(String msg) {
		progressbar.setVisibility(View.VISIBLE);
	}

	public void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	public void cancelLoading() {
		progressbar.setVisibility(View.GONE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
