/*
 * Defines the rainbow pickup: an ItemBase that, after the base constructor runs, uses the
 * item_rainbow drawable as its image and tags itself with Item.Rainbow.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * <pre>
 * [Summary]		虹アイテムクラス
 * </pre>
 * 
 */
public class RainbowItem extends ItemBase {
	public RainbowItem(Position pos, Context context) {
		super(pos, context);

		// 画像設定
		setImage( context.getResources(), R.drawable.item_rainbow );

		// アイテム設定
		setItem(Item.Rainbow);
	}
}
