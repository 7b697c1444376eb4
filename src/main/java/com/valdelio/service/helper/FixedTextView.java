/*
 * TextView that drops any text selection when a new touch starts, treats exceptions thrown during
 * touch dispatch as a consumed event, and reports each layout pass to an optional listener.
 */
package com.valdelio.service.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class FixedTextView extends TextView {

	public FixedTextView(Context context) {
		super(context);
	}

	public FixedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FixedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (getSelectionStart() != getSelectionEnd()){
			
			// Setting the same text again removes the selection, so a selection left from an
			// earlier gesture is cleared on the next ACTION_DOWN, before the event reaches the
			// superclass.
			if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
	            CharSequence text = getText();
	            setText(null);
	            setText(text);
	        }
        }
		
		try {
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			// Returning true marks the event as handled, so the failing touch is not passed to
			// parent views.
			return true;
		}
		
		
    }
	
	/**
	 * @param onLayoutListener the listener to set
	 */
	public void setOnLayoutListener(OnLayoutListener onLayoutListener) {
		mOnLayoutListener = onLayoutListener;
	}

	public interface OnLayoutListener {
		public void onLayouted(TextView tv);
	}

	private OnLayoutListener mOnLayoutListener;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		// Called after the superclass layout, so the listener sees the view's final size and line
		// layout.
		if (mOnLayoutListener != null)
			mOnLayoutListener.onLayouted(this);

	}
	
}
