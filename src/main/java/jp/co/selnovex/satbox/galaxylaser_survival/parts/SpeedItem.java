/*
 * An item of kind Item.SpeedUp, drawn with the speed image and placed at the given position when
 * it is created.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * スピードアップ取得アイテムを出す時に利用する。<br>
 *
 */
public class SpeedItem extends ItemBase {
    /**
     * コンストラクタ。
     *
     * @param position 座標
     * @param context コンテキスト
     */
    public SpeedItem(Position position, Context context) {
        super(position, context);

        // Both setters run after ItemBase's constructor, which therefore sees neither this image
        // nor this kind.
        setImage(context.getResources(), R.drawable.item_speed);
        setItem(Item.SpeedUp);
    }
}
