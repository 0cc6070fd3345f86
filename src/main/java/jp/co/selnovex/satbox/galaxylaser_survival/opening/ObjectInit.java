/*
 * Loading screen shown before the title: it creates the game-wide manager singletons on a
 * background thread behind a spinner dialog, then opens TitleActivity and closes itself. onCreate
 * posts OBJ_INIT_START to mHandler, which runs ObjectManagerAsyncTask. The task's onPostExecute
 * runs on the main thread, dismisses the dialog and posts OBJ_INIT_END, and the same handler turns
 * that into the move to the title screen. The back key is swallowed for as long as this screen is
 * up.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;

public class ObjectInit extends BaseActivity{

	/**
	 * Message codes for mHandler: START launches the loading task and END leaves for the title
	 * screen.
	 */
	private static final int OBJ_INIT_START = 0;
	private static final int OBJ_INIT_END = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		// The start is posted to the handler instead of run here, so the layout shows before the
		// task and its dialog begin. It is posted once, however often the screen resumes.
		/** 初期化処理へ */
		mHandler.sendEmptyMessage(OBJ_INIT_START);
	}

	/**
	 * ハンドラ
	 */
	private Handler mHandler = new Handler(){
		// Runs on the main thread, because the Handler is built during the activity's construction
		// on that thread, so it may start the task and switch screens.
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case OBJ_INIT_START:
				/** オブジェクト初期化 */
				new ObjectManagerAsyncTask().execute();
				break;

			case OBJ_INIT_END:
				/** タイトル画面に移動 */
				Intent intent = new Intent(ObjectInit.this, TitleActivity.class);
				startActivity(intent);
				// Finishing here takes the loading screen off the back stack, so back from the
				// title does not return to it.
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 非同期処理にてオブジェクトの作成をする
	 */
	private class ObjectManagerAsyncTask extends AsyncTask<Void, Void, Void>{
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, both of which run on the main
		 * thread.
		 */
		private ProgressDialog mDialog = null;
		/** コンテキストの取得 */
		private Context mContext = getApplication().getApplicationContext();

		/**
		 * The field initializer above runs when handleMessage constructs the task, so the
		 * singletons get the application context rather than this activity.
		 */
		public ObjectManagerAsyncTask() {
		}

		/**
		 * 開始処理
		 */
		@Override
		protected void onPreExecute() {
			/** プログレスバーの表示 */
			mDialog = new ProgressDialog(ObjectInit.this);
			mDialog.setTitle("");
			mDialog.setMessage("Now Loading...");
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The dialog is shown before doInBackground starts and stays up until every
			// getInstance call below has returned.
			mDialog.show();
		}

		/**
		 * 主処理
		 */
		@Override
		protected Void doInBackground(Void... params) {

			   //ガベージコレクションを促す
	        System.gc();

			/** ボイスマネージャーのインスタンスをここで作成しておく */
			VoiceManager.getInstance(mContext);
			/** 各ゲームシーンで使われるマネージャー（シングルトン）のインスタンスの作成 */
			AllyManager.getInstance(mContext);
            //敵管理クラスの作成
			EnemyManager.getInstance(mContext);
			//弾管理クラスの作成
			AllyBulletManager.getInstance(mContext);
			//アイテム管理クラスの作成
			ItemManager.getInstance(mContext);
			//背景effectなどの管理用クラスの作成
			ExplodeManager.getInstance(mContext);
			//メッセージマネージャーの作成
			MessageManager.getInstance(mContext);

			// The returned instances are dropped: each call is made only for the work getInstance
			// does here, off the main thread, before any game screen asks for it.
			EffectSoundManager.getInstance(mContext);

			PreferencesManager.getInstance(mContext);

			CacheImageManager.getInstance(mContext);

			/** util の Random クラスもインスタンスの作成をする */
			Random.getInstance();

			// AsyncTask<Void, Void, Void> has no result to hand on, so null is the only value
			// returned.
			return null;
		}

		/**
		 * 終了処理<br>
		 * プログレスバーの削除とタイトル画面に遷移
		 */
		@Override
		protected void onPostExecute(Void result) {
			/** プログレスバーを消す */
			mDialog.dismiss();

			/** タイトル画面に移行 */
			mHandler.sendEmptyMessage(OBJ_INIT_END);
		}
	}

	/**
	 * バックキーでの動作<br>
	 * 無視する
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back press is consumed; its release and every other key go to the normal
		// dispatch.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
			case KeyEvent.KEYCODE_BACK:
				/** バックキー無効 */
				return true;

			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
