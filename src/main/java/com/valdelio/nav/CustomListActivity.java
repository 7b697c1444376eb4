/*
 * Base screen for the saved word lists: it fills a list view from SEARCH_RESULT, which subclasses
 * load, and opens a detail screen when a row is clicked. onCreate sets up the adapter, a scroll
 * listener that hides the keyboard, the click listener and the locale, then calls actionOnCreate,
 * which subclasses extend. A click turns the row into a dictionary entry, by looking the word up
 * in offline mode. It stores the entry and the row's text view in SiteConst, then starts the
 * detail activity that matches the subclass. In a two-dictionary app the lookup may call
 * SiteConst.setLanguageDirection around a second try, and a hit also corrects the stored list
 * entry.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.CustomExternalAdapter;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Base activity for the custom word lists (top 100, history, favorites).
 * Shows the words in a list view and opens the matching detail activity
 * when an item is clicked.
 */
public abstract class CustomListActivity extends Activity implements MainListFragment.Callbacks, AdapterView.OnItemClickListener{


	/**
	 * Words shown in the list, in adapter order; onItemClick and getSelectedHelpers read it by
	 * list position.
	 */
	protected HoundSearchResult SEARCH_RESULT;
	protected Menu listMenu;

	protected boolean clearAll;
	protected boolean clearSelected;

	/**
	 * Static, so the last clicked row is shared by every list screen and readable through
	 * getCurrentWord without an instance.
	 */
	private static DictWordHelper currentWord;
	/**
	 * Set on each onCreate to the list screen created most recently.
	 */
	public static CustomListActivity customListActivity;
	private CustomExternalAdapter externalAdapter;

	    private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.overridePendingTransition(R.anim.diagonaltranslate, R.anim.alpha);

		customListActivity = this;

		// Phones are held in portrait; tablets may rotate.
		if (!SiteConst.isTablet()){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}


