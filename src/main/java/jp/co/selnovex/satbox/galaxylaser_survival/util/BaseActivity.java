/*
 * Base Activity for the game's screens. onCreate routes volume keys to the music stream, goes full
 * screen without a title, stores the display size in static mDispSize and sets static scale
 * factors once. Helpers open an about dialog, a web page and a store search, each after a title
 * sound effect.
 */
package jp.co.selnovex.satbox.galaxylaser_survival.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import jp.co.selnovex.satbox.galaxylaser_survival.R;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;

public class BaseActivity extends Activity {
	// ---------------------------------------------------------------------
	// ▼ 変数 ▼
	// ---------------------------------------------------------------------
	/**	画面倍率(横）		*/
	public static float re_size_width;
	/**	画面倍率(縦）		*/
	public static float re_size_height;
	/** 画面サイズ			*/
	public static Position mDispSize;
	
	/**
	 * True while the about dialog is open: goAboutPage sets it and the dialog's OK button clears
	 * it.
	 */
	protected boolean mAbout;
	
	/**
	 * Static, so the first BaseActivity created sets the scale factors and later ones reuse them,
	 * even if the display size then differs.
	 */
	private static boolean mInit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// メディアのボリュームで音量調整
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature only works before content is set, so subclasses must call this
		// onCreate before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 表示倍率の調整
		WindowManager windowmanager = (WindowManager)getSystemService(WINDOW_SERVICE);
		Display disp = windowmanager.getDefaultDisplay();
   	  
		mDispSize = new Position();
		mDispSize.x = disp.getWidth();
		mDispSize.y = disp.getHeight();

		mAbout = false;

		// On the first pass both factors are still 0, so the else branches run: a 720 x 1280
		// display gives 720 / 480 = 1.5 and 1280 / 800 = 1.6.
		if ( mInit == false ) {
			Rect view_size = new Rect( 0, 0, (int) mDispSize.x, (int) mDispSize.y );

			if ( re_size_width >= view_size.right ) {
				re_size_width = ChangeRate.DEF_WIDTH / (float) view_size.right;
			} else {
				re_size_width = view_size.right / (float) ChangeRate.DEF_WIDTH;
			}

			if ( re_size_height >= view_size.bottom ) {
				re_size_height = ChangeRate.DEF_HEIGHT / (float) view_size.bottom;
			} else {
				re_size_height = view_size.bottom / (float) ChangeRate.DEF_HEIGHT;
			}

			mInit = true;
		}
	}

	// about ページ開く
	protected void goAboutPage() {
		// 効果音
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);

		ViewGroup root = (ViewGroup)findViewById(R.id.layout_about_root);
	    // With a non-null root, inflate attaches the layout and returns that root; with a null
	    // root it returns the layout itself.
	    View layout = getLayoutInflater().inflate(R.layout.about, root);

	    mAbout = true;
	    
	    AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this)
        .setTitle(R.string.about_title)
        .setIcon(R.drawable.icon)
        .setView(layout)
        .setPositiveButton("OK", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
    			// 効果音
    			EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
    			
                dialog.dismiss();
                mAbout = false;
            }
        })
        .create();
	    dialog.show();	    
	}
	
	// ホームページ開く
	protected void goHomePage() {
		// 効果音
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		
		// If no installed app handles the view intent, the exception is only logged and the tap
		// does nothing visible.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example/games"));
		try{
			startActivity(intent);	
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	// 他のアプリも
	protected void moreApplicationLink() {
		// 効果音
		EffectSoundManager.getInstance(getApplication().getApplicationContext()).play(EffectSoundFrequency.Title_SE);
		
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher"));
		try{
			startActivity(intent);	
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
    /**
     * BGMオンオフ
     */
    protected boolean setBgm() {
		MusicManager music = MusicManager.getInstance(getApplicationContext());
		boolean music_setting = false;
		// A null manager leaves preferences alone and returns false. Otherwise the state from
		// setBgmOn is saved and returned, so preferences match the manager.
		if( music == null ){
			return music_setting;
		}
		
		music_setting = music.setBgmOn();
		PreferencesManager.getInstance(getApplication().getApplicationContext()).setBgmSetting(music_setting);
		return music_setting;
    }
    
    /**
     * SEオンオフ
     */
    protected boolean setSE() {
    	EffectSoundManager sound = EffectSoundManager.getInstance(getApplication().getApplicationContext());
    	boolean se_setting = false;
		// Same as setBgm: false when no manager exists, otherwise the state from setSoundOn is
		// saved and returned.
		if( sound == null ){
			return se_setting;
		}
		
		se_setting = sound.setSoundOn();
		PreferencesManager.getInstance(getApplication().getApplicationContext()).setSeSetting(se_setting);
		return se_setting;
    }
}
