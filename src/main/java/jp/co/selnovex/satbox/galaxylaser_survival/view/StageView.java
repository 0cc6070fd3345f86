/*
 * Runs one stage of a vertical shooting game on a SurfaceView. The host sets the ship type, shot
 * values and shield through the setters and registers listeners, then the first surfaceCreated
 * builds the ship and start() launches a thread whose loop in onDraw updates and paints one frame
 * at a time at FPS. Each frame moves and draws the background, stars, enemies, item boxes, items,
 * ship, helpers, bullets, explosions and messages through their managers, in that order, so later
 * layers paint over earlier ones. All game timing is counted in frames (mNowFrame), and results go
 * out through the listeners. Touch events on the UI thread move the ship and switch firing on and
 * off through the same AllyManager the loop reads.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ClearListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.GameOverListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.GameStartListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.MusicListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.PauseListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ScoreListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ShieldListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.StageTimeListener;
import jp.co.selnovex.satbox.galaxylaser_survival.event.ViewReleaseListener;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.HelperManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StarManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.VoiceManager;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Add1;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Add2;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Add3;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Defense;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Droid;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Nightmare;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Normal;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Power;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BackgroundScroll;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBox1;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBox2;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Item_addTime;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Star;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.FPSManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Voice;

/**
 * ステージ用ビュークラス 自機や敵の表示など、ゲームの動作を制御する。
 */
public class StageView extends SurfaceView implements SurfaceHolder.Callback {

    // リソース系 変数
    private Context mContext;

    // ゲーム描画処理 変数
    private volatile Thread mThread;        // スレッド
    /**
     * Stays null until the first frame locks a canvas, then is set once to the canvas size and
     * handed to the managers for spawn positions and off-screen deletion.
     */
    private Rect mScreenRect;               // スクリーンサイズ
    private ExplodeManager mExplodeManager; // 爆発
    private MessageManager mMessageManager;

    // クリア演出の開始位置
    private Position mPos;

    // ゲーム制御 変数
    private int mStatus;
    /**
     * Shot values copied into the ship when the surface is first created, so they must be set
     * before then.
     */
    private int mShot;
    private int mShotPower;
    private int mShotSpeed;
    /**
     * Initial shield given to the ship as its power; any value above zero also adds the shield bit
     * 8 to the ship's image state.
     */
    private int mShield;
    /**
     * Score gained since the last report: bullet and item hits add to it, and modifyScore sends it
     * and resets it to 0.
     */
    private int mGainScore;

    // 選択キャラクター
    private int mAllySelected;

    // 時間制御 変数
    private long mAddTime;              // 現在時刻
    /**
     * The clear countdown ends once mAddTime, refreshed from the clock each frame, reaches this
     * value.
     */
    private long mSysTime;              // システム上の時間
    /**
     * When mAddTime reaches this value during the countdown, the Destroy voice is spoken, once,
     * guarded by mVoiceFlg.
     */
    private long mVoiceTime;            // 音声を再生する基準時間

    /**
     * Frame of the last item spawn; moveItem forces a new item once more than FPS * 10 = 300
     * frames have passed since it.
     */
    private long mCurItemFrame;

    /**
     * Frame after which difficulty goes up by one; each time it is passed it moves 300 frames (10
     * seconds at 30 FPS) ahead.
     */
    private long mNextDifficultFrame;
    /**
     * Frame after which the next enemy wave is flagged; moveEnemy moves it 150 frames (5 seconds)
     * ahead each time.
     */
    private long mNextEnemyFrame;
    /**
     * Counts frames only while not paused, so stage time, difficulty, enemy waves and item spawns
     * all stop during a pause.
     */
    private long mNowFrame;

    // 管理系クラス
    private AllyManager          mAllyManager;
    private AllyBulletManager    mAllyBulletManager;
    private EnemyManager         mEnemyManager;
    private ItemBoxManager       mItemBoxManager;
    private ItemManager          mItemManager;
    private HelperManager        mHelperManager;
    private StarManager          mStarManager;
    /**
     * Null until the first surfaceCreated; after that, a non-null holder tells surfaceCreated and
     * start() that the stage is already built.
     */
    private SurfaceHolder        mHolder;
    private Resources            mResources;

    // バックグランド関連
    private BackgroundScroll    mBackgroundScroll;

    // プリファレンス管理クラス
    private PreferencesManager mPreferenceManager;

    // Listener関連
    private ShieldListener          mShieldListener;            // シールドリスナー
    private MusicListener           mMusicListener;             // 音楽リスナー
    private ScoreListener           mScoreListener;             // スコアリスナー
    private StageTimeListener       mStageTimeListener;         // 経過時間リスナー
    private GameStartListener       mGameStartListener;         // ゲームスタートリスナー
    private PauseListener           mPauseListener;             // ポーズリスナー
    /**
     * Nulled after its first call, so the game over report goes out once even though the game over
     * flag stays set.
     */
    private GameOverListener        mGameOverListener;          // ゲームオーバーリスナー
    /**
     * endMove calls this without a null check and then nulls it, so it must be registered before
     * the clear demo ends.
     */
    private ClearListener           mClearListener;             // クリアリスナー
    private ViewReleaseListener     mViewReleaseListener;       // 解放リスナー

