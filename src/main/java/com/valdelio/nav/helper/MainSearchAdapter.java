/*
 * Renders dictionary search results as single-line text rows for a list screen that must be a
 * ListActivity. getView inflates a new row for each position and reads the word from modelItems,
 * which only addAll sets. A translate-button row gets its own styling; every other row goes to
 * writeTextRow, which picks a layout from sentinel uid values, the subtitle, label, voice and
 * fuzzy flags, the visitor counter, and a per-row favourites lookup. Typefaces are loaded once in
 * the constructor, and any failure there is swallowed and leaves them null.
 */
package com.valdelio.nav.helper;

import ad.lv.en.it.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.ListActivity;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.Collection;
import java.util.List;

public class MainSearchAdapter extends ArrayAdapter<DictWordHelper>{
    
	  /**
	   * Background of the translate-button row in getView.
	   */
	  private static final int BACKGROUND_COLOR_SOLR = Color.parseColor("#006666");
	  /**
	   * Despite the name, this is used as the text colour of fuzzy rows, not as a background.
	   */
	  private static final int BACKGROUND_COLOR_SOLR_FUZZY = Color.parseColor("#336600");
	
	  /**
	   * Stays null until addAll is called, so rows built before that are left blank, even for
	   * items passed to the constructor.
	   */
	  private List<DictWordHelper> modelItems = null;
	  
	  /**
	   * -1 means not yet computed; once set from the first -400 row, every later -400 row in this
	   * adapter reuses it.
	   */
	  private int TWO_DB_FONT_SIZE = -1;
	  
	  private AbsListView.LayoutParams DEFAULT_FONT_PARMS;
	  private Typeface LABEL_FONT;
	  private AbsListView.LayoutParams LABEL_FONT_PARMS;
	  private Typeface TWO_DB_FONT;
	  private AbsListView.LayoutParams TWO_DB_FONT_PARMS;
	  
	  
	  /**
	   * The cast in the constructor throws ClassCastException unless the context is a
	   * ListActivity.
	   */
	  final ListActivity listActivity;
     
	  public MainSearchAdapter(final Context context, final List<DictWordHelper> modelItems) {
		  super(context, android.R.layout.simple_list_item_1, modelItems);
          // Fonts come from SiteConst.currentContext rather than the constructor context; an
          // exception leaves the remaining typefaces and params null.
          try {
        	  
    	      DEFAULT_FONT_PARMS =  new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
     	      
    	      LABEL_FONT = Typeface.createFromAsset(SiteConst.currentContext.getAssets(), "fonts/Chiller.ttf");
    	      LABEL_FONT_PARMS =  new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    	      TWO_DB_FONT = Typeface.createFromAsset(SiteConst.currentContext.getAssets(), "fonts/AmericanTypewriterLight.ttf");
    	      TWO_DB_FONT_PARMS =  new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    	      
          } catch( Exception ex) {
          } 
          listActivity = (ListActivity)context ; 
      }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    
		LayoutInflater inflater = listActivity.getLayoutInflater();
        // convertView is ignored, so a fresh row is inflated for every call.
        View row = inflater.inflate(android.R.layout.simple_list_item_1, parent, false); 
        TextView rowView  = (TextView) row;
        
