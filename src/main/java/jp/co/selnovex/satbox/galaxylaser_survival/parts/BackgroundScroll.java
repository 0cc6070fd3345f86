/*
 * Scrolls a tall background image vertically by moving a screen-sized source window (mTop) upward
 * through it and stretching that window across the screen. The window starts at the bottom slice
 * of the image and rises by the scroll speed on each move call. Once mTop goes negative, draw
 * joins the top of the image with its bottom so the picture wraps, and move resets mTop after the
 * window has travelled a full screen height past the top.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

/**
 * 背景のスクロールクラス。
 *
 */
public class BackgroundScroll extends BaseObject {
    /** スクロールの速さ */
    public static final int SCROLL_SPEED = 6;

    /** スクリーンの大きさ */
    private Rect mScreenRect;
    /** 表示上の画像のクロップ位置 */
    private Rect mDst;
    /** 画像をクロップする位置 */
    private Rect mSrc;
    /** 画像クロップの位置 */
    private int mTop;
    /** スクロールの速さ */
    private int mScrollSpeed;

    /**
     * コンストラクタ。
     *
     * @param context コンテキスト
     * @param rect スクリーンサイズ
     */
    public BackgroundScroll(Context context, Rect rect) {
        // The screen rectangle must be stored before init, because calcDirection reads it.
        mScreenRect = rect;

        init(context);
    }

    /**
     * 初期化。
     * @param context コンテキスト
     */
    protected void init(Context context) {
        setImage(context.getResources(), R.drawable.game_background);

        mScrollSpeed = SCROLL_SPEED;

        calcDirection();
    }

    /**
     * スクロールの方向と速さ、画像のクロップ位置を初期化する。
     */
    @Override
    protected void calcDirection() {
        mDirection.dx = 0;
        mDirection.dy = -SCROLL_SPEED;

        // The window begins at the bottom of the image. For example, an image 2000 tall on an
        // 800-tall screen gives mTop = 1200.
        mTop = mImage.getHeight() - mScreenRect.height();

        mDst = new Rect();
        mDst.left = 0;
        mDst.top = 0;
        // The destination covers the whole screen, so the full image width is scaled to the screen
        // width.
        mDst.right = mScreenRect.right;
        mDst.bottom = mScreenRect.bottom;

        mSrc = new Rect();
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#draw(android.graphics.Canvas)
     */
    @Override
    public void draw(Canvas canvas) {
        mSrc.left = 0;
        mSrc.top = mTop;
        mSrc.right = mImage.getWidth();
        mSrc.bottom = mTop + mScreenRect.bottom;

        // Example with image height 2000 and mTop = -100: the first draw copies source rows 0–700
        // to screen rows 100–800, and the second copies rows 1900–2000 to screen rows 0–100.
        if (mTop < 0) {
            // 画像の端をまたぐ場合は2回に分けて描画する
            Rect dst = new Rect(mDst);
            Rect src = new Rect(mSrc);

            src.top = 0;
            src.bottom = mScreenRect.bottom + mTop;

            dst.top = -mTop;

            canvas.drawBitmap(mImage, src, dst, null);

            src.top = mImage.getHeight() + mTop;
            src.bottom = mImage.getHeight();

            dst.top = 0;
            dst.bottom = -mTop;

            canvas.drawBitmap(mImage, src, dst, null);
        }
        else {
            canvas.drawBitmap(mImage, mSrc, mDst, null);
        }

        return;
    }

    /**
     * スクロールの速さを設定する。
     *
     * @param speed スクロールの速さ
     */
    public void setScrollSpeed(int speed) {
        // move reads mDirection.dy rather than mScrollSpeed, so both are set here. The stored
        // speed is only returned by getScrollSpeed.
        mScrollSpeed = speed;

        mDirection.dy = -speed;
    }

    /**
     * スクロールの速さを取得する。
     *
     * @return スクロールの速さ
     */
    public int getScrollSpeed() {
        return mScrollSpeed;
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#move()
     */
    @Override
    public void move() {
        // dy is negative, so mTop decreases each frame and the visible window moves toward the top
        // of the image.
        mTop += mDirection.dy;

        // Once mTop is below minus the screen height, the wrapped view has come back round to the
        // starting slice, so mTop returns to its initial bottom-of-image value.
        if (-mScreenRect.bottom > mTop) {
            mTop = mImage.getHeight() - mScreenRect.height();
        }
    }
}
