/*
 * An activity that simulates a rifle: each shake picked up by the legacy accelerometer listener
 * fires from a 30-round magazine, and tapping the rifle image reloads it. Two buttons toggle
 * single or burst fire and a lock that blocks firing, and the ammo count is shown in a text view.
 * onCreate binds the views, installs the listeners, loads the sounds into a SoundPool and
 * registers for sensor events. onSensorChanged turns motion into fire() calls, and fire() and
 * reload() share the total, mode and locked fields.
 */
package com.lordelio.mp52;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("Override")
public class Main extends Activity implements SensorListener {
	// Variables
	private float x, y, z;
	/**
	 * Previous accelerometer reading, compared with the next one to measure how fast the summed
	 * axes change; all three start at 0.
	 */
	private float last_x, last_y, last_z;
	/**
	 * Starting at -1 lets the first event pass the 100 ms throttle; its elapsed time is then the
	 * whole clock value, so its speed is near zero and it only seeds last_x/y/z.
	 */
	private long lastUpdate = -1;
	private static final int SHAKE_THRESHOLD = 400;
	private SensorManager sensorManager;
	int i = 0;
	private SoundPool sounds;
	private int sBurst;
	private int sEmpty;
	private int sReload;
	private int sSingle;
	/**
	 * Rounds left in the magazine, refilled to 30 by reload() and never taken below zero by
	 * fire().
	 */
	private int total;
	/**
	 * True means burst fire (3 rounds per shake) and false means single fire.
	 */
	private boolean mode;
	private boolean locked;
	private int sensor = 1;
	private static final String ID_PUBLISHER = "YOUR_ADMOB_PUBLISHER_ID";
	private ManagerAnuncio anuncio;

	// Elements
	private Button btnMode;
	private TextView txtBullet;
	private ImageView imgAK;
	private Button btnLock;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView adds the content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// findViewById needs the layout set by the line above, and setListeners needs the fields
		// filled here.
		getViews();
		setListeners();
		total = 30;
		txtBullet.setText(Integer.toString(total));
		// Up to 10 sounds can play at once; the ids returned by load() are the handles later
		// passed to play().
		sounds = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		sBurst = sounds.load(this, R.raw.burst, 1);
		sEmpty = sounds.load(this, R.raw.empty, 1);
		sReload = sounds.load(this, R.raw.replace, 1);
		sSingle = sounds.load(this, R.raw.single, 1);

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		boolean accelSupported = sensorManager.registerListener(this,
				SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);

		if (!accelSupported) {
			// no accelerometer on this device
			sensorManager.unregisterListener(this,
					SensorManager.SENSOR_ACCELEROMETER);
		}
		// Places the ad banner in the layout element admob_correntChampion.
		ManagerAnuncio anuncio = new ManagerAnuncio(this,
				R.id.admob_correntChampion, ID_PUBLISHER);
		anuncio.start();
		// This rating button is built in code and added to the RelativeLayout; tapping it opens
		// the store page, as the Yes answer on back press does.
		final Button btnRating = new Button(this);
		btnRating.setText("Rating me!:)");
		RelativeLayout.LayoutParams layouts = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layouts.addRule(RelativeLayout.ALIGN_LEFT);
		layouts.addRule(RelativeLayout.ALIGN_TOP);
		btnRating.setLayoutParams(layouts);
		RelativeLayout relative = (RelativeLayout) findViewById(R.id.relative);
		relative.addView(btnRating);
		btnRating.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchMarket();
			}
		});
	}

	private void setListeners() {
		btnMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mode) {
					btnMode.setText("Burst");
					mode = true;
				} else {
					btnMode.setText("Single");
					mode = false;
				}
			}
		});

		btnLock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!locked) {
					btnLock.setText("Locked");
					locked = true;
				} else {
					btnLock.setText("Unlocked");
					locked = false;
				}
			}
		});

		imgAK.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
	}

	@Override
	protected void onPause() {
		// Nulling the manager after unregistering makes a second pause skip this block; onResume
		// fetches it again.
		if (sensorManager != null) {
			sensorManager
					.unregisterListener(this, SensorManager.SENSOR_ACCELEROMETER);
			sensorManager = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onDestroy() {
		// Frees the loaded sounds; play() must not be reached after this.
		sounds.release();
		super.onDestroy();
	}

	public void onAccuracyChanged(int sensor, int accuracy) {
	}

	// used to detect shake
	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			// Readings closer than 100 ms apart are ignored, and lastUpdate moves only when one is
			// taken.
			if ((curTime - lastUpdate) > 100) {
				long diffTime = (curTime - lastUpdate);
				lastUpdate = curTime;

				x = values[SensorManager.DATA_X];
				y = values[SensorManager.DATA_Y];
				z = values[SensorManager.DATA_Z];

				// The axes are summed, so the speed reflects a change in their total per
				// millisecond, scaled by 10000. For example, a change of 5 over 110 ms gives about
				// 454, which fires; the same change over 200 ms gives 250, which does not.
				float speed = Math.abs(x + y + z - last_x - last_y - last_z)
						/ diffTime * 10000;
				if (speed > SHAKE_THRESHOLD) {
					fire();
				}
				// Saved on every sampled reading, whether or not it fired, so the next one is
				// compared with this one.
				last_x = x;
				last_y = y;
				last_z = z;
			}
		}
	}

	private void getViews() {
		btnMode = (Button) findViewById(R.id.btnMode);
		txtBullet = (TextView) findViewById(R.id.txtBullets);
		imgAK = (ImageView) findViewById(R.id.imgAK);
		btnLock = (Button) findViewById(R.id.btnLocked);
	}

	public void reload() {
		// Plays at rate 1.5 with no loop, like every other sound here, then refills the magazine
		// and refreshes the counter.
		sounds.play(sReload, 1, 1, 0, 0, 1.5f);
		total = 30;
		txtBullet.setText(Integer.toString(total));
	}

	public void fire() {
		if (!locked) {
			// Firing with an empty magazine only plays the empty click.
			if (total <= 0) {
				sounds.play(sEmpty, 1, 1, 0, 0, 1.5f);
			} else {
				if (mode) {
					// A burst needs 3 rounds: at 30 it leaves 27, and at 2 it clicks empty and
					// leaves 2, so total stays at zero or above.
					if (total >= 3) {
						sounds.play(sBurst, 1, 1, 0, 0, 1.5f);
						total -= 3;
					} else {
						sounds.play(sEmpty, 1, 1, 0, 0, 1.5f);
					}

				} else {
					sounds.play(sSingle, 1, 1, 0, 0, 1.5f);
					total--;
				}
			}
			// Refreshed after every shot attempt while unlocked, even when no round was spent.
			txtBullet.setText(Integer.toString(total));
		}
	}

	@Override
	public void onBackPressed() {

		// Yes opens the store page and leaves the activity open; No finishes it.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					launchMarket();
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					Main.this.finish();
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// super.onBackPressed is not called, so back on its own never closes the activity.
		builder.setMessage(" Please! Give me five star? " + "  Thanks!:)")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();
	}

	private void launchMarket() {

		String packageName = getPackageName();
		// The market: scheme with this app's own package name points to its store listing.
		Uri uri = Uri.parse("market://details?id=" + packageName);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			// When no installed app handles the market URI, the exception is caught and nothing
			// happens.
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
		}
	}
}