    private boolean mCharSele;
    private Random mRandom;
    /**
     * Counts frames drawn and is reset to 0 on each frame that sees the game over flag.
     */
    private int mFrame;
    /**
     * Scratch values for modifyStageTime, recomputed from scratch on every frame.
     */
    private long mWorkTime;
    private long mWorkTimeMin;
    private long mWorkTimeSec;
    private long mWorkTimeMilSec;
    private String mWorkStr;
    /**
     * While true, the loop polls the clock each frame for the clear countdown.
     */
    private boolean mCntStart;
    /**
     * State of the clear demo in endMove: 0 flies the ship to the bottom centre, 1 lifts it off
     * the top of the screen.
     */
    private int mDemoState;
    /**
     * True while the intro enemies are shown; they are updated and drawn separately until the game
     * starts.
     */
    private boolean mEnemyAppear;
    /**
     * True during the intro, so appearMove runs each frame until the ship has come back down to
     * three quarters of the screen height.
     */
    private boolean mAppearFlg;
    /**
     * Frames counted after the intro; jumped to 1000 when go is announced, and the game starts
     * when it reaches 1030, 30 frames (one second) later.
     */
    private int mAppearCount;
    /**
     * Frames the ship has waited at the top of its intro rise; state 1 starts after FPS / 2 = 15
     * of them.
     */
    private int mAppearWait;
    /**
     * Intro state: 0 rises and waits, 1 descends.
     */
    private int mAppearState;
    /**
     * While true, the clear demo runs: enemy and item box hits on the ship are skipped and touch
     * input is ignored.
     */
    private boolean mClearDemo;
    private boolean mClear;
    /**
     * Set once the clear listener has fired, after which endMove does nothing.
     */
    private boolean mListenerSwitch;
    private boolean mVoiceFlg;
    /**
     * Read by the game thread on every pass and written through setPause.
     */
    private boolean mPause;
    /**
     * Gates all gameplay updates and touch control; it becomes true only at the end of the intro
     * sequence.
     */
    private boolean mGameStart;

    /**
     * Frames per second the loop aims for; one frame is 1000 / 30 = 33 ms in integer division.
     */
    public static final int FPS = 30;
    public static final int NEXT_ENEMY = 300;


    /*
     * CONSTRACTOR
     */
    public StageView(Context context) {
        super(context);

        mContext = context;
        // Both constructors end in initialize(), so a view inflated from a layout and one built in
        // code start in the same state.
        initialize();
    }

