/*
 * Tests whether two rectangles overlap after each is shrunk to 80% of its width and height around
 * its own centre, which makes hits more forgiving.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

public class HitObject {

	/** 当たり判定範囲に掛ける係数 */
	private static final double HIT_RATIO = 0.8;
	
	/**
	 * 当たっているかチェック
	 * @param obj1Position 自身の座標
	 * @param obj1Size 自身のサイズ
	 * @param obj2Position 相手の座標
	 * @param obj2Size 相手のサイズ
	 * @return true:当たった false:当たってない
	 */
	public static boolean isHit(Position obj1Position, Size obj1Size,
								Position obj2Position, Size obj2Size) {
		// Works on copies so the caller's Position and Size objects are left unchanged.
		Position pos1 = new Position(obj1Position.x, obj1Position.y);
		Position pos2 = new Position(obj2Position.x, obj2Position.y);
		Size size1 = new Size(obj1Size.mWidth, obj1Size.mHeight);
		Size size2 = new Size(obj2Size.mWidth, obj2Size.mHeight);
		
		// Example: a 100x50 box becomes 80x40 (the cast truncates).
		size1.mWidth =  (int)(size1.mWidth * HIT_RATIO);
		size1.mHeight = (int)(size1.mHeight * HIT_RATIO);
		size2.mWidth =  (int)(size2.mWidth * HIT_RATIO);
		size2.mHeight = (int)(size2.mHeight * HIT_RATIO);
		
		// Shifts by half the lost size to keep the centre: (100-80)/2 = 10.
		pos1.x += (obj1Size.mWidth - size1.mWidth) / 2;
		pos1.y += (obj1Size.mHeight - size1.mHeight) / 2;
		pos2.x += (obj2Size.mWidth - size2.mWidth) / 2;
		pos2.y += (obj2Size.mHeight - size2.mHeight) / 2;
		
		// Touching edges count as no hit.
		return   !(pos1.x + size1.mWidth <= pos2.x || pos2.x + size2.mWidth <= pos1.x
				|| pos1.y + size1.mHeight <= pos2.y || pos2.y + size2.mHeight <= pos1.y)

			  || ((pos2.x < pos1.x + size1.mWidth)
			   && (pos1.x < pos2.x + size2.mWidth)
			   && (pos2.y < pos1.y + size1.mHeight)
			   && (pos1.y < pos2.y + size2.mHeight));
	}
}
