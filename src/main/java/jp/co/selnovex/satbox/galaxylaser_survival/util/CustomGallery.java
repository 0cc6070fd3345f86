/*
 * Turns each fling into one arrow-key step, so the selection moves by exactly one item.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 機体選択用ギャラリー。一回のフリックで一機ずつ移動する。
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// 右へのフリックは前の機体、左へのフリックは次の機体
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		// super.onFling is never called, so the gallery moves by the single key step whatever the
		// speed of the fling.
		return true;
	}
}
