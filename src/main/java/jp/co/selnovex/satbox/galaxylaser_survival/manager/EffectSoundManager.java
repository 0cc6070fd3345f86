/*
 * Loads a fixed set of sound effects into one SoundPool when its singleton is constructed, and
 * plays them on request at a volume scaled from the music stream's current level. The loaded sound
 * ID and the last stream ID for each sound kind are stored in arrays indexed by that kind's
 * ordinal. Replaying a kind therefore first stops the stream it last started. An on/off flag, read
 * from saved preferences and flipped by setSoundOn, gates playback. release unloads every sound
 * and clears the singleton, so the next getInstance reloads everything.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;

/**
 * サウンド管理クラス
 *
 * シングルトン
 */
public class EffectSoundManager {
	/** 自身のインスタンス */
	private static EffectSoundManager mSelf = null;
	/** ゲームコンテキスト */
	private Context mContext;
	/** サウンドの種類とリソースIDの対応表 */
	private HashMap<EffectSoundFrequency, Integer> mMap;
	/** オーディオマネージャ */
	private AudioManager mAudioManager;
	/** サウンドプール */
	private SoundPool mSoundPool;
	/** サウンドのID */
	private int[] mSounds;
	/** サウンドのストリームID */
	private int[] mStreamIDs;
	/** サウンドの設定状態 */
	private boolean mSoundOn;
	
	/**
	 * コンストラクタ
	 * 
	 * @param ゲームコンテキスト
	 */
	private EffectSoundManager(Context context){
		mContext = context;
		mMap = new HashMap<EffectSoundFrequency, Integer>();
		
		mMap.put(EffectSoundFrequency.Shot, R.raw.shot);
		mMap.put(EffectSoundFrequency.Enemy_Destroy, R.raw.hit_se);
		mMap.put(EffectSoundFrequency.Meteor_Destroy, R.raw.baku);
		mMap.put(EffectSoundFrequency.Star_Item, R.raw.star);
		mMap.put(EffectSoundFrequency.Ally_Destroy, R.raw.ally_explode);
		mMap.put(EffectSoundFrequency.Title_SE, R.raw.se_title);
		// Hit reuses the same resource as Enemy_Destroy, but load gives it a separate sound ID and
		// stream slot.
		mMap.put(EffectSoundFrequency.Hit, R.raw.hit_se);
		mMap.put(EffectSoundFrequency.Powerup, R.raw.powerup);
		mMap.put(EffectSoundFrequency.Flash, R.raw.flash);
		
		// Arrays are sized by Item_End's ordinal, so only kinds declared before Item_End have a
		// slot; kinds missing from mMap keep sound ID 0.
		mSounds = new int[EffectSoundFrequency.Item_End.ordinal()];
		
		mStreamIDs = new int[EffectSoundFrequency.Item_End.ordinal()];
		// Allows as many simultaneous streams as there are sound kinds.
		mSoundPool = new SoundPool(mSounds.length, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		mSoundOn = PreferencesManager.getInstance(context).getSeSetting();
		
		load();
	}
	
	/**
	 * Instanceの取得
	 * 
	 * @param context
	 * @return EffectSoundManagerのインスタンス
	 */
	public static EffectSoundManager getInstance(Context context){
		if (mSelf == null){
			mSelf = new EffectSoundManager(context);
		}
		
		return mSelf;
	}
	
	/**
	 * サウンドの読み込み
	 */
	private void load(){
		Integer id;
		Set<EffectSoundFrequency> keys = mMap.keySet();
		Iterator<EffectSoundFrequency> ite = keys.iterator();
		
		while (ite.hasNext()){
			EffectSoundFrequency sound = ite.next();
			id = mMap.get(sound);
			// The sound ID is stored at the kind's ordinal so play and release can index it
			// directly from the enum.
			mSounds[sound.ordinal()] = mSoundPool.load(mContext, id, 1);
		}
	}
	
	/**
	 * サウンドの再生
	 * @param sound 再生したいサウンドの種類
	 */
	public void play(EffectSoundFrequency sound){
		
		int i = sound.ordinal();
		
		try {
			if (mSoundOn){
				// Stops this kind's previous stream so repeated triggers restart the effect
				// instead of overlapping; the first time, the stored stream ID is still 0 from
				// array initialization.
				mSoundPool.stop(mStreamIDs[i]);
				
				float volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				
				// Scales to 0..1; e.g. a stream volume of 5 with a maximum of 15 gives about 0.33
				// on both channels.
				volume = volume / maxVolume;
				
				// Priority 1, loop 0 (play once) and rate 1.0; the returned stream ID is kept for
				// the next stop.
				mStreamIDs[i] = mSoundPool.play(mSounds[i], volume, volume, 1, 0, 1.0f);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 解放処理
	 */
	public void release(){
		Integer id;
		
		Set<EffectSoundFrequency> keys = mMap.keySet();
		Iterator<EffectSoundFrequency> ite = keys.iterator();
		
		while (ite.hasNext()){
			EffectSoundFrequency sound = ite.next();
			id = mSounds[sound.ordinal()];
			mSoundPool.unload(id);
		}
		
		mSoundPool.release();
		mSoundPool = null;
		
		// Clearing the singleton makes the next getInstance build a new pool and reload the
		// sounds.
		mSelf = null;
	}
	
	/**
	 * サウンドの設定変更
	 * 
	 * @return 変更後の設定
	 */
	public boolean setSoundOn(){
		
		// Only the in-memory flag is toggled here; no preference is written, and the returned
		// value is the new state.
		mSoundOn = !mSoundOn;
		
		return mSoundOn;
		
	}

}
