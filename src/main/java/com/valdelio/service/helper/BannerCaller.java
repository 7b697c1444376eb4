/*
 * Runnable that, on phones only and when the root config says ads are shown, finds a banner AdView
 * in the fragment's activity and loads a fresh ad request into it. The view id is chosen from the
 * space left between the list view height and lineCounter.
 */
package com.valdelio.service.helper;

import ad.lv.en.it.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valdelio.nav.DetailFragment;
import com.valdelio.util.SiteConst;

public class BannerCaller implements Runnable {

	private final static int adViewLarge = 100;
	private final static int adViewMedRect = 250;

	private final DetailFragment detailFragment;
	private int lineCounter;

	public BannerCaller(int lineCounter, DetailFragment detailFragment) {
		this.lineCounter = lineCounter;
		this.detailFragment = detailFragment;
	}

	@Override
	public void run() {
		if (SiteConst.isTablet()) {
			return;
		}

		if (SiteConst.getRootConfig().isShowAdd()) {
			AdView adView = detailFragment.getActivity().findViewById(selectBanner());
			adView.getAdSize();
			AdRequest.Builder request = new AdRequest.Builder();
			adView.loadAd(request.build());
		} 
	}
	
	 // picks the largest banner that fits in the space left below the text
	 private int selectBanner(){
		 
		 if (lineCounter > 0) {
			 int h = SiteConst.listActivity.getListViewHeight();
			 // Example: height 600 and lineCounter 300 leave 300, more than 250, so the medium
			 // rectangle is used; a counter of 400 leaves 200 and gives the large banner; a
			 // counter of 0 or less always gives the smart banner.
			 if (h - lineCounter > adViewMedRect) {
				 return R.id.adViewMedRect; 
			 }
			 
			 if (h - lineCounter > adViewLarge) {
				 return R.id.adViewLarge; 
			 }
		 }
		 
		 return R.id.adViewSmart;
	 }

}
