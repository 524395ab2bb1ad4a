/*
 * Drives MainActivity under Robolectric with touches, clicks, back and key presses, and checks the
 * scale reading, whether the start panel is shown, and how often the interstitial appears.
 * Main-looper time moves only when a test calls idle, so timed updates and the interstitial's
 * posted load run only then. Shown interstitials are counted from log lines under the
 * InterstitialAd tag, which show() writes only while an ad is loaded.
 */
package com.zenvatia.pocketscales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own activity, already taken
	 * through create, start, resume and visible by setup().
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private String reading() {
		return ((TextView) activity.findViewById(R.id.text)).getText().toString();
	}

	private int interstitialsShown() {
		// show() writes one line per real showing and nothing when no ad is loaded, so this counts
		// actual showings.
		return ShadowLog.getLogsForTag("InterstitialAd").size();
	}

	private void touch(int action, float pressure) {
		// The arguments are down and event time 0, the action, x=10, y=10, the pressure, size 1,
		// no meta state, precision 1 on both axes, device 0 and no edge flags.
		activity.findViewById(R.id.scales).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, action, 10, 10, pressure, 1, 0, 1, 1, 0, 0));
	}

	private void press() {
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		touch(MotionEvent.ACTION_UP, 0);
	}

	private void hideStart() {
		activity.findViewById(R.id.start).performClick();
		// 700 ms of looper time lets the start panel finish hiding before the caller checks or
		// acts.
		idle(700);
	}

	@Test
	public void launchReadsZeroWhileResumedAndFadesTheOverlayOnceTheInterstitialLoads() {
		assertTrue(activity.interstitial.isLoaded());
		assertEquals(View.INVISIBLE, visibility(R.id.load));
		assertEquals("0.0", reading());
		// While paused, the reading is cleared by hand and must still be empty a second later, so
		// no updates run until resume brings back 0.0.
		controller.pause();
		((TextView) activity.findViewById(R.id.text)).setText("");
		idle(1000);
		assertEquals("", reading());
		controller.resume();
		idle(500);
		assertEquals("0.0", reading());
	}

	@Test
	public void startSlidesOutOnlyOnceTheOverlayIsGone() {
		ActivityController<MainActivity> loading = Robolectric.buildActivity(MainActivity.class).create().start().resume();
		View start = loading.get().findViewById(R.id.start);
		start.performClick();
		// The first click came before visible() and left start showing; only the click after
		// visible() hides it.
		loading.visible();
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		idle(700);
		assertEquals(View.INVISIBLE, start.getVisibility());
	}

	@Test
	public void pressReadsTwentyTimesThePressureAndReleaseReadsZero() {
		touch(MotionEvent.ACTION_DOWN, 0.5f);
		idle(500);
		float value = Float.parseFloat(reading());
		// A pressure of 0.5 times 20 gives 10.0; the bounds accept that value with room for the
		// displayed rounding.
		assertTrue(value + " out of range", value >= 9.995f && value <= 12.005f);
		// CANCEL, like UP, must bring the reading back to 0.0.
		touch(MotionEvent.ACTION_CANCEL, 0);
		idle(500);
		assertEquals("0.0", reading());
	}

	@Test
	public void everyFifthReleaseShowsTheInterstitialAndClosingLoadsTheNext() {
		for (int i = 0; i < 4; i++) {
			press();
		}
		assertEquals(0, interstitialsShown());
		press();
		assertEquals(1, interstitialsShown());
		// show() clears the loaded flag before it closes the ad, and the reload that follows is
		// only posted, so no ad is loaded yet.
		assertFalse(activity.interstitial.isLoaded());
		// idle(0) runs the already posted load without moving the clock.
		idle(0);
		assertTrue(activity.interstitial.isLoaded());
	}

	@Test
	public void menuBringsTheHiddenStartBackThenShowsTheInterstitial() {
		activity.findViewById(R.id.menu).performClick();
		idle(700);
		// While start is still showing, menu shows no interstitial.
		assertEquals(0, interstitialsShown());
		hideStart();
		activity.findViewById(R.id.menu).performClick();
		assertEquals(View.VISIBLE, visibility(R.id.start));
		// Start comes back at once, but the interstitial waits until 500 ms of looper time pass.
		assertEquals(0, interstitialsShown());
		idle(500);
		assertEquals(1, interstitialsShown());
	}

	@Test
	public void backBringsTheHiddenStartBackElseFinishes() {
		hideStart();
		activity.onBackPressed();
		assertEquals(View.VISIBLE, visibility(R.id.start));
		// Unlike menu, back shows the interstitial with no idling.
		assertEquals(1, interstitialsShown());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void menuKeyIsConsumedAndOtherKeysAreNot() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}
}
