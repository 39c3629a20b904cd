/*
 * Shows a test banner ad from the Google Ads library inside a LinearLayout of the given activity.
 * close() cancels the timer only when one is set.
 */
package com.lordelio.mp52;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.Timer;

public class ManagerAnuncio {

	private Activity activity;
	private int idElement;
	private Timer timer;
	private String idPublisher;

	public ManagerAnuncio(Activity activity, int idElement, String idPublisher) {
		this.idElement = idElement;
		this.activity = activity;
		this.idPublisher = idPublisher;
	}

	public void start() {
		// The activity's content view must already be set, since the element is looked up by id
		// and cast to LinearLayout.
		LinearLayout layout = (LinearLayout) activity.findViewById(idElement);
		AdView adView = new AdView(activity, AdSize.BANNER, idPublisher);

		layout.addView(adView);
		AdRequest request = new AdRequest();
		request.setTesting(true);
		adView.loadAd(request);
	}

	public void close() {
		if (timer != null) {
			timer.cancel();
		}
	}

}
