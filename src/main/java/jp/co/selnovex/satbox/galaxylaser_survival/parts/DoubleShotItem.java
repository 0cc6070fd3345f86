package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * ダブルショット取得アイテムを出す時に利用する。<br>
 *
 */
public class DoubleShotItem extends ItemBase {
    /**
     * コンストラクタ。
     *
     * @param position 座標
     * @param context コンテキスト
     */
    public DoubleShotItem(Position position, Context context) {
        super(position, context);

        // Sets the sprite and tags the item so pickup handling knows it is a double shot.
        setImage(context.getResources(), R.drawable.item_doubleshot);
        setItem(Item.DoubleShot);
    }
}
