/*
 * Builds a singleton cache that decodes a fixed set of drawable resources when it is constructed.
 * The bitmaps go into a map keyed by resource ID, each behind a SoftReference, so the garbage
 * collector may reclaim them under memory pressure. getImageFromResource returns the cached bitmap
 * when it is still live; otherwise it decodes the resource again and does not store the result.
 * The map, resources and decode options are static and are set only by the constructor, so the
 * static getter relies on getInstance having run. finish recycles every live bitmap and clears the
 * map and the singleton, so a later getInstance rebuilds the whole cache.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.manager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jp.co.selnovex.satbox.galaxylaser_survival.R;

/**
 * キャッシュ化された画像の管理を行うクラス
 * シングルトン
 */
public class CacheImageManager {
	/** 自身のインスタンス */
	private static CacheImageManager mSelf = null;
	/** ゲームコンテキスト */
	private Context mContext;
	/** ビットマップ保持配列 */
	private static HashMap<Integer, SoftReference<Bitmap>> mBitmapResource;
	/** 画像読み込み用のリソース */
	private static Resources mResources;
	/** ビットマップ画像生成用の画像情報 */
	private static BitmapFactory.Options mOption;
	
	/**
	 * コンストラクタ
	 * 
	 * @param ゲームコンテキスト
	 */
	private CacheImageManager(Context context){
		mContext = context;
		// A fresh map on each construction means a cache rebuilt after finish starts empty before
		// reloading.
		mBitmapResource = new HashMap<Integer, SoftReference<Bitmap>>();
		mResources = context.getResources();

		mOption = new BitmapFactory.Options();
		// ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, halving memory; e.g. a
		// 100x100 image takes 20,000 bytes rather than 40,000.
		mOption.inPreferredConfig = Bitmap.Config.ARGB_4444;
		
		// All decoding happens here, so the first getInstance call pays for loading every listed
		// image at once.
		readImageFromResource();
	}
	
	/**
	 * インスタンスを取得
	 * 
	 * @param ゲームコンテキスト
	 * @return CacheImageManagerのインスタンス
	 */
	public static CacheImageManager getInstance(Context context){
		// While an instance exists, the context passed on later calls is ignored.
		if (mSelf == null){
			mSelf = new CacheImageManager(context);
		}
		
		return mSelf;
	}

	/**
	 * 自身のインスタンスを取得
	 * 
	 * @return CacheImageManager
	 */
	public static CacheImageManager getObject(){
		// Returns null before the first getInstance and again after finish, so callers must not
		// assume an instance.
		return mSelf;
	}
	
