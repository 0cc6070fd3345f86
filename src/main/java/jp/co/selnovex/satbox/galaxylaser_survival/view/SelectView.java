/*
 * Draws an animated gauge bar of repeated segment images for the character and status chosen by
 * setType. On the first onDraw after construction or setDispSize, the view measures itself and
 * derives scale factors against a 550x40 design size. Each later draw looks up the segment count
 * for the current character and status, draws the segments that the growing draw_count allows,
 * then advances draw_count. setType restarts that fill animation, and release frees the segment
 * bitmap.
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

public class SelectView
extends View {

	public Rect	game_rect;

	/**
	 * Scale factors from design units to pixels. They are static, so a value computed by one
	 * SelectView is seen, and used in the branch tests, by every other SelectView.
	 */
	public static float				re_size_width	= 0;
	public static float				re_size_height	= 0;

	/**
	 * False until onDraw has computed the scale factors and rects; setDispSize clears it to force
	 * that work again on the next draw.
	 */
	private boolean				init_flg		= false;

			
	private int		DEF_WIDTH;
	private int		DEF_HEIGHT;
		  
    private Bitmap	bmp_gauge ; //画像
    
    private Rect	gauge_src;
    private Rect	gauge_dst;
    
    private int		char_num;
    /**
     * Picks one of three gauge values per character in stateDraw; values outside 0 to 2 leave
     * gauge_num as it was.
     */
    private int		status;
    
    /**
     * Segment count of the bar, kept between draws, so a char_num or status with no table entry
     * reuses the previous count, which is 0 before any match.
     */
    private int		gauge_num;

	private int						count;
	/**
	 * Highest segment index allowed on screen; it climbs by one per draw up to 17, which animates
	 * the bar filling.
	 */
	private int						draw_count;
    
	/**
	 * Decode options for the bitmap load; ARGB_4444 stores 16 bits per pixel, half of ARGB_8888.
	 */
	private BitmapFactory.Options	mOption;
	RedrawHandler handler; 

	public Resources r;
	SoundPool m_SndPool;


	public  SelectView(Context c){
		this(c, null);
		// Only the one-argument constructor sets focusability; the other two constructors leave
		// the default.
		setFocusable(true);
	}
	
	public SelectView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public SelectView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);

		mOption = new BitmapFactory.Options();
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		handler	= new RedrawHandler( this, 30 );
		handler.start();
		
		bmp_gauge = BitmapFactory.decodeResource( context.getResources(), R.drawable.select_gauge_no, mOption);
		
		char_num=0;
		status=0;
		
		gauge_num=0;
		
		count		= 0;
		draw_count	= 0;
	}

	/**
	 * Left empty: sizes are read in onDraw instead, and setDispSize is what triggers a recompute.
	 */
	@Override protected void onSizeChanged( int w, int h, int oldw, int oldh ) {

	}
    

	@Override
	protected void onDraw(Canvas canvas) {
		// By the first draw the view has been laid out, so getWidth and getHeight give its real
		// size here.
		if( init_flg == false )
		{
			Rect view_size = new Rect( 0, 0, this.getWidth(), this.getHeight() );
			//初期位置設定
			DEF_WIDTH	= 550;
			DEF_HEIGHT	= 40;
			
			// re_size_width is static and shared by every SelectView. It starts at 0, so the first
			// pass takes the else branch: a view width of 1100 gives 1100 / 550 = 2.0.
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


			// The source rect covers the whole segment bitmap; gauge_dst is reset with set for
			// each segment rather than allocated on every draw.
			gauge_src	= new Rect( 0, 0, bmp_gauge.getWidth(), bmp_gauge.getHeight() );
			gauge_dst	= new Rect( 0, 0, 0, 0 );
		
			init_flg = true;
		}
		// Drawing uses draw_count before it advances, so the first frame after setType shows only
		// segment 0.
		stateDraw( canvas );
		drawCount();
	}
	
	//----------------------------------------------------------
	// 　処理内容 :カウント操作
	//----------------------------------------------------------
	private void  drawCount( )
	{
		count++;

		// count was just raised to at least 1, so this branch runs on every call: draw_count rises
		// once per draw until it reaches 17, then holds.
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
		// Table of segment counts by character 0 to 7 and status 0 to 2; for example char_num 1
		// with status 1 gives 16 segments, and char_num 7 with status 0 gives 18.
		switch( char_num )
		{
			case	0:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 10;
						break;
					}
					case	1:
					{
						gauge_num = 12;
						break;
					}
					case	2:
					{
						gauge_num = 10;
						break;
					}
					default:
						break;
				}
				break;
			}

			case	1:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 6;
						break;
					}
					case	1:
					{
						gauge_num = 16;
						break;
					}
					case	2:
					{
						gauge_num = 14;
						break;
					}
					default:
						break;
				}
				break;
			}

			case	2:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 14;
						break;
					}
					case	1:
					{
						gauge_num = 6;
						break;
					}
					case	2:
					{
						gauge_num = 8;
						break;
					}
					default:
						break;
				}
				break;
			}

			case	3:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 14;
						break;
					}
					case	1:
					{
						gauge_num = 9;
						break;
					}
					case	2:
					{
						gauge_num = 10;
						break;
					}
					default:
						break;
				}
				break;
			}

			case	4:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 13;
						break;
					}
					case	1:
					{
						gauge_num = 15;
						break;
					}
					case	2:
					{
						gauge_num = 12;
						break;
					}
					default:
						break;
				}
				break;
			}
			
			case	5:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 14;
						break;
					}
					case	1:
					{
						gauge_num = 16;
						break;
					}
					case	2:
					{
						gauge_num = 12;
						break;
					}
					default:
						break;
				}
				break;
			}

			case	6:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 16;
						break;
					}
					case	1:
					{
						gauge_num = 16;
						break;
					}
					case	2:
					{
						gauge_num = 15;
						break;
					}
					default:
						break;
				}
				break;
			}
			
			case	7:
			{
				switch( status )
				{
					case	0:
					{
						gauge_num = 18;
						break;
					}
					case	1:
					{
						gauge_num = 16;
						break;
					}
					case	2:
					{
						gauge_num = 15;
						break;
					}
					default:
						break;
				}
				break;
			}
		}
		
		//スケール設定
		for( int idx = 0; idx < gauge_num; idx++ )
		{
			// Segments beyond draw_count are skipped; with draw_count capped at 17, even the
			// longest bar of 18 shows all of its segments, indices 0 to 17.
			if( idx<=draw_count )
			{
				// Segments sit 15 design units apart from the left edge at top 0: with
				// re_size_width 2.0, segment 3 spans x 90 to 90 plus twice the bitmap width.
				gauge_dst.set( (int)((idx*15+0) * re_size_width),
							   (int)(   0.0f    * re_size_height),
							   (int)((idx*15+0) * re_size_width + gauge_src.right  * re_size_width),
							   (int)(   0.0f    * re_size_height + gauge_src.bottom * re_size_height) );
				canvas.drawBitmap(bmp_gauge, gauge_src, gauge_dst, null);
			}
		}
	}

	//----------------------------------------------------------
	// 　処理内容 :キャラクター指定
	//----------------------------------------------------------
	public void		setType( int	_type,
							 int	_status )
	{
		// Resetting both counters restarts the fill from a single segment on the next draw.
		char_num	= _type;
		status		= _status;
		count		= 0;
		draw_count	= 0;
	}

	/****************************************************/
	/*	画面サイズ指定									*/		
	/****************************************************/
	public void setDispSize(int disp_x, int disp_y){
		// The arguments are ignored; clearing init_flg makes the next onDraw measure the view and
		// recompute scales and rects.
		init_flg	= false;
	}

    /**
     * 終了処理
     */
    public void release() {
    	// The null check makes a second call do nothing; recycle frees the bitmap's pixel memory.
    	if(bmp_gauge != null) {
    		bmp_gauge.recycle();
    		bmp_gauge = null;
    	}
    }
}
