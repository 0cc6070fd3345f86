/*
 * Builds a single forward ally bullet. Its image follows the selected ship number, and it is
 * centred on the firing ally's x at the ally's y. It moves at dy -20 with power 1. init repeats
 * this setup on an existing object but chooses an image only for selections 0, 1, 2 and 6.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;

/**
 *  味方弾を表すための出撃時に呼び込む処理
 */
public class AllyBullet_Normal extends BulletBase {
	
	/**
	 * コンストラクタ
	 * @param ally : 発射した味方の情報
	 * @param context : コンテキスト
	 */
	public AllyBullet_Normal( Ally_Base ally, Context context ){
		int num = AllyManager.getInstance(context).getAllySelected();
		
		// Selections 1 and 6 share an image; a value outside 0 to 7 matches no case, so no image
		// is set here.
		switch(num){
		case 0:
			setImage( context.getResources(), R.drawable.ally_defense_bullet );
			break;
		case 1:
		case 6:
			setImage( context.getResources(), R.drawable.ally_bullet );
			break;
		case 2:
			setImage( context.getResources(), R.drawable.ally_power_bullet );
			break;
		case 3:
			setImage( context.getResources(), R.drawable.ally_add1_bullet );
			break;
		case 4:
			setImage( context.getResources(), R.drawable.ally_add2_bullet );
			break;
		case 5:
			setImage( context.getResources(), R.drawable.ally_add3_bullet );
			break;
		case 7:
			setImage( context.getResources(), R.drawable.ally_droid_bullet );
			break;
		}
	
		// Centring: ally x 100, ally width 60 and bullet width 10 give 100 + 30 - 5 = 125.
		mPosition.x = ally.getPosition().x + ( (ally.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		mPosition.y = ally.getPosition().y;
		
		
		calcDirection( );
		
		mPower = 1;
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
			setImage( context.getResources(), R.drawable.ally_defense_bullet );
			break;
		case 1:
		case 6:
			setImage( context.getResources(), R.drawable.ally_bullet );
			break;
		case 2:
			setImage( context.getResources(), R.drawable.ally_power_bullet );
			break;
		}

		// Position is taken from the ally on every call, so a reused bullet starts again at the
		// ally.
		mPosition.x = ally.getPosition().x + ( (ally.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		mPosition.y = ally.getPosition().y;
		
		calcDirection();
		
		mPower = 1;
	}
	
}
