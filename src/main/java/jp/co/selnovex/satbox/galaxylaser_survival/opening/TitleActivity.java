/*
 * Title screen: a TitleView drawn by a TitleThread fills the window, and onStart lays the start,
 * ranking, SatBox and Twitter buttons over it. Start pauses the animation, then either asks for
 * normal or nightmare mode in a dialog, when the stored nightmare flag is set, or calls startGame
 * directly. startGame opens StageSelect once a stage above 1 has been reached, or AllySelect
 * otherwise; onActivityResult passes a chosen stage on to AllySelect and raises the stored best
 * stage after a game. The options menu toggles BGM and SE and opens links. Tapjoy point updates
 * are added to the stored coin count and announced through mDispCoinHandler.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.galaxylaser_survival.MyScore;
import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.view.TitleView;

/**
 * The Tapjoy notifier interfaces let this activity receive the balance, spend and award callbacks;
 * of these, only getUpdatePoints does any work.
 */
public class TitleActivity extends BaseActivity implements TapjoyNotifier,TapjoySpendPointsNotifier,TapjoyAwardPointsNotifier{

    //ステージセレクト遷移用定数
    private static final int STAGE_SELECT = 0;
    //ゲーム画面遷移用定数
    private static final int GAME = 1;

    //スレッド定義
    private TitleThread mThread;
    //タイトル画面用Viewクラス
    private TitleView mView;
    //ステージセレクトのフラグ
    private boolean mNightmareFlag;

    /**
     * Copy of the stored nightmare flag, taken only when start is pressed while it is set, and
     * sent on as SELECT_NIGHTMARE; mNightmareFlag instead holds the mode picked in the dialog.
     */
    private boolean mAllyNight;
    //最大ステージ数を保存
    private int mMax_Normal;
    //最大ナイトメアステージ数を保存
    private int mMax_Nightmare;

    //広告コイン表示用
    private static int mImagenationCoin = 0;

    //衛星放送画像表示
    private ImageButton mSatBoxButton;
    //ゲームスタート
    private ImageButton mStartButton;
    //ランキング
    private ImageButton mRankButton;
    //Twitter用ボタン
    private ImageButton mTwitterButton;

    /**
     * The view receives the thread before the thread is started, so the thread is running by the
     * time the view is shown.
     */
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //スレッドを作成
        mThread = new TitleThread(this);
        //自作のViewを作成
        //この時にスレッドを渡す
        mView = new TitleView(this,mThread);

        //このAvtivityの「ContentView」として「mView」を追加
        setContentView(mView);

        //スレッドの動作開始指定
        mThread.start();

        // Must come before onStart, which fetches the connect instance to ask for the point
        // balance.
        TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

        //フラグの初期化
        mNightmareFlag = false;
        mAllyNight = false;
        // 最大ステージ数(シェアードに保存されているかも)を取得する。
        mMax_Normal = PreferencesManager.getInstance(this).getMaxStage();
        // Cached maxima; startGame reloads them and onActivityResult compares the latest stage
        // against them.
        mMax_Nightmare = PreferencesManager.getInstance(this).getMaxStageNightmare();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Asked on every start; the answer comes back to getUpdatePoints with this activity as
        // notifier.
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
		/** BGMの開始---BGMはloopをtrueにしている。 */
        MusicManager.getInstance(getApplication().getApplicationContext()).play(R.raw.title_bgm, true);
        // The buttons are built on the first start only; a later start finds them in place.
        if (mStartButton != null) {
            return;
        }
        /** レイアウトの設定 */
        ViewGroup.LayoutParams fill_param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
        // Sizes below are in scaled pixels: at scaledDensity 2.0 the SatBox button is 80×50 →
        // 160×100 px with margins 20 and 10.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //衛星放送のボタン設定
        LinearLayout satlogo_ll = new LinearLayout(this);
        // Each button sits in its own full-window layout, and its gravity pins it to a corner or
        // the centre.
        satlogo_ll.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        mSatBoxButton = new ImageButton(this);
        mSatBoxButton.setBackgroundResource(R.drawable.pc_satbox);
        LinearLayout.LayoutParams satparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        satparams.width = (int)(80 * metrics.scaledDensity);
        satparams.height = (int)(50 * metrics.scaledDensity);
        satparams.setMargins(0,0,(int)(10 * metrics.scaledDensity),(int)(5 * metrics.scaledDensity));
        satlogo_ll.addView(mSatBoxButton,satparams);

