/*
 * Gallery with click sounds turned off whose fling moves the selection by one item: each fling is
 * turned into a single left or right d-pad key press rather than a momentum scroll.
 */
package com.selletro.ringsabell.base.screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {

	public CustomGallery(Context context) {
		super(context);
		setSoundEffectsEnabled(false);
	}

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSoundEffectsEnabled(false);
	}

	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSoundEffectsEnabled(false);
	}
	
	private boolean isForwardFling(MotionEvent start, MotionEvent end) {
		return end.getX() > start.getX();
	}
	
	@Override 
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    // A rightward finger movement sends DPAD_LEFT, moving the selection to the previous item;
	    // a leftward or zero movement sends DPAD_RIGHT.
	    onKeyDown(isForwardFling(e1, e2) ? 
	        KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
