/*
 * Runs the title screen animation on its own thread. setViewSize loads and scales the images,
 * resets positions and phase, and sets the view flag. run then wakes every 10 ms and calls update
 * once for each whole 17 ms that has passed, carrying the remainder forward. update steps a phase
 * counter through six phases in which the enemies grow and move down one after another. Then the
 * first logo fades in, the ally climbs, the second logo fades in, and the counter holds at the
 * final phase. The images and paints are public fields; update only changes their positions,
 * scales and alpha, and endThread stops and joins the loop before releasing the images.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.ChangeRate;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.ResizeImage;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 *  タイトル画像のアニメーション処理
 */
public class TitleThread extends Thread {
	
	// コンテキスト
	private Context mContext = null;
	// 表示フラグ
	private volatile boolean mViewFlg = false;

	///// 画像
	public ResizeImage mImgBack;
	public ResizeImage mImgAlly;
	/**
	 * Six enemy images indexed in the order they appear; setViewSize replaces every element on
	 * each call.
	 */
	public ResizeImage mEnemy[];
	public ResizeImage mImgLogo;
	public ResizeImage mImgAct2Logo;
	
	///// 変数
	// アニメーション進行状況
	private int mPhase;
	// フレーム数カウント
	private int mFrame;
	/**
	 * Set true by run and resumeThread and false by pauseThread and endThread; while false, run
	 * skips updates and keeps resetting its clock.
	 */
	public volatile boolean mIsActive;				// スレッドのアクティブフラグ
	
	// 座標、サイズ
	private Position mAllyPos;						// 味方の座標
	/**
	 * Enemy positions, written back into the images by updateEnemy.
	 */
	private Position mEnemyPos[];					// 敵の座標
	/**
	 * Each enemy's scale starts at 0.01 and grows by 0.04 per step of its phase.
	 */
	private float mEnemyScale[];					// 敵の拡大率
	
	// ロゴアルファ
	private int mLogoAlpha;
	/**
	 * Alpha of the second logo, raised from 0 to 255 in phase 8 and copied into mLogoAct2Paint.
	 */
	private int mLogoAct2Alpha;
	public Paint mLogoPaint;
	public Paint mLogoAct2Paint;
	
	/**
	* コンストラクタ
	*/
	public TitleThread( Context context ){		
		mContext = context;
		
		// Counters and alphas start at zero here; positions, images and the enemy arrays wait for
		// setViewSize.
		mViewFlg = false;
		mPhase = 0;
		mFrame = 0;
		mLogoAlpha = 0;
		mLogoAct2Alpha = 0;
		
		// Only the slot array is created here; each slot is filled by setViewSize.
		mEnemy = new ResizeImage[ 6 ];
		
		mLogoPaint = new Paint();
		// Both paints start fully transparent, so the logos stay invisible until phases 6 and 8
		// raise the alpha.
		mLogoPaint.setAlpha(mLogoAlpha);
		mLogoAct2Paint = new Paint();
		mLogoAct2Paint.setAlpha(mLogoAct2Alpha);
	}
	
