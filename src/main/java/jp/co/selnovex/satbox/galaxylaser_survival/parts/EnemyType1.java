/*
 * Creates the first enemy type, scaling its stats from the stage difficulty and choosing one of
 * four sprites by the mType that EnemyBase derived. For example, difficulty 12 gives power 3,
 * bullet frequency 2, score 300 and speed 11.2.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;

/**
 * 敵機 1。<br>
 *
 */
public class EnemyType1 extends EnemyBase {
    /**
     * コンストラクタ。
     *
     * @param ScreenRect スクリーンの大きさ
     * @param context コンテキスト
     */
    public EnemyType1(Rect ScreenRect, Context context) {
    	super(ScreenRect);
        setEnemyKind(EnemyKind.Type1);

        // The raw difficulty is read again here without clamping. Only mType was clamped and
        // reduced modulo 4 in the superclass constructor.
        int difficult = StageManager.getInstance().mDifficult;
        
        mPower = (int)(difficult * 0.3f);
        mBulletFrequency = (int)(difficult * 0.2f);
        // The score rises by 100 for every 5 difficulty levels, from a base of 100.
        mScore = (int)(difficult * 0.2f) * 100 + 100;

        mSpeed = 10 + difficult * 0.1f;
        
        //  絵の設定
		switch(mType) {
			// mType is always between 0 and 3, so one of these cases always sets the image, which
			// setValue needs later.
			case 0 :
				setImage(context.getResources(), R.drawable.enemy1_1);
				break;
			case 1 :
				setImage(context.getResources(), R.drawable.enemy2_1);
				break;
			case 2 :
				setImage(context.getResources(), R.drawable.enemy3_1);
				break;
			case 3 :
				setImage(context.getResources(), R.drawable.enemy4_1);
				break;
		}
    }
}