    /*
     * CONSTRACTOR
     */
    public StageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initialize();
    }

    /**
     * 初期化処理を行います。
     */
    private void initialize() {
        int i;

        // ビュー設定
        getHolder().addCallback(this);
        setFocusable(true);
        requestFocus();

        // リソースの取得
        mResources = mContext.getResources();

        // マネージャー基底クラスの初期化
        mAllyManager = AllyManager.getInstance(mContext);
        // Each manager comes from getInstance, so every call below gets the instance that other
        // parts of the game reach through the same call.
        mHelperManager = HelperManager.getInstance(mContext);
        mEnemyManager = EnemyManager.getInstance(mContext);
        mAllyBulletManager = AllyBulletManager.getInstance(mContext);
        mExplodeManager = ExplodeManager.getInstance(mContext);
        mMessageManager = MessageManager.getInstance(mContext);
        mPreferenceManager = PreferencesManager.getInstance(mContext);
        mStarManager = StarManager.getInstance(mContext);
        mItemBoxManager = ItemBoxManager.getInstance(mContext);
        mItemManager = ItemManager.getInstance(mContext);
        mRandom = Random.getInstance();
        // 現在時刻に応じた回数だけ乱数を読み捨てる
        i = (int) System.currentTimeMillis() % 1000000;
        while (i > 0) {
            mRandom.nextInt();
            i--;
        }

        // オーディオ
        EffectSoundManager.getInstance(mContext);
        // The returned instances are not kept; these calls only obtain the sound and voice
        // managers ahead of the first frame.
        VoiceManager.getInstance(mContext);

        // イベント・リスナー
        mPauseListener = null;
        // Listeners start out empty and are filled later by the setOn methods; every use of one
        // checks for null except ready() in appearMove and Clear() in endMove.
        mShieldListener = null;
        mScoreListener = null;
        mStageTimeListener = null;
        mMusicListener = null;
        mGameOverListener = null;
        mClearListener = null;
        mViewReleaseListener = null;
        mGameStartListener = null;

        mGainScore = 0;

        // インスタンス
        mBackgroundScroll = null;
        mThread = null;

        // フレーム カウンター 変数
        mFrame = 0;

        // ステージ変数
        mStage = 1;
        // Starts at -1 so that the first started frame, where mNextDifficultFrame is still 0,
        // raises difficulty to 0.
        StageManager.getInstance().mDifficult = -1;
        StageManager.getInstance().mTimeover = false;
        // Seeds with stage 1 here; setStage seeds again with the chosen stage.
        mRandom.setSeed(mStage);
        mScreenRect = null;
        StageManager.getInstance().setGameOverFlag(false);
        StageManager.getInstance().mEnemyAppear = false;

        // クリア演出変数
        mPos = new Position();
        mCntStart = false;
        mDemoState = 0;

        mClearDemo = false;
        mClear = false;
        StageManager.getInstance().setClearFlag(false);

        mCharSele = true;

        mListenerSwitch = false;
        mVoiceFlg = false;
        mPause = false;

        // Stays 0 until the game starts; before then modifyStageTime shows a fixed 30 seconds
        // instead.
        StageManager.getInstance().mStageLastTime = 0;
        mCurItemFrame = 0;
        mNextDifficultFrame = 0;
        mNextEnemyFrame = 0;
        mNowFrame = 0;

        // 演出用変数
        mAppearFlg = true;
        mAppearWait = 0;
        mAppearState = 0;
        mAppearCount = 0;
        mGameStart = false;
        mEnemyAppear = false;
    }


    /**
     * The selection is read in the first surfaceCreated, so this must be called before the surface
     * exists to take effect.
     */
    public void setAllySelected(int allySelected){
        if (mAllyManager != null){
            mAllySelected = allySelected;
            mAllyManager.setAllySelected(mAllySelected);
        }
    }

    /*
     * ステージをセット
     *
     * @param stage ステージ番号を指定します。
     */
    public void setStage(int stage) {
        // ステージをセット
        mStage = stage;
        // StageManager records it as the current stage, which every bullet adds to its speed.
        StageManager.getInstance().getStageLength(mStage);
        // Seeds the shared Random with the stage number, replacing the seed set in initialize.
        mRandom.setSeed(mStage);
    }

    /*
     * SURFACE HOLDER : CREATED
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The first creation sets the game up. A later one, when the screen comes back from the
        // background, only goes on with the same ship, fire rate and shield.
        if (mHolder != null) {
            // The ship is already in AllyManager, so only a new game thread is needed.
            mHolder = holder;
            start();
            return;
        }
        mHolder = holder;

        // Only selections 0 to 7 are handled; any other value leaves object null when its setters
        // are called below.
        Ally_Base object = null;

        // 選択キャラクターに合わせてキャラクター生成
        switch(mAllySelected){
        case 0:
            object = new Ally_Defense(mContext);
            break;
        case 1:
            object = new Ally_Normal(mContext);
            break;
        case 2:
            object = new Ally_Power(mContext);
            break;
        case 3:
            object = new Ally_Add1(mContext);
            break;
        case 4:
            object = new Ally_Add2(mContext);
            break;
        case 5:
            object = new Ally_Add3(mContext);
            break;
        case 6:
            object = new Ally_Nightmare(mContext);
            break;
        case 7:
            object = new Ally_Droid(mContext);
            break;
        }

        // Bit flags also used in onTouchEvent: 1 for no sideways move, 2 and 4 for moving left and
        // right, 8 for a shield above zero, so a shielded ship starts at 1 | 8 = 9.
        int allyState = 1;
        // シールドバイト値調整
        if(mShield > 0){
            allyState |= 8;
        }

        // キャラクター設定
        object.setShot(mShot);
        // The ship's power is its shield count; modifyShield reads it back with getPower to detect
        // changes.
        object.setPower(mShield);
        // Inverts the stored speed in place, so 3 becomes 6. This runs on the first creation
        // only.
        mShotSpeed = 9 - mShotSpeed;
        object.setAllyState(mResources, allyState);

        // キャラクター位置設定
        Position position = new Position((getWidth() - object.getSize().mWidth) / 2,
                                              getHeight() * 3 / 4);

        //移動位置の調整
        object.setPosition(position);

        mAllyManager.addObject(object);

        // リスナー呼出
        if (mShieldListener != null) {
            // AllyManager receives the shield value here only when a shield listener is
            // registered.
            mAllyManager.setShield(mShield);
            mShieldListener.setShield(mAllyManager.getShield(),mAllyManager.getShotSpeed());
        }
        mAllyManager.setShotSpeed(mShotSpeed);
        if (mScoreListener != null) {
            mScoreListener.setScore(0);
        }
        if (mStageTimeListener != null) {
            mStageTimeListener.setStageTime(null);
        }

        // BGM再生
        playMusic();

        // スレッド開始
        start();
    }

    /*
     * SURFACE HOLDER : CHANGED
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {
    }

    /*
     * SURFACE HOLDER : DESTROYED
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        // release() ends the loop and suspends music but leaves managers and ship in place, so the
        // next surfaceCreated can continue the same game.
        release();
    }

    /**
     * キャラクタークリア演出処理を行います。
     */
    private void endMove() {
        double dwPosX;
        double dwPosY;
        double dwTexFW;
        double dwGoalPosX;
        double dwGoalPosY;
        double dwVecX;
        double dwVecY;
        double dwLen;
        Position pos = new Position();
        boolean bCheck = false;

        // After the clear listener has fired this method does nothing, so the ship stays where the
        // demo left it.
        if (!mListenerSwitch) {
            // 自機取得
            dwPosX = AllyManager.getInstance(mContext).getPosition().x;
            dwPosY = AllyManager.getInstance(mContext).getPosition().y;

            // 状態判定
            switch (mDemoState) {
            case 0:      // 中央移動
                // 中央に移動処理
                dwTexFW = AllyManager.getInstance(mContext).getSize().mWidth / 2.0;
                dwGoalPosX = getWidth() / 2.0   - dwTexFW;
                dwGoalPosY = getHeight() - 200.0;
                dwVecX = dwGoalPosX - dwPosX;
                dwVecY = dwGoalPosY - dwPosY;

                // ベクトル
                dwLen = Math.sqrt(dwVecX * dwVecX + dwVecY * dwVecY);
                dwVecX /= dwLen;
                dwVecY /= dwLen;

                // 位置設定
                dwPosX += 10 * dwVecX;
                dwPosY += 20 * dwVecY;
                pos.x = (int) dwPosX;
                pos.y = (int) dwPosY;

                // チェック処理
                if (mPos.x > dwGoalPosX) {
                    if (pos.x <= (int)dwGoalPosX) {
                        pos.x = (int)dwGoalPosX;
                        bCheck = true;
                    }
                } else if (mPos.x < dwGoalPosX) {
                    if (pos.x >= (int)dwGoalPosX) {
                        pos.x = (int)dwGoalPosX;
                        bCheck = true;
                    }
                }
                if (mPos.y > dwGoalPosY) {
                    if (pos.y <= (int)dwGoalPosY) {
                        pos.y = (int)dwGoalPosY;
                        if (bCheck) {
                            mDemoState = 1;
                            AllyManager.getInstance(mContext).getObject().setInjection(true);
                        }
                    }
                } else if (mPos.y < dwGoalPosY) {
                    if (pos.y >= (int)dwGoalPosY) {
                        pos.y = (int)dwGoalPosY;
                        if (bCheck) {
                            mDemoState = 1;
                            AllyManager.getInstance(mContext).getObject().setInjection(true);
                        }
                    }
                }
                mAllyManager.move(pos);
                break;
            case 1:  // 上昇移動
                // pos.y starts at 0, so the ship's new y is 50 pixels above its current y, and the
                // listener fires once its top reaches -400.
                pos.x = (int)dwPosX;
                pos.y += (int)dwPosY - 50;
                mAllyManager.move(pos);
                if (pos.y <= -400) {
                    // Clear() runs once: the listener is nulled and mListenerSwitch is set, so
                    // endMove ignores later frames.
                    mClearListener.Clear();
                    mClearListener = null;
                    mListenerSwitch = true;
                }

                break;
            }
        }

    }

    /**
     * キャラクター登場演出処理を行います。
     */
    private void appearMove() {
        double dwPosX;
        double dwPosY;
        Position pos = new Position();

        // 自機取得
        dwPosX = AllyManager.getInstance(mContext).getPosition().x;
        dwPosY = AllyManager.getInstance(mContext).getPosition().y;

        // ステート判定
        switch (mAppearState) {
        // The ship rises 18 pixels per frame with the background at speed 25; InitEnemy and
        // CreateEnemy for 0 to 3 run on every frame of this state.
        case 0:
            // 移動
            pos.x = (int)dwPosX;
            pos.y = (int)dwPosY - 18;

            // 変数
            AllyManager.getInstance(mContext).getObject().setInjection(true);

            if (mBackgroundScroll != null) {
                mBackgroundScroll.setScrollSpeed(25);
            }
            mEnemyAppear = true;
            mEnemyManager.InitEnemy(mScreenRect);
            for(int i = 0; i < 4; i++){
                mEnemyManager.CreateEnemy(i);
            }

            // The bound uses integer math: bottom 1920 gives 1920 / 10 * 4 = 768. From 1440 the
            // ship passes it after 38 frames (y 756), then waits 15 more frames.
            if (mAllyManager.getPosition().y > mScreenRect.bottom / 10 * 4) {
                // 指定位置に到達する前に移動
                mAllyManager.move(pos);
            } else {
                // スキップ回数
                mAppearWait++;
                if (mAppearWait >= FPS / 2) {
                    // 次の状態へ
                    mAppearState++;
                    AllyManager.getInstance(mContext).getObject().setInjection(false);
                    VoiceManager.getInstance(mContext).speak(Voice.Ready);
                    // Called without a null check, so the game start listener must be registered
                    // before the intro rise ends.
                    mGameStartListener.ready();
                }
            }
            break;
        case 1 :
            // 移動
            pos.x = (int)dwPosX;
            // Descends 9 pixels per frame; from 756 it reaches 1920 / 4 * 3 = 1440 after 76
            // frames, where scroll drops to 1 and the intro ends.
            pos.y = (int)dwPosY + 9;

            if (mBackgroundScroll != null) {
                mBackgroundScroll.setScrollSpeed(14);
            }

            mAllyManager.move(pos);

            if (mAllyManager.getPosition().y >= mScreenRect.bottom / 4 * 3) {
                if (mBackgroundScroll != null) {
                    mBackgroundScroll.setScrollSpeed(1);
                }
                mAppearFlg = false;
            }
            break;
        }
    }

    /**
     * オンドロー処理を行います。
     */
    private void onDraw() {

        Canvas canvas = null;
        // The loop runs until release() nulls mThread or start() replaces it with a new thread. A
        // frame already in progress still completes.
        FPSManager fps = new FPSManager(FPS);
        // beforeShield and beforeSpeed hold the last values reported; beforeSpeed starts at 9, so
        // the first modifySpeed reports whenever the manager's speed is not 9.
        int beforeShield = 0;
        int beforeSpeed = 0;

        // 変数初期化
        if (mAllyManager != null) {
            beforeShield = mAllyManager.getShield();
        }

        if (mAllyManager != null) {
            beforeSpeed = 9;
        }

        while (mThread == Thread.currentThread()) {

            // While paused, no frame work happens: each pass waits one frame's time, and
            // modifyPause still runs on every pass.
            if (!mPause) {
                // The frame's start time goes to FPSManager here and its end time in fps.sleep at
                // the bottom of this branch, so the pacing spans all of the frame's update and
                // draw work.
                fps.startFrame(System.currentTimeMillis());

                mNowFrame++;

                // A null canvas returns from onDraw and ends this thread's loop; a later start()
                // creates a new thread.
                canvas = mHolder.lockCanvas();
                if (canvas == null)
                    return;
                if (mScreenRect == null)
                    mScreenRect = new Rect(0, 0, canvas.getWidth(),
                                                 canvas.getHeight());

                // The comparisons use mAddTime from the previous frame, because it is refreshed
                // only after them; once it reaches mSysTime the demo starts and the ship's
                // position is saved in mPos for endMove.
                if (mCntStart) {
                    if (mVoiceTime <= mAddTime && !mVoiceFlg) {
                        VoiceManager.getInstance(mContext).speak(Voice.Destroy);
                        mVoiceFlg = true;
                    }

                    if(mSysTime <= mAddTime) {
                        mClearDemo = true;
                        mPos.x = AllyManager.getInstance(mContext).getPosition().x;
                        mPos.y = AllyManager.getInstance(mContext).getPosition().y;
                        mCntStart = false;
                    } else {
                        mAddTime = System.currentTimeMillis();
                    }
                }

                if (mClearDemo) {
                    endMove();
                }

                if (mAppearFlg) {
                    appearMove();
                }

                // Raises difficulty every 300 frames once the game has started; frames before the
                // start do not count.
                if (mNextDifficultFrame < mNowFrame && mGameStart) {
                    mNextDifficultFrame = 300L + mNowFrame;
                    StageManager.getInstance().mDifficult++;
                }

                if (!mHelperManager.isScreenRect()) {
                    mHelperManager.setScreenRect(mScreenRect);
                }

                // 背景を生成
                if (mBackgroundScroll == null && mScreenRect != null) {
                    mBackgroundScroll = new BackgroundScroll(mContext, mScreenRect);
                }

                // 背景を描画
                if (mBackgroundScroll != null) {
                    moveBackground();
                    mBackgroundScroll.draw (canvas);
                }

                if (mGameStart) {
                    // 流れ星を更新
                    moveStar();
                    mStarManager.onDraw(canvas);

                    // 敵を更新
                    moveEnemy();
                    mEnemyManager.onDraw(canvas);

                    moveItemBox();
                    mItemBoxManager.onDraw (canvas);

                    moveItem();
                    mItemManager.onDraw(canvas);
                }

                // 登場演出中の敵を描画
                if(mEnemyAppear){
                    mEnemyManager.UpdateEnemy();
                    mEnemyManager.Animation();
                    mEnemyManager.onDraw(canvas);
                }

                // 自機の描画
                drawAlly();
                mAllyManager.onDraw(canvas);

                // ヘルパーを描画
                moveHelper();
                mHelperManager.onDraw(canvas);

                // シールドとショット速度の変更通知
                beforeShield = modifyShield(beforeShield);
                beforeSpeed = modifySpeed(beforeSpeed);

                // 自機ショットの描画
                moveAllyBullet();
                mAllyBulletManager.onDraw(canvas);

                // スコアとステージタイムを通知
                modifyScore();
                // modifyStageTime may set the game over flag, which is checked right after this
                // frame is posted.
                modifyStageTime();

                // 爆発を描画
                drawExplode();
                mExplodeManager.onDraw(canvas);

                // メッセージの描画
                drawMessage();
                mMessageManager.onDraw(canvas);

                // The frame is posted before the game over check, so the final frame stays on
                // screen.
                mHolder.unlockCanvasAndPost(canvas);

                // stopMusic runs again on each later frame while the flag stays set, but gameOver
                // fires once because its listener is then nulled.
                if (StageManager.getInstance().getGameOverFlag()) {
                    mFrame = 0;
                    if (mMusicListener != null) {
                        mMusicListener.stopMusic();
                    }
                    if (mGameOverListener != null) {
                        mGameOverListener.gameOver();
                        mGameOverListener = null;
                    }
                }

                mFrame++;

                if (!mAppearFlg) {
                    mAppearCount++;
                    // Go is announced once, when all enemies are in place; if they are not in
                    // place within 999 frames, the count reaches 1000 on its own and the game
                    // starts at 1030 without go() being called.
                    if (mEnemyManager.isAllInitPos() && mAppearCount < 1000) {
                        if (mGameStartListener != null) {
                            mGameStartListener.readyEnd();
                            mGameStartListener.go();
                            VoiceManager.getInstance(mContext).speak(Voice.Go);
                            mAppearCount = 1000;
                        }
                    }

                    if (mAppearCount == 1030) {
                        if (mGameStartListener != null) {
                            // The stage gets a limit of FPS * 30 = 900 frames, 30 seconds, counted
                            // from this frame.
                            StageManager.getInstance().mStageLastTime = mNowFrame + (FPS * 30);
                            mCurItemFrame = mNowFrame;
                            mGameStart = true;
                            mEnemyAppear = false;
                            mGameStartListener.goEnd();
                        }
                    }
                }
                fps.sleep(System.currentTimeMillis());

            } else {
                try {
                    // While paused each pass sleeps 1000 / 30 = 33 ms, and no frame is drawn.
                    Thread.sleep(1000 / FPS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            modifyPause();

        }
    }

    /**
     * リソースを開放します。
     */
    public void endView() {
        // サウンドリソースの開放
        if (mMusicListener != null) {
            // MusicManager is released only when a music listener is registered.
            mMusicListener.stopMusic();
            MusicManager.getInstance(mContext).release();
        }

        // 各種管理クラスの開放
        mAllyBulletManager.release();
        mEnemyManager.release();
        mItemManager.release();
        mItemBoxManager.release();
        mAllyManager.release();
        mHelperManager.release();
        mMessageManager.release();
        mExplodeManager.release();

        mPreferenceManager.release();
        mStarManager.release();

        // エフェクトサウンドマネージャーの開放
        EffectSoundManager.getInstance(mContext).release();
        // ボイスマネージャーの開放
        VoiceManager.getInstance(mContext).release();

        // ビュー解放リスナーの呼出
        if (mViewReleaseListener != null) {
            // The release listener fires last, after every manager and sound resource has been
            // released.
            mViewReleaseListener.releaseFinish();
        }
    }

    /**
     * タッチイベントを処理します。
     */
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        boolean bFlg = true;

        if (!mClearDemo && mGameStart) {

            try {
                // Each accepted touch event waits 16 ms on the calling thread before it is
                // handled.
                Thread.sleep(16);
            }catch (Exception e) {
                e.printStackTrace();
            }

            // 自機が存在しなければ処理をしない
            if (mAllyManager == null) {
                bFlg = super.onTouchEvent(event);
            } else {
                int allyState = 0;

                // ゲームオーバー時は操作を受け付けない
                if (StageManager.getInstance().getGameOverFlag()) {
                    // After game over the ship is shown with state 0, no flags set.
                    mAllyManager.setImage(mResources, allyState);
                    bFlg = super.onTouchEvent(event);
                } else {

                    int nShield = mAllyManager.getShield();
                    Position allyPos  = mAllyManager.getPosition();
                    Position touchPos = mAllyManager.getTouchPosition();

                    // アクション設定
                    switch(event.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        // Moves the ship by the finger's movement since the last event rather than
                        // to the finger: a finger going from (290, 810) to (300, 800) gives (10,
                        // -10), and 10 > 3 selects the right-moving image 4.
                        Position work = new Position(event.getX() - touchPos.x,
                                               event.getY() - touchPos.y);

                        allyPos.x += work.x;
                        allyPos.y += work.y;

                        if (work.x < -3.0) {
                            allyState |= 2;
                        } else if (work.x > 3.0) {
                            allyState |= 4;
                        } else {
                            allyState |= 1;
                        }

                        if(nShield > 0){
                            allyState |= 8;
                        }
                        mAllyManager.setImage(mResources, allyState);

                        // Keeps the whole ship inside the view.
                        if (allyPos.x < 0)
                            allyPos.x = 0;
                        if (allyPos.x +
                                mAllyManager.getSize().mWidth > getWidth())
                            allyPos.x = getWidth()  - mAllyManager.getSize().mWidth;
                        if (allyPos.y < 0)
                            allyPos.y = 0;
                        if (allyPos.y +
                                mAllyManager.getSize().mHeight > getHeight())
                            allyPos.y = getHeight() - mAllyManager.getSize().mHeight;

                        mAllyManager.move(allyPos);
                        touchPos.x = event.getX();
                        touchPos.y = event.getY();
                        mAllyManager.setTouchPosition(touchPos);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchPos.x = (int)event.getX();
                        touchPos.y = (int)event.getY();
                        mAllyManager.setTouchPosition(touchPos);

                        // Firing stays on while a finger is down and stops on ACTION_UP; during a
                        // clear it is switched straight back off.
                        mAllyManager.setShot(true);

                        if (mClear || mClearDemo) {
                            mAllyManager.setShot(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Resetting the stored touch position means the next drag starts from the
                        // new ACTION_DOWN point.
                        touchPos.x = 0;
                        touchPos.y = 0;
                        mAllyManager.setTouchPosition(touchPos);

                        allyState |= 1;
                        if(nShield > 0){
                            allyState |= 8;
                        }

                        mAllyManager.setImage(mResources, allyState);
                        mAllyManager.setShot(false);
                        break;
                    default:
                        bFlg = super.onTouchEvent(event);
                    }
                }
            }
        } else {
            // Before the game starts and during the clear demo, firing stops and the ship shows
            // state 1; returning false on ACTION_DOWN means Android sends this view no further
            // events of that gesture, so a finger held when the game starts must be lifted and
            // pressed again.
            mAllyManager.setShot(false);
            mAllyManager.setImage(mResources, 1);
            bFlg = false;
        }
        return bFlg;
    }

    /**
     * 背景の移動処理を行います。
     */
    private void moveBackground () {
        mBackgroundScroll.move();
    }

    /**
     * 流れ星出現処理を行います。
     */
    private void moveStar() {
        // Spawns a star with 1-in-30 chance per frame, about one a second at 30 FPS, at a random x
        // on the top edge.
        int star_encount = mRandom.nextInt(30);
        if (1 == star_encount) {
            Position starpos = new Position(mRandom.nextInt(mScreenRect.width()), 0);
            Star star = new Star(starpos);
            mStarManager.addObject (star);
        }
        mStarManager.move();
        mStarManager.deleteObject(mScreenRect);
    }

    private void moveItemBox(){
        if (mItemBoxManager != null) {
            // Each box type spawns with 1-in-400 chance per frame, about once every 13 seconds
            // each at 30 FPS.
            final int RVAL = 400;
            if(mRandom.nextInt(RVAL) == 1){
                ItemBoxBase item = new ItemBox1(mScreenRect, mContext);
                item.setItemKind(EnemyKind.ItemBox1);
                mItemBoxManager.add(item);
            }
            if(mRandom.nextInt(RVAL) == 1){
                ItemBoxBase item = new ItemBox2(mScreenRect, mContext);
                item.setItemKind(EnemyKind.ItemBox2);
                mItemBoxManager.add(item);
            }
            mItemBoxManager.move();
            mItemBoxManager.deleteObject(mScreenRect);

            if (!mClearDemo) {
                // Box hits on the ship are skipped during the clear demo.
                mItemBoxManager.isHit(this.mAllyManager);
            }
        }
    }

    /**
     * 敵の移動処理を行います。
     */
    private void moveEnemy() {
        if (mEnemyManager != null) {
            // 150フレームごとに敵を出現させる
            if (mNextEnemyFrame < mNowFrame) {
                StageManager.getInstance().mEnemyAppear = true;
                mNextEnemyFrame = mNowFrame + 150;
            }

            // 敵生成
            if (StageManager.getInstance().mEnemyAppear) {
                mEnemyManager.CreateEnemy();
            }

            // 敵更新
            mEnemyManager.UpdateEnemy();

            // 敵移動
            mEnemyManager.move();
            mEnemyManager.deleteObject(mScreenRect);
            if (mAllyManager != null) {
                // Enemies fire at the ship's current object; enemy and bullet hits on the ship are
                // skipped during the clear demo, but enemies still hit item boxes.
                mEnemyManager.shot(mAllyManager.getObject(), mContext);

                // 自機に敵が当たったか
                if (!mClearDemo) {
                    mEnemyManager.isHit(mAllyManager);

                    // 敵弾があたったか
                    mEnemyManager.isHitBullet(mAllyManager);
                }

                // アイテムボックスに敵が当たったか
                mEnemyManager.isHit(mItemBoxManager);
            }
        }
    }

    /**
     * 自機ショットの発射処理を行います。
     */
    private void drawAlly() {
        // ショット処理
        if (mAllyManager != null && mAllyManager.isShot()) {
            if (mAllyBulletManager != null) {
                mAllyBulletManager.addBullet(mAllyManager.getObject());
            }
        }
    }

    /**
     * ヘルパーの移動処理を行います。
     */
    private void moveHelper() {
        if (mHelperManager != null) {
            mHelperManager.move();
        }
    }


    private void moveAllyBullet() {
        if (mAllyBulletManager != null) {
            // 全てのショットを移動
            mAllyBulletManager.move();

            // ショットを削除
            mAllyBulletManager.deleteObject(mScreenRect);

            // 敵への着弾分のスコアを加算
            mGainScore += mAllyBulletManager.hitBullet(mEnemyManager);

            // アイテムボックスへの着弾分のスコアを加算
            mGainScore += mAllyBulletManager.hitBullet(mItemBoxManager,mItemManager);
        }
    }

    /**
     * アイテムの移動処理を行います。
     */
    private void moveItem() {
        if (mItemManager != null) {
            // アイテムを追加
            if (100 == (mRandom.nextInt(1000)) || (mNowFrame - mCurItemFrame) > (FPS * 10)) {
                Position itemPos =
                        new Position(
                                Random.getInstance().nextInt(
                                        mScreenRect.width() - 40),
                                0);

                Context context = mItemManager.getContext();

                ItemBase item = new Item_addTime(itemPos, context);

                mItemManager.addObject(item);
                // Resetting the spawn frame restarts the 300-frame wait after every spawn, random
                // or forced.
                mCurItemFrame = mNowFrame;
            }

            // アイテムの移動
            mItemManager.move();
            // アイテムの範囲外消滅
            mItemManager.deleteObject(mScreenRect);

            // 自機 vs アイテム 当たり判定
            mGainScore += mItemManager.hit(mAllyManager);
        }
    }

    /**
     * 爆発エフェクトの処理を行います。
     */
    private void drawExplode() {
        if (mExplodeManager != null) {
            mExplodeManager.move();
            mExplodeManager.deleteObject();
        }
    }

    /*
     * メッセージ描画
     */
    private void drawMessage() {
        if (mExplodeManager != null) {
            mMessageManager.move();
            mMessageManager.deleteObject();
        }
    }

    /*
     * シールド変更
     */
    private int modifyShield(int beforeShield){
        // Reports only when the ship's power changes, sending it with the current shot speed
        // through the same setShield call that modifySpeed uses.
        if (mShieldListener != null && mAllyManager != null) {
            Ally_Base object = mAllyManager.getObject();
            if(object != null) {
                int nShield = mAllyManager.getObject().getPower();
                if(beforeShield != nShield){
                    mShieldListener.setShield(
                            nShield,mAllyManager.getShotSpeed());
                    beforeShield = nShield;
                }
            }
        }
        return beforeShield;
    }

    /*
     * ショット速度変更
     */
    private int modifySpeed(int beforeSpeed){
        // Reports only when the shot speed changes, sending it with the ship's current power.
        if (mShieldListener != null && mAllyManager != null) {
            int nSpeed = mAllyManager.getShotSpeed();
            if(beforeSpeed != nSpeed){
                mShieldListener.setShield(
                    mAllyManager.getObject().getPower(),nSpeed);
                beforeSpeed = nSpeed;
            }
        }
        return beforeSpeed;
    }

    /*
     * ポーズリスナー呼出
     */
    private void modifyPause() {
        if (mPauseListener != null) {
            mPauseListener.pause();
        }
    }

    /*
     * スコア変更
     */
    private void modifyScore() {
        // The gain is reset only when a listener is registered; without one it keeps growing.
        if (mScoreListener != null) {
            mScoreListener.setScore(mGainScore);
            mGainScore = 0;
        }
    }

    /*
     * ステージ時間変更
     */
    private void modifyStageTime() {
        if (mStageTimeListener != null) {
            mWorkStr = "";
            // Converts the remaining frames to milliseconds at 33.33 per frame: 100 frames left
            // gives 3333 ms, shown as 00:03:333.
            mWorkTime = StageManager.getInstance().mStageLastTime - mNowFrame;
            mWorkTime = (long) ((1000.0f / FPS) * mWorkTime);

            if (!mGameStart)
                mWorkTime = 15000L * 2;

            long leftTime = mWorkTime;
            // Running out sets game over and time over; the text is clamped to zero, but leftTime
            // passes the unclamped value, which can be negative.
            if (mWorkTime <= 0L) {
                StageManager.getInstance().setGameOverFlag(true);
                StageManager.getInstance().mTimeover = true;
                mWorkTime = 0L;
            }

            mWorkTimeMin = mWorkTime / 60000L;
            mWorkTime %= 60000L;
            mWorkTimeSec = mWorkTime / 1000;
            mWorkTime %= 1000;
            mWorkTimeMilSec = mWorkTime;
            mWorkStr = mWorkStr + String.format("%02d", mWorkTimeMin)
                + ":" + String.format("%02d", mWorkTimeSec)
                + ":" + String.format("%03d", mWorkTimeMilSec);

            mStageTimeListener.setStageTime(mWorkStr, leftTime);
        }
    }

    /**
     * シールド変更リスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnShieldListener(ShieldListener listener) {
        mShieldListener = listener;
    }

    /**
     * スコア変更リスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnScoreListener(ScoreListener listener) {
        mScoreListener = listener;
    }

    /**
     * 経過時間リスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnStageTimeListener(StageTimeListener listener) {
        mStageTimeListener = listener;
    }

    /**
     * 音楽リスナーを登録します。
     */
    public void setOnMusicListener(MusicListener listener) {
        mMusicListener = listener;
    }

    /**
     * ゲームオーバーリスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnGameOverListener(GameOverListener listener) {
        // The listener is nulled after gameOver fires, so it must be registered again to get
        // another report.
        mGameOverListener = listener;
    }

    /**
     * クリアリスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnClearListener(ClearListener listener) {
        mClearListener = listener;
    }

    /**
     * ビュー解放リスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnReleaseListener(ViewReleaseListener listener) {
        mViewReleaseListener = listener;
    }

    /**
     * ゲームスタートリスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnGameStartListener(GameStartListener listener) {
        // Must be registered before the intro ends: appearMove calls ready() on it without a null
        // check, and the game only starts while it is set.
        mGameStartListener = listener;
    }

    /**
     * ポーズリスナーを登録します。
     *
     * @param listener 登録するリスナー
     */
    public void setOnPauseListener(PauseListener listener) {
        mPauseListener = listener;
    }

    /**
     * ゲーム処理スレッドを一時停止します。
     */
    public void release() {
        // Clearing mThread makes the loop exit after its current pass; this method does not wait
        // for that.
        mThread = null;

        if (mMusicListener != null) {
            mMusicListener.suspend();
        }
    }

    /**
     *  ゲームを開始します。(ゲーム処理スレッドの起動)
     */
    public void start() {

        // Before the first surface there is nothing to run; surfaceCreated starts the game.
        if (mHolder == null) {
            // Before the first surface there is nothing to run, and surfaceCreated starts the
            // game.
            return;
        }
        if (mMusicListener != null) {
            mMusicListener.resume();
        }

        // A new thread is created on every call, and mThread is replaced with it, which ends the
        // loop of the one before.
        mThread = new Thread(new Runnable() {
            @Override
            public void run(){
                onDraw();
            }
        });
        mThread.start();
    }

    /**
     * 音楽を再生します。
     */
    private void playMusic() {
        if (mMusicListener != null) {
            // The same track is played for every stage, whatever mStage is.
            mMusicListener.playMusic(R.raw.stage1, true);
        }
    }

    // ゲッター&セッター
    public int getStage() {
        return mStage;
    }

    /**
     * Returns the initial shield set through SetShield, not the live shield held by AllyManager.
     */
    public int GetShield(){
        return mShield;
    }

    public boolean getPause() { return mPause; }
    /**
     * The loop reads this on its next pass; while true, frame work and frame counting stop.
     */
    public void setPause(boolean flg){ mPause = flg; }

    public void SetCharSeleFlg(boolean bFlg){
        mCharSele = bFlg;
    }

    public void SetShot(int nVal){
        mShot = nVal;
    }
    public void SetShotPower(int nVal){
        mShotPower = nVal;
    }
    public void SetShotSpeed(int nVal){
        // Read and inverted only in the first surfaceCreated, so it must be set before the surface
        // exists.
        mShotSpeed = nVal;
    }
    public void SetShield(int nVal){
        mShield = nVal;
    }
    public void SetStatus(int nVal){
        mStatus = nVal;
    }
    public void SetScore(int nVal){
        // Sets the pending gain, which the first frame reports and resets through modifyScore.
        mGainScore = nVal;
    }

    // 変数
    private int mStage;
}
