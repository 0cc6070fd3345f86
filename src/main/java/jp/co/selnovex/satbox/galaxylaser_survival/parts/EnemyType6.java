/*
 * Builds a type-6 enemy with the same scaling as type 5. Attack, fire interval, score and speed
 * follow the StageManager singleton's difficulty after the base constructor runs, and the
 * inherited mType picks one of four sprites.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;

/**
 * 敵タイプ6のクラスです．
 */
public class EnemyType6 extends EnemyBase {

    /**
     * コンストラクタです．
     * @param screen_rect 画面サイズRect
     * @param context コンテキスト
     */
    public EnemyType6(Rect screen_rect, Context context) {
        super(screen_rect);

        // 敵種別設定
        setEnemyKind(EnemyKind.Type6);

        // 敵パラメータ設定
        int difficult = StageManager.getInstance().mDifficult;
        // Truncated: difficulty 10 gives power 5 and fire interval 3, and difficulty 3 gives
        // interval 0.
        mPower = (int) (difficult * 0.5f);              // 攻撃力
        mBulletFrequency = (int) (difficult * 0.3f);    // 弾発射間隔
        // The score grows in steps of 100, for example 500 at difficulty 10, while speed keeps its
        // fraction, 12.0 there.
        mScore = 100 + (int) (difficult * 0.4f) * 100;  // 破壊点数
        mSpeed = 10 + (difficult * 0.2f);               // 移動速度

        switch(mType) {
            case 0:
                setImage(context.getResources(), R.drawable.enemy1_6);
                break;
            case 1:
                setImage(context.getResources(), R.drawable.enemy2_6);
                break;
            case 2:
                setImage(context.getResources(), R.drawable.enemy3_6);
                break;
            case 3:
                setImage(context.getResources(), R.drawable.enemy4_6);
            default:
        }

    }
}
