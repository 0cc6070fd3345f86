/*
 * A timed helper sprite that escorts the ally held by AllyManager. set(time) arms an expiry
 * timestamp. While more than a second remains, calcDirection steers the helper toward an offset
 * beside the ally and locks each axis once it is within 15 units, and shot() fires paired bullets
 * through AllyBulletManager every seventh call. In the last second the helper drops downward.
 * draw() fades it in, then out from 640 ms before expiry, and stops drawing once it has expired.
 * move() recomputes the direction before calling the base move.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;

/**
 * ヘルパーを管理するクラスです．
 */
public class HelperBase extends BaseObject {

    // メンバ変数
    private Context mContext;       // コンテキスト
    private Rect mScreenRect;       // 画面サイズRect
    /**
     * 0 places the helper on the left and 1 on the right; the switch in the constructor handles no
     * other value.
     */
    private int mType;              // ヘルパー種類
    private Paint mPaint;           // 描画用Paint
    private int mAlpha;             // アルファ値
    private boolean mAlphaFlg;      // アルファ増減フラグ
    private int mFrame;             // フレーム
    /**
     * An absolute expiry time in epoch milliseconds, not a duration. It stays 0 until set() is
     * called, so a new helper is neither alive nor drawn.
     */
    private long mTime;             // 表示時間
    /**
     * An offset from the ally's x, not an absolute coordinate: minus the helper width on the left,
     * plus the ally width on the right.
     */
    private int mTargetPosX;        // 目的地X座標
    /**
     * True once this axis has snapped to its slot. When both flags are true, draw() paints at the
     * ally's live position instead of mPosition.
     */
    private boolean mSyncX;         // 満艦フラグX座標
    private boolean mSyncY;         // 満艦フラグY座標

    // 定数
    private static final int TYPE_LEFT = 0;         // 左配置
    private static final int TYPE_RIGHT = 1;        // 右配置
    private static final int ALPHA_MAX = 255;       // アルファ値最大
    private static final int ALPHA_MIN = 0;         // アルファ値最小
    private static final int SHOT_INTERVAL = 6;     // 弾発射間隔

    /**
     * コンストラクタです．
     * @param context コンテキスト
     * @param screen_rect 画面サイズRect
     * @param type ヘルパー種類(0：左配置，1：右配置)
     */
    public HelperBase(Context context, Rect screen_rect, int type) {

        // コンテキストを記憶
        mContext = context;

        // 画像登録
        Resources res = mContext.getResources();
        setImage(res, R.drawable.allyhelper);

        // フレーム初期化
        mFrame = 0;

        // 表示時間初期化
        mTime = 0;

        // Paint初期化
        mAlpha = 0;
        // Alpha starts at 0 so the helper fades in. set() resets only the fade direction, so a
        // helper re-armed mid-fade continues from its current alpha.
        mPaint = new Paint();
        mPaint.setAlpha(mAlpha);
        mAlphaFlg = false;

        // 画面サイズ記憶
        mScreenRect = screen_rect;

        // 位置・移動量設定
        mPosition.y = mScreenRect.bottom + mSize.mHeight;
        // The helper starts still, just below the bottom edge. The first move() supplies the real
        // direction.
        mDirection.dx = 0.0f;
        mDirection.dy = 0.0f;

        // 配置種類を記憶
        mType = type;

        // 配置種類に応じて位置と目的地を設定
        switch (mType) {
            // With one helper on each side, the pair flanks the ally: one sits a helper width to
            // the left and the other an ally width to the right.
            case TYPE_LEFT:
                mPosition.x = 0.0f;
                mTargetPosX = -mSize.mWidth;
                break;
            case TYPE_RIGHT:
                mPosition.x = mScreenRect.right - mSize.mWidth;
                // Reads the current ally's width, so AllyManager must already hold an ally object
                // when a right helper is built.
                mTargetPosX = AllyManager.getInstance(mContext).getObject().getSize().mWidth;
                break;
        }

        // 満艦フラグ
        mSyncX = false;
        mSyncY = false;
    }

    /**
     * ヘルパーの発射処理を行います．
     */
    public void shot() {

        // 残り表示時間が1秒未満なら発射しない
        if ((mTime - System.currentTimeMillis()) >= 1000) {

            // フレーム更新
            mFrame++;

            // 発射(タイマー発動)
            if (mTime >= System.currentTimeMillis()) {

                // 弾発射
                if (mFrame > SHOT_INTERVAL) {

                    // 弾生成(2連)
                    AllyBulletManager.getInstance(mContext).addHelperBullet(this);
                    // Frames count only while more than one second remains, and the counter resets
                    // here. With SHOT_INTERVAL 6, a front-and-back pair goes out on every seventh
                    // counted call.
                    AllyBulletManager.getInstance(mContext).addHelperBulletBack(this);

                    // フレームリセット
                    mFrame = 0;
                }
            }
        }
    }

