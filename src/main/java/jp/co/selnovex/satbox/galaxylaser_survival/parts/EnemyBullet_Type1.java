/*
 * Fires a bullet aimed at the player ship's position at the moment it is created. The bullet
 * starts at the bottom centre of the firing enemy. Its direction is the vector to the ship, scaled
 * to the bullet speed inherited from BulletBase, and it does not change afterward. The public
 * overload lets the caller set the step directly.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 敵の弾種類1クラス。<br>
 * 自機を追従する設計。
 *
 */
public class EnemyBullet_Type1 extends BulletBase {
    /**
     * コンストラクタ。
     *
     * @param ally 自機
     * @param enemy 敵機
     * @param context コンテキスト
     */
    public EnemyBullet_Type1(Ally_Base ally, EnemyBase enemy, Context context) {
        // The image must be set first, because getSize below needs this bullet's dimensions.
        setImage(context.getResources(), R.drawable.enemy_bullet);

        // The bullet is centred horizontally on the enemy and placed at the enemy's bottom edge.
        mPosition.x = enemy.getPosition().x + enemy.getSize().mWidth / 2 - getSize().mWidth / 2;
        mPosition.y = enemy.getPosition().y + enemy.getSize().mHeight;

        calcDirection(ally);

        mPower = 1;
    }

    /**
     * 方向座標を計算する。
     * @param ally 自機
     */
    private void calcDirection(Ally_Base ally) {
        Position position;
        // With no ship to aim at, the bullet aims at a default-constructed Position.
        if (ally == null) {
            position = new Position();
        }
        else {
            position = ally.getPosition();
        }

        int dist = (int)Math.sqrt((position.x - mPosition.x) * 
                                  (position.x - mPosition.x) + 
            					  (position.y - mPosition.y) *
            					  (position.y - mPosition.y));

        // The speed is 10 plus the stage number, as set in the BulletBase constructor.
        int speed = getSpeed();

        // If the target distance is zero, there is no direction to scale, so the bullet falls
        // straight down at its speed.
        if (dist == 0) {
            mDirection.dx = 0;
            mDirection.dy = speed;
        }
        else {
            // The offset is scaled to the bullet speed. For example, an offset of (30, 40) gives
            // distance 50, and at speed 10 the step is (6, 8).
            mDirection.dx = (position.x - mPosition.x) * speed / dist;
            mDirection.dy = (position.y - mPosition.y) * speed / dist;
        }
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
