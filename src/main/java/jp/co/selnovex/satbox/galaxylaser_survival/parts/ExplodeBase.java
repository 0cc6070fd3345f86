package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 爆発の基底クラスです．
 */
public class ExplodeBase extends BaseObject {

    // メンバ変数
    private int mFrame;                   // フレーム
    /**
     * Number of move calls the explosion stays visible; subclasses replace the default with their
     * image count.
     */
    private int mShowFrame;               // 描画フレーム

    // 定数
    private static final int FRAME = 5;   // デフォルトの描画フレーム

    /**
     * コンストラクタです．
     * 爆発オブジェクトを生成します(ダミー画像で登録)．
     * @param position 初期位置
     * @param context Context
     */
    public ExplodeBase(Position position, Context context) {

        // メンバ初期化
        init(context);

        // 位置設定
        mPosition.x = position.x;
        mPosition.y = position.y;

        // フレーム初期化
        mFrame = 0;

        // 画像登録
        setImage(context.getResources(), R.drawable.explode_dummy);

        // 表示フレーム設定
        mShowFrame = FRAME;
    }

    /**
     * メンバ初期化処理を行います．
     * @param context Context
     */
    protected void init(Context context) {
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are assigned.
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
        mFrame++;
    }

    /**
     * 爆発画像を表示するかを返します．
     * @return true：爆発画像表示，false：非表示
     */
    public boolean isShowExplode() {
        // With the default 5, true for frames 0–4 and false once move has run five times.
        return mFrame < mShowFrame;
    }

    /**
     * 表示フレームを設定します．
     * @param showFrame 表示フレーム
     */
    public void setShowFrame(int showFrame) {
        // A value of 0 or less hides the explosion at once.
        mShowFrame = showFrame;
    }

    /**
     * 描画フレームを返します．
     * @return 描画フレーム
     */
    public int getFrame() {
        return mFrame;
    }
}
