/*
 * Holds the search screen's state, which the subclass fills: the list view, its adapter, the
 * search field and the rows behind the adapter. Text reaches the field through resetSearchString.
 * If the subclass has not yet built its menu and field, the text waits in pendingSearchString, and
 * onCreateOptionsMenu applies it once the subclass has set searchView. getStubScreen puts the
 * control rows into searchResult and the adapter in the same order, so a click at a position finds
 * its row in both. onOptionsItemSelected opens the other screens and dialogs from the main menu.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SearchView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.FeedbackDialogHelper;
import com.valdelio.nav.helper.MainSearchAdapter;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.service.online.search.OnlineResult;
import com.valdelio.util.Alerts;
import com.valdelio.util.MainActivityInterface;
import com.valdelio.util.MyClipboardManager;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * State and main menu of the search screen; ListActivity fills the list and handles the search.
 */
public abstract class ListActivityBase extends Activity implements MainActivityInterface, MainListFragment.Callbacks {

    protected ListView listView;
    protected MainSearchAdapter myAdapter;
    /**
     * Null until ListActivity.onCreateOptionsMenu has run.
     */
    protected SearchView searchView;
    /**
     * Holds the rows in the adapter's order, since clicks look rows up by position.
     */
    protected HoundSearchResult searchResult;
    /**
     * Created here, as the online search threads may use it before onCreate ends.
     */
    protected HashMap<String, OnlineResult> resultCache = new HashMap<String, OnlineResult>();
    protected Menu listMenu;
    protected boolean backFromVoiceInput;
    protected MyClipboardManager myClipboardManager = new MyClipboardManager();
    protected int listViewHeight;
    protected GoogleApiClient client;
    /**
     * Text given to resetSearchString(String) before the search field existed; searched once the
     * menu is built.
     */
    private String pendingSearchString;

    @Override
    public int getListViewHeight() {
        return listViewHeight;
    }

    @Override
    public HashMap<String, OnlineResult> getResultCache() {
        return resultCache;
    }

    @Override
    public MainSearchAdapter getMyAdapter() {
        return myAdapter;
    }

    @Override
    public void resetSearchString() {
        // The pending text is dropped as well, so a later menu build cannot bring back a text that
        // was cleared.
        pendingSearchString = null;
        if (searchView != null) {
            searchView.setQuery("", false);
        }
    }

    /**
     * The query listener set in ListActivity.onCreateOptionsMenu runs the search; an unchanged
     * text is not searched again.
     */
    @Override
    public void resetSearchString(String newSearchstring) {
        if (searchView == null) {
            // Only the last text given before the menu exists is kept, because each call
            // overwrites the previous one.
            pendingSearchString = newSearchstring;
            return;
        }
        // With submit false, the query listener sees only a text change, not a submit.
        searchView.setQuery(newSearchstring, false);
    }

    /**
     * Shows the control rows in place of results. Without force nothing changes while the search
     * field holds text, so results stay when the screen resumes.
     */
    @Override
    public void getStubScreen(boolean force) {
        // With a query of "  ", the trimmed length is 0, so the stub rows are shown; "hel" returns
        // early unless force is set. A null searchView always rebuilds the rows.
        if (!force && searchView != null && searchView.getQuery().toString().trim().length() > 0) {
            return;
        }
        // Negative uids mark control rows. Uid -300 is used twice, so the label row is told apart
        // by its label flag. With the direction row present, the first voice row sits at position
        // 2; without it, at position 1.
        List<DictWordHelper> rows = new ArrayList<DictWordHelper>();
        // The direction row is not a subtitle row, so MainSearchAdapter draws it in its own font.
        if (SiteConst.is2DbApp()) {
            rows.add(createStubRow(-400L, SiteConst.getLanguageDirectionTitle(), false));
        }
        rows.add(createStubRow(-300L, getResources().getString(R.string.selectVoiceLanguage), true));
        DictWordHelper voice1 = createStubRow(-1L, SiteConst.getLanguage1(), false);
        voice1.setVoice(true);
        rows.add(voice1);
        DictWordHelper voice2 = createStubRow(-2L, SiteConst.getLanguage2(), false);
        voice2.setVoice(true);
        rows.add(voice2);
        rows.add(createStubRow(-100L, getResources().getString(R.string.Menu), true));
        rows.add(createStubRow(-1000L, "", true));
        DictWordHelper label = createStubRow(-300L, getResources().getString(R.string.app_name), true);
        label.setLabel(true);
        rows.add(label);

        // Both searchResult and the adapter get the same list in the same order, so a lookup by
        // position matches the row that was drawn.
        searchResult = new HoundSearchResult();
        searchResult.setWords(rows);
        myAdapter.clear();
        myAdapter.addAll(rows);
        // Scrolls back to the top, so the first control row is visible.
        listView.setSelection(0);
    }

    private DictWordHelper createStubRow(long uid, String text, boolean subTitleRow) {
        DictWordHelper row = new DictWordHelper();
        row.setUid(uid);
        row.setWord(text);
        // The word and the original word get the same text, because control rows have no separate
        // search form.
        row.setWordOriginal(text);
        row.setSubTitleRow(subTitleRow);
        return row;
    }

    /**
     * The detail screen reads the word from the "searchString" extra.
     */
    public void getTranslation(String searchString) {
        Intent detailIntent = new Intent(this, DetailActivity.class);
        detailIntent.putExtra("searchString", searchString);
        startActivity(detailIntent);
    }

    protected void logUser() {
        FireBaseAnalitic.logEvent("log_user", SiteSharedStorage.getUuid());
    }

    /**
     * Called by ListActivity once the search field and its listener are set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The field is cleared before setQuery, so the deferred text is applied once even if the
        // menu is built again.
        if (pendingSearchString != null) {
            String text = pendingSearchString;
            pendingSearchString = null;
            searchView.setQuery(text, false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true; any other id goes to the platform's handler.
        switch (item.getItemId()) {
            case R.id.history:
                startActivity(new Intent(this, CustomListActivityHistory.class));
                return true;
            case R.id.favorites:
                startActivity(new Intent(this, CustomListActivityFavorites.class));
                return true;
            case R.id.top100:
                startActivity(new Intent(this, CustomListActivityTop100.class));
                return true;
            case R.id.help:
                Intent helpIntent = new Intent(this, WebViewActHelp.class);
                helpIntent.putExtra("html_type", "help");
                startActivity(helpIntent);
                return true;
            case R.id.feedbackFromMenu:
                (new FeedbackDialogHelper(this)).execute();
                return true;
            case R.id.fontSizeMain:
                // This case needs the instance to be a ListActivity, because of the cast.
                Alerts.setListFonrSize((ListActivity) this);
                return true;
            case R.id.fontSize:
                // The mode is set before the detail screen starts, and the special search string
                // is passed in place of a word.
                DetailActivity.setForChangingMode();
                Intent fontIntent = new Intent(this, DetailActivity.class);
                fontIntent.putExtra("searchString", SiteConst.SEARCH_STRING_FOR_TRANSLATION_SCREEN_FORN_SIZE);
                startActivity(fontIntent);
                return true;
            case R.id.changeMode:
                Alerts.selectMode();
                return true;
            case R.id.downloadNewDictionary:
                Alerts.downloadDict(false);
                return true;
            case R.id.selectDictionary:
                // Selecting and removing a dictionary use the same dialog; only the second
                // argument differs.
                Alerts.selectDownloadedDic(false, false);
                return true;
            case R.id.removeDictionary:
                Alerts.selectDownloadedDic(false, true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
