/*
 * Holds one shared constant used as the scroll amount for the ranking screen.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

public class Ranking {
	// 画面スクロール
	// スクロール値 * スクロール単位(ランキング順位を加味しなくても良い)
	public static final int RANKING = 197;
}
