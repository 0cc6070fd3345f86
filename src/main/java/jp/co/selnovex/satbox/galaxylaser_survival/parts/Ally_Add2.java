/*
 * Defines a ship type with top speed 4, shield limit 6 and power limit 4, loading its own sprite
 * set as the other Ally_Base subclasses do. Unlike Ally_Base, its setAllyState paints the shield
 * sprite first so the body is drawn over it, then picks the body frame from the same state bits.
 * setPower caps the inherited mPower at MAX_SHIELD, and a positive mPower is the condition for
 * drawing that shield layer. The constructor must run super before readBitmap, because the loader
 * reads mContext and mOption.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * 自機 パターン２　バランス型
 */
public class Ally_Add2 extends Ally_Base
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
	private static final int MAX_POWER = 4;
	
	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Add2( final Context context ) 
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
		// A non-null manager selects the cached images through the static getter; otherwise each
		// sprite is decoded with the base ARGB_4444 options.
		if( manager != null )
		{
			mAlly			= CacheImageManager.getImageFromResource( R.drawable.ally_add2 );
			mAllyShield	= CacheImageManager.getImageFromResource( R.drawable.ally_add2_shield );
			mAllyLeft		= CacheImageManager.getImageFromResource( R.drawable.ally_add2_left );
			mAllyRight	= CacheImageManager.getImageFromResource( R.drawable.ally_add2_right );

			mAlly_s			= CacheImageManager.getImageFromResource( R.drawable.ally_add2_s );
			mAllyLeft_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add2_left_s );
			mAllyRight_s	= CacheImageManager.getImageFromResource( R.drawable.ally_add2_right_s );

			mAllyInjection= CacheImageManager.getImageFromResource( R.drawable.ally_injection );
		}
		else
		{
			mAlly			= BitmapFactory.decodeResource( res, R.drawable.ally_add2, mOption );
			mAllyShield	= BitmapFactory.decodeResource( res, R.drawable.ally_add2_shield, mOption );
			mAllyLeft		= BitmapFactory.decodeResource( res, R.drawable.ally_add2_left, mOption );
			mAllyRight	= BitmapFactory.decodeResource( res, R.drawable.ally_add2_right, mOption );

			mAlly_s			= BitmapFactory.decodeResource( res, R.drawable.ally_add2_s, mOption );
			mAllyLeft_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add2_left_s, mOption );
			mAllyRight_s	= BitmapFactory.decodeResource( res, R.drawable.ally_add2_right_s, mOption );

			mAllyInjection= BitmapFactory.decodeResource( res, R.drawable.ally_injection, mOption );
		}

		// As in the other ship types, the dummy frame is always decoded directly, whichever branch
		// ran.
		mAllyDummy= BitmapFactory.decodeResource( res, R.drawable.ally_dummy, mOption );
	}
	
	/*-------------------------------------------------------
		自機の状態をセット（シールドは機体の下に描画）
	-------------------------------------------------------*/
	@Override
	public void setAllyState( final Resources res, final int iAllyBits)
	{
		mAllyState = iAllyBits;
		
		// A fresh bitmap the size of mAlly is allocated on every call, so a frame larger than
		// mAlly is cut off at its edges.
		mAllyBitmap = Bitmap.createBitmap( mAlly.getWidth(), mAlly.getHeight(), Bitmap.Config.ARGB_4444 );
		
		final Canvas offScreen = new Canvas( mAllyBitmap );
		
		// Drawing the shield before the body places it underneath. mPower is only compared with
		// zero here, so any positive value shows the same shield.
		if( mPower > 0 )
		{
			offScreen.drawBitmap( mAllyShield, 0.0f, 0.0f, null );
		}

		/*------------------------------
			アクセレータオンか否か
		------------------------------*/
		if( 1 == (iAllyBits & 1) )
		{
			// Bit 1 wins over the turn bits: a state of 3 (bits 1 and 2) shows the straight body,
			// and mIsPowerUp picks the powered-up variant of whichever frame is chosen.
			if( mIsPowerUp )
				offScreen.drawBitmap( mAlly_s, 0.0f, 0.0f, null );
			else
				offScreen.drawBitmap( mAlly, 0.0f, 0.0f, null );
		}
		/*------------------------------
			左旋回か否か
		------------------------------*/
		else if( 2 == (iAllyBits & 2) )
		{
			// Reached only when bit 1 is clear, so a state of 6 (bits 2 and 4) draws the left-turn
			// frame.
			if( mIsPowerUp )
				offScreen.drawBitmap( mAllyLeft_s, 0.0f, 0.0f, null );
			else
				offScreen.drawBitmap( mAllyLeft, 0.0f, 0.0f, null );
		}
		/*------------------------------
			右旋回か否か
		------------------------------*/
		else if( 4 == (iAllyBits & 4) )
		{
			if( mIsPowerUp )
				offScreen.drawBitmap( mAllyRight_s, 0.0f, 0.0f, null );
			else
				offScreen.drawBitmap( mAllyRight, 0.0f, 0.0f, null );
		}
		/*------------------------------
			ダミーか否か
		------------------------------*/
		else
		{
			// With no bit set, the dummy frame is shown, except after time over, when the plain
			// body is drawn, as in Ally_Base.
			if( !StageManager.getInstance().mTimeover )
			{
				offScreen.drawBitmap( mAllyDummy, 0.0f, 0.0f, null );
			}
			else
			{
				offScreen.drawBitmap( mAlly, 0.0f, 0.0f, null );
			}
		}

		// mSize is created on the first call and updated in place afterwards, so code holding the
		// same Size object sees the new width and height.
		if( mSize == null )
		{
			mSize = new Size( mAllyBitmap.getWidth(), mAllyBitmap.getHeight() );
		}
		else
		{
			mSize.mWidth = mAllyBitmap.getWidth();
			mSize.mHeight= mAllyBitmap.getHeight();
		}
	}

	/*-------------------------------------------------------
		パワー値セット
	-------------------------------------------------------*/
	@Override
	public void setPower( final int iPower )
	{
		// Values above 6 are stored as 6, so setPower(9) stores 6; smaller values, zero and
		// negatives included, are stored as given.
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
