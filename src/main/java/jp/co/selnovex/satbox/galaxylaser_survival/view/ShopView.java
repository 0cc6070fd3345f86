/*
 * Draws three stat rows for a character: laser, speed and guard icons down the left and, beside
 * each, an animated bar of segment images whose length comes from a per-character table. The first
 * onDraw after construction or setDispSize measures the view against a 480x352 design size and
 * builds every destination rect in pixels. Each draw then paints the icons, draws the gauge
 * segments that draw_count allows, and advances draw_count by one, so the bars grow one segment
 * per frame. setType picks the character and restarts that growth.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.View;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

public class ShopView 
extends View {

	public Rect	game_rect;

	/**
	 * Pixel-per-design-unit scale. It is static, so it is shared by all ShopView instances and is
	 * separate from SelectView's fields of the same name.
	 */
	public static float			re_size_width	= 0;
	public static float			re_size_height	= 0;

	/**
	 * Cleared by setDispSize; while it is false, the next onDraw rebuilds the scales and rects.
	 */
	private boolean					init_flg		= false;

			
	private int						DEF_WIDTH;
	private int						DEF_HEIGHT;
		  
    private Bitmap	bmp_laser ; //画像
    private Bitmap	bmp_guard ; //画像
    private Bitmap	bmp_speed ; //画像
    private Bitmap	bmp_gauge ; //画像
    
    /**
     * One source rect, sized from the laser bitmap, serves all three icons.
     */
    private Rect	state_src;
    private Rect	laser_dst;
    private Rect	guard_dst;
    private Rect	speed_dst;
    
    private Rect	gauge_src;
    private Rect	gauge_dst;
    
    private int		char_num;
    /**
     * Segment counts per row, set in stateDraw from char_num. They start at 0, so before any
     * matching char_num no segments are drawn.
     */
    private int		gauge_laser;
    private int		gauge_guard;
    private int		gauge_speed;

	private int						count;
	/**
	 * Index of the last segment allowed on screen; it rises by one per draw to a cap of 17.
	 */
	private int						draw_count;
    
	private BitmapFactory.Options	mOption;
	RedrawHandler handler; 

	public Resources r;
	SoundPool m_SndPool;


	public  ShopView(Context c){
		this(c, null);
		setFocusable(true);
	}
	
	public ShopView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public ShopView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		mOption = new BitmapFactory.Options();
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		handler	= new RedrawHandler( this, 30 );
		handler.start();

		// All four bitmaps are decoded once here with the 16-bit ARGB_4444 config and kept for the
		// life of the view.
		bmp_laser = BitmapFactory.decodeResource( context.getResources(), R.drawable.select_laser, mOption);
		bmp_guard = BitmapFactory.decodeResource( context.getResources(), R.drawable.select_guard, mOption);
		bmp_speed = BitmapFactory.decodeResource( context.getResources(), R.drawable.select_speed, mOption);
		bmp_gauge = BitmapFactory.decodeResource( context.getResources(), R.drawable.select_gauge_no, mOption);
		
		char_num=0;
		gauge_laser=0;
		gauge_guard=0;
		gauge_speed=0;

		count		= 0;
		draw_count	= 0;
	}

	/**
	 * Empty: sizing is done lazily in onDraw.
	 */
	@Override protected void onSizeChanged( int w, int h, int oldw, int oldh ) {

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if( init_flg == false )
		{
			// By the first draw the view has been laid out, so its width and height are real; with
			// a 960-pixel-wide view the width scale is 960 / 480 = 2.0.
			Rect view_size = new Rect( 0, 0, this.getWidth(), this.getHeight() );
			//初期位置設定
			DEF_WIDTH	= 480;
			DEF_HEIGHT	= 352;
			
			// re_size_width starts at 0 for the first ShopView, so that pass takes the else
			// branch.
			if( re_size_width >= view_size.right ){
				re_size_width = (float)DEF_WIDTH / (float)view_size.right;											//倍率
			}
			else{
				re_size_width = (float)view_size.right / (float)DEF_WIDTH;											//倍率
			}
			
			if( re_size_height >= view_size.bottom ){
				re_size_height = (float)DEF_HEIGHT / (float)view_size.bottom;											//倍率
			}
			else{
				re_size_height = (float)view_size.bottom / (float)DEF_HEIGHT;											//倍率
			}
			
			// The guard and speed icons are drawn through the laser bitmap's source rect, so all
			// three land in boxes of the same size.
			state_src	= new Rect( 0, 0, bmp_laser.getWidth(), bmp_laser.getHeight() );
			// Icons sit 20 design units from the left at heights 0, 110 and 220; at scale 2.0 the
			// laser icon starts at pixel x 40.
			laser_dst	= new Rect( (int)(re_size_width  *  20.0f),
									(int)(re_size_height *   0.0f),
									(int)(re_size_width  *  20.0f + state_src.right  * re_size_width ),
									(int)(re_size_height *   0.0f + state_src.bottom * re_size_height) );
			speed_dst	= new Rect( (int)(re_size_width  *  20.0f),
									(int)(re_size_height * 110.0f),
									(int)(re_size_width  *  20.0f + state_src.right  * re_size_width ),
									(int)(re_size_height * 110.0f + state_src.bottom * re_size_height) );
			guard_dst	= new Rect( (int)(re_size_width  *  20.0f),
									(int)(220.0f * re_size_height),
									(int)(re_size_width  *  20.0f + state_src.right  * re_size_width ),
									(int)(220.0f * re_size_height + state_src.bottom * re_size_height) );

			gauge_src	= new Rect( 0, 0, bmp_gauge.getWidth(), bmp_gauge.getHeight() );
			gauge_dst	= new Rect( 0, 0, 0, 0 );
		
			init_flg = true;
		}

		// Icons are drawn before the gauges on every frame.
		canvas.drawBitmap(bmp_laser, state_src, laser_dst, null);
		canvas.drawBitmap(bmp_guard, state_src, guard_dst, null);
		canvas.drawBitmap(bmp_speed, state_src, speed_dst, null);
		stateDraw( canvas );
		drawCount();
	}

	
	//----------------------------------------------------------
	// 　処理内容 :カウント操作
	//----------------------------------------------------------
	private void  drawCount()
	{
		count++;

		// count is at least 1 after the increment, so draw_count steps on every call until it
		// passes 16 and stops at 17.
		if( count >= 1 )
		{
			if( draw_count <= 16 )
			{
				draw_count++;
			}
			count=0;
		}
	}
	
	

	
	//----------------------------------------------------------
	// 　処理内容 :ステータス描画
	//----------------------------------------------------------
	private void stateDraw( final Canvas canvas )
	{
		
		// Only characters 0 to 3 have entries; any other char_num keeps the three counts from the
		// previous match.
		switch( char_num )
		{
			case	0:
			{
				gauge_laser = 10;
				gauge_speed = 12;
				gauge_guard = 10;
				break;
			}
			case	1:
			{
				gauge_laser = 6;
				gauge_speed = 16;
				gauge_guard = 14;
				break;
			}
			case	2:
			{
				gauge_laser = 14;
				gauge_speed = 6;
				gauge_guard = 8;
				break;
			}
			case	3:
			{
				gauge_laser = 12;
				gauge_speed = 16;
				gauge_guard = 14;
				break;
			}
			}
		

		// Laser segments start 120 design units from the left, 15 apart, at height 75; at scale
		// 2.0, segment 0 begins at x 240 and segment 1 at x 270.
		for( int idx = 0; idx < gauge_laser; idx++ )
		{
			// Only segments up to draw_count are drawn, so a 16-segment bar is complete once
			// draw_count reaches 15.
			if( idx<=draw_count )
			{
				gauge_dst.set( (int)((idx*15+120) * re_size_width),
							   (int)(  75.0f    * re_size_height),
							   (int)((idx*15+120) * re_size_width + gauge_src.right  * re_size_width),
							   (int)(  75.0f    * re_size_height + gauge_src.bottom * re_size_height) );
				canvas.drawBitmap(bmp_gauge, gauge_src, gauge_dst, null);
			}
		}

		// Speed row: same x spacing at height 180; the guard row below uses height 285.
		for( int idx = 0; idx < gauge_speed; idx++ )
		{
			if( idx<=draw_count )
			{
				gauge_dst.set( (int)((idx*15+120) * re_size_width),
							   (int)(  180.0f    * re_size_height),
							   (int)((idx*15+120) * re_size_width + gauge_src.right  * re_size_width),
							   (int)(  180.0f    * re_size_height + gauge_src.bottom * re_size_height) );
				canvas.drawBitmap(bmp_gauge, gauge_src, gauge_dst, null);
			}
		}

		for( int idx = 0; idx < gauge_guard; idx++ )
		{
			if( idx<=draw_count )
			{
				gauge_dst.set( (int)((idx*15+120) * re_size_width),
							   (int)(  285.0f    * re_size_height),
							   (int)((idx*15+120) * re_size_width + gauge_src.right  * re_size_width),
							   (int)(  285.0f    * re_size_height + gauge_src.bottom * re_size_height) );
				canvas.drawBitmap(bmp_gauge, gauge_src, gauge_dst, null);
			}
		}

	}

	//----------------------------------------------------------
	// 　処理内容 :キャラクター指定
	//----------------------------------------------------------
	public void setType( int _type )
	{//set character type
		// Zeroing both counters restarts all three bars from one segment on the next frame.
		char_num	= _type;
		count		= 0;
		draw_count	= 0;
	}

	/****************************************************/
	/*	画面サイズ指定									*/		
	/****************************************************/
	public void setDispSize(int disp_x, int disp_y){
		// The arguments are not used; only a re-measure on the next draw is requested.
		init_flg	= false;
	}
	
}
