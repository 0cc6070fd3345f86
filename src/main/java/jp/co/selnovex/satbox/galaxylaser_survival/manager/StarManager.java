/*
 * Keeps background star objects in the BaseManager slot array and moves and draws every filled
 * slot each frame. Callers can also reposition or clear single slots by index. One instance is
 * created lazily and kept until release drops it.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * 星管理クラス
 */
public class StarManager extends BaseManager {
	/* 自己参照 */
	private static StarManager mSelf = null;

	/* アプリケーションコンテキスト */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private StarManager(Context context) {
	    super(context);
	    mContext = context;
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return StarManagerのインスタンス
	 */
	public static StarManager getInstance(Context context) {
		// Only the first call's context is used; later calls return the existing manager.
		if (null == mSelf) {
			mSelf = new StarManager(context);
		}
		return mSelf;
	}

	public void move() {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		if (super.mObject[i] != null) {
	    			super.mObject[i].move();
	    		}
	    	}
	    }
	}

	/**
	 * Empty slots and out-of-range indexes are ignored.
	 */
	public void setPostion(int index, Position position) {
		if (super.mObject != null) {
			try {
				BaseObject obj = super.mObject[index];
				if (obj != null) {
					obj.setPosition(position);
				}
			} catch (IndexOutOfBoundsException e) {

			}
	    }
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
	 * Nulls the slot without calling release on the star; an out-of-range index is caught and
	 * ignored, and nothing happens if the slot array was never created.
	 */
	public void deleteObject(int index) {
		if (super.mObject != null) {
			try {
				super.mObject[index] = null;
			} catch (IndexOutOfBoundsException e) {

        	}
		}
	}

	@Override
	public void release() {
		// Base cleanup runs before the static reference is cleared, so the next getInstance builds
		// a fresh manager.
		super.release();
		if (mSelf != null) {
			mSelf = null;
		}
	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public void setPosition(Position position) {

	}

	@Override
	public Size getSize() {
		return null;
	}

	@Override
	public void shot() {

	}

}
