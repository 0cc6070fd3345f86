/*
 * Lets the player pick an ally craft from a horizontal gallery, showing stats for the focused
 * craft, the stored point total and a blinking arrow hint. Crafts at positions 3–7 can be locked
 * by flags read from PreferencesManager. Clicking a locked craft with enough points spends them,
 * swaps its picture and saves the flags. Clicking an open craft sends its number, the stage and
 * the nightmare flag to AllyCustom and finishes. A Handler repeats the arrow animation every 300
 * ms until a selection is made or the screen is destroyed, and onDestroy saves the locks and frees
 * the views and bitmaps.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.tapjoy.TapjoyConnect;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.CustomGallery;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.view.SelectView;

/**
 * Handles gallery clicks itself; the gallery's selection listener is an anonymous class set up in
 * onCreate.
 */
public class AllySelect extends BaseActivity implements AdapterView.OnItemClickListener {
	
	public static final String AD_POINT_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_POINT_KEY";
	public static final String PREF_KEY = "jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY";

	
	public static final String CHAR_4_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_4_LOCK";
	public static final String CHAR_5_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_5_LOCK";
	public static final String CHAR_6_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_6_LOCK";
	public static final String CHAR_7_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_7_LOCK";
	public static final String CHAR_8_LOCK = "jp.co.selnovex.satbox.galaxylaser_vsboss.CHAR_8_LOCK";


	/** 機体選択画面間隔の調整 */
	private static final int DIP_SPACE = 2;

	/** 機体選択画面間隔の調整 */
	private int _gallery_space;

	/** ギャラリー */
	private CustomGallery _gallery;

	/** ギャラリーへセットするadapter */
	private AllySelectAdapter _adapter;

	/**
	 * Stage number from the starting intent, 1 when absent, passed unchanged to AllyCustom.
	 */
	private int _stage;

	/**
	 * Read from the intent and handed to the adapter constructor; it is not sent on with the
	 * selection.
	 */
	private boolean _select_night;
	private boolean _nightmare;

	/**
	 * Digit views from the ones place upward; setNowPoint writes the lowest digit into index 0, so
	 * this order must match that.
	 */
	private int[] NOW_POINT_LAYOUT = {
			R.id.point_num_1,
			R.id.point_num_10,
			R.id.point_num_100,
			R.id.point_num_1000,
			R.id.point_num_10000,
	};
	private ImageView[] mNowPointView;


	/** クリック判定 */
	private boolean _clickFlag = false;

	
	/**
	 * Offer-wall button; its image switches to the pressed variant on tap and back in onResume.
	 */
	private Button mBtnMoreCoin;

    
	/**
	 * Point prices for crafts 4–8, shown at gallery positions 3–7; onItemClick subtracts the
	 * matching price once, at unlock time.
	 */
	private static final int CHAR_4_UNLOCK_POINT 	= 8000;
	private static final int CHAR_5_UNLOCK_POINT 	= 10000;
	private static final int CHAR_6_UNLOCK_POINT 	= 15000;
	private static final int CHAR_7_UNLOCK_POINT 	= 20000;
	private static final int CHAR_8_UNLOCK_POINT 	= 40000;
	
	// 機体選択位置
	private static final int POSITION_DEFENS	= 0;
	/**
	 * Gallery positions 0 and 1 show these two crafts in swapped order; onItemClick swaps them
	 * back into the craft number it sends.
	 */
	private static final int POSITION_NORMAL	= 1;
	
    /**
     * True while the craft is still locked, mirroring stored flags BuyAlly1–5 where true means
     * locked; cleared on unlock and written back by charLockSave.
     */
    private boolean mCharNo4Lock;
    private boolean mCharNo5Lock;
    private boolean mCharNo6Lock;
    private boolean mCharNo7Lock;
    private boolean mCharNo8Lock;
    