        //twitterボタン設定
        LinearLayout twitter_ll = new LinearLayout(this);
        twitter_ll.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        LinearLayout.LayoutParams twitter_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        twitter_param.width = (int)(50 * metrics.scaledDensity);
        twitter_param.height = (int)(50 * metrics.scaledDensity);
        twitter_param.setMargins((int)(10 * metrics.scaledDensity),0,0,(int)(5 * metrics.scaledDensity));
        mTwitterButton = new ImageButton(this);
        mTwitterButton.setBackgroundResource(R.drawable.title_twitter_button_);
        twitter_ll.addView(mTwitterButton,twitter_param);

        //ボタンの設定(ゲームスタート)
        LinearLayout button_ll = new LinearLayout(this);
        button_ll.setGravity(Gravity.CENTER);
        button_ll.setOrientation(LinearLayout.VERTICAL);

        // The two empty Views pad the column above and below the buttons; the four weights divide
        // the column's height among them.
        LinearLayout.LayoutParams start_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams rank_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams top_space_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams bottom_space_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
        View top_space = new View(this);
        View bottom_space = new View(this);
        // Both buttons are 230 scaled pixels wide, e.g. 345 px at scaledDensity 1.5.
        start_param.width = (int)(230 * metrics.scaledDensity);
        rank_param.width = (int)(230 * metrics.scaledDensity);
        top_space_param.weight = 0.65f;
        start_param.weight = 1.6f;
        rank_param.weight = 1.6f;
        bottom_space_param.weight = 1.35f;

        mStartButton = new ImageButton(this);
        mStartButton.setBackgroundResource(R.drawable.title_start_button);
        mRankButton = new ImageButton(this);
        mRankButton.setBackgroundResource(R.drawable.title_rank_button);

        button_ll.addView(top_space,top_space_param);
        button_ll.addView(mStartButton,start_param);
        button_ll.addView(mRankButton,rank_param);
        button_ll.addView(bottom_space,bottom_space_param);

        //追加
        addContentView(satlogo_ll, fill_param);
        addContentView(twitter_ll, fill_param );
        // Each addContentView places one full-window layer over mView, with later layers on top.
        addContentView(button_ll, fill_param);