	/**
	 * 実機用ViewSize設定処理
	 */
	public void setViewSize( ){
		Resources res = mContext.getResources();
		
		// Background, ally and both logos are decoded only when still null, so repeated calls keep
		// those bitmaps; the enemies below are decoded on every call.
		if(mImgBack == null){
			Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_back);
			// The ChangeRate factors are passed to every ResizeImage, which takes its position and
			// size in unscaled coordinates.
			final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
			final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
			mImgBack = new ResizeImage(loadImg, 0, 0, resizeX, resizeY);
		}	
		if(mImgAlly == null){
			Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_ally);
			final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
			final float resizeY = ChangeRate.getInstance(mContext).getResize().y;
			mImgAlly = new ResizeImage(loadImg, 200, 800, resizeX, resizeY);
		}
		
		// The ally starts low at y 800 and climbs to y 620 in phase 7. The animation starts again
		// from phase 0 with the enemies reset below.
		mAllyPos = new Position( 150, 800 );
		// The logo alphas keep their values across calls, so on a repeat call phases 6 and 8 each
		// pass after a single step.
		mPhase = 0;
		
		// 敵処理
		mEnemyPos = new Position[ 6 ];
		mEnemyScale = new float[ 6 ];
		
		// Every enemy starts at (240, 200) with a scale of 0.01, so it is barely visible until its
		// phase begins.
		for( int i = 0 ; i < 6 ; i++ ){
			mEnemyPos[ i ] = new Position( 240, 200 );
			mEnemyScale[ i ] = 0.01f;
		}
		
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy1);
				final int posx = (int)(mEnemyPos[0].x);
				final int posy = (int)(mEnemyPos[0].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 0 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy2);
				final int posx = (int)(mEnemyPos[1].x);
				final int posy = (int)(mEnemyPos[1].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 1 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy3);
				final int posx = (int)(mEnemyPos[2].x);
				final int posy = (int)(mEnemyPos[2].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 2 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy4);
				final int posx = (int)(mEnemyPos[3].x);
				final int posy = (int)(mEnemyPos[3].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 3 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy5);
				final int posx = (int)(mEnemyPos[4].x);
				final int posy = (int)(mEnemyPos[4].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 4 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		{		Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_enemy6);
				final int posx = (int)(mEnemyPos[5].x);
				final int posy = (int)(mEnemyPos[5].y);
				final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
				final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
				mEnemy[ 5 ] = new ResizeImage(loadImg, posx, posy, resizeX, resizeY);
		}
		
		
		// Applying the scale right after construction makes the first drawn frame show every enemy
		// at 0.01 before update touches it.
		for( int i = 0 ; i < 6 ; i++ ){
			mEnemy[ i ].setScale( mEnemyScale[ i ] );
		}
		
		
		// ロゴ
		if(mImgLogo == null){
			Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_logo);
			final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
			final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
			mImgLogo = new ResizeImage(loadImg, 20, 90, resizeX, resizeY);
		}
		if(mImgAct2Logo == null){
			Bitmap loadImg = BitmapFactory.decodeResource(res, R.drawable.title_act2_logo);
			final float resizeX = ChangeRate.getInstance(mContext).getResize().x; 
			final float resizeY = ChangeRate.getInstance(mContext).getResize().y;			
			mImgAct2Logo = new ResizeImage(loadImg, 170, 220, resizeX, resizeY);
		}
		
		// Set last, so update on the animation thread only proceeds once every image and array
		// above exists.
		mViewFlg = true;	
	}
	
	/**
	 * 敵更新処理
	 *
	 * @param em 	敵番号
	 *
	 */
	private void updateEnemy( int em ){
		// Each call grows the enemy by 0.04 and moves it 10 down; enemy 0 needs 25 calls to go
		// from y 200 to 450, ending at scale 1.01.
		mEnemyScale[ em ] += 0.04f;
		mEnemy[ em ].setScale( mEnemyScale[ em ] );
		mEnemyPos[ em ].y += 10f;
		// 拡大後も画面中央に来るよう横位置を合わせる
		mEnemyPos[ em ].x = 240 - mEnemy[ em ].getWidth() / ChangeRate.getInstance(mContext).getResize().x / 2;
		
		// Example: with getWidth 100 and a resize x of 2.0, x becomes 240 - 100 / 2 / 2 = 215.
		mEnemy[ em ].setPos( mEnemyPos[ em ].x, mEnemyPos[ em ].y );
	}
	
	/**
	 * アニメーション処理
	 */
	public void update(){
		// The view flag keeps update away from the arrays until setViewSize has built them; the
		// active flag handles pausing.
		if( mViewFlg ){
			if( mIsActive ){
				// 滑空
				switch( mPhase ){
				case 0:
					// Thresholds fall from 450 to 280, so later enemies stop higher and smaller:
					// enemy 5 needs 8 steps to reach 280, ending at scale 0.33.
					if ( mEnemyPos[ 0 ].y < 450 ){
						updateEnemy( 0 );
					}else{
						// The step that finds the limit reached only advances the phase, so each
						// hand-off costs one frame with no movement.
						mPhase++;
					}
					break;
				case 1:
					if ( mEnemyPos[ 1 ].y < 390 ){
						updateEnemy( 1 );
					}else{
						mPhase++;
					}
					break;
				case 2:
					if ( mEnemyPos[ 2 ].y < 350 ){
						updateEnemy( 2 );
					}else{
						mPhase++;
					}
					break;
				case 3:
					if ( mEnemyPos[ 3 ].y < 320 ){
						updateEnemy( 3 );
					}else{
						mPhase++;
					}
					break;
				case 4:
					if ( mEnemyPos[ 4 ].y < 300 ){
						updateEnemy( 4 );
					}else{
						mPhase++;
					}
					break;
				case 5:
					if ( mEnemyPos[ 5 ].y < 280 ){
						updateEnemy( 5 );
					}else{
						mPhase++;
					}
					break;
				case 6:
					// ロゴを徐々に表示
					if( mLogoAlpha < 255 ){
						// Steps of 5 from 0 reach exactly 255 after 51 updates; the 52nd update
						// advances the phase.
						mLogoAlpha += 5;
					}else{
						mPhase++;
					}
					
					mLogoPaint.setAlpha(mLogoAlpha);
					break;
				case 7:
					// From y 800, 18 steps of 10 reach 620; the clamp keeps the end point at
					// exactly 620 even for a start that is not a multiple of 10.
					if( mAllyPos.y > 620){
						mAllyPos.y -= 10;
					}else{
						mAllyPos.y = 620;
						mPhase++;
					}
					mImgAlly.setPos( mAllyPos.x, mAllyPos.y );
					break;
				case 8:
					// Actロゴを徐々に表示
					if( mLogoAct2Alpha < 255 ){
						mLogoAct2Alpha += 5;
					}else{
						mPhase++;
					}
					
					mLogoAct2Paint.setAlpha(mLogoAct2Alpha);
					break;
				// Phase 9 and above change nothing, so the finished title holds still while frames
				// keep counting.
				default:
					break;
				}
				
				// フレーム
				mFrame++;
			}
		}
	}
	
	/**
	 * スレッドのメインループ
	 *
	 * 経過時間に応じて一定間隔でアニメーションを更新する
	 */
	@Override
	public void run(){
		// Set here, so updates begin as soon as the thread starts, without needing resumeThread.
		mIsActive = true;
		
		long nowTime;
		long spanTime;
		long lastUpdateTime = System.currentTimeMillis();
	
		while( true ){
			try{
				// An interrupt, from endThread, ends the loop.
				Thread.sleep( 10 );
			}catch( InterruptedException e ){
				// Returning on interrupt is the only way out of this loop.
				return;
			}
						
			if( mIsActive == false ){
				// Resetting the clock on every paused pass stops resume from replaying the paused
				// time as a burst of updates.
				lastUpdateTime = System.currentTimeMillis();
				continue;
			}
			
			nowTime = System.currentTimeMillis();
			
			spanTime = nowTime - lastUpdateTime;
			// Fixed 17 ms steps: with 40 ms elapsed, update runs twice and 6 ms carry into the
			// next pass.
			while( spanTime >= 17 ){
				spanTime -= 17;
		
				// 移動＋表示座標更新
				update();
			}
			
			// 余った時間は次回に持ち越す
			lastUpdateTime = nowTime - spanTime;
		}
	}
	
	/**
	 * スレッドの再開
	 */
	public void resumeThread(){
		mIsActive = true;
	}
	
	/**
	 * スレッドの一時停止
	 */
	public void pauseThread(){
		// Clearing the view flag too means update stays idle after resumeThread until setViewSize
		// runs again, which restarts from phase 0.
		mIsActive = false;

		//表示フラグをオフにする。
		mViewFlg = false;
	}
	
	/**
	 * スレッドの終了。画像を解放する。
	 */
	public void endThread(){
		// The loop ends before the images that update() moves are released.
		interrupt();
		try{
			// join waits for run to return; if the caller is itself interrupted, the trace is
			// printed and the images are still released.
			join();
		}catch( InterruptedException e ){
			e.printStackTrace();
		}
		// Each image is recycled and nulled, so a later call skips it.
		if(mImgBack != null){
			mImgBack.recycle();
			mImgBack = null;
		}
		if(mImgAlly != null){
			mImgAlly.recycle();
			mImgAlly = null;
		}
		if(mEnemy != null){
			for(int i = 0; i < 6; i++){
				mEnemy[ i ].recycle();
			}
			mEnemy = null;
		}
		if(mImgLogo != null){
			mImgLogo.recycle();
			mImgLogo = null;
		}
		
		if(mImgAct2Logo != null){
			mImgAct2Logo.recycle();
			mImgAct2Logo = null;
		}
		
		// Cleared last; the loop has already ended by this point.
		mIsActive = false;
	}
	
	/**
	 ************************************************************************
	 * @brief  指定された場所に指定されたサイズが存在するかしない
	 *         かを調べる。
	 *
	 * @param 	pos1  自分のPos
	 * @param   size1 自分のサイズ
	 * @param   pos2  指定のPos
	 * @param   size2 指定のサイズ
	 * @retval  boolean    true  存在する
	 *                     false 存在しない
	 ************************************************************************
	 */
	protected boolean hitCheckBox( Position pos1, Size size1,
			Position pos2, Size size2 ) {
		
		// 指定されたサイズが自分のPosとサイズに収まっているかを調べる
		
		if( ( pos1.x + size1.mWidth  >= pos2.x ) &&
			( pos1.x                 <= pos2.x + size2.mWidth ) &&
			( pos1.y + size1.mHeight >= pos2.y ) &&
			( pos1.y                 <= pos2.y + size2.mHeight )  ) {
			// 範囲内にある
			return true;
		} else {
			// 範囲内にない
			return false;
		}
	}
}
