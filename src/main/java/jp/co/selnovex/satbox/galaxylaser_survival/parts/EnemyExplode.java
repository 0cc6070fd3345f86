/*
 * Plays an enemy explosion by changing the sprite on each move to the frame that ExplodeBase's
 * getFrame reports, from a fixed list of seven explosion images and a final dummy image. When the
 * frame count runs past the list, the last entry is shown. The constructor shows the first frame
 * and passes the list length to setShowFrame. setImage goes through the image cache when possible,
 * so switching frames on every move can reuse cached bitmaps.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 敵機の爆発。
 *
 */
public class EnemyExplode extends ExplodeBase {
	/** アニメーションの配列 */
    private int[] mImageList = 
    		{ R.drawable.enemy_explode00, 
    		  R.drawable.enemy_explode01,
    		  R.drawable.enemy_explode02, 
    		  R.drawable.enemy_explode03, 
    		  R.drawable.enemy_explode04, 
    		  R.drawable.enemy_explode05,
    		  R.drawable.enemy_explode06, 
    		  R.drawable.explode_dummy };

    /** コンテキスト */
    private Context mContext;

    /**
     * コンストラクタ。
     *
     * @param position 座標
     * @param context コンテキスト
     */
    public EnemyExplode(Position position, Context context) {
        super(position, context);

        init(context);

        // The context is kept for move, which needs Resources to load each frame. init runs before
        // this assignment and does not use the context.
        mContext = context;

        setImage(context.getResources(), mImageList[0]);

        // The list length, 8 here, is passed to ExplodeBase as the frame count.
        setShowFrame(mImageList.length);
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.ExplodeBase#init(android.content.Context)
     */
    @Override
    protected void init(Context context) {
        calcDirection();
    }

    /**
     * 方向座標を計算する。
     */
    protected void calcDirection() {
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#move()
     */
    public void move() {
        // The inherited move runs before the frame image is chosen.
        super.move();

        Resources r = mContext.getResources();

        // Frames beyond the list hold on its last entry, the dummy image.
        if (mImageList.length > getFrame()) {
            setImage(r, mImageList[getFrame()]);
        }
        else {
            setImage(r, mImageList[mImageList.length - 1]);
        }
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject#draw(android.graphics.Canvas)
     */
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
