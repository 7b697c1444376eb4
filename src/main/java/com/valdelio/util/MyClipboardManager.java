/*
 * Turns new, short clipboard text into a search, according to a mode stored in SiteSharedStorage.
 * checkClipboard runs only when the working database is ready or online mode is on. It reads the
 * primary clip, coercing URI content to text, drops empty text, text of more than 30
 * space-separated parts, and a repeat of the last saved text, then saves the new text.
 * checkFirstCall returns the stored mode, or asks the first-time question and returns -1. ALWAYS
 * puts the text straight into the search, BY_REQUEST shows an alert, and NEVER does nothing.
 */
package com.valdelio.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class MyClipboardManager {
	
	/**
	 * All three modes are positive, so checkFirstCall's "> 0" test counts any of them as chosen,
	 * while the default -1 means none is stored yet.
	 */
	public static final int CLIPBOARD_BY_REQUEST = 1;
	public static final int CLIPBOARD_ALWAYS = 2;
	public static final int CLIPBOARD_NEVER = 3;

	private static final String FIRST_QUESTION = "FIRST_QUESTION_KEY";
	private static final String LASR_CLIPBOARD_TEXT = "LASR_CLIPBOARD_TEXT";
	
	
	public void checkClipboard(Context context){
		if(!SiteConst.isWorkingDbIsReady() && !SiteConst.isOnlineMode()){
			return;
		}
		
		String clipboardString = readFromClipboard(context);
		// split(" ") counts empty parts too: "a b  c" gives four parts. The text is saved before
		// the mode check, so the same clip does not raise the first-time question again.
		if(clipboardString!=null && clipboardString.trim().length() != 0 && clipboardString.split(" ").length <= 30 && !isClipboardTextTheSame(clipboardString)){
			saveLastClipboardText(clipboardString);
			
			int clipboardMode = checkFirstCall(clipboardString);
			
			if(clipboardMode == -1){
				return;
			}
			
			if(clipboardMode == CLIPBOARD_ALWAYS){
				SiteConst.listActivity.resetSearchString(clipboardString);
			}else if(clipboardMode == CLIPBOARD_BY_REQUEST){
				Alerts.clipboardByRequest(clipboardString);
			}

		}
	}
	
	
	@SuppressWarnings("deprecation")
	private String readFromClipboard(Context context) {
	    ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
	    
	    ClipData clipData = clipboard.getPrimaryClip();
	    if(clipData != null){
	    	// Only the first item of the clip is read.
	    	ClipData.Item item = clipData.getItemAt(0);

            CharSequence text = coerceToText(context, item);
	        
	        // coerceToText returns a value on every path, never null.
	        return new String(text.toString());
	    }else{
	    	return "";
	    }

	}   


	public CharSequence coerceToText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                AssetFileDescriptor descr = context.getContentResolver()
                        .openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = descr.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");

                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len=reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();

            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                return "";
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
            
            return uri.toString();
        }
        
        Intent intent = item.getIntent();
        if (intent != null) {
            return "";
        }

        return "";
    }
	
	
	/**
	 * The key is removed and committed, then the new value is put and committed, so the stored
	 * mode is simply replaced.
	 */
	public static void setClipboardBehaviuor(int behaviuor){
		SharedPreferences.Editor e = SiteSharedStorage.getSharedStorage().edit();
		e.remove(FIRST_QUESTION);
		e.commit();
		e.putInt(FIRST_QUESTION, behaviuor);
		e.commit();
	}
	
	public static int getClipboardBehaviuor(){
		return SiteSharedStorage.getSharedStorage().getInt(FIRST_QUESTION, -1); 
	}
	
	public int checkFirstCall(String copiedWord){
		int clipboardBehaviour = SiteSharedStorage.getSharedStorage().getInt(FIRST_QUESTION, -1); 
		if(clipboardBehaviour > 0){
			return clipboardBehaviour;
		}
		
		Alerts.clipboardFirstQuestion(copiedWord);
		
		return -1;
	}
	
	private static void saveLastClipboardText(String text){
		SharedPreferences.Editor e = SiteSharedStorage.getSharedStorage().edit();
		e.remove(LASR_CLIPBOARD_TEXT);
		e.commit();
		e.putString(LASR_CLIPBOARD_TEXT, text);
		e.commit();
	}
	
	/**
	 * The comparison ignores case. With nothing saved, equalsIgnoreCase(null) is false, so the
	 * first clip always counts as new.
	 */
	public boolean isClipboardTextTheSame(String text){
		String lastClipboardText = SiteSharedStorage.getSharedStorage().getString(LASR_CLIPBOARD_TEXT, null);
		if(text.equalsIgnoreCase(lastClipboardText)){
			return true;
		}
		
		return false;
	}
		
}
