/*
 * Keeps the game's pickup items in the inherited mObject slots as one shared instance, moving and
 * drawing them each frame and resolving pickups when the player's ship touches them. hit() tests
 * every item against the ship, applies that item's effect to the ship or AllyManager, posts a
 * score message, adds the score to a running total and frees the slot. A Rainbow pickup runs
 * destroyEnemy, which turns each non-boss enemy into an explosion and maybe a point item, and
 * turns that enemy's bullets into star items, all added back into this manager. Per-colour pickup
 * counts sit in static arrays that outlive release() and are zeroed only when a new instance is
 * built.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBullet_Type1;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Message;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.PointItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Black;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Green;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Orange;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Pink;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Purple;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Red;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.StarItem_Yellow;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Item;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Voice;

/**
 * アイテムを管理するクラス
 *
 */
public class ItemManager extends BaseManager {
	/**
	 * The shared instance; release() clears it, so the next getInstance builds a fresh manager
	 * with zeroed counters.
	 */
	private static ItemManager	mSelf	= null;
	private Context				mContext;
	/**
	 * Indexed by colour in the order red 0, yellow 1, orange 2, purple 3, green 4, pink 5, black
	 * 6, the same order mGetNumS uses. Point-item type codes differ from these indexes and are
	 * mapped in hit().
	 */
	private static int[] mGetNumB; //取得したポイントアイテムの数(色別)
	private static int[] mGetNumS; //取得したスターアイテムの数(色別)
	/**
	 * Cached once here; some branches of hit() use it and others fetch EffectSoundManager again,
	 * reaching the same sound manager either way.
	 */
	private EffectSoundManager mSound;
	
	/**
	 * コンストラクタ
	 * @param context
	 *            コンテキストを指定
	 */
	private ItemManager(Context context) {
		super(context);
		mContext = context;
		// Seven slots, one per colour; both arrays are replaced on every construction, so counts
		// restart after release.
		mGetNumB = new int[7];
		for(int i = 0; i < mGetNumB.length; i++){
			mGetNumB[i] = 0;
		}
		mGetNumS = new int[7];
		for(int i = 0; i < mGetNumS.length; i++){
			mGetNumS[i] = 0;
		}
		mSound = EffectSoundManager.getInstance(context);
	}

	/**
	 * ItemManagerのインスタンスを取得します。
	 * @param context
	 *            コンテキストを指定
	 * @return ItemManagerのインスタンス
	 */
	public static ItemManager getInstance(Context context) {
		// The context is used only when the instance is first created; later calls ignore their
		// argument.
		if (mSelf == null) {
			mSelf = new ItemManager(context);
		}
		return mSelf;
	}

	/**
	 * Contextを取得 最初に取得したもの
	 * 
	 * @return コンテキスト
	 */
	public Context getContext() {
		// Returns the context captured when the instance was first built, not the one passed to
		// later getInstance calls.
		return mContext;
	}

