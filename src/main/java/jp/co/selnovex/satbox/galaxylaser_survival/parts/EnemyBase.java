/*
 * Base for enemy ships that fly along a cubic Bézier curve from a start point Q1, through random
 * or given controls Q2 and Q3, to a formation slot Q4. The slot comes from the EnemyInitPos table
 * for the screen. setValue must run after an image is set and before move. On each move, Animation
 * advances the curve parameter until the next curve point is at least mSpeed away, then steps
 * mSpeed toward it and stores the heading that draw uses to rotate the sprite. Once the enemy is
 * settled in its slot, move occasionally starts a new random curve back to the same slot.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Angle;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyInitPos;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Vector;

/**
 * 敵機の基本クラス。
 *
 */
public class EnemyBase extends BaseObject {
    /** 敵機の種類 */
    private EnemyKind mEnemyKind;
    /** スクリーンの大きさ */
    protected Rect mScreenRect;
    /** 弾を出す頻度 */
	protected int mBulletFrequency;
    //  ベジェ曲線の制御点
	protected Vector mQ1;
	protected Vector mQ2;
	protected Vector mQ3;
	protected Vector mQ4;
	
	/**
	 * mtime is the curve parameter, running from 0 toward 1. mType is a sprite-set number from 0
	 * to 3, separate from the type held by BaseObject's setType and getType. mIndex selects the
	 * formation slot.
	 */
	public  float mSpeed;		    //  速さ
	public  double mAngle;          //  現在の角度
	public float mtime;             //  時間
	public int mType;               //  敵の種類
	public int mIndex;              
	protected boolean mAnime = true; //  アニメーションさせるか
	private Random mRand;
	
	private Vector mInitpos[];
	
    /**
     * コンストラクタ。
     *
     * @param ScreenRect スクリーンの大きさ
     */
    public EnemyBase(Rect ScreenRect) {
    	mScreenRect = ScreenRect;
    	// This table of slot positions depends on the screen size. setValue indexes it.
    	mInitpos = EnemyInitPos.getInitPos(ScreenRect);
    	
    	mScore = 10;
		mBulletFrequency = 0;
		mAngle = 0;
		mRand = Random.getInstance();
		mtime = 0;
		// The difficulty is clamped at 0 and then taken modulo 4, so difficulty 6 gives sprite set
		// 2.
		mType = StageManager.getInstance().mDifficult;
		if (mType < 0) {
			mType = 0; 
		}
		mType %= 4;
	}
    
    
	/**
	 * This reads mImage, so the subclass must have called setImage first.
	 */
	public void setValue(int index,float q1x,float q1y,float q2x,float q2y,float q3x,float q3y) {
		mIndex = index;
		
		// The endpoint centres the sprite on the slot. For example, slot (300, 200) with a 64×48
		// image gives a top-left corner of (268, 176).
		float q4x = mInitpos[index].x - mImage.getWidth()/2.0f;
		float q4y = mInitpos[index].y - mImage.getHeight()/2.0f;
		
		mQ1 = new Vector(q1x,q1y);
		mQ2 = new Vector(q2x,q2y);
		mQ3 = new Vector(q3x,q3y);
		mQ4 = new Vector(q4x,q4y);
		mPosition.x = mQ1.x;
		mPosition.y = mQ1.y;
	}
	
	private Vector Bezier() {
		float ansx = 0,ansy = 0;
		// This is the Bernstein form of a cubic Bézier: t = 0 gives Q1 and t = 1 gives Q4.
		ansx = (float)Math.pow(1.0f-mtime,3) * mQ1.x + (float)Math.pow(1.0f-mtime,2) * 3 * mtime * mQ2.x + (1 - mtime) * 3 * (float)Math.pow(mtime, 2)  * mQ3.x + (float)Math.pow(mtime, 3) * mQ4.x;
		ansy = (float)Math.pow(1.0f-mtime,3) * mQ1.y + (float)Math.pow(1.0f-mtime,2) * 3 * mtime * mQ2.y + (1 - mtime) * 3 * (float)Math.pow(mtime, 2)  * mQ3.y + (float)Math.pow(mtime, 3) * mQ4.y;
		
		return new Vector(ansx,ansy);
	}
	