        //スタートボタンについて
        mStartButton.setOnClickListener(new View.OnClickListener() {
			/**ボタンを押された場合*/
			@Override
			public void onClick(View v) {
                // スレッドを一時停止する。
                mView.pauseDraw();
                mView.finish();
                // Drawing and the thread stop before a dialog or the next screen appears; the
                // dialog's cancel listener and a canceled StageSelect turn the thread back on.
                // Without the stored nightmare flag, startGame runs with mNightmareFlag as it
                // stands, which is false unless the dialog set it earlier.
                mThread.pauseThread();
                //SEを鳴らす
                EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
                //ナイトメア選択以外はダイアログなしでそのままstartGameでステージセレクトかキャラ選択にします。
                if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getNightMareFlag()) {
                    //ナイトメアのフラグを保持
                    mAllyNight = PreferencesManager.getInstance(getApplication().getApplicationContext()).getNightMareFlag();
                	//ノーマルとナイトメア選択ダイアログ
                	showSelectDialog();
                } else {
                    //ゲーム開始
                    startGame();
                }
			}
		});

        //衛生放送へのボタン設定
        mSatBoxButton.setOnClickListener(new View.OnClickListener() {
			/**ボタンを押した場合*/
			@Override
			public void onClick(View v) {
				// Same action as the applink menu item.
				moreApplicationLink();
			}
		});

        //ランキングボタンについて
        mRankButton.setOnClickListener(new View.OnClickListener() {
			/**ボタンを押された場合*/
			@Override
			public void onClick(View v) {
                // スレッドを一時停止する。
                mView.pauseDraw();
                mView.finish();
                mThread.pauseThread();
                //SEを鳴らす
                EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
                Intent intent = new Intent(TitleActivity.this, MyScore.class);
                startActivity(intent);
                // The title finishes, so leaving MyScore does not lead back to this instance.
                finish();
            }
		});

        //twitterボタンについて
        mTwitterButton.setOnClickListener(new View.OnClickListener() {
			/**ボタンを押された場合*/
			@Override
			public void onClick(View v) {
                // Unlike start and ranking, this leaves the title animation running.
                twitterOpen();
			}
		});
    }

    /**
     * 一時停止時の処理
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Drawing stops before the surface goes; startInit turns it on again with the next surface.
        mView.pauseDraw();
        // onStart plays title_bgm again, so music restarts when the screen returns.
        MusicManager.getInstance(getApplication().getApplicationContext()).stop();
    }

	/**
	 * 終了処理
	 */
	@Override
	protected void onDestroy() {
		// Music is released here, after the stop in onPause and startGame.
		super.onDestroy();
		/** BGMの解放 */
		MusicManager.getInstance(getApplication().getApplicationContext()).release();

		// Null checks guard against the fields being torn down twice; view and thread are nulled
		// once stopped.
		if(mView != null){
			mView.finish();
			mView = null;
		}
		if(mThread != null){
			mThread.endThread();
			mThread = null;
		}
	}

	/**
	 * 画面のダイアログを表示する。
	 */
	private void showSelectDialog() {
		// Shown only when nightmare mode is available. Positive is normal mode and negative is
		// nightmare. Both set mNightmareFlag before startGame reads it. Back closes it and the title
		// goes on.
		new AlertDialog.Builder(this)
		.setTitle(R.string.select_stage)
		.setIcon(R.drawable.icon)
		.setPositiveButton(R.string.normal_select,new DialogInterface.OnClickListener(){
			/**ボタンのクリックリスナー*/
			public void onClick(DialogInterface dialog, int which) {
                //SEを鳴らす
                EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				//ノーマルかナイトメアかのフラグを設定する。
				mNightmareFlag = false;
				/**ゲーム開始*/
				startGame();
			}
        }).setNegativeButton(R.string.nightmare_select,new DialogInterface.OnClickListener(){
			/**ボタンのクリックリスナー*/
			public void onClick(DialogInterface dialog, int which) {
                //SEを鳴らす
                EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
				//ノーマルかナイトメアかのフラグを設定する。
				mNightmareFlag = true;
				/**ゲーム開始*/
				startGame();
			}
        }).setOnCancelListener(new DialogInterface.OnCancelListener(){
			/** 戻るキーで閉じた場合はタイトルの動きと描画を再開する */
			public void onCancel(DialogInterface dialog) {
				// Undoes the start button's pause: the thread is resized and resumed first, then
				// the view's drawing.
				mThread.setViewSize();
				mThread.resumeThread();
				mView.resumeDraw();
			}
        }).create().show();
	}

	/**
	 * オプションメニューの作成<br>
	 * 作成後は作ったオブジェクト（メニューオブジェクト）を初期化する。
	 * @param menu
	 * @return
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		  super.onCreateOptionsMenu(menu);
		  getMenuInflater().inflate(R.menu.menu, menu);
          // 開いたオプションメニューオブジェクトを取得します。
          MenuItem item_se = menu.findItem(R.id.se_setting);
          // The icons follow the stored settings at the moment the menu is built;
          // onMenuItemSelected flips them on each toggle. BGM uses the same se_on and se_off icons
          // as SE.
          MenuItem item_bgm = menu.findItem(R.id.bgm_setting);

          /** BGMがONなら */
          if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()){
              item_bgm.setIcon(R.drawable.se_on);
          } else {
              item_bgm.setIcon(R.drawable.se_off);
          }
          /** SEがONなら */
          if(PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()){
              item_se.setIcon(R.drawable.se_on);
          } else {
              item_se.setIcon(R.drawable.se_off);
          }
          return true;
    }

	/**
	 * オプションメニューの選択肢処理<br>
	 * 各選択肢に対応したアクティビティを開く
	 * @param featureId
	 * @param item
	 * @return
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// メニューアイテムを処理
		switch (item.getItemId()) {
		// Every item, known or not, ends in return true.
		case R.id.finish:
            //メニュー選択のSE
            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
			//終了選択時
			finish();
			break;
		case R.id.about:
			//このアプリについて選択時
			goAboutPage();
			break;
		case R.id.bgm_setting:
			//BGMのON.OFFを設定
            /** bgmの設定が正常に行われた場合 */
            if(setBgm()){
                // The boolean from setBgm picks the icon: true shows se_on and false shows se_off.
                item.setIcon(R.drawable.se_on);
            } else {
                item.setIcon(R.drawable.se_off);
            }
            break;
       case R.id.se_setting:
    	   //SEの設定が正常に行われた場合
           if(setSE()){
        	   // Same rule as BGM, driven by setSE.
        	   item.setIcon(R.drawable.se_on);
           } else {
        	   item.setIcon(R.drawable.se_off);
           }
           break;
        case R.id.applink:
		  //他のアプリへ選択時
		  moreApplicationLink();
		  break;
		case R.id.satbox:
		  //satboxのHPへ選択時
		  goHomePage();
		  break;
		default:
			break;
		}
		return true;
	}

    /**
     *  StageSelectActivityを開いてた場合、結果を受け取る。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // STAGE_SELECT and GAME are the request codes that startGame and this method pass to
        // startActivityForResult.
        switch(requestCode){
        case STAGE_SELECT:
        	// Back from the stage select picks nothing: the title's animation goes on.
        	if (resultCode != RESULT_OK) {
        		// A canceled or backed-out StageSelect resumes only the thread, and the title
        		// stays in place.
        		mThread.resumeThread();
        		break;
        	}
        	// A result marked RESULT_OK is expected to carry an Intent; stage 1 is used if the
        	// extra is missing.
        	int stage = data.getIntExtra("Stage", 1);
        	/**ゲーム画面に遷移*/
    		//AllySelectActivityを開く
    		Intent intent = new Intent(this, AllySelect.class);
    		// StageSelect was never sent the chosen mode, so the mode is added here along with the
    		// stage.
    		intent.putExtra("NightMare", mNightmareFlag);
    		intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
        	intent.putExtra("Stage", stage);
        	startActivityForResult(intent, GAME);
        	//タイトル画面の終了
        	finish();
            break;
        case GAME:
            // With a result Intent, the latest stage raises the best for the mode played: a best
            // of 3 with a latest of 5 saves 5, while a latest of 2 leaves 3.
            if (data != null) {
                int stages = PreferencesManager.getInstance(this).getStageLatest();
                if (mNightmareFlag) {
                    if (stages > mMax_Nightmare) {
                        mMax_Nightmare = stages;
                        PreferencesManager.getInstance(this).setMaxStageNightmare(mMax_Nightmare);
                    }
                } else {
                    if (stages > mMax_Normal) {
                        mMax_Normal = stages;
                        PreferencesManager.getInstance(this).setMaxStage(mMax_Normal);
                    }
                }
            }
            break;
        }
    }

    /**
     * ゲームのスタート処理
     */
    private void startGame() {
		/** タイトルＢＧＭの停止 */
		MusicManager.getInstance(getApplication().getApplicationContext()).stop();

        // プリファレンスマネージャの取得
        mMax_Normal = PreferencesManager.getInstance(this).getMaxStage();
        // Reloaded so a best stage saved since onCreate is used.
        mMax_Nightmare = PreferencesManager.getInstance(this).getMaxStageNightmare();
		if((mNightmareFlag == false)){
            // Example: a max of 1 goes straight to AllySelect without a Stage extra; a max of 4
            // opens StageSelect with Stage=4. The StageSelect path keeps the title alive to
            // receive its result, and the AllySelect path finishes it.
            if (1 < mMax_Normal) {
                Intent intent = new Intent(this,StageSelect.class);
                intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
                intent.putExtra("Stage",mMax_Normal);
                startActivityForResult(intent, STAGE_SELECT);
            } else {
                Intent intent = new Intent(this, AllySelect.class);
                intent.putExtra("NightMare",mNightmareFlag);
                intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
                startActivityForResult(intent, GAME);
                finish();
            }
		} else {
			// ナイトメアの場合
		   if (1 < mMax_Nightmare ) {
               // Same split as normal mode, keyed on the nightmare maximum.
               Intent intent = new Intent(this,StageSelect.class);
               intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
               intent.putExtra("Stage",mMax_Nightmare);
               startActivityForResult(intent, STAGE_SELECT);
           } else {
               Intent intent = new Intent(this, AllySelect.class);
               intent.putExtra("NightMare", mNightmareFlag);
               intent.putExtra("SELECT_NIGHTMARE", mAllyNight);
               startActivityForResult(intent, GAME);
               finish();
           }
		}
    }

	/**
	 * 戻るボタン押下時の処理<br>
	 * ゲーム終了
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			// Back on the title ends the game screen flow: drawing and the thread stop, then the
			// activity finishes.
			case KeyEvent.KEYCODE_BACK:
                // スレッドを一時停止する。
                mView.pauseDraw();
                mView.finish();
                mThread.pauseThread();
				finish();
				return true;
			default:
				break;
			}
		}

		return super.dispatchKeyEvent(event);
	}


    /**
     * twitter投稿のためための処理
     */
    private void twitterOpen() {

        String tweet = null;
        try {
            // Both resource strings are form-encoded in UTF-8, so spaces become + and any & or =
            // inside them cannot split the query.
            tweet = "https://twitter.com/intent/tweet?text=" +
                URLEncoder.encode(getResources().getString(R.string.twitter_massage_title), "UTF-8") +
                "&url=" + URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // ACTION_VIEW leaves it to the system to choose the browser or app that opens the intent
        // URL.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(tweet)));
    }

	/**
	 * Award and spend responses, and their failures, are ignored.
	 */
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
	}

	@Override
	public void getAwardPointsResponseFailed(String error) {
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
        SharedPreferences pref = getSharedPreferences("jp.co.selnovex.satbox.galaxylaser_vsboss.AD_PREF_KEY", MODE_PRIVATE);
        SharedPreferences.Editor ceditor = pref.edit();

        // The whole reported total is added to the stored coin count; e.g. stored 100 and a
        // reported 30 give 130. A total of 0 changes nothing.
        int nowCoin = PreferencesManager.getInstance(getApplicationContext()).getPoint();
        PreferencesManager.getInstance(getApplicationContext()).setPoint(nowCoin + pointTotal);

        ceditor.commit();
        mImagenationCoin = pointTotal;
        // The toast and the spend happen in the handler, which runs on the main thread where the
        // Handler was built.
        mDispCoinHandler.sendEmptyMessage(0);
	}

	@Override
	public void getUpdatePointsFailed(String error) {
	}

    /**
     * The Handler is bound to the main thread, and the static mImagenationCoin carries the amount
     * to it.
     */
    private Handler mDispCoinHandler = new Handler() {

        public void handleMessage(Message msg) {
            // 広告で獲得した場合、コインを表示する
            if (mImagenationCoin != 0) {
                Toast.makeText(getApplicationContext(),
                        "Are you +" + mImagenationCoin + " Coin Earned.",Toast.LENGTH_LONG).show();
                // Spends the same amount that was just credited locally, so Tapjoy's balance drops
                // by what was moved into the stored coins.
                TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(mImagenationCoin, TitleActivity.this);
                // Reset so a repeated message neither shows a toast nor spends again.
                mImagenationCoin = 0;
            }
        }
    };
}
