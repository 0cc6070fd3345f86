/*
 * Defines a ship type with top speed 4, shield limit 6 and power limit 5, built on Ally_Base with
 * no rendering changes of its own. The constructor runs the base setup, then readBitmap fills the
 * inherited sprite fields, either from the cache or by direct decoding. The base setAllyState
 * combines them and draws the shield over the body whenever mPower is positive. setPower caps
 * mPower at MAX_SHIELD.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機 パターン３
 */
public class Ally_Add3 extends Ally_Base
{
	/*------------------------------------------------
	 最大スピード
	 -------------------------------------------------*/
	private static final int MAX_SPEED = 4;
	
	/*------------------------------------------------
	 シールド最大値
	 -------------------------------------------------*/
	private static final int MAX_SHIELD = 6;
	
	/*------------------------------------------------
	 パワー最大値
	 -------------------------------------------------*/
	private static final int MAX_POWER = 5;
	
	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Add3( final Context context ) 
	{
		// Must precede readBitmap, which depends on mContext and mOption from the base
		// constructor.
		super( context );
		readBitmap();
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
		// With a cache instance present, every sprite except the dummy comes from the static cache
		// getter, and mOption is not used for them.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_add3 );
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_add3_shield );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_add3_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_add3_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_add3_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add3_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add3_right_s );

			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_add3, mOption );
			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_add3_shield, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_add3_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_add3_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_add3_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add3_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add3_right_s, mOption );

			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// Decoded outside both branches, so the dummy frame shown for a state with no bits set is
		// always a direct decode.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// Caps at MAX_SHIELD, 6: setPower(8) stores 6 and setPower(5) stores 5. Zero or negative
		// values pass through, which leaves the shield undrawn.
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
