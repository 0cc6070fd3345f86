/*
 * Lays out 20 enemy start points in rows of 4, 5, 6 and 5. The rows sit at 1/7 to 4/7 of the
 * screen height, and each point is centred in an equal-width cell.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

import android.graphics.Rect;

/**
 * <pre>
 * [Summary]		敵機体の初期位置設定クラス
 * </pre>
 * 
 */
public class EnemyInitPos {
	private static EnemyInitPos mSelf = null;
	private Rect mScreenRect;
	public static Vector[] mPos;

	public EnemyInitPos(Rect ScreenRect) {
		mScreenRect = ScreenRect;
		mPos = new Vector[20];
		setInitPos();
	}

	public static Vector[] getInitPos(Rect ScreenRect) {
		if ( mSelf == null ) {
			// Built only on the first call; later calls ignore their Rect and return the same
			// array.
			mSelf = new EnemyInitPos(ScreenRect);
		}

		return mPos;
	}

	public static Vector getInitPos(int n) {
		if ( mSelf == null ) {
			// Before the layout is built, every index gets a new (0, 0).
			return new Vector(0f, 0f);
		}
		return mPos[n];
	}

	// 4・5・6・5 個ずつの行に分けて配置する
	private void setInitPos() {
		int n;

		float w4 = (float) mScreenRect.width() / 4;
		float w5 = (float) mScreenRect.width() / 5;
		float w6 = (float) mScreenRect.width() / 6;
		float h = (float) mScreenRect.height() / 7;

		for ( n = 0; n < 4; n++ ) {
			// For a width of 480, w4 is 120, so the first row sits at x = 60, 180, 300 and 420.
			mPos[n] = new Vector(n * w4 + w4 / 2, 1 * h);
		}
		for ( ; n < 9; n++ ) {
			mPos[n] = new Vector((n - 4) * w5 + w5 / 2, 2 * h);
		}
		for ( ; n < 15; n++ ) {
			mPos[n] = new Vector((n - 9) * w6 + w6 / 2, 3 * h);
		}
		for ( ; n < 20; n++ ) {
			mPos[n] = new Vector((n - 15) * w5 + w5 / 2, 4 * h);
		}
	}
}