	public void Animation() {
		float workX = mPosition.x;
		float workY = mPosition.y;
	    // The parameter rises in steps of 0.01 until the curve point is at least mSpeed from the
	    // position at entry. This keeps the on-screen speed constant even though the curve
	    // parameter does not move uniformly. For example, with mSpeed 10 and a point 12 away, the
	    // enemy moves exactly 10.
	    while(true) {
	    	// At the end of the curve, the enemy snaps to Q4, faces angle 0 and stops animating
	    	// until move starts a new curve.
	    	if (mtime >= 1.0f) {
	    		mPosition.x = mQ4.x;
	    		mPosition.y = mQ4.y;
	    		mAngle = 0.0f;
	    		mAnime = false;
	    		break;
	    	}
	    	Vector CurVec = Bezier();
	    	float x = CurVec.x - workX;
	    	float y = CurVec.y - workY;
	    	if (mSpeed * mSpeed <= x * x + y * y) {
	    		// mAngle is also the rotation that draw applies, so the sprite turns with its
	    		// heading.
	    		mAngle = Angle.atan_Degree(x, y);
	    		mPosition.x += (float)Math.cos(Angle.Radian(mAngle + 90)) * mSpeed;
			    mPosition.y += (float)Math.sin(Angle.Radian(mAngle + 90)) * mSpeed;
			    break;
	    	}
	    	mtime += 0.01f;
	    }
	}
	
	@Override
	public void move() {
		if (mAnime) 
			Animation();
		else {
			// While idle, each move call has a 1-in-300 chance of starting a new flight. The value
			// 4 is simply one of the 300 possible outcomes.
			if (mRand.nextInt(300) == 4) {
				mtime = 0;
				
				// Q4 is kept, so each new flight begins where the enemy is and ends back at its
				// own slot.
				mQ1.x = mPosition.x;
				mQ1.y = mPosition.y;
				// The random control points are reduced modulo the screen width and height, which
				// keeps them on screen for non-negative values.
				mQ2.x = mRand.nextInt(1000000) % mScreenRect.width();
				mQ2.y = mRand.nextInt(1000000) % mScreenRect.height();
				mQ3.x = mRand.nextInt(1000000) % mScreenRect.width();
				mQ3.y = mRand.nextInt(1000000) % mScreenRect.height();
				
				mAnime = true;
			}
		}
	}
	
    /**
     * 方向座標を計算する。
     */
    protected void calcDirection() {
    }

    /**
     * 敵機の種類を設定する。
     * @param enemyKind 敵機の種類
     */
    public void setEnemyKind(EnemyKind enemyKind) {
        mEnemyKind = enemyKind;
    }

    /**
     * 敵機の種類を取得する。
     * @return 敵機の種類
     */
    public EnemyKind getEnemyKind() {
        return mEnemyKind;
    }

    /**
     * 弾を出す頻度を取得する。
     * @return 弾を出す頻度
     */
    public int getBulletFrequency() {
        return mBulletFrequency;
    }

    /**
     * 弾を出す頻度を設定する。
     * @param bulletFrequency 弾を出す頻度
     */
    public void setBulletFrequency(int bulletFrequency) {
        mBulletFrequency = bulletFrequency;
    }
    
    /* (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#getScore()
     */
    @Override
    public int getScore() {
        // The default score is 10 from the constructor, and subclasses overwrite it.
        return mScore;
    }

    /* (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
    	// save and restore keep the rotation from affecting anything drawn afterward.
    	canvas.save();
	    // The canvas is rotated about the sprite's centre, using the size from the last setImage.
	    canvas.rotate((float)mAngle, mPosition.x + mSize.mWidth / 2, mPosition.y + mSize.mHeight / 2);
	    if (mImage != null) {
	    	canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
	    }
	    canvas.restore();
    }

}
