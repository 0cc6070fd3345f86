/*
 * Mutable pair of float components; both the int and float constructors store x into dx and y into
 * dy.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * <pre>
 * [Summary]		Directionデータクラス
 * </pre>
 * 
 */
public class Direction {
	public float dy;
	public float dx;

	public Direction() {
		dy = 0;
		dx = 0;
	}

	public Direction(int x, int y) {
		dx = x;
		dy = y;
	}

	public Direction(float x, float y) {
		dx = x;
		dy = y;
	}
}
