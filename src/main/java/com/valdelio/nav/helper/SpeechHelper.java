/*
 * Speaks a word by running SpeechItThread on a new background thread. Only the first call in the
 * process creates a non-cancelable progress dialog and hands it to a SpeechItHandler; later calls
 * pass a null handler. Nothing starts if the activity is null or finishing, and any exception is
 * only logged.
 */
package com.valdelio.nav.helper;

import ad.lv.en.it.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.valdelio.service.offline.SpeechItHandler;
import com.valdelio.service.offline.SpeechItThread;

public class SpeechHelper {

	/**
	 * A process-wide static flag that is never reset.
	 */
	private static boolean SPEECH_WAS_CALLED = false;

	
	public static void speechText(final String wordOriginal, final Activity activity, final int lang ) {
		SpeechHelper.speechText(wordOriginal,false, activity, lang);
	}
	
	
	public static void speechText(final String wordOriginal, boolean opposite,final Activity activity, final int lang ) {
	
		
		try {
			
			final SpeechItHandler speechItHandler;
			
			// only the first call shows the speech engine init progress
			if( !SPEECH_WAS_CALLED ) {
				
		        final ProgressDialog progressDialog = new ProgressDialog(activity);
		        progressDialog.setTitle("Loading");
		        progressDialog.setMessage(activity.getResources().getString(R.string.speechInitMessage));
		        progressDialog.setCancelable(false);
		        speechItHandler =new SpeechItHandler(progressDialog);
		        if( activity != null && !activity.isFinishing()) progressDialog.show();
		        // The flag is set even when the dialog was not shown because the activity was
		        // finishing, so later calls never get a handler.
		        SPEECH_WAS_CALLED = true;
		        
			} else {
				
				speechItHandler = null;
				
			}

			if( activity != null && !activity.isFinishing()) {
				SpeechItThread speechItThread = new SpeechItThread( 
						activity,
						speechItHandler,
						wordOriginal, 
						opposite,
						lang);
	            
			    new Thread(speechItThread).start();
			}

		} catch( Exception pex ) {
			
			// Failures are only logged, and the word is silently not spoken.
			Log.e("Speech", "error" );
			
		}
		
	}

	
}
