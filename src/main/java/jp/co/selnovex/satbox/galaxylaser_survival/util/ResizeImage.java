/*
 * Wraps a Bitmap and draws all of it into a destination rectangle that is scaled by per-axis
 * ratios. setPos treats its coordinates as unscaled and multiplies them by the ratios, while
 * setDirectPos and move work in final pixel coordinates. re_position mirrors dst's top-left
 * corner, and each positioning method refreshes it. The getters hand out the internal Size,
 * Position and Rect objects themselves, so changes made through them alter this image.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class ResizeImage {
	
	protected Bitmap my_bitmap;
	protected Rect src, dst;
	
	protected Position re_position;
	
	protected Size mSize;
	
	protected float re_size_width;
	protected float re_size_height;
	
	protected int x, y;
	
	protected boolean mIsDraw;
	
	/**
	 * コンストラクタ
	 * @param _source Bitmap画像
	 * @param _x x座標
	 * @param _y y座標
	 * @param _r_width 拡縮率
	 * @param _r_height 拡縮率
	 */
	public ResizeImage(Bitmap _source, int _x, int _y, float _r_width, float _r_height) {
		
		my_bitmap = _source;
		
		re_size_width = _r_width;
		re_size_height = _r_height;

		x = _x;
		y = _y;
		
		// Example: a 100x50 bitmap with ratios 0.5 and 0.5 gives a 50x25 size; x=40, y=20 gives a
		// dst left/top of 20, 10.
		mSize = new Size((int)(my_bitmap.getWidth() * re_size_width), (int)(my_bitmap.getHeight() * re_size_height));
		src = new Rect(0, 0, my_bitmap.getWidth(), my_bitmap.getHeight());
		dst = new Rect((int)(x * re_size_width), (int)(y * re_size_height), (int)(x * re_size_width + mSize.mWidth), (int)(y * re_size_height + mSize.mHeight));
		re_position = new Position(dst.left, dst.top);
		
		mIsDraw = true;
	}
	
	public void draw(Canvas canvas) {
		
		// Hidden images and a null canvas are skipped silently.
		if (canvas == null || !mIsDraw) {
			return;	// 強制終了
		}
		
		if (my_bitmap != null && src != null && dst != null) {
			canvas.drawBitmap(my_bitmap, src, dst, null);
		}
	}
	
	/**
	 * This overload draws whatever the mIsDraw flag says.
	 */
	public void draw(Canvas canvas,Paint p){
		
		if(my_bitmap != null){
			canvas.drawBitmap(my_bitmap, src, dst, p);
		}
	}
		
	public void setPos(float posX, float posY) {
		
		x = (int)posX;
		y = (int)posY;
		
		// Only the position is scaled here; the width and height come from the already scaled
		// mSize.
		dst.set((int)(x * re_size_width), (int)(y * re_size_height), (int)(x * re_size_width + mSize.mWidth), (int)(y * re_size_height + mSize.mHeight));
		re_position.x = dst.left;
		re_position.y = dst.top;
	}
	
	public void setDirectPos(int _x, int _y) {
		
		x = _x;
		y =  _y;
		// Coordinates are used as pixels without applying the ratios.
		dst.set(x, y, x + mSize.mWidth, y + mSize.mHeight);
		re_position.x = dst.left;
		re_position.y = dst.top;
	}
	
	public void setScale(float _scale) {
	
		// The scale is applied to the bitmap's own size each time, so it doesn't compound, and the
		// top-left corner stays fixed.
		mSize.mWidth = (int)(my_bitmap.getWidth() * _scale * re_size_width);
		mSize.mHeight = (int)(my_bitmap.getHeight() * _scale * re_size_height);
		dst.set(dst.left, dst.top, dst.left + mSize.mWidth, dst.top + mSize.mHeight);
		re_position.x = dst.left;
		re_position.y = dst.top;
	}
	
	public void move(int move_x, int move_y) {
		
		// Shifts in pixels; the stored x and y are not updated.
		dst.left = dst.left + move_x;
		dst.right = dst.right + move_x;
		dst.top =  dst.top + move_y;
		dst.bottom = dst.bottom + move_y;
		re_position.x = dst.left;
		re_position.y = dst.top;
	}
	
	public void setDrawFlg(boolean isdraw) {
		mIsDraw = isdraw;
	}
	
	public int getWidth() {
		return mSize.mWidth;
	}
	
	public int getHeight() {
		return mSize.mHeight;
	}
	
	/**
	 * Measured from dst, so it can differ from mSize after setDst.
	 */
	public int getDstWidth() {
		return dst.right - dst.left;
	}
	
	public int getDstHeight() {
		return dst.bottom - dst.top;
	}
	
	public Size getSize() {
		return mSize;
	}
	
	public Position getPosition() {
		return re_position;
	}
	
	public Rect getSrc() {
		return src;
	}
	
	public Rect getDst() {
		return dst;
	}
	
	public void setDst(Rect _dst) {
		// re_position is not refreshed here, so it keeps the old rectangle's corner until the next
		// positioning call.
		dst = _dst;
	}
	
	public void setBmp(Bitmap _bitmap) {
		my_bitmap = _bitmap;
	}
	
	public void recycle() {
		if (my_bitmap != null) {
			my_bitmap.recycle();
		}
	}
}