    /**
     * Set when a selection is made; it stops the arrow animation from rescheduling itself.
     * onDestroy removes the next step for the other ways out.
     */
    private boolean mFinishFlg;
    /**
     * Arrow step counter, advanced once per handler tick through 1, 2, 3, 4 and back to 0.
     */
    private int mAnimNo;
    /**
     * Filled in reverse of the layout ids, so index 0 holds arrow3 and index 2 holds arrow1.
     */
    private ImageView[] mArrow;
    
    /**
     * Connectivity is sampled once in onCreate; onResume starts its thread only when this was
     * true.
     */
    private boolean mNetConnectFlg;
    /**
     * Set when the offer wall opens so that repeated taps do nothing; cleared in onResume and by
     * HomeReceiver.
     */
    private boolean mAdClickFlg;
    private HomeReceiver mHomeReceiver;
  //ホーム画面に戻った時のイベント受け取り--------------------------------------------
    public class HomeReceiver extends BroadcastReceiver {
   		/**
   		 * The system sends this broadcast when it closes its dialogs, for example on a Home press,
   		 * so clearing the guard lets the offers be opened again.
   		 */
   		@Override
   		public void onReceive(Context context, Intent intent) {
   			mAdClickFlg = false;
   		}
   	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);
		// システムダイアログが閉じられた通知の受信登録
		mHomeReceiver = new HomeReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired, because
		// unregistering a receiver that was never registered throws.
		IntentFilter intFil =  new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
		registerReceiver(mHomeReceiver, intFil);

        // A true result from getBuyAlly means the craft is still locked; keys 1–5 belong to crafts
        // 4–8.
        mCharNo4Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly1");
        mCharNo5Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly2");
        mCharNo6Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly3");
        mCharNo7Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly4");
        mCharNo8Lock = PreferencesManager.getInstance(getApplicationContext()).getBuyAlly("BuyAlly5");

		
		mArrow = new ImageView[3];
		mArrow[0] = (ImageView)findViewById( R.id.arrow3 );
		mArrow[1] = (ImageView)findViewById( R.id.arrow2 );
		mArrow[2] = (ImageView)findViewById( R.id.arrow1 );
		// Starts the arrow loop; each tick reposts itself after 300 ms until mFinishFlg is set.
		mHandler.sendEmptyMessage(0);
        Intent intent = getIntent();
        _stage = intent.getIntExtra("Stage", 1);
        _select_night = intent.getBooleanExtra("SELECT_NIGHTMARE", false);
        _nightmare = intent.getBooleanExtra("NightMare", false);

		// Makes the hardware volume keys adjust music volume while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);


