/*
 * Drives the title screen through Robolectric the way a user would. Each test launches from the
 * ObjectInit splash, waits for it to finish and follows the intent it started into TitleActivity.
 * The test then clicks image buttons, found by their background drawable, or options menu items,
 * and checks the next screen, the music player's state, the saved preferences or the effect sound
 * pool. Every controller opened through follow is kept so the after hook can tear it down.
 * HostSurfaceView replaces SurfaceView, so the title's drawing thread gets real canvases on a
 * 480x800 dp screen.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.EffectSoundManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleThread;

/**
 * The title screen's buttons and menu items, each run from the launcher as a new user would.
 * Saves target/ally_select.png, target/my_score.png and target/about.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleTest {

	/**
	 * The application context, shared with the app's singleton managers and with GameMyEntry so
	 * they read and write the same storage as the screens.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by the create listener in creation order; the tests expect index 0 to be the title
	 * music started at launch and index 1 the player made when music is turned back on.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();
	/**
	 * Controllers from follow only; launch destroys the splash itself, so it never lands here.
	 */
	private final List<ActivityController<?>> open = new ArrayList<>();
	private static final String PUBLISHER_SEARCH = "market://search?q=pub:ExamplePublisher";

	@Before
	public void freshInstall() {
		Host.freshInstall();
		Host.allowMedia();
		// JUnit makes a new test instance per test, so each test's list starts empty.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void closeScreens() {
		// Controllers are torn down in the order they were opened.
		for (ActivityController<?> c : open) {
			if (c.get() instanceof TitleActivity && !c.get().isFinishing()) {
				// Leave the title as a user does; its drawing stops before the surface goes.
				back(c.get());
			}
			// Skips a screen a test already destroyed itself, as
			// finishItemClosesTitleAndItsAnimationEnds does.
			if (!c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// Any surface still up, for example one whose activity was never stopped, gets
		// surfaceDestroyed so its drawing thread can end.
		HostSurfaceView.destroyAll();
		// Undoes recordThreadDeaths so a later test's thread errors are not collected into a stale
		// list.
		Thread.setDefaultUncaughtExceptionHandler(null);
	}

	@Test
	public void startOnFreshInstallStopsMusicAndOpensShipSelect() throws Exception {
		TitleActivity title = launch().get();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());

		button(title, R.drawable.title_start_button).performClick();

		// Checked as not STARTED rather than as a named state, so a pause and a stop both pass.
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertTrue(title.isFinishing());
		ActivityController<AllySelect> select = follow(title);
		// The default of true means a false here proves the extra was sent and set to false.
		assertFalse(select.getIntent().getBooleanExtra("NightMare", true));
		// Half a second of looper and drawing time so the select screen has something to show in
		// the screenshot.
		Host.run(500);
		Host.screenshot(select.get(), new File("target/ally_select.png"));
	}

	@Test
	public void rankListsScoresOfGamesHighestFirstAndBackLeadsToTitle() throws Exception {
		// Three games over, stored as GameActivity.gameOver stores them: score * 10 + ship.
		new GameMyEntry(app, "LOCAL", 1200 * 10 + 7).onMyScoreEntry();
		new GameMyEntry(app, "LOCAL", 3400 * 10 + 0).onMyScoreEntry();
		new GameMyEntry(app, "LOCAL", 560 * 10 + 2).onMyScoreEntry();
		TitleActivity title = launch().get();

		button(title, R.drawable.title_rank_button).performClick();

		assertTrue(title.isFinishing());
		ActivityController<MyScore> scores = follow(title);
		Host.run(300);
		Host.screenshot(scores.get(), new File("target/my_score.png"));
		// The score list is the first child of the content view.
		ListView list = (ListView) ((ViewGroup) scores.get().findViewById(android.R.id.content)).getChildAt(0);
		// Expected rows, highest score first, with the ship image decoded from the stored value:
		// 34000 gives ship 0 and select_ally_1_r, 12007 gives ship 7 and select_ally_8_r, and 5602
		// gives ship 2 and select_ally_3_r.
		int[][] rows = {{3400, R.drawable.select_ally_1_r}, {1200, R.drawable.select_ally_8_r},
				{560, R.drawable.select_ally_3_r}};
		assertEquals(rows.length, list.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(String.valueOf(rows[i][0]), text(row, R.id.txtRankNo));
			assertEquals(rows[i][1], resId(((ImageView) row.findViewById(R.id.rank_char_img)).getBackground()));
			// The time column is the moment each entry was stored, so only its format is checked.
			assertTrue(text(row, R.id.txtItem1).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}

		back(scores.get());

		assertTrue(scores.get().isFinishing());
		// Back from the scores starts the title again rather than just finishing and revealing it.
		assertTrue(follow(scores.get()).get() instanceof TitleActivity);
	}

	@Test
	public void linksOpenInFrontAndTitleComesBackDrawingWithNoThreadDying() {
		// Recording begins before launch so a death of the title's drawing thread during any later
		// step is caught.
		List<Throwable> deaths = Host.recordThreadDeaths();
		ActivityController<TitleActivity> controller = launch();
		TitleActivity title = controller.get();
		TitleThread animation = ReflectionHelpers.getField(title, "mThread");
		// Waits up to 10 s for the animation thread's mPhase field to reach 9 before any link is
		// pressed.
		Host.until(() -> (int) ReflectionHelpers.getField(animation, "mPhase") == 9, 10000);

		button(title, R.drawable.title_twitter_button_).performClick();
		Uri tweet = shadowOf(title).getNextStartedActivity().getData();
		// Compared without its query, whose two parameters are checked one by one below.
		assertEquals("https://twitter.com/intent/tweet", tweet.buildUpon().clearQuery().toString());
		assertEquals(title.getString(R.string.twitter_massage_title), tweet.getQueryParameter("text"));
		assertEquals(title.getString(R.string.twitter_message_url_pc), tweet.getQueryParameter("url"));
		behindAndBack(controller);
		button(title, R.drawable.pc_satbox).performClick();
		assertEquals(PUBLISHER_SEARCH, opened(title));
		behindAndBack(controller);
		shadowOf(title).clickMenuItem(R.id.applink);
		assertEquals(PUBLISHER_SEARCH, opened(title));
		behindAndBack(controller);
		shadowOf(title).clickMenuItem(R.id.satbox);
		assertEquals("http://www.publisher.example/games", opened(title));
		behindAndBack(controller);

		// Each of the four trips destroyed and recreated the surface under the drawing thread, and
		// none of them killed a thread.
		assertEquals(List.of(), deaths);
		// Back at the front, the title's new surface gets its art again and its buttons work.
		HostSurfaceView surface = Shadow.extract(((ViewGroup) title.findViewById(android.R.id.content)).getChildAt(0));
		// A fully opaque pixel shows that a frame was posted on the recreated surface.
		Host.until(() -> surface.getFrame() != null && Color.alpha(surface.getFrame().getPixel(240, 400)) == 255, 3000);
		// The animation plays again on the new surface, the enemies growing to full size.
		Host.until(() -> ((float[]) ReflectionHelpers.getField(animation, "mEnemyScale"))[0] > 1f, 5000);
		button(title, R.drawable.title_rank_button).performClick();
		// A working button after the trips shows the title still handles clicks.
		assertTrue(follow(title).get() instanceof MyScore);
	}

	/** The opened page comes to the front, the title stops behind it, and the page is left again. */
	private static void behindAndBack(ActivityController<TitleActivity> title) {
		// Stopping the title makes HostSurfaceView destroy its surface, as when another app covers
		// it.
		title.pause().stop();
		Host.run(100);
		// The resume posts the surface's re-creation, which the following run lets happen on the
		// looper.
		title.restart().resume();
		Host.run(100);
	}

	@Test
	public void finishItemClosesTitleAndItsAnimationEnds() throws Exception {
		ActivityController<TitleActivity> controller = launch();
		TitleActivity title = controller.get();
		// The thread is taken before the menu click, while the title still holds it.
		Thread animation = ReflectionHelpers.getField(title, "mThread");

		shadowOf(title).clickMenuItem(R.id.finish);

		assertTrue(title.isFinishing());
		controller.pause().stop().destroy();
		// Waits at most 2 s, then checks that the thread has in fact ended.
		animation.join(2000);
		assertFalse(animation.isAlive());
	}

	@Test
	public void aboutItemShowsDialogAndOkClosesIt() throws Exception {
		TitleActivity title = launch().get();

		shadowOf(title).clickMenuItem(R.id.about);

		AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(title.getString(R.string.about_title), shadowOf(about).getTitle());
		// Gives the dialog's window time to be laid out, so its decor view has a size for the
		// bitmap.
		Host.run(200);
		View window = about.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/about.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dismissal may only take effect on the looper, so the test waits for it.
		Host.until(() -> !about.isShowing(), 5000);
	}

	@Test
	public void bgmItemTurnsMusicOffAndOnSavesItAndSwapsIcon() {
		TitleActivity title = launch().get();
		MenuItem bgm = menuItem(title, R.id.bgm_setting);

		// The item handed in is the one built by menuItem, so the icon checks below see the
		// handler changing that same item.
		title.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bgm);
		assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		assertFalse(PreferencesManager.getInstance(app).getBgmSetting());
		assertEquals(R.drawable.se_off, resId(bgm.getIcon()));

		title.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, bgm);
		// Music back on is expected to come from a new player at index 1, not a restarted player
		// 0.
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(1)).getState());
		assertTrue(PreferencesManager.getInstance(app).getBgmSetting());
		assertEquals(R.drawable.se_on, resId(bgm.getIcon()));
	}

	@Test
	public void seItemTurnsEffectsOffAndOnSavesItAndSwapsIcon() {
		TitleActivity title = launch().get();
		MenuItem se = menuItem(title, R.id.se_setting);

		title.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, se);
		assertFalse(PreferencesManager.getInstance(app).getSeSetting());
		assertEquals(R.drawable.se_off, resId(se.getIcon()));
		// This button is expected to play se_title when effects are on, so it checks whether the
		// setting takes effect.
		button(title, R.drawable.pc_satbox).performClick();
		assertFalse(titleSePlayed());

		title.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, se);
		assertTrue(PreferencesManager.getInstance(app).getSeSetting());
		assertEquals(R.drawable.se_on, resId(se.getIcon()));
		button(title, R.drawable.pc_satbox).performClick();
		assertTrue(titleSePlayed());
	}

	@Test
	public void savedEffectsOffHoldsAtNextStart() {
		ActivityController<TitleActivity> first = launch();
		first.get().onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(first.get(), R.id.se_setting));
		// Backs out of the title before destroying it, as a user closing the app would.
		back(first.get());
		first.pause().stop().destroy();
		// The sound manager is built anew after a game and at the next start of the app.
		EffectSoundManager.getInstance(app).release();

		TitleActivity title = launch().get();
		assertEquals(R.drawable.se_off, resId(menuItem(title, R.id.se_setting).getIcon()));
		// Start is pressed because it would play an effect if the saved off setting were ignored.
		button(title, R.drawable.title_start_button).performClick();

		assertFalse(titleSePlayed());
	}

	@Test
	public void offerWallPointsLeaveStoredPointsAsTheyWere() {
		// With the offer wall reporting a total of 0, the stored 120 must survive the title's
		// start and no toast may appear.
		PreferencesManager.getInstance(app).setPoint(120);

		launch();
		Host.run(200);

		assertEquals(120, PreferencesManager.getInstance(app).getPoint());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	private ActivityController<TitleActivity> launch() {
		// setup runs create, start and resume; the splash then finishes on its own.
		ActivityController<ObjectInit> splash = Robolectric.buildActivity(ObjectInit.class).setup();
		Host.until(() -> splash.get().isFinishing(), 20000);
		// The splash is torn down here, because it never enters the open list.
		splash.pause().stop().destroy();
		return follow(splash.get());
	}

	/** The options menu as the title builds it from the saved settings. */
	private static MenuItem menuItem(TitleActivity title, int id) {
		// A fresh menu on each call, so its icons come from the settings saved at that moment.
		RoboMenu menu = new RoboMenu(title);
		title.onCreateOptionsMenu(menu);
		return menu.findItem(id);
	}

	private boolean titleSePlayed() {
		// Reads the pool of whichever manager instance is current, so a release just before this
		// would point it at a new, unplayed pool.
		SoundPool pool = ReflectionHelpers.getField(EffectSoundManager.getInstance(app), "mSoundPool");
		return shadowOf(pool).wasResourcePlayed(R.raw.se_title);
	}

	private static String opened(Activity activity) {
		// Takes the next started intent off the queue, so each call matches exactly one click.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int resId(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	private <T extends Activity> ActivityController<T> follow(Activity from) {
		// Host.follow checks the activity's started intents first, then the application's, and
		// fails if neither started a screen.
		ActivityController<T> next = Host.follow(from);
		open.add(next);
		return next;
	}

	/** The button with the given image. */
	private static ImageButton button(Activity activity, int background) {
		// The first image button whose background was loaded from the given resource wins; an
		// AssertionError ends the test when none matches.
		for (ImageButton b : Host.imageButtons(activity)) {
			if (resId(b.getBackground()) == background) {
				return b;
			}
		}
		throw new AssertionError("no such button");
	}
}
