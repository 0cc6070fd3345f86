/*
 * A background star dot, 2 by 2 in size. It starts either at a random x on the top edge of a
 * screen rect or at a given position. It then gets one of four speed and grey-shade pairs and is
 * drawn as a radius-2 circle.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * <pre>
 * [Summary]		星クラス
 * </pre>
 * 
 */
public class Star extends BaseObject {
	
	private int mColor;

	public Star(Rect ScreenRect) {
		init();
		
		// x comes from Random.nextInt(ScreenRect.right) and y is 0, so stars made this way begin
		// on the top row.
		mPosition.x = Random.getInstance().nextInt( ScreenRect.right );
		mPosition.y = 0;
	}

	public Star(Position pos) {
		init();
		
		mPosition.x = pos.x;
		mPosition.y = pos.y;
	}
	

	private void init() {
		// mSize may already exist from the base class, so it is resized to 2 rather than replaced.
		if ( mSize == null ) {
			mSize = new Size(2);
		} else {
			mSize.mWidth = mSize.mHeight = 2;
		}

		calcDirection();
	}

	protected void calcDirection() {
		mDirection.dx = 0;

		// The four cases pair dy 2, 3, 4, 5 with grey values rising from 0x80 to white, so a
		// faster star is always brighter.
		switch ( Random.getInstance().nextInt( 4 ) ) {
		case 0:
			mDirection.dy = 2.0f;
			mColor = 0xff808080;
			break;

		case 1:
			mDirection.dy = 3.0f;
			mColor = 0xffa0a0a0;
			break;

		case 2:
			mDirection.dy = 4.0f;
			mColor = 0xffc0c0c0;
			break;

		case 3:
			mDirection.dy = 5.0f;
			mColor = 0xffffffff;
			break;
		}
	}

	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(mColor);
		paint.setAntiAlias(false);
		canvas.drawCircle(mPosition.x, mPosition.y, 2.0f, paint);
	}
}
