/*
 * Keeps one shared background-music player, created lazily from the application context with the
 * BGM setting read once from PreferencesManager. play stops any current player and records the
 * track and loop flag even while BGM is off, so setBgmOn can start that track later. release drops
 * the instance, so the next getInstance builds a new one.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * BGM管理クラス
 *
 * シングルトン
 */
public class MusicManager {
	/** 自身のインスタンス */
	private static MusicManager mSelf = null;
	/** アプリケーションコンテキスト */
	private Context mContext;
	/** 再生中のプレイヤー */
	private MediaPlayer mPlayer;
	/** 再生を指定された曲（停止中は0） */
	private int mResId;
	private boolean mLoop;
	/** BGMの設定状態 */
	private boolean mBgmOn;

	private MusicManager(Context context) {
		mContext = context.getApplicationContext();
		mBgmOn = PreferencesManager.getInstance(mContext).getBgmSetting();
	}

	/**
	 * Instanceの取得
	 */
	public static synchronized MusicManager getInstance(Context context) {
		if (mSelf == null) {
			mSelf = new MusicManager(context);
		}
		return mSelf;
	}

	/**
	 * 曲の再生。BGMがOFFの時は曲だけ覚えておき、ONにした時に再生する。
	 */
	public void play(int resId, boolean loop) {
		stop();
		mResId = resId;
		mLoop = loop;
		if (!mBgmOn) {
			return;
		}
		// MediaPlayer.create returns null when the resource cannot be prepared; the track stays
		// recorded but nothing plays.
		mPlayer = MediaPlayer.create(mContext, resId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	/**
	 * 曲の停止（再生していなければ何もしない）
	 */
	public void stop() {
		mResId = 0;
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}

	/**
	 * 一時停止
	 */
	public void suspend() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	/**
	 * 一時停止からの再開
	 */
	public void resume() {
		if (mPlayer != null && mBgmOn && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	/**
	 * 解放処理。次のgetInstanceで作り直す。
	 */
	public void release() {
		stop();
		synchronized (MusicManager.class) {
			if (mSelf == this) {
				mSelf = null;
			}
		}
	}

	/**
	 * BGMのON/OFF切り替え
	 *
	 * @return 変更後の設定
	 */
	public boolean setBgmOn() {
		mBgmOn = !mBgmOn;
		if (!mBgmOn) {
			// stop clears mResId, so the track is saved first and put back afterwards; turning BGM
			// on again then replays it with the same loop flag.
			int resId = mResId;
			stop();
			mResId = resId;
		} else if (mResId != 0) {
			play(mResId, mLoop);
		}
		return mBgmOn;
	}
}
