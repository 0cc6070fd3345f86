package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 表示文字列を扱うクラスです．
 */
public class Message extends BaseObject {

    /**
     * 表示文字列のサイズ
     */
    private int mTextSize;

    // メンバ変数
    private int mFrame;                   // フレーム
    /**
     * The message stays visible while fewer than this many move calls have run; the default is 15.
     */
    private int mShowFrame;               // 描画フレーム

    // 定数
    private static final int FRAME = 15;  // デフォルトの描画フレーム

    /**
     * コンストラクタです．
     * 表示文字列を設定します．
     *
     * @param position 初期位置
     * @param context Context
     * @param message 表示文字
     */
    public Message(Position position, Context context, String message) {

        // メンバ初期化
        init(context);

        // 位置設定
        mPosition.x = position.x;
        mPosition.y = position.y;

        // フレーム初期化
        mFrame = 0;

        // 文字列設定
        setMessage(message);

        // 表示フレーム設定
        mShowFrame = FRAME;

        // 表示文字列のサイズ
        mTextSize = 18;
    }

    /**
     * メンバ初期化処理を行います．
     * @param context Context
     */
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
        // Counts display time only; the message itself never moves.
        mFrame++;
    }

    /**
     * 表示文字列を表示するかを返します．
     * @return true：表示，false：非表示
     */
    public boolean isShowMessage() {
        return mFrame < mShowFrame;
    }

    /**
     * 表示フレームを設定します．
     * @param showFrame 表示フレーム
     */
    public void setShowFrame(int showFrame) {
        mShowFrame = showFrame;
    }

    /**
     * 描画フレームを返します．
     * @return 描画フレーム
     */
    public int getFrame() {
        return mFrame;
    }

    /**
     * 描画処理を行います．
     * @param canvas Canvas
     */
    @Override
    public void draw(Canvas canvas) {

        // A new Paint is built on every draw, so a setTextSize change shows on the next frame.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setTextSize(mTextSize);
        paint.setAntiAlias(false);
        // drawText uses mPosition.y as the text baseline, so the glyphs sit above that y.
        canvas.drawText(getMessage(), mPosition.x, mPosition.y, paint);
    }

    /**
     * メッセージのサイズを設定します．
     * @param size 表示文字列のサイズ
     */
    public void setTextSize(int size) {
        mTextSize = size;
    }

}
