/*
 * Mutable float x/y pair; the copy constructor and set copy the values from another instance.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

/*
 * 座標系を確保するためのクラス
 */
public class Resize {

	//座標
	public float x, y;
	
	public Resize(float _x, float _y) {
		x = _x;
		y = _y;
	}
	
	public Resize(Resize _resize) {
		x = _resize.x;
		y = _resize.y;
	}
	
	public void set(Resize _resize) {
		x = _resize.x;
		y = _resize.y;
	}
}
