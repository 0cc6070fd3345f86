/*
 * Holds the single player ship in slot 0 of the inherited mObject array and stands in for it in
 * the rest of the game. Position, shield, image and power-up calls are forwarded to that object;
 * they do nothing or return null, zero or an empty size when the ship is absent. It also paces
 * firing: onDraw counts drawn frames, setShotSpeed clamps the interval between shots, and isShot
 * reports when a shot is due and resets the count, provided shooting is enabled and the stage is
 * not over.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/*
 * 自機クラス
 */
public class AllyManager extends BaseManager
{
	/**
	 * Shared instance. release clears it so the next getInstance call builds a new one.
	 */
	private static AllyManager mSelf = null;
	
	/** タッチしている位置 */
	private Position mTouchPosition = new Position();

	/** 前回のショットからのフレーム数 */
	private int mFrame = 0;

	private int mShot = 1;
	/** ショットスピード */
	private int mShotSpeed = 15;

    /** 最小ショットスピード */
    private final static int MIN_SHOT_FRAME = 15;// フレーム毎
    
    /** ショット許可 */
    private boolean mIsShot = false;

    /** アリーセレクト */
    private int mAllySelected = 0;
    
    private AllyManager(Context context)
    {
    	super(context);
    }

    public void setPowerUp()
    {
    	if ( mObject == null )
		{
    		return;
		}
    	
		Ally_Base ally = null;
		
		// Each cast expects slot 0 to hold the class matching mAllySelected (0 normal, 1 power, 2
		// defense), otherwise a ClassCastException is thrown. Any other selection leaves ally null
		// and does nothing.
		switch( mAllySelected )
		{
		case 0:
			ally = (Ally_Normal) mObject[0];	
			break;
		case 1:
			ally = (Ally_Power) mObject[0];
			break;
		case 2:
			ally = (Ally_Defense) mObject[0];
			break;
		default:
			break;
		}
		
    	if ( ally != null )
		{
    		ally.setPowerUp();
		}
    }
    
    public static AllyManager getInstance(Context context) {
		if( mSelf == null )
		{
			mSelf = new AllyManager(context);
		}
		return mSelf;
    }
    
    public void setAllySelected( int allySelected )
    {
    	mAllySelected = allySelected;
    }
    
    public void setShot( int shot ) {
    	mShot = shot;
    }
    
    public int getShot() {
    	return mShot;
    }
    
    
    /**
     * Clamps sleep into the range from getMaxSpeed() to MIN_SHOT_FRAME frames: with a max speed of
     * 5, a value of 20 becomes 15, 3 becomes 5 and 8 stays 8. With no ally, the stored speed is
     * left unchanged.
     */
    public void setShotSpeed( int sleep ) {
    	int minSpeed = MIN_SHOT_FRAME;
    	Ally_Base ally = getObject();
    	if ( ally != null )
		{
    		int maxSpeed = ally.getMaxSpeed();
    		if ( sleep > minSpeed ) {
        		sleep = minSpeed;
        	}
        	if ( sleep < maxSpeed ) {
        		sleep = maxSpeed;
        	}
        	mShotSpeed = sleep;
		}
    }
    
    public int getShotSpeed() {
    	return mShotSpeed;
    }
    
	public void move ( Position position )
	{
		Ally_Base ally = this.getObject();
		if ( ally != null )
		{
			ally.setPosition( position );
		}
	}

	@Override
	public void shot() {
	}

	@Override
	public void onDraw( Canvas canvas )
	{
		Ally_Base ally = getObject();
		if ( ally != null )
		{
			ally.draw( canvas );
			// Frames are counted only while an ally exists, and this count is what isShot
			// measures.
			mFrame++;
		}
	}

	/**
	 * @param touchPosition the mTouchPosition to set
	 */
	public void setTouchPosition(Position touchPosition) {
		mTouchPosition = touchPosition;
	}

	/**
	 * @return the mTouchPosition
	 */
	public Position getTouchPosition() {
		return mTouchPosition;
	}
	
	@Override
	public Position getPosition()
	{
		Ally_Base ally = getObject();
		return ally == null ? null : ally.getPosition(); 
	}
	
	@Override
	public void setPosition( Position position )
	{
		Ally_Base ally = getObject();
		if ( ally != null )
		{
			ally.setPosition( position );
		}
	}
	
	@Override
	public Size getSize()
	{
		Ally_Base ally = getObject();
		// Unlike getPosition, a missing ally yields a zero size rather than null.
		return ally == null ? new Size( 0, 0 ) : ally.getSize();
	}
	
	/**
	 * ショットを撃つタイミングかを判定する
	 */
	public boolean isShot()
	{
		if ( StageManager.getInstance().getGameOverFlag() )
		{
			return false;
		}

		if ( !mIsShot ) {
			return false;
		}
    	// A shot is due when the frame count is a multiple of mShotSpeed, and the count then
    	// restarts at 0. Because the count is 0 at the start and right after a shot, a call made
    	// before any frame is drawn returns true; with a speed of 15, onDraw must then add 15
    	// frames to reach the next multiple.
    	if ( mFrame % mShotSpeed != 0) {
    		return false;
    	}
    	mFrame = 0;
    	return true;
	}
	
	public Ally_Base getObject()
	{
		return ( mObject == null || mObject[0] == null ) ? null : (Ally_Base) mObject[0];
	}
	
	/**
	 * シールド値を取得
	 * @return シールド値
	 */
	public int getShield() {
		int shield = 0;
		if ( mObject == null ) {
			return shield;
		}
		Ally_Base ally = (Ally_Base) mObject[0];
		shield = mObject[0] == null? 0 : ally.getPower();
		return shield;
	}
	
	public void setShield( int power ) {
		Ally_Base ally = getObject();
		if ( ally != null )
		{
			ally.setPower( power );
		}
	}
	
	
	
	public void setImage( Resources res, int allyNum )
	{
		Ally_Base ally = getObject();

		if ( ally != null ) {
			ally.setAllyState( res, allyNum );
		}
	}
	
	@Override
	public void release()
	{
		super.release();
		if( mSelf != null ) {
			mSelf = null;
		}
	}

	/**
	 * Enables or disables firing, unlike setShot(int), which stores the shot value.
	 */
	public void setShot(boolean isShot) {
		mIsShot = isShot;
	}

	/**
	 * @return the mAllySelected
	 */
	public int getAllySelected() {
		return mAllySelected;
	}

	public static int GetShotMinFrame()
	{
		return MIN_SHOT_FRAME;
	}
}
