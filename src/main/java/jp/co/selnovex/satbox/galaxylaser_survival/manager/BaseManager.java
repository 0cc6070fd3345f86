/*
 * Keeps up to 100 game objects in a fixed slot array, where a null slot is free. Subclasses fill
 * it through addObject, deleteObject drops objects that have left the screen, and release empties
 * every slot. Subclasses supply firing, drawing and a shared position and size. playEffect passes
 * a sound request to the EffectSoundManager singleton, which is created on first use with this
 * manager's context.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.util.EffectSoundFrequency;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * ゲーム内の各種オブジェクトを管理するためのベースマネージャクラス
 */
public abstract class BaseManager {

	/** オブジェクト配列全体のサイズ */
	private static final int ObjectSize = 100;
	/** ゲームコンテキスト */
	protected Context mContext;
	/** オブジェクト配列 */
	protected BaseObject[] mObject = new BaseObject[ObjectSize];
	
	/**
	 * コンストラクタ
	 * 
	 * @param コンテキスト
	 */
	public BaseManager(Context context) {

		mContext = context;
		for (int i = 0; i < mObject.length; i++){
			mObject[i] = null;
		}
	}
	
	/**
	 * 新しいオブジェクトをオブジェクト配列に追加する
	 * 
	 * @param object 追加したいオブジェクト
	 */
	public void addObject(BaseObject object){
		
		if (mObject == null){
			return;
		}

		// First-fit: the object goes into the lowest free slot; when all 100 slots are taken the
		// loop ends and the object is silently dropped.
		for (int i = 0; i < mObject.length; i++){
			if (mObject[i] == null){
				mObject[i] = object;
				
				break;
			}
		}
		
	}
	/**
	 * オブジェクト配列のサイズを返す
	 * 
	 * @return オブジェクト配列のサイズ
	 */
	public int countObject(){
		if (mObject == null){
			return 0;
		}
		
		// Returns the capacity (100), not the number of occupied slots.
		return mObject.length;
	}
	
	/**
	 * 画面外に出たオブジェクトを解放する
	 * 
	 * @param screenRect 画面の範囲
	 */
	public void deleteObject(Rect screenRect){
		if (mObject == null || screenRect == null){
			return;
		}
		
		for (int i = 0; i < mObject.length; i++){
			
			if (mObject[i] == null){
				continue;
			}
			Size size = mObject[i].getSize();
			
			// Off-screen means x + w <= -w (so x <= -2w) or x >= right, and likewise on y; e.g.
			// width 20 at x = -40 is removed, at x = -39 kept.
			if(mObject[i].getPosition().x + size.mWidth <= -size.mWidth ||
					screenRect.right <= mObject[i].getPosition().x ||
					mObject[i].getPosition().y + size.mHeight <= -size.mHeight ||
					screenRect.bottom <= mObject[i].getPosition().y){

				// The object releases its own resources before its slot is freed for reuse.
				mObject[i].release();
				mObject[i] = null;
			}
		}
		
	}

	/**
	 * 全てのオブジェクトの解放を行う
	 */
	public void release(){

		// Unlike deleteObject, this nulls slots without calling each object's release.
		for (int i = 0; i < mObject.length; i++){
			mObject[i] = null;
		}
	}
	
	/**
	 * サブクラス共通の発射処理
	 */
	public abstract void shot();
	
	/**
	 * サブクラス共通の描画処理
	 * 
	 * @param 描画先のcanvas 
	 */
	public abstract void onDraw(Canvas canvas);

	/**
	 * 管理する共通の座標の設定
	 * 
	 * @param 指定する座標
	 */
	public abstract void setPosition(Position point);
	
	/**
	 * 管理する座標の取得
	 * 
	 * @return 座標
	 */
	public abstract Position getPosition();
	
	/**
	 * 管理する共通のサイズの取得
	 * 
	 * @return サイズ
	 */
	public abstract Size getSize();

	/**
	 * サウンドを再生する
	 * 
	 * @param 再生したいサウンドのid
	 */
	public void playEffect(EffectSoundFrequency sound){
		EffectSoundManager manager = EffectSoundManager.getInstance(mContext);
		manager.play(sound);
	}
	
}
