/*
 * Base detail screen for words opened from the custom lists; subclasses only choose which list
 * goHome returns to. It picks the layout by app name, locks non-tablets to portrait, and adds a
 * DetailFragment with empty arguments on first creation. The favorite, note and speech actions all
 * key on the current word's lang12. Toggling a favorite also redraws that word's row in the open
 * custom list through its adapter.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.valdelio.nav.helper.NoteDialogHelper;
import com.valdelio.nav.helper.SpeechHelper;
import com.valdelio.util.SiteConst;

public abstract class DetailCustomActivity extends BackActivity {



    /**
     * Last created instance, assigned in onCreate.
     */
    public static DetailCustomActivity activity;

    private Menu listMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;

        // Unlike DetailActivity, there is no fallback layout for other app names.
        String appName = SiteConst.getAppName();
        if ("EnRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_enru);
        } else if ("DeRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_deru);
        } else if ("ItRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_itru);
        } else if ("SpRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_esru);
        } else if ("FrRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_frru);
        } else if ("PlRu".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_plru);
        } else if ("EnIt".equals(appName)) {
            setContentView(R.layout.activity_golfcourse_detail_enit);
        }
        // Only non-tablets are locked to portrait; on tablets the requested orientation is left
        // unchanged.
        if (!SiteConst.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();

            DetailFragment fragment = new DetailFragment();
            fragment.onAttach(this);

            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction()
                    .add(R.id.golfcourse_detail_container, fragment)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu listMenu) {
        this.listMenu = listMenu;
        listMenu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, listMenu);


        // The icons switch to the active drawable only when a favorite or note is stored for this
        // word in its lang12 language.
        if (SiteConst.statDaoHelper.favoriteDao.isFavorite(SiteConst.getCurrentWord().getWordOriginal(), SiteConst.getCurrentWord().getLang12())){
            this.listMenu.findItem(R.id.favoriteButton).setIcon(getResources().getDrawable(R.drawable.staractive));
        }

        if (SiteConst.statDaoHelper.favoriteDao.hasNote(SiteConst.getCurrentWord().getWordOriginal(), SiteConst.getCurrentWord().getLang12())){
            this.listMenu.findItem(R.id.noteButton).setIcon(getResources().getDrawable(R.drawable.noteactive));
        }

        // Only the speak item is hidden for subtitle rows; unlike DetailActivity, the favorite and
        // note items stay visible here.
        if (SiteConst.getCurrentWord().isSubTitleRow()){
            listMenu.findItem(R.id.speechIt).setVisible(false);
        }
        return super.onCreateOptionsMenu(listMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                goHome();
                return true;
            case R.id.favoriteButton:
                MenuItem menuItem = this.listMenu.findItem(R.id.favoriteButton);
                // Toggles favorite state and sets the matching star icon, keyed on the word and
                // its lang12.
                if (!SiteConst.statDaoHelper.favoriteDao.isFavorite(SiteConst.getCurrentWord().getWordOriginal(), SiteConst.getCurrentWord().getLang12())) {
                    menuItem.setIcon(getResources().getDrawable(R.drawable.staractive));
                    SiteConst.statDaoHelper.favoriteDao.insertFavorite(SiteConst.getCurrentWord().getLang12(), SiteConst.getCurrentWord().getWordOriginal());
                }
                else{
                    menuItem.setIcon(getResources().getDrawable(R.drawable.starunactive));
                    SiteConst.statDaoHelper.favoriteDao.removeSingleFavorite(SiteConst.getCurrentWord().getLang12(), SiteConst.getCurrentWord().getWordOriginal());
                }
                // Redraws the list row so its favorite state matches the change just made, using
                // the list's static instance and the text view stored in SiteConst.
                CustomListActivity.customListActivity.getExternalAdapter().fillRow(SiteConst.getCurrentTextView(), CustomListActivity.getCurrentWord());

                return true;
            case R.id.noteButton:
                (new NoteDialogHelper(this)).execute();
                return true;
            case R.id.speechIt:
                String word =  SiteConst.getCurrentWord().getWordOriginalToSpeech();
                if (word == null) {
                    word = SiteConst.getCurrentWord().getWordOriginal();
                }
                // When either speaker is missing, this tap only initializes speech and nothing is
                // spoken.
                if (SiteConst.speaker1 == null || SiteConst.speaker2 == null) {
                    SiteConst.initSpeech();
                }
                else {
                    SpeechHelper.speechText(word, this, SiteConst.getCurrentWord().getLang12());
                }
                return true;
            default:
                return false;

        }
    }

    /**
     * Handles only the home item and returns false for everything else.
     */
    public boolean onOptionsItemSelectedOld(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                goHome();
                return true;
        }
        return false;
    }

    /**
     * Each subclass sends the user back to its own list.
     */
    protected abstract void goHome();

}
