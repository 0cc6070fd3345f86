package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

/**
 *  味方のヘルパー弾を表すための出撃時に呼び込む処理
 */
public class AllyBullet_Helper extends BulletBase {
	
	/**
	 * コンストラクタ
	 * @param helper : 発射したヘルパーの情報
	 * @param context : コンテキスト
	 */
	public AllyBullet_Helper( HelperBase helper, Context context ){
		setImage( context.getResources(), R.drawable.helperbullet );
		
		// Centred horizontally on the helper, starting at the helper's position.
		mPosition.x = helper.getPosition().x + ( (helper.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		mPosition.y = helper.getPosition().y;
		
		calcDirection( );
		
		mPower = 1;
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection( ){
		mDirection.dx = 0.0f;
		
		// Same speed as the ally's forward bullets.
		mDirection.dy = -20.0f;
	}
	
}
