/*
 * Holds on-screen message objects in the BaseManager slot array. move and onDraw step and paint
 * every filled slot, and deleteObject frees messages whose display has ended. A single instance is
 * built lazily by getInstance and kept until release clears it.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.Message;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

public class MessageManager extends BaseManager {
	/* 自己参照 */
	private static MessageManager mSelf = null;

	/* アプリケーションコンテキスト */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private MessageManager(Context context) {
	    super(context);
	    mContext = context;
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return MessageManagerのインスタンス
	 */
	public static MessageManager getInstance(Context context) {
		// Only the first call's context is kept; getContext returns that one even if a later
		// caller passes another.
		if (null == mSelf) {
			mSelf = new MessageManager(context);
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
	//文字の実装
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
	 * Messages whose isShowMessage() is false are released and their slots set to null.
	 */
	public void deleteObject() {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		/* 何番目かわからんので取得 */
	    		Message obj = (Message)super.mObject[i];

	    		/* 表示が終わったメッセージは解放した後null代入 */
	    		if (obj != null && !obj.isShowMessage()) {
	    			if (super.mObject[i] != null) {
	    				// The message is released first, and only then is its slot emptied.
	    				super.mObject[i].release();
	    			}
	    			super.mObject[i] = null;
	    		}
	    	}
	    }
	}

	@Override
	public void release() {
		// Base cleanup runs first; dropping the static reference then makes the next getInstance
		// build a new manager with the caller's context.
		super.release();
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
