/*
 * Decides whether and where to place a translate-button row, marked by TRANSLATE_BUTTON_ROW_UID,
 * in a list of dictionary results. It returns null when external translation is off, when the
 * searched word is already among the results, or when a button row appears before any match. When
 * the word is found, an existing button row is also removed from the caller's list in place.
 * Otherwise it returns a new list with the button at the stored position, or at the end if that
 * position is at or past the list's end.
 */
package com.valdelio.service.helper;

import ad.lv.en.it.R;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.ArrayList;
import java.util.List;

public class TranslationHelper {
	
	public static List<DictWordHelper> addTranslateButton(List<DictWordHelper> results, String foundWord) {
		
		if (!isExternalTranslationAllowed()) {
			return null;
		}

		boolean bContains = false;
		
		//first check if word really exists in result
		if (results != null) {
			for (DictWordHelper dictWordHelper : results) {
				// foundWord is compared as given against the lower-cased original, so it has to be
				// lower case already to match; a null foundWord throws here.
				if (foundWord.equals(dictWordHelper.getWordOriginal().toLowerCase())) {
					bContains = true;
					break;
				}
				// The uid is unboxed and compared by value with TRANSLATE_BUTTON_ROW_UID; this check
				// only sees entries before the first match.
				if (dictWordHelper.getUid() != null && dictWordHelper.getUid() == SiteConst.TRANSLATE_BUTTON_ROW_UID) {
					return null;
				}
			}
		}

		if (bContains) {
			DictWordHelper foundTrnsBtn = null;
			for (DictWordHelper dictWordHelper : results) {
				if (dictWordHelper.getUid() != null
						&& dictWordHelper.getUid() == SiteConst.TRANSLATE_BUTTON_ROW_UID) {
					foundTrnsBtn = dictWordHelper;
					break;
				}
			}
			if (foundTrnsBtn != null) {
				results.remove(foundTrnsBtn);
			}
			return null;
		}
		
		int pos = SiteSharedStorage.getTranslationButtonPosition();
		List<DictWordHelper> myRes = new ArrayList<DictWordHelper>();
		DictWordHelper myButton = createButton();


			// With no results, the new list holds only the button.
			if (results == null) {
				if (myButton != null) {
					myRes.add(myButton);
				}
				return myRes;
			} else {
				int resultsSize = results.size();
				
				// position at or past the end: append the button
				if (pos >= resultsSize) {
					myRes.addAll(results);
					if (myButton != null) {
						myRes.add(myButton);
					}
					return myRes;
				}

				if (myButton != null) {
					boolean inserted = false;
					int i = 0;
					while (i < resultsSize) {
						// Example: pos 1 with results [a, b, c] gives [a, button, b, c]; a
						// negative pos never equals i, so the copy is returned without the button.
						if (i == pos) {
							myRes.add(myButton);
							inserted = true;
						}
						myRes.add(results.get(i));
						i++;
					}

					if (inserted) {
						return myRes;
					}
				}
			}
		return myRes;
	}

	private static boolean isExternalTranslationAllowed() {
		if (!SiteSharedStorage.allowedExternalTranslation()) {
			return false;
		}
		
		return true;
		
	}
	
	private static DictWordHelper createButton() {
		
		DictWordHelper button = new DictWordHelper();
		button.setWordOriginal(SiteConst.currentContext.getResources().getString(R.string.translateButtonTitle));
		button.setUid(SiteConst.TRANSLATE_BUTTON_ROW_UID);
		return button;
	}
}
