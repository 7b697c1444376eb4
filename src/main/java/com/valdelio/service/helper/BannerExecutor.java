/*
 * Keeps a DetailFragment for a Runnable whose synchronized run has an empty body; setENOT writes
 * one static value shared by every instance.
 */
package com.valdelio.service.helper;

import com.valdelio.nav.DetailFragment;

public class BannerExecutor implements Runnable {
	
	private final DetailFragment detailFragment;

	public BannerExecutor(DetailFragment detailFragment) {
		this.detailFragment = detailFragment;
	}

	@Override
	public synchronized void run() {
	}

	private final static int ENOT_HEIGHT = 100;
	private static int ENOT;

	public static void setENOT(int eNOT) {
		ENOT = eNOT;
		
	}

}
