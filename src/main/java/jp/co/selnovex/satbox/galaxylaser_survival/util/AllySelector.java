/*
 * Holds the ally kinds as consecutive int codes 0 to 7, so ally choices can be stored, passed and
 * compared as plain ints.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * <pre>
 * [Summary]		AllySelectorデータクラス
 * </pre>
 * 
 */
public class AllySelector {
	/**
	 * 味方種類
	 */
	public static final int ALLY_DEFENSE    = 0;
	public static final int ALLY_NORMAL      = 1;
	public static final int ALLY_POWER        = 2;
	public static final int ALLY_ADD_1        = 3;
	public static final int ALLY_ADD_2        = 4;
	public static final int ALLY_ADD_3        = 5;
	public static final int ALLY_NIGHTNAME = 6; // ナイトネーム
	public static final int ALLY_DROID        = 7; // Android
}
