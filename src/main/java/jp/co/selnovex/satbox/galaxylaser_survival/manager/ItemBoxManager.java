/*
 * Tracks up to MAX_ITEM_OBJECTS item boxes in the BaseManager slot array and resolves their
 * contact with the player's ship. add only stores a box while fewer than three slots are filled,
 * and move and onDraw step and paint every filled slot. isHit checks the ship against each box,
 * lowering power on both sides, spawning explosions and setting the shared game-over flag when the
 * ship's power drops below zero. isOverlappedItemBox tests an enemy against the boxes.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Explode_Droid;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * アイテムの箱管理クラス
 */
public class ItemBoxManager extends BaseManager {
	/** 画面上に同時に存在出来るアイテム箱の最大数 */
	public static final int MAX_ITEM_OBJECTS = 3;

	/* 自己参照 */
	private static ItemBoxManager mSelf = null;

	/**
	 * コンストラクタ
	 * @param context   Activityのコンテキスト
	 */
	private ItemBoxManager(Context context) {
	    super(context);
	}

	/**
	 * インスタンスの取得
	 * @param context   Activityのコンテキスト
	 * @return ItemBoxManagerのインスタンス
	 */
	public static ItemBoxManager getInstance(Context context) {
		if (null == mSelf) {
			mSelf = new ItemBoxManager(context);
		}
		return mSelf;
	}

	/**
	 * 連結リストにアイテムを追加する
	 * @param itemBox
	 */
	public void add(ItemBoxBase itemBox) {
		// A box offered when the cap is reached, or before the slot array exists, is dropped
		// without notice.
		if (isAddObject()) {
			super.addObject(itemBox);
		}
	}

	public boolean isAddObject() {
		if (super.mObject != null) {
			int count = 0;
			for (int i = 0; i < super.mObject.length; i++) {
				if (super.mObject[i] != null) {
					count++;
				}
			}
			// Counts filled slots rather than the array length: with three boxes present this is
			// false, with two it is true.
			return MAX_ITEM_OBJECTS > count;
		}
		return false;
	}

