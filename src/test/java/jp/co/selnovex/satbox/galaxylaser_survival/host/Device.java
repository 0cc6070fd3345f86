package jp.co.selnovex.satbox.galaxylaser_survival.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.robolectric.shadows.ShadowSystemClock;

/**
 * A finger on the screen and a clock that moves between the main looper's tasks, as on a device.
 * A Gallery's or a list's scroll reposts itself until its time is up, which Host.run's idling
 * never lets pass; passTime runs such screens (no drawing threads need real time there).
 */
public final class Device {

	private Device() {
	}

	/** Runs the main looper for the given time, the clock moving a millisecond between tasks. */
	public static void passTime(long millis) {
		long end = SystemClock.uptimeMillis() + millis;
		while (SystemClock.uptimeMillis() < end) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(1));
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
		}
	}

	/** A tap in the middle of the view. */
	public static void tap(View v) {
		tap(v, v.getWidth() / 2f, v.getHeight() / 2f);
	}

	/** A tap at a point of the view, then the time for the press to take effect. */
	public static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		passTime(200);
	}

	/** A quick swipe to the left, as a finger moves on to the next item, then its scroll. */
	public static void swipeLeft(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 30, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x - 60, y, 0));
		passTime(600);
	}
}