        // A position past the end of modelItems returns the empty inflated row.
        if( modelItems != null && modelItems.size() > position) {
        	DictWordHelper word = modelItems.get(position);
        	
        	// Translate-button rows skip writeTextRow and show centred white text on the teal
        	// background.
        	if( word.getUid() != null && word.getUid().longValue() == SiteConst.TRANSLATE_BUTTON_ROW_UID) {
        		rowView.setText(word.getWordOriginal());
        		rowView.setBackgroundColor( BACKGROUND_COLOR_SOLR );
        		rowView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        		rowView.setTextColor(Color.WHITE);
        		
        	} else writeTextRow(rowView, word);
        	
        	// Runs after writeTextRow, so a positive user font size in sp replaces the size set
        	// there for -400 rows; subtitle and voice rows keep their own size.
        	if(!word.isSubTitleRow() && !word.isVoice()) {
        		if( SiteSharedStorage.getListFontSize() > 0 ) {
        			rowView.setTextSize( TypedValue.COMPLEX_UNIT_SP, SiteSharedStorage.getListFontSize());
        			rowView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        		}
        		
        	}
        }
        return rowView;
        
	}
	
	public void writeTextRow(TextView rowView, DictWordHelper adrow ) {
    	
		
		// Only the voice and normal word branches use this spannable.
		SpannableString rateString = adrow.getWordOriginalList();
		
    	rowView.setTypeface(SiteConst.DEFAULT_FONT);
				
		// The first branch handles ordinary word rows; the later branches only run for subtitle
		// rows, because getView never passes translate-button rows here.
		if( !adrow.isSubTitleRow() && (adrow.getUid() == null || adrow.getUid().longValue() != SiteConst.TRANSLATE_BUTTON_ROW_UID)) {
		
			if( adrow.getUid() != null && adrow.getUid().longValue() == -400) {
				
				rowView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				rowView.setTypeface(TWO_DB_FONT);
				
				SpannableString textString = new SpannableString(adrow.getWordOriginal());
				rowView.setText(textString);
				rowView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
				
				// Example: a default text size of 42 px gives 62 px; if the sum reaches 100 or
				// more, the default size is kept.
				if( TWO_DB_FONT_SIZE ==-1 ) TWO_DB_FONT_SIZE = (int) rowView.getTextSize()+20; 
	    		if( TWO_DB_FONT_SIZE < 100 ) {
	    			rowView.setTextSize( TypedValue.COMPLEX_UNIT_PX, TWO_DB_FONT_SIZE);
	    		}
				rowView.setLayoutParams(TWO_DB_FONT_PARMS);
				
			} else {
				
		    	SpannableString countString = null;
		    	
		    	// The counter is appended as " - N" only when visitor display is on and N is
		    	// positive.
		    	if( SiteSharedStorage.getShowVisitors() && adrow.getCounter() != null && adrow.getCounter().intValue() > 0 ) {
		    		countString = new SpannableString(" - "+adrow.getCounter().toString());
		    		// the visitor counter is shown in orange
			        countString.setSpan(new ForegroundColorSpan(Color.rgb(0xCC, 0x66, 0x00)), 0, countString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);            
		    	}
		    	
		    	if( adrow.isVoice() ) { // this is a voice input
		    		
		    		Drawable d = SiteConst.currentContext.getResources().getDrawable(
		                    R.drawable.microphone);
		    		// The icon is a square half the height of the row, measured before its text is
		    		// set; for example, 120 px gives a 60 px icon.
		    		int size = getCellHeight(rowView)/2;
		            d.setBounds(0, 0, size, size);
		            ImageSpan voiceSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
		            SpannableString voiceString = new SpannableString("   ");
		    		// The span covers all three placeholder spaces, so the image replaces them in
		    		// the displayed text.
		    		voiceString.setSpan(voiceSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		    		
		            rowView.setText(TextUtils.concat(voiceString,rateString));
		    		
		        } else {
		    		ImageSpan starSpan = null;
		    		SpannableString starImg = null;
	        		// The favourites store is queried on every render, keyed by the word and the
	        		// stored language direction.
	        		boolean isStarred = SiteConst.statDaoHelper.favoriteDao.isFavorite( adrow.getWordOriginal(), SiteSharedStorage.getLanguageDirection() );
	    			if( isStarred ) {
	                	
	                    Drawable d = SiteConst.currentContext.getResources().getDrawable(
	                            R.drawable.staractivesmall);
	                    // The star is drawn 10 px shorter than its natural height.
	                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()-10);
	                    starSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);

	                    starImg = new SpannableString("   ");
	            		starImg.setSpan(starSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
	                    
	    			}
		        	// The row reads: word, then the optional counter, then the optional star.
		        	rowView.setText(TextUtils.concat(rateString,(countString == null?"":countString),(starSpan == null?"":starImg)));
					// setTypeface(null, ITALIC) replaces the font set at the top with the default
					// family in italic.
					if( adrow.getUidExternal() != null) {
						rowView.setTypeface(null, Typeface.ITALIC);
					}
					if( adrow.isFuzzy() ) {
						rowView.setTypeface(null, Typeface.ITALIC);
						rowView.setTextColor(BACKGROUND_COLOR_SOLR_FUZZY);
					}
		    	}
	    		
			}
			
		} else if( adrow.isLabel() ) {
			
			// Label subtitle rows are centred; with the label font loaded, text under 100 px grows
			// by 60 px, for example 40 becomes 100.
			SpannableString textString = new SpannableString(adrow.getWordOriginal());
			rowView.setText(textString);
			rowView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
			
			if(LABEL_FONT != null) {
				
				rowView.setTypeface(LABEL_FONT);
				
				if( LABEL_FONT_PARMS != null ) {
		    		int newTextSize = (int)rowView.getTextSize();
		    		if( newTextSize < 100 ) {
		    			rowView.setTextSize( TypedValue.COMPLEX_UNIT_PX, newTextSize+60);
		    		}
					rowView.setLayoutParams(LABEL_FONT_PARMS);
				}
				
			}
			
		} else if( adrow.getUid() != null &&adrow.getUid().longValue() == -1000) {

        	// Subtitle rows with uid -1000 show only a fixed 651×373 image.
        	Drawable d = SiteConst.currentContext.getResources().getDrawable(
                    R.drawable.enotface);
            d.setBounds(0, 0, 651, 373);
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
            SpannableString imageString = new SpannableString("   ");
    		imageString.setSpan(imageSpan, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    		
            rowView.setText(imageString);
    		rowView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        	
		} else {
	    
	    	// Any other subtitle row is plain text in the same orange as the visitor counter.
	    	Spannable subString = new SpannableString(adrow.getWordOriginal());
	    	subString.setSpan(new ForegroundColorSpan(Color.rgb(0xCC, 0x66, 0x00)), 0, subString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    	rowView.setText(subString);
			
		}
		
		return;
	    
    	
    } 
	
	/**
	 * Returns the measured height in pixels; writeTextRow uses it to size the microphone icon.
	 */
	private int getCellHeight(TextView targetView) {
		
		// measure the row against the screen width to get its natural height
		final WindowManager wm = (WindowManager) targetView	.getContext().getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final int width;
		// Display.getSize exists from API 13; older devices use getWidth.
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			final Point size = new Point();
			display.getSize(size);
			width = size.x;
		} else {
			width = display.getWidth();  // deprecated
		}

		targetView.measure(View.MeasureSpec.makeMeasureSpec(width,
				View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		return targetView.getMeasuredHeight();
		
		
    }
	
	@Override
	public void addAll(Collection<? extends DictWordHelper> collection) {
		
		super.addAll(collection);
		// getView reads rows from this reference while the row count comes from the adapter's own
		// list, so the two must match; each call replaces the reference rather than appending, and
		// a non-List collection throws ClassCastException.
		modelItems = (List<DictWordHelper>) collection;
		
	}
  }
