/*
 * Shows the detail page for the current word held in SiteConst, or a bundled help page when that
 * word is a subtitle row. The layout is chosen by app name, and on first creation a DetailFragment
 * is added with any searchString from the launching intent. The options menu shows and toggles
 * favorite and note state, speaks the word and returns to the main list. A static flag set by
 * setForChangingMode makes the next menu build open the font-size alert.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.nav.helper.NoteDialogHelper;
import com.valdelio.nav.helper.SpeechHelper;
import com.valdelio.util.Alerts;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class DetailActivity extends BackActivity {




    /**
     * Last created instance, set in onCreate and reachable from other classes.
     */
    public static DetailActivity detailActivity;
    private GoogleApiClient client;
    private DetailFragment fragment;
    private Menu listMenu;
    /**
     * One-shot flag: setForChangingMode sets it, and the next onCreateOptionsMenu reads and clears
     * it.
     */
    private static boolean CHAGNE_FONT_SIZE_MODE = false;
    private WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detailActivity = this;
        String searchStringFromIntent = getIntent().getStringExtra("searchString");

        // Subtitle rows get only the help page, and no detail fragment is created for them.
        if (SiteConst.getCurrentWord() != null && SiteConst.getCurrentWord().isSubTitleRow()) {
            setMenuHelpPage();
        } else {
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
            } else {
                setContentView(R.layout.activity_golfcourse_detail_enru);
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
                // The key is added only when the intent carried it, so otherwise the fragment gets
                // no searchString.
                if (searchStringFromIntent != null) {
                    arguments.putString("searchString", searchStringFromIntent);
                }
                fragment = new DetailFragment();
                fragment.onAttach(this);

                fragment.setArguments(arguments);
                getFragmentManager().beginTransaction()
                        .add(R.id.golfcourse_detail_container, fragment)
                        .commit();
            }
        }
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        SiteConst.setLocale(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu listMenu) {
        this.listMenu = listMenu;
        listMenu.clear();
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main, listMenu);

        // Favorite and note buttons are hidden with no current word, for subtitle rows, words
        // without uid, and the -1967 uid.
        if (SiteConst.getCurrentWord() != null && !SiteConst.getCurrentWord().isSubTitleRow() && SiteConst.getCurrentWord().getUid() != null
                && SiteConst.getCurrentWord().getUid().longValue() != SiteConst.TRANSLATE_BUTTON_ROW_UID) {
            if (!SiteConst.getCurrentWord().isSubTitleRow() && SiteConst.getCurrentWord().getUid() != null
                    && SiteConst.getCurrentWord().getUid().longValue() != SiteConst.TRANSLATE_BUTTON_ROW_UID
                    && SiteConst.statDaoHelper.favoriteDao.isFavorite(SiteConst.getCurrentWord().getWordOriginal(), SiteSharedStorage.getLanguageDirection())) {
                this.listMenu.findItem(R.id.favoriteButton).setIcon(getResources().getDrawable(R.drawable.staractive));
            }
            if (SiteConst.statDaoHelper.favoriteDao.hasNote(SiteConst.getCurrentWord().getWordOriginal(), SiteSharedStorage.getLanguageDirection())){
                this.listMenu.findItem(R.id.noteButton).setIcon(getResources().getDrawable(R.drawable.noteactive));
            }
            if (SiteConst.getCurrentWord().isSubTitleRow()){
                listMenu.findItem(R.id.speechIt).setVisible(false);
            }
        }
        else {
            this.listMenu.findItem(R.id.favoriteButton).setVisible(false);
            this.listMenu.findItem(R.id.noteButton).setVisible(false);
        }
        // Runs after the menu items are set up; the flag is cleared before the alert opens, so
        // later menu builds skip it until setForChangingMode is called again.
        if (CHAGNE_FONT_SIZE_MODE) {
            CHAGNE_FONT_SIZE_MODE = false;
            Alerts.setTranslateFonrSize(fragment);
        }

        return super.onCreateOptionsMenu(listMenu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Language for the favorite, note and speech actions: the current word's own lang12 when
        // present, else the shared language direction. Example: a word with lang12 of 1 uses 1
        // whatever the stored direction is.
        int langPos = 0;
        if(null != SiteConst.getCurrentWord().getLang12()){
            langPos = SiteConst.getCurrentWord().getLang12();
        }else{
            langPos = SiteSharedStorage.getLanguageDirection();
        }

        switch (item.getItemId()) {
            case android.R.id.home:
                goHome();
                return true;
            case R.id.favoriteButton:
                // Toggles favorite state: a non-favorite gets the active star and is inserted, and
                // a favorite gets the inactive star and is removed.
                MenuItem menuItem = this.listMenu.findItem(R.id.favoriteButton);
                // The state check, insert and remove all use langPos.
                if (!SiteConst.statDaoHelper.favoriteDao.isFavorite(SiteConst.getCurrentWord().getWordOriginal(), langPos)) {
                    menuItem.setIcon(getResources().getDrawable(R.drawable.staractive));
                    SiteConst.statDaoHelper.favoriteDao.insertFavorite(langPos, SiteConst.getCurrentWord().getWordOriginal());
                }
                else{
                    menuItem.setIcon(getResources().getDrawable(R.drawable.starunactive));
                    SiteConst.statDaoHelper.favoriteDao.removeSingleFavorite(langPos, SiteConst.getCurrentWord().getWordOriginal());
                }
                return true;
            case R.id.noteButton:
                (new NoteDialogHelper(this)).execute();
                return true;
            case R.id.speechIt:
                // Prefers the speech-specific form of the word and falls back to the original
                // spelling when it is null.
                String word =  SiteConst.getCurrentWord().getWordOriginalToSpeech();
                if (word == null) {
                    word = SiteConst.getCurrentWord().getWordOriginal();
                }
                // If either speaker is missing, this tap only initializes speech and nothing is
                // spoken.
                if (SiteConst.speaker1 == null || SiteConst.speaker2 == null) {
                    SiteConst.initSpeech();
                }
                else {
                    SpeechHelper.speechText(word, this, langPos);
                }

                return true;
            default:
                // Other items are not handled here, so the method returns false for them.
                return false;

        }
    }

    /**
     * Returns to the main list; FLAG_ACTIVITY_CLEAR_TOP reuses it if it is already in the back
     * stack and closes the activities above it.
     */
    protected void goHome() {
        Intent intent = new Intent(this, ListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onResume(){
        // Any exception from the parent onResume is caught and its message logged as an analytics
        // event instead of propagating.
        try {
            super.onResume();
        }catch (Exception e) {
            FireBaseAnalitic.logEvent("on_resume_DetailActivity_error", e.getMessage());
        }
    }

    private void setMenuHelpPage() {
        // Loads the bundled menu help page from the app assets into the help web view.
        setContentView(R.layout.help);
        mWebView = findViewById(R.id.help);
        mWebView.loadUrl("file:///android_asset/data/help/menu-help.htm");
    }

    /**
     * Arms the one-shot font-size alert for the next options menu build of any instance, since the
     * flag is static.
     */
    public static void setForChangingMode() {
        CHAGNE_FONT_SIZE_MODE = true;
    }

}
