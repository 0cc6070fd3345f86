/*
 * Holds run-wide game state in a lazily created singleton that other managers query without a
 * context: the current stage, the game-over, nightmare, clear and time-over flags, the difficulty
 * and a table of stage lengths. release discards the instance, so the next getInstance starts
 * again from the constructor defaults.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import java.util.HashMap;

/**
 * Game state singleton that needs no context.
 */
public class StageManager {
	/* 自己参照 */
	private static StageManager mSelf = null;
	/* ステージ番号 */
	private int mStage;
	public boolean mEnemyAppear;
	/* ゲームオーバーしたかどうか */
	private boolean mGameOverFlag;
	/* タイムオーバーしたかどうか */
	public boolean mTimeover;
	/* ナイトメアモードかどうか */
	private boolean mNightMareFlag;
	/* クリアしたかどうか */
	private boolean mClear;

	public int mDifficult;
	public long mStageLastTime;

	/* ステージごとの長さ */
	private HashMap<Integer, Integer> mStageMap;

	/**
	 * コンストラクタ
	 */
	private StageManager() {
		// Lengths for stages 1 to 6; higher stages reuse them in a cycle.
		mStageMap = new HashMap<>();
		mStageMap.put(1, 90);
		mStageMap.put(2, 90);
		mStageMap.put(3, 120);
		mStageMap.put(4, 120);
		mStageMap.put(5, 150);
		mStageMap.put(6, 150);

		mStage = 1;
		mGameOverFlag = false;
		mNightMareFlag = false;
		mClear = false;
		mDifficult = 0;
		mStageLastTime = 0;
		mEnemyAppear = false;
		mTimeover = false;
	}

	/**
	 * インスタンスの取得
	 * @return StageManagerのインスタンス
	 */
	public static StageManager getInstance() {
		if (null == mSelf) {
			mSelf = new StageManager();
		}
		return mSelf;
	}

	/**
	 * ステージの長さを取得する（6ステージごとに繰り返す）
	 * @param stage   ステージ番号
	 * @return ステージの長さ
	 */
	public int getStageLength(int stage) {
		mStage  = stage;
		// Also records the stage as the current one. Stage 7 maps to (6 % 6) + 1 = 1 and gets 90;
		// stage 12 maps to 6 and gets 150; stage 0 maps to 0, which is not in the table, so 0 is
		// returned.
		Integer length = mStageMap.get((mStage - 1) % 6 + 1);
		if (null != length) {
			return length;
		}
		return 0;
	}

	public void release() {
		if (mSelf != null) {
			mSelf = null;
		}
	}

	public int getStage() {
		return mStage;
	}

	public void setGameOverFlag(boolean gameOverFlag) {
		mGameOverFlag = gameOverFlag;
	}

	public boolean getGameOverFlag() {
		return mGameOverFlag;
	}

	public void setNightMareFlag(boolean nightMareFlag) {
		mNightMareFlag = nightMareFlag;
	}

	public boolean getNightMareFlag() {
		return mNightMareFlag;
	}

	public void setClearFlag(boolean clearFlag) {
		mClear = clearFlag;
	}

	public boolean getClearFlag() {
		return mClear;
	}
}
