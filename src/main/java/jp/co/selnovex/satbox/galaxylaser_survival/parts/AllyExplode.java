/*
 * Plays the ally explosion as a sequence of images. The constructor shows the first image and sets
 * the show length to the list's 17 entries. Each move call lets the base class advance first, then
 * swaps in the image for the current frame. Frames past the list show the last entry.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;

/**
 * 味方爆発表示処理
 */
public class AllyExplode extends ExplodeBase{
	
	// 爆発画像リスト（最後はダミー画像）
	private int mImageList[] = {	R.drawable.ally_explode00, 
									R.drawable.ally_explode01, 
									R.drawable.ally_explode02, 
									R.drawable.ally_explode03, 
									R.drawable.ally_explode04, 
									R.drawable.ally_explode05, 
									R.drawable.ally_explode06, 
									R.drawable.ally_explode07, 
									R.drawable.ally_explode08, 
									R.drawable.ally_explode09, 
									R.drawable.ally_explode10, 
									R.drawable.ally_explode11, 
									R.drawable.ally_explode12, 
									R.drawable.ally_explode13, 
									R.drawable.ally_explode14, 
									R.drawable.ally_explode15, 
									R.drawable.explode_dummy, 
									 };
	
	// コンテキスト
	private Context mContext = null;

	/**
	 * コンストラクタ
	 * @param pos : 座標予定地を入力
	 * @param context : コンテキスト
	 */
	public AllyExplode( Position pos, Context context ){
		// The base constructor runs before anything here; init only calls calcDirection, which
		// sets nothing for this class.
		super( pos, context );

		init( context );

		// Assigned after init, so init cannot use it; move reads it to reach the resources.
		mContext = context;

		setImage( context.getResources(), mImageList[ 0 ] );
		
		// The length counts the closing dummy entry, so the show covers 16 explosion frames plus
		// one.
		setShowFrame( mImageList.length );
	}
	
	/**
	 * 初期化処理
	 * @param context : コンテキスト
	 */
	@Override
	protected void init( Context context ){
		
		calcDirection();
	}
	
	
	/**
	 * 方向計算
	 */
	@Override
	protected void calcDirection(){
	}
	

	/**
	 * 移動処理
	 */
	@Override
	public void move(){
		
		// 移動
		super.move();
		
		Resources res = mContext.getResources();
	
		// Frames 0 to 16 index the list directly; frame 17 and above fall to the else branch,
		// which repeats the last entry.
		if( mImageList.length > getFrame() ){
			setImage( res, mImageList[ getFrame() ] );
		}else{
			// フレームがリストを超えたら最後の画像を表示
			setImage( res, mImageList[ mImageList.length - 1 ] );
		}
	}
	
	
	/**
	 * 描画処理
	 */
	@Override
	public void draw( Canvas canvas ){
		// Drawing is left entirely to the base class; move only changes which image it has.
		super.draw( canvas );
	}

}
