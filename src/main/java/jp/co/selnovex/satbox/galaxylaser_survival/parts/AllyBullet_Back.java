/*
 * Builds a rearward ally bullet. The image is chosen from the selected ship number. The bullet is
 * placed centred on the firing ally's x and one bullet height below the ally's y, then given a
 * straight dy of 20 and a power of 1.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;

/**
 *  味方弾の裏表のうちの後ろ向きを表すための出撃時に呼び込む処理
 */
public class AllyBullet_Back extends BulletBase {
	
	/**
	 * コンストラクタ
	 * @param ally : 発射した味方の情報
	 * @param context : コンテキスト
	 */
	public AllyBullet_Back( Ally_Base ally, Context context ){
		// Selections 1 and 6 share one image; a value outside 0 to 7 matches no case, so no image
		// is set here.
		int num = AllyManager.getInstance(context).getAllySelected();
		
		switch(num){
		case 0:
			setImage( context.getResources(), R.drawable.ally_defense_bullet_back );
			break;
		case 1:
		case 6:
			setImage( context.getResources(), R.drawable.ally_bullet_back );
			break;
		case 2:
			setImage( context.getResources(), R.drawable.ally_power_bullet_back );
			break;
		case 3:
			setImage( context.getResources(), R.drawable.ally_add1_bullet_b );
			break;
		case 4:
			setImage( context.getResources(), R.drawable.ally_add2_bullet_b );
			break;
		case 5:
			setImage( context.getResources(), R.drawable.ally_add3_bullet_b );
			break;
		case 7:
			setImage( context.getResources(), R.drawable.ally_droid_bullet_back );
			break;
		}
		
		// Example: ally x 100, ally width 60 and bullet width 10 give 100 + 30 - 5 = 125.
		mPosition.x = ally.getPosition().x + ( (ally.getSize().mWidth / 2) - (getSize().mWidth / 2 ) );
		mPosition.y = ally.getPosition().y + getSize().mHeight;
		
		calcDirection( );
		
		mPower = 1;
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection( ){
		mDirection.dx = 0.0f;
		
		// Positive dy is the opposite of the -20 used by the forward ally bullets.
		mDirection.dy = 20.0f;
	}
	
}
