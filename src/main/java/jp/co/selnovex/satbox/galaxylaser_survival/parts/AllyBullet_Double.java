/*
 * Builds one of a pair of forward ally bullets, with cnt 0 for the left one and 1 for the right.
 * The image and the sideways speed both follow the selected ship number, and the bullet is centred
 * on a quarter point of the ally's width. The no-argument calcDirection is empty; the constructor
 * and init call calcDirection(int) instead. init chooses an image only for selections 0, 1, 2 and
 * 6.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;

/**
 *  味方弾を表すための出撃時に呼び込む処理
 */
public class AllyBullet_Double extends BulletBase {
	
	/**
	 * calcDirection(int) reads the ship selection again through it.
	 */
	private Context mContext = null;
	
	
	/**
	 * コンストラクタ
	 * @param ally : 発射した味方の情報
	 * @param context : コンテキスト
	 * @param cnt : 弾の番号
	 */
	
	public AllyBullet_Double( Ally_Base ally, Context context, int cnt ){
		// Must be set before calcDirection(int) runs, since that method reads the selection
		// through it.
		mContext = context;
		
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
	
		// cnt 0 centres on one quarter of the ally's width and cnt 1 on three quarters: ally width
		// 80 and bullet width 8 give offsets 20 - 4 = 16 and 60 - 4 = 56.
		mPosition.x = ally.getPosition().x + ( ally.getSize().mWidth / 4 * ( cnt * 2 + 1 ) - ( getSize().mWidth / 2 ) );
		mPosition.y = ally.getPosition().y;

		calcDirection( cnt );
		
		mPower = 1;
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection( ){

	}
	
	/**
	 * 方向計算
	 * @param cnt : 弾の番号（0:左、1:右）
	 */
	private void calcDirection( int cnt ){
		// 6 is also the starting value, so selection 7 and unmatched values keep 6; for example,
		// selection 2 gives dx -3 on the left bullet and 3 on the right.
		int spdx = 6;
		switch( AllyManager.getInstance(mContext).getAllySelected() ){
		case 0:
			spdx = 6;
			break;
		case 1:
		case 4:
			spdx = 4;
			break;
		case 2:
		case 3:
		case 5:
			spdx = 3;
			break;
		case 6:
			spdx = 2;
			break;
		}
		
		// A cnt other than 0 or 1 matches no case, so mDirection is not set here.
		switch( cnt ){
		case 0:
			mDirection.dx = -spdx;
			mDirection.dy = -20.0f;
			break;
		case 1:
			mDirection.dx = spdx;
			mDirection.dy = -20.0f;
			break;
		}
	}
	
	
	/**
	 * 拡張用初期化処理
	 */
	public void init( Ally_Base ally, Context context, int cnt ){
		mContext = context;
		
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

		// Position and direction are computed again from the ally, so a reused bullet starts over
		// from the ally.
		mPosition.x = ally.getPosition().x + ( ally.getSize().mWidth / 4 * ( cnt * 2 + 1 ) - ( getSize().mWidth / 2 ) );
		mPosition.y = ally.getPosition().y;

		calcDirection( cnt );
		
		mPower = 1;
	}
	
}
