// Stand-in for the Google Mobile Ads full-screen ad. No ad is ever loaded: isLoaded() stays
// false, the listener is never called and show() does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private String mAdUnitId;
	private AdListener mListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
