/*
 * Plays an item-box explosion frame by frame. Each move() lets the base class advance its frame
 * counter and then shows the matching entry of an 11-image list ending in a dummy image. The
 * show-frame limit equals the list length, so isShowExplode() becomes false at frame 11.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * アイテムの爆発画像マネージャクラスです．
 * 撃墜されたときのコマ送り表示を行う．
 */
public class ItemExplode extends ExplodeBase {

    // 表示画像データ一覧
    private int[] mImageList = {
            R.drawable.explode_item00,
            R.drawable.explode_item01,
            R.drawable.explode_item02,
            R.drawable.explode_item03,
            R.drawable.explode_item04,
            R.drawable.explode_item05,
            R.drawable.explode_item06,
            R.drawable.explode_item07,
            R.drawable.explode_item08,
            R.drawable.explode_item09,
            R.drawable.explode_dummy        // 終了画像(ダミー)
    };

    /**
     * Kept so move() can fetch Resources each frame. It is assigned only after the base
     * constructor finishes.
     */
    private Context mContext;

    /**
     * コンストラクタです．
     * @param position 初期位置
     * @param context Context
     */
    public ItemExplode(Position position, Context context) {
        // The base constructor sets the dummy image before this class's fields exist, so the first
        // list image is registered below.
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
        // The frame advances before selection: the first move shows index 1, and the tenth shows
        // the dummy at index 10.
        super.move();

        Resources res = mContext.getResources();
        // Beyond the last index the dummy image is kept, which avoids reading past the end of the
        // array once the frame count reaches 11.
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
