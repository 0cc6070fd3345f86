/*
 * Builds a power shot. Each selected ship number from 0 to 7 picks its own image. The shot is
 * centred on the ally and raised by its own height less 25. It moves at dy -20 and takes the
 * ally's maximum power as its damage. init repeats the setup on an existing object but picks an
 * image only for selections 0, 1, 2 and 6.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;

/**
 *  味方パワー弾を表すための出撃時に呼び込む処理
 */
public class AllyBullet_Power extends BulletBase {
	
	/**
	 * コンストラクタ
	 * @param ally : 発射した味方の情報
	 * @param context : コンテキスト
	 */
	public AllyBullet_Power( Ally_Base ally, Context context ){
		int num = AllyManager.getInstance(context).getAllySelected();
		
		switch(num){
		case 0:
			setImage( context.getResources(), R.drawable.ally_defense_bullet_power );
			break;
		case 1:
			setImage( context.getResources(), R.drawable.ally_bullet_power );
			break;
		case 2:
			setImage( context.getResources(), R.drawable.ally_power_bullet_power );
			break;
		case 3:
			setImage( context.getResources(), R.drawable.ally_add1_bullet_power );
			break;
		case 4:
			setImage( context.getResources(), R.drawable.ally_add2_bullet_power );
			break;
		case 5:
			setImage( context.getResources(), R.drawable.ally_add3_bullet_power );
			break;
		case 6:
			setImage( context.getResources(), R.drawable.ally_bullet_power_n );
			break;
		case 7:
			setImage( context.getResources(), R.drawable.ally_droid_bullet_power );
			break;
		}

		mPosition.x = ally.getPosition().x + ( (ally.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		// Example: ally y 600 and bullet height 100 give 600 - 100 + 25 = 525, so the bullet's
		// lower 25 units overlap the ally's top edge.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;
		
		
		calcDirection( );
		
		// Power comes from the firing ally, unlike the other ally bullets here, which use 1.
		mPower = ally.getMaxPower();
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection( ){
		mDirection.dx = 0.0f;
		
		mDirection.dy = -20.0f;
	}
	
	
	/**
	 * 拡張用初期化処理
	 */
	public void init( Ally_Base ally, Context context ){
		int num = AllyManager.getInstance(context).getAllySelected();
		
		switch(num){
		case 0:
			setImage( context.getResources(), R.drawable.ally_defense_bullet_power );
			break;
		case 1:
			setImage( context.getResources(), R.drawable.ally_bullet_power );
			break;
		case 2:
			setImage( context.getResources(), R.drawable.ally_power_bullet_power );
			break;
		case 6:
			setImage( context.getResources(), R.drawable.ally_bullet_power_n );
			break;
		}

		mPosition.x = ally.getPosition().x + ( (ally.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		// Same placement as the constructor, so a reused shot starts again from the ally's current
		// position.
		mPosition.y = ally.getPosition().y - getSize().mHeight + 25;
		
		calcDirection();
		
		// Read again on each init, so a reused shot follows the ally's current maximum power.
		mPower = ally.getMaxPower();
	}
	
}
