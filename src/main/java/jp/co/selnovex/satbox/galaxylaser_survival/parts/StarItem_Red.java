/*
 * A star pickup tagged Item.Star_Red with the star1 drawable. calcDirection gives it no sideways
 * motion and dy -10.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * <pre>
 * [Summary]		赤い星アイテムクラス
 * </pre>
 * 
 */
public class StarItem_Red extends ItemBase {
	public StarItem_Red(Position pos, Context context) {
		super(pos, context);

		// 画像設定
		setImage( context.getResources(), R.drawable.star1 );

		// アイテム設定
		setItem(Item.Star_Red);
	}

	public void move() {
		super.move();

		// Adding 1 after each super.move takes dy from -10 to 0 after ten calls, then it changes
		// sign.
		mDirection.dy += 1.0f;
	}

	protected void calcDirection() {
		mDirection.dx = 0.0f;
		mDirection.dy = -10.0f;
	}
}
