/*
 * Defines the nightmare ship type, with top speed 3, shield limit 8 and power limit 4, as a plain
 * Ally_Base subclass. The constructor runs the base setup and then readBitmap. The loader fills
 * the inherited sprite fields, either from the static cache getter or by decoding with the base
 * ARGB_4444 options. setAllyState and draw are inherited unchanged, so the shield is painted over
 * the body. setPower caps mPower at the shield limit.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機 パターンN（nightmare）
 */
public class Ally_Nightmare extends Ally_Base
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
	private static final int MAX_POWER = 4;
	
	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Nightmare( final Context context ) 
	{
		// The super call has to come first, because readBitmap reads mContext and mOption, which
		// the base constructor assigns.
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
		// A non-null cache instance selects the static cache getter for every sprite except the
		// dummy; otherwise each sprite is decoded with mOption.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare );
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_shield );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_nightmare_right_s );

			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare, mOption );
			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_shield, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_nightmare_right_s, mOption );

			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// Decoded after the branch, so the dummy frame used when no state bit is set never comes
		// from the cache.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// setPower(9) stores 8 and setPower(4) stores 4; a stored value above zero is what makes
		// the inherited setAllyState add the shield layer.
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
