/*
 * Invalidates a view every mDelayTime ms on the main looper; handleMessage reposts itself after
 * each redraw.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * 指定した間隔でビューを再描画するハンドラ（メインスレッドで動作）
 */
public class RedrawHandler extends Handler {

	private View mView;
	private int mDelayTime;
	private boolean mAttached;

	public RedrawHandler(View view, int delayTime) {
		super(Looper.getMainLooper());
		mView = view;
		mDelayTime = delayTime;
	}

	/**
	 * 再描画の開始
	 */
	public void start() {
		// Pending messages are removed first, so calling start again never runs two redraw chains
		// side by side.
		removeMessages(0);
		sendEmptyMessageDelayed(0, mDelayTime);
	}

	/**
	 * 画面から外れたビューの再描画はやめる
	 */
	@Override
	public void handleMessage(Message msg) {
		// A view that has never been attached keeps being redrawn. Once it has been attached and
		// then detached, the chain stops until start is called again.
		if (mView.isAttachedToWindow()) {
			mAttached = true;
		} else if (mAttached) {
			return;
		}
		mView.invalidate();
		sendEmptyMessageDelayed(0, mDelayTime);
	}
}