	public void move() {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		if (super.mObject[i] != null) {
	    			super.mObject[i].move();
	    		}
	    	}
		}
	}

	@Override
	public Position getPosition() {
		return null;
	}

	@Override
	public Size getSize() {
		return null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (super.mObject != null) {
	    	for (int i = 0; i < super.mObject.length; i++) {
	    		if (super.mObject[i] != null) {
	    			super.mObject[i].draw(canvas);
	    		}
	    	}
	    }
	}

	@Override
	public void setPosition(Position position) {

	}

	@Override
	public void shot() {

	}

	public void playEffectSound(EffectSoundFrequency sound) {
		super.playEffect(sound);
	}

	/**
	 * Clears the slot without calling release on the box; an out-of-range index is caught and
	 * ignored.
	 */
	public void deleteObject(int index) {
		if (super.mObject != null) {
			try {
				super.mObject[index] = null;
			} catch (IndexOutOfBoundsException e) {

        	}
		}
	}

	/**
	 * Returns null for an empty slot, a missing slot array or an out-of-range index.
	 */
	public BaseObject getObject(int index) {
		if (super.mObject != null) {
			try {
				return super.mObject[index];
			} catch (IndexOutOfBoundsException e) {

        	}
		}
		return null;
	}

	/**
	 * 味方機とアイテム箱との当たり判定をする
	 * @param ally_manager 味方機クラス
	 */
	public boolean isHit(AllyManager ally_manager) {
		/* アイテム箱か味方機管理が存在しなかったらreturn */
		if (super.mObject == null || ally_manager == null) {
			return false;
		}

		/* ゲームオーバーだったら当たり判定はとらない */
		if (StageManager.getInstance().getGameOverFlag()) {
			return false;
		}

		// The loop below handles at most one box per call, because both hit branches return
		// immediately.
		Ally_Base ally = ally_manager.getObject();

		/* 味方機が存在しない場合はここで終了 */
		if (ally == null) {
			return false;
		}

		/* 当たり判定 */
		for (int i = 0; i < super.mObject.length; i++) {
			/* 何番目かわからんので取得 */
			ItemBoxBase obj = (ItemBoxBase)super.mObject[i];

			/* 取得した相手にnullが帰ってきたら処理の必要なし */
			if (obj != null) {
				/* 取得したアイテム箱の位置を取得 */
				Position boxPos = obj.getPosition();
				/* 取得したアイテム箱の大きさを取得 */
				Size boxSize = obj.getSize();
				/* 味方機とアイテム箱が当たった場合 */
				if (HitObject.isHit(boxPos, boxSize, ally.getPosition(), ally.getSize())) {
					/* パワーを-1にしてみる */
					ally.gainPower(-1);
					/* パワーがマイナスになった場合ゲームオーバー */
					if (0 > ally.getPower()) {
						/* 爆発音の生成 */
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
						//ゲームオーバーにする
						StageManager.getInstance().setGameOverFlag(true);
						//画像の状態を0にする
						ally_manager.setImage(mContext.getResources(), 0);

						/* 生成する爆発 */
						ExplodeBase data = null;
						/* ドロイドだった場合 */
						if (ally.mDroid) {
							// The ship's power has already been lowered by one, so a ship at power
							// 0 that touches a box drops to -1 and ends the game here; the
							// explosion type follows the ship's mDroid flag.
							data = new Explode_Droid(ally.getPosition(), mContext);
						} else {
							data = new AllyExplode(ally.getPosition(), mContext);
						}
						/* リストに追加する */
						ExplodeManager.getInstance(mContext).addObject(data);

						return true;
					//パワーが0以上だった場合gameoverではない
					} else {
						//シールドエクスプロードの生成
						ShieldExplode data = new ShieldExplode(boxPos, mContext);
						//追加
						ExplodeManager.getInstance(mContext).addObject(data);
						//パワーが0になったとき
						if (0 == ally.getPower()) {
							//0入れとく
							int flag = 0;
							//モードナイトメアだったらナイトメアフラグを立てる
							if (StageManager.getInstance().getNightMareFlag()) {
								// With nightmare mode on, the image flag becomes 0x10 | 1 = 0x11,
								// otherwise it is 1; the image only changes when power lands
								// exactly on 0.
								flag |= 0x10;
							}
							//通常フラグも立てる
							flag |= 1;
							//画像をセットする
							ally_manager.setImage(mContext.getResources(), flag);
						}
						//振動させる
						Vibrator vibrator = (Vibrator)mContext.getSystemService(Context.VIBRATOR_SERVICE);
				        // Vibrates for 100 ms on every hit that does not end the game.
				        vibrator.vibrate(100);
				        //アイテム箱のパワーを-1にする
						obj.gainPower(-1);
						//パワーが0以下になったら破壊
						if (1 > obj.getPower()) {
							//アイテム箱を削除する
							if (super.mObject[i] != null) {
								// Example: a box with power 2 survives its first hit at 1 and is
								// released and removed on the second, when its power reaches 0.
								super.mObject[i].release();
							}
							super.mObject[i] = null;
						}
						//TRUEで返す
						return true;
					}
				}
			}
		}
		//当たらなければFALSE
		return false;
	}

	@Override
	public void release() {
		// Base cleanup runs before the static reference is dropped, so the next getInstance
		// creates a fresh manager.
		super.release();
		if (mSelf != null) {
			mSelf = null;
		}
	}

	/**
	 * アイテム箱と敵が重なっているかどうか判定する
	 * @param enemy
	 * @return true：重なっているとき、false：重なっていないとき
	 */
	public boolean isOverlappedItemBox(EnemyBase enemy) {
		// Every filled slot is cast to ItemBoxBase; the first box that overlaps the enemy ends the
		// scan with true.
		if (super.mObject != null) {
			for (int i = 0; i < super.mObject.length; i++) {
				if (super.mObject[i] != null) {
					/* 何番目かわからんので取得 */
					ItemBoxBase obj = (ItemBoxBase)super.mObject[i];

					/* 当たり判定最終チェック */
					if (HitObject.isHit(obj.getPosition(), obj.getSize(),
							enemy.getPosition(), enemy.getSize())) {
						return true;
					}
				}
			}
			return false;
		}
		return false;
	}
}