	public void move() {
		if (mObject != null) {
			// Empty slots are skipped; each item moves itself.
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].move();
				}
			}
		}
	}

	/**
	 * インデックスを指定しポジションを取得します。
	 * 
	 * @param index
	 *            インデックスを指定します。
	 * @return アイテムの位置情報を返します。
	 */
	public Position getPosition(int index) {
		Position position = null;
		if (mObject != null) {
			// Returns null for an empty slot or an index outside the array; the array access
			// throws ArrayIndexOutOfBoundsException, a subclass of the caught type, so a negative
			// index also yields null.
			try {
				if (mObject[index] != null) {
					position = mObject[index].getPosition();
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
		return position;
	}

	/**
	 * 以後は使わないでください。
	 */
	public Position getPosition() {
		// This overload always returns null.
		return null;
	}

	/**
	 * インデックスを指定しサイズを取得します。
	 * 
	 * @param index
	 *            インデックスを指定します。
	 * @return アイテムのサイズ情報を返します。
	 */
	public Size getSize(int index) {
		// Same null rules as getPosition(int): empty slot or out-of-range index gives null.
		Size size = null;
		if (mObject != null) {
			try {
				if (mObject[index] != null) {
					size = mObject[index].getSize();
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
		return size;
	}

	/**
	 * 以後は使わないでください。
	 */
	public Size getSize() {
		// This overload always returns null.
		return null;
	}

	/**
	 * ポジションをセットします。
	 * 
	 * @param no
	 *            ポジションを変更したいナンバーを指定
	 * @param position
	 *            座標情報を指定
	 */
	public void setPostion(int no, Position position) {
		// Silently ignored for an empty slot or an out-of-range index.
		if (mObject != null) {
			try {
				if (mObject[no] != null) {
					mObject[no].setPosition(position);
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * 処理なし
	 */
	public void setPosition(Position vector) {
	}

	@Override
	public void shot() {
		// 処理なし
	}

	/**
	 * Draws in slot order, so items in higher slots are painted over lower ones.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (mObject != null) {
			for (int i = 0; i < mObject.length; i++) {
				if (mObject[i] != null) {
					mObject[i].draw(canvas);
				}
			}
		}
	}

	/**
	 * 自機との衝突判定
	 * 
	 * @return 獲得スコア
	 */
	public int hit(AllyManager manager) {
		// The score of the item being taken is shown above it; gain adds up every item taken in
		// this call and is returned.
		int score = 0;
		int gain = 0;
		ItemBase item;
		Ally_Base ally;
		int itemType;
		Position itemPos;
		Position allyPos;
		Size itemSize;
		Size allySize;
		Message message;
		// All early exits return 0 and leave every item in place.
		if ((mObject == null) || (manager == null)) {
			return score;
		}
		// After game over no item can be picked up; items keep moving and drawing.
		if (StageManager.getInstance().getGameOverFlag()){
			return score;
		}
		if ((ally = manager.getObject()) == null) {
			return score;
		}
		for (int i = 0; i < mObject.length; i++) {
			// Every object stored in this manager must be an ItemBase, because each slot is cast
			// here.
			if ((item = (ItemBase) mObject[i]) != null) {
				// Read only by the Item_Point branch, to choose which colour counter to bump.
				itemType =  item.getType();
				// 位置情報取得
				itemPos = item.getPosition();
				itemSize = item.getSize();
				allyPos = ally.getPosition();
				allySize = ally.getSize();
				// 位置情報の違いを判定
				if ((HitObject.isHit(itemPos, itemSize, allyPos, allySize))) {
					// 当たり判定あり
					score = 0;
					// score is reset for each touched item, so only bonuses set by the branch
					// reach the message and the total.
					switch (item.getItem()) {
					case SpeedUp:
						// スピードUP
						int speed = manager.getShotSpeed();
						// SpeedUp lowers the shot-speed value by one; if it reads back unchanged,
						// AllyManager kept the old value, which counts as already at the limit and
						// turns the pickup into 1000 points.
						manager.setShotSpeed(speed - 1);
						if (speed == manager.getShotSpeed()) {
							// MAXに達している
							score = 1000;
						}
						// サウンド
						VoiceManager.getInstance(mContext).speak(Voice.SpeedUp);
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Powerup);
						ally.setPowerUp();
						break;
					case DoubleShot:
						// 2WAY
						if (2 != (ally.getShot() & 2)) {
							ally.setShot(ally.getShot() | 2);
						} else {
							// 既に取得済
							score = 1000;
						}
						// サウンド
						VoiceManager.getInstance(mContext).speak(Voice.DoubleShot);
						mSound.play(EffectSoundFrequency.Powerup);
						ally.setPowerUp();
						break;
					case BackShot:
						// 3WAY
						if (4 != (ally.getShot() & 4)) {
							ally.setShot(ally.getShot() | 4);
						} else {
							// 既に取得済
							score = 1000;
						}
						// サウンド
						VoiceManager.getInstance(mContext).speak(Voice.BackShot);
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Powerup);
						ally.setPowerUp();
						break;
					case PowerShot:
						// 交互射撃
						if (8 != (ally.getShot() & 8)) {
							ally.setShot(ally.getShot() | 8);
							// 通常弾解除
							if (1 == (ally.getShot() & 1)) {
								ally.setShot(ally.getShot() - 1);
							}
						} else {
							// 既に取得済
							score = 1000;
						}
						// サウンド
						VoiceManager.getInstance(mContext).speak(Voice.PowerShot);
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Powerup);
						ally.setPowerUp();
						break;
					case Shield:
						// シールド
						int power = ally.getPower();
						// 最大値設定
						if (ally.getMaxShield() > power) {
							// 回復
							ally.gainPower(1);
						}
						// power holds the value from before healing, so the 1000 bonus comes only
						// when the shield was already full. Example: max 3, power 2 heals to 3
						// with no bonus.
						if (power == ally.getMaxShield()) {
							// 最大値
							score = 1000;
						}
						// サウンド
						VoiceManager.getInstance(mContext).speak(Voice.Shield);
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Powerup);
						ally.setPowerUp();
						// 画像
						int flg = 0;
						// The value given to setImage always carries low bits 9, with 0x10 added
						// only in nightmare mode.
						if (StageManager.getInstance().getNightMareFlag()){
							flg |= 0x10;
						}
						flg |= 9;
						manager.setImage(mContext.getResources(),flg);
						break;
					case Rainbow:
						// レインボー
						// 敵を同時に全滅させる
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Flash);
						// Rainbow leaves score at 0, so no message appears and the total is
						// unchanged.
						destroyEnemy();
						break;
					case Star_Red:	//レッドスター
						// Star scores rise by colour: red 10, yellow 20, orange 30, purple 40,
						// green 50, pink 60, black 70. Each bumps its slot of mGetNumS.
						score = 10;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[0]++;
						break;
					case	Star_Orange:	//オレンジスター
						score = 30;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[2]++;
						break;					
					case	Star_Purple:	//パープルスター
						score = 40;
						mSound.play(EffectSoundFrequency.Star_Item);
						mGetNumS[3]++;
						break;					
					case	Star_Yellow:	//イエロースター
						score = 20;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[1]++;
						break;
					case	Star_Green:	//グリーンスター
						score = 50;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[4]++;
						break;					
					case	Star_Pink:	//ピンクスター
						score = 60;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[5]++;
						break;
					case	Star_Black:	//ブラックスター
						score = 70;
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						mGetNumS[6]++;
						break;
					case Black:
						// 自機が弱体化される(強化を一つ失う)
						//クリアしていたら無くなる
						if (StageManager.getInstance().getClearFlag()){
							// Once the stage is cleared this returns at once: the Black item stays
							// in its slot, nothing is added for it, and later slots go unchecked
							// in this call.
							return gain;			
						}
						VoiceManager.getInstance(mContext).speak(Voice.Black);
						// スピードDOWN
						int oldSpeed = manager.getShotSpeed();
						// Black first tries to slow firing by one; only if the value cannot change
						// does it strip one upgrade, in the order alternating, two-way, back, then
						// one shield point. With nothing left the pickup costs 1000 points.
						manager.setShotSpeed(oldSpeed + 1);
						if (oldSpeed == manager.getShotSpeed()) {
							// これ以上遅くできない
							int shotBits = ally.getShot();
							if ((shotBits & 8) != 0) {
								// 交互射撃を解除して通常弾に戻す
								shotBits -= 8;
								// Dropping alternating fire restores normal fire. Example: shot 10
								// becomes 2, then 3.
								shotBits |= 1;
								ally.setShot(shotBits);
							} else if ((shotBits & 2) != 0) {
								// 2WAY
								shotBits -= 2;
								ally.setShot(shotBits);
							} else if ((shotBits & 4) != 0) {
								// 3WAY
								shotBits -= 4;
								ally.setShot(shotBits);
							} else if ((power = ally.getPower()) > 0) {
								// シールドを減らす
								ally.setPower(power - 1);
							}else{
								// もう削れない
								score = -1000;
							}
						}
						break;
					case Item_Point:
						// score was reset to 0 above, so this is just the item's own score.
						score += item.getScore();
						// Type codes come from destroyEnemy: 0 red, 1 orange, 2 purple, 3 yellow,
						// 4 green, 5 pink, 6 black. Example: a Type3 enemy gives code 1, counted
						// in mGetNumB[2]. Other codes are not counted.
						switch(itemType){
						case 0: //レッド
							mGetNumB[0]++;
							break;
						case 1:	//オレンジ
							mGetNumB[2]++;
							break;
						case 2: //パープル
							mGetNumB[3]++;
							break;
						case 3: //イエロー
							mGetNumB[1]++;
							break;
						case 4:	//グリーン
							mGetNumB[4]++;
							break;
						case 5:	//ピンク
							mGetNumB[5]++;
							break;
						case 6:	//ブラック
							mGetNumB[6]++;
							break;
						}
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Star_Item);
						break;
					case Helper:
						//クリアしていたら無くなる
						if (StageManager.getInstance().getClearFlag()){
							// Same early return as Black once the stage is cleared: the item stays
							// and later slots are skipped this call.
							return gain;			
						}
						// ヘルパー(ヘルパー設定)
						HelperManager.getInstance(mContext).setHelper();
						EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Powerup);
						VoiceManager.getInstance(mContext).speak(Voice.Helper);
						break;
					case Addtime:
						// 残り時間追加
						StageManager st = StageManager.getInstance();
						// Adds 300 to the stage's remaining-time field; there is no score and no
						// sound effect, only the voice.
						st.mStageLastTime = st.mStageLastTime + 300L;
						VoiceManager.getInstance(mContext).speak(Voice.Timeget);
						break;
					}
					// Only non-zero scores get a floating message, so negative losses such as
					// Black's -1000 show too.
					if (score != 0) {
						// メッセージセット
						message = new Message(itemPos, mContext, String
								.valueOf(score));
						MessageManager.getInstance(mContext).addObject(message);
					}
					gain += score;
					// Releasing and then clearing the slot makes sure each item is collected only
					// once.
					if (mObject[i] != null) {
						mObject[i].release();
					}
					mObject[i] = null;
				}
			}
		}
		return gain;
	}

	@Override
	public void release() {
		// The static counters are kept here and cleared only when a new instance is built.
		super.release();
		if (mSelf != null) {
			mSelf = null;
		}
	}
	
	/**
	 * ボス以外の全ての敵を破壊する
	 */
	private void destroyEnemy(){
		// Called only from the Rainbow pickup.
		EnemyManager manager = EnemyManager.getInstance(mContext);
		if (manager != null){
			for(int i=0;i<manager.countObject();i++){
				EnemyBase enemy = (EnemyBase)manager.mObject[i];
				// The six boss kinds are skipped and stay alive.
				if ((enemy != null) && (EnemyKind.Boss1 != enemy.getEnemyKind()) &&
						(EnemyKind.Boss2 != enemy.getEnemyKind()) &&
						(EnemyKind.Boss3 != enemy.getEnemyKind()) &&
						(EnemyKind.Boss4 != enemy.getEnemyKind()) &&
						(EnemyKind.Boss5 != enemy.getEnemyKind()) &&
						(EnemyKind.Boss6 != enemy.getEnemyKind())){
					PointItem item = null;
					// Type1 to Type6 leave an explosion and a point item that carries the enemy's
					// score and a colour code. Type8 and Type9 only explode. Any other non-boss
					// kind, such as Type7, leaves neither, yet is still removed below.
					switch (enemy.getEnemyKind()){
					case Type1:
						item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(0);
						item.setImage(mContext.getResources(),R.drawable.enemy_star1);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type2:item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(3);
						item.setImage(mContext.getResources(),R.drawable.enemy_star2);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type3:
						item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(1);
						item.setImage(mContext.getResources(),R.drawable.enemy_star3);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type4:
						item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(2);
						item.setImage(mContext.getResources(),R.drawable.enemy_star4);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type5:
						item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(4);
						item.setImage(mContext.getResources(),R.drawable.enemy_star5);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type6:
						item = new PointItem(enemy.getPosition(),mContext);
						item.setScore(enemy.getScore());
						item.setType(5);
						item.setImage(mContext.getResources(),R.drawable.enemy_star6);
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					case Type8:
					case Type9:
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(enemy.getPosition(),mContext));
						break;
					}
					// 出現アイテムセット
					if (item != null){
						//出没アイテムをセットします。
						getInstance(mContext).addObject(item);
					}
					//悪夢
					//悪夢ならば弾丸を放つようにする
					if (StageManager.getInstance().getNightMareFlag()){
						// In nightmare mode each destroyed enemy still fires one bullet at the
						// ship. Its id of -1 can never equal an enemy slot index, so the loop
						// below never turns it into a star.
						EnemyBullet_Type1 bullet;
						bullet = new EnemyBullet_Type1(AllyManager.getInstance(mContext).getObject(),
								enemy, mContext);
						bullet.setId(-1);
						bullet.setSpeed(30);
						bullet.setImage(mContext.getResources(), R.drawable.enemy_bullet);
						EnemyBulletManager.getInstance(mContext).addObject(bullet);
					}
					// This is the same shared instance as this manager.
					ItemManager itemmanager = ItemManager.getInstance(mContext);
					EnemyBulletManager bulletManager = EnemyBulletManager.getInstance(mContext);
					BulletBase enemyBullet;
					for (int j=0;j<bulletManager.countObject();j++){
						enemyBullet = (BulletBase)bulletManager.mObject[j];
						// Bullets whose id matches this enemy's slot index become a star of the
						// enemy's colour at the bullet's position and are then released and
						// removed. Type7 bullets become black stars.
						if ((enemyBullet != null) && (i == enemyBullet.getId())){
							//この敵の弾をスターアイテムに変える
							switch(enemy.getEnemyKind()){
							case Type1:
								itemmanager.addObject(new StarItem_Red(enemyBullet.getPosition(),mContext));
								break;
							case Type2:
								itemmanager.addObject(new StarItem_Yellow(enemyBullet.getPosition(),mContext));
								break;
							case Type3:
								itemmanager.addObject(new StarItem_Orange(enemyBullet.getPosition(),mContext));
								break;
							case Type4:
								itemmanager.addObject(new StarItem_Purple(enemyBullet.getPosition(),mContext));
								break;
							case Type5:
								itemmanager.addObject(new StarItem_Green(enemyBullet.getPosition(),mContext));
								break;
							case Type6:
								itemmanager.addObject(new StarItem_Pink(enemyBullet.getPosition(),mContext));
								break;
							case Type7:
								itemmanager.addObject(new StarItem_Black(enemyBullet.getPosition(),mContext));
								break;
							}
							//お掃除
							bulletManager.mObject[j].release();
							bulletManager.mObject[j] = null;
						}
					}
					// Removes the enemy from EnemyManager only after its bullets are converted,
					// because the match relies on its index i.
					manager.deleteObject(i);
				}
			}
		}
	}
	
	/**
	 * 取得したスターアイテムの個数を配列で返す
	 * @return 配列の要素を調べてどのスター色がゲットできたか分かる
	 */
	public static int[] GetStarSNum(){
		// Returns the live array, not a copy, so callers see later pickups and any write they make
		// changes the counts.
		return mGetNumS;
	}
	/**
	 * 取得したポイントアイテムの個数を配列で返す
	 * @return 配列の要素を調べてどのスター色がゲットできたか分かる
	 */
	public static int[] GetStarBNum(){
		// Returns the live point-item counts, with the same sharing as GetStarSNum.
		return mGetNumB;
	}
}
