/*
 * Static and instance helpers that turn dates, numbers and text into display, XML, sitemap and
 * file-name strings, and parse some of them back. Each call builds its own SimpleDateFormat,
 * DecimalFormat or Calendar, so no formatter is shared between calls or threads. Date arithmetic
 * works on epoch milliseconds with Android DateUtils constants. Calendar fields and patterns use
 * the default time zone unless a method sets GMT. The text helpers are chains of regex or literal
 * replacements.
 */
package com.valdelio.util;

import android.text.format.DateUtils;

import com.valdelio.model.helper.DictWordHelper;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class Formater {

	 private static final String NUMBER_FORMAT = "###,###";

	/**
	 * Groups digits by thousands with the default locale's separator, e.g. 1234567 gives 1,234,567
	 * where that separator is a comma.
	 */
	public static String customFormat(long price) {
	      DecimalFormat d = new DecimalFormat(NUMBER_FORMAT);
	      return d.format(price);
	 }

	public static String getResourceForLocale(final android.app.Activity ctx, final String lang, final int resourceID){
	    // A copy and a context of its own, so the activity's resources keep their locale.
	    android.content.res.Configuration conf = new android.content.res.Configuration(ctx.getResources().getConfiguration());
	    conf.locale = new Locale(lang);
	    
	    android.content.res.Resources rsLocale = ctx.createConfigurationContext(conf).getResources();
	    return rsLocale.getString(resourceID);
	}
	
	
	public static final Date addDays(
			final Date source, final int numberOfDays) {
		final long sourceTime = source.getTime();
		// DAY_IN_MILLIS is a long, so the product is computed in long: 30 days gives 2592000000 ms
		// without int overflow, and a negative count moves the date back.
		final long add = numberOfDays * DateUtils.DAY_IN_MILLIS;
		final long finalDate = sourceTime + add;
		final Date result = new Date();
		result.setTime(finalDate);
		return result;
	}

	public static final Date addHours(
			final long source, final int numberOfHours) {
		// Also evaluated in long: 3 hours adds 3*DAY_IN_MILLIS/24 = 10800000 ms.
		long finalDate = source + numberOfHours * DateUtils.DAY_IN_MILLIS/24L;
		Date result = new Date();
		result.setTime(finalDate);
		return result;
	}

	/*
	 * Dlya xml
	 */
	public static String cleanXmlDoc(String s) {
		s = s.replaceAll("&quot;", "");
		// Protects existing &amp; with a marker so the bare-& pass does not double-escape it; text
		// already holding "44444444" is changed as well.
		s = s.replaceAll("&amp;", "44444444");
		s = s.replaceAll("&", "&amp;");
		s = s.replaceAll("44444444", "&amp;");
		return s;
	}
	
	public static int dayDiff(Date newDate, Date oldDate) {
		// Both times become whole days since the epoch in UTC before subtracting. So 23:30 and
		// 00:30 UTC of the next day differ by 1, while 00:30 and 23:30 of one UTC day differ by 0.
		long oldL = oldDate.getTime() / DateUtils.DAY_IN_MILLIS;
		long newL = newDate.getTime() / DateUtils.DAY_IN_MILLIS;
		return (int) (newL - oldL);
	}
	

	public static boolean isEmptyHelper(DictWordHelper helper) {
		if(helper==null){
			return false;
		}
		// Emptiness is judged by lastWordNumber alone against SiteConst.EMPTY_HELPER; a null
		// helper counts as not empty.
		if(helper.getLastWordNumber()==SiteConst.EMPTY_HELPER.getLastWordNumber()){
			return true;
		}
		return false;
	}
	
	
	public static String deleteDashes(String word){
		// The hyphen is escaped in the regex, e.g. "-well-known" becomes " well known" and then
		// "well known" after the trim.
		return word.replaceAll("\\-", " ").trim();
	}
	
	
	//2005-10-12T18:01:50+02:00
	public static String getDateForSiteMap(Date creationDate){
		if(creationDate == null){
			creationDate = new Date();
		}
		SimpleDateFormat sdfz = new SimpleDateFormat("ZZZ");
		String zzz = sdfz.format(creationDate);
		// Inserts a colon into the RFC 822 zone, e.g. +0200 becomes +02:00, giving the form shown
		// above.
		zzz = zzz.substring(0, 3)+":"+zzz.substring(3, zzz.length());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(creationDate)+zzz;
	}

	public static int getHour(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.HOUR_OF_DAY); 
	}
	
	public static final String getHumanFormat(final Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("EEEEEEEEEE, dd MMM yyyy hh:mm a",Locale.US);
	    return sdf.format(date);
	}
	
	public static int getMinute(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.MINUTE); 
	}

	public static int getMonth(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.MONTH); 
	}
	
	public static boolean isStringEmpty(String word){
		if(word==null)return true;
		if(word.trim().length()==0)return true;
		// The trim check only removes characters up to U+0020; this loop also accepts other
		// Unicode whitespace such as the em space U+2003.
		for (int a=0;a<word.length();a++){
			if(!Character.isWhitespace(word.charAt(a))){
				return false;
			}
		}
		return true;
	}
	
	public static String deleteDoublespases(String word){
		word = word.replace("\t", " ");
		// Repeats until no double space remains, so four spaces collapse to one: one pass turns
		// them into two, the next into one.
		while(word.indexOf("  ")>-1){
			word = word.replaceAll("  ", " ");
		}
		return word.trim();
	}
	
	public static String removerTags(String word){
		if(word==null)return null;
		// Each opening or closing tag becomes a space so the words on either side stay apart, then
		// whitespace runs collapse, e.g. "<b>a</b><i>b</i>" gives "a b".
		word = word.replaceAll("\\<(/?[^\\>]+)\\>", " ");
		word = word.replaceAll("\\s+", " ");
		word = word.trim();
		return word;
	}
	

	public static String replaceBrackets(String word){
		if(word==null)return null;
		// Prefixes each parenthesis with a backslash, e.g. "a(b)" becomes "a\(b\)", the form a
		// regex needs to match them literally.
		word = word.replaceAll("\\(", "\\\\(");
		word = word.replaceAll("\\)", "\\\\)");
		word = word.trim();
		return word;
	}

	@Deprecated
	public static String replaceDashes(String word){
		if(isStringEmpty(word)){
			return word;
		}
		if(word.indexOf('-')==-1){
			return word;
		}
		// A leading dash is kept and only later dashes become spaces: "-ab-cd" gives "-ab cd",
		// while "ab-cd" gives "ab cd".
		if(word.charAt(0)=='-'){				
			return "-"+word.substring(1).replaceAll("-"," ");
		}else{
			return word.replaceAll("-"," ");
		}
	}
	
	public static String upperFirstChar(String word){
		// Words under three characters are upper-cased whole, e.g. "ny" gives "NY".
		if(word.length()<3){
			return word.toUpperCase();
		}
		
		String str = word;
		String[] words;
		String prev, first, temp;
		
		String[] sep={"-", "\\."};
		String[] sep2={"-", "."};

		// One pass per separator, hyphen first, then dot: "new-york.city" becomes "New-York.city",
		// then "New-York.City".
		for (int a=0;a<sep.length;a++){
			words = str.split(sep[a]);
			prev="";
			for (String s:words){
				first=s.substring(0, 1);
				temp=s.substring(1, s.length());
				prev+=first.toUpperCase()+temp+sep2[a];		
			}
			
			// drop the trailing separator
			prev = prev.substring(0, prev.length()-1);
			str=prev;
		}
		
		return str;
	}


	public String blogDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
	    return sdf.format(date);
	}

	public String createParagraf(String text){
		StringBuffer buf = new StringBuffer();
		// Only CRLF breaks split paragraphs; blank lines are dropped and every other line becomes
		// one p element.
		String[] lines = text.split("\r\n");
		for (String s:lines){
			s=s.trim();
			if(s.length()>0){
				buf.append("<p>");
				buf.append(s);
				buf.append("</p>\r\n");
			}
		}

		return buf.toString();
	}
	
	
	public String getConvertedEnglishName(String name) {
		char[] charr = name.toCharArray();
		StringBuffer buf = new StringBuffer();
		for(char c:charr){
			// ASCII letters and digits are kept, and anything else becomes an underscore. Runs of
			// underscores then collapse, e.g. "São Paulo!" gives "S_o_Paulo_".
			if(c>='a' && c<='z' || c>='A' && c<='Z' || c>='0' && c<='9'){
				buf.append(c);
			}else{
				buf.append("_");				
			}
		}
		name = buf.toString();
		while(name.indexOf("__")>-1){
			name=name.replaceAll("__", "_");
		}
		
		return name;
	}
	
	
	public static Date getDate(int year, int month, int day){
		// month is 1-based, and values outside 1 to 12 fall back to January. day is passed on as
		// given, and the lenient calendar rolls it over, e.g. day 32 of January lands on February
		// 1.
		GregorianCalendar c = new GregorianCalendar(year, intToCalendarMonth(month), day);
		return c.getTime();
	}
	
	public String getDateDDMMYYYY(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		int d = cal.get(Calendar.DAY_OF_MONTH); 
		// Calendar months are zero-based, hence the +1; fields are not zero-padded, so day 5
		// prints as 5.
		int m = cal.get(Calendar.MONTH) +1; 
		int y = cal.get(Calendar.YEAR);
		return d+"."+m+"."+y;
	}
	
	public Date getDateFromStringdMyyyy(final String smallFormatDate){
		// A null or unparsable string yields the current time rather than an error.
		if(smallFormatDate==null)return new Date();
		String forma = "d.M.yyyy";
		SimpleDateFormat dataFormat = new SimpleDateFormat(forma);
		try {
			return dataFormat.parse(smallFormatDate);
		} catch (ParseException e) {
			return new Date();
		}
	}
	
	public String getDateYYYYMMDD(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	    return sdf.format(date);
	}

	public int getDay(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH); 
	}
	
	public String getFolderName(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd, HH-mm-ss",Locale.US);
	    return sdf.format(date);
	}
	
	public String getGMTDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz",Locale.US);
		sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
	    return sdf.format(date);
	}
	
	public String getSortDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd",Locale.US);
	    return sdf.format(date);
	}
	
	public static int getYear(Date date){
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		return cal.get(Calendar.YEAR); 
	}

	public String numberFormat(Integer dayOfMonth, Integer lenght) {
		return numberFormat(dayOfMonth.toString(), lenght);
	}

	/*
	 * creates number format
	 */
	public String numberFormat(String dayOfMonth, Integer lenght) {
		// Left-pads with zeros to the given length, e.g. "7" with 2 gives "07"; a string already
		// that long or longer is returned unchanged.
		while(dayOfMonth.length()<lenght){
			dayOfMonth="0"+dayOfMonth;
		}
		return dayOfMonth;
	}

	public String oracleDate(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
	    return sdf.format(date);
	}
	public Date oracleDate(String date){
		try{
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.US);
		    return sdf.parse(date);
		}catch (Exception e) {
			// Unparsable input yields null, unlike getDateFromStringdMyyyy, which falls back to
			// the current time.
			return null;
		}
	}

	private static int intToCalendarMonth(int i){
		// Maps 1 to 12 onto the Calendar constants; anything else, 0 included, becomes January.
		if(i<1 || i>12){
			return Calendar.JANUARY;
		}
		int[] months = {Calendar.JANUARY, Calendar.FEBRUARY, Calendar.MARCH
				, Calendar.APRIL, Calendar.MAY, Calendar.JUNE, Calendar.JULY, Calendar.AUGUST
				, Calendar.SEPTEMBER, Calendar.OCTOBER, Calendar.NOVEMBER, Calendar.DECEMBER};
		
		return months[i-1];
	}
	
}
