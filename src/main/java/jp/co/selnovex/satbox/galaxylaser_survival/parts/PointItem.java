/*
 * A score pickup that first rises and then falls faster with every move. It can also drift
 * sideways at a fixed rate given by setDirectionX. Its point value is not fixed and is set through
 * setScore.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * ポイントアイテム(スコア)のクラスです．
 */
public class PointItem extends ItemBase {

    /**
     * 落下縦方向速度
     */
    private int mDirectionY;

    /**
     * 横方向速度
     */
    private int mDirectionX = 0;

    /**
     * コンストラクタです．
     * @param context Context
     * @param position 初期位置
     */
    public PointItem(Position position, Context context) {
        // The base constructor calls the calcDirection override below while mDirectionY still
        // holds its default 0, so the initial dy is 0 until move() recomputes it.
        super(position, context);

        // アイテム種別設定
        setItem(Item.Item_Point);

        // 下方向速度をマイナスのまま初期化（プラスで落下）
        mDirectionY = -10;
    }

    /**
     * Replaces the inherited mScore, so each spawned pickup can carry its own value.
     */
    public void setScore(int score) {
        mScore = score;
    }

    /**
     * 再定義　指定量だけ移動させる処理
     */
    @Override
    public void move() {
        super.move();

        //徐々に落下スピード上昇
        mDirectionY++;

        // Integer division truncates toward zero. After the first move mDirectionY is -9, giving
        // dy -4. dy is 0 on the ninth to eleventh moves, then grows by one every two moves.
        mDirection.dy = mDirectionY / 2;
        mDirection.dx = mDirectionX;
    }

    /**
     * Used only through the base constructor's init. At that point mDirectionY and mDirectionX are
     * still 0.
     */
    @Override
    protected void calcDirection() {
        mDirection.dx = 0;
        mDirection.dy = mDirectionY;
    }

    /**
     * Copied into dx on every move, so a new value applies from the next move onward and stays
     * constant.
     */
    public void setDirectionX(int directionX) {
        this.mDirectionX = directionX;
    }
}
