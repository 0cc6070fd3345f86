/*
 * Defines the power-type player ship, with caps of 4 shield, 5 power and 5 speed that the
 * overridden getters report to Ally_Base. After the superclass constructor runs, readBitmap loads
 * the ally_power image set for the normal, left and right poses, their _s variants and the shield.
 * It takes them from CacheImageManager when one exists and decodes them from resources otherwise.
 * The injection image is shared with the standard ship, and the dummy image is always decoded
 * directly.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機（パワー系）
 *
 */
public class Ally_Power extends Ally_Base {
    /** シールド最大値 */
    private static final int MAX_SHIELD = 4;
    /** パワー最大値 */
    private static final int MAX_POWER = 5;
    /** スピード最大値 */
    private static final int MAX_SPEED = 5;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト
     */
    public Ally_Power(Context context) {
        super(context);

        // readBitmap depends on the inherited mContext and mOption, so it must follow
        // super(context).
        readBitmap();
    }

    @Override
    public int getMaxShield() {
        // This ship trades shield for power and speed: shield 4 against 6 for Ally_Normal, with
        // power 5 and speed 5.
        return MAX_SHIELD;
    }

    @Override
    public int getMaxPower() {
        return MAX_POWER;
    }

    @Override
    public int getMaxSpeed() {
        return MAX_SPEED;
    }

    /**
     * 自機の画像を読み込む。
     */
    private void readBitmap() {
        Resources r = mContext.getResources();

        CacheImageManager cacheManage = CacheImageManager.getObject();
        // When a cache manager exists, every image comes from the cache. Otherwise each one is
        // decoded separately with the inherited options.
        if (cacheManage != null) {
            mAlly           = CacheImageManager.getImageFromResource(R.drawable.ally_power);
            mAllyLeft       = CacheImageManager.getImageFromResource(R.drawable.ally_power_left);
            mAllyRight      = CacheImageManager.getImageFromResource(R.drawable.ally_power_right);
            mAlly_s         = CacheImageManager.getImageFromResource(R.drawable.ally_power_s);
            mAllyLeft_s     = CacheImageManager.getImageFromResource(R.drawable.ally_power_left_s);
            mAllyRight_s    = CacheImageManager.getImageFromResource(R.drawable.ally_power_right_s);
            mAllyShield     = CacheImageManager.getImageFromResource(R.drawable.ally_power_shield);
            // Both ship variants use the same injection resource, ally_injection.
            mAllyInjection  = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
        }
        else {
            mAlly           = BitmapFactory.decodeResource(r, R.drawable.ally_power, mOption);
            mAllyLeft       = BitmapFactory.decodeResource(r, R.drawable.ally_power_left, mOption);
            mAllyRight      = BitmapFactory.decodeResource(r, R.drawable.ally_power_right, mOption);
            mAlly_s         = BitmapFactory.decodeResource(r, R.drawable.ally_power_s, mOption);
            mAllyLeft_s     = BitmapFactory.decodeResource(r, R.drawable.ally_power_left_s, mOption);
            mAllyRight_s    = BitmapFactory.decodeResource(r, R.drawable.ally_power_right_s, mOption);
            mAllyShield     = BitmapFactory.decodeResource(r, R.drawable.ally_power_shield, mOption);
            mAllyInjection  = BitmapFactory.decodeResource(r, R.drawable.ally_injection, mOption);
        }
        // The dummy image is decoded directly even when the cache is present.
        mAllyDummy      = BitmapFactory.decodeResource(r, R.drawable.ally_dummy, mOption);
    }

    /**
     * パワーを設定する。
     *
     * @param power パワー
     */
    @Override
    public void setPower(int power) {
        if (power > MAX_SHIELD) {
            mPower = MAX_SHIELD;
        }
        else {
            mPower = power;
        }
    }
}
