package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

/**
 *  味方のヘルパー後ろ向き弾を表すための出撃時に呼び込む処理
 */
public class AllyBullet_HelperBack extends BulletBase {
	
	/**
	 * コンストラクタ
	 * @param helper : 発射したヘルパーの情報
	 * @param context : コンテキスト
	 */
	public AllyBullet_HelperBack( HelperBase helper, Context context ){
		setImage( context.getResources(), R.drawable.helperbullet_back );
		
		mPosition.x = helper.getPosition().x + ( (helper.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		// Starts half the helper's height below its position, then moves with positive dy,
		// opposite to the helper's forward bullet.
		mPosition.y = helper.getPosition().y + ( helper.getSize().mHeight / 2 );
		
		calcDirection( );
		
		mPower = 1;
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection( ){
		mDirection.dx = 0.0f;
		
		mDirection.dy = 20.0f;
	}
	
}
