// Stand-in for the old AdMob SDK's InterstitialAd, which no registry serves here. It serves no
// ad: loadAd makes it ready and tells the listener onReceiveAd on the main thread's next turn,
// and show() makes it no longer ready.
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private AdListener listener;
	private boolean ready;

	/**
	 * Both arguments are ignored here, whereas the SDK binds the ad to the activity and unit id.
	 */
	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = true;
				if (listener != null) listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		ready = false;
	}
}
