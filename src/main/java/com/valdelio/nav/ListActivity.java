/*
 * Sets up app-wide state, then runs a word-search list whose rows come either from a local word
 * service or from online lookups in the background. onCreate registers the activity in SiteConst
 * statics, reads the config, sets font, locale and orientation, and wires the list. If the word
 * database opens, it goes on to the offline dictionary checks and starts a background server
 * request. Each change in the search field refills both the adapter and searchResult, and clicks
 * index into searchResult.getWords() by position, so the two must stay in step. Rows with special
 * uids act as commands (options menu, voice input per language, language toggle), and the
 * recognised speech comes back as a new search string.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.valdelio.dao.UtilDao;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.MainSearchAdapter;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.service.helper.TranslationHelper;
import com.valdelio.service.online.search.OnlineCallerNetwork;
import com.valdelio.service.online.search.OnlineSearchHandler;
import com.valdelio.service.online.search.OnlineSearchWaiter;
import com.valdelio.util.Alerts;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

public class ListActivity extends ListActivityBase {

    /**
     * When true, onItemSelected puts the detail fragment into the container instead of starting
     * DetailActivity; being static, the flag is shared by every instance.
     */
    public static boolean mTwoPane;
    /**
     * Static so the ads SDK is initialised once per process, even when the activity is recreated.
     */
    public static boolean AD_MOD_STARTED = false;
    /**
     * Counts resumes across instances; it is only incremented on resumes that reach the
     * clear-search check in onResume.
     */
    private static int ON_RESUME_COUNTER = 0;
    /**
     * Matched in onActivityResult to recognise results from the speech recognizer.
     */
    private static final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Last text typed in the search field; the click handler passes it to getTranslation.
     */
    private String searchString;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        overridePendingTransition(R.anim.diagonaltranslate, R.anim.alpha);
        setContentView(R.layout.activity_golfcourse_list);
        // Static references are set before the SiteConst and SiteSharedStorage calls below, so
        // those calls can reach this activity.
        SiteConst.currentContext = this;
        SiteConst.listActivity = this;
        SiteConst.DEFAULT_FONT = Typeface.createFromAsset(getAssets(),
                "fonts/Verdana.ttf");
        SiteSharedStorage.HTTP_CONFIG_READER.readConfigFile();
        SiteConst.init();
        SiteConst.isTablet();
        SiteConst.initSpeech();
        SiteConst.setLocale(this);
        // Phones are locked to portrait; tablets keep free rotation.
        if (!SiteConst.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (!AD_MOD_STARTED) {
            AD_MOD_STARTED = true;
            MobileAds.initialize(getApplicationContext(), SiteConst.APP_ID);
        }
        listView = findViewById(R.id.listview);
        myAdapter = new MainSearchAdapter(this, new ArrayList<DictWordHelper>());
        listView.setAdapter(myAdapter);
        // Any non-idle scroll state, whether a touch scroll or a fling, hides the soft keyboard.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    LvUtils.hideKeyboard(ListActivity.this);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new ListClickHandler());

        // If the word database cannot be opened, the rest of setup is skipped: offline checks, API
        // client, server request and user logging. The mode alert appears only when selectLanguage
        // returns true.
        if (!SiteConst.openWordDb()) {
            if (SiteSharedStorage.selectLanguage()) {
                Alerts.selectMode();
            }
            return;
        }
        SiteSharedStorage.selectLanguage();

        // In offline mode with no ready working database, a download starts when none is stored,
        // otherwise the user picks one of the stored ones. With a ready database only the version
        // is checked.
        if (SiteConst.isOfflineMode()) {
            if (!SiteConst.isWorkingDbIsReady()) {

                UtilDao.getDownloadedDictionaries();
                if (UtilDao.getDownloadedDictionaries().size() == 0) {
                    UtilDao.downloadDictionary(false);
                } else {
                    Alerts.selectDownloadedDic(false, false);
                }
            } else {
                UtilDao.checkDictVersion();
            }
        }
        // A failure to build the client is swallowed so that onCreate still reaches initServer and
        // logUser.
        try {
            client = new GoogleApiClient.Builder(this).addApi(AppIndex.API)
                    .build();
        } catch (Exception e) {
        }
        initServer();
        logUser();
    }

    /**
     * Shows the selected {@link Golfcourse}, in the detail pane or in a separate activity.
     */
    @Override
    public void onItemSelected(Golfcourse id) {
        // The detail gets the item under the key "course"; the "dtls" back-stack entry lets Back
        // return from the detail to the list.
        if (mTwoPane) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("course", id);
            DetailFragment fragment = new DetailFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().addToBackStack("dtls")
                    .replace(R.id.golfcourse_detail_container, fragment)
                    .commit();
        } else {
            // In single-pane mode, simply start the detail activity for the selected item ID.
            Intent detailIntent = new Intent(this, DetailActivity.class);
            detailIntent.putExtra("course", id);
            startActivity(detailIntent);
        }
    }

    /**
     * Construct the {@link android.app.SearchableInfo} and activate the in-app search field.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is cleared before inflating so that repeated calls do not add the search item
        // twice.
        listMenu = menu;
        listMenu.clear();
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.search_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));
        // Shows the search field expanded instead of as an icon.
        searchView.setIconifiedByDefault(false);

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing is ignored until a mode is set and either the working database is ready
                // or online mode is on. Returning false leaves the list as it was.
                if (!SiteConst.isModeSet()
                        || !(SiteConst.isWorkingDbIsReady() || SiteConst.isOnlineMode())) {
                    return false;
                }
                searchString = newText;
                SiteConst.cleanStack();

                // Empty or blank input, such as "   " (trimmed length 0), bumps the caller
                // counter, empties the list and cache, and shows the stub screen.
                if (newText == null || newText.length() == 0 || newText.trim().length() == 0) {
                    OnlineCallerNetwork.increaseNextNumber();
                    myAdapter.clear();
                    resultCache.clear();
                    getStubScreen(false);
                    return true;
                }

                // Online mode hands the text to a background lookup; the list is not filled here.
                if (SiteConst.isOnlineMode()) {
                    onlineSearch(newText, true);
                    return true;
                }
                // Local lookup, whose result may be null. addTranslateButton gets the query
                // lowercased and trimmed, so " Casa " becomes "casa".
                searchResult = SiteConst.wordHoundService.getWords(newText);
                List<DictWordHelper> words = TranslationHelper.addTranslateButton(
                        searchResult == null ? null : searchResult.getWords(),
                        searchString.toLowerCase().trim());

                // The result's words are replaced by the list with the translate row, so a click
                // position maps to the same list the adapter shows.
                if (searchResult != null) {
                    if (words != null) {
                        searchResult.setWords(words);
                    }
                    myAdapter.clear();
                    myAdapter.addAll(searchResult.getWords());
                    listView.setSelection(0);
                } else {
                    myAdapter.clear();
                    if (words != null && words.size() > 0) {
                        searchResult = new HoundSearchResult();
                        searchResult.setWords(words);
                        myAdapter.addAll(words);
                    }
                }
                return true;

            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return true;
            }

        };
        searchView.setOnQueryTextListener(textChangeListener);
        // Stores the list height as it is when the menu is created.
        listViewHeight = listView.getHeight();

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Starts the network task on the shared thread pool, then a separate thread runs a waiter over
     * that same caller and a handler given the lowercased, trimmed text. Exceptions are swallowed,
     * so a failed start just leaves the list unchanged.
     */
    private void onlineSearch(final String textToSearch, final boolean statistic) {
        try {
            OnlineCallerNetwork caller = new OnlineCallerNetwork();
            caller.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, textToSearch);
            OnlineSearchHandler handler = new OnlineSearchHandler(caller,
                    textToSearch.toLowerCase().trim());
            OnlineSearchWaiter waiter = new OnlineSearchWaiter(caller, handler);
            new Thread(waiter).start();
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the list with the given words and reuses or creates searchResult to hold them. With
     * null, the list is left empty and searchResult is unchanged.
     */
    @Override
    public void setResult(List<DictWordHelper> words) {
        myAdapter.clear();
        if (words != null) {
            myAdapter.addAll(words);
            if (searchResult == null) {
                searchResult = new HoundSearchResult();
            }
            searchResult.setWords(words);
            listView.setSelection(0);
        }

    }

    @Override
    public void recallSearchWithAnotherLanguage() {

    }

    /**
     * lng 1 selects the first voice locale, any other value the second. A null locale, or a
     * first-time voice settings message being shown, returns without launching. Only one
     * recognition result is requested.
     */
    public void promptSpeechInput(int lng) {
        String locale = null;

        if (lng == 1) {
            locale = SiteConst.getLocaleVoice1();
        } else {
            locale = SiteConst.getLocaleVoice2();
        }
        if (locale == null) {
            return;
        }
        if (Alerts.showVoiceSettingsTheFirstMessage(this)) {
            return;
        }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        // If no activity can handle speech recognition, the failure is ignored and nothing
        // happens.
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (Exception e) {
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // The first recognised phrase becomes the search text. backFromVoiceInput is set
                // because Android calls onResume right after this, and that resume must not clear
                // the new text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    if (result.size() > 0) {
                        String text = result.get(0);
                        backFromVoiceInput = true;
                        resetSearchString(text);
                    }
                }
                break;
            }

        }
    }

    /**
     * If the stored size equals the LIST_FONT_SIZE marker, row 0's pixel text size is turned into
     * scaled units, for example 42 px at scaledDensity 3.0 stores 14. Otherwise the given size is
     * stored. Both paths then reset the search string to "" and then "a".
     */
    public void setTextSize(int size) {
        if (SiteSharedStorage.getListFontSize() == SiteSharedStorage.LIST_FONT_SIZE) {

            try {
                // Needs at least one item and a TextView row; otherwise the exception path stores
                // size 1.
                TextView currentText = (TextView) myAdapter.getView(0, null, null);
                int fontSize = (int) currentText.getTextSize();

                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager windowmanager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                android.view.Display display = windowmanager.getDefaultDisplay();
                display.getMetrics(metrics);
                // Guards the division; with zero density the pixel size is stored as is.
                if (metrics.scaledDensity != 0) {
                    SiteSharedStorage.setListFontSize((int) (fontSize / metrics.scaledDensity));
                } else {
                    SiteSharedStorage.setListFontSize(fontSize);
                }
            } catch (Exception e) {
                for (int i = 0; i < 50; i++) {
                    SiteSharedStorage.setListFontSize(1);
                }
            }
        } else {
            SiteSharedStorage.setListFontSize(size);
        }
        resetSearchString("");
        resetSearchString("a");
    }

    /**
     * Click handler: command rows trigger their action, and ordinary words become the current word
     * and load a translation.
     */
    public class ListClickHandler implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapter, View view, int position,
                                long id) {
            // Ignores clicks past the end of searchResult; for example, position 5 needs at least
            // 6 words.
            if (searchResult == null || searchResult.getWords() == null
                    || searchResult.getWords().size() < position + 1) {
                return;
            }
            DictWordHelper word = searchResult.getWords().get(position);
            // Subtitle rows, voice rows and the -400 row are commands. They act by uid and return
            // before any translation.
            if (word.isSubTitleRow() || word.isVoice()
                    || (word.getUid() != null && word.getUid() == -400L)) {
                // -100 opens the options menu. -1 starts voice input in language 1, switching
                // direction first when it is 2; -2 does the reverse.
                if (word.getUid().equals(-100L)) {
                    openOptionsMenu();
                } else if (word.getUid().equals(-1L)) {
                    if (SiteSharedStorage.getLanguageDirection() == 2) {
                        toggleLanguageFromVoice();
                    }
                    promptSpeechInput(1);
                } else if (word.getUid().equals(-2L)) {
                    if (SiteSharedStorage.getLanguageDirection() == 1) {
                        toggleLanguageFromVoice();
                    }
                    promptSpeechInput(2);
                } else if (word.getUid().equals(-300L)) {

                } else if (word.getUid().equals(-400L)) {
                    // The clicked row view is passed on so its title can be rewritten in place.
                    toggleLanguage((TextView) view, word);
                }
                return;
            }

            // An ordinary word becomes the current word; its counter is raised unless it is the
            // translate-button row.
            SiteConst.setCurrentWord(word);
            if (word.getUid() != null && word.getUid() != SiteConst.TRANSLATE_BUTTON_ROW_UID) {
                word.increaseCounter();
            }

            // The translation request uses the whole search string, not the clicked word's text.
            getTranslation(searchString);
            if (SiteSharedStorage.getShowVisitors()) {
                // visual effect on click
                myAdapter.writeTextRow((TextView) view, word);
            }
        }

        /**
         * Looks for the -400 row by list index; getChildAt counts only visible rows, so the index
         * is taken from the first visible one.
         */
        private void toggleLanguageFromVoice() {
            int i = 0;
            // If no -400 row exists, the language direction is left unchanged.
            for (DictWordHelper word : searchResult.getWords()) {
                if (word.getUid() != null && word.getUid() == -400L) {
                    toggleLanguage(
                            (TextView) listView.getChildAt(i - listView.getFirstVisiblePosition()),
                            word);
                    return;
                }
                i++;
            }
        }

        /**
         * Flips the language direction, renames the row to the new direction's title, and resets
         * the favorite and note state.
         */
        private void toggleLanguage(TextView view, DictWordHelper word) {
            SiteConst.setLanguageDirection();
            word.setWordOriginal(SiteConst.getLanguageDirectionTitle());
            myAdapter.writeTextRow(view, word);
            SiteConst.statDaoHelper.favoriteDao.resetFavorite();
            SiteConst.statDaoHelper.favoriteDao.resetNote();
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            SiteConst.currentContext = this;
            LvUtils.hideKeyboard(this);
            // A value of 1 clears the search on return, except when returning from voice input;
            // it runs before the clipboard check so copied text searched at once stays.
            if (!backFromVoiceInput
                    && SiteSharedStorage.getClearSearchStringWhenBack() == SiteSharedStorage.CLEAR_SEARCH_STRING_WHEN_BACK_YES) {
                resetSearchString();
            }
            // A pending developer alert takes precedence. Otherwise the resume shows either the
            // clear-search dialog or the clipboard check, never both.
            if (SiteSharedStorage.hasDeveloperAlert()) {
                Alerts.showDeveloperAlertMessage(this);
            } else {
                // The post-increment means the first qualifying resume sees 0, so the dialog can
                // appear from the fourth such resume on, and only while the stored choice is
                // negative.
                if ((ON_RESUME_COUNTER++) > 2
                        && (SiteConst.isOnlineMode() || SiteConst
                        .isOfflineMode())
                        && SiteSharedStorage.getClearSearchStringWhenBack() < 0) {
                    Alerts.clearSearchStringWhenBack(this);
                } else {
                    myClipboardManager.checkClipboard(this);
                }
            }

            getStubScreen(false);
            // Cleared here so that only the resume right after voice input skips the search reset.
            backFromVoiceInput = false;
        } catch (Exception e) {
            // Any failure during resume is logged as an analytics event with its message instead
            // of crashing.
            FireBaseAnalitic.logEvent("on_resume_listActivity_error",
                    e.getMessage());
        }
    }

    /**
     * Does nothing without a current server. Otherwise a background thread sends one request for
     * "a" by calling doInBackground directly, and reads the result without using it.
     */
    private void initServer() {
        if (SiteConst.getCurrentServer() == null) {
            return;

        }
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                OnlineCallerNetwork caller = new OnlineCallerNetwork(
                        SiteConst.getCurrentServer());
                caller.doInBackground("a");
                caller.getResult();

            }
        };
        new Thread(runnable).start();
    }

    @Override
    protected void onDestroy() {
        // Both static speakers are stopped, shut down and set to null. Exceptions are ignored so
        // that super.onDestroy always runs.
        try {
            if (SiteConst.speaker1 != null
                    && SiteConst.speaker1.getTextToSpeech() != null) {
                SiteConst.speaker1.getTextToSpeech().stop();
                SiteConst.speaker1.getTextToSpeech().shutdown();
                SiteConst.speaker1 = null;
            }
            if (SiteConst.speaker2 != null
                    && SiteConst.speaker2.getTextToSpeech() != null) {
                SiteConst.speaker2.getTextToSpeech().stop();
                SiteConst.speaker2.getTextToSpeech().shutdown();
                SiteConst.speaker2 = null;
            }

        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
