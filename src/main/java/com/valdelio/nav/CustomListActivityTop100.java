/*
 * Shows the most-visited words and lets the user clear all visit records or only the selected
 * ones. Menu actions set the clearAll or clearSelected flag and open a confirmation alert.
 * reloadList then deletes the selected visitor records, refetches the top 100 and calls resetList
 * when a clear was requested. Unlike the history screen it keeps no sort order.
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
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;

import java.util.List;

public class CustomListActivityTop100 extends CustomListActivity implements BackExecutor, BackWordListPopulator {

    /**
     * Selection captured by the clear-selected action and consumed by reloadList.
     */
    private List<DictWordHelper> listSelected;
    @Override
    protected void actionOnCreate() {
        // reloadList only refreshes SEARCH_RESULT; the parent call then builds the view from it.
        reloadList();
        super.actionOnCreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu listMenu) {
        this.listMenu = listMenu;
        listMenu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.top100_menu, listMenu);
        return super.onCreateOptionsMenu(listMenu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        clearSelected = false;
        listSelected = null;
        switch (item.getItemId()) {
            case R.id.cleanAllVisited:
                clearAll = true;
                Alerts.clearVisitors(this);
                return true;
            case R.id.cleanAllVisitedSelected:
                clearSelected = true;
                listSelected = getSelectedHelpers();
                if (listSelected != null && listSelected.size() > 0) {
                    Alerts.clearSelectedVisitors(this);
                }
                return true;
            case R.id.help:
                Intent intent = new Intent(this, WebViewActHelp.class);
                intent.putExtra("html_type", "help");
                startActivity(intent);
                return true;
            default:
                return goHome(item.getItemId());
        }
    }
    @Override
    public void reloadList() {
        if (clearSelected && listSelected != null && listSelected.size() > 0) {
            SiteConst.statDaoHelper.visitorDao.removeListVisitors(listSelected);
            clearSelected = true;
        }
        // This method does not rebuild the view itself.
        SEARCH_RESULT = SiteConst.wordHoundService.getTop100();
        if (clearSelected || clearAll) {
            resetList();
            clearSelected = false;
            clearAll = false;
        }
    }

    @Override
    public void setSearchResults(HoundSearchResult result) {

    }

}
