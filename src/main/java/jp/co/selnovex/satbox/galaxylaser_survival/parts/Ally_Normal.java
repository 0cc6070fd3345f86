/*
 * Defines the standard player ship, with caps of 6 shield, 3 power and 4 speed that the overridden
 * getters report to Ally_Base. After the superclass constructor runs, readBitmap fills the eight
 * inherited ship bitmaps: the normal, left and right poses, their _s variants, the shield and the
 * injection image. They come from CacheImageManager when an instance of it exists, and are decoded
 * from resources otherwise. The dummy bitmap is always decoded directly.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;

/**
 * 自機（ちゃんと制限をつける編)
 *
 */
public class Ally_Normal extends Ally_Base {
    /** シールド最大値 */
    private static final int MAX_SHIELD = 6;
    /** パワー最大値 */
    private static final int MAX_POWER = 3;
    /** スピード最大値 */
    private static final int MAX_SPEED = 4;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト
     */
    public Ally_Normal(Context context) {
        super(context);

        // readBitmap reads the inherited mContext and mOption, so it runs only after
        // super(context) has returned.
        readBitmap();
    }

    @Override
    public int getMaxShield() {
        // The shield cap differs by variant: 6 here, and 4 for Ally_Power.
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
        // The Resources object is needed in both branches, because the dummy image below is
        // decoded outside the cache check.
        Resources r = mContext.getResources();
        CacheImageManager cacheManage = CacheImageManager.getObject();
        // A live cache manager decides the source of all eight images, and they are looked up by
        // resource ID through its static accessor. Without a manager, every image is decoded with
        // the inherited options.
        if (cacheManage != null) {
            
            mAlly           = CacheImageManager.getImageFromResource(R.drawable.ally);
            mAllyLeft       = CacheImageManager.getImageFromResource(R.drawable.ally_left);
            mAllyRight      = CacheImageManager.getImageFromResource(R.drawable.ally_right);
            mAlly_s         = CacheImageManager.getImageFromResource(R.drawable.ally_s);
            mAllyLeft_s     = CacheImageManager.getImageFromResource(R.drawable.ally_left_s);
            mAllyRight_s    = CacheImageManager.getImageFromResource(R.drawable.ally_right_s);
            mAllyShield     = CacheImageManager.getImageFromResource(R.drawable.ally_shield);            
            mAllyInjection  = CacheImageManager.getImageFromResource(R.drawable.ally_injection);
        }
        else {
            mAlly           = BitmapFactory.decodeResource(r, R.drawable.ally, mOption);
            mAllyLeft       = BitmapFactory.decodeResource(r, R.drawable.ally_left, mOption);
            mAllyRight      = BitmapFactory.decodeResource(r, R.drawable.ally_right, mOption);
            mAlly_s         = BitmapFactory.decodeResource(r, R.drawable.ally_s, mOption);
            mAllyLeft_s     = BitmapFactory.decodeResource(r, R.drawable.ally_left_s, mOption);
            mAllyRight_s    = BitmapFactory.decodeResource(r, R.drawable.ally_right_s, mOption);
            mAllyShield     = BitmapFactory.decodeResource(r, R.drawable.ally_shield, mOption);
            mAllyInjection  = BitmapFactory.decodeResource(r, R.drawable.ally_injection, mOption);
        }
        // The dummy image is decoded from resources even when the cache is available, so each ship
        // object holds its own copy.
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
