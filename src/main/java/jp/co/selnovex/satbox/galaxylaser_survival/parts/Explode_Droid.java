/*
 * Plays an ally's explosion frame by frame. Each move() lets the base class advance its frame
 * counter, then swaps the sprite to the matching entry of a 17-image list whose last entry is a
 * dummy end image. The show-frame limit is set to the list length, so isShowExplode() turns false
 * when the counter reaches 17.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 仲間の爆発画像マネージャクラスです．
 * 撃墜されたときのコマ送り表示を行う．
 */
public class Explode_Droid extends ExplodeBase {

    // 表示画像データ一覧
    private int[] mImageList = {
            R.drawable.ally_dro_explode00,
            R.drawable.ally_dro_explode01,
            R.drawable.ally_dro_explode02,
            R.drawable.ally_dro_explode03,
            R.drawable.ally_dro_explode04,
            R.drawable.ally_dro_explode05,
            R.drawable.ally_dro_explode06,
            R.drawable.ally_dro_explode07,
            R.drawable.ally_dro_explode08,
            R.drawable.ally_dro_explode09,
            R.drawable.ally_dro_explode10,
            R.drawable.ally_dro_explode11,
            R.drawable.ally_dro_explode12,
            R.drawable.ally_dro_explode13,
            R.drawable.ally_dro_explode14,
            R.drawable.ally_dro_explode15,
            R.drawable.explode_dummy        // 終了画像(ダミー)
    };

    /**
     * Stored because move() needs Resources on every frame. It is only assigned after super(...)
     * has returned.
     */
    private Context mContext;

    /**
     * コンストラクタです．
     * @param position 初期位置
     * @param context Context
     */
    public Explode_Droid(Position position, Context context) {
        // The base constructor registers the dummy image first. The list and context fields are
        // only initialised after it returns, so the first real frame is set below.
        super(position, context);

        // メンバ初期化
        init(context);

        // コンテキストを記憶
        mContext = context;

        // 画像登録(最初を設定)
        setImage(context.getResources(), mImageList[0]);

        // 表示フレームを設定
        setShowFrame(mImageList.length);
    }

    /**
     * メンバ初期化処理を行います．
     * @param context Context
     */
    @Override
    protected void init(Context context) {
        calcDirection();
    }

    /**
     * 移動向き計算処理を行います．
     */
    @Override
    protected void calcDirection() {}   // 動かないので何もしない

    /**
     * 移動処理を行います．
     */
    @Override
    public void move() {
        // The counter is advanced before the image is picked, so the first move shows index 1 and
        // the sixteenth shows the dummy at index 16.
        super.move();

        Resources res = mContext.getResources();
        // Past the last index the dummy end image is kept rather than reading beyond the array,
        // for example at frame 17 when display has already stopped.
        if (mImageList.length > getFrame())
            setImage(res, mImageList[getFrame()]);
        else
            setImage(res, mImageList[mImageList.length - 1]);
    }

    /**
     * 描画処理を行います．
     * @param canvas Canvas
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
