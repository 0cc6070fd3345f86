/*
 * Speaks short English phrases for game events through Android TextToSpeech. The constructor
 * starts the engine and fills a table that maps Voice values to phrases. The engine reports back
 * through onInit, which switches to US English and sets mEnabled only if that language is
 * available. Until then, or if setup fails, speak does nothing. release shuts the engine down and
 * drops the singleton.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

import jp.co.selnovex.satbox.galaxylaser_survival.util.Voice;

public class VoiceManager implements TextToSpeech.OnInitListener {
	/* 自己参照 */
	private static VoiceManager mSelf = null;

	/* 英語用にTextToSpeechオプションオブジェクト */
	private TextToSpeech mTTS;

	/**
	 * Voice values with no entry here are silently skipped by speak.
	 */
	private HashMap<Voice, String> mHashMap;

	/* 有効状態 */
	private boolean mEnabled;

	/* アプリケーションコンテキスト */
	private Context mContext;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private VoiceManager(Context context) {
		mContext = context;
        mEnabled = false;
        mHashMap = new HashMap<>();
        mTTS     = null;

        init();
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return VoiceManagerのインスタンス
	 */
	public static VoiceManager getInstance(Context context) {
		if (null == mSelf) {
			mSelf = new VoiceManager(context);
		}
		return mSelf;
	}

	/**
	 * 個々では地道に文字列を追加していく
	 */
	private void init() {
		/* TextToSpeechを初期化する */
		mTTS = new TextToSpeech(mContext, this);

		mHashMap.put(Voice.DoubleShot, "Multiple Shot");
		mHashMap.put(Voice.BackShot, "Back Shot");
		mHashMap.put(Voice.PowerShot, "Power Shot");
		mHashMap.put(Voice.SpeedUp, "Speed Up");
        mHashMap.put(Voice.Shield, "Shield");
        mHashMap.put(Voice.Warning, "Warning");
        mHashMap.put(Voice.Boss, "Warning. Warning. An unknown spaceship is approaching fast.");
        mHashMap.put(Voice.Ready, "Galaxy laser. Ready!");
        mHashMap.put(Voice.Go, "Go! .. Good Luck!");
        mHashMap.put(Voice.Nightmare, "Nightmare stage is unlocked");
        mHashMap.put(Voice.ShieldBroken, "Shield is broken!");
        mHashMap.put(Voice.Black, "Oh, No!");
        mHashMap.put(Voice.Helper, "Helper");
        mHashMap.put(Voice.Destroy, "the  big  enemy  was  destroyed.");
        mHashMap.put(Voice.Timeget, "Time get");
	}

	@Override
	public void onInit(int status) {
		 // TTSが正常に初期化されたとき
		/* 英語で読み上げるようにする */
        if (mTTS != null && status == TextToSpeech.SUCCESS) {
            Locale locale = Locale.US;
            // isLanguageAvailable returns LANG_AVAILABLE or a higher country or variant level when
            // the locale is supported, and negative codes otherwise, so this test accepts any
            // supported level.
            if (mTTS.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE) {
            	mTTS.setLanguage(locale);
            	mEnabled = true;

            	/* 空文字を一度読み上げておく */
            	mTTS.speak("", TextToSpeech.QUEUE_FLUSH, null);
            }
        }
	}

	public void speak(Voice voice) {
		/* 有効だったら読み上げる */
		if (mEnabled) {
			String msg = mHashMap.get(voice);

			if (msg != null) {
				// QUEUE_FLUSH drops anything still queued or being spoken, so a new event cuts off
				// the previous phrase.
				mTTS.speak(msg, TextToSpeech.QUEUE_FLUSH, null);
			}
		}
	}

	public void release() {
		if (mTTS != null) {
			// The engine is shut down before the singleton is dropped, so a later getInstance
			// starts a new engine and waits for its onInit again.
			mTTS.shutdown();
			mTTS = null;
		}
		if (mSelf != null) {
			mSelf = null;
		}
	}
}