    /**
     * 移動処理を行います．
     */
    @Override
    public void move() {

        // 移動量計算
        calcDirection();

        // 移動
        super.move();
    }

    /**
     * ヘルパーの移動向きを計算します．
     */
    @Override
    protected void calcDirection() {

        // 残り表示時間が1秒未満なら画面下へ退場
        if ((mTime - System.currentTimeMillis()) < 1000) {

            // 満艦フラグリセット
            mSyncX = false;
            // Clearing the snap flags makes draw() use the helper's own position, so it is seen
            // sliding away instead of staying pinned to the ally.
            mSyncY = false;

            // 下方向へ移動
            mDirection.dx = 0.0f;
            mDirection.dy = 20.0f;

        } else {

            // 移動量計算
            mDirection.dx = 0.0f;
            // Both velocities are zeroed first, so an axis that is already on target gets no
            // movement left over from the last call.
            mDirection.dy = 0.0f;

            // 目的地(自機)と自分の位置を比較して移動量を追従に合わせる
            Ally_Base ally = AllyManager.getInstance(mContext).getObject();
            // The helper steps 15 units horizontally and 20 vertically toward the ally plus
            // offset. For example, helper x 100 with target x 200 gives dx 15.
            if (mPosition.x > (ally.getPosition().x + mTargetPosX))
                mDirection.dx = -15.0f;
            else if (mPosition.x < (ally.getPosition().x + mTargetPosX))
                mDirection.dx = 15.0f;
            if (mPosition.y > (ally.getPosition().y))
                mDirection.dy = -20.0f;
            else if (mPosition.y < (ally.getPosition().y))
                mDirection.dy = 20.0f;

            // 満艦判定
            if (Math.abs(mPosition.x - (ally.getPosition().x + mTargetPosX)) <= 15.0f) {
                // Within 15 units the helper is placed exactly on the target and that axis stops,
                // so a 15-unit step cannot keep it hopping around the target.
                mPosition.x = ally.getPosition().x + mTargetPosX;
                mDirection.dx = 0.0f;
                mSyncX = true;
            }
            // The vertical step is 20 but the snap window is 15. From 17 away, one step lands 3
            // past the ally, and the next call snaps it into place.
            if (Math.abs(mPosition.y - (ally.getPosition().y)) <= 15.0f) {
                mPosition.y = ally.getPosition().y;
                mDirection.dy = 0.0f;
                mSyncY = true;
            }
        }
    }

    /**
     * ヘルパーを描画します．
     * @param canvas Canvas
     */
    @Override
    public void draw(Canvas canvas) {

        // 表示時間が過ぎたものは描画しない
        if (mTime >= System.currentTimeMillis()) {

            // 残り表示時間が640ms未満になったらフェードアウト開始
            if ((mTime - System.currentTimeMillis()) < 640) {
                // Once set, the flag stays true until set() runs again, so the fade never reverses
                // during one lifetime.
                mAlphaFlg = true;
            }

            // アルファフラグに応じてアルファ値を設定
            if (!mAlphaFlg) {
                // Fading in from 0 reaches 255 after nine calls: 9 * 30 = 270, clamped to 255.
                mAlpha += 30;
                if (mAlpha > ALPHA_MAX)
                    mAlpha = ALPHA_MAX;
            } else {
                // Fading out from 255 reaches 0 after thirteen calls: 255 - 260, clamped to 0.
                mAlpha -= 20;
                if (mAlpha < ALPHA_MIN)
                    mAlpha = ALPHA_MIN;
            }
            mPaint.setAlpha(mAlpha);

            // アルファ設定した画像を描画
            if (mSyncX && mSyncY) {
                // When both axes are locked, the sprite is drawn at AllyManager's current position
                // plus the offset, so it follows the ally exactly rather than its own stored
                // position.
                canvas.drawBitmap(mImage, AllyManager.getInstance(mContext).getPosition().x + mTargetPosX, AllyManager.getInstance(mContext).getPosition().y, mPaint);
            } else {
                canvas.drawBitmap(mImage, mPosition.x, mPosition.y, mPaint);
            }
        }
    }

    /**
     * ヘルパーを設定します．
     * @param time 表示時間(ms)
     */
    public void set(long time) {

        // 表示時間を設定
        mTime = System.currentTimeMillis() + time;

        // フレーム初期化
        mFrame = 0;

        // アルファ初期化
        mAlphaFlg = false;
    }

    /**
     * ヘルパーが生きているかを返します．
     * @return true：生きている，false：死んでいる
     */
    public boolean isLife() {
        // Uses a strict comparison, while draw() uses >=, and each reads the clock separately.
        return mTime > System.currentTimeMillis();
    }
}
