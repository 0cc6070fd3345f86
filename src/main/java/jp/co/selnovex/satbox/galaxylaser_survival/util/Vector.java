/*
 * A mutable float pair shaped like Position, but a separate type, so the two cannot be swapped.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/**
 * ベクトルデータクラス（ベジェ曲線の制御点や隊列の位置）
 */
public class Vector {
	public float x;
	public float y;

	public Vector() {
		x = 0;
		y = 0;
	}

	public Vector(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