		setContentView(R.layout.activity_golfcourse_list);
		getActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listview);

        // Starts empty; actionOnCreate fills it from SEARCH_RESULT.
        externalAdapter = new CustomExternalAdapter(this, new ArrayList<DictWordHelper>()) ;
        listView.setAdapter(externalAdapter);

        listView.setItemsCanFocus(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any drag or fling hides the soft keyboard; reaching idle does not.
                if (scrollState != SCROLL_STATE_IDLE) {
                    hideKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(this);

        SiteConst.setLocale(this);

        // Runs last, so overrides find the adapter and the list view ready.
        actionOnCreate();
    }

	protected void actionOnCreate(){
		externalAdapter.clear();
		resetList();
	}

	protected void resetList(){
		externalAdapter.clear();
		if (SEARCH_RESULT!=null&&SEARCH_RESULT.getWords()!=null){
            externalAdapter.addAll(SEARCH_RESULT.getWords());
		    // Scrolls back to the first row after each refill.
		    listView.setSelection(0);
		}
	}

	private void hideKeyboard() {
	    // Check if no view has focus:
	    View view = this.getCurrentFocus();
	    // There is nothing to hide when no view has focus or the focused view is not attached to a
	    // window.
	    if (view != null) {
	        IBinder windowToken = view.getWindowToken();
	        if (windowToken != null) {
	            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(windowToken, 0);
	        }
	    }
	}

	@Override
	public void onResume() {
	    super.onResume();
	    hideKeyboard();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on positions past the end of SEARCH_RESULT do nothing.
        if (SEARCH_RESULT!=null&&SEARCH_RESULT.getWords()!=null&&
                 SEARCH_RESULT.getWords().size()>position){

		DictWordHelper helper = SEARCH_RESULT.getWords().get(position);
		if (helper==null){
			return;
		}
		// The row as listed, before any offline lookup, becomes the static current word that
		// goHome hands back to SiteConst.
		setCurrentWord(helper);
		// In offline mode a row without a uid is replaced by the dictionary entry looked up by its
		// word; a word the dictionary lacks opens nothing.
		helper = populateEmptyModel(helper);
		if (helper==null){
			return;
		}

        // Top 100 detail is the default; Favorites is tested before History because
        // CustomListActivityFavorites extends CustomListActivityHistory and would match both.
        Intent detailIntent =new Intent(this, DetailCustomActivityTop100.class);
        if( this instanceof CustomListActivityFavorites) {
            detailIntent = new Intent(this, DetailCustomActivityFavorite.class);
        }  else if( this instanceof CustomListActivityHistory) {
            detailIntent = new Intent(this, DetailCustomActivityHistory.class);
        }
		
		SiteConst.setCurrentWord(helper);
		
		try {
			// A row without textView1 gets null from findViewById, so getText throws into the
			// catch and no text view is stored.
			TextView textView = getViewByPosition(position, this.listView).findViewById(R.id.textView1);
			textView.getText();
			SiteConst.setCurrentTextView(textView);
		} catch (Exception e) {
			//here can be button
		}
		
		startActivity(detailIntent);
		return;
        }
	}

	private DictWordHelper populateEmptyModel(DictWordHelper helper) {
		// Online mode and rows that already have a uid pass through unchanged; the lookup result
		// may be null.
		if (helper.getUid()==null&&!SiteConst.isOnlineMode()){
			if (SiteConst.is2DbApp()){
				helper = getHelperFor2DictApp(helper);
			} else {
				helper = SiteConst.wordHoundService.getWordHelperMapByWord(helper.getWordOriginal());
			}
		}
		return helper;
	}

	private DictWordHelper getHelperFor2DictApp(DictWordHelper helper) {
		DictWordHelper found;
		// lang12 must be set here, since it is unboxed for the comparison.
		if (helper.getLang12()>-1){
			// When the saved direction equals the current one, a single lookup is made and the hit
			// is stamped with that direction.
			if (SiteSharedStorage.getLanguageDirection()==helper.getLang12()){
				found = SiteConst.wordHoundService.getWordHelperMapByWord(helper.getWordOriginal());
				if (found!=null)found.setLang12(SiteSharedStorage.getLanguageDirection());
				return found;
			}
			//try the other direction - it is set wrongly
			SiteConst.setLanguageDirection();
			// This lookup runs between the two setLanguageDirection calls, so a hit is stamped
			// with the direction in effect at that moment.
			found = SiteConst.wordHoundService.getWordHelperMapByWord(helper.getWordOriginal());
			if (found!=null) found.setLang12(SiteSharedStorage.getLanguageDirection());
			SiteConst.setLanguageDirection();
		}else {
			found = SiteConst.wordHoundService.getWordHelperMapByWord(helper.getWordOriginal());
			// With no saved direction the current one is tried first, then the one set by
			// setLanguageDirection; a hit in either also rewrites the stored list entry with that
			// direction.
			if (found==null){
				SiteConst.setLanguageDirection();
				found = SiteConst.wordHoundService.getWordHelperMapByWord(helper.getWordOriginal());
				if (found!=null) {
					updateWrongSetHistoryTop100Favorites(helper.getWordOriginal());
					found.setLang12(SiteSharedStorage.getLanguageDirection());
				}
				SiteConst.setLanguageDirection();
			}else {
                updateWrongSetHistoryTop100Favorites(helper.getWordOriginal());
                found.setLang12(SiteSharedStorage.getLanguageDirection());
            }
		}
		return found;
	}

	private void updateWrongSetHistoryTop100Favorites(String word) {
        // Favorites is checked first because it extends History; the direction is passed as text,
        // so direction 2 is sent as "2".
        if( this instanceof CustomListActivityFavorites) {
            SiteConst.statDaoHelper.favoriteDao.updateFavoritesErrorIfDictTypeIsSetWrong(word, "" + SiteSharedStorage.getLanguageDirection());
        } else if( this instanceof CustomListActivityHistory) {
            SiteConst.statDaoHelper.historyDao.updateHistoryErrorIfDictTypeIsSetWrong(word, "" + SiteSharedStorage.getLanguageDirection());
        } else if( this instanceof CustomListActivityTop100) {
            SiteConst.statDaoHelper.visitorDao.updateTopErrorIfDictTypeIsSetWrong(word, "" + SiteSharedStorage.getLanguageDirection());
        }
	}

	public List<DictWordHelper> getSelectedHelpers() {
		List<DictWordHelper> listSelected = new ArrayList<DictWordHelper>();
		// Check state is read from row views, so every adapter position is visited and rows off
		// screen are built through getViewByPosition.
		if (SEARCH_RESULT!=null&&listView!=null&&listView.getCount()>0)
		for (int i = 0; i < listView.getCount(); i++) {
			CheckBox checkBox = getViewByPosition(i, this.listView).findViewById(R.id.checkBox1);
			if (checkBox!=null&&checkBox.isChecked()&&SEARCH_RESULT.getWords()!=null&&
                    SEARCH_RESULT.getWords().size()>i){

				listSelected.add(SEARCH_RESULT.getWords().get(i));
			}
		}

		return listSelected;
	}

	private View getViewByPosition(int pos, ListView listView) {
		// Visible rows are taken from the list's children and others are built by the adapter;
		// with first visible 10 and 5 children, position 12 is child 2.
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition ) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Callback method from {@link MainListFragment.Callbacks}
	 * indicating that the given item was selected.
	 */
	@Override
	public void onItemSelected(Golfcourse id) {
		// Uses ListActivity's static two-pane flag; the transaction is put on the back stack as
		// "dtls", so Back removes the detail pane.
		if (ListActivity.mTwoPane) {
			// In two-pane mode, show the detail view in this activity by
			// adding or replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putParcelable("course", id);
			DetailFragment fragment = new DetailFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
			.addToBackStack("dtls")
			.replace(R.id.golfcourse_detail_container, fragment)
			.commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected item.
			Intent detailIntent = new Intent(this, DetailCustomActivityTop100.class);
			detailIntent.putExtra("course", id);
			startActivity(detailIntent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns true only for the home button, so callers can send any unhandled menu id here.
	 */
	protected boolean goHome(int itemId) {

		switch (itemId) {
		case  android.R.id.home:

			// CLEAR_TOP brings back an existing ListActivity in the task and drops the screens
			// above it, and finish closes this one.
			SiteConst.setCurrentWord(currentWord);
			Intent goHomeIntent = new Intent(this, ListActivity.class);
			goHomeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(goHomeIntent);
			finish();

			return true;

		default:

		}

		return false;
	}


	public static DictWordHelper getCurrentWord() {
		return currentWord;
	}

	public static void setCurrentWord(DictWordHelper word) {
		currentWord = word;
	}

	public CustomExternalAdapter getExternalAdapter() {
		return externalAdapter;
	}

}
