/*
 * Holds the shared state and rendering for the player's ship; the ship-type subclasses fill it
 * with their own sprites and limits. setAllyState combines one body frame from the control bits,
 * plus the shield when mPower is positive, into mAllyBitmap and updates mSize. draw then paints
 * that bitmap at mPosition, putting the injection sprite beneath it when enabled, and counts down
 * the power-up period. setAllyState must run once before draw, which reads mAllyBitmap.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

public class Ally_Base extends BaseObject
{
	/*------------------------------------------------
	 自機画像
	 -------------------------------------------------*/
	protected Bitmap mAlly;
	protected Bitmap mAllyLeft;
	protected Bitmap mAllyRight;
	protected Bitmap mAllyShield;
	
	/*------------------------------------------------
	 パワーアップ時の自機画像
	 -------------------------------------------------*/
	protected Bitmap mAlly_s;
	protected Bitmap mAllyLeft_s;
	protected Bitmap mAllyRight_s;
	
	/*------------------------------------------------
	 注入時画像
	 -------------------------------------------------*/
	protected Bitmap mAllyInjection;
	
	/*------------------------------------------------
	 ダミー画像
	 -------------------------------------------------*/
	protected Bitmap mAllyDummy;
	
	protected BitmapFactory.Options mOption;

	/**
	 * Public flag that this constructor sets to false and Ally_Droid's constructor sets to true.
	 */
	public boolean mDroid;

	/*------------------------------------------------
	 各命令値
	 -------------------------------------------------*/
	protected int mAllyState;

	/*------------------------------------------------
	 キャッシュ
	 -------------------------------------------------*/
	protected Bitmap mAllyBitmap;
	
	/*------------------------------------------------
	コンテキスト
	-------------------------------------------------*/
	protected Context mContext;

	private int mShot;

	protected boolean mIsPowerUp;
	private int mPowerUpFrame;
	
	/**
	 * Number of draw calls the power-up lasts; the flag clears on the 31st draw after setPowerUp,
	 * once the counter exceeds 30.
	 */
	private static final int POWERUP_FRAME  = 30;

	/*------------------------------------------------
	 注入しているか否か
	-------------------------------------------------*/
	protected boolean mInjection;

	/*-------------------------------------------------------
		コンストラクタ
	-------------------------------------------------------*/
	public Ally_Base( final Context context )
	{
		mContext = context;
		mPower = 0;
		mShot		= 1;
		mIsPowerUp = false;
		mPowerUpFrame = 0;
		mInjection = false;

		mOption = new BitmapFactory.Options();
		// Every sprite that a subclass decodes directly uses this option, which asks for
		// ARGB_4444, the same format as the combined bitmap built in setAllyState.
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;

		mDroid = false;
	}

	/*---------------------------------------------------------------
		パワーアップアイテム取得された時
	---------------------------------------------------------------*/
	public void setPowerUp()
	{
		mIsPowerUp = true;
		// Only flips the flag, so the powered-up sprites appear on the next setAllyState call.
		// Resetting the counter makes a second pickup restart the full 30-frame period.
		mPowerUpFrame = 0;
	}
	
	@Override
	protected void calcDirection()
	{}
	
	@Override
	public void move()
	{}

	public void setShot( final int iShot )
	{
		mShot = iShot;
	}

	public int getShot()
	{
		return mShot;
	}
	
	/*-------------------------------------------------------
		自機の状態をセット
	-------------------------------------------------------*/
	public void setAllyState( final Resources res, final int iAllyBits)
	{
		mAllyState = iAllyBits;

		mAllyBitmap = Bitmap.createBitmap( mAlly.getWidth(), mAlly.getHeight(), Bitmap.Config.ARGB_4444 );
		
		final Canvas offScreen = new Canvas( mAllyBitmap );
		
		/*------------------------------
			アクセレータオンか否か
		------------------------------*/
		if( 1 == (iAllyBits & 1) )
		{
			// Bit 1 is tested before bits 2 and 4, so it wins when several are set: a state of 5
			// shows the straight body.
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
			ダミーか否か（タイムオーバー時は通常画像）
		------------------------------*/
		else
		{
			// A state with none of bits 1, 2 and 4 set, such as 0 or 8, reaches this branch.
			if( !StageManager.getInstance().mTimeover )
			{
				offScreen.drawBitmap( mAllyDummy, 0.0f, 0.0f, null );
			}
			else
			{
				offScreen.drawBitmap( mAlly, 0.0f, 0.0f, null );
			}
		}

		// Drawn after the body, so here the shield overlays it; a log line is written on each call
		// either way.
		if( mPower > 0 )
		{
			offScreen.drawBitmap( mAllyShield, 0.0f, 0.0f, null );
			Log.d( "Shield", "OK" );
		}
		else
		{
			Log.d( "shield", "NO" );
		}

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
	
	public int getAllyState()
	{
		return mAllyState;
	}
	
	@Override
	public void draw( final Canvas canvas )
	{
		if( mInjection )
		{
			// Centres the injection sprite horizontally on the ship and puts its top at the ship's
			// vertical middle. A 64x64 ship at (100,200) with a 32-wide sprite places it at
			// (116,232). Alpha 128 draws it at about half opacity, and the ship is painted over
			// it.
			final float szW = mAllyBitmap.getWidth()  / 2.0f;
			final float szH = mAllyBitmap.getHeight() / 2.0f;

			final float injW = mAllyInjection.getWidth() / 2.0f;

			final Paint paint = new Paint();
			paint.setAlpha( 128 );

			canvas.drawBitmap( mAllyInjection, mPosition.x+szW-injW, mPosition.y+szH, paint );
			
		}

		canvas.drawBitmap( mAllyBitmap, mPosition.x, mPosition.y, null );

		if( mIsPowerUp )
		{
			++mPowerUpFrame;
			if( POWERUP_FRAME < mPowerUpFrame )
				mIsPowerUp = false;
		}
	}
	
	/**
	 * The base limits are all 0, and the base setPower ignores its argument, so on a plain
	 * Ally_Base it leaves mPower unchanged.
	 */
	public int getMaxSpeed()
	{
		return 0;
	}
	
	public int getMaxPower()
	{
		return 0;
	}
	
	public int getMaxShield()
	{
		return 0;
	}

	public void setPower( final int iPower )
	{}

	public void setInjection( boolean bFlg )
	{
		mInjection = bFlg;
	}
}
