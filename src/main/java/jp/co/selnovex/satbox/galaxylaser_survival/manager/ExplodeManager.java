/*
 * Keeps the game's explosion objects in the slot array inherited from BaseManager. Each frame,
 * move and onDraw step and paint every filled slot, and deleteObject frees the explosions that
 * report they are no longer showing. One instance is created lazily by getInstance and shared
 * until release drops it.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * 爆発クラス管理クラス
 */
public class ExplodeManager extends BaseManager {
	/* 自己参照 */
	private static ExplodeManager mSelf = null;

	/* アプリケーションコンテキスト */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private ExplodeManager(Context context) {
	    super(context);
	    mContext = context;
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return ExplodeManagerのインスタンス
	 */
	public static ExplodeManager getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing instance and
		// ignore their argument.
		if (null == mSelf) {
			mSelf = new ExplodeManager(context);
		}
		return mSelf;
	}

	/**
	 * Contextの取得
	 * @return コンテキスト
	 */
	public Context getContext() {
		return mContext;
	}

	////////////////
	//爆発処理の実装
	////////////////
	public void move() {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		if (super.mObject[i] != null) {
	    			super.mObject[i].move();
	    		}
	    	}
	    }
	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public Size getSize() {
		return null;
	}

	@Override
	public void setPosition(Position position) {

	}

	@Override
	public void shot() {

	}

	@Override
	public void onDraw(Canvas canvas) {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		if (super.mObject[i] != null) {
	    			super.mObject[i].draw(canvas);
	    		}
	    	}
	    }
	}

	/**
	 * Every filled slot is cast to ExplodeBase, so only ExplodeBase objects may be added to this
	 * manager.
	 */
	public void deleteObject() {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		/* 何番目かわからんので取得 */
	    		ExplodeBase obj = (ExplodeBase)super.mObject[i];

	    		/* 表示が終わった爆発は解放した後null代入 */
	    		if (obj != null && !obj.isShowExplode()) {
	    			// The explosion is released before its reference is dropped from the slot.
	    			super.mObject[i].release();
	    			super.mObject[i] = null;
	    		}
	    	}
	    }
	}

	@Override
	public void release() {
		// The base cleanup runs first; clearing the static reference afterwards makes the next
		// getInstance build a new manager.
		super.release();
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
