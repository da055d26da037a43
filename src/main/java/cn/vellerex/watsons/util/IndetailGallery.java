/*
 * Moves one item per fling instead of scrolling by fling speed. A rightward swipe is sent as a
 * left d-pad key, and a leftward swipe as a right key.
 */
package cn.vellerex.watsons.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class IndetailGallery extends Gallery {
	public IndetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 判断是否向右滑动
	 */
	private boolean isFlingRight(MotionEvent e1, MotionEvent e2) {
		float x1 = e1.getX();
		float x2 = e2.getX();
		// A swipe with no horizontal movement counts as leftward, so the gallery moves right.
		return x2 > x1;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		onKeyDown(isFlingRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
