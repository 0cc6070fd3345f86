package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;

/**
 * バレット
 *
 */
public class BulletBase extends BaseObject {
    /** 破棄したい場合は、trueを設定する */
    private boolean mIsDestroy = false;
    /** 弾の速さ */
    private int mSpeed = 10;
    /**
     * コンストラクタ。
     */
    public BulletBase() {
    	// The bullet speed is 10 plus the current stage, for example 13 on stage 3. Subclass
    	// constructors that call getSpeed see this value.
    	StageManager stgMan = StageManager.getInstance();
    	if (stgMan != null) {
    		mSpeed += stgMan.getStage();
    	}
    }
    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#calcDirection()
     */
    @Override
    protected void calcDirection() {
    }

    /**
     * 破棄をしたいかどうか設定する。
     */
    public void setIsDestroy(boolean isDestroy) {
        mIsDestroy = isDestroy;
    }

    /**
     * 破棄をしたいかどうか取得する。
     * @return true: 破棄、false: しない
     */
    public boolean getIsDestroy() {
        return mIsDestroy;
    }

    /**
     * スピードを設定する。
     *
     * @param speed スピード
     */
    public void setSpeed(int speed) {
        mSpeed = speed;
    }

    /**
     * スピードを取得する。
     *
     * @return スピード
     */
    public int getSpeed() {
        return mSpeed;
    }

    /**
     * パワーを設定する。
     *
     * @param power パワー
     */
    public void setPower(int power) {
        mPower = power;
    }
}
