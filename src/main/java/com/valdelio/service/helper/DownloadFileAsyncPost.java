/*
 * Background task that posts device, language and dictionary details as a URL-encoded form to the
 * config host's phoneconfigpost/ endpoint, parses the JSON reply into DictSettings, installs it
 * and writes a prepared copy to the path given by configReader. doInBackground makes the call only
 * when the root config, its online part and its source all exist, and asks configReader to recheck
 * ads when the call reports success. The outcome is kept in done for getDone; the task itself
 * always returns null.
 */
package com.valdelio.service.helper;

import android.os.AsyncTask;
import android.os.Build;

import com.google.gson.Gson;
import com.valdelio.service.HttpConfigReader;
import com.valdelio.service.online.common.HttpClientCreator;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class DownloadFileAsyncPost extends AsyncTask<String, String, String> {

	private final ConfigFileHelper helper;
	private final HttpConfigReader configReader;
	/**
	 * Boxed Boolean: null until doInBackground starts, then false, then the result of callServer
	 * when the call is made.
	 */
	private Boolean done;

	public DownloadFileAsyncPost(ConfigFileHelper helper, HttpConfigReader configReader) {
		this.helper = helper;
		this.configReader = configReader;
	}

	@Override
	protected String doInBackground(String... aurl) {
		done = false;
		if (SiteConst.getRootConfig() == null
				|| SiteConst.getRootConfig().getOnline() == null
				|| SiteConst.getRootConfig().getOnline().getSource() == null) {
		} else {
			// True also when the reply carries another app version, so checkShowAdds still runs in
			// that case.
			done = callServer();

			if (done) {
				configReader.checkShowAdds();
			}
		}
		return null;
	}

	private boolean callServer() {

		// Any exception while building, sending, reading, parsing or saving falls to the catch
		// below and yields false.
		try {

		HttpClient httpClient = HttpClientCreator.createHttpClient();
		
		String url = SiteConst.getRootConfig().getConfigHost() + "phoneconfigpost/";
		HttpPost request = new HttpPost(url);
		request.setHeader("Content-Type","application/x-www-form-urlencoded; charset=UTF8");
		List <NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("lang", helper.getLangParm()));
		nameValuePairs.add(new BasicNameValuePair("version", "" + helper.getVersion()));
		nameValuePairs.add(new BasicNameValuePair("country", helper.getCountry()));
		nameValuePairs.add(new BasicNameValuePair("platform", helper.getPlatformParm()));
		nameValuePairs.add(new BasicNameValuePair("uuid", helper.getUuid()));
		nameValuePairs.add(new BasicNameValuePair("dictv", helper.getDictv()));
		nameValuePairs.add(new BasicNameValuePair("mode", helper.getMode()));
		nameValuePairs.add(new BasicNameValuePair("build", "" + Build.VERSION.SDK_INT));
		nameValuePairs.add(new BasicNameValuePair("model", SiteConst.getDeviceName()));
		nameValuePairs.add(new BasicNameValuePair("selectedLanguage", SiteSharedStorage.getSelectedLanguage()));
		
		
		if (helper.getWords() !=null && helper.getWords().size() > 0) {
			int cnt = 0;
			Iterator <String> it = helper.getWords().iterator();
			while (it.hasNext()) {
				String wrd = it.next();
				// Each word becomes an indexed field, words[0], words[1] and so on, in the
				// iteration order of the collection.
				nameValuePairs.add(new BasicNameValuePair("words[" + cnt++ + "]", wrd));
			}
		}
		
		if (SiteSharedStorage.hasDeveloperActionResponse()) {
			// Sent only while a response is pending; it is cleared after any reply body is read,
			// even one that later fails to parse.
			nameValuePairs.add(new BasicNameValuePair("actionResp", SiteSharedStorage.getDeveloperActionResponse()));
		}
		
		if (SiteConst.getRootConfig().isMulti()) {
			nameValuePairs.add(new BasicNameValuePair("dictType", SiteSharedStorage.get_CURRENT_DICT()));
		}

			request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			HttpResponse response = httpClient.execute(request);
			HttpEntity entity = response.getEntity();

			InputStream is = entity.getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));

			String strLine;

			StringBuilder entityBuilder = new StringBuilder();

			// A CRLF is appended after every line, so the text always ends with one; the JSON
			// parser treats it as whitespace.
			while ((strLine = br.readLine()) != null) {
				entityBuilder.append(strLine);
				entityBuilder.append("\r\n");
			}

			is.close();
			
			//reset counters and the pending developer action response
			SiteSharedStorage.countReset();
			SiteSharedStorage.addDeveloperActionResponse(null, null);
			
			//parse json
			
			Gson gson = new Gson();
			String sonString = entityBuilder.toString();
			
			// Gson returns null for an empty body, which leads to returning false.
			DictSettings dictSettings = gson.fromJson(sonString, DictSettings.class);
			
			if (dictSettings != null) {
				
				//if the app version changed, do not apply or save the config
				String appVersionCurr = SiteConst.currentContext.getPackageManager().getPackageInfo(
						SiteConst.currentContext.getPackageName(), 0).versionName;
				
				// A reply for another app version counts as done but is neither applied nor saved;
				// a null version in the reply also lands here, since equalsIgnoreCase(null) is
				// false.
				if (!appVersionCurr.equalsIgnoreCase(dictSettings.getAppVersion())) {
					return true;
				}
				
				SiteConst.setConfigSettings(dictSettings);
				
				//all OK do it once more for saving
				// Parsed a second time so prepareForSaving changes a separate copy, not the object
				// just installed by setConfigSettings.
				DictSettings tmp = gson.fromJson(sonString, DictSettings.class);
				tmp.prepareForSaving();
				sonString = gson.toJson(tmp);
				
				// The file is opened only once the text is ready, and closed even if write fails.
				try (FileWriter myFileWriter = new FileWriter(new File(configReader.getSavedPath()))) {
					myFileWriter.write(sonString);
				}

				//reset counter
				SiteSharedStorage.countReset();
				return true;
			}
			

			return false;

		} catch (Exception e) {

			return false;
		}

	}

	/**
	 * Null if the background work has not started yet.
	 */
	public Boolean getDone() {
		return done;
	}

}
