/*
 * Supplies the eight craft pictures to the selection gallery, decoding them when it is constructed
 * into static arrays sized down toward squares of 190 dip. Positions 0–2 always show their base
 * picture. For positions 3–7, the stored flags BuyAlly1–5 choose between the locked base picture
 * (true) and the unlocked one from the second array at index position−3. recycle frees both arrays
 * and should only follow construction.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.opening;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;

/**
 * 味方機体選択ギャラリー用アダプター
 */
public class AllySelectAdapter extends BaseAdapter {

	/** X方向サイズ(dip) */
	private static final int DIP_X = 190;

	/** Y方向サイズ(dip) */
	private static final int DIP_Y = 190;

	/** X方向サイズ(pixel) */
	private int _pixel_X;

	/** Y方向サイズ(pixel) */
	private int _pixel_Y;

	/** 画像の背景リソース */
	private int _imageBackground;

	/** コンテキスト */
	private Context _context;

	/** 画像ID */
	private static final int[] _imageID = {
		R.drawable.select_ally_2s,
		R.drawable.select_ally_1s,
		R.drawable.select_ally_3s,
		R.drawable.select_ally_4h,
		R.drawable.select_ally_5h,
		R.drawable.select_ally_6h,
		R.drawable.select_ally_7h,
		R.drawable.select_ally_8h
	};
	/** ロック解除後の画像ID */
	private static final int[] _image_compID = {
		R.drawable.select_ally_4s,
		R.drawable.select_ally_5s,
		R.drawable.select_ally_6s,
		R.drawable.select_ally_7s,
		R.drawable.select_ally_8s,
	};

	/** 読み込んだ画像 */
	private static Bitmap[] _bitmap;
	/**
	 * Unlocked pictures for crafts 4–8. Both arrays are static, so every adapter shares them, and
	 * each construction decodes every entry again, replacing images a previous screen recycled.
	 */
	private static Bitmap[] _bitmap_comp;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 *            コンテキスト
	 */
	public AllySelectAdapter(Context context, boolean _nightmare_select, boolean _nightmare) {
		_context = context;
		final float scale = context.getResources().getDisplayMetrics().density;
		// Example: at density 2, 190 × 2 + 0.5 = 380.5, which truncates to 380 px.
		_pixel_X = (int) ((DIP_X) * scale + 0.5f);
		_pixel_Y = (int) ((DIP_Y) * scale + 0.5f);
		
		// Must come after the pixel sizes are set, since the sample sizes are worked out from
		// them.
		loadBitmap(context);

		TypedArray typArray = context.obtainStyledAttributes(R.styleable.default_gallery);
		// First attribute of the default_gallery style, or 0 when it is not set.
		_imageBackground = typArray.getResourceId(0, 0);
		typArray.recycle();
	}

	/**
	 * 項目数を取得する
	 */
	public int getCount() {
		// Eight items, one per base picture; positions 3–7 may show an unlocked picture instead.
		return _imageID.length;
	}

	/**
	 * 項目を取得する
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 項目IDを取得する
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 項目のビューを取得する
	 *
	 * @param position
	 *            位置
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is built on every call rather than reusing convertView, so each picture
		// follows the stored flags at the moment it is drawn.
		ImageView imgView = new ImageView(_context);

		// For positions 3–7, a true flag shows the locked base picture, otherwise the unlocked one
		// at position−3; for example, position 5 with BuyAlly3 false uses unlocked index 2.
		if (position >= 3) {
			switch(position) {
			case 3:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly1") == true) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			case 4:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly2") == true) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			case 5:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly3") == true) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			case 6:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly4") == true) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			case 7:
				if (PreferencesManager.getInstance(_context).getBuyAlly("BuyAlly5") == true) {
					imgView.setImageBitmap(_bitmap[position]);
				} else {
					imgView.setImageBitmap(_bitmap_comp[position - 3]);
				}
				break;
			}
		} else {
			imgView.setImageBitmap(_bitmap[position]);
		}

		// Every item is stretched to the square size worked out in the constructor.
		imgView.setLayoutParams(new Gallery.LayoutParams(_pixel_X, _pixel_Y));  
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);    
		imgView.setBackgroundResource(_imageBackground);	  
		// 透明な白
		imgView.setBackgroundColor(0x00FFFFFF);
		return imgView;
	}

	/**
	 * 画像を読み込む
	 *
	 * @param context
	 *            コンテキスト
	 */
	private void loadBitmap(Context context) {
		Resources res = context.getResources();

		// The arrays are allocated only once, but every call fills all of their entries.
		if(_bitmap == null) {
			_bitmap = new Bitmap[_imageID.length];
		}
		if(_bitmap_comp == null) {
			_bitmap_comp = new Bitmap[_image_compID.length];
		}
		
		for (int i = 0; i < _bitmap.length; i++) {
			
			int width, height, scale;
			
			BitmapFactory.Options option = new BitmapFactory.Options();
			
			// This first pass reads only the image size without allocating pixels; the real decode
			// follows with the sample size.
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, _imageID[i], option);
			width	= (option.outWidth / _pixel_X);
			height	= (option.outHeight / _pixel_Y);
			// For a 400×300 image with a 190 px target, 400/190 = 2 and 300/190 = 1, so the
			// sample size is 2. An image up to 379 px wide gets 1 (below 1 counts as 1).
			scale	= Math.max(width, height);
			option.inJustDecodeBounds = false;
			option.inSampleSize = scale;
			
			_bitmap[i] = BitmapFactory.decodeResource(context.getResources(),
								_imageID[i], option);
		}
		// Same two-pass sizing for the unlocked pictures.
		for (int i = 0; i < _bitmap_comp.length; i++) {
			int width, height, scale;
			
			BitmapFactory.Options option = new BitmapFactory.Options();
			
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(res, _image_compID[i], option);
			width	= (option.outWidth / _pixel_X);
			height	= (option.outHeight / _pixel_Y);
			scale	= Math.max(width, height);
			option.inJustDecodeBounds = false;
			option.inSampleSize = scale;
			
			_bitmap_comp[i] = BitmapFactory.decodeResource(context.getResources(),
								_image_compID[i], option);
		}
	}

	/**
	 * no must be 0–4; AllySelect passes position−3.
	 */
	public Bitmap getImageComp(int no) {
		return _bitmap_comp[no];
	}
	
	/**
	 * 画像を解放する
	 */
	public void recycle() {
		// The isRecycled checks keep a second call from recycling an image twice.
		for (int i = 0; i < _bitmap.length; i++) {
			if(!_bitmap[i].isRecycled()) {
				_bitmap[i].recycle();
			}
		}
		for (int i = 0; i < _bitmap_comp.length; i++) {
			if(!_bitmap_comp[i].isRecycled()) {
				_bitmap_comp[i].recycle();
			}
		}
		System.gc();
	}
}
