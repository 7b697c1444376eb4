/*
 * Shows the user's search history as a list that can be sorted four ways and pruned. Menu actions
 * set the clearAll or clearSelected flag and open a confirmation alert. reloadList then deletes
 * the chosen entries, refetches the history, resets the list when a clear was requested, rebuilds
 * the view and reapplies the sort. The chosen order lives in the static SORT_TYPE, so every
 * instance shares it, and it survives reloads and new result sets.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.BackExecutor;
import com.valdelio.nav.helper.BackWordListPopulator;
import com.valdelio.nav.helper.ComparatorDateAcs;
import com.valdelio.nav.helper.ComparatorDateDesc;
import com.valdelio.nav.helper.ComparatorDateDescWord;
import com.valdelio.nav.helper.ComparatorDateWord;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

import java.util.Collections;
import java.util.List;

public class CustomListActivityHistory extends CustomListActivity implements BackExecutor, BackWordListPopulator {

    // 1 = by word, 2 = by date descending, 3 = by date ascending, 4 = by word descending
    private static int SORT_TYPE = 2;
    /**
     * Selection captured when the clear-selected item is tapped; reloadList deletes these entries
     * from history, and every menu action first resets it to null.
     */
    private List<DictWordHelper> listSelected;

    @Override
    protected void actionOnCreate() {
        // Sets the starting order each time the screen is created: by word when this is a
        // CustomListActivityFavorites, newest first otherwise. This overrides whatever order the
        // last instance left in the static field.
        if (this instanceof CustomListActivityFavorites) {
            SORT_TYPE = 1;
        }
        else {
            SORT_TYPE = 2;
        }
        // reloadList already rebuilds and sorts the view; the parent rebuild and the sort below
        // repeat that work around setting the title.
        reloadList();
        super.actionOnCreate();
        getActionBar().setTitle(getResources().getString(R.string.historyMenu));
        sort();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu listMenu) {
        this.listMenu = listMenu;
        listMenu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.history_menu, listMenu);
        return super.onCreateOptionsMenu(listMenu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both selection fields are reset first so a selection from an earlier action never
        // carries into this one.
        clearSelected = false;
        listSelected = null;
        switch (item.getItemId()) {
            case R.id.cleanAllVisited:
                // Only marks the request; the clearing itself happens later through the alert,
                // which is expected to call reloadList.
                clearAll = true;
                Alerts.clearHistory(this);
                return true;
            case R.id.cleanAllVisitedSelected:
                clearSelected = true;
                listSelected = getSelectedHelpers();
                // The confirmation alert only appears when something is selected; with an empty
                // selection the flag stays set but nothing is deleted.
                if (listSelected != null && listSelected.size() > 0) {
                    Alerts.clearSelectedVisitors(this);
                }
                return true;
            case R.id.help:
                Intent intent = new Intent(this, WebViewActHelp.class);
                intent.putExtra("html_type", "help");
                startActivity(intent);
                return true;
            case R.id.sortByDateDesc:
                sortByDateDesc();
                return true;
            case R.id.sortByDateAsc:
                sortByDateAsc();
                return true;
            case R.id.sortByWord:
                sortByWord();
                return true;
            case R.id.sortByWordDesc:
                sortByWordDesc();
                return true;
            default:
                return goHome(item.getItemId());
        }
    }
    @Override
    public void reloadList() {
        // Deletes the captured selection and clears the flag first, so the check below runs
        // resetList only for a clear-all request or a selected clear whose selection was empty.
        if (clearSelected && listSelected != null && listSelected.size() > 0) {
            SiteConst.statDaoHelper.historyDao.removeListHistory(listSelected);
            clearSelected = false;
        }
        SEARCH_RESULT = SiteConst.wordHoundService.getHistory();
        if (clearSelected || clearAll) {
            resetList();
            clearSelected = false;
            clearAll = false;
        }

        // Rebuilds the view from SEARCH_RESULT; unlike Top100 this subclass calls it from
        // reloadList as well.
        super.actionOnCreate();
        sort();
    }
    protected void sortByDateAsc () {
        // Each sort method returns without touching SORT_TYPE when there is nothing to sort;
        // otherwise it sorts the words in place, rebuilds the view and records the type. Example:
        // an empty history keeps type 2 even after choosing ascending.
        if (SEARCH_RESULT == null || SEARCH_RESULT.getWords() == null || SEARCH_RESULT.getWords().size() == 0) return;
        Collections.sort(SEARCH_RESULT.getWords(), new ComparatorDateAcs());
        super.actionOnCreate();
        SORT_TYPE = 3;
    }
    protected void sortByDateDesc () {
        if (SEARCH_RESULT == null || SEARCH_RESULT.getWords() == null || SEARCH_RESULT.getWords().size() == 0) return;
        Collections.sort(SEARCH_RESULT.getWords(), new ComparatorDateDesc());
        super.actionOnCreate();
        SORT_TYPE = 2;
    }
    protected void sortByWord () {
        if (SEARCH_RESULT == null || SEARCH_RESULT.getWords() == null || SEARCH_RESULT.getWords().size() == 0) return;
        Collections.sort(SEARCH_RESULT.getWords(), new ComparatorDateWord());
        super.actionOnCreate();
        SORT_TYPE = 1;
    }
    protected void sortByWordDesc () {
        if (SEARCH_RESULT == null || SEARCH_RESULT.getWords() == null || SEARCH_RESULT.getWords().size() == 0) return;
        Collections.sort(SEARCH_RESULT.getWords(), new ComparatorDateDescWord());
        super.actionOnCreate();
        SORT_TYPE = 4;
    }

    /**
     * Reapplies the stored order; any value outside 1 to 4 leaves the list in fetched order.
     */
    protected void sort () {
        switch (SORT_TYPE) {
            case 1:
                sortByWord();
                break;
            case 2:
                sortByDateDesc();
                break;
            case 4:
                sortByWordDesc();
                break;
            case 3:
                sortByDateAsc();
                break;
            default:
                break;
        }
    }

    @Override
    public void setSearchResults(HoundSearchResult result) {
        // sort rebuilds the view only for a non-empty list, so the rebuild after it also covers an
        // empty or null result.
        SEARCH_RESULT = result;
        sort();
        super.actionOnCreate();
    }

}
