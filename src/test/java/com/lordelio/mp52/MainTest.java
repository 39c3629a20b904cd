/*
 * Drives the Main activity under Robolectric with a fake accelerometer and checks firing, burst
 * mode, the empty click, the lock, reloading, the store link, the back dialog and sensor
 * registration. Every test starts from launch, which registers the sensor before building the
 * activity and then sends one seeding reading, so each later shake counts as a shot. Views are
 * read by id, the sound pool through a private field, and started intents and dialogs through
 * Robolectric shadows.
 */
package com.lordelio.mp52;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Created through the shadow because Sensor has no public constructor; the same instance must
	 * go to addSensor and to every event.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;
	private ActivityController<Main> controller;
	private Main main;
	/**
	 * Flips on each shake between 0 and 20 (20 gives 0, then 20, then 0), so consecutive readings
	 * always differ by 20 on each axis.
	 */
	private float reading = 20;

	@Before
	public void launch() throws InterruptedException {
		sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE));
		// Must come before setup so the activity finds an accelerometer when it starts, which the
		// pause test relies on when it checks for a registered listener.
		sensors.addSensor(accelerometer);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
		// The first reading only seeds Main's last values.
		shake();
	}

	/** One accelerometer reading a little over 100 ms after the last, 20 away on each axis. */
	private void shake() throws InterruptedException {
		// Real wall-clock sleep, so each shake adds at least 120 ms to a test.
		Thread.sleep(120);
		reading = 20 - reading;
		sensors.sendSensorEventToListeners(SensorEventBuilder
				.newBuilder(accelerometer, new float[] { reading, reading, reading }).build());
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	private boolean played(int sound) {
		// Reads Main's private field named sounds by reflection, so renaming that field breaks
		// every sound assertion.
		return shadowOf((SoundPool) ReflectionHelpers.getField(main, "sounds")).wasResourcePlayed(sound);
	}

	private Button ratingButton() {
		RelativeLayout relative = (RelativeLayout) main.findViewById(R.id.relative);
		// Takes the rating button as the last child of the layout, so any view added after it
		// would break this lookup.
		return (Button) relative.getChildAt(relative.getChildCount() - 1);
	}

	private void assertStoreOpened() {
		// getNextStartedActivity gives null when nothing was started, so a missing intent fails
		// here with a NullPointerException.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.lordelio.mp52", intent.getDataString());
	}

	@Test
	public void startShowsFullMagazineControlsAndBanner() {
		assertEquals("30", text(R.id.txtBullets));
		assertEquals("Single", text(R.id.btnMode));
		assertEquals("Unlocked", text(R.id.btnLocked));
		assertNotNull(((ImageView) main.findViewById(R.id.imgAK)).getDrawable());
		assertEquals("Rating me!:)", ratingButton().getText().toString());
		LinearLayout ad = (LinearLayout) main.findViewById(R.id.admob_correntChampion);
		// Matches the stub AdView, which shows this text only when the request had testing set.
		assertEquals("Test ad banner", ((AdView) ad.getChildAt(0)).getText().toString());
	}

	@Test
	public void shakeFiresOneRound() throws InterruptedException {
		shake();
		assertEquals("29", text(R.id.txtBullets));
		assertTrue(played(R.raw.single));
	}

	@Test
	public void burstFiresThreeAndClicksEmptyWithFewerLeft() throws InterruptedException {
		click(R.id.btnMode);
		assertEquals("Burst", text(R.id.btnMode));
		shake();
		// A burst takes 3: 30 becomes 27.
		assertEquals("27", text(R.id.txtBullets));
		assertTrue(played(R.raw.burst));
		click(R.id.btnMode);
		assertEquals("Single", text(R.id.btnMode));
		// A single shot takes 27 to 26.
		shake();
		click(R.id.btnMode);
		for (int i = 0; i < 8; i++) {
			shake();
		}
		// Eight bursts from 26 remove 24, leaving 2, fewer than a burst needs.
		assertEquals("2", text(R.id.txtBullets));
		assertFalse(played(R.raw.empty));
		shake();
		// With 2 left a burst fires nothing and plays the empty sound instead.
		assertEquals("2", text(R.id.txtBullets));
		assertTrue(played(R.raw.empty));
	}

	@Test
	public void emptyMagazineClicksAndStaysAtZero() throws InterruptedException {
		click(R.id.btnMode);
		for (int i = 0; i < 10; i++) {
			shake();
		}
		// Ten bursts use exactly 30, so the magazine reaches 0 without the empty sound.
		assertEquals("0", text(R.id.txtBullets));
		assertFalse(played(R.raw.empty));
		shake();
		assertEquals("0", text(R.id.txtBullets));
		// A further shake at 0 plays the empty sound and the count never goes below 0.
		assertTrue(played(R.raw.empty));
	}

	@Test
	public void lockIgnoresShakesUntilUnlocked() throws InterruptedException {
		click(R.id.btnLocked);
		assertEquals("Locked", text(R.id.btnLocked));
		shake();
		assertEquals("30", text(R.id.txtBullets));
		assertFalse(played(R.raw.single));
		click(R.id.btnLocked);
		assertEquals("Unlocked", text(R.id.btnLocked));
		shake();
		assertEquals("29", text(R.id.txtBullets));
	}

	@Test
	public void tappingRifleReloadsToThirty() throws InterruptedException {
		// Spends one round first, so the reload has to change the count from 29.
		shake();
		click(R.id.imgAK);
		assertEquals("30", text(R.id.txtBullets));
		assertTrue(played(R.raw.replace));
	}

	@Test
	public void ratingOpensStoreAndSurvivesNoStoreApp() {
		ratingButton().performClick();
		assertStoreOpened();
		// From here startActivity throws when no activity resolves the intent, as on a phone with
		// no store app; the second click must not finish the activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ratingButton().performClick();
		assertFalse(main.isFinishing());
	}

	@Test
	public void backDialogYesOpensStoreAndNoFinishes() {
		main.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(" Please! Give me five star? "));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Dialog button clicks are handled through the main looper, so it is idled before their
		// effect is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertStoreOpened();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pauseUnregistersResumeShakesAgainAndPhoneWithoutAccelerometerStarts()
			throws InterruptedException {
		assertFalse(sensors.getListeners().isEmpty());
		controller.pause();
		assertTrue(sensors.getListeners().isEmpty());
		controller.resume();
		// Fires after resume without a new seeding reading, taking the count to 29.
		shake();
		assertEquals("29", text(R.id.txtBullets));
		controller.pause();
		// With no accelerometer left, a fresh activity must still start and show a full magazine.
		sensors.removeSensor(accelerometer);
		main = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("30", text(R.id.txtBullets));
	}
}
