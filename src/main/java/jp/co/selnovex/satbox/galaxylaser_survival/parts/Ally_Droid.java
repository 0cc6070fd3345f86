/*
 * Defines the Droid ship type, with top speed 3, shield limit 8 and power limit 5; its constructor
 * also sets Ally_Base's public mDroid flag. Construction runs the base setup, loads the sprite set
 * through readBitmap, then sets mDroid. The inherited setAllyState and draw do the rendering.
 * setPower caps mPower at the shield limit.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機 パターンＤ（Droid）
 */
public class Ally_Droid extends Ally_Base
{
	/*------------------------------------------------
	 最大スピード
	 -------------------------------------------------*/
	private static final int MAX_SPEED = 3;
	
	/*------------------------------------------------
	 シールド最大値
	 -------------------------------------------------*/
	private static final int MAX_SHIELD = 8;
	
	/*------------------------------------------------
	 パワー最大値
	 -------------------------------------------------*/
	private static final int MAX_POWER = 5;
	
	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Droid( final Context context ) 
	{
		super( context );
		// readBitmap needs mContext and mOption from the super call, so this order matters.
		readBitmap();

		// Set after the images load; Ally_Base initialises this flag to false.
		mDroid = true;
	}

	/*-------------------------------------------------------
		MAXシールド値取得
	-------------------------------------------------------*/
	@Override
	public int getMaxShield()
	{
		return MAX_SHIELD;
	}
	
	/*-------------------------------------------------------
		MAXパワー値取得
	-------------------------------------------------------*/
	@Override
	public int getMaxPower()
	{
		return MAX_POWER;
	}
	
	/*-------------------------------------------------------
		MAXスピード値取得
	-------------------------------------------------------*/
	@Override
	public int getMaxSpeed()
	{
		return MAX_SPEED;
	}

	/*-------------------------------------------------------
		画像読み込み
	-------------------------------------------------------*/
	private void readBitmap()
	{
		final Resources res = mContext.getResources();
		
		final CacheImageManager manager = CacheImageManager.getObject();
		// Only the presence of a cache instance is checked; the sprites then come from the static
		// getter, and mOption is used only when decoding directly.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_droid );
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_droid_shield );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_droid_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_droid_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_droid_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_droid_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_droid_right_s );

			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_droid, mOption );
			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_droid_shield, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_droid_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_droid_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_droid_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_droid_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_droid_right_s, mOption );

			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// The dummy frame is decoded directly whichever branch ran.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// Caps at 8: setPower(12) stores 8, and setPower(0) stores 0, which leaves the shield
		// undrawn.
		if( iPower > MAX_SHIELD )
		{
			mPower = MAX_SHIELD;
		}
		else
		{
			mPower = iPower;
		}
	}
}
