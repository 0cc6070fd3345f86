/*
 * Reads and writes the game's saved values in one private SharedPreferences file named
 * PREFERENCES_NAME: high score, player name, stage progress, sound settings, points, flags and a
 * start time. Each getter returns a fixed default when its key is absent. Each setter opens an
 * editor, stores one value and calls commit, which writes synchronously. The instance is created
 * lazily from the first context given and kept until release.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	/*プリファレンス名とキー */
	public static final String PREFERENCES_NAME	= "GalaxyLaserII";
	public static final String KEY_HIGHSCORE	= "HighScore";
	public static final String KEY_NIGHTMARE	= "NightMare";
	public static final String KEY_NAME	= "Name";

	/*達成出来たステージ */
	public static final String KEY_STAGE	= "StageNormal";
	public static final String KEY_STAGE_NIGHTMARE	= "StageNightmare";
	public static final String KEY_STAGE_LATEST = "StageLatest";

	/*設定用key*/
	public static final String KEY_MUSIC	= "MusicSetting";
	public static final String KEY_SE	= "SeSetting";

	/*ポイント用key*/
	public static final String KEY_POINT	= "Point";
	/*アドフラグ用key*/
	public static final String KEY_ADD	= "Add";

	/*拡張*/
	public static final String KEY_BUY_ALLY1	= "BuyAlly1";
	public static final String KEY_BUY_ALLY2	= "BuyAlly2";
	public static final String KEY_BUY_ALLY3	= "BuyAlly3";
	public static final String KEY_BUY_ALLY4	= "BuyAlly4";
	public static final String KEY_BUY_ALLY5	= "BuyAlly5";


	/**
	 * Cap for stored points: setPoint() and setPoint(int) never store more than 99999, while
	 * addPoint does not check it.
	 */
	public static final int AD_POINT_MAX      = 99999;
	/*スタート時間*/
	public static final String KEY_START_TIME	= "StartTime";

	private SharedPreferences mSP;

	/* 自己参照 */
	private static PreferencesManager mSelf = null;


	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private PreferencesManager(Context context){
		// The SharedPreferences handle is taken once here and reused by every later getter and
		// setter.
		mSP = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return PreferencesManagerのインスタンス
	 */
	public static PreferencesManager getInstance(Context context){
		if(null == mSelf){
			mSelf     = new PreferencesManager(context);
		}
		return mSelf;
	}


	/*
	 *  **実装部分
	 */

	/**
	 * ハイスコアを取得
	 * @return
	 */
	public int getHighScore(){
		// 0 when no score has been stored yet.
		return mSP.getInt(KEY_HIGHSCORE, 0);
	}

	/**
	 * ハイスコアをセット
	 * @param hiScore ハイスコア
	 */
	public void setHighScore(int hiScore){

		//過去のハイスコアを取得
		int oldHiScore = getHighScore();

		//引数のハイスコアが過去にハイスコアより大きい場合は
		//引数のハイスコアを格納
		if(hiScore > oldHiScore){
			//保存処理
			SharedPreferences.Editor editor = mSP.edit();
			// Reached only when the new score is strictly higher: with 500 saved, 400 and 500 are
			// ignored and 600 is written.
			editor.putInt(KEY_HIGHSCORE, hiScore);
			editor.commit();
		}
	}

	/**
	 * ナイトメアフラグを取得
	 * @return フラグ   true：ナイトメアON  fale：ナイトメアOFF
	 */
	public boolean getNightMareFlag(){
		return mSP.getBoolean(KEY_NIGHTMARE, false);
	}

	/**
	 * ナイトメフラグをセット
	 * @param nightMareFlag
	 */
	public void setNightMareFlag(boolean nightMareFlag){
		SharedPreferences.Editor editor = mSP.edit();
		editor.putBoolean(KEY_NIGHTMARE, nightMareFlag);
		editor.commit();
	}

	/**
	 * プレイヤー名を取得
	 * @return プレイヤー名
	 */
	public String getName(){
		return mSP.getString(KEY_NAME, "");
	}

	/**
	 * プレイヤー名をセット
	 * @param name プレイヤー名
	 */
	public void setName(String name){
		SharedPreferences.Editor editor = mSP.edit();
		editor.putString(KEY_NAME, name);
		editor.commit();
	}

	/**
	 * 達成出来た最高のステージを取得
	 * @return
	 */
	public int getMaxStage() {
		// Stage progress starts at 1 when nothing has been saved; the nightmare and latest-stage
		// getters use the same default.
		return mSP.getInt(KEY_STAGE, 1);
	}

	/**
	 * 背景音楽を流すかどうかの判定を取得
	 * @return 音を流す：true　音を流さない：false
	 */
	public boolean getBgmSetting() {
		return mSP.getBoolean(KEY_MUSIC, true);
	}

	/**
	 * 音効果を鳴らすかどうかの判定を取得
	 * @return 音を鳴らす：true　音を鳴らさない：false
	 */
	public  boolean getSeSetting() {
		return mSP.getBoolean(KEY_SE, true);
	}

	/**
	 * 常時の達成出来た最高のステージの保存
	 */
	public void setMaxStage(int stage) {
		// Writes the value as given, with no check against the stored one, unlike setHighScore.
		SharedPreferences.Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE, stage);
		editor.commit();
	}

	/**
	 * 背景音の設定の音を流すかどうかをセット
	 */
	public void setBgmSetting(boolean se) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putBoolean(KEY_MUSIC, se);
		editor.commit();
	}


	/**
	 * 音効果を鳴らすかどうかの設定の音を流すかどうかをセット
	 */
	public void setSeSetting(boolean se) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putBoolean(KEY_SE, se);
		editor.commit();
	}


	/**
	 * ナイトメアモードで達成出来たステージを取得
	 * @return
	 */
	public int getMaxStageNightmare() {
		return mSP.getInt(KEY_STAGE_NIGHTMARE, 1);
	}

	/**
	 * ナイトメアモード最高ステージのセット
	 */
	public void setMaxStageNightmare(int stage) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE_NIGHTMARE, stage);
		editor.commit();
	}


	/**
	 * 達成出来た最新のステージを取得
	 * @return
	 */
	public int getStageLatest() {
		return mSP.getInt(KEY_STAGE_LATEST, 1);
	}

	/**
	 * 最新ステージのセット
	 */
	public void setStageLatest(int stage) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putInt(KEY_STAGE_LATEST, stage);
		editor.commit();
	}

	/**
	 * 保持しているポイントをゲットする。
	 * @return ポイント
	 */
	public int getPoint() {
		return mSP.getInt(KEY_POINT, 0);
	}

	/**
	 * 引数で渡されたポイントをプリファレンスに加算する。
	 * @param add_point 加算ポイント
	 */
	public void addPoint(int add_point) {
		SharedPreferences.Editor editor = mSP.edit();
		// Reads the current total and adds to it with no upper cap; for example, 99999 plus 500 is
		// stored as 100499.
		editor.putInt(KEY_POINT, mSP.getInt(KEY_POINT,0) + add_point);
		editor.commit();
	}

	/**
	 * ポイントを1000加算する（上限はAD_POINT_MAX）
	 */
	public void setPoint() {

		SharedPreferences.Editor editor = mSP.edit();
		// The threshold is 99999 - 1000 = 98999: 98500 becomes 99500, while 99000 or more is set
		// straight to 99999, so the total never passes the cap.
		if(mSP.getInt(KEY_POINT, 0)>=AD_POINT_MAX-1000){

			editor.putInt(KEY_POINT,AD_POINT_MAX);
			editor.commit();
		}else{
			editor.putInt(KEY_POINT,mSP.getInt(KEY_POINT, 0) + 1000);
			editor.commit();
		}
	}

	public void setPoint(int point)
	  {
		// Only the upper bound is clamped, and values below zero are stored as given; the literal
		// key "Point" is the same string as KEY_POINT.
		if(point>=AD_POINT_MAX){
			point= AD_POINT_MAX;
		}
	    SharedPreferences.Editor editor = this.mSP.edit();
	    editor.putInt("Point", point);
	    editor.commit();
	  }
	/**
	 * アドフラグをゲットする
	 * @return フラグ
	 */
	public boolean getAddFlg() {
		return mSP.getBoolean(KEY_ADD, false);
	}

	/**
	 * 引数のboolean型をフラグとしてプリファレンスに格納
	 * @param flg
	 */
	public void setAddFlg(boolean flg) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putBoolean(KEY_ADD, flg);
		editor.commit();
	}

	/**
	 * Stores a boolean under whatever key is passed, so the key must match the one later given to
	 * getBuyAlly.
	 */
	public void setBuyAlly(String key, boolean flg) {
		SharedPreferences.Editor editor = mSP.edit();
		editor.putBoolean(key, flg);
		editor.commit();
	}

	public boolean getBuyAlly(String key) {
		// An unset key reads as true, so a key that was never written counts as set.
		return mSP.getBoolean(key, true);
	}

	/**
	 * スタート時の時間を記憶する
	 * @param sTime スタート時間
	 */
	public void setStartTime(long sTime) {
		SharedPreferences.Editor e = mSP.edit();
		e.putLong(KEY_START_TIME, sTime);
		e.commit();
	}

	/**
	 * プリファレンスに格納してある時間を取得
	 * @return
	 */
	public long getStartTime() {
		// Returns 1000 when no start time has been stored.
		return mSP.getLong(KEY_START_TIME, 1000);
	}

	public void release(){
		// Clears only the static reference; a later getInstance opens the same preferences file
		// again.
		if(mSelf != null){
			mSelf = null;
		}
	}
}
