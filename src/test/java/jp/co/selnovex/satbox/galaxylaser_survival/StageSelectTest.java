/*
 * Follows the title's Start through stage select and the nightmare choice into ship select,
 * customising and the game. The title starts StageSelect for a result. stageSelect builds that
 * screen and sends the title to the back, and backTo returns the result to the title in the order
 * a device uses. returnTo then checks that the title went on to ship select and closes it.
 * gameIntent taps the first ship and Start and returns the game's intent. Stored records set
 * through prefs decide how many stages are listed and whether Start first asks for a mode.
 */
package jp.co.selnovex.satbox.galaxylaser_survival;

import static jp.co.selnovex.satbox.galaxylaser_survival.host.Device.passTime;
import static jp.co.selnovex.satbox.galaxylaser_survival.host.Device.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import jp.co.selnovex.satbox.galaxylaser_survival.host.Host;
import jp.co.selnovex.satbox.galaxylaser_survival.host.HostSurfaceView;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.AllyBulletManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.PreferencesManager;
import jp.co.selnovex.satbox.galaxylaser_survival.manager.StageManager;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.AllySelect;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.ObjectInit;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.StageSelect;
import jp.co.selnovex.satbox.galaxylaser_survival.opening.TitleActivity;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BaseObject;
import jp.co.selnovex.satbox.galaxylaser_survival.parts.BulletBase;

