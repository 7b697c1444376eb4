/*
 * WebView set up in every constructor to skip caching, use hardware layering from KitKat on and
 * software layering before it, and raise render priority. It records the content height at each
 * size change for getTextHeight, and holds an optional layout listener set through
 * setOnLayoutListener.
 */
package com.valdelio.service.helper;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

public class FixedTextViewAsWebView extends WebView {

	public FixedTextViewAsWebView(Context context) {
		super(context);
		init();
	}

	public FixedTextViewAsWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FixedTextViewAsWebView(Context context, AttributeSet attrs,
                                  int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		
		getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		getSettings().setAppCacheEnabled(false);
		getSettings().setEnableSmoothTransition(true);
		getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	}
	
	/**
	 * Last value captured in onSizeChanged; 0 until the first size change.
	 */
	private int height;
	
	
	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		
		super.onSizeChanged(w, h, ow, oh);
		// Read after the superclass call; if the page has not rendered yet, getContentHeight can
		// still return 0 here.
		height = this.getContentHeight();
    }
	
	public int getTextHeight() {
		return height;
	}
	
	
	/**
	 * The callback takes a TextView, even though this class is a WebView.
	 */
	public interface OnLayoutListener {
		public void onLayouted(TextView tv);
	}

	private OnLayoutListener mOnLayoutListener;

	/**
	 * @param onLayoutListener the listener to set
	 */
	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		mOnLayoutListener = onLayoutListener;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

	}

	
}
