/*
 * Runs the ship customization screen that comes before a game starts. The player switches three
 * optional items on or off and raises or lowers shield and speed levels. Each step adds POINT_NUM
 * to a pending cost or takes it back, and setUsePoint redraws that cost after every change. Buy
 * subtracts the pending cost from the points stored through PreferencesManager and locks the
 * bought state into the des* fields, which become floors the player cannot go below. Start hands
 * only that bought state to GameActivity. The per-character level caps come from the CharNo extra
 * in onStart.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import jp.co.selnovex.satbox.galaxylaser_survival.GameActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.BaseActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;

/**
 * キャラクタ・カスタマイズ設定
 *
 */
public class AllyCustom extends BaseActivity implements OnItemClickListener {

    // 各レイアウトID
    private int[] NOW_POINT_LAYOUT = { R.id.point_num_1, R.id.point_num_10, R.id.point_num_100, R.id.point_num_1000,
            R.id.point_num_10000 };
    /**
     * Digit views for the pending cost, ordered from the ones place upward, so index i shows the
     * digit for 10^i. setUsePoint depends on this order, as setNowPoint does on NOW_POINT_LAYOUT.
     */
    private int[] USE_POINT_LAYOUT = { R.id.use_num_1, R.id.use_num_10, R.id.use_num_100, R.id.use_num_1000,
            R.id.use_num_10000 };
    private int[] SHIELD_GAUGE = { R.id.shieldGauge1, R.id.shieldGauge2, R.id.shieldGauge3, R.id.shieldGauge4,
            R.id.shieldGauge5, R.id.shieldGauge6, R.id.shieldGauge7, R.id.shieldGauge8 };
    private int[] SPEED_GAUGE = { R.id.speedGauge1, R.id.speedGauge2, R.id.speedGauge3, R.id.speedGauge4,
            R.id.speedGauge5, R.id.speedGauge6, R.id.speedGauge7, R.id.speedGauge8 };

    /**
     * Filled in onStart in the order of the BTN_ constants. Each handler reaches its partner
     * button through these indices to swap the on and off images.
     */
    private ImageButton[] mButtons;         // ボタンの配列
    private ImageView[] mNowPointView;      // 所持ポイント表示
    private ImageView[] mUsePointView;      // 使用ポイント表示
    /**
     * Sized in onStart to the character's gauge maximum, so its length, not the eight-entry id
     * list, bounds every gauge redraw loop.
     */
    private ImageView[] mShieldGauge;       // シールドの設定ゲージ
    private ImageView[] mSpeedGauge;        // 移動速度の設定ゲージ

    // 各ポイント計算に使用
    public static int POINT_MAX = 99999;
    /**
     * Points added or refunded for each single step, meaning one item toggle or one shield or
     * speed level. For example, three items plus four shield levels cost 7 × 100 = 700.
     */
    public static int POINT_NUM = 100;

    // ボタンの数とID
    public static final int BTN_NUM = 12;
    /**
     * These are indices into mButtons. They follow the order of the ids in buttonIds in onStart,
     * so the two must be changed together.
     */
    public static final int BTN_POWER_ON = 0;
    public static final int BTN_POWER_OFF = 1;
    public static final int BTN_MULTI_ON = 2;
    public static final int BTN_MULTI_OFF = 3;
    public static final int BTN_BACK_ON = 4;
    public static final int BTN_BACK_OFF = 5;
    public static final int BTN_SHIELD_UP = 6;
    public static final int BTN_SHIELD_DOWN = 7;
    public static final int BTN_SPEED_UP = 8;
    public static final int BTN_SPEED_DOWN = 9;
    public static final int BTN_BUY = 10;
    public static final int BTN_START = 11;

    /**
     * The current on/off choice for each item. The ON handlers charge only when a flag goes from
     * false to true, and the OFF handlers refund only when it goes from true to false, so pressing
     * the same button again never charges or refunds twice.
     */
    private boolean powerFlg = false;       // パワーを使うかどうか
    private boolean multiFlg = false;       // マルチを使うかどうか
    private boolean backFlg = false;        // バックを使うかどうか
    /**
     * Set by the Buy handler once an item has been paid for. While one is true, the matching OFF
     * button is ignored, so a bought item cannot be switched off or refunded. These values, not
     * the pending flags, are what reaches GameActivity.
     */
    private boolean desPower = false;       // 購入済みのステータス
    private boolean desMulti = false;
    private boolean desBack = false;
    /**
     * Shield and speed levels at the last purchase. The minus buttons stop at these, so bought
     * levels can never be sold back.
     */
    private int desShield = 0;
    private int desSpeed = 0;

