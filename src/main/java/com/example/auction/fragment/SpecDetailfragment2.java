/*
 * Shows a special auction's announcement, either as HTML in a locked-down web view or as a Spanned
 * text in text_rule. setData caches the HTML, so it can be applied when the view is built if it
 * arrives first. setActivityContent parses HTML on a worker thread, where images load through
 * blocking HTTP in getImageNetwork, and passes the result to mHandler, which sets it on text_rule.
 * Touch handling decides when the parent may take scroll gestures from the web view.
 */
package com.example.auction.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.view.IWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 专场详情公告
 */
public class SpecDetailfragment2 extends BaseFragment
{
	private TextView text_rule;

	private View rootView;
	private IWebView mWebView;
	/**
	 * Last HTML given to setData; getContentView replays it once the web view exists.
	 */
	private String data;
	@Override
	protected View getContentView(LayoutInflater inflater)
	{
		rootView = inflater.inflate(R.layout.specdetail_fragment_layout2, null);
		init();
		if (data != null) setData(data);
		return rootView;

	}
	
	
	
	private void init()
	{
		mWebView = (IWebView) rootView.findViewById(R.id.webview);
        // Removes these named JavaScript interfaces from the web view before any content loads.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_"); 
        mWebView.removeJavascriptInterface("accessibility");  
        mWebView.removeJavascriptInterface("accessibilityTraversal"); 
        
        // Scripts, file access and saved passwords are switched off for the announcement content.
        mWebView.getSettings().setJavaScriptEnabled(false); // 禁止执行JS脚本 
        mWebView.getSettings().setSupportZoom(false); // 不支持缩放 
        mWebView.getSettings().setSavePassword(false); // 设置是否保存密码 
        mWebView.getSettings().setAllowFileAccess(false); // 禁止访问文件 
        mWebView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。
        mWebView.getSettings().setUseWideViewPort(true); //设置此属性，可任意比例缩放 
        
        mWebView.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕

        
        // TEXT_AUTOSIZING is only used from KITKAT on; older versions get SINGLE_COLUMN.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
        	mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);  
        }
        else
        {
        	mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);  
        }
		mWebView.setOnTouchListener(new View.OnTouchListener() 
		{
			
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				WebView webView=(WebView) v;
				// Each touch asks the parent not to intercept; returning false lets the web view
				// still handle the event itself.
				webView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// A single pointer lets the parent take the gesture again, and more than one pointer keeps
		// it with the web view.
		mWebView.setITouch(new IWebView.ITouch()
		{
			@Override
			public void onTouchPointerSingle()
			{
				mWebView.requestDisallowInterceptTouchEvent(false);
			}
			@Override
			public void onTouchPointerMult()
			{
				 mWebView.requestDisallowInterceptTouchEvent(true); 
			}
		});
		text_rule = (TextView) rootView.findViewById(R.id.text_rule);
	}
	
	public void setData(String data)
	{
		this.data = data;
		Log.e("aaaaa", data);
		// the pager makes this page's view on its first layout, which the answer may come before
		if (mWebView != null) mWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);//这种写法可以正确解码
	}
	
	/**
	 * Created with the looper of the thread that builds the fragment, so handleMessage runs there;
	 * message 1 carries a Spanned that may be null.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			switch (msg.what) 
			{
			case 1:
				Spanned sp = (Spanned) msg.obj;
			      if (sp != null) {
				      text_rule.setText(sp);
				      text_rule.setMovementMethod(LinkMovementMethod.getInstance());            
			      }
				break;
			}
		}

	};
	
	/**
	 * Parsing runs on a new thread because the image getter makes blocking network calls; trim
	 * fails on a null string.
	 */
	public void setActivityContent(final String activityContent) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Spanned sp = Html.fromHtml(activityContent.trim(),
						new Html.ImageGetter() {
							@Override
							public Drawable getDrawable(String source) {
								// Html.fromHtml calls this once for each image source; a null
								// drawable is returned as it is when loading fails.
								Drawable drawable = getImageNetwork(source);
								if (drawable != null) {
									// Bounds use the drawable's minimum size, which is the decoded
									// bitmap's own width and height.
									drawable.setBounds(0, 0,
											drawable.getMinimumWidth(),
											drawable.getMinimumHeight());
								} else if (drawable == null) {
									// 请求失败或者html有错误请标签会执行此操作
									drawable = null;
								}

								return drawable;
							}
						}, null);
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = sp;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Downloads and decodes one image; any exception is printed and null is returned, as it also
	 * is when the URL is malformed.
	 */
	public Drawable getImageNetwork(String str) {
		URL url;
		BitmapDrawable d = null;
		try {
			url = new URL(str);
			HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
			InputStream inputStream = null;

			httpCon.setDoInput(true);
			httpCon.connect();
			inputStream = httpCon.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(inputStream);
			BitmapDrawable bmpDrawable = new BitmapDrawable(bm);
			d = bmpDrawable;

			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return d;
	}
}
