/*
 * Search and display helpers for dictionary words. They normalise a typed word against
 * DataCacheService's character tables, judge whether a query is searchable, decode XML entities
 * and map a dictionary type to a language index. They also normalise stored history dates, hide
 * the soft keyboard and read an asset. The two normalising entry points share one routine and
 * differ only in what they return when no character needs changing. isWordValid(String) feeds the
 * search variant into the two-argument check.
 */
package com.valdelio.util;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valdelio.model.HistoryModel;
import com.valdelio.service.DataCacheService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;

public class LvUtils {
    
    public static String getWordWithoutSimilarChars(String word){
        return getWordWithoutSimilarCharsBase(word, true);
    }
	
    public static String getWordWithoutSimilarCharsForSearch(String word){
        return getWordWithoutSimilarCharsBase(word, false);
    }
    
   
	/**
	 * Substitutes similar characters and blanks out non-searchable or unknown ones.
	 * When nothing has to be replaced, returns null if nullIfUnchanged is set,
	 * otherwise the lower-cased word.
	 */
	private static String getWordWithoutSimilarCharsBase(String word, boolean nullIfUnchanged){
		word = word.toLowerCase();
		
		boolean needsCleaning = false;
		// A first scan only decides whether any character needs work, so an unchanged word skips
		// building a copy.
		for(int i=0;i<word.length();i++){
		    char c = word.charAt(i);
		    if(DataCacheService.getSubstitutedCharByChar(c)!=null
		            || DataCacheService.isNonSearchable(c)
		            || !DataCacheService.doesCharExistInDictionary(c)){
		        needsCleaning = true;
		        break;
		    }
		}
		if(!needsCleaning){
		    if(nullIfUnchanged){
		        return null;
		    }
		    return word;
		}

		StringBuilder out = new StringBuilder();
		for(int i=0;i<word.length();i++){
		    char c = word.charAt(i);
		    // A substitution wins first; then non-searchable characters and characters missing
		    // from the dictionary each become a space. Every input character yields exactly one
		    // output character, so the length is kept.
		    Character substitute = DataCacheService.getSubstitutedCharByChar(c);
		    if(substitute!=null){
		        out.append((char)substitute);		        
		        continue;
		    }
		    if(DataCacheService.isNonSearchable(c)){
                out.append(' ');
                continue;
            }
		    if(DataCacheService.doesCharExistInDictionary(c)){
		        out.append(c);
		        continue;
		    }
		    out.append(' ');
		}
		return out.toString();
	}
	
	public static boolean isWordValid(String originalWord){
		String wordWithoutSimilarChars = LvUtils.getWordWithoutSimilarCharsForSearch(originalWord);
		return LvUtils.isWordValid(originalWord,  wordWithoutSimilarChars);
	}
	
	public static boolean isWordValid(String originalWord, final String  wordWithoutSimilarChars){
		// Queries of more than six space-separated words are rejected, e.g. seven words returns
		// false.
		String[] words = Formater.deleteDoublespases(wordWithoutSimilarChars).split(" ");
		if(words.length>6){
			return false;
		}
		char fstCh = ' ';
		int i;
		// i stops at the first non-space character; an all-space string leaves fstCh as a space
		// and is rejected.
		for(i=0; i<wordWithoutSimilarChars.length();i++){
			if(wordWithoutSimilarChars.charAt(i)!=' '){
				fstCh = wordWithoutSimilarChars.charAt(i);
				break;
			}
		}
		if(fstCh==' '){
			return false;
		}
		// Any character equal to its upper case takes this branch, digits included, and the next
		// character must then match too. So "12" passes, while "1a" and a lone "1" fail; a first
		// character that changes under upper case passes.
		if(Character.toUpperCase(fstCh) ==fstCh){
			if(wordWithoutSimilarChars.length()>i+1){
				char secondUpCh = wordWithoutSimilarChars.charAt(i+1);
				if(Character.toUpperCase(secondUpCh) == secondUpCh){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}
		return true;
		
	}
	
	public static String replacePlaceholders(String word){
		String[] placeholders = new String[]{"&quot;", "&amp;", "&apos;", "&lt;", "&gt;"};
				
		String[] uchar = new String[]{"\"", "&", "'", "<", ">"};
		for(int i=0; i<placeholders.length;i++){
			// replaceAll reads each entity as a regex, but none of them holds a metacharacter.
			// Because &amp; is decoded after &quot;, "&amp;quot;" ends as "&quot;", not a quote.
			word = word.replaceAll(placeholders[i], uchar[i]);
		}
		return word;
	}
	

	public static void hideKeyboard(Activity activity) {
	    // Check if no view has focus:
	    View view = activity.getCurrentFocus();
	    // Nothing happens when no view has focus, the view has no window token or the service is
	    // missing.
	    if (view != null) {
	    	IBinder ib = view.getWindowToken();
	    	if(ib!=null){
	    		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    		if(imm!=null){
	    			imm.hideSoftInputFromWindow(ib, 0);
	    		}
	    	}
	    }
	}
	
		
	public static int getLang(String dictType){
		// Single-database apps always get 0; otherwise "1" gives 1, "2" gives 2 and anything else,
		// null included, gives -1.
		if(!SiteConst.is2DbApp()){
			return 0;
		}
		if(dictType==null || dictType.length()>1 || !("1".equals(dictType) || "2".equals(dictType)) ){
			return -1;
		}
		if("1".equals(dictType)){
			return 1;
		}else{
			return 2;
		}
	}
	
	public static HistoryModel convertDate(HistoryModel his){
		long dateLoc;
		// Digits with an optional fraction are read as epoch milliseconds, e.g. "1500.7" gives
		// 1500; other strings go through the old date format, falling back to the current time.
		if(his.getDateStr().matches("\\d+(?:\\.\\d+)?")){
			dateLoc = (long) Double.parseDouble(his.getDateStr());
		}else{
			try{
				dateLoc = HistoryModel.DATE_FORMAT_OLD.parse(his.getDateStr()).getTime();
			}catch (Exception e) {
				dateLoc = Calendar.getInstance().getTime().getTime();
			}
			// Only this branch rewrites the string as milliseconds and sets the update flag;
			// numeric strings are left as they are.
			his.setDateStr(""+dateLoc);
			his.setForUpdate(true);
		}
		his.setDate(new Date(dateLoc));
		return his;
	}
	
	
	public static String readExampleFileForChangeTranslationScreenWord(){
		try{
        	InputStreamReader isr = new InputStreamReader(SiteConst.currentContext.getAssets().open("data/font-size/example.html"));
        	BufferedReader reader = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            // Lines are joined without their line breaks; any failure, such as a missing asset,
            // returns the fixed error text instead.
            while((line = reader.readLine()) != null){
                  builder.append(line);
            }
            reader.close();
            return builder.toString();
		}catch (Exception e) {
			return "404, error, :-(";
		}
	}
}