		// ギャラリーの設定
		_gallery = (CustomGallery) findViewById(R.id.Gallery);
		// Example: at density 1.5, 2 × 1.5 + 0.5 = 3.5, which truncates to 3 px of spacing; the
		// +0.5 rounds to the nearest pixel.
		final float scale = getResources().getDisplayMetrics().density;
		_gallery_space		= (int) (DIP_SPACE * scale + 0.5f);
		_gallery.setSpacing(_gallery_space);
		// The adapter decodes every craft picture in its constructor, so this is the costly step
		// of onCreate.
		_adapter = new AllySelectAdapter(this,_select_night,_nightmare);
		_gallery.setAdapter(_adapter);
		_gallery.setOnItemClickListener(this);
		_gallery
				.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					/**
					 * ステータスバーの情報を表示する
					 * 
					 * @param parent
					 *            コントロール
					 * @param view
					 *            ビュー
					 * @param position
					 *            選択番号
					 * @param id
					 *            選択ID
					 */
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						((SelectView) findViewById(R.id.select_view))
								.setType(position,0);
					((SelectView) findViewById(R.id.select_view_speed))
					.setType(position,1);
					((SelectView) findViewById(R.id.select_view_guard))
					.setType(position,2);
					}

					/**
					 * 選択なしの時はロック画像を表示する
					 * 
					 * @param parent
					 *            コントロール
					 */
					public void onNothingSelected(AdapterView<?> parent) {
						// With nothing focused, only the lock image is shown; the three stat views
						// keep whatever they last displayed.
						ImageView img_lock = (ImageView) findViewById(R.id.select_lock);
						img_lock.setVisibility(View.VISIBLE);
					}
				});

		mNetConnectFlg = isConnected(this);
		mBtnMoreCoin = (Button) findViewById(R.id.tapJoy);
 		 // Must run before the click handler calls getTapjoyConnectInstance, which depends on this
 		 // connection request.
 		 TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
            mBtnMoreCoin.setOnClickListener(new View.OnClickListener() {
    			// Synchronized together with the flag so that a double tap opens the offer wall
    			// only once; the pressed image stays until onResume restores it.
    			public synchronized void onClick(View v) {
    				if( mAdClickFlg == false){

    			    	mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point_r);
    					mAdClickFlg = true;
        				TapjoyConnect.getTapjoyConnectInstance().showOffers();
    				}

    			}
    		});
        
	}

	/**
	 * The digit views are looked up on every start and the total is redrawn, so points earned
	 * elsewhere show when the screen returns; setNowPoint needs this array filled first.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		mNowPointView = new ImageView[5];
		for (int i=0; i<mNowPointView.length; ++i) {
			mNowPointView[i] = (ImageView)findViewById(NOW_POINT_LAYOUT[i]);
		}
		setNowPoint();
	}

	

	private void lockPointSet(int char_no) {
		switch(char_no) {
		case 4:
			break;
		case 5:
			break;
		case 6:
			break;
		case 7:
			break;
		case 8:
			break;
		}
	}
	/**
	 * Each tick advances mAnimNo and redraws. Steps 0–2 make that arrow visible without hiding the
	 * others, so the arrows build up; step 3 matches no arrow and holds the picture; step 4 hides
	 * all three. After onCreate the sequence is index 1, index 2, hold, clear, then 0, 1, 2, hold,
	 * clear, with 300 ms between steps.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 矢印の点滅アニメーション（4の時は全て非表示）
			if (mAnimNo++ >= 4) {
				mAnimNo = 0;
			}
			if (mAnimNo != 4) {
				for (int i=0; i<mArrow.length; ++i) {
					if (i == mAnimNo) {
						mArrow[i].setVisibility(View.VISIBLE);
					}
				}
			} else {
				for (int i=0; i<mArrow.length; ++i) {
					mArrow[i].setVisibility(View.INVISIBLE);
				}
			}
			// Once a selection sets mFinishFlg, no further tick is queued.
			if (!mFinishFlg) {
				mHandler.sendEmptyMessageDelayed(0, 300);
			}
		}
	};
	
	/**
	 * All digits are hidden first so a shorter total leaves no old high digits showing. Example:
	 * 8350 has 4 digits, so views 0–3 get 0, 5, 3, 8 and view 4 stays hidden; a total above 99999
	 * shows only its five lowest digits.
	 */
	private void setNowPoint() {
		for (int i=0; i<mNowPointView.length; ++i) {
			mNowPointView[i].setVisibility(View.INVISIBLE);
		}
		
		int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();
		int viewPos = Math.min(Integer.toString(point).length(), mNowPointView.length);
		for (int i=0; i<viewPos; ++i) {
			
			switch(point % 10) {
			case 0:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num0);
				break;
			case 1:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num1);
				break;
			case 2:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num2);
				break;
			case 3:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num3);
				break;
			case 4:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num4);
				break;
			case 5:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num5);
				break;
			case 6:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num6);
				break;
			case 7:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num7);
				break;
			case 8:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num8);
				break;
			case 9:
				mNowPointView[i].setBackgroundResource(R.drawable.select_num9);
				break;
			}
			
			mNowPointView[i].setVisibility(View.VISIBLE);
			point /= 10;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to TitleActivity and consumes the key; every other key gets the default
		// handling.
		boolean flg = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent;
			intent = new Intent(this, TitleActivity.class);
			startActivity(intent);
			finish();
		} else {
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restores the normal offer-button image after any pressed state, and lets it be pressed
		// again.
		mBtnMoreCoin.setBackgroundResource(R.drawable.btn_get_the_point);
		mAdClickFlg = false;
		if (mNetConnectFlg) {
			Thread updatePointThread = new Thread(new Runnable() {
				public void run() {
				}
	        });
	        updatePointThread.start();
		}
	}
	
	@Override
    protected void onPause() {
		// Music stops whenever the screen leaves the foreground, including when the offer wall
		// opens.
		super.onPause();
        // BGM停止
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();
    }
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// The arrow animation ends with the screen, however it was left.
		mHandler.removeMessages(0);
		unregisterReceiver(mHomeReceiver);//受信の解除
		// The three stat views are released before the adapter frees the shared bitmaps at the
		// end.
		SelectView sv_laser = (SelectView) findViewById(R.id.select_view);
		sv_laser.release();
		SelectView sv_speed = (SelectView) findViewById(R.id.select_view_speed);
		sv_speed.release();
		SelectView sv_guard = (SelectView) findViewById(R.id.select_view_guard);
		sv_guard.release();
        // ロック状態の保存
        charLockSave();
        // ビットマップ解放
        _adapter.recycle();
    }
	
	
	/**
	 * Writes the five lock flags back under the same keys onCreate read; runs after each unlock
	 * and again in onDestroy.
	 */
	private void charLockSave() {
		PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly1", mCharNo4Lock);
        PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly2", mCharNo5Lock);
        PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly3", mCharNo6Lock);
        PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly4", mCharNo7Lock);
        PreferencesManager.getInstance(getApplicationContext()).setBuyAlly("BuyAlly5", mCharNo8Lock);
	}

	/**
	 * クリック時の処理
	 */
	public synchronized void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {

		// 一度クリックしたら2回はさせない
		if (_clickFlag == false) {
			// Points are read fresh on each click. Only positions 3–7 can be locked. A locked
			// craft either spends its price or shows a failure toast, and both paths return
			// without setting _clickFlag or leaving, so a later click picks the now-unlocked
			// craft. Example: clicking craft 4 with 9000 points leaves 1000.
			int point = PreferencesManager.getInstance(getApplicationContext()).getPoint();
			switch(position) {
			case POSITION_DEFENS:
				break;
			case POSITION_NORMAL:
				break;
			case 3:
				if (mCharNo4Lock == true) {
					if (point >= CHAR_4_UNLOCK_POINT) {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();
						mCharNo4Lock = false;
						point -= CHAR_4_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						// The clicked view is the ImageView the adapter built; it switches to
						// unlocked picture position−3, which is 0 for position 3.
						ImageView imgview = (ImageView)view;
						imgview.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();
						return;
					} else {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			case 4:
				if (mCharNo5Lock == true) {
					if (point >= CHAR_5_UNLOCK_POINT) {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();
						mCharNo5Lock = false;
						point -= CHAR_5_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView imgview = (ImageView)view;
						imgview.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();
						return;
					} else {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			case 5:
				if (mCharNo6Lock == true) {
					if (point >= CHAR_6_UNLOCK_POINT) {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();
						mCharNo6Lock = false;
						point -= CHAR_6_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView imgview = (ImageView)view;
						imgview.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();
						return;
					} else {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			case 6:
				if (mCharNo7Lock == true) {
					if (point >= CHAR_7_UNLOCK_POINT) {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();
						mCharNo7Lock = false;
						point -= CHAR_7_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView imgview = (ImageView)view;
						imgview.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();
						return;
					} else {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			case 7:
				if (mCharNo8Lock == true) {
					if (point >= CHAR_8_UNLOCK_POINT) {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_ok), Toast.LENGTH_SHORT).show();
						mCharNo8Lock = false;
						point -= CHAR_8_UNLOCK_POINT;
						PreferencesManager.getInstance(getApplicationContext()).setPoint(point);
						setNowPoint();
						ImageView imgview = (ImageView)view;
						imgview.setImageBitmap(_adapter.getImageComp(position-3));
						charLockSave();
						return;
					} else {
						Toast.makeText(this, getResources().getString(R.string.unlock_point_failure), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				break;
			}
			
			// Reached only for an open craft; from here on, further clicks are ignored.
			_clickFlag = true;
			// Example: position 0 sends CharNo 1 and position 1 sends 0; positions 2–7 are sent
			// unchanged.
			int _charno = position;
			// 先頭2機体は表示順と機体番号が入れ替わっている
			if( position == POSITION_DEFENS ){
				_charno = POSITION_NORMAL;
			}
			else if (position == POSITION_NORMAL){
				_charno = POSITION_DEFENS;
			}
			
			// クリック音
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			
			// 機種カスタムの機体選択画面への移動処理
			try {
				Intent intent;
				intent = new Intent(getApplicationContext(),
			    		    AllyCustom.class);
		        // Needed because the activity is started from the application context rather than
		        // from this activity.
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("CharNo", _charno);
				intent.putExtra("Stage", _stage);
				intent.putExtra("NightMare", _nightmare);
				startActivity(intent);
			}
			// 例外の場合はトースト表示
			catch (Exception e) {
				Toast.makeText(getApplicationContext(),"EmMax_Nightmarerror",Toast.LENGTH_LONG).show();
			}
			// Stops the arrow handler from queuing again before the screen finishes.
			mFinishFlg = true;
			finish();
		}
	}

	

	/**
	 * メニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		getMenuInflater().inflate(R.menu.menu, menu);

		// メニューのインスタンスを取得
		MenuItem item_se = menu.findItem(R.id.se_setting);
		// The icons reflect the stored settings; BGM uses the same on/off images as SE.
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

		// BGM状態のアイコンを取得
		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()) {
			item_bgm.setIcon(R.drawable.se_on);
		}
		else item_bgm.setIcon(R.drawable.se_off);

		// SE状態のアイコンを取得
		if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()) {
			item_se.setIcon(R.drawable.se_on);
		}
		else item_se.setIcon(R.drawable.se_off);

		return true;

	}

	/**
	 * オプションメニュー選択時の処理
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// The value returned by setSE or setBgm picks the icon; every item, known or not, is
		// reported as handled.
		switch (item.getItemId()){

		case R.id.se_setting:
			// SEの設定を行う
			if(setSE()) {
				item.setIcon(R.drawable.se_on);
			}
			else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		case R.id.bgm_setting:
			// BGMの設定を行う
			if(setBgm()) {
				item.setIcon(R.drawable.se_on);
			}
			else {
				item.setIcon(R.drawable.se_off);
			}
			break;

		case R.id.about:
			// aboutを呼び出す
			goAboutPage();
			break;
			
		case R.id.applink:
            //アプリリンク
            moreApplicationLink();
        break;


		case R.id.satbox:
			// 公式サイトを呼び出す
			goHomePage();
			break;

		case R.id.finish:
			// 終了の処理開始
			
			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			// Goes back to TitleActivity with a click sound, like the Back key does.
			Intent intent;
			intent = new Intent(this, TitleActivity.class);
			startActivity(intent);
			// このアクティビティを終了させる
			finish();

			break;

		default:
			break;
		}

		return true;
	}


	// ネットワーク接続チェック
	public static boolean isConnected(Context context) {
		//　ConnectivityManagerクラスのオブジェクトを取得
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//　NetworkInfo(アクティブネットワーク情報)クラスのオブジェクトを取得
		NetworkInfo ni = cm.getActiveNetworkInfo();
		//　ネットワーク接続チェック
		return ni != null ? (cm.getActiveNetworkInfo().isConnected()) : false;
	}
}
