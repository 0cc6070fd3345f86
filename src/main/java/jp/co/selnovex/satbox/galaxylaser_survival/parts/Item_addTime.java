/*
 * Creates a falling pickup tagged Item.Addtime. The ItemBase constructor places it and gives it a
 * downward speed of 3, then this constructor sets its sprite and kind.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * アイテム：時間追加のクラスです．
 */
public class Item_addTime extends ItemBase {

    /**
     * コンストラクタです．
     * @param context Context
     * @param position 初期位置
     */
    public Item_addTime(Position position, Context context) {
        // Position and the downward direction come from the base constructor, before the image and
        // kind are set.
        super(position, context);

        // 画像登録
        setImage(context.getResources(), R.drawable.item_addtime);

        // アイテム種別設定
        setItem(Item.Addtime);
    }
}