	/**
	 * 画像を読み込む
	 */
	private void readImageFromResource(){
		
		// One try covers every put: an exception from any decode skips all later entries, and the
		// map keeps only those decoded before it. getImageFromResource still decodes the missing
		// ones on demand.
		try {
			// 実際の画像リソースの読み込み
			mBitmapResource.put(R.drawable.itembox1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.itembox1,mOption)));
			mBitmapResource.put(R.drawable.itembox2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.itembox2,mOption)));

			// Every enemy frame and enemy bullet variant gets its own entry; nothing is shared
			// between IDs.
			mBitmapResource.put(R.drawable.enemy1_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_1,mOption)));
			mBitmapResource.put(R.drawable.enemy1_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_2,mOption)));
			mBitmapResource.put(R.drawable.enemy1_3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_3,mOption)));
			mBitmapResource.put(R.drawable.enemy1_4, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_4,mOption)));
			mBitmapResource.put(R.drawable.enemy1_5, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_5,mOption)));
			mBitmapResource.put(R.drawable.enemy1_6, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy1_6,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet,mOption)));
			
			mBitmapResource.put(R.drawable.enemy_bullet1_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_3,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_4_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_4_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_4_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_4_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_5_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_5_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_5_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_5_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet1_6, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet1_6,mOption)));

			mBitmapResource.put(R.drawable.enemy_bullet2_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_3, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_3,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_4_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_4_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_4_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_4_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_5_1, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_5_1,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_5_2, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_5_2,mOption)));
			mBitmapResource.put(R.drawable.enemy_bullet2_6, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_bullet2_6,mOption)));
			
			// The ally body images for each mode and direction, including shield states, are
			// cached individually so switching mode needs no decode during play.
			mBitmapResource.put(R.drawable.ally, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally,mOption)));
			mBitmapResource.put(R.drawable.ally_left, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_left,mOption)));
			mBitmapResource.put(R.drawable.ally_right, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_right,mOption)));
			mBitmapResource.put(R.drawable.ally_shield, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_shield,mOption)));
			mBitmapResource.put(R.drawable.ally_power, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power,mOption)));
			mBitmapResource.put(R.drawable.ally_power_left, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_left,mOption)));
			mBitmapResource.put(R.drawable.ally_power_right, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_right,mOption)));
			mBitmapResource.put(R.drawable.ally_power_shield, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_shield,mOption)));
			mBitmapResource.put(R.drawable.ally_defense, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_left, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_left,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_right, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_right,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_shield, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_shield,mOption)));
			mBitmapResource.put(R.drawable.ally_nightmare, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_nightmare,mOption)));
			mBitmapResource.put(R.drawable.ally_nightmare_left, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_nightmare_left,mOption)));
			mBitmapResource.put(R.drawable.ally_nightmare_right, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_nightmare_right,mOption)));
			mBitmapResource.put(R.drawable.ally_nightmare_shield, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_nightmare_shield,mOption)));
			
			// Bullet images for each ally mode and shot type are kept separately, again keyed by
			// their own resource IDs.
			mBitmapResource.put(R.drawable.ally_bullet, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet,mOption)));
			mBitmapResource.put(R.drawable.ally_bullet_back, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_back,mOption)));
			mBitmapResource.put(R.drawable.ally_bullet_double, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_double,mOption)));
			mBitmapResource.put(R.drawable.ally_bullet_power, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_bullet_power,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_bullet, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_bullet,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_bullet_back, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_bullet_back,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_bullet_double, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_bullet_double,mOption)));
			mBitmapResource.put(R.drawable.ally_defense_bullet_power, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_defense_bullet_power,mOption)));
			mBitmapResource.put(R.drawable.ally_power_bullet, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_bullet,mOption)));
			mBitmapResource.put(R.drawable.ally_power_bullet_back, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_bullet_back,mOption)));
			mBitmapResource.put(R.drawable.ally_power_bullet_double, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_bullet_double,mOption)));
			mBitmapResource.put(R.drawable.ally_power_bullet_power, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.ally_power_bullet_power,mOption)));
			
			// Explosion animation frames are separate bitmaps, one entry per frame, so an
			// animation reads them by consecutive resource IDs.
			mBitmapResource.put(R.drawable.enemy_explode00, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode00,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode01, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode01,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode02, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode02,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode03, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode03,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode04, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode04,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode05, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode05,mOption)));
			mBitmapResource.put(R.drawable.enemy_explode06, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.enemy_explode06,mOption)));
			
			mBitmapResource.put(R.drawable.explode_item00, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item00,mOption)));
			mBitmapResource.put(R.drawable.explode_item01, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item01,mOption)));
			mBitmapResource.put(R.drawable.explode_item02, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item02,mOption)));
			mBitmapResource.put(R.drawable.explode_item03, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item03,mOption)));
			mBitmapResource.put(R.drawable.explode_item04, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item04,mOption)));
			mBitmapResource.put(R.drawable.explode_item05, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item05,mOption)));
			mBitmapResource.put(R.drawable.explode_item06, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item06,mOption)));
			mBitmapResource.put(R.drawable.explode_item07, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item07,mOption)));
			mBitmapResource.put(R.drawable.explode_item08, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item08,mOption)));
			mBitmapResource.put(R.drawable.explode_item09, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.explode_item09,mOption)));
			
			// Helper sprites and their bullets are the last group. The catch below does not undo
			// the entries already put.
			mBitmapResource.put(R.drawable.allyhelper, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.allyhelper,mOption)));
			mBitmapResource.put(R.drawable.item_helper, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.item_helper,mOption)));
			
			mBitmapResource.put(R.drawable.helperbullet, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.helperbullet,mOption)));
			mBitmapResource.put(R.drawable.helperbullet_back, new SoftReference<Bitmap>(BitmapFactory.decodeResource(mResources, R.drawable.helperbullet_back,mOption)));
			
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 指定されたIDの画像がキャッシュされているかを返す
	 * 
	 * @param キャッシュの存在を調べたい画像のID
	 * @return キャッシュされているかどうか
	 */
	public boolean isCacheEnabled(int id) {
		// Checks only that a map entry exists, not that its soft reference still holds a bitmap,
		// so this can return true after the bitmap was collected. After finish the map is null and
		// the result is false.
		if (mBitmapResource != null && mBitmapResource.get(id) != null) {
			return true;
		}

		return false;
	}

	/**
	 * 指定したIDの画像情報を取得する
	 * 
	 * @param ビットマップを取得したい画像ID
	 * @return 画像ビットマップ
	 */
	public static Bitmap getImageFromResource(int id) {

		// Lookup order: cached map entry, then its soft reference, then a fresh decode. A null at
		// any step falls through to decoding.
		Bitmap image = null;
		if (mBitmapResource != null) {
			SoftReference<Bitmap> ref = mBitmapResource.get(id);

			if (ref != null) {
				// The reference is read once into a local, so the bitmap cannot be collected
				// between the null check and the return.
				image = ref.get();

				if (image != null) {
					return image;
				}
			}
		}

		// The freshly decoded bitmap is not put back into the map, so an ID that is uncached,
		// collected or looked up after finish is decoded again on every call.
		image = BitmapFactory.decodeResource(mResources, id,mOption);
		return image;
	}

	/**
	 * 終了処理
	 */
	public void finish() {
		
		if (mBitmapResource != null) {
			// Walks the entries rather than the keys because only the values, the soft references,
			// are needed to reach the bitmaps.
			Set<Map.Entry<Integer, SoftReference<Bitmap>>> entries = mBitmapResource.entrySet();
			Bitmap bitmap;
			for (Map.Entry<Integer, SoftReference<Bitmap>> e : entries) {
				SoftReference<Bitmap> ref = e.getValue();
				if (ref != null) {
					bitmap = ref.get();
					// Entries whose reference was cleared or whose bitmap is already recycled are
					// skipped. getImageFromResource hands out these same bitmap objects, so
					// callers must stop drawing them once finish runs.
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
			mBitmapResource.clear();
			// With the map null, isCacheEnabled returns false and getImageFromResource decodes on
			// every call until a new instance is built.
			mBitmapResource = null;
		}
		// Only requests a collection; the runtime decides whether it runs.
		System.gc();
		// Clearing the singleton makes the next getInstance construct and reload a fresh cache,
		// and getObject returns null until then.
		mSelf = null;
	}
}
