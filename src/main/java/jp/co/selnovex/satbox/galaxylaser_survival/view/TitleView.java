/*
 * Renders the title screen on a SurfaceView from its own thread, drawing images that a TitleThread
 * holds. When the surface is created, the view records its bounds, passes them to the ChangeRate
 * singleton and to the TitleThread, starts a render thread and flags first-time setup. That thread
 * copies the image and paint references from the TitleThread on its first pass. It then repeatedly
 * locks the canvas and draws the background, six enemies, the ally and two logos while drawing is
 * enabled and the TitleThread is active. pauseDraw and resumeDraw toggle drawing, and clearing
 * mThread in surfaceDestroyed or finish ends the loop.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleThread;
import jp.co.selnovex.satbox.galaxylaser_survival.util.ChangeRate;
import jp.co.selnovex.satbox.galaxylaser_survival.util.ResizeImage;

public class TitleView extends SurfaceView implements Runnable, SurfaceHolder.Callback{
    private SurfaceHolder mHolder;
    /**
     * Declared volatile so the render thread sees the null or replacement thread written from
     * another thread and leaves its loop.
     */
    private volatile Thread mThread;

	/**
	 * Set by surfaceCreated; the render thread sees it, runs startInit once and clears it.
	 */
	private boolean     mInitFlg;
    /**
     * Drawing gate: false until startInit has copied the images, and again while pauseDraw is in
     * effect.
     */
    private boolean     mDrawFlg;
	private Rect        mViewSize;
	private TitleThread mUpdateThread; 

	private ResizeImage	mImgBack;
	private Paint		mLogoPaint;
	private Paint		mLogoAct2Paint;
	private	ResizeImage	mImgAlly;
	private ResizeImage	mImgLogo;
	private ResizeImage	mImgAct2Logo;
	private ResizeImage	mEnemy[];

	public TitleView(Context context, AttributeSet attrs, int defStyle, TitleThread _titleThread){
		super(context, attrs, defStyle);
		initialize(context, _titleThread);
	}

	public TitleView(Context context, AttributeSet attrs, TitleThread _titleThread){
		super(context, attrs);
		initialize(context, _titleThread);
	}

	public TitleView(Context context, TitleThread _titleThread){
		super(context);
		initialize(context, _titleThread);
	}
    
    private void initialize(Context context, TitleThread _titleThread){
    	mInitFlg   = false;
    	mDrawFlg   = false;
		mHolder    = getHolder();
		mHolder.addCallback(this);
		mHolder.setFixedSize(this.getWidth(), this.getHeight());
		mUpdateThread = _titleThread;
        setFocusable(true);
    }

	private void startInit(){
		// Only references are copied from the TitleThread's fields. Those fields must be filled
		// before this runs, since the draw loop calls them without null checks.
		mImgBack		= mUpdateThread.mImgBack;
		mImgAlly		= mUpdateThread.mImgAlly;
		mEnemy			= mUpdateThread.mEnemy;
		mImgLogo		= mUpdateThread.mImgLogo;
		mImgAct2Logo	= mUpdateThread.mImgAct2Logo;
		mLogoPaint		= mUpdateThread.mLogoPaint;
		mLogoAct2Paint	= mUpdateThread.mLogoAct2Paint;
		mDrawFlg		= true;
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,  int height) { 
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A size already given through setViewSize is kept; otherwise the view's current bounds
		// are used.
		if(mViewSize == null){
			mViewSize = new Rect( this.getLeft(), this.getTop(), this.getRight(), this.getBottom() );
		}
    	ChangeRate.getInstance( getContext() ).setViewSize( mViewSize );
    	mUpdateThread.setViewSize();
		// A new render thread starts for each created surface. The loop in run ends once mThread
		// becomes null in surfaceDestroyed or finish, or holds a newer thread.
		mThread = new Thread( this );
		mThread.start();
		mInitFlg   = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mThread = null;
	}
	
	@Override
	public synchronized boolean onTouchEvent( MotionEvent event ){
		boolean ret = false;
		
		// MotionEventを取得
		switch( event.getAction() ){
			case	MotionEvent.ACTION_DOWN:
			{
				ret = true;
				break;
			}

			default:
			{
				break;
			}
		}
		
		return ret;
	}

	@Override
	public void run() {
		Canvas canvas = null;

		while( mThread == Thread.currentThread() ){
			try{
				// First-time setup happens on the render thread, in the same pass that then draws.
				if( mInitFlg == true ){  
					startInit();
					mInitFlg   = false;
				}
				canvas = mHolder.lockCanvas();
				
				// The canvas is null once the surface has gone.
				if( (canvas != null)&&
					(mDrawFlg == true)&&
					(mUpdateThread.mIsActive == true) ){
					
					mImgBack.draw( canvas );
					// mEnemy needs at least six entries, since indices 0 to 5 are drawn.
					for( int idx = 0; idx < 6; idx++ ){
						mEnemy[idx].draw( canvas );
					}
					mImgAlly.draw(		canvas );
					mImgLogo.draw(		canvas, mLogoPaint );
					mImgAct2Logo.draw(	canvas, mLogoAct2Paint );
				}
			}finally{
				// Posting in finally hands the locked canvas back to the surface even if a draw
				// call throws.
				if( canvas != null ){
					mHolder.unlockCanvasAndPost( canvas );
				}
			}
		}
	}
	
	public  void finish(){
		if( mThread != null ){
			// Clearing mThread makes the running loop exit after its current pass; resumeDraw can
			// start a new one.
			mThread = null;	 
		}
		System.gc();
	}

	public Rect getViewSize() {
		// Returns the stored Rect itself, not a copy.
		return mViewSize;
	}

	public void setViewSize( Rect _viewSize ) {
		// The fields are copied into a new Rect, so later changes to the caller's Rect do not
		// reach this view.
		mViewSize = new Rect( _viewSize.left, _viewSize.top, _viewSize.right, _viewSize.bottom );
	}
	
	//=====================================================================================
	//機能	:矩形同士の衝突判定
	//		:	
	//引数  :int _x1,_y1;		1図形の座標
	//引数  :int int _x2,_y2;	2図形の座標
	//		:int _size_x1;	1図形のX軸サイズ
	//		:int _size_y1;	1図形のY軸サイズ
	//		:int _size_x2;	2図形のX軸サイズ
	//		:int _size_y2;	2図形のY軸サイズ
	//		:	
	//戻値	:衝突していればtrue
	//=====================================================================================
	boolean		hitCheckBox( int	_x1, 
							 int	_y1, 
							 int	_x2, 
							 int	_y2, 		
							 int	_size_x1, 
							 int	_size_y1,
							 int	_size_x2, 
							 int	_size_y2 )
	{
		// Edges that only touch count as a hit: a 10-wide box at x 0 and a box at x 10 give 0 + 10
		// >= 10 and 0 <= 10 + width, so the x test passes.
		return	(	((_x1+_size_x1) >= _x2)&&
					((_x1 <= _x2+_size_x2))&&
					((_y1+_size_y1) >= _y2)&&
					((_y1 <= _y2+_size_y2)) );
	}
	
	/**
	 * Publishes the view size to ChangeRate again before drawing resumes, and starts a render
	 * thread again if finish ended it.
	 */
	public void resumeDraw(){
		if(mViewSize == null){
			mViewSize = new Rect( this.getLeft(), this.getTop(), this.getRight(), this.getBottom() );
		}
    	ChangeRate.getInstance( getContext() ).setViewSize( mViewSize );
		mDrawFlg = true;
		if( mThread == null ){
			mThread = new Thread( this );
			mThread.start();
		}
	}
	
	public void pauseDraw(){
		// The render loop keeps running and locking the canvas but skips drawing while this is
		// false.
		mDrawFlg = false;  
	}
}
