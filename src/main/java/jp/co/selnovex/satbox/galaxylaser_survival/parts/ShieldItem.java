/*
 * An item of kind Item.Shield, drawn with the shield image and placed at the position it is given.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * シールド取得アイテムを出す時に利用する。<br>
 *
 */
public class ShieldItem extends ItemBase {
    /**
     * コンストラクタ。
     *
     * @param position 座標
     * @param context コンテキスト
     */
    public ShieldItem(Position position, Context context) {
        super(position, context);

        // The image and kind are set only after super returns, so ItemBase's constructor cannot
        // rely on either of them.
        setImage(context.getResources(), R.drawable.item_shield);
        setItem(Item.Shield);
    }
}
