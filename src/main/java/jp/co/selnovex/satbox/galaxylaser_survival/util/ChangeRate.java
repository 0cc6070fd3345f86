/*
 * Single shared holder for the view rect and its scale ratios against a 480 x 800 base.
 * setViewSize must run before getResize is useful, since both ratios start at 0.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

import android.content.Context;
import android.graphics.Rect;

public class ChangeRate {
	public static final int DEF_WIDTH		= 480;
	public static final int DEF_HEIGHT		= 800;
	
	/** インスタンス */
	private static ChangeRate mSelf;
	/** viewのサイズ */
	private Rect mViewSize;
	/** 割合 */
	private Resize mResize;
	
	private ChangeRate( Context context ) {
		mViewSize = new Rect(0, 0, 0, 0);
		mResize = new Resize(0, 0);
	}
	
	/**
	 * インスタンスを返す
	 * @return インスタンス
	 */
	static public ChangeRate getInstance( Context context ) {
		if ( mSelf == null ) {
			mSelf = new ChangeRate( context );
		}
		
		return mSelf;
	}
	
	/**
	 * view の サイズをセットする
	 * @param _view viewのサイズ
	 */
	public void setViewSize( Rect _view) {
		// The caller's Rect itself is kept, so later changes to it show through getViewSize but do
		// not update the ratios.
		mViewSize = _view;
		
		// The larger value is always divided by the smaller, so each ratio is at least 1: a width
		// of 360 gives 480 / 360 = 1.33, and 960 gives 2.
		if ( DEF_WIDTH >= mViewSize.right ) {
			mResize.x = DEF_WIDTH / (float) mViewSize.right;
		} else {
			mResize.x = mViewSize.right / (float) DEF_WIDTH;
		}
		
		if ( DEF_HEIGHT >= mViewSize.bottom ) {
			mResize.y = DEF_HEIGHT / (float) mViewSize.bottom;
		} else {
			mResize.y = mViewSize.bottom / (float) DEF_HEIGHT;
		}
	}
	
	/**
	 * 割合を返す
	 * @return 割合
	 */
	public Resize getResize() {
		return mResize;
	}
	
	/**
	 * viewのサイズを返す
	 * @return viewのサイズ
	 */
	public Rect getViewSize() {
		return mViewSize;
	}
}
