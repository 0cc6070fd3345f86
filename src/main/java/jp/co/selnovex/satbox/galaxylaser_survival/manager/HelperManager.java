/*
 * Runs up to two helpers held in fixed slots 0 and 1. setHelper creates a missing helper or
 * re-arms an existing one with HELPER_TIME. move steps each helper, makes it fire and discards
 * expired ones every frame. onDraw paints the helpers, or clears both once the stage reports game
 * over. setScreenRect should come before setHelper, because the stored rect is what new helpers
 * receive.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.HelperBase;

/**
 *  Helper管理クラス
 */
public class HelperManager {
	/** Helperの継続時間[msec] */
	private final static int HELPER_TIME = 10000;

	/* 自己参照 */
	private static HelperManager mSelf = null;

	/* アプリケーションコンテキスト */
	private Context mContext;

	private HelperBase[] mHelper;

	/* スクリーンのRect情報 */
	private Rect mScreenRect;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private HelperManager(Context context) {
		mContext = context;
		// Exactly two slots; each slot's index is also passed to its new HelperBase as the last
		// constructor argument.
		mHelper = new HelperBase[2];
		mScreenRect = null;
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return 自身のインスタンス
	 */
	public static HelperManager getInstance(Context context) {
		if (null == mSelf) {
			mSelf = new HelperManager(context);
		}
		return mSelf;
	}

	public void onDraw(Canvas canvas) {
		StageManager sm = StageManager.getInstance();
		/* ゲームオーバーフラグが立ってる時は消す */
		if (sm.getGameOverFlag()) {
			mHelper[0] = null;
			mHelper[1] = null;
		} else {
			if (mHelper[0] != null) {
				mHelper[0].draw(canvas);
			}

			if (mHelper[1] != null) {
				mHelper[1].draw(canvas);
			}
		}
	}

	public void move() {
		/* 存在するヘルパーごとに処理する */
		if (mHelper[0] != null) {
			mHelper[0].move();
			mHelper[0].shot();
			// A helper is moved and fires before its life is checked, so one that expires this
			// frame still acts once more.
			if (!mHelper[0].isLife()) {
				mHelper[0] = null;
			}
		}

		if (mHelper[1] != null) {
			mHelper[1].move();
			mHelper[1].shot();
			if (!mHelper[1].isLife()) {
				mHelper[1] = null;
			}
		}
	}

	public void release() {
		if (mSelf != null) {
			mSelf = null;
		}
		if (mHelper[0] != null) {
			mHelper[0] = null;
		}

		if (mHelper[1] != null) {
			mHelper[1] = null;
		}
	}

	/**
	 * スクリーン情報がセットされているか
	 */
	public boolean isScreenRect() {
		if (mScreenRect != null) {
			return true;
		} else {
			return false;
		}
	}

	public void setScreenRect(Rect screen_rect) {
		mScreenRect = screen_rect;
	}

	/**
	 * ヘルパーをセットする
	 */
	public void setHelper() {
		/* ヘルパーを生成していなかったら生成する */
		if (mHelper[0] == null) {
			mHelper[0] = new HelperBase(mContext, mScreenRect , 0);
			mHelper[0].set(HELPER_TIME);
		} else {
			// An existing helper is not rebuilt; it is only given HELPER_TIME again.
			mHelper[0].set(HELPER_TIME);
		}

		if (mHelper[1] == null) {
			mHelper[1] = new HelperBase(mContext, mScreenRect, 1);
			mHelper[1].set(HELPER_TIME);
		} else {
			mHelper[1].set(HELPER_TIME);
		}
	}

	/**
	 * ヘルパーを消す
	 */
	public void delete() {
		mHelper[0] = null;
		mHelper[1] = null;
	}
}
