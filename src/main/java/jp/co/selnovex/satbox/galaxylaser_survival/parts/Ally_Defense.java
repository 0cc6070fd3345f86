/*
 * Defines the defensive ship type: top speed 3, shield limit 8 and power limit 2. It relies on
 * Ally_Base for combining frames and drawing, supplying only its sprite set and limits. setPower
 * caps the inherited mPower at the shield limit of 8. The base constructor must run before
 * readBitmap, because the loader reads mContext and mOption.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機 防御型
 */
public class Ally_Defense extends Ally_Base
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
	private static final int MAX_POWER = 2;

	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Defense( final Context context ) 
	{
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
		// The cache instance is only null-checked; images come from the static getter, and mOption
		// takes effect only in the decode branch.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_defense );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_defense_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_defense_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_defense_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_defense_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_defense_right_s );

			// Here the shield sprite is loaded after the turn frames. The order changes nothing,
			// because setAllyState reads these fields only later.
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_defense_shield );
			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_defense, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_defense_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_defense_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_defense_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_defense_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_defense_right_s, mOption );

			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_defense_shield, mOption );
			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// The dummy frame is always decoded directly, outside the cache check.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// setPower(10) stores 8 and setPower(2) stores 2; any value of 1 or more makes
		// setAllyState draw the shield.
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
