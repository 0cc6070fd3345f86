/*
 * Defines one selectable ship type for the player. It only supplies its own images and limits on
 * top of Ally_Base: top speed 5, shield limit 4 and power limit 5. The constructor lets Ally_Base
 * set the context and ARGB_4444 decode options, then loads this ship's eight sprites plus the
 * shared dummy frame. Ally_Base.setAllyState later combines these into the frame that draw paints.
 * setPower keeps the inherited mPower below MAX_POWER, and any mPower above zero is what makes the
 * shield sprite appear.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機 パターン１　軽量型
 */
public class Ally_Add1 extends Ally_Base
{
	/*------------------------------------------------
	 最大スピード
	 -------------------------------------------------*/
	private static final int MAX_SPEED = 5;
	
	/*------------------------------------------------
	 シールド最大値
	 -------------------------------------------------*/
	private static final int MAX_SHIELD = 4;
	
	/*------------------------------------------------
	 パワー最大値
	 -------------------------------------------------*/
	private static final int MAX_POWER = 5;

	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Add1( final Context context ) 
	{
		// The super call must come first, because readBitmap reads mContext and mOption, which the
		// base constructor assigns.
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
		// Only the presence of a CacheImageManager instance is checked; the images are then
		// fetched through its static method, and mOption applies only to the direct-decode branch
		// below.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_add1 );
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_add1_shield );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_add1_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_add1_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_add1_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add1_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add1_right_s );

			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_add1, mOption );
			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_add1_shield, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_add1_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_add1_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_add1_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add1_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add1_right_s, mOption );

			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// The dummy frame is decoded directly after both branches, so it never comes from the
		// cache.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// Clamps to MAX_POWER-1, so the highest stored value is 4: setPower(7) stores 4 and
		// setPower(3) stores 3. Values below the limit, negatives included, pass through
		// unchanged.
		if( iPower > MAX_POWER-1 )
		{
			mPower = MAX_POWER-1;
		}
		else
		{
			mPower = iPower;
		}
	}
}
