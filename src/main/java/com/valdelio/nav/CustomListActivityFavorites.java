/*
 * Favorites list screen: it reuses the history list behaviour, sets its own title and menu, and
 * handles menu items for clearing all or only the checked favorites, sorting, help and going home.
 * Clearing goes through a confirm dialog in Alerts. reloadList then removes the checked favorites,
 * loads SEARCH_RESULT again from the word service, refills the adapter only after a clear, and
 * sorts.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

import java.util.List;

/**
 * Activity showing the list of favorite words; clicking an item opens
 * {@link DetailCustomActivityFavorite}.
 */
public class CustomListActivityFavorites extends CustomListActivityHistory {



    /**
     * Hides the inherited clearSelected, so this class's menu handling and reloadList use this
     * field.
     */
    private boolean clearSelected;
    private List<DictWordHelper> listSelected;


    @Override
    protected void actionOnCreate() {
        super.actionOnCreate();
        getActionBar().setTitle(getResources().getString(R.string.favorites));
    }

    @Override


    public boolean onCreateOptionsMenu(Menu menu) {
        this.listMenu = menu;
        // Clearing first keeps items from being added twice when the menu is built again.
        menu.clear();
        getMenuInflater().inflate(R.menu.history_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each menu action starts with no pending selected clear, so an earlier selection never
        // carries into reloadList.
        clearSelected = false;
        listSelected = null;

        switch (item.getItemId()) {

            case R.id.cleanAllVisited:
                // Stays true until reloadList refills the adapter and resets it.
                clearAll = true;
                Alerts.clearFavorites(this);
                return true;

            case R.id.cleanAllVisitedSelected:
                clearSelected = true;
                listSelected = getSelectedHelpers();
                // The confirm dialog appears only when at least one row is checked. It is expected
                // to call reloadList().
                if (listSelected != null && listSelected.size() > 0) {
                    Alerts.clearSelectedVisitors(this);
                }
                return true;

            case R.id.sortByDateAsc:
                sortByDateAsc();
                return true;

            case R.id.sortByDateDesc:
                sortByDateDesc();
                return true;

            case R.id.sortByWord:
                sortByWord();
                return true;

            case R.id.sortByWordDesc:
                sortByWordDesc();
                return true;

            case R.id.help:
                Intent detailIntent = new Intent(this, WebViewActHelp.class);
                detailIntent.putExtra("html_type", "help");
                startActivity(detailIntent);
                return true;

            default:
                // Unhandled ids go to goHome, which returns false for anything other than home.
                return goHome(item.getItemId());
        }
    }


    @Override
    public void reloadList() {
        // Checked favorites are removed before the reload, so the new SEARCH_RESULT no longer
        // holds them.
        if (clearSelected && listSelected != null && listSelected.size() > 0) {
            SiteConst.statDaoHelper.favoriteDao.removeListFavorites(listSelected);
            clearSelected = true;
        }
        SEARCH_RESULT = SiteConst.wordHoundService.getFavorites();
        // The adapter is refilled only after a clear; both flags are then reset, so a plain reload
        // leaves the adapter contents as they are.
        if (clearSelected || clearAll) {
            resetList();
            clearSelected = false;
            clearAll = false;
        }
        sort();
    }


}
