/*
 * Extends the dictionary word model with display state for list rows: character ranges to show
 * bold, a cached styled display string, a cached split of the search text, and flags and dates
 * used by search, history, favorite and statistics rows. Ranges come from addSelectedBlock, or
 * from getSolrText, which reads <em> markers in the word. getWordOriginalList then turns the
 * ranges into bold spans over the original word, which may carry a language label in front. The
 * styled string and the search split are both built on first read. refresh() clears the styled
 * string, the ranges and the last word number so they are built again. MOCK_HELPER is one shared
 * placeholder whose text fields all hold UPS.
 */
package com.valdelio.model.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.valdelio.model.DictWordModel;
import com.valdelio.util.SiteConst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DictWordHelper extends DictWordModel implements Serializable  {

	/**
	 * -1 means no word number is set; refresh() puts it back to -1.
	 */
	private int lastWordNumber = -1;

	public static final String UPS = "Ups! :-(";

	public static final DictWordHelper MOCK_HELPER = new DictWordHelper();

	static {
		MOCK_HELPER.setDesc(UPS);
		MOCK_HELPER.setWord(UPS);
		MOCK_HELPER.setWordOriginal(UPS);
		MOCK_HELPER.setWordOriginalToSpeech(UPS);
		MOCK_HELPER.setWordSearchTrim(UPS);
	}

	/**
	 * Offsets into the word with tags removed; null until the first block is added, and
	 * getSolrText treats a non-null list as already parsed.
	 */
	private List<SelectBlock> selectedBlocks;


	private String desc;

	/**
	 * Cached result of getWordOriginalList; null means it is built again on the next call.
	 */
	private SpannableString wordOriginalList;

	private String[] wordListArray;

	private boolean invisible;

	public int top100CounterForSort;

	public static enum HELPER_TIPE {
		search, stat, history, favorite
	}

	private Date dateHistory;
	private Date dateVisit;
	private String showExternal;

	private boolean favorite;
	private boolean subTitleRow;
	private String uidExternal;
	private boolean fuzzy;
	private HELPER_TIPE helperType;
	private boolean voice;
	private boolean label;



	private List<Integer> selected;


	/**
	 * Copies only desc, visibility, last word number and the listed model fields, so the clone
	 * starts with no selected blocks, no cached spans, null dates and external uid, and false
	 * flags.
	 */
	@Override
	public DictWordHelper clone() {
		DictWordHelper dh = new DictWordHelper();
		dh.setDesc(desc);
		dh.setInvisible(invisible);
		dh.setLastWordNumber(lastWordNumber);
		dh.setLang(this.getLang());
		dh.setLang12(this.getLang12());
		dh.setType(this.getType());
		dh.setUid(this.getUid());
		dh.setWord(this.getWord());
		dh.setWordOriginal(this.getWordOriginal());
		dh.setWordOriginalToSpeech(this.getWordOriginalToSpeech());
		dh.setSize(this.getSize());
		dh.setWordSearchTrim(this.getWordSearchTrim());
		dh.setCounter(this.getCounter());
		return dh;
	}

	public void addSelectedBlock(int start, int end){
		if (selectedBlocks==null){
			selectedBlocks = new ArrayList<SelectBlock>();
		}
		// For example, start 2 and end 4 give a block size of 2.
		int blockSize = end -start;
		selectedBlocks.add(new SelectBlock(start, end, blockSize));
	}

	public class SelectBlock implements Serializable{
		final int startCharNumber;
		final int endCharNumber;
		final int blockSize;

		SelectBlock(int startCharNumber, int endCharNumber,
				int blockSize) {
			this.startCharNumber = startCharNumber;
			this.endCharNumber = endCharNumber;
			this.blockSize = blockSize;
		}
		public int getBlockSize() {
			return blockSize;
		}
		public int getEndCharNumber() {
			return endCharNumber;
		}
		public int getStartCharNumber() {
			return startCharNumber;
		}
	}


	public String getDesc() {
		return desc;
	}

	/**
	 * Returns the block added most recently, or null when there are none.
	 */
	public SelectBlock getLastBlock(){
		if (selectedBlocks==null||selectedBlocks.size()==0){
			return null;
		}
		return selectedBlocks.get(selectedBlocks.size() - 1);
	}

	public int getLastWordNumber() {
		return lastWordNumber;
	}

	public String[] getWordListArray() {
		// Built once from the search text split on single spaces and then reused; two spaces in a
		// row leave an empty string in the array.
		if (wordListArray==null&&getWordSearch()!=null){
			wordListArray = getWordSearch().split(" ");
			for (int i = 0; i < wordListArray.length; i++) {
				wordListArray[i] =wordListArray[i].trim();
			}
		}
		return wordListArray;
	}

	public SpannableString getWordOriginalList() {
		// A row with an external uid but no uid of its own takes its bold ranges from the <em>
		// markers before the cache is checked.
		if (getUid()==null&&uidExternal!=null){
			getSolrText();
		}
		if (wordOriginalList!=null){
			return wordOriginalList;
		}

		String lang = "";

		// A lang12 value of 1 or 2 prefixes the language name, for example "(en) word". Block
		// offsets are counted without this prefix, so they are shifted by its length. An offset
		// past the text end makes setSpan throw.
		if (getLang12()!=null){
			if (getLang12()==1) lang = "(" +SiteConst.getDictSettings().getLang1()+") ";
			else if (getLang12()==2) lang = "(" +SiteConst.getDictSettings().getLang2()+") ";
		}
		// Without an original word the row shows "Error: " followed by the uid, and any block
		// offsets are still applied to that text.
		if (getWordOriginal()!=null) wordOriginalList = new SpannableString(lang + getWordOriginal());
		else wordOriginalList = new SpannableString("Error: " + getUid());

		//bold the selected blocks
		if (selectedBlocks!=null){
			for (SelectBlock selectBlock : selectedBlocks) {
				wordOriginalList.setSpan(new StyleSpan(Typeface.BOLD), lang.length() + selectBlock.getStartCharNumber(), lang.length() + selectBlock.getEndCharNumber(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		if (wordOriginalList==null){
			wordOriginalList = new SpannableString(this.getWordOriginal()); 
		}

		return wordOriginalList;
	}

	private static final String tagStart = "<em>";
	private static final String tagEnd = "</em>";
	//collects the <em>-marked parts of the word as selected blocks
	public void getSolrText() {
		// Parses only once; refresh() sets the blocks back to null so that the word is parsed
		// again.
		if (selectedBlocks!=null){
			return;
		}
		// The word must be non-null here, because split is called on it directly.
		String text = this.getWord();
		// Each tagged part starts a piece; for "a <em>bc</em> d" the pieces are "a " and "bc</em>
		// d", giving one block from 2 to 4 in the untagged text "a bc d".
		String[] arr = text.split(tagStart);
		StringBuilder builder = new StringBuilder();
		for (String string : arr) {
			System.out.println(string);
			if (string.indexOf(tagEnd)>-1){
				String[] subOne = string.split(tagEnd);
				// builder holds the text read so far without tags, so its length is the start
				// offset; it is used only for these offsets and is not stored.
				int start = builder.length();
				this.addSelectedBlock(start, start + subOne[0].length());
				builder.append(subOne[0]);
				// When the closing tag ends the piece, split leaves one element and nothing
				// follows it.
				if(subOne.length>1) builder.append(subOne[1]);
			} else {
				builder.append(string);
			}

		}
	}

	public boolean isInvisible() {
		return invisible;
	}


	public void setDesc(String desc) {
		this.desc = desc;
	}


	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}



	public void setLastWordNumber(int lastWordNumber) {
		this.lastWordNumber = lastWordNumber;
	}

	@Override
	public String toString() {
		return getWordOriginal();
	}

	/**
	 * Returns this so calls can be chained; the cached search-word array and all other fields are
	 * kept.
	 */
	public DictWordHelper refresh(){
		wordOriginalList=null;
		lastWordNumber=-1;
		selectedBlocks=null;
		return this;
	}

	public Date getDateVisit() {
		return dateVisit;
	}

	public void setDateVisit(Date dateVisit) {
		this.dateVisit = dateVisit;
	}

	public String getShowExternal() {
		return showExternal;
	}

	public void setShowExternal(String showExternal) {
		this.showExternal = showExternal;
	}

	public HELPER_TIPE getHelperType() {
		return helperType;
	}

	public void setHelperType(HELPER_TIPE helperType) {
		this.helperType = helperType;
	}

	public Date getDateHistory() {
		return dateHistory;
	}

	public void setDateHistory(Date dateHistory) {
		this.dateHistory = dateHistory;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public boolean isSubTitleRow() {
		return subTitleRow;
	}

	public void setSubTitleRow(boolean subTitleRow) {
		this.subTitleRow = subTitleRow;
	}

	public String getUidExternal() {
		return uidExternal;
	}

	public void setUidExternal(String uidExternal) {
		this.uidExternal = uidExternal;
	}

	public boolean isFuzzy() {
		return fuzzy;
	}

	public void setFuzzy(boolean fuzzy) {
		this.fuzzy = fuzzy;
	}

	public int getTop100CounterForSort() {
		return top100CounterForSort;
	}

	public void setTop100CounterForSort(int top100CounterForSort) {
		this.top100CounterForSort = top100CounterForSort;
	}

	public boolean isVoice() {
		return voice;
	}

	public void setVoice(boolean voice) {
		this.voice = voice;
	}

	public boolean isLabel() {
		return label;
	}

	public void setLabel(boolean label) {
		this.label = label;
	}


}
