/*
 * Fires a bullet from the firing enemy's top edge, centred horizontally, that travels straight
 * down 15 units per move. This fixed step ignores the stage-based speed from BulletBase. The
 * public overload lets the caller replace the step.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

/**
 * 直進する弾
 *
 */
public class EnemyBullet_Type2 extends BulletBase {
    /**
     * コンストラクタ。
     *
     * @param enemy 敵機
     * @param context コンテキスト
     */
	public EnemyBullet_Type2(EnemyBase enemy, Context context) {
        // The image is loaded first so that getSize can centre the bullet.
        setImage(context.getResources(), R.drawable.enemy_bullet);

        mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2 - getSize().mWidth / 2;
        mPosition.y = enemy.getPosition().y;

        calcDirection();

        mPower = 1;
    }

    /*
     * (非 Javadoc)
     * @see jp.co.selnovex.satbox.galaxylaser_survival.parts.BulletBase#calcDirection()
     */
    @Override
    protected void calcDirection() {
        mDirection.dx = 0;
        // This fixed 15 replaces any use of getSpeed for this bullet type.
        mDirection.dy = 15;
    }

    /**
     * 移動量を設定する。
     * @param dx x方向の移動量
     * @param dy y方向の移動量
     */
    public void calcDirection(int dx, int dy){
        mDirection.dx = dx;
        mDirection.dy = dy;
    }
}
