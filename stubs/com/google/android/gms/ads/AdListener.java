// Stand-in for the Google Mobile Ads SDK (not served here): listener callbacks that do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
