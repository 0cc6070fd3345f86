/*
 * Builds a type-3 enemy. Once the base constructor has run, its attack, fire interval, score and
 * speed are scaled from the StageManager singleton's difficulty, and the inherited mType selects
 * one of four sprites.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;

/**
 * 敵タイプ3のクラスです．
 */
public class EnemyType3 extends EnemyBase {

    /**
     * コンストラクタです．
     * @param screen_rect 画面サイズRect
     * @param context コンテキスト
     */
    public EnemyType3(Rect screen_rect, Context context) {
        super(screen_rect);

        // 敵種別設定
        setEnemyKind(EnemyKind.Type3);

        // 敵パラメータ設定
        int difficult = StageManager.getInstance().mDifficult;
        // Truncating casts: difficulty 10 gives power 4 and fire interval (int) 2.5 = 2, while
        // difficulty 3 gives power 1 and interval 0.
        mPower = (int) (difficult * 0.4f);              // 攻撃力
        mBulletFrequency = (int) (difficult * 0.25f);   // 弾発射間隔
        // Only the truncated factor is multiplied by 100, so difficulty 10 scores 100 + 3 * 100 =
        // 400, and speed is 10 + 1.5 = 11.5.
        mScore = 100 + (int) (difficult * 0.3f) * 100;  // 破壊点数
        mSpeed = 10 + (difficult * 0.15f);              // 移動速度

        switch(mType) {
            case 0:
                setImage(context.getResources(), R.drawable.enemy1_3);
                break;
            case 1:
                setImage(context.getResources(), R.drawable.enemy2_3);
                break;
            case 2:
                setImage(context.getResources(), R.drawable.enemy3_3);
                break;
            case 3:
                setImage(context.getResources(), R.drawable.enemy4_3);
            default:
        }

    }
}
