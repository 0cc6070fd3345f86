package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * アイテムの親クラスです．
 */
public class ItemBase extends BaseObject {

    /**
     * Null until a subclass calls setItem.
     */
    private Item mItem;      // アイテムタイプ

    /**
     * コンストラクタです．
     * @param position 初期位置
     * @param context Context
     */
    public ItemBase(Position position, Context context) {
        // 初期化
        init(context);

        // 位置設定
        mPosition.x = position.x;
        mPosition.y = position.y;
    }

    /**
     * メンバ初期化処理を行います．
     * @param context Context
     */
    protected void init(Context context) {
        // Runs from the constructor before the position is copied; the direction does not depend
        // on position.
        calcDirection();
    }

    /**
     * アイテムタイプを設定します．
     * @param item アイテムタイプ
     */
    public void setItem(Item item) {
        mItem = item;
    }

    /**
     * アイテムタイプを返します．
     * @return アイテムタイプ
     */
    public Item getItem() {
        return mItem;
    }

    /**
     * 移動量計算処理を行います．
     */
    @Override
    protected void calcDirection() {
        // Items only fall, 3 px per move, with no sideways drift.
        mDirection.dx = 0;
        mDirection.dy = 3.0f;
    }
}
