/*
 * Runs one play session: onCreate reads the stage, character, weapon and speed options from the
 * launching Intent, passes them to the StageView and registers this activity as each of its
 * listeners. The StageView reports shield, score, timer, music, start and game-over events through
 * these callbacks, and each callback posts its UI work to mHandler so views are changed on the
 * main thread. On game over the score and progress are saved, and three seconds later the view is
 * released; releaseFinish then either finishes after an exit from the menu or shows the name-entry
 * dialog, which submits the score through RegistScoreController or cancels, and both return to the
 * title screen. Opening the options menu pauses the stage until it closes.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.selnovex.satbox.galaxylaser_survival.event.ClearListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.GameOverListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.GameStartListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.MusicListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.PauseListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.PointToastListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ScoreListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ShieldListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.StageTimeListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ViewReleaseListener;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.view.StageView;
import jp.co.selnovex.satbox.scoreranklib.HttpCommunicationListener;
import jp.co.selnovex.satbox.scoreranklib.RegistScoreController;

// ゲームの本体
public class GameActivity extends BaseActivity implements PauseListener,
		ShieldListener, ScoreListener, MusicListener, GameOverListener,
		ClearListener, ViewReleaseListener, GameStartListener,
		StageTimeListener,PointToastListener {
	// ショットのスピードの定義
	public static final int SHOT_SPEED_VERY_VERY_FAST = 3;
	/**
	 * Speed codes used by setShield, named from fastest (3, on the line above) to slowest (8).
	 * Each code in this range selects one speed overlay there, and any other value draws no
	 * overlay.
	 */
	public static final int SHOT_SPEED_VERY_FAST = 4;
	public static final int SHOT_SPEED_FAST = 5;
	public static final int SHOT_SPEED_MIDDLE = 6;
	public static final int SHOT_SPEED_SLOW = 7;
	public static final int SHOT_SPEED_VERY_SLOW = 8;

	private StageView mStageView; // ステージ描写用
	private ImageView mShieldView; // シールド・スピード描写用
	private TextView mScoreView;// スコア表示用
	private TextView mStageNumberView; // ステージ数の表示
	/**
	 * Running total. setScore clamps it at zero, and gameOver and registScore use it for the
	 * display, bonus points, high score and ranking entry.
	 */
	private int mScore; // スコア
	/**
	 * Created when the activity is constructed on the main thread, so every Runnable posted to it
	 * runs on the UI thread whatever thread posted it.
	 */
	private Handler mHandler = new Handler(); // ハンドラ
	private MusicManager mMusic; // 音楽データ
	private Context mAppContext; // アプリケーションコンテキスト
	/**
	 * ARGB_4444 decode options. They are used only when CacheImageManager.getObject returns null
	 * and images are decoded straight from resources.
	 */
	private BitmapFactory.Options mOption; // ビットマップ用データオプション
	private boolean mIsNightMare; // ナイトメアモードか
	/**
	 * Starts as the Intent's Stage extra. gameOver refreshes it from the StageView, and it is
	 * saved as the latest stage when the dialog leaves for the title screen.
	 */
	private int mStage; // ステージ数
	private ImageView mPauseView; // 停止用ImageView
	private TextView mPauseTextView; // 停止用ImageViewの文字
	/**
	 * When true, releaseFinish skips the name-entry dialog.
	 */
	private boolean mClear; // ステージのクリアを防ぐ判定
	/**
	 * True while the options menu is open. pause() will not unpause the stage while it is set.
	 */
	private boolean mMenu; // メニューが表示されているか
	private int mCharNo; // キャラクターNo
	/**
	 * Starts as the fade-out that goEnd attaches. gameOver swaps it for a fade-in, so any later
	 * goEnd would use that instead.
	 */
	private Animation mAnim;
	/**
	 * Set by the finish menu item. releaseFinish then finishes the activity instead of showing the
	 * dialog.
	 */
	private boolean mIsExit;// 終了ボタンクリック判定
	/**
	 * scaledDensity read in onStart, used to turn the 130-unit toast offset in gameOver into
	 * pixels.
	 */
	private float mDensity;
	/**
	 * Set when the tweet button in the score dialog is pressed.
	 */
	private boolean mTwitterOpenFlg;
	private int mBeforeScore;

	/**
	 * Builds the session from the launching Intent. The init calls register this activity on
	 * mStageView before any stage, character or shot settings are applied to it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mOption = new BitmapFactory.Options();
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		mAppContext = getApplicationContext(); // アプリ取得
		mIsNightMare = false;
		mClear = false;

		// Viewの設定
		initShieldObject();
		// initShieldObject, just above, is where mStageView is looked up. It has to run before
		// this call and every later init call that registers a listener on the view.
		initScoreObject();
		initStageNumberObject();
		initMusicObject();
		initGameOver();
		initClear();
		initViewRelease();
		initStart();
		initPauseObject();
		mIsExit = false;

		// ステージ設定
		Intent intent = getIntent();
		mIsNightMare = intent.getBooleanExtra("NightMare", false);
		// The mode also goes to the StageManager singleton, so code that reads StageManager sees
		// the same flag as this activity.
		StageManager.getInstance().setNightMareFlag(mIsNightMare);
		// Stage defaults to 1 when the extra is absent.
		int stage = intent.getIntExtra("Stage", 1);
		mStageView.setStage(stage);

		// キャラ設定
		mCharNo = intent.getIntExtra("CharNo", 0);
		// CharNo defaults to 0. It is also packed into the last digit of the submitted score value
		// (score*10 + CharNo).
		mStageView.setAllySelected(mCharNo);

		// 弾設定
		int shot = 1;
		boolean power = intent.getBooleanExtra("PowerOn", false);
		boolean multi = intent.getBooleanExtra("MultiOn", false);
		boolean back = intent.getBooleanExtra("BackOn", false);
		int shield = intent.getIntExtra("Shield", 0);
		// Speed defaults to 9, which lies outside the 3 to 8 range of the SHOT_SPEED codes.
		int speed = intent.getIntExtra("Speed", 9);
		// Shot bitmask: the plain shot is 1, PowerOn replaces it with 8, then MultiOn ORs in 2 and
		// BackOn ORs in 4. For example, power and back give 8|4 = 12, and multi alone gives 1|2 =
		// 3.
		if (power) {
			shot = 8;
		}
		if (multi) {
			shot |= 0x02;
		}
		if (back) {
			shot |= 0x04;
		}
		mStageView.SetShot(shot);
		mStageView.SetShotSpeed(speed);
		mStageView.SetShield(shield);

		// Read from the same extra and default as stage above, so mStage starts equal to the stage
		// given to the view.
		mStage = intent.getIntExtra("Stage", 1);
		mMenu = false;

		mTwitterOpenFlg = false;

		// Fade-out animation attached by goEnd when the GO banner is hidden.
		mAnim = AnimationUtils.loadAnimation(mAppContext, R.anim.fade_out);
	}

	/**
	 * Re-reads the display metrics on every start, so mDensity is set before a game-over toast
	 * needs it.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		WindowManager wm = getWindowManager();
		Display disp = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		mDensity = metrics.scaledDensity;
	}

	/**
	 * Consumes Back on key-down. It clears mMenu and mAbout and unpauses the stage instead of
	 * leaving the activity. Other keys, and the Back key-up, go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				mMenu = false;
				mAbout = false;

				mStageView.setPause(false);
				return true;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause releases the view and onResume starts it again, whether or not the screen was
		// stopped in between.
		mStageView.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mStageView.start();
	}

	// シールド参照
	private void initShieldObject() {
		mShieldView = (ImageView) findViewById(R.id.shieldView);
		// The icon starts at image level 0 until the first setShield callback replaces it with a
		// composed bitmap.
		mShieldView.setImageLevel(0);
		mStageView = (StageView) findViewById(R.id.stageView);
		mStageView.setOnShieldListener(this);
	}

	// スコア参照
	private void initScoreObject() {
		// Resets the score before listening, so setScore counts up from zero.
		mScore = 0;
		mScoreView = (TextView) findViewById(R.id.score);
		mStageView.setOnScoreListener(this);
	}

	// ステージ表示
	private void initStageNumberObject() {
		mStageNumberView = (TextView) findViewById(R.id.stage_number);
		// The stage-number TextView is used as the timer display; setStageTime writes "TIME ..."
		// into it.
		mStageView.setOnStageTimeListener(this);
	}

	// 音楽参照
	private void initMusicObject() {
		// MusicManager is a shared instance built from the application context, not from this
		// activity.
		mMusic = MusicManager.getInstance(mAppContext);
		mStageView.setOnMusicListener(this);
	}

	// ゲームオーバー参照
	private void initGameOver() {
		mStageView.setOnGameOverListener(this);
	}

	// ゲームクリア参照
	private void initClear() {
		mStageView.setOnClearListener(this);
	}

	// スタートリスナ
	private void initStart() {
		mStageView.setOnGameStartListener(this);
	}

	// スレッド終了リスナ
	private void initViewRelease() {
		mStageView.setOnReleaseListener(this);
	}

	// ポーズ参照
	private void initPauseObject() {
		mPauseView = (ImageView) findViewById(R.id.pause_iv);
		mPauseTextView = (TextView) findViewById(R.id.pause_tv);
		mStageView.setOnPauseListener(this);
	}

	/**
	 * Composes the HUD ship icon on the UI thread in three layers: the selected ally's base image,
	 * an optional shield overlay chosen by level and ally type, and an optional speed overlay
	 * chosen by the speed code. Each image comes through CacheImageManager.getImageFromResource
	 * when getObject returns a cache object; otherwise it is decoded from resources with mOption.
	 */
	@Override
	public void setShield(final int level, final int speed) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {

				int imageID;
				Bitmap imageAlly = null;

				// The cache object only picks the branch. Cached images are then fetched through
				// the static getImageFromResource, not through this reference.
				CacheImageManager cacheManager = CacheImageManager.getObject();
				AllyManager allyManager = AllyManager
						.getInstance(GameActivity.this);

				// 自機の画像読み込み
				switch (allyManager.getAllySelected()) {
				case 0:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_defense);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.shield_ally_defense, mOption);
					}
					break;
				case 1:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally, mOption);
					}
					break;
				case 2:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_power);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally_power,
								mOption);
					}
					break;
				case 3:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_add1);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally_add1,
								mOption);
					}
					break;
				case 4:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_add2);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally_add2,
								mOption);
					}
					break;
				case 5:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_add3);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally_add3,
								mOption);
					}
					break;
				case 6:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_nightmare);
					} else {
						imageAlly = BitmapFactory
								.decodeResource(
										getResources(),
										R.drawable.shield_ally_nightmare,
										mOption);
					}
					break;
				case 7:
					if (cacheManager != null) {
						imageAlly = CacheImageManager
								.getImageFromResource(R.drawable.shield_ally_droid);
					} else {
						imageAlly = BitmapFactory.decodeResource(
								getResources(), R.drawable.shield_ally_droid,
								mOption);
					}
					break;
				default:
					break;

				}

				// キャンパス作成
				Bitmap mergedShield = Bitmap.createBitmap(
						imageAlly.getWidth(), imageAlly.getHeight(),
						Bitmap.Config.ARGB_4444);

				// シールドの画像
				Bitmap imageShield = null;

				// 機体の種類の取得
				int allyType = AllyManager.getInstance(GameActivity.this)
						.getAllySelected();
				// The merged canvas takes the base image's size, and each overlay is drawn at its
				// top-left corner. Shield level 0 adds nothing. Levels 1 to 4 pick a variant by
				// ally type: types 0, 6 and 7 use _d, types 2 and 3 use _p, and the rest use the
				// plain image. For example, level 3 with ally 2 gives shield3_p.
				switch (level) {
				case 0:
					imageShield = null;
					break;
				case 1:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield1_d;
						break;
					case 1:
						imageID = R.drawable.shield1;
						break;
					case 2:
						imageID = R.drawable.shield1_p;
						break;
					case 3:
						imageID = R.drawable.shield1_p;
						break;
					case 4:
						imageID = R.drawable.shield1;
						break;
					case 5:
						imageID = R.drawable.shield1;
						break;
					case 6:
						imageID = R.drawable.shield1_d;
						break;
					case 7:
						imageID = R.drawable.shield1_d;
						break;
					default:
						imageID = R.drawable.shield1;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case 2:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield2_d;
						break;
					case 1:
						imageID = R.drawable.shield2;
						break;
					case 2:
						imageID = R.drawable.shield2_p;
						break;
					case 3:
						imageID = R.drawable.shield2_p;
						break;
					case 4:
						imageID = R.drawable.shield2;
						break;
					case 5:
						imageID = R.drawable.shield2;
						break;
					case 6:
						imageID = R.drawable.shield2_d;
						break;
					case 7:
						imageID = R.drawable.shield2_d;
						break;
					default:
						imageID = R.drawable.shield2;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case 3:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield3_d;
						break;
					case 1:
						imageID = R.drawable.shield3;
						break;
					case 2:
						imageID = R.drawable.shield3_p;
						break;
					case 3:
						imageID = R.drawable.shield3_p;
						break;
					case 4:
						imageID = R.drawable.shield3;
						break;
					case 5:
						imageID = R.drawable.shield3;
						break;
					case 6:
						imageID = R.drawable.shield3_d;
						break;
					case 7:
						imageID = R.drawable.shield3_d;
						break;
					default:
						imageID = R.drawable.shield3;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case 4:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield4_d;
						break;
					case 1:
						imageID = R.drawable.shield4;
						break;
					case 2:
						imageID = R.drawable.shield4_p;
						break;
					case 3:
						imageID = R.drawable.shield4_p;
						break;
					case 4:
						imageID = R.drawable.shield4;
						break;
					case 5:
						imageID = R.drawable.shield4;
						break;
					case 6:
						imageID = R.drawable.shield4_d;
						break;
					case 7:
						imageID = R.drawable.shield4_d;
						break;
					default:
						imageID = R.drawable.shield4;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				// Levels 5 and 6 have no _p case. Types 0, 6 and 7 use _d, and every other type,
				// including 2 and 3, falls to the plain image.
				case 5:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield5_d;
						break;
					case 1:
						imageID = R.drawable.shield5;
						break;
					case 4:
						imageID = R.drawable.shield5;
						break;
					case 5:
						imageID = R.drawable.shield5;
						break;
					case 6:
						imageID = R.drawable.shield5_d;
						break;
					case 7:
						imageID = R.drawable.shield5_d;
						break;
					default:
						imageID = R.drawable.shield5;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case 6:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield6_d;
						break;
					case 1:
						imageID = R.drawable.shield6;
						break;
					case 4:
						imageID = R.drawable.shield6;
						break;
					case 5:
						imageID = R.drawable.shield6;
						break;
					case 6:
						imageID = R.drawable.shield6_d;
						break;
					case 7:
						imageID = R.drawable.shield6_d;
						break;
					default:
						imageID = R.drawable.shield6;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				// Levels 7 and 8 resolve to the _d image for every ally type. Any level above 8
				// adds no shield overlay.
				case 7:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield7_d;
						break;
					case 6:
						imageID = R.drawable.shield7_d;
						break;
					case 7:
						imageID = R.drawable.shield7_d;
						break;
					default:
						imageID = R.drawable.shield7_d;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case 8:
					switch (allyType) {
					case 0:
						imageID = R.drawable.shield8_d;
						break;
					case 6:
						imageID = R.drawable.shield8_d;
						break;
					case 7:
						imageID = R.drawable.shield8_d;
						break;
					default:
						imageID = R.drawable.shield8_d;
						break;
					}
					if (cacheManager != null) {
						imageShield = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageShield = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				default:
					break;

				}

				// スピードの画像
				Bitmap imageSpeed = null;
				// The two fastest codes use one image for all ally types (3 gives speed6, 4 gives
				// speed5). Codes 5 to 8 give speed4 down to speed1, with a _p variant for ally
				// types 2 and 3; for example, code 6 with ally 3 gives speed3_p. Any other code,
				// such as the default 9, leaves imageSpeed null.
				switch (speed) {
				case SHOT_SPEED_VERY_VERY_FAST:
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(R.drawable.speed6);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), R.drawable.speed6, mOption);
					}
					break;
				case SHOT_SPEED_VERY_FAST:
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(R.drawable.speed5);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), R.drawable.speed5, mOption);
					}
					break;
				case SHOT_SPEED_FAST:
					switch (allyType) {
					case 0:
						imageID = R.drawable.speed4;
						break;
					case 1:
						imageID = R.drawable.speed4;
						break;
					case 2:
						imageID = R.drawable.speed4_p;
						break;
					case 3:
						imageID = R.drawable.speed4_p;
						break;
					case 4:
						imageID = R.drawable.speed4;
						break;
					case 5:
						imageID = R.drawable.speed4;
						break;
					case 6:
						imageID = R.drawable.speed4;
						break;
					case 7:
						imageID = R.drawable.speed4;
						break;
					default:
						imageID = R.drawable.speed4;
						break;
					}
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case SHOT_SPEED_MIDDLE:
					switch (allyType) {
					case 0:
						imageID = R.drawable.speed3;
						break;
					case 1:
						imageID = R.drawable.speed3;
						break;
					case 2:
						imageID = R.drawable.speed3_p;
						break;
					case 3:
						imageID = R.drawable.speed3_p;
						break;
					case 4:
						imageID = R.drawable.speed3;
						break;
					case 5:
						imageID = R.drawable.speed3;
						break;
					case 6:
						imageID = R.drawable.speed3;
						break;
					case 7:
						imageID = R.drawable.speed3;
						break;
					default:
						imageID = R.drawable.speed3;
						break;
					}
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case SHOT_SPEED_SLOW:
					switch (allyType) {
					case 0:
						imageID = R.drawable.speed2;
						break;
					case 1:
						imageID = R.drawable.speed2;
						break;
					case 2:
						imageID = R.drawable.speed2_p;
						break;
					case 3:
						imageID = R.drawable.speed2_p;
						break;
					case 4:
						imageID = R.drawable.speed2;
						break;
					case 5:
						imageID = R.drawable.speed2;
						break;
					case 6:
						imageID = R.drawable.speed2;
						break;
					case 7:
						imageID = R.drawable.speed2;
						break;
					default:
						imageID = R.drawable.speed2;
						break;
					}
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				case SHOT_SPEED_VERY_SLOW:
					switch (allyType) {
					case 0:
						imageID = R.drawable.speed1;
						break;
					case 1:
						imageID = R.drawable.speed1;
						break;
					case 2:
						imageID = R.drawable.speed1_p;
						break;
					case 3:
						imageID = R.drawable.speed1_p;
						break;
					case 4:
						imageID = R.drawable.speed1;
						break;
					case 5:
						imageID = R.drawable.speed1;
						break;
					case 6:
						imageID = R.drawable.speed1;
						break;
					case 7:
						imageID = R.drawable.speed1;
						break;
					default:
						imageID = R.drawable.speed1;
						break;
					}
					if (cacheManager != null) {
						imageSpeed = CacheImageManager
								.getImageFromResource(imageID);
					} else {
						imageSpeed = BitmapFactory.decodeResource(
								getResources(), imageID, mOption);
					}
					break;
				default:
					break;
				}

				// シールドの画像作成
				Canvas offScreen = new Canvas(mergedShield);
				// Draw order sets the stacking: the base first, then the shield, then the speed
				// indicator on top. A null overlay is skipped.
				offScreen.drawBitmap(imageAlly, 0, 0, null);
				if (imageShield != null) {
					offScreen.drawBitmap(imageShield, 0, 0, null);
				}
				if (imageSpeed != null) {
					offScreen.drawBitmap(imageSpeed, 0, 0, null);
				}
				mShieldView.setImageBitmap(mergedShield);// シールドのImageView更新
			}
		});
	}

	/**
	 * Adds gainScore, which may be negative, and clamps at zero. The text is formatted before
	 * posting, so the Runnable shows the total from this call even if more calls follow. For
	 * example, 1234 becomes "SCORE 00001234".
	 */
	@Override
	public void setScore(int gainScore) {
		mScore += gainScore;
		if (mScore < 0) {
			mScore = 0;
		}

		final String format = String.format("SCORE %08d", mScore);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mScoreView.setText(format);
			}
		});
	}

	/**
	 * On the UI thread, shows the pause image and text while the StageView reports paused and
	 * hides them otherwise. If neither mAbout nor mMenu is set, the stage is unpaused at once, so
	 * a pause lasts only while the menu is open or mAbout is set.
	 */
	@Override
	public void pause() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mPauseView.setVisibility(mStageView.getPause() ? View.VISIBLE
						: View.INVISIBLE);
				mPauseTextView.setVisibility(mStageView.getPause() ? View.VISIBLE
						: View.INVISIBLE);
				if (!mAbout && !mMenu) {
					mStageView.setPause(false);
				}

			}
		});
	}

	/**
	 * The single-argument form has no effect here; the timer display is driven by the two-argument
	 * form below.
	 */
	@Override
	public void setStageTime(String stageTime) {
	}

	/**
	 * Shows the remaining stage time, in red once leftTime is below 10000 (9999 turns red, 10000
	 * stays white), and resets to white otherwise.
	 */
	@Override
	public void setStageTime(final String stageTime, final long leftTime) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (leftTime < 10000) {
					mStageNumberView.setTextColor(Color.RED);
				} else {
					mStageNumberView.setTextColor(Color.WHITE);
				}
				mStageNumberView.setText("TIME " + stageTime);
			}
		});

	}

	/**
	 * The four music callbacks all post to mHandler, so MusicManager is called on the UI thread in
	 * the order the callbacks arrive.
	 */
	@Override
	public void playMusic(final int resId, final boolean loop) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mMusic.play(resId, loop);
			}
		});
	}

	@Override
	public void stopMusic() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mMusic.stop();
			}
		});
	}

	@Override
	public void resume() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mMusic.resume();
			}
		});
	}

	@Override
	public void suspend() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				mMusic.suspend();
			}
		});
	}

	/**
	 * Posts the end-of-game work, then schedules mEventHandler to release the view 3000 ms later.
	 * Inside the Runnable, the bonus is mScore / 300 in integer division (1000 gives 3, 299 gives
	 * 0), which is shown in a toast and added to preferences. The time-over or game-over banner
	 * then fades in, the best stage for the current mode is raised, and a local entry and the high
	 * score are recorded.
	 */
	@Override
	public void gameOver() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				// get a Toast reference
	            int add_point = mScore/300;
	            Toast t = Toast.makeText(getApplicationContext(), add_point + " " + getResources().getString(R.string.add_point), Toast.LENGTH_SHORT);
	            
	            // display toast at the top of the screen
	            t.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)(130*mDensity));
	            t.show();
	            PreferencesManager.getInstance(getApplicationContext()).addPoint(add_point); 
	            
				// ステージ数の取得
				mStage = mStageView.getStage();
				ImageView gameOverView = (ImageView) findViewById(R.id.message);
				// StageManager's mTimeover flag chooses the time-over banner over the plain
				// game-over one.
				if (StageManager.getInstance().mTimeover) {
					gameOverView.setBackgroundResource(R.drawable.timeover);
				} else {
					gameOverView.setBackgroundResource(R.drawable.gameover);
				}
				// Replacing mAnim here also changes the animation that goEnd would attach later.
				mAnim = AnimationUtils
						.loadAnimation(mAppContext, R.anim.fade_in);
				gameOverView.setAnimation(mAnim);
				gameOverView.setVisibility(View.VISIBLE);

				// ハイスコアとステージ状況
				if (mIsNightMare) {
					if (mStage > PreferencesManager.getInstance(
							getApplication().getApplicationContext())
							.getMaxStageNightmare()) {
						PreferencesManager.getInstance(
								getApplication().getApplicationContext())
								.setMaxStageNightmare(mStage);
					}
				} else {
					if (mStage > PreferencesManager.getInstance(
							getApplication().getApplicationContext())
							.getMaxStage()) {
						PreferencesManager.getInstance(
								getApplication().getApplicationContext())
								.setMaxStage(mStage);
					}
				}
				// The entry value packs the character into the last decimal digit as score*10 +
				// charNo. For example, score 1234 with character 3 gives 12343. registScore
				// submits the same value.
				GameMyEntry gamemyentry = new GameMyEntry(
						getApplicationContext(), "LOCAL", (mScore * 10)
								+ mCharNo);
				gamemyentry.onMyScoreEntry();
				PreferencesManager.getInstance(
						getApplication().getApplicationContext()).setHighScore(
						mScore);
			}
		});

		// 3秒後にViewを解放する
		mEventHandler.sendEmptyMessageDelayed(0, 3000);
	}

	/**
	 * A field-initialised Handler, so it runs on the main thread's looper. Any message, whatever
	 * its what, releases the view, waits 500 ms and then calls endView.
	 */
	private Handler mEventHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mStageView.release();
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mStageView.endView();
		}
	};

	/**
	 * Posts an empty Runnable, so a clear event changes nothing on screen.
	 */
	@Override
	public void Clear() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * ready, readyEnd, go and goEnd all share the R.id.message ImageView that gameOver later uses
	 * for its banner. Each one swaps its background or visibility.
	 */
	@Override
	public void ready() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ImageView readyView = (ImageView) findViewById(R.id.message);
				readyView.setBackgroundResource(R.drawable.ready);
				readyView.setVisibility(View.VISIBLE);
			}
		});

	}

	@Override
	public void readyEnd() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ImageView readyView = (ImageView) findViewById(R.id.message);
				readyView.setVisibility(View.INVISIBLE);

			}
		});
	}

	@Override
	public void go() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ImageView readyView = (ImageView) findViewById(R.id.message);
				readyView.setBackgroundResource(R.drawable.go);
				readyView.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	public void goEnd() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				ImageView readyView = (ImageView) findViewById(R.id.message);
				// Attaches mAnim as the view is hidden. That is the fade-out from onCreate unless
				// gameOver has already replaced it.
				readyView.setAnimation(mAnim);
				readyView.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * Runs once the StageView reports it has been released. After the finish menu item (mIsExit)
	 * it finishes the activity. Otherwise, unless mClear is set, it builds and shows the
	 * name-entry dialog. The dialog's OK button also calls it when the name is empty, which shows
	 * a new dialog.
	 */
	@Override
	public void releaseFinish() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// 終了ボタン処理
				if (!mIsExit) {
					if (!mClear) {
						onCreateDialog(0).show();
					}

					// ゲーム終了処理(終了メニューのとき)
				} else {
					finish();
				}

			}
		});
	}

	// ダイアログの設定
	@Override
	protected Dialog onCreateDialog(int id) {
		// releaseFinish calls this directly rather than through showDialog, so every call inflates
		// a new dialog and id is not used. The name field is pre-filled with the saved name, and
		// setCancelable(false) means only OK or CANCEL can close it.
		LayoutInflater factory = LayoutInflater.from(this);
		final View inputView = factory.inflate(R.layout.regist, null);
		
		final TextView textView = (TextView)inputView.findViewById(R.id.dialog_edittext);
		textView.setText(PreferencesManager.getInstance(getApplication().getApplicationContext()).getName());
		
		Button twitter_button = (Button) inputView.findViewById(R.id.twitter_button);
		// The tweet button opens the share page through twitterOpen, and the dialog stays up
		// behind it.
		twitter_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTwitterOpenFlg = true;
				twitterOpen();
			}
		});
		
		View dialogTitleView = factory.inflate(R.layout.dialog_title, null);
		TextView dialogTitle = (TextView)dialogTitleView.findViewById(R.id.dialog_title);
		dialogTitle.setText(R.string.dialog_title_total);

		return new AlertDialog.Builder(this)
				.setCustomTitle(dialogTitleView)
				.setView(inputView)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					// Saves the typed name even when it is empty.
					public void onClick(DialogInterface dialog, int whichButton) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

						EditText editText = (EditText) inputView
								.findViewById(R.id.dialog_edittext);
						String name = editText.getText().toString();
						PreferencesManager.getInstance(
								getApplication().getApplicationContext())
								.setName(name); //名前保存
						// A non-empty name is submitted, and registScore's listener returns to the
						// title. An empty name shows a toast and calls releaseFinish, which shows
						// the dialog again while mIsExit is false and mClear is not set.
						if (editText.getText().toString().length() != 0) {
							
							registScore(editText.getText().toString());
						} else {
							Toast toast = Toast.makeText(mAppContext,"Insert your name!", Toast.LENGTH_LONG);
							toast.show();
							releaseFinish();
						}

					}
				})
				.setNegativeButton("CANCEL",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

						PreferencesManager pm = PreferencesManager.getInstance(
								getApplication().getApplicationContext());

						pm.setStageLatest(mStage); // 現在のステージ状況を更新
						Intent intent = new Intent(GameActivity.this,
								TitleActivity.class);
						startActivity(intent);
						finish();
					}
				})
				.setCancelable(false).create();

	}
	
	/**
	 * Builds a tweet-intent URL: the app message, the score and the closing message are joined and
	 * URL-encoded as the text parameter, and the stored URL string is encoded as url. The URL is
	 * opened with an ACTION_VIEW intent, so whichever app handles such links shows it.
	 */
	private void twitterOpen() {
		String tweet = null;
		try {
			tweet = getResources().getString(R.string.twitter_message_app)
					+ mScore
					+ getResources().getString(R.string.twitter_message_get);
			tweet = "https://twitter.com/intent/tweet?text="
					+ URLEncoder.encode(tweet, "UTF-8") + "&url="
					+ URLEncoder.encode(getResources().getString(R.string.twitter_message_url_pc), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}
		startActivity(new Intent("android.intent.action.VIEW", Uri.parse(tweet)));
	}

	// ランキング登録
	private void registScore(String name) {

		// Submits the packed value score*10 + mCharNo under the given name.
		RegistScoreController controller = new RegistScoreController(197, mScore * 10
				+ mCharNo, name);
		controller.setActivity(this);
		// The listener runs on success and on failure alike. It toasts the outcome, stores the
		// latest stage and goes to the title, so a failed submission is not retried here.
		controller.setOnFinishListener(new HttpCommunicationListener() {

			@Override
			public void onFinish(boolean result) {

				Toast toast;
				if (result) {
					toast = Toast.makeText(mAppContext,
							"Score entry completion.", Toast.LENGTH_LONG);
				} else {
					toast = Toast.makeText(mAppContext,
							"Score entry failure.", Toast.LENGTH_LONG);
				}
				toast.show();
				PreferencesManager pm = PreferencesManager.getInstance(
						getApplication().getApplicationContext());
				pm.setStageLatest(mStage); // 現在のステージ状況を更新

				Intent intent = new Intent(GameActivity.this,
						TitleActivity.class);
				startActivity(intent);
				finish();

			}
		});
		controller.registScore();
	}

	/**
	 * Menu icons reflect the stored BGM and SE settings, and both items use the same se_on/se_off
	 * pair.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu, menu);
		MenuItem item_se = menu.findItem(R.id.se_setting);
		MenuItem item_bgm = menu.findItem(R.id.bgm_setting);
		boolean setting_bgm = PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getBgmSetting();
		if (setting_bgm) {
			item_bgm.setIcon(R.drawable.se_on);
		} else {
			item_bgm.setIcon(R.drawable.se_off);
		}

		boolean setting_se = PreferencesManager.getInstance(
				getApplication().getApplicationContext()).getSeSetting();
		if (setting_se) {
			item_se.setIcon(R.drawable.se_on);
		} else {
			item_se.setIcon(R.drawable.se_off);
		}
		return true;
	}

	/**
	 * Called before each showing of the menu, so every open pauses the stage. onOptionsMenuClosed
	 * undoes the pause unless mAbout is set.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		mMenu = true;
		mStageView.setPause(true);
		return true;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		mMenu = false;
		if (!mAbout) {
			mStageView.setPause(false);
		}
	}

	/**
	 * The finish item sets mIsExit before releasing the view, so a following releaseFinish
	 * finishes this activity instead of showing the score dialog, while TitleActivity is started
	 * here. setBgm and setSE toggle their setting, and the item icon follows the returned value,
	 * with true meaning on.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		switch (item.getItemId()) {
		case R.id.finish: // タイトルへ
			mIsExit = true;
			EffectSoundManager.getInstance(getApplication()
					.getApplicationContext()).play(
					EffectSoundFrequency.Title_SE);

			mStageView.release();
			mStageView.endView();

			EffectSoundManager.getInstance(getApplication()
					.getApplicationContext()).play(
					EffectSoundFrequency.Title_SE);
			Intent intent = new Intent(this, TitleActivity.class);
			startActivity(intent);
			break;
		case R.id.bgm_setting: // BGMの設定
			if (setBgm()) { // ONのとき
				item.setIcon(R.drawable.se_on);
			} else { // OFFのとき
				item.setIcon(R.drawable.se_off);
			}
			break;
		case R.id.se_setting: // SEの設定
			if (setSE()) { // ONのとき
				item.setIcon(R.drawable.se_on);
			} else { // OFFのとき
				item.setIcon(R.drawable.se_off);
			}
			break;
		case R.id.about:
			goAboutPage();
			break;
		case R.id.applink:
			moreApplicationLink();
			break;
		case R.id.satbox:
			goHomePage();
			break;
		default:
			break;
		}

		return true;
	}

	/**
	 * The onShow callback has no effect in this activity.
	 */
	@Override
	public void onShow() {
	}
}
