/*
 * Mutable int width/height pair; one-argument constructor makes a square, the no-argument one zero
 * size.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

public class Size {

	public int mHeight;
	public int mWidth;
	
	public Size() {
		mHeight = 0;
		mWidth = 0;
	}
	
	public Size(int size) {
		mHeight = size;
		mWidth = size;
	}
	
	public Size(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
