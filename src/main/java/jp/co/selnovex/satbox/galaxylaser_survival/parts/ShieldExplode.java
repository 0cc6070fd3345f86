/*
 * A shield explosion animation built on ExplodeBase. It keeps the Context so move can load images
 * later. It shows one image per frame from a fixed six-entry list, and tells the base class to
 * show that many frames.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * <pre>
 * [Summary]		シールド 爆発クラス
 * </pre>
 *
 */
public class ShieldExplode extends ExplodeBase {
	private Context mContext;
	private int[] mImageList =
	{
			R.drawable.shield_explode00,
			R.drawable.shield_explode01,
			R.drawable.shield_explode02,
			R.drawable.shield_explode03,
			R.drawable.shield_explode04,
			R.drawable.explode_dummy,
	};

	public ShieldExplode(Position pos, Context context) {
		super(pos, context);

		// 方向計算
		init(context);

		mContext = context;

		// 画像設定
		setImage(context.getResources(), mImageList[0]);

		// The frame count is taken from the list, so adding or removing images changes the
		// animation length (6 here).
		setShowFrame(mImageList.length);
	}

	protected void init(Context context) {
		calcDirection();
	}

	protected void calcDirection() {

	}

	public void draw(Canvas canvas) {
		super.draw(canvas);
	}

	public void move() {
		super.move();

		Resources res = mContext.getResources();

		// getFrame is checked against the list length, so a frame number past the end keeps
		// showing the last entry instead of indexing out of bounds.
		if (mImageList.length > getFrame()) {
			setImage(res, mImageList[getFrame()]);
		} else {
			setImage(res, mImageList[mImageList.length-1]);
		}
	}
}
