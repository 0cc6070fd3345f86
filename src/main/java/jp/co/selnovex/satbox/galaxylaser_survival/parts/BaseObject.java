/*
 * Abstract base for every sprite. It holds the bitmap, position, per-move direction, size, power,
 * score, ID, type, message and source resource ID. setImage loads a bitmap from CacheImageManager
 * when possible and decodes it otherwise, then resizes mSize to match. move adds the direction to
 * the position once per call, draw paints the bitmap at that position, and release recycles only
 * bitmaps the cache does not manage. Subclasses must supply calcDirection. The S_ constants number
 * the item colours.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.parts;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.CacheImageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Direction;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Position;
import jp.co.selnovex.satbox.galaxylaser_survival.util.Size;

/**
 * BaseObjectクラス。
 *
 */
public abstract class BaseObject {
    /** 対象データ種類 */
    private int mType;
    /** 対象データID */
    protected int mID;
    /** パワー */
    protected int mPower;
    /** 画像 */
    protected Bitmap mImage = null;
    /** 位置座標 */
    protected Position mPosition = new Position();
    /** 方向 */
    protected Direction mDirection = new Direction();
    /** 大きさ */
    protected Size mSize = null;
    /** スコア */
    protected int mScore = 0;
    /** メッセージ */
    protected String mMessage;
    /** BitmapFactory.Optionsクラスのオブジェクト */
    private BitmapFactory.Options mOption = new BitmapFactory.Options();
    /** リソースID */
    protected int mResID;
    
    // オプションの初期化
    {
        // Every decode in this class uses 32-bit ARGB.
        mOption.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The resource ID stays 0 until setImage runs, and release passes this value to the cache
        // check.
        mResID = 0;
    }

    /** オレンジ色のアイテム */
    public static final int S_ORANGE = 1;
    /** 紫色のアイテム */
    public static final int S_PURPLE = 2;
    /** 黄色のアイテム */
    public static final int S_YELLOW = 3;
    /** 緑色のアイテム */
    public static final int S_GREEN = 4;
    /** ピンク色のアイテム */
    public static final int S_PINK = 5;
    /** 黒色のアイテム */
    public static final int S_BLACK = 6;
    /** 赤色のアイテム */
    public static final int S_RED = 0;

    /**
     * コンストラクタ。
     */
    public BaseObject() {
    }

    /**
     * パワーを加算する。
     *
     * @param power 加算するパワー
     */
    public void gainPower(int power) {
        // The power is added without clamping, unlike the setPower overrides in the ship classes.
        mPower += power;
    }

    /**
     * 画像を読み出す。
     *
     * @param res リソース
     * @param id 画像ID（R.drawable.***）
     */
    public void setImage(Resources res, int id) {
        // The ID is kept so that release can ask the cache whether this bitmap is shared.
        mResID = id;
        
        CacheImageManager cacheManage = CacheImageManager.getObject();
        if (cacheManage != null) {
            mImage = CacheImageManager.getImageFromResource(id);
            
            // 該当するidの画像がキャッシュに存在しない場合
            if (mImage == null) {
                mImage = BitmapFactory.decodeResource(res, id, mOption);
            }
        }
        else {
            mImage = BitmapFactory.decodeResource(res, id, mOption);
        }
        
        // An existing Size object is updated in place, so any caller holding the reference from
        // getSize sees the new dimensions.
        if (mSize == null) {
            mSize = new Size(mImage.getWidth(), mImage.getHeight());
        }
        else {
            mSize.mWidth = mImage.getWidth();
            mSize.mHeight = mImage.getHeight();
        }
    }

    /**
     * 画像を表示する。
     *
     * @param canvas キャンバス
     */
    public void draw(Canvas canvas) {
        // Recycled bitmaps are skipped because Canvas throws when asked to draw one.
        if (mImage != null && mImage.isRecycled() == false) {
            canvas.drawBitmap(mImage, mPosition.x, mPosition.y, null);            
        }

        return;
    }

    /**
     * 方向座標を計算する。
     */
    protected abstract void calcDirection();

    /**
     * 移動する。
     */
    public void move() {
        // The position advances by one direction step per call. Subclasses set the step through
        // calcDirection or by assigning mDirection directly.
        mPosition.x += mDirection.dx;
        mPosition.y += mDirection.dy;

        return;
    }

    /**
     * 座標を設定する。
     *
     * @param position 座標
     */
    public void setPosition(Position position) {
        // The caller's object is stored as it is, so later move calls change that same Position.
        mPosition = position;

        return;
    }

    /**
     * ＩＤを設定する。
     *
     * @param id ＩＤ
     */
    public void setId(int id) {
        mID = id;

        return;
    }

    /**
     * 座標を取得する。
     *
     * @return 座標
     */
    public Position getPosition() {
        // This returns the live Position, not a copy.
        return mPosition;
    }

    /**
     * 大きさを取得する。
     *
     * @return 大きさ
     */
    public Size getSize() {
        return mSize;
    }

    /**
     * パワーを取得する。
     *
     * @return パワー
     */
    public int getPower() {
        return mPower;
    }

    /**
     * 画像リソースのIDを取得する。
     *
     * @return リソースID
     */
    public int getResourceID() {
        return mResID;
    }

    /**
     * スコアを取得する。
     *
     * @return スコア
     */
    public int getScore() {
        return mScore;
    }

    /**
     * ＩＤを取得する。
     *
     * @return ＩＤ
     */
    public int getId() {
        return mID;
    }

    /**
     * 種類を設定する。
     *
     * @param type 種類
     */
    public void setType(int type) {
        mType = type;
    }

    /**
     * 種類を取得する。
     *
     * @return 種類
     */
    public int getType() {
        return mType;
    }

    /**
     * メッセージを設定する。
     *
     * @param message メッセージ
     */
    public void setMessage(String message) {
        mMessage = message;
    }

    /**
     * メッセージを取得する。
     *
     * @return メッセージ
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * ビットマップを取得する。
     *
     * @return ビットマップ
     */
    public Bitmap getBitmap() {
        return mImage;
    }

    /**
     * 解放する。
     */
    public void release() {
        // Cached bitmaps may be shared by many objects, so only bitmaps outside the cache are
        // recycled here.
        if (mImage != null) {
        	CacheImageManager cacheManage = CacheImageManager.getObject();
        	// With no cache manager, no bitmap can be shared, so it is always recycled.
        	if (cacheManage == null) {
        		// キャッシュマネージャーが生成されていなければ、画像を破棄する
        		recycle();
        	}
        	else {
        		// キャッシュ対象の画像でないのであれば、画像を破棄する
        		if (!cacheManage.isCacheEnabled(mResID)) {
        			recycle();
        		}
        	}
        }
    }
    
    /**
     * 画像を破棄する
     */
    private void recycle() {
        // The guard prevents a second recycle. After recycling, mImage is cleared so that draw and
        // release skip it.
        if (mImage.isRecycled() == false) {
        	mImage.recycle();
        	mImage = null;
        }    	
    }
}
