package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * アイテムボックス2のクラスです．
 */
public class ItemBox2 extends ItemBoxBase {

    // 回転角度
    private float mAngle;

    /**
     * コンストラクタです．
     * @param position 初期位置
     * @param context Context
     */
    public ItemBox2(Position position, Context context) {

        // The base constructor's init call already dispatches to this override. The sprite is
        // therefore set before the base reads getSize(); this second call repeats it and resets
        // mAngle.
        super(position, context);

        // 初期化
        init(context);
    }

    /**
     * コンストラクタです．
     * 自動初期座標設定．
     *
     * @param screen_rect 画面サイズRect
     * @param context Context
     */
    public ItemBox2(Rect screen_rect, Context context) {

        super(screen_rect, context);

        // 初期化
        init(context);
    }

    /**
     * メンバ初期化処理を行います．
     * @param context Context
     */
    @Override
    protected void init(Context context) {

        // 初期化
        super.init(context);

        // 画像登録
        setImage(context.getResources(), R.drawable.itembox2);

        // スコア・パワー設定
        mScore = 400;   // 獲得スコア
        mPower = 14;    // 破壊力

        // 角度初期化
        mAngle = 0.0f;
    }

    /**
     * 描画処理を行います．
     * @param canvas Canvas
     */
    @Override
    public void draw(Canvas canvas) {

        // 画像回転処理
        canvas.save();
        // Rotates about the sprite's center; restore keeps the rotation from affecting later
        // draws.
        canvas.rotate(mAngle, mPosition.x + (mSize.mWidth / 2), mPosition.y + (mSize.mHeight / 2));
        if (mImage != null)
            canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);
        canvas.restore();

        // 角度更新
        mAngle += 1.5f;
        // At 1.5° per draw, a full turn takes 240 draws.
        if (mAngle >= 360.0f)
            mAngle = 0.0f;
    }
}
