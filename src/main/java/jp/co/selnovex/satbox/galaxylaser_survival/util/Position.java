/*
 * A mutable pair of float coordinates; the no-argument constructor gives the origin.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * 座標データクラス
 */
public class Position {
	public float x;
	public float y;

	public Position() {
		x = 0;
		y = 0;
	}

	public Position(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