    /**
     * Set from CharNo in onStart. The plus buttons clamp levels to these values, and they also
     * decide how many gauge views are looked up and shown.
     */
    private int shieldGaugeMax = 0;         // シールド設定ゲージのMAX値（キャラクタ毎に違う）
    private int speedGaugeMax = 0;          // 移動速度設定ゲージのMAX値（キャラクタ毎に違う）

    private int charNo;                     // 選択したキャラのNo
    /**
     * Pending cost of the choices made since the last purchase. Every handler clamps it to
     * 0..POINT_MAX, and Buy subtracts it from the stored points and then resets it to 0.
     */
    private int mUsePointNum;               // 使用ポイント
    /**
     * Holds the full chosen level, bought part included, so it lies between desShield and
     * shieldGaugeMax. The gauge lights this many segments, and mSpeedNum works the same way
     * against desSpeed and speedGaugeMax.
     */
    private int mShieldNum = 0;             // シールド変更分
    private int mSpeedNum = 0;              // スピード変更分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 画面UI設定
        setContentView(R.layout.custom);
        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    /**
     * All view lookup and listener wiring happens here rather than in onCreate, so it repeats each
     * time the screen becomes visible again. The flags, levels and pending cost are fields and
     * keep their values across such restarts.
     */
    @Override
    protected void onStart() {
        super.onStart();

        mNowPointView = new ImageView[5];
        mUsePointView = new ImageView[5];
        mButtons = new ImageButton[BTN_NUM];

        int[] buttonIds = new int[] { R.id.powerOn, R.id.powerOff, R.id.multiOn, R.id.multiOff, R.id.backOn,
                R.id.backOff, R.id.shieldUp, R.id.shieldDown, R.id.speedUp, R.id.speedDown, R.id.buyBtn, R.id.startBtn };
        int[] shieldGaugeIds = new int[] { R.id.shieldGauge1, R.id.shieldGauge2, R.id.shieldGauge3, R.id.shieldGauge4,
                R.id.shieldGauge5, R.id.shieldGauge6, R.id.shieldGauge7, R.id.shieldGauge8 };
        int[] speedGaugeIds = new int[] { R.id.speedGauge1, R.id.speedGauge2, R.id.speedGauge3, R.id.speedGauge4,
                R.id.speedGauge5, R.id.speedGauge6, R.id.speedGauge7, R.id.speedGauge8 };

        // ポイントを各レイアウトと紐付ける
        for (int i = 0; i < mNowPointView.length; i++) {
            mNowPointView[i] = (ImageView) findViewById(NOW_POINT_LAYOUT[i]);
        }

        // 消費ポイントを各レイアウトと紐付ける
        for (int i = 0; i < mUsePointView.length; i++) {
            mUsePointView[i] = (ImageView) findViewById(USE_POINT_LAYOUT[i]);
        }

        // ボタン各レイアウトと紐付ける
        for (int i = 0; i < buttonIds.length; i++) {
            mButtons[i] = (ImageButton) findViewById(buttonIds[i]);
        }

        // 選択したキャラのNoを取得
        charNo = this.getIntent().getIntExtra("CharNo", 0);

        // NoからキャラのImageと上限値を設定
        ImageView img = (ImageView) findViewById(R.id.charImage);
        // A CharNo outside 0–7 matches no case. The portrait then stays as laid out and both
        // maxima keep their current values, which are 0 on first start, so no gauge is shown and
        // the plus buttons never charge.
        switch (charNo) {
        case 0:
            img.setImageResource(R.drawable.select_ally_1_r);
            shieldGaugeMax = 8;
            speedGaugeMax = 6;
            break;
        case 1:
            img.setImageResource(R.drawable.select_ally_2_r);
            shieldGaugeMax = 6;
            speedGaugeMax = 5;
            break;
        case 2:
            img.setImageResource(R.drawable.select_ally_3_r);
            shieldGaugeMax = 4;
            speedGaugeMax = 4;
            break;
        case 3:
            img.setImageResource(R.drawable.select_ally_4_r);
            shieldGaugeMax = 4;
            speedGaugeMax = 4;
            break;
        case 4:
            img.setImageResource(R.drawable.select_ally_5_r);
            shieldGaugeMax = 6;
            speedGaugeMax = 5;
            break;
        case 5:
            img.setImageResource(R.drawable.select_ally_6_r);
            shieldGaugeMax = 6;
            speedGaugeMax = 5;
            break;
        case 6:
            img.setImageResource(R.drawable.select_ally_7_r);
            shieldGaugeMax = 8;
            speedGaugeMax = 6;
            break;
        case 7:
            img.setImageResource(R.drawable.select_ally_8_r);
            shieldGaugeMax = 8;
            speedGaugeMax = 6;
            break;
        }

        // Only the first shieldGaugeMax and speedGaugeMax gauge views are looked up and made
        // visible. With charNo 2, for example, four of the eight shield gauges appear and the rest
        // keep their layout visibility.
        mShieldGauge = new ImageView[shieldGaugeMax];
        mSpeedGauge = new ImageView[speedGaugeMax];

        // 各設定ゲージ設定（必要なゲージのみ表示させる）
        for (int i = 0; i < mShieldGauge.length; i++) {
            mShieldGauge[i] = (ImageView) findViewById(shieldGaugeIds[i]);
            mShieldGauge[i].setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mSpeedGauge.length; i++) {
            mSpeedGauge[i] = (ImageView) findViewById(speedGaugeIds[i]);
            mSpeedGauge[i].setVisibility(View.VISIBLE);
        }

        // Powerアイテム：使用
        mButtons[BTN_POWER_ON].setOnTouchListener(new OnTouchListener() {
            // Lights ON and dims OFF on every press, but charges POINT_NUM only on the
            // false-to-true change, capping the total at POINT_MAX. setUsePoint then redraws the
            // cost.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_POWER_ON].setImageResource(R.drawable.custom_on_r);
                    mButtons[BTN_POWER_OFF].setImageResource(R.drawable.custom_off);

                    if (powerFlg == false) {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);
                        mUsePointNum = mUsePointNum + POINT_NUM;
                        if (POINT_MAX < mUsePointNum) {
                            mUsePointNum = POINT_MAX;
                        }
                    }
                    powerFlg = true;

                    setUsePoint();
                }

                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

        // Powerアイテム：購入しない
        mButtons[BTN_POWER_OFF].setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    // Once Power is bought, the press is consumed and nothing changes, so the paid
                    // state stays in place.
                    if(desPower){
                        return true;
                    }else{
                        mButtons[BTN_POWER_OFF].setImageResource(R.drawable.custom_off_r);
                        mButtons[BTN_POWER_ON].setImageResource(R.drawable.custom_on);
                        // Refunds POINT_NUM only when the item was selected, and the clamp keeps
                        // the pending cost from dropping below 0.
                        if (powerFlg == true) {
                            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                    EffectSoundFrequency.Title_SE);
                            mUsePointNum = mUsePointNum - POINT_NUM;
                            if (mUsePointNum < 0) {
                                mUsePointNum = 0;
                            }
                        }
                        powerFlg = false;

                        setUsePoint();
                    }


                }

                return false;
            }
        });

        // Multiモバイル 購入する
        mButtons[BTN_MULTI_ON].setOnTouchListener(new OnTouchListener() {
            // Same rule as the Power ON handler: charge once on the false-to-true change, capped
            // at POINT_MAX.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_MULTI_ON].setImageResource(R.drawable.custom_on_r);
                    mButtons[BTN_MULTI_OFF].setImageResource(R.drawable.custom_off);

                    if (multiFlg == false) {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);
                        mUsePointNum = mUsePointNum + POINT_NUM;
                        if (POINT_MAX < mUsePointNum) {
                            mUsePointNum = POINT_MAX;
                        }
                    }
                    multiFlg = true;

                    setUsePoint();
                }
                return false;
            }
        });

        // Multiモバイル 購入しない
        mButtons[BTN_MULTI_OFF].setOnTouchListener(new OnTouchListener() {
            // Ignored once Multi is bought. Otherwise it refunds a pending selection and never
            // lets the cost go below 0.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    if(desMulti){
                        return true;
                    }else{
                        mButtons[BTN_MULTI_OFF].setImageResource(R.drawable.custom_off_r);
                        mButtons[BTN_MULTI_ON].setImageResource(R.drawable.custom_on);
                        if (multiFlg == true) {
                            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                    EffectSoundFrequency.Title_SE);
                            mUsePointNum = mUsePointNum - POINT_NUM;
                            if (mUsePointNum < 0) {
                                mUsePointNum = 0;
                            }
                        }
                        multiFlg = false;

                        setUsePoint();
                    }

                }
                return false;
            }
        });

        // Backブースター 購入する
        mButtons[BTN_BACK_ON].setOnTouchListener(new OnTouchListener() {
            // Same rule as the other ON handlers, applied to backFlg.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_BACK_ON].setImageResource(R.drawable.custom_on_r);
                    mButtons[BTN_BACK_OFF].setImageResource(R.drawable.custom_off);

                    if (backFlg == false) {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);
                        mUsePointNum = mUsePointNum + POINT_NUM;
                        if (POINT_MAX < mUsePointNum) {
                            mUsePointNum = POINT_MAX;
                        }
                    }
                    backFlg = true;

                    setUsePoint();
                }
                return false;
            }
        });

        // Backブースター 購入しない
        mButtons[BTN_BACK_OFF].setOnTouchListener(new OnTouchListener() {
            // Ignored once Back is bought. Otherwise it refunds a pending selection, clamped at 0.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    if(desBack){
                        return true;
                    }else{
                        mButtons[BTN_BACK_OFF].setImageResource(R.drawable.custom_off_r);
                        mButtons[BTN_BACK_ON].setImageResource(R.drawable.custom_on);
                        if (backFlg == true) {
                            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                    EffectSoundFrequency.Title_SE);
                            mUsePointNum = mUsePointNum - POINT_NUM;
                            if (mUsePointNum < 0) {
                                mUsePointNum = 0;
                            }
                        }
                        backFlg = false;

                        setUsePoint();
                    }


                }
                return false;
            }
        });

        // シールド+ボタン
        mButtons[BTN_SHIELD_UP].setOnTouchListener(new OnTouchListener() {
            // Raises the level by one and charges POINT_NUM. At the cap the increment is undone
            // with no sound and no charge: with a cap of 4 and level 4, a press goes to 5, is
            // clamped back to 4, and the cost is unchanged.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_SHIELD_UP].setImageResource(R.drawable.custom_plus_r);

                    mShieldNum++;
                    if (mShieldNum > shieldGaugeMax) {
                        mShieldNum = shieldGaugeMax;
                    } else {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);

                        // 加算ポイントが上限なのかチェックと消費ポイントの再設定
                        mUsePointNum = mUsePointNum + POINT_NUM;
                        if (POINT_MAX < mUsePointNum) {
                            mUsePointNum = POINT_MAX;
                        }

                        // 消費ポイントの表示更新
                        setUsePoint();
                    }

                    // ゲージ設定
                    for (int i = 0; i < mShieldGauge.length; i++) {
                        // Lights the first mShieldNum segments. Level 2 on a four-segment gauge
                        // turns indices 0 and 1 on and indices 2 and 3 off.
                        if (mShieldNum > i) {
                            mShieldGauge[i].setImageResource(R.drawable.gauge_on);
                        } else {
                            mShieldGauge[i].setImageResource(R.drawable.gauge_off);
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restores the normal plus image when the finger lifts, since ACTION_DOWN set
                    // the pressed image.
                    mButtons[BTN_SHIELD_UP].setImageResource(R.drawable.custom_plus);
                }

                return false;
            }
        });

        // シールド-ボタン
        mButtons[BTN_SHIELD_DOWN].setOnTouchListener(new OnTouchListener() {
            // Lowers the level by one and refunds POINT_NUM, but never below the level fixed at
            // the last purchase.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_SHIELD_DOWN].setImageResource(R.drawable.custom_min_r);

                    // 購入時のシールド値を下回らないように
                    if (mShieldNum <= desShield) {
                        // Consuming the press keeps the later ACTION_UP coming to this listener,
                        // which restores the normal minus image even though nothing changed.
                        return true;
                    }

                    // 初期値以下になった時点のチェック
                    mShieldNum--;
                    if (mShieldNum < 0) {
                        mShieldNum = 0;
                    } else {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);
                        // Example: with desShield 1 and level 3, two presses refund 200 and stop
                        // at 1, and a third press returns at the floor check above.
                        mUsePointNum = mUsePointNum - POINT_NUM;
                        if (mUsePointNum < 0) {
                            mUsePointNum = 0;
                        }
                        setUsePoint();
                    }

                    // ゲージ設定
                    for (int i = 0; i < mShieldGauge.length; i++) {
                        if (mShieldNum > i) {
                            mShieldGauge[i].setImageResource(R.drawable.gauge_on);
                        } else {
                            mShieldGauge[i].setImageResource(R.drawable.gauge_off);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtons[BTN_SHIELD_DOWN].setImageResource(R.drawable.custom_min);
                }
                return false;
            }
        });

        // スピード+ボタン
        mButtons[BTN_SPEED_UP].setOnTouchListener(new OnTouchListener() {
            // Same logic as the shield plus button, checked against speedGaugeMax. For charNo 0
            // the speed level tops out at 6.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_SPEED_UP].setImageResource(R.drawable.custom_plus_r);

                    mSpeedNum++;
                    if (mSpeedNum > speedGaugeMax) {
                        mSpeedNum = speedGaugeMax;
                    } else {
                        EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                EffectSoundFrequency.Title_SE);

                        // 加算ポイントが上限なのかチェックと消費ポイントの再設定
                        mUsePointNum = mUsePointNum + POINT_NUM;
                        if (POINT_MAX < mUsePointNum) {
                            mUsePointNum = POINT_MAX;
                        }

                        // 消費ポイントの表示更新
                        setUsePoint();
                    }

                    // ゲージ設定
                    for (int i = 0; i < mSpeedGauge.length; i++) {
                        if (mSpeedNum > i) {
                            mSpeedGauge[i].setImageResource(R.drawable.gauge_on);
                        } else {
                            mSpeedGauge[i].setImageResource(R.drawable.gauge_off);
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtons[BTN_SPEED_UP].setImageResource(R.drawable.custom_plus);
                }

                return false;
            }
        });

        // スピード-ボタン
        mButtons[BTN_SPEED_DOWN].setOnTouchListener(new OnTouchListener() {
            // Same floor rule as the shield minus button, checked against desSpeed. Here the gauge
            // is redrawn only when the press gets past that check.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();

                if (action == MotionEvent.ACTION_DOWN) {
                    mButtons[BTN_SPEED_DOWN].setImageResource(R.drawable.custom_min_r);

                    // 購入時のスピード値以下にならないようにチェックする
                    if (mSpeedNum <= desSpeed) {
                        return true;
                    } else {
                        // 初期値以下になった時点のチェック
                        mSpeedNum--;
                        if (mSpeedNum < 0) {
                            mSpeedNum = 0;
                        } else {
                            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                                    EffectSoundFrequency.Title_SE);
                            mUsePointNum = mUsePointNum - POINT_NUM;
                            if (mUsePointNum < 0) {
                                mUsePointNum = 0;
                            }
                            setUsePoint();
                        }

                        // ゲージ設定
                        for (int i = 0; i < mSpeedGauge.length; i++) {
                            if (mSpeedNum > i) {
                                mSpeedGauge[i].setImageResource(R.drawable.gauge_on);
                            } else {
                                mSpeedGauge[i].setImageResource(R.drawable.gauge_off);
                            }
                        }
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mButtons[BTN_SPEED_DOWN].setImageResource(R.drawable.custom_min);
                }
                return false;
            }
        });

        // 購入ボタン
        mButtons[BTN_BUY].setOnTouchListener(new OnTouchListener() {
            // Plays the sound on every press, then buys only when the stored points strictly
            // exceed the pending cost. Holding 500 with a cost of 300 leaves 200 stored, while
            // holding exactly 300 shows the nobuy message and changes nothing.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // ボタン押した時の処理
                if (action == MotionEvent.ACTION_DOWN) {
                    EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                            EffectSoundFrequency.Title_SE);

                    mButtons[BTN_BUY].setImageResource(R.drawable.custom_buy_r);

                    // 所持ポイントを取得
                    int tempPointNum = PreferencesManager.getInstance(getApplicationContext()).getPoint();

                    // 所持ポイントが購入数値より多い時購入可能
                    if (tempPointNum > mUsePointNum) {
                        // 未設定のまま購入した時のToastは表記しない
                        if (mUsePointNum != 0) {
                            // The message is skipped for a cost of 0, but the rest of the purchase
                            // still runs and records the current levels as bought.
                            Toast.makeText(getApplicationContext(), R.string.buy, Toast.LENGTH_SHORT).show();
                        }
                        // 所持ポイント更新
                        tempPointNum = tempPointNum - mUsePointNum;
                        // Writes the remaining points back to preferences, and setNowPoint later
                        // rereads this stored value to redraw the balance.
                        PreferencesManager.getInstance(getApplicationContext()).setPoint(tempPointNum);

                        // 購入した際のステータス設定
                        if (powerFlg == true) {
                            // The flags are only ever turned on here, never off, so a bought item
                            // stays bought for the life of this screen.
                            desPower = true;
                        }
                        if (multiFlg == true) {
                            desMulti = true;
                        }
                        if (backFlg == true) {
                            desBack = true;
                        }

                        // The current levels become the new floors for the minus buttons.
                        desShield = mShieldNum;
                        desSpeed = mSpeedNum;

                        // 購入ポイントを0にリセット
                        mUsePointNum = 0;

                        // 所持ポイントと消費ポイントの再設定
                        setNowPoint();
                        // With the pending cost now 0, setUsePoint shows a single 0 digit.
                        setUsePoint();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.nobuy, Toast.LENGTH_SHORT).show();
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Restores the normal Buy image on release.
                    mButtons[BTN_BUY].setImageResource(R.drawable.custom_buy);
                }

                return false;

            }
        });

        // スタートボタン
        mButtons[BTN_START].setOnClickListener(new OnClickListener() {
            // Unlike the other buttons, this one uses a click listener, so it fires after a full
            // tap rather than on touch-down. It shows the pressed state by changing the
            // background, not the image.
            public void onClick(View v) {

                EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(
                        EffectSoundFrequency.Title_SE);

                mButtons[BTN_START].setBackgroundResource(R.drawable.custom_start_r);

                // インテントの設定
                Intent intent = new Intent(AllyCustom.this, GameActivity.class);
                // Only purchased values are passed; selections that were not bought are dropped.
                // The stage and mode from AllySelect go on with them.
                // finish() removes this screen, so Back from the game does not return here.
                intent.putExtra("Stage", getIntent().getIntExtra("Stage", 1));
                // Stage defaults to 1 and NightMare to false when the launching intent lacks them.
                intent.putExtra("NightMare", getIntent().getBooleanExtra("NightMare", false));
                intent.putExtra("CharNo", charNo);
                intent.putExtra("PowerOn", desPower);
                intent.putExtra("MultiOn", desMulti);
                intent.putExtra("BackOn", desBack);
                intent.putExtra("Shield", desShield);
                intent.putExtra("Speed", desSpeed);

                startActivity(intent);
                finish();
            }
        });

        // ポイント設定
        setNowPoint();
        // Draws the stored balance and the pending cost once wiring is done. Both methods need the
        // digit view arrays filled above.
        setUsePoint();

    }

    /**
     * 所持ポイントを設定するメソッド
     */
    private void setNowPoint() {

        // Hides all five digit views first, so a shorter number leaves no stale digits from a
        // longer one.
        for (int i = 0; i < mNowPointView.length; i++) {
            mNowPointView[i].setVisibility(View.INVISIBLE);
        }

        // 所持ポイントを取得
        int mNowPoint = PreferencesManager.getInstance(getApplicationContext()).getPoint();
        // 取得ポイントを桁ごとに算別する
        int pointLength = Integer.toString(mNowPoint).length();
        // Walks the digits from the ones place. Index i selects the view for 10^i, the switch
        // picks the image for mNowPoint % 10, and dividing by 10 moves to the next digit. For
        // 1234, views 0 to 3 show 4, 3, 2 and 1, and the ten-thousands view stays hidden. The
        // stored balance must have at most five digits, one per view.
        for (int i = 0; i < pointLength; i++) {
            switch (mNowPoint % 10) {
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
            mNowPoint = mNowPoint / 10;
        }

    }

    /**
     * 消費ポイントを設定するメソッド
     *
     */
    private void setUsePoint() {

        // Hides all five digits first, as setNowPoint does.
        for (int i = 0; i < mUsePointView.length; i++) {
            mUsePointView[i].setVisibility(View.INVISIBLE);
        }

        int tempPoint = mUsePointNum;
        // Length is found by division rather than from the string. It starts at 1 so that a cost
        // of 0 still shows one 0 digit. Example: 300 / 10000 and 300 / 1000 are 0 but 300 / 100 is
        // 3, so the length is 3 and the views show 0, 0 and 3 from the ones place up. The handlers
        // cap the cost at POINT_MAX, which is five digits and fits the five views.
        int pointLength = 1;

        // 消費ポイントを桁ごとに算別する
        if ((tempPoint / 10000) != 0) {
            pointLength = 5;
        } else if ((tempPoint / 1000) != 0) {
            pointLength = 4;
        } else if ((tempPoint / 100) != 0) {
            pointLength = 3;
        } else if ((tempPoint / 10) != 0) {
            pointLength = 2;
        }

        // Same digit walk as setNowPoint: the ones place goes to view 0, then tempPoint / 10 moves
        // to the next digit.
        for (int i = 0; i < pointLength; i++) {
            switch (tempPoint % 10) {
            case 0:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num0);
                break;
            case 1:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num1);
                break;
            case 2:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num2);
                break;
            case 3:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num3);
                break;
            case 4:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num4);
                break;
            case 5:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num5);
                break;
            case 6:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num6);
                break;
            case 7:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num7);
                break;
            case 8:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num8);
                break;
            case 9:
                mUsePointView[i].setBackgroundResource(R.drawable.select_num9);
                break;
            }
            mUsePointView[i].setVisibility(View.VISIBLE);
            tempPoint = tempPoint / 10;
        }

    }

    /**
     * Empty implementation of OnItemClickListener.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    //
    // ライフサイクル
    //
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to AllySelect with the stage and mode this screen received, but not CharNo,
        // and finishes this screen. Returning true consumes the key so the default Back handling
        // does not also run. Other keys go to the superclass.
        boolean ret = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Intent intent = new Intent(this, AllySelect.class);
            intent.putExtra("Stage", getIntent().getIntExtra("Stage", 1));
            intent.putExtra("NightMare", getIntent().getBooleanExtra("NightMare", false));
            startActivity(intent);
            finish();
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the music whenever the screen leaves the foreground, including on the way to the
        // game or back to AllySelect.
        MusicManager.getInstance(getApplication().getApplicationContext()).stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //
    // メニュー
    //
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Sets each sound item's icon from the stored setting when the menu is built. BGM and SE
        // both use the se_on and se_off images.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem se = menu.findItem(R.id.se_setting);
        MenuItem bgm = menu.findItem(R.id.bgm_setting);
        // サウンド設定
        if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getBgmSetting()) {
            bgm.setIcon(R.drawable.se_on);
        } else {
            bgm.setIcon(R.drawable.se_off);
        }
        if (PreferencesManager.getInstance(getApplication().getApplicationContext()).getSeSetting()) {
            se.setIcon(R.drawable.se_on);
        } else {
            se.setIcon(R.drawable.se_off);
        }
        // Returning true lets the menu be shown.
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // setBgm and setSE are BaseActivity methods, and their boolean result picks the on or off
        // icon for the item just toggled.
        switch (item.getItemId()) {
        case R.id.satbox:
            goHomePage();
            break;
        case R.id.about:
            goAboutPage();
            break;
        case R.id.bgm_setting:
            if (setBgm()) {
                item.setIcon(R.drawable.se_on);
            } else {
                item.setIcon(R.drawable.se_off);
            }
            break;
        case R.id.se_setting:
            if (setSE()) {
                item.setIcon(R.drawable.se_on);
            } else {
                item.setIcon(R.drawable.se_off);
            }
            break;
        case R.id.applink:
            moreApplicationLink();
            break;
        case R.id.finish:
            // Finish plays the sound, opens TitleActivity and closes this screen. Points already
            // spent stay deducted, because Buy wrote them to preferences, while unbought choices
            // are lost with the screen.
            EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
            // インテントの設定
            Intent intent = new Intent(this, TitleActivity.class);
            startActivity(intent);
            finish();
        }
        // Every item is reported as handled, including ids that match no case above.
        return true;
    }

}
