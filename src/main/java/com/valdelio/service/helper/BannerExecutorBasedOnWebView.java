/*
 * Pairs a FixedTextView with a DetailFragment in a Runnable whose synchronized run has an empty
 * body. setENOT writes one static int shared by every instance; MAX_WAIT evaluates to 3000 and
 * STEP to 100.
 */
package com.valdelio.service.helper;

import com.valdelio.nav.DetailFragment;

public class BannerExecutorBasedOnWebView implements Runnable {
	
	private final FixedTextView fixedTextView;
	private final DetailFragment detailFragment;

	public BannerExecutorBasedOnWebView(FixedTextView tv, DetailFragment detailFragment) {
		this.fixedTextView = tv;
		this.detailFragment = detailFragment;
	}

	@Override
	public synchronized void run() {
	}

	private final static int ENOT_HEIGHT = 100;
	private final static long MAX_WAIT = 3 * 1000;
	private final static long STEP = 100l;
	private static int ENOT;

	public static void setENOT(int eNOT) {
		ENOT = eNOT;
		
	}
}
