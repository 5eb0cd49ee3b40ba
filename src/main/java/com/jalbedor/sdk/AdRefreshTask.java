/*
 * TimerTask that calls loadAd on its fixed AdView each time it runs.
 */
package com.jalbedor.sdk;

import java.util.TimerTask;

class AdRefreshTask extends TimerTask {
	private final AdView adView;

	public AdRefreshTask(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void run() {
        adView.loadAd();
	}
}
