package jp.co.selnovex.satbox.galaxylaser_survival.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EnemyManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ExplodeManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.HelperManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemBoxManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.ItemManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MessageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.MusicManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StarManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.VoiceManager;

/**
 * What a device does around the app and a person does in front of it: media that plays, the main
 * looper that runs, the next screen that opens, and a look at the screen.
 */
public final class Host {

	private Host() {
	}

	/**
	 * The app's managers outlive a test in the sandbox; they are released as the app releases
	 * them, so the next test's screens read its own storage, as a freshly started app does.
	 */
	public static void freshInstall() {
		Context app = RuntimeEnvironment.getApplication();
		PreferencesManager.getInstance(app).release();
		EffectSoundManager.getInstance(app).release();
		MusicManager.getInstance(app).release();
		// A game left running by a test keeps its managers, which hold the sound manager released
		// above; they go as the game's end releases them.
		AllyBulletManager.getInstance(app).release();
		EnemyManager.getInstance(app).release();
		ItemManager.getInstance(app).release();
		ItemBoxManager.getInstance(app).release();
		AllyManager.getInstance(app).release();
		HelperManager.getInstance(app).release();
		MessageManager.getInstance(app).release();
		ExplodeManager.getInstance(app).release();
		StarManager.getInstance(app).release();
		VoiceManager.getInstance(app).release();
	}

	/** Every sound the app asks MediaPlayer for can be prepared and played. */
	public static void allowMedia() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/**
	 * From now on records what kills a thread, where a device would end the app. The caller sets
	 * the default handler back to null when done.
	 */
	public static List<Throwable> recordThreadDeaths() {
		List<Throwable> deaths = new CopyOnWriteArrayList<>();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> deaths.add(e));
		return deaths;
	}

	/** Runs the main looper for the given time while the app's own threads run too. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	/** Runs the main looper until the condition holds; fails after the timeout. */
	public static void until(BooleanSupplier done, long timeoutMillis) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out after " + timeoutMillis + " ms");
			}
			step();
		}
	}

	private static void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		try {
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Opens the screen that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> ActivityController<T> follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(from.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
		}
		try {
			Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
			return Robolectric.buildActivity(type, next).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Draws the window of the screen into a bitmap, saves it as PNG when a file is given. */
	public static Bitmap screenshot(Activity activity, File png) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		if (png != null) {
			png.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		return bitmap;
	}

	/** The image buttons in the window of the screen, in the order they were added. */
	public static List<ImageButton> imageButtons(Activity activity) {
		List<ImageButton> found = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	private static void collect(View v, List<ImageButton> out) {
		if (v instanceof ImageButton) {
			out.add((ImageButton) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
