/*
 * Shows a loading dialog built from a custom layout that displays either a caller's message or a
 * default loading label. getInstance creates the dialog with a theme, centers and lightly dims the
 * window, and applies cancel behaviour and an optional size. setMessage keeps the message view and
 * the default label mutually exclusive. For both theme and size, a value of 0 means keep the
 * default.
 */
package com.example.auction.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.belsavel.common.UICommon;
import com.example.auction.R;

public class RoundProgressDialog extends Dialog {
	
	private TextView tv_msg;
	private TextView tv_jiazai;
	
	private ViewGroup vg_container;
	private RotateAnimation anim;

	public RoundProgressDialog(Context context) {
		super(context);
		init(context);
	}

	public RoundProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	private void init(Context context) {
		anim = UICommon.getRotateAnimationForLoop(context);
		// getContext() returns the context carrying the dialog's theme, so the layout is inflated
		// with the themed styling.
		vg_container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.applib_view_round_progress, null);
		setContentView(vg_container);
		tv_msg = (TextView) vg_container.findViewById(R.id.tv_msg);
		tv_jiazai = (TextView) vg_container.findViewById(R.id.tv_jiazai);
	}
	public TextView getMessageView() {
		return tv_msg;
	}
	/**
	 * An empty or null message hides tv_msg and shows the default label; any other text shows
	 * tv_msg and hides the label.
	 */
	public void setMessage(String message) {
		if (TextUtils.isEmpty(message)) {
			tv_msg.setText("");
			tv_msg.setVisibility(View.GONE);
			tv_jiazai.setVisibility(View.VISIBLE);
		} else {
			tv_msg.setText(message);
			tv_msg.setVisibility(View.VISIBLE);
			tv_jiazai.setVisibility(View.GONE);
		}
	}
	/**
	 * A zero argument leaves that dimension unchanged, so (300, 0) sets only the width.
	 */
	public void setLayoutParams(int width, int height) {
		ViewGroup.LayoutParams lp = vg_container.getLayoutParams();
		if (width != 0) {
			lp.width = width;
		}
		if (height != 0) {
			lp.height = height;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
	}

	public static RoundProgressDialog getInstance(Context context, String message, boolean cancelable,  DialogInterface.OnCancelListener cancelListener, int loadAnimResId, int themeResId, int width, int height) {

		// A theme of 0 falls back to the dialog's default style.
		if (themeResId == 0) {
			themeResId = R.style.RoundProgressDialog_Theme;
		}
		RoundProgressDialog pd = new RoundProgressDialog(context, themeResId);

		pd.setTitle("");
		android.view.WindowManager.LayoutParams wmlp = pd.getWindow().getAttributes();
		wmlp.gravity = Gravity.CENTER;
		// A dim amount of 0.2 only slightly darkens the screen behind the dialog.
		wmlp.dimAmount = 0.2f;
		pd.getWindow().setAttributes(wmlp);
		if (!TextUtils.isEmpty(message)) {
			pd.setMessage(message);
		} else {
			// Only the message view is hidden here; the default label keeps the visibility set by
			// the layout.
			pd.getMessageView().setVisibility(View.GONE);
		}
		pd.setCancelable(cancelable);
		// A cancelable dialog can also be cancelled by touching outside it.
		if (cancelable) {
			pd.setCanceledOnTouchOutside(true);
		}
		pd.setOnCancelListener(cancelListener);
		// The size is applied only when at least one dimension is nonzero.
		if (width != 0 || height != 0) {
			pd.setLayoutParams(width, height);
		}
		return pd;
	}

	/**
	 * Uses zeros throughout, giving the default theme and the layout's own size.
	 */
	public static RoundProgressDialog getInstance(Context context, String message, boolean cancelable,  DialogInterface.OnCancelListener cancelListener) {
		return getInstance(context, message, cancelable, cancelListener, 0, 0, 0, 0);
	}

}
