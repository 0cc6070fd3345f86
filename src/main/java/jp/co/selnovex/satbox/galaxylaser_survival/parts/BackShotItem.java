/*
 * An item of kind Item.BackShot, drawn with the back-shot image and placed at the given position
 * when it is created.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 後方ショット取得アイテムを出す時に利用する。<br>
 *
 */
public class BackShotItem extends ItemBase {
    /**
     * コンストラクタ。
     *
     * @param position 座標
     * @param context コンテキスト
     */
    public BackShotItem(Position position, Context context) {
        super(position, context);

        // Both setters run after ItemBase's constructor has finished, so that constructor sees
        // neither this image nor this kind.
        setImage(context.getResources(), R.drawable.item_backshot);
        setItem(Item.BackShot);
    }
}
