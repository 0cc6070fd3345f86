/*
 * Holds the enemy bullets in the inherited object array, draws and moves them, and tests them
 * against the ally and the item boxes. A single shared instance is created lazily by getInstance
 * and dropped by release, so the next getInstance builds a new one. Hits lower power on both
 * sides, queue explosion effects in ExplodeManager and, when the ally is destroyed, set
 * StageManager's game-over flag, after which both hit tests do nothing. Spent bullets are released
 * and their slots set to null, and every loop skips null slots.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Vibrator;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.AllyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Ally_Base;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BulletBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.EnemyExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ExplodeBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.Explode_Droid;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemBoxBase;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ItemExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.ShieldExplode;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EnemyKind;
import jp.co.selnovex.satbox.galaxylaser_survival.util.HitObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

public class EnemyBulletManager extends BaseManager
{
	/**
	 * Null until the first getInstance call and again after release.
	 */
	private static EnemyBulletManager mSelf = null;

	private EnemyBulletManager(Context context)
	{
		super(context);
	}

	/**
	 * The context is used only when the instance is first built; later calls return the existing
	 * manager whatever context they pass.
	 */
	public static EnemyBulletManager getInstance(Context context)
	{
		if ( mSelf == null ) {
			mSelf = new EnemyBulletManager(context);
		}
		return mSelf;
	}

	@Override
	public void release()
	{
		super.release();
		if ( mSelf != null ) 
			mSelf = null;
	}

	@Override
	public Position getPosition()
	{
		return null;
	}

	@Override
	public Size getSize()
	{
		return null;
	}

	@Override
	public void shot()
	{
	}

	@Override
	public void setPosition(Position pos)
	{
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// The array may be null before any bullet has been added.
		if ( mObject == null )
			return;

		for ( int i = 0; i < mObject.length; i++ ) {
			if ( mObject[i] != null ) {
				mObject[i].draw(canvas);
			}
		}
	}

	public void move()
	{
		if ( mObject == null )
			return;
		for ( int i = 0; i < mObject.length; i++ ) {
			if ( mObject[i] != null )
				mObject[i].move();
		}
	}

	/**
	 * Returns true once the first bullet that touches the ally has been handled, so at most one
	 * bullet hits per call; returns false when nothing touches, the game is already over, or
	 * either side is missing.
	 */
	public boolean isHit(AllyManager manager)
	{
		boolean ret = false;
		if ( mObject == null || manager == null )
			return ret;
		if ( StageManager.getInstance().getGameOverFlag() )
			return ret;

		Ally_Base ally = manager.getObject();
		if ( ally == null )
			return false;

		for ( int i = 0; i < mObject.length; i++ ) {
			BulletBase bullet = (BulletBase) mObject[i];
			if ( bullet == null )
				continue;
			Position e_pos = bullet.getPosition();
			Size e_size = bullet.getSize();

			// Shrink the ally's hit box to 40% around its centre
			Size p_size = new Size();
			p_size.mHeight  = (int) (ally.getSize().mHeight  * 0.4f);
			p_size.mWidth   = (int) (ally.getSize().mWidth   * 0.4f);

			Position allyPos = ally.getPosition();
			Position p_pos = new Position(allyPos.x, allyPos.y);
			// Centres the smaller box, e.g. an ally 50 wide gets a box 20 wide offset by 25 - 10 =
			// 15, spanning x+15 to x+35.
			p_pos.x += ( ally.getSize().mWidth / 2 - p_size.mWidth / 2);
			p_pos.y += (ally.getSize().mHeight / 2 - p_size.mHeight / 2);

			ret = HitObject.isHit(e_pos, e_size, p_pos, p_size);
			if ( ret == false )
				continue;

			ally.gainPower(-1);

			// The ally is destroyed only when its power drops below zero, e.g. power 0 hit becomes
			// -1, while power 1 hit becomes 0 and survives.
			if ( 0 > ally.getPower() ) {
				EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Ally_Destroy);
				StageManager.getInstance().setGameOverFlag(true);
				manager.setImage(mContext.getResources(), 0);
				ExplodeBase explode;
				if ( ally.mDroid ) {
					explode = new Explode_Droid(ally.getPosition(), mContext);
				}
				else {
					explode = new AllyExplode(ally.getPosition(), mContext);
				}
				ExplodeManager.getInstance(mContext).addObject(explode);
				return true;
			}
			else {
				ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(e_pos, mContext));
				// At exactly zero power the ally image switches to type 0x01, or 0x11 in nightmare
				// mode.
				if ( ally.getPower() == 0 ) {
					int type = 0;
					if ( StageManager.getInstance().getNightMareFlag() )
						type |= 0x10;
					type |= 0x01;
					manager.setImage(mContext.getResources(), type);
				}

				Vibrator vib = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(100);
				// A bullet with power left after the hit keeps its slot and can hit again on a
				// later call; otherwise it is released and removed.
				bullet.gainPower(-1);
				if ( 0 < bullet.getPower() )
					return true;

				if ( mObject[i] != null )
					mObject[i].release();
				mObject[i] = null;
				return true;
			}
		}

		return false;
	}

	/**
	 * Each bullet is checked against every box in order; the first box it touches loses one power
	 * and the bullet is removed, ending the inner loop.
	 */
	public void isHit(ItemBoxManager manager)
	{
		if ( mObject == null || manager == null )
			return;
		if ( StageManager.getInstance().getGameOverFlag() )
			return;

		for ( int i = 0; i < mObject.length; i++ ) {
			BulletBase bullet = (BulletBase) mObject[i];
			if ( bullet == null )
				continue;
			Position pos = bullet.getPosition();
			Size size = bullet.getSize();
			for ( int j = 0; j < manager.countObject(); j++ ) {
				ItemBoxBase itemBox = (ItemBoxBase) manager.getObject(j);
				if ( itemBox == null )
					continue;
				Position boxPos = itemBox.getPosition();
				Size boxSize = itemBox.getSize();
				if ( false == HitObject.isHit(pos, size, boxPos, boxSize) )
					continue;

				itemBox.gainPower(-1);
				// A box with power left only shows a shield effect; a destroyed box plays a sound,
				// shows an enemy explosion for ItemBox1 or an item explosion otherwise, and is
				// deleted.
				if ( 1 <= itemBox.getPower() ) {
					ExplodeManager.getInstance(mContext).addObject(new ShieldExplode(pos, mContext));
				}
				else {
					EffectSoundManager.getInstance(mContext).play(EffectSoundFrequency.Meteor_Destroy);
					if ( EnemyKind.ItemBox1 == itemBox.getItemKind() ) {
						ExplodeManager.getInstance(mContext).addObject(new EnemyExplode(pos, mContext));
					}
					else {
						ExplodeManager.getInstance(mContext).addObject(new ItemExplode(pos, mContext));
					}
					manager.deleteObject(j);
				}

				// Unlike the ally case, the bullet is removed after any box hit regardless of its
				// own power.
				if ( mObject[i] != null )
					mObject[i].release();
				mObject[i] = null;
				break;
			}
		}
	}
}
