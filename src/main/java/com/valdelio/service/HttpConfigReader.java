/*
 * Loads app configuration and keeps it fresh. On a call made while no root config is set, it reads
 * the bundled JSON from assets and then applies a saved config file instead if its app version
 * matches the installed versionName. Every call may then post device and usage details through
 * DownloadFileAsyncPost to fetch a new config; the first call always does, and later ones do only
 * after five minutes. Stored feedback is posted at the same time. Ads are switched on once enough
 * days have passed since the download time.
 */
package com.valdelio.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.valdelio.dao.UtilDao;
import com.valdelio.service.helper.ConfigFileHelper;
import com.valdelio.service.helper.DownloadFileAsyncPost;
import com.valdelio.service.online.common.HttpClientCreator;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpConfigReader {
	/**
	 * -1 means no read has happened, so the first check returns true; the field is static and
	 * shared by every instance.
	 */
	private static long TIME_START = -1;
	/**
	 * 300,000 ms, i.e. five minutes.
	 */
	private static final long TIME_INTERVAL = 1000 * 60 * 5;

	public void readConfigFile() {
		// Every exception is swallowed, leaving whatever settings are already in place.
		try {
			if (SiteConst.getRootConfig() == null) {
				// For an app name of "xx" the asset is data/config/config-xx.txt.
				final String assetFileCon = "data/config/" + "config-" + SiteConst.getAppName() + ".txt";
				Gson gson = new Gson();
				InputStreamReader assetReader = new InputStreamReader(SiteConst.currentContext.getAssets()
						.open(assetFileCon));
				DictSettings dictSettings = gson.fromJson(assetReader, DictSettings.class);
				assetReader.close();
				// Gson returns null for an empty document, and that case leaves the settings
				// unchanged.
				if (dictSettings != null) {
					SiteConst.setConfigSettings(dictSettings);
				}
				InputStreamReader inputStreamReader = getLoadedConfigFile();
				if (inputStreamReader != null) {
					try {
						dictSettings = gson.fromJson(inputStreamReader, DictSettings.class);
						String versionName = SiteConst.currentContext.getPackageManager().getPackageInfo(
								SiteConst.currentContext.getPackageName(), 0).versionName;
						// A saved config is applied only when its appVersion equals the installed
						// versionName, ignoring case.
						if (versionName.equalsIgnoreCase(dictSettings.getAppVersion())) {
							SiteConst.setConfigSettings(dictSettings);
						}
					} catch (Exception e) {
						// an unreadable saved config is ignored
					} finally {
						inputStreamReader.close();
					}
				}
			}
			if (isTimeToRead()) {
				downloadConfigFile();
			}
			checkShowAdds();
		} catch (Exception e) {}
	}

	/**
	 * Returns null when no file is saved; otherwise the caller must close the reader.
	 */
	public InputStreamReader getLoadedConfigFile() throws FileNotFoundException {
		File file = new File(getSavedPath());
		if (!file.exists()) {
			return null;
		}
		FileInputStream fIn = new FileInputStream(file);
		return new InputStreamReader(fIn);
	}

	public String getSavedPath() {
		return UtilDao.getDbPath() + "/config.txt";
	}

	public void checkShowAdds() {
		final long timeDownloaded = SiteSharedStorage.getTimeDownloaded();
		final long now = System.currentTimeMillis();
		final long difference = (now - timeDownloaded);
		final long diffInSec = difference / 1000;
		final long diffInMin = diffInSec / 60;
		final long diffInHour = diffInMin / 60;
		// Integer division counts whole days, so 2.9 days gives 2, and with a delay of 3 ads stay
		// off.
		final long diffInDays = diffInHour / 24;
		final long startAdvDelayDays = SiteConst.getRootConfig().getStartAdvDelayDays();
		if (diffInDays >= startAdvDelayDays) {
			// Only ever turns ads on, never off.
			SiteConst.getRootConfig().setShowAdd(true);
		}
	}

	private boolean isTimeToRead() {
		if (TIME_START == -1) {
			TIME_START = System.currentTimeMillis();
			return true;
		}
		final long diff = System.currentTimeMillis() - TIME_START;
		// Called 4 minutes after the start it gives 0 and returns false; after 6 minutes it gives
		// 1, returns true and restarts the window from now.
		final long timeFrame = diff / TIME_INTERVAL;
		if (timeFrame >= 1) {
			TIME_START = System.currentTimeMillis();
		}
		return timeFrame >= 1;
	}

	private void downloadConfigFile() {
		// The counter rises on each attempt, even when the version lookup below then aborts it.
		SiteSharedStorage.increaseConfigLoadCounter();
		final TelephonyManager telMgr = (TelephonyManager) SiteConst.currentContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		final String country = telMgr.getSimCountryIso();

		int versionNumber = 0;
		try {
			versionNumber = SiteConst.currentContext.getPackageManager().getPackageInfo(
					SiteConst.currentContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Without a version code, neither the config request nor the feedback is sent.
			return;
		}
		final String mode = SiteConst.isOnlineMode() ? "online" : "offline";
		final ConfigFileHelper helper = new ConfigFileHelper();
		helper.setLangParm(SiteConst.getRootConfig().getAppName());
		helper.setVersion(versionNumber);
		helper.setCountry(country);
		helper.setPlatformParm(SiteConst.PLATFORM);
		helper.setUuid(SiteSharedStorage.getUuid());
		helper.setDictv(SiteSharedStorage.getDictionaryVersion());
		helper.setMode(mode);
		final Set<String> viewedWords = SiteSharedStorage.getViewedWords();
		// Viewed words are copied into a list only when some exist; otherwise the helper's word
		// list is never set.
		if (viewedWords.size() > 0) {
			helper.setWords(new ArrayList<String>());
			for (Object viewedW : viewedWords.toArray()) {
				helper.getWords().add((String) viewedW);
			}
		}
		if (SiteConst.getRootConfig().isMulti()) {
			helper.setDictType(SiteSharedStorage.get_CURRENT_DICT());
		}
		new DownloadFileAsyncPost(helper, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "mock");

		final String feedback = SiteSharedStorage.getFeedback();
		// Feedback is posted only when a non-empty message is stored.
		if (feedback != null && feedback.length() > 0) {
			new FeedBackSenderAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "" + versionNumber, country);
		}
	}

	public void resetTimeStart() {
		// Moves the start back past one interval, e.g. 301 s, so the next readConfigFile downloads
		// again.
		TIME_START = System.currentTimeMillis() - TIME_INTERVAL - 1000; 
	}

	/**
	 * Sends the stored feedback to the config host.
	 */
	class FeedBackSenderAsync extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			StringBuilder message = null;
			try {
				// The version arrives as a string and the country comes second, as passed from
				// downloadConfigFile.
				final String versionNumber = params[0];
				final String country = params[1];
				final String urlString = SiteConst.getRootConfig().getConfigHost() 
						+ "/mobile/ios/feedback.htm";
				final HttpClient httpclient = HttpClientCreator.createHttpClient();
				final HttpPost httpPost = new HttpPost(urlString);
				httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF8");
				final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("lang", SiteConst.getRootConfig().getAppName()));
				nameValuePairs.add(new BasicNameValuePair("version", versionNumber));
				nameValuePairs.add(new BasicNameValuePair("uuid", SiteSharedStorage.getUuid()));
				nameValuePairs.add(new BasicNameValuePair("platform", SiteConst.PLATFORM));
				nameValuePairs.add(new BasicNameValuePair("country", country));
				nameValuePairs.add(new BasicNameValuePair("dictv", SiteSharedStorage.getDictionaryVersion()));
				nameValuePairs.add(new BasicNameValuePair("feedback", SiteSharedStorage.getFeedback()));
				nameValuePairs.add(new BasicNameValuePair("build", ""  + Build.VERSION.SDK_INT));
				nameValuePairs.add(new BasicNameValuePair("model", SiteConst.getDeviceName()));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				final HttpResponse response = httpclient.execute(httpPost);
				HttpEntity entity = response.getEntity();

				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				message = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					message.append(line);
				}
				is.close();
				// Only a reply starting with "OK" clears the stored feedback; any other reply
				// keeps it for the next download.
				if (message != null && message.toString().startsWith("OK")) {
					SiteSharedStorage.cleanFeedback();
				}
			} catch (Exception e) {
				// A failure returns here and skips the ad check below.
				return null; 
			}
			checkShowAdds();
			return null;
		}
	}

}