/**
 * The stage select and the nightmare choice on the title, carried through ship select and ship
 * customising into the game. Saves target/stage_select.png and target/game_stage3.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp", shadows = HostSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageSelectTest {

	/** The test's screens go away, and with them their surfaces and drawing threads. */
	@After
	public void screensGoAway() {
		// Without this, surfaces and drawing threads from one test would stay alive into the next.
		HostSurfaceView.destroyAll();
	}

	private PreferencesManager prefs;

	@Before
	public void setUp() {
		Host.allowMedia();
		// Must come before prefs is fetched, so each test starts from a new user's records.
		Host.freshInstall();
		prefs = PreferencesManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@Test
	public void pickedStageGoesOnToShipSelect() throws Exception {
		// A record of 3 lists three stages.
		prefs.setMaxStage(3);
		ActivityController<TitleActivity> title = title();
		start(title);
		ActivityController<StageSelect> select = stageSelect(title);
		ListView list = list(select);
		assertEquals(3, list.getCount());
		assertEquals("STAGE 3", list.getItemAtPosition(2));
		Host.screenshot(select.get(), new File("target/stage_select.png"));

		tapThird(list);
		Intent ships = returnTo(title, select);
		assertEquals(3, ships.getIntExtra("Stage", -1));
		// The extra is present and false, since a missing one would read as the default true.
		assertFalse(ships.getBooleanExtra("NightMare", true));
	}

	@Test
	public void backFromStageSelectLeavesTheTitleGoingOn() throws Exception {
		prefs.setMaxStage(3);
		ActivityController<TitleActivity> title = title();
		// The title's surface view is the first child of its content view; its shadow holds the
		// last frame drawn.
		HostSurfaceView surface = Shadow.extract(((ViewGroup) title.get().findViewById(android.R.id.content)).getChildAt(0));
		// The art counts as drawn when the centre pixel of the frame is fully opaque.
		BooleanSupplier art = () -> surface.getFrame() != null && Color.alpha(surface.getFrame().getPixel(240, 400)) == 255;
		// Waiting for the art before leaving makes the second wait prove a redraw, not an old
		// frame.
		Host.until(art, 5000);
		start(title);
		ActivityController<StageSelect> select = stageSelect(title);
		select.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		select.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		backTo(title, select);
		// Peek does not take the intent off the queue; null means the title started nothing on the
		// way back.
		assertNull(shadowOf(title.get()).peekNextStartedActivity());
		assertFalse(title.get().isFinishing());
		// The title's new surface shows its art again.
		Host.until(art, 5000);
		title.pause().stop().destroy();
	}

	@Test
	public void normalAndNightmareBothGoOnToTheGameInThatMode() throws Exception {
		// With the nightmare flag set, Start shows a dialog choosing the mode instead of going on
		// at once.
		prefs.setNightMareFlag(true);
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
			ActivityController<TitleActivity> title = title();
			start(title);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			dialog.getButton(button).performClick();
			passTime(100);
			ActivityController<AllySelect> ships = Host.follow(title.get());
			title.pause().stop().destroy();
			Intent game = gameIntent(ships);
			// The negative button picks nightmare and the positive button picks normal.
			assertEquals(button == DialogInterface.BUTTON_NEGATIVE, game.getBooleanExtra("NightMare", false));
		}
	}

	@Test
	public void pickedStageAndNightmareReachTheGameAndItsGameOver() throws Exception {
		prefs.setNightMareFlag(true);
		prefs.setMaxStage(2);
		prefs.setMaxStageNightmare(3);
		// Starts from the splash screen, as a launch does.
		ActivityController<ObjectInit> splash = Robolectric.buildActivity(ObjectInit.class).setup();
		Host.until(() -> splash.get().isFinishing(), 20000);
		ActivityController<TitleActivity> title = Host.follow(splash.get());
		start(title);
		// The negative button picks nightmare.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		passTime(100);
		ActivityController<StageSelect> select = stageSelect(title);
		// A third row exists only because the nightmare record is 3 while the normal record is 2.
		tapThird(list(select));
		returnTo(title, select);
		ActivityController<AllySelect> ships = Host.follow(title.get());

		// Back from customising keeps the stage and the mode.
		passTime(100);
		tap(ships.get().findViewById(R.id.Gallery));
		Activity custom = Host.follow(ships.get()).get();
		custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The ship select that customising returns to must still carry the picked stage and mode.
		ships = Host.follow(custom);
		Intent intent = gameIntent(ships);
		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();

		// A finger held on the game fires the ship's shots. Every bullet's speed is 10 plus the
		// stage picked, and the managers play by nightmare rules.
		View stage = game.get().findViewById(R.id.stageView);
		// The manager's private object array holds its bullets; null slots are free.
		Supplier<int[]> speeds = () -> Arrays.stream((BaseObject[]) ReflectionHelpers.getField(
				AllyBulletManager.getInstance(game.get()), "mObject"))
				.filter(b -> b != null).mapToInt(b -> ((BulletBase) b).getSpeed()).toArray();
		// Each check sends a new touch down at (240, 600) so the finger stays held until a bullet
		// exists, for up to 60000 ms.
		Host.until(() -> {
			stage.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 600, 0));
			return speeds.get().length > 0;
		}, 60000);
		// 10 plus stage 3 gives 13.
		assertEquals(13, speeds.get()[0]);
		assertTrue(StageManager.getInstance().getNightMareFlag());
		Host.screenshot(game.get(), new File("target/game_stage3.png"));

		// The game over records stage 3 for nightmare and leaves the normal record alone.
		StageManager.getInstance().setGameOverFlag(true);
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 20000);
		assertEquals(3, prefs.getMaxStageNightmare());
		assertEquals(2, prefs.getMaxStage());
		// The negative button closes the dialog and the game screen finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.run(100);
		assertTrue(game.get().isFinishing());
		game.pause().stop().destroy();
	}

	private static ActivityController<TitleActivity> title() {
		return Robolectric.buildActivity(TitleActivity.class).setup();
	}

	private static void start(ActivityController<TitleActivity> title) {
		ImageButton start = ReflectionHelpers.getField(title.get(), "mStartButton");
		start.performClick();
	}

	/** The stage select that the title started for its result, in front of the title. */
	private static ActivityController<StageSelect> stageSelect(ActivityController<TitleActivity> title) {
		// getNextStartedActivity takes the intent off the queue.
		Intent next = shadowOf(title.get()).getNextStartedActivity();
		assertEquals(StageSelect.class.getName(), next.getComponent().getClassName());
		ActivityController<StageSelect> select = Robolectric.buildActivity(StageSelect.class, next).setup();
		// The stage select covers the title, so the title is paused and stopped but not destroyed.
		title.pause().stop();
		passTime(100);
		return select;
	}

	private static ListView list(ActivityController<StageSelect> select) {
		// The stage list is the first child of the content view.
		return (ListView) ((ViewGroup) select.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static void tapThird(ListView list) {
		View third = list.getChildAt(2);
		// Taps the middle of the third row in list coordinates. For example, a row with top 200
		// and height 100 is tapped at y 250.
		tap(list, third.getWidth() / 2f, third.getTop() + third.getHeight() / 2f);
	}

	/** Back to the title with the stage select's result; it closes; returns its next screen. */
	private static Intent returnTo(ActivityController<TitleActivity> title, ActivityController<StageSelect> select) {
		backTo(title, select);
		// Peek leaves the intent queued, so it is also returned to the caller.
		Intent next = shadowOf(title.get()).peekNextStartedActivity();
		assertEquals(AllySelect.class.getName(), next.getComponent().getClassName());
		assertTrue(title.get().isFinishing());
		// The title finished itself, so it is destroyed here as the system would do.
		title.pause().stop().destroy();
		return next;
	}

	/** The stage select closes and the title comes back to the front with its result. */
	private static void backTo(ActivityController<TitleActivity> title, ActivityController<StageSelect> select) {
		assertTrue(select.get().isFinishing());
		ShadowActivity result = shadowOf(select.get());
		// The screen in front pauses first, then the title restarts and receives the result before
		// it resumes; only then is the stage select stopped and destroyed.
		select.pause();
		title.restart();
		shadowOf(title.get()).receiveResult(select.get().getIntent(), result.getResultCode(), result.getResultIntent());
		title.resume();
		select.stop().destroy();
	}

	/** Taps the first ship and Start on customising; returns the game's intent. */
	private static Intent gameIntent(ActivityController<AllySelect> ships) {
		// Gives ship select 100 ms to set itself up before the tap.
		passTime(100);
		tap(ships.get().findViewById(R.id.Gallery));
		Activity custom = Host.follow(ships.get()).get();
		tap(custom.findViewById(R.id.startBtn));
		Intent game = shadowOf(custom).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		return game;
	}
}
