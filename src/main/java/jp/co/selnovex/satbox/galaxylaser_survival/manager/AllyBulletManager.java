/*
 * Creates, moves, draws and collision-tests the player's and helpers' bullets. It keeps them as
 * slots in the inherited mObject array, where null marks an empty slot. addBullet reads the ally's
 * shot bit flags and adds bullet objects for each set bit, while the helper methods add helper
 * bullets; move and onDraw then walk every non-null slot each frame. hitBullet(EnemyManager) tests
 * live bullets against enemies, drops point items and explosions, then tests the surviving bullets
 * against enemy bullets. hitBullet(ItemBoxManager, ItemManager) does the same for item boxes and
 * may spawn a random power-up.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_Back;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_Double;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_Helper;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_HelperBack;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_Normal;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyBullet_Power;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BackShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BlackItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.DoubleShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.HelperBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.HelperItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.PointItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.PowerShotItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.RainbowItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldItem;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.SpeedItem;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Random;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

public class AllyBulletManager extends BaseManager {
	/**
	 * Shared instance. getInstance builds it on the first call with that call's Context, and
	 * release clears it so the next call builds a new one.
	 */
	private static AllyBulletManager mSelf = null;
	private EffectSoundManager mSound;
	private ExplodeManager mExplode;
	private ItemManager mItem;

	/**
	 * The sound, explosion and item managers are fetched once here and are not looked up again
	 * later.
	 */
	private AllyBulletManager(Context context) {
		super(context);
		mSound = EffectSoundManager.getInstance(context);
		mExplode = ExplodeManager.getInstance(context);
		mItem = ItemManager.getInstance(context);
	}
	
	public static AllyBulletManager getInstance(Context context){
		if (mSelf == null) {
			mSelf = new AllyBulletManager(context);
		}
		return mSelf;
	}

	public void addBullet(Ally_Base ally) {
		if (ally == null) {
			return;
		}
		
		// ショット種別のビットフラグ
		int shot = ally.getShot();

		// Each set bit adds its own kind of shot, so flags combine: shot 5 (1+4) adds one normal
		// and one back bullet, and shot 15 adds five bullets, since the double shot makes two. The
		// shot sound plays once per call, even when no bit is set.
		if (1 == (shot & 1)) {			
			addNormalShot(ally);
		}

		if (2 == (shot & 2)) {
			addDoubleShot(ally);
		}
		
		if (4 == (shot & 4)) {
			addBackShot(ally);
		}
		
		if (8 == (shot & 8)) {
			addPowerShot(ally);
		}		
		mSound.play(EffectSoundFrequency.Shot);
	}
	
	/**
	 * Unlike addHelperBullet, the back-shot variant plays no sound.
	 */
	public void addHelperBulletBack(HelperBase helper) {
		addHelperShotBack(helper);
	}

	public void addHelperBullet(HelperBase helper) {
		addHelperShot(helper);
		mSound.play(EffectSoundFrequency.Shot);
	}

	// 通常ショットを追加
	private void addNormalShot(Ally_Base ally) {
		BulletBase bullet = new AllyBullet_Normal(ally, mContext);
		addObject(bullet);
	}

	// ２連ショットを追加
	private void addDoubleShot(Ally_Base ally) {
		// Both bullets come from the same ally and are told apart only by the index 0 or 1 passed
		// to their constructor.
		for (int i = 0; i < 2; i++) {
			BulletBase bullet = new AllyBullet_Double(ally, mContext, i);
			addObject(bullet);
		}
	}
	
	// バックショットを追加
	private void addBackShot(Ally_Base ally) {
		BulletBase bullet = new AllyBullet_Back(ally, mContext);
		addObject(bullet);
	}
	
	// パワーショットを追加
	private void addPowerShot(Ally_Base ally) {
		BulletBase bullet = new AllyBullet_Power(ally, mContext);
		addObject(bullet);
	}

	// ヘルパーショットを追加
	private void addHelperShot(HelperBase helper) {
		BulletBase bullet = new AllyBullet_Helper(helper, mContext);
		addObject(bullet);
	}

	// ヘルパーのバックショットを追加
	private void addHelperShotBack(HelperBase helper) {
		BulletBase bullet = new AllyBullet_HelperBack(helper, mContext);
		addObject(bullet);
	}

	@Override
	public void shot() {
	}

	/**
	 * Advances every live bullet by one step; empty slots are skipped, and a missing array means
	 * there is nothing to move.
	 */
	public void move() {
		if (mObject == null) {
			return;
		}

		for (int i = 0; i < mObject.length; i++) {
			if (mObject[i] == null) {
				continue;
			}
			mObject[i].move();
		}
	}

	/**
	 * The manager has no single position, so the inherited accessors without an index return null
	 * or do nothing; the indexed overloads reach individual bullets.
	 */
	@Override
	public Position getPosition() {
		return null;
	}
	
	/**
	 * Returns null for a missing array, an empty slot or an index outside the array.
	 * ArrayIndexOutOfBoundsException is a subclass of IndexOutOfBoundsException, so a negative or
	 * too-large index is caught and ignored.
	 */
	public Position getPosition(int index) {
		Position position = null;
		
		if (mObject == null) {
			return position;
		}
		
		try {
			BaseObject bullet = mObject[index];
			if (bullet != null) {
				position = bullet.getPosition();
			}
		} catch (IndexOutOfBoundsException e) {
	
		}
		return position;
	}

	@Override
	public void setPosition(Position position) {
	}
	
	/**
	 * Uses the same guards as getPosition(int), so an empty slot or a bad index makes this a
	 * no-op.
	 */
	public void setPostion(int index, Position position) {
		
		if (mObject == null) {
			return;
		}
		
		try {
			BaseObject bullet = mObject[index];
			if (bullet != null) {
				bullet.setPosition(position);
			}
		} catch (IndexOutOfBoundsException e) {
	
		}
	}
	
	@Override
	public Size getSize() {
		return null;
	}
	
	/**
	 * Mirrors getPosition(int) and returns null in the same cases.
	 */
	public Size getSize(int index) {
		Size size = null;
		
		if (mObject == null) {
			return size;
		}
		
		try {
			BaseObject bullet = mObject[index];
			if (bullet != null) {
				size =  bullet.getSize();
			}
		} catch (IndexOutOfBoundsException e) {
	
		}
		return size;
	}

	/**
	 * Slots are drawn in array order, so later slots paint over earlier ones on the canvas.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (mObject == null) {
			return;
		}

		for (int i = 0; i < mObject.length; i++) {
			if (mObject[i] == null) {
				continue;
			}
			mObject[i].draw(canvas);
		}
	}

	/**
	 * Each hit costs both the enemy and the bullet one power point. A bullet that falls below 1 is
	 * released and its slot cleared; a surviving bullet keeps testing the remaining enemies in the
	 * same pass. Example: a bullet of power 2 overlapping two enemies of power 1 destroys both.
	 */
	public int hitBullet(EnemyManager enemyManager) {
		int gainScore = 0;

		if (mObject == null) {
			return gainScore;
		}

		for (int i = 0; i < mObject.length; i++) {
			BulletBase allyBullet = (BulletBase) mObject[i];
			
			if (allyBullet == null) {
				continue;
			}
			
			// Position and size are read once per bullet, before the enemy loop, so every test in
			// this pass uses those values.
			Position bulletPosition = allyBullet.getPosition();
			Size bulletSize = allyBullet.getSize();

			for (int j = 0; j < enemyManager.countObject(); j++) {
				EnemyBase enemy = (EnemyBase)enemyManager.getObject(j);
				
				if (enemy == null) {
					continue;
				}
				Position objPosition = enemy.getPosition();
				Size objSize = enemy.getSize();
				
				if (HitObject.isHit(bulletPosition, bulletSize, objPosition,
						objSize)) {
					enemy.gainPower(-1);
					allyBullet.gainPower(-1);
					if (1 > allyBullet.getPower()) {
						if (mObject[i] != null) {
							mObject[i].release();
						}
						mObject[i] =  null;
					}

					// An enemy below 1 power is destroyed. Its kind picks the point item's type
					// number and star image, and the item carries the enemy's score and appears at
					// the enemy's position along with an explosion. A kind outside Type1 to Type6
					// gets no sound, item or explosion but is still deleted.
					if (enemy.getPower() < 1) {
						PointItem item = null;
						switch (enemy.getEnemyKind()) {
						case Type1:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(0);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star1);
							EnemyExplode explode = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode);
							break;
						case Type2:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(3);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star2);
							EnemyExplode explode1 = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode1);
							break;
						case Type3:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(1);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star3);
							EnemyExplode explode2 = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode2);
							break;
						case Type4:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(2);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star4);
							EnemyExplode explode3 = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode3);
							break;
						case Type5:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(4);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star5);
							EnemyExplode explode4 = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode4);
							break;
						case Type6:
							mSound.play(EffectSoundFrequency.Enemy_Destroy);
							item = new PointItem(enemy.getPosition(),
									mContext);
							item.setScore(enemy.getScore());
							item.setType(5);
							item.setImage(mContext.getResources(),
									R.drawable.enemy_star6);
							EnemyExplode explode5 = new EnemyExplode(enemy.getPosition(),mContext);
							mExplode.addObject(explode5);
							break;
						default:
							break;
						}
						if (item != null) {
							mItem.addObject(item);
						}

						EnemyBulletManager.getInstance(mContext);
						// Removes the destroyed enemy from the enemy manager; the loop then goes
						// on with index j+1.
						enemyManager.deleteObject(j);
					}
					else
	        		{
						// A hit that leaves the enemy alive plays the hit sound and shows a shield
						// burst at the bullet's position.
						mSound.play(EffectSoundFrequency.Hit);
						ShieldExplode explode = new ShieldExplode(allyBullet.getPosition(), mContext);
						mExplode.addObject(explode);
	        		}
					// A spent bullet hits nothing more.
					if (mObject[i] == null) {
						break;
					}
				}
			}
		}
		// Bullets spent on enemies are already null at this point, so only the survivors are
		// tested against enemy bullets.
		hitBullet(enemyManager.getEnemyBulletManager());
		return gainScore;
	}
	
	/**
	 * Only enemy bullets whose getIsDestroy() is true can be shot down; the others are skipped.
	 * Any contact releases the ally bullet whatever its power. The enemy bullet loses one power
	 * point and is released once it drops below 1, with its slot in enemyBulletManager.mObject
	 * cleared directly.
	 */
	private void hitBullet(EnemyBulletManager enemyBulletManager) {
		if (mObject == null) {
			return;
		}

		for (int i = 0; i < mObject.length; i++) {
			BulletBase allyBullet = (BulletBase) mObject[i];
			
			if (allyBullet == null) {
				continue;
			}
			
			Position bulletPosition = allyBullet.getPosition();
			Size bulletSize = allyBullet.getSize();

			for (int j = 0; j < enemyBulletManager.countObject(); j++) {
				BulletBase enemyBullet = (BulletBase)enemyBulletManager.mObject[j];
				if(enemyBullet == null || !enemyBullet.getIsDestroy())
				{
					continue;
				}

				Position objPosition = enemyBullet.getPosition();
				Size objSize = enemyBullet.getSize();
				
				if (HitObject.isHit(bulletPosition, bulletSize, objPosition,
						objSize)) {
					enemyBullet.gainPower(-1);
					if (mObject[i] != null) {
						mObject[i].release();
					}
					mObject[i] =  null;
							

					if (enemyBullet.getPower() < 1) {
						mSound.play(EffectSoundFrequency.Enemy_Destroy);
						if (enemyBulletManager.mObject[j] != null) {
							enemyBulletManager.mObject[j].release();
						}
						enemyBulletManager.mObject[j] = null;
					}
					// The bullet is gone after its first hit.
					break;
				}
			}
		}
	}
	
	

	/**
	 * Runs the same pass as hitBullet(EnemyManager), but against item boxes. A box reduced below 1
	 * power adds its getScore() to the returned total, plays the destroy sound and is deleted.
	 * ItemBox1 gets an enemy-style explosion plus a random item, and every other kind gets an item
	 * explosion. Example: boxes worth 100 and 50 destroyed in one call return 150.
	 */
	public int hitBullet(ItemBoxManager itemBoxManager, ItemManager itemManager) {
		int gainScore = 0;

		if (mObject == null) {
			return gainScore;
		}

		for (int i = 0; i < mObject.length; i++) {
			BulletBase allyBullet = (BulletBase) mObject[i];
			
			if (allyBullet == null) {
				continue;
			}
			
			Position bulletPosition = allyBullet.getPosition();
			Size bulletSize = allyBullet.getSize();

			for (int j = 0; j < itemBoxManager.countObject(); j++) {
				ItemBoxBase itemBox = (ItemBoxBase)itemBoxManager.getObject(j);
				
				if (itemBox == null) {
					continue;
				}
				Position objPosition = itemBox.getPosition();
				Size objSize = itemBox.getSize();
				
				if (HitObject.isHit(bulletPosition, bulletSize, objPosition,
						objSize)) {
					itemBox.gainPower(-1);
					allyBullet.gainPower(-1);
					if (1 > allyBullet.getPower()) {
						if (mObject[i] != null) {
							mObject[i].release();
						}
						mObject[i] =  null;
					}

					if (itemBox.getPower() < 1) {
						if (EnemyKind.ItemBox1 == itemBox.getItemKind()) {
							EnemyExplode explode = new EnemyExplode(itemBox.getPosition(),mContext);
							mExplode.addObject(explode);
						} else {
							ItemExplode explode = new ItemExplode(itemBox.getPosition(),mContext);
							mExplode.addObject(explode);
						}
					
						gainScore += itemBox.getScore();
						mSound.play(EffectSoundFrequency.Meteor_Destroy);
						itemBoxManager.deleteObject(j);
						if ( EnemyKind.ItemBox1 == itemBox.getItemKind() ) {
							// アイテムボックス１だけ
							// アイテムを発生させる
							createItem(objPosition, itemManager	);
						}
					}
					else
	        		{
						mSound.play(EffectSoundFrequency.Hit);
						ShieldExplode explode = new ShieldExplode(allyBullet.getPosition(), mContext);
						mExplode.addObject(explode);
	        		}
					// A spent bullet hits nothing more.
					if (mObject[i] == null) {
						break;
					}
				}
			}
		}
		return gainScore;
	}
	
	/**
	 * Picks one of eight power-ups from the shared Random. Results 0 to 7 map to the speed, double
	 * shot, back shot, power shot, shield, rainbow, black and helper items; any other value leaves
	 * item null, so nothing is added. The item is built with the ItemManager's context.
	 */
	private void createItem( Position position, ItemManager itemManager ) {
		Context context = itemManager.getContext();
		ItemBase item = null;
		
		switch( Random.getInstance().nextInt( 8 ) ) {
		case 0:
			item = new SpeedItem( position, context );
			break;
		case 1:
			item = new DoubleShotItem( position, context );
			break;
		case 2:
			item = new BackShotItem( position, context );
			break;
		case 3:
			item = new PowerShotItem( position, context );
			break;
		case 4:
			item = new ShieldItem( position, context );
			break;
		case 5:
			item = new RainbowItem( position, context );
			break;
		case 6:
			item = new BlackItem( position, context );
			break;
		case 7:
			item = new HelperItem( position, context );
			break;
		}
		
		if ( item != null ) {
			itemManager.addObject( item );
		}
	}

	@Override
	public void release() {
		// Releases the inherited state, then clears the singleton so that getInstance builds a
		// fresh instance that fetches its collaborators again.
		super.release();
		if( mSelf != null ) {
			mSelf = null;
		}
	}
}
