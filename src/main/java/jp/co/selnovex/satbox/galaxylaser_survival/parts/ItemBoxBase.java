package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;

/**
 * アイテムボックス(破壊するとアイテムをランダムドロップ)ベースクラスです．
 */
public class ItemBoxBase extends BaseObject {

    /**
     * このアイテムの種別です．
     * 種別にはEnemyKindを使っている．
     */
    private EnemyKind mKind;

    /**
     * コンストラクタです．
     * @param position 初期位置
     * @param context Context
     */
    public ItemBoxBase(Position position, Context context) {
        init(context);

        // 位置設定
        mPosition.x = position.x;
        mPosition.y = position.y;
    }

    /**
     * コンストラクタです．
     * 自動初期座標設定．
     *
     * @param screen_rect 画面サイズRect
     * @param context Context
     */
    public ItemBoxBase(Rect screen_rect, Context context) {
        init(context);

        // 位置をx=ランダム、y=画面外上に設定
        mPosition.x = Random.getInstance().nextInt(screen_rect.right - getSize().mWidth);
        // Starts exactly one sprite height above the top edge, so the box scrolls in from off
        // screen.
        mPosition.y = -getSize().mHeight;
    }

    /**
     * メンバ初期化処理を行います．<br>
     * ※このメソッドはコンストラクタから呼び出すことを想定しています．
     *
     * @param context Context
     */
    protected void init(Context context) {

        // Every call also resets the kind to ItemBox1, so setItemKind must come after all init
        // calls.
        calcDirection();

        // デフォルトをItemBox1に設定
        mKind = EnemyKind.ItemBox1;
    }

    /**
     * 移動時の方向計算をします(縦スクロール)．
     */
    @Override
    protected void calcDirection() {

        mDirection.dx = 0.0f;
        // Fall speed is picked once per box, from init, and stays fixed while it moves.
        mDirection.dy = Random.getInstance().nextInt(3) + 4;
    }

    /**
     * このアイテムの種別を設定します．
     * @param kind アイテム種別
     */
    public void setItemKind(EnemyKind kind) {
        mKind = kind;
    }

    /**
     * このアイテムの種別を返します．
     * @return 敵種別
     */
    public EnemyKind getItemKind() {
        return mKind;
    }
}
