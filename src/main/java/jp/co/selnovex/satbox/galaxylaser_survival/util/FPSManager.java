/*
 * Paces frames against a per-second anchor. startFrame sets the target time start + (counter + 1)
 * * duration. checkArrival or sleep then advances the counter, and it wraps after fps frames to
 * re-anchor.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

public class FPSManager {
	private int mFps;
	private int mFrameDuration;
	private long mBeforeMillisec;
	private long mAfterMillisec;
	private long mStartMillisec = 0;
	private int mFpsCounter = 0;

	public FPSManager(int fps) {
		mFps = fps;
		// Integer division: 30 fps gives 33 ms frames, so a 30-frame cycle is 990 ms. An fps of 0
		// throws ArithmeticException.
		mFrameDuration = 1000 / mFps;
	}

	public void setFPS(int fps) {
		mFps = fps;
		mFrameDuration = 1000 / mFps;
	}

	public int getFPS() {
		return mFps;
	}

	public void startFrame(long currentMillisec) {
		mBeforeMillisec = currentMillisec;

		if ( mFpsCounter == 0) {
			mStartMillisec = mBeforeMillisec;
		}
		mAfterMillisec = mStartMillisec + (mFpsCounter + 1) * mFrameDuration;
	}

	public boolean checkArrival(long currentMillisec) {
		boolean value = false;

		if ( currentMillisec < mAfterMillisec ) {
			value = false;
		} else {
			value = true;

			mFpsCounter++;
			if ( mFpsCounter == mFps ) {
				mFpsCounter = 0;
			}
		}

		return value;
	}

	public void sleep(long currentMillisec) {
		if ( currentMillisec < mAfterMillisec ) {
			long ms = mAfterMillisec - currentMillisec;

			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		// The counter moves on even when the frame is already late, so the next target stays on
		// the per-second schedule.
		mFpsCounter++;
		if ( mFpsCounter == mFps ) {
			mFpsCounter = 0;
		}
	}
}
