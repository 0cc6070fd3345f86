package jp.co.selnovex.satbox.galaxylaser_survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.widget.ImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;

/**
 * The start: from the launcher's screen to the title screen, as a device runs it. Saves the title
 * screen as target/title.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	/** The test's screens go away, and with them their surfaces and drawing threads. */
	@After
	public void screensGoAway() {
		HostSurfaceView.destroyAll();
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void launcherOpensTitleWithArtButtonsAndMusic() throws Exception {
		Host.allowMedia();
		List<Throwable> deaths = Host.recordThreadDeaths();
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		ActivityController<ObjectInit> splash = Robolectric.buildActivity(ObjectInit.class).setup();
		Host.until(() -> splash.get().isFinishing(), 20000);
		ActivityController<TitleActivity> title = Host.follow(splash.get());
		Host.run(5000);

		File png = new File("target/title.png");
		Bitmap shot = Host.screenshot(title.get(), png);
		System.out.println("Title screen saved to " + png.getAbsolutePath());

		// The title thread has drawn its background art over the whole surface.
		assertNotEquals(Color.BLACK, shot.getPixel(240, 400) | 0xff000000);
		List<ImageButton> buttons = Host.imageButtons(title.get());
		assertEquals(4, buttons.size());
		for (ImageButton b : buttons) {
			assertTrue(b.isShown() && b.getWidth() > 0 && b.hasOnClickListeners());
		}
		assertEquals(1, players.size());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(players.get(0).isLooping());

		// The run leaves the title as a device does: the screen pauses and stops, then its surface goes.
		title.pause().stop();
		Host.run(200);
		assertEquals(List.of(), deaths);
	}
}
