/*
 * Holds the dictionary app's shared static state and the helpers around it: the current activity,
 * the loaded dictionary configuration, the word database helper and its WordHoundService, a word
 * cache, a navigation stack of words, and two speech engines. Most getters read configSettings or
 * currentContext directly, so setConfigSettings must run and currentContext must be assigned
 * before they are called. openWordDb picks between online and offline mode from SiteSharedStorage.
 * In offline mode it checks for the dictionary file or files and, through initDbConnector,
 * replaces the HoundDao and the service bound to it. Several values (APP_NAME, TABLET, TWO_DB_APP,
 * WORD_CACHE) are computed on first use and then kept.
 */
package com.valdelio.util;

import ad.lv.en.it.R;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.valdelio.dao.DbInitDao;
import com.valdelio.dao.HoundDao;
import com.valdelio.dao.StatDao;
import com.valdelio.dao.UtilDao;
import com.valdelio.model.DictDescriptorModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.ListActivity;
import com.valdelio.service.WordHoundService;
import com.valdelio.util.config.DictSetting;
import com.valdelio.util.config.DictSettings;
import com.valdelio.util.config.DictSettingsOnlineSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class SiteConst {
    /**
     * Created only by getWordCache; getFromWordChacheBbyUid and putToWordCache read the field
     * without creating it, so getWordCache must have been called first.
     */
    private static HashMap<Long, DictWordHelper> WORD_CACHE; //<rowId, WORD_CACHE>
    /**
     * Looked up by getDescriptor with keys of at most MAX_DESCRIPTOR_LENGTH characters; while it
     * is unset, every lookup yields null.
     */
    public static HashMap<String, DictDescriptorModel> WORD_DESCR_MAP; /// put here search word without descriptor

    public static String APP_ID;
    private static String APP_NAME;
    public static final int INTERNET_CONNECTION_TYPE_MOBILE = 1;
    public static final int INTERNET_CONNECTION_TYPE_WIFI = 2;
    public static final int WORD_SIZE_1= 1;
    public static final int WORD_SIZE_2 = 2;
    public static final int WORD_SIZE_3 = 3;
    /**
     * The concatenation yields the string "t-3-85_m", because WORD_SIZE_3 is 3.
     */
    public static final String SEARCH_STRING_FOR_TRANSLATION_SCREEN_FORN_SIZE = "t-"+WORD_SIZE_3+"-85_m";
    public static final String PREFIX_FOR_TRANSLATE_COPY_LINK = "copy-";
    public static final String PREFIX_FOR_TRANSLATE_SPEECH_LINK = "speech-";
    public static final String PREFIX_FOR_TRANSLATE_SPEECH_PHRASE_LINK = "phrase-speech-";
    public static final String PREFIX_FOR_TRANSLATE_BACK_LINK = "back-";
    public static final String PURE_WORD_SEPARATOR = " ";
    public static final int MAX_WORDS_IN_PHRASE = 6;
    public static final int MAX_SCREEN_LINES = 200;
    public static final long TRANSLATE_BUTTON_ROW_UID = -1967L;
    /**
     * Used as the Context for resources, system services, DAO construction and orientation
     * requests, so it must be set before any of those methods run.
     */
    public static ListActivity currentContext;
    /**
     * Replaced by initDbConnector with a new instance bound to each newly opened HoundDao.
     */
    public static WordHoundService wordHoundService = new WordHoundService();
    public static AudioManager audioManager;
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Guards init so its body runs at most once per process.
     */
    private static boolean inited = false;
    /**
     * Set by openWordDb and initDbConnector and read through isWorkingDbIsReady.
     */
    private static boolean workingDbReady = false;
    /**
     * Built at most once each by initSpeech, for language 1 and language 2 of the current
     * dictionary.
     */
    public static Speaker speaker1;
    public static Speaker speaker2;
    public static Locale CURRENT_LOCALE = Locale.CANADA;
    /**
     * Word history used by push, pop, peek and empty; pop and peek return null on an empty stack
     * instead of throwing.
     */
    private static final Stack<DictWordHelper> STACK = new Stack<>();
    public static Typeface DEFAULT_FONT;
    public static final int MAX_DESCRIPTOR_LENGTH = 3;
    public static String PLATFORM = "android";
    /**
     * checkLanguage searches these two alphabets; the Cyrillic one includes ё.
     */
    private static final String ABC_LAT = "abcdefghijklmnopqrstuvwxyz";
    private static final String ABC_CYR = "абвгдеёжзийклмнопрстуфхцчшщъыьэюя";
    private static Map<String, String> ONE_LETTER_TBL_NAMES;
    /**
     * Stays null until isTablet runs with a non-null currentContext.
     */
    private static Boolean TABLET;
    private static DictSettings configSettings;
    /**
     * Set to the first online source each time setConfigSettings runs.
     */
    private static DictSettingsOnlineSource currentServer;
    private static final String DICT_VERSION_PREFIX = "dictVersion";
    /**
     * These mode values are stored through SiteSharedStorage.setMode and compared against
     * getDictionaryMode.
     */
    private static final int DICTIONARY_MODE_ONLINE = 1;
    private static final int DICTIONARY_MODE_OFFLINE = 2;
    private static Boolean TWO_DB_APP;
    private static DictWordHelper currentWord;
    public static DictWordHelper EMPTY_HELPER = new DictWordHelper();
    public static HoundDao dataBaseHelper;
    public static StatDao statDaoHelper;
    public static MainActivityInterface listActivity;

    static {
        // Runs once at class load, so the shared EMPTY_HELPER carries this last word number before
        // any code can read it.
        EMPTY_HELPER.setLastWordNumber(-1967);
    }

    /**
     * Reads the app name resource on the first call only, which needs currentContext; later calls
     * return the cached string.
     */
    public static String getAppName() {
        if (SiteConst.APP_NAME == null){
            SiteConst.APP_NAME = SiteConst.currentContext.getResources().getString(R.string.app_name);
        }
        return SiteConst.APP_NAME;
    }
    /**
     * The flag is set before the work, so a second call returns immediately even if the first one
     * threw partway through opening the stats database.
     */
    public static void init() {
        if (SiteConst.inited) {
            return;
        }
        SiteConst.inited = true;
        SiteConst.statDaoHelper = new StatDao(SiteConst.currentContext, UtilDao.getDbStatName());
        SiteConst.statDaoHelper.openDataBase();
        SiteConst.mFirebaseAnalytics = FirebaseAnalytics.getInstance(SiteConst.currentContext);
    }

    /**
     * Does nothing until a current dictionary and a configuration exist. A speaker that already
     * exists is kept with the locale it was built with. If speaker2 throws, speaker1 stays set and
     * a later call retries only the missing one, because any exception is swallowed.
     */
    public static void initSpeech() {
        if (SiteSharedStorage.get_CURRENT_DICT() == null || SiteConst.configSettings == null){
            return;
        }
        try {
            if (SiteConst.speaker1 == null) {
                SiteConst.speaker1 = new Speaker(SiteSharedStorage.getTtsLocale(1), getLanguage1());
            }
            if (SiteConst.speaker2 == null) {
                SiteConst.speaker2 = new Speaker(SiteSharedStorage.getTtsLocale(2), getLanguage2());
            }
        } catch (Exception ex){
        }
    }

    /**
     * This getter and the five after it all resolve the current dictionary through
     * configSettings.getDict, so each needs setConfigSettings to have run and a current dictionary
     * to be set.
     */
    public static String getLanguage1() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLanguage1();
    }

    public static String getLanguage2() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLanguage2();
    }

    public static String getLocale1() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLocale1();
    }

    public static String getLocale2() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLocale2();
    }

    public static String getLocaleVoice1() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLocaleVoice1();
    }

    public static String getLocaleVoice2() {
        return SiteConst.configSettings.getDict(SiteSharedStorage.get_CURRENT_DICT()).getLocaleVoice2();
    }

    /**
     * Dictionaries for which isBothLatDictionary is true need two files; others need one. On
     * success the matching database is also opened as a side effect.
     */
    public static boolean downloadedDictionaryExists() {
        if (isBothLatDictionary(SiteSharedStorage.get_CURRENT_DICT())){
            return areDownloadedDictionaryExists();
        }
        return  isDownloadedDictionaryExists();

    }

    public static boolean isDownloadedDictionaryExists(){
        return isDbFileExist(SiteSharedStorage.get_CURRENT_DICT());
    }

    /**
     * This check is not read-only: when the file exists it replaces dataBaseHelper with a
     * connector on that file before returning true.
     */
    private static boolean isDbFileExist(String dict_current_type){
        String dbName = UtilDao.getDbName(dict_current_type);
        File db = new File(dbName);
        if (!db.exists()) {
            return false;
        }
        initDbConnector(dict_current_type, dbName);
        return true;
    }

    public static boolean areDownloadedDictionaryExists(){
        return areDbFilesExist(SiteSharedStorage.get_CURRENT_DICT());
    }

    /**
     * Both direction files must exist. Direction 1 opens the first file and any other direction
     * value opens the second, so the open connector matches the stored direction.
     */
    private static boolean areDbFilesExist(String dict_current_type){
        String dbName1 = UtilDao.getDbName(dict_current_type, 1);
        String dbName2 = UtilDao.getDbName(dict_current_type, 2);
        File db1 = new File(dbName1);
        File db2 = new File(dbName2);
        if (db1.exists() && db2.exists()) {
            if (SiteSharedStorage.getLanguageDirection() == 1){
                initDbConnector(dict_current_type, dbName1);
            }else{
                initDbConnector(dict_current_type, dbName2);
            }
            return true;
        }
        return false;
    }

    public static boolean openWordDb() {
        return openWordDb(SiteSharedStorage.get_CURRENT_DICT());
    }

    /**
     * Checks run in this order: with neither mode active or a null dictionary, the mode settings
     * are cleared and false is returned. Online mode is ready without any database. Offline mode
     * reuses the current helper when its type matches, ignoring case, and otherwise opens the file
     * or files. Any exception, for example a null configuration inside the mode checks, gives
     * false.
     */
    public static boolean openWordDb(String dict_current_type) {
        try {
            // Reset first so every failing path leaves the flag false; only the ready branches and
            // initDbConnector set it back to true.
            workingDbReady = false;
            if (!isOnlineMode() && !isOfflineMode() || dict_current_type == null) {
                SiteSharedStorage.cleanUpModeSettings();
                return false;

            }
            if (isOnlineMode() && dict_current_type != null){
                workingDbReady = true;
                return true;
            }

            if (isOfflineMode() && dict_current_type != null) {
                // Reusing the open helper for the same dictionary avoids closing and reopening its
                // database on every call.
                if (dataBaseHelper != null && dataBaseHelper.getDictType().equalsIgnoreCase(dict_current_type)){
                    workingDbReady = true;
                    return true;
                }
                workingDbReady = false;
                if (isBothLatDictionary(dict_current_type)){
                    return areDbFilesExist(dict_current_type);
                }else{
                    return isDbFileExist(dict_current_type);
                }

            }
        } catch (Exception exc){
            return false;
        }
        return false;

    }

    private static void initDbConnector(String dict_current_type, String dbName) {
        // The helper it replaces is closed, so its database handle does not stay open.
        if (dataBaseHelper != null) {
            dataBaseHelper.close();
        }
        // The new helper is opened and its database handed to DbInitDao.loadData before a fresh
        // WordHoundService is bound to it. No service therefore keeps pointing at the helper
        // closed above.
        dataBaseHelper = new HoundDao(SiteConst.currentContext, dbName, dict_current_type);
        DbInitDao.loadData(dataBaseHelper.openDataBase());
        SiteConst.wordHoundService = new WordHoundService();
        SiteConst.wordHoundService.setDaoService(SiteConst.dataBaseHelper);
        SiteConst.workingDbReady = true;
    }

    /**
     * Returns a new list holding the same DictSetting objects, so adding to or removing from the
     * result leaves the configuration's list unchanged.
     */
    public static List<DictSetting> getAllDicts(){
        List<DictSetting> allDicts = new ArrayList<>();
        for(int i = 0; i < SiteConst.configSettings.getDictList().size(); i++ ) {
            allDicts.add(SiteConst.configSettings.getDictList().get(i));
        }
        return allDicts;

    }

    public static HashMap<Long, DictWordHelper> getWordCache() {
        if (SiteConst.WORD_CACHE ==null){
            SiteConst.WORD_CACHE = new HashMap<Long, DictWordHelper>();// ему разрешено очищаться
        }
        return SiteConst.WORD_CACHE;
    }
    /**
     * Empties the existing map rather than replacing it, so references obtained earlier from
     * getWordCache stay valid.
     */
    public static void wordCacheClean() {
        if (SiteConst.WORD_CACHE !=null){
            SiteConst.WORD_CACHE.clear();
        }
    }

    /**
     * Returns null when no cached word has that uid.
     */
    public static DictWordHelper getFromWordChacheBbyUid(int uid) {
        // keys are Long, so the uid must be widened before the lookup
        return SiteConst.WORD_CACHE.get((long) uid);
    }

    /**
     * Keyed by the word's uid, so a second word with the same uid replaces the first.
     */
    public static void putToWordCache(DictWordHelper word) {
        SiteConst.WORD_CACHE.put(word.getUid(),word);
    }

    public static void setWordDescrMap(HashMap<String, DictDescriptorModel>  m){
        SiteConst.WORD_DESCR_MAP = m;
    }

    public static DictDescriptorModel getDescriptor(String word) {
        // Descriptor keys are at most three characters long, so longer words are cut to their
        // first three, e.g. "hello" becomes "hel" and "ab" stays "ab". A null word throws here, before
        // the map is checked.
        if (word.length() > SiteConst.MAX_DESCRIPTOR_LENGTH){
            word = word.substring(0, SiteConst.MAX_DESCRIPTOR_LENGTH);
        }
        // Null is returned both when the map is unset and when no descriptor exists for the
        // shortened key.
        return SiteConst.WORD_DESCR_MAP==null? null: SiteConst.WORD_DESCR_MAP.get(word);
    }

    public static DictWordHelper pop() {
        if (STACK.empty()){
            return null;
        }
        return SiteConst.STACK.pop();
    }

    public static void push(DictWordHelper word) {
        SiteConst.STACK.push(word);
    }

    public static DictWordHelper peek() {
        if (SiteConst.STACK.empty()){
            return null;
        }
        return SiteConst.STACK.peek();
    }

    public static boolean empty() {
        return SiteConst.STACK.empty();
    }
    /**
     * Falls back to DictWordHelper.MOCK_HELPER when no word has been set, so callers need not test
     * for null.
     */
    public static DictWordHelper getCurrentWord() {
        if (SiteConst.currentWord == null){
            return DictWordHelper.MOCK_HELPER;
        }
        return SiteConst.currentWord;
    }

    public static void setCurrentWord(DictWordHelper word) {
        SiteConst.currentWord = word;
    }

    public static void cleanStack() {
        SiteConst.STACK.clear();
    }

    /**
     * Scans every network the system reports and returns true when one whose type name is WIFI or
     * MOBILE, compared ignoring case, is connected; other types are ignored.
     */
    public static boolean isInternetConnection () {
        ConnectivityManager cm =
                (ConnectivityManager)SiteConst.currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    return true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    return true;
        }
        return false;
    }

    /**
     * Type 0 yields the localized noInternet resource string; the two connected cases use fixed
     * English labels.
     */
    public static String haveNetworkConnection () {
        String connectionLabel = currentContext.getResources().getString(R.string.noInternet);
        int connectedType = getInternetConnectType();
        if (connectedType == 0){
            return  connectionLabel;
        }else if (connectedType == INTERNET_CONNECTION_TYPE_WIFI){
            connectionLabel = "Internet: WiFi";
        }else{
            connectionLabel = "Internet: Mobile";
        }
        return connectionLabel;
    }

    /**
     * WiFi wins over mobile: the loop stops at the first connected WiFi network but only records a
     * connected mobile one and keeps scanning. For example, with both connected the result is 2;
     * with only mobile it is 1; with neither it is 0.
     */
    public static int getInternetConnectType(){
        boolean have_WIFI = false;
        boolean have_MOBILE = false;

        ConnectivityManager connectivityManager =(ConnectivityManager) SiteConst.currentContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getType() == ConnectivityManager.TYPE_WIFI){
                if (ni.isConnected()) {
                    have_WIFI = true;
                    break;
                }
            } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (ni.isConnected()){
                    have_MOBILE = true;
                }
            }
        }

        if (have_WIFI){
            return SiteConst.INTERNET_CONNECTION_TYPE_WIFI;

        }else if (have_MOBILE){
            return SiteConst.INTERNET_CONNECTION_TYPE_MOBILE;

        }
        return 0;
    }

    /**
     * Leaves the locale unchanged when no language has been selected in storage.
     */
    public static void setLocale(Activity activityContext) {
        String languageToLoad = SiteSharedStorage.getSelectedLanguage();
        if (languageToLoad != null) {
            setLocale(languageToLoad, activityContext);
        }
    }

    public static void setLocale(String language) {
        setLocale(language, SiteConst.currentContext);
    }

    /**
     * Changes both the JVM default locale and the activity's resource configuration, so later
     * string lookups and default-locale formatting use the new language.
     */
    public static void setLocale(String language, Activity activityContext) {
        SiteConst.CURRENT_LOCALE = new Locale(language);
        Locale.setDefault(SiteConst.CURRENT_LOCALE);
        Configuration config = new Configuration();
        config.locale = SiteConst.CURRENT_LOCALE;
        activityContext.getResources().updateConfiguration(
                config, activityContext.getResources().getDisplayMetrics());
    }

    /**
     * Computed once, and only after currentContext is set; until then it returns false without
     * caching. Both large and xlarge screen sizes count as tablet. The first computation also
     * locks phones to portrait and switches PLATFORM to "androidTablet" on tablets.
     */
    public static boolean isTablet () {
        if (SiteConst.TABLET == null && SiteConst.currentContext!=null){
            SiteConst.TABLET = (SiteConst.currentContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            if (!SiteConst.TABLET){
                SiteConst.currentContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                SiteConst.PLATFORM = "androidTablet";
            }
        }
        return  SiteConst.TABLET == null ? false: SiteConst.TABLET;
    }

    /**
     * Lowercases the word and checks whether any Latin letter and any Cyrillic letter occurs. It
     * returns 1 for Cyrillic only, 2 for Latin only, and 0 for both or neither. For example, "дом"
     * gives 1, "House" gives 2, "дом house" gives 0 and "123" gives 0.
     */
    public static int checkLanguage(String word){
        word = word.toLowerCase();
        boolean hasLatin = false;
        for(int i = 0; i < ABC_LAT.length(); i++){
            char c = ABC_LAT.charAt(i);
            if (word.indexOf(c)>-1){
                hasLatin = true;
                break;
            }
        }
        boolean hasCyrillic = false;
        for(int i = 0; i < ABC_CYR.length(); i++){
            char c = ABC_CYR.charAt(i);
            if (word.indexOf(c)>-1){
                hasCyrillic = true;
                break;
            }
        }

        if (!hasLatin && hasCyrillic){
            return 1;
        }
        if (hasLatin && !hasCyrillic){
            return 2;
        }
        return 0;
    }

    public static void setONE_LETTER_TBL_NAMES(Map<String, String> ONE_LETTER_TBL_NAMES) {
        SiteConst.ONE_LETTER_TBL_NAMES = ONE_LETTER_TBL_NAMES;
    }
    /**
     * Returns null for a null letter or an unset or empty table map; otherwise it does a plain map
     * lookup.
     */
    public static String getOneLetterTableByLetter(String letter) {
          if (letter == null || SiteConst.ONE_LETTER_TBL_NAMES ==null || SiteConst.ONE_LETTER_TBL_NAMES.size() == 0){
              return null;
          }
        return SiteConst.ONE_LETTER_TBL_NAMES.get(letter);
    }

    /**
     * Tries three choices in turn: the entry whose type matches the current dictionary ignoring
     * case, the only entry when the list has one, then the "plru" entry. Otherwise it returns
     * null, which the getAppNameForRequest methods would dereference.
     */
    public static DictSetting getDictSettings() {
        for (DictSetting dd : SiteConst.configSettings.getDictList()){
            if (dd.getDictType().equalsIgnoreCase(SiteSharedStorage.get_CURRENT_DICT())){
                return dd;
            }
        }
        if (SiteConst.configSettings.getDictList().size() == 1){
            return SiteConst.configSettings.getDictList().get(0);
        }
        // set standard
        for (DictSetting dd : SiteConst.configSettings.getDictList()){
            if (dd.getDictType().equalsIgnoreCase("plru")){
                return dd;
            }
        }
        return null; // no config found for the current dict
    }

    public static DictSettings getRootConfig() {
        return SiteConst.configSettings;
    }

    /**
     * The field is assigned before getRootConfig is read below. The online source list must hold
     * at least one entry for the current server to be chosen. A single-dictionary configuration
     * also makes that dictionary current, and any alert message is forwarded to storage.
     */
    public static void setConfigSettings(DictSettings configSettings) {
        SiteConst.configSettings = configSettings;
        SiteConst.setCurrentServer(SiteConst.configSettings.getOnline().getSource().get(0));
        if (getRootConfig().getDictList().size() == 1){
            SiteSharedStorage.set_CURRENT_DICT(getRootConfig().getDictList().get(0).getDictType());
        }
        if (SiteConst.configSettings.getAlertMessage() != null){
            SiteSharedStorage.addDeveloperTeamAlert(SiteConst.configSettings.getAlertMessage());
        }
    }

    public static void setModeOffline() {
        SiteSharedStorage.setMode(DICTIONARY_MODE_OFFLINE);
    }

    public static void setModeOnline() {
        SiteSharedStorage.setMode(DICTIONARY_MODE_ONLINE);
    }

    /**
     * With online access disabled in the configuration this is always true, whatever mode is
     * stored, and isOnlineMode is always false.
     */
    public static boolean isOfflineMode() {
        if (!getRootConfig().getOnline().isEnabled()){
            return true;
        }
        return SiteConst.DICTIONARY_MODE_OFFLINE == SiteSharedStorage.getDictionaryMode();
    }

    public static boolean isOnlineMode() {
        if (!getRootConfig().getOnline().isEnabled()){
            return false;
        }
        return SiteConst.DICTIONARY_MODE_ONLINE == SiteSharedStorage.getDictionaryMode();
    }

    /**
     * Always true when online access is disabled, since isOfflineMode then returns true.
     */
    public static boolean isModeSet() {
        return SiteConst.isOfflineMode() || SiteConst.isOnlineMode();
    }

    /**
     * Returns "unknown" when the package manager cannot find this app's own package.
     */
    public static String getApplicationVersion() {
        try {
            PackageInfo pInfo = currentContext.getPackageManager().getPackageInfo(SiteConst.currentContext.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "unknown";
    }

    public static boolean isWorkingDbIsReady() {
        return SiteConst.workingDbReady;
    }
    public static void setWorkingDbIsReady(boolean workingDbReady) {
        SiteConst.workingDbReady = workingDbReady;
    }

    public static DictSettingsOnlineSource getCurrentServer() {
        return currentServer;
    }

    /**
     * True as soon as one configured online source reports itself down; the scan stops there.
     */
    public static boolean hasServersInDown() {
        boolean hasDown = false;
        for (DictSettingsOnlineSource server : SiteConst.getRootConfig().getOnline().getSource()){
            if (server.isDown()){
                hasDown = true;
                break;
            }
        }
        return hasDown;
    }

    public static void setCurrentServer(DictSettingsOnlineSource currentServer) {
        SiteConst.currentServer = currentServer;
    }

    /**
     * Joins the prefix and the current dictionary with an underscore, for example
     * "dictVersion_enit" for dictionary "enit".
     */
    public static String get_DICT_VERSION(){
        return SiteConst.DICT_VERSION_PREFIX + "_" + SiteSharedStorage.get_CURRENT_DICT();
    }

    /**
     * When the model already starts with the manufacturer, a case-sensitive test, only the model
     * is returned, capitalized. Otherwise, for example, manufacturer "acme" and model "X1" give
     * "Acme X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Computed once. It is true only when the app name equals "EnIt" ignoring case, and an
     * exception while reading the name, such as an unset context, caches false for the rest of the
     * run.
     */
    public static boolean is2DbApp(){
        if (TWO_DB_APP == null) {
            try {
                TWO_DB_APP = false;
                if ("EnIt".equalsIgnoreCase(getAppName())) {
                    TWO_DB_APP = true;
                }
            }catch (Exception ex){
                TWO_DB_APP = false;
            }
        }
        return TWO_DB_APP;
    }

    /**
     * Returns "" for null or empty input and upper-cases only the first character, leaving the
     * rest as given.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * True only for "enit" in any letter case; a null name gives false, because
     * equalsIgnoreCase(null) is false.
     */
    public static boolean isBothLatDictionary(String dict){
        if ("enit".equalsIgnoreCase(dict)){
            return true;
        }
        return false;
    }
    /**
     * In a two-database app, direction 1 selects the first online language code and any other
     * direction the second; every other app uses the dictionary's online type.
     */
    public static String getAppNameForRequest() {
        if (SiteConst.is2DbApp()){
            if (SiteSharedStorage.getLanguageDirection() == 1) {
                return SiteConst.getDictSettings().getLangCodeOnline1();
            }else{
                return SiteConst.getDictSettings().getLangCodeOnline2();
            }
        }
        return SiteConst.getDictSettings().getOnlineType();
    }

    /**
     * Same choice as above but with the direction passed in; a null direction falls through to the
     * online type even in a two-database app.
     */
    public static String getAppNameForRequest(Integer langDirection) {
        if (SiteConst.is2DbApp() && langDirection != null){
            if (langDirection == 1) {
                return SiteConst.getDictSettings().getLangCodeOnline1();
            }else{
                return SiteConst.getDictSettings().getLangCodeOnline2();
            }
        }
        return SiteConst.getDictSettings().getOnlineType();
    }

    /**
     * Puts the source language first, for example "L1 ⇒ L2" for direction 1 and "L2 ⇒ L1"
     * otherwise.
     */
    public static String getLanguageDirectionTitle() {
        if (SiteSharedStorage.getLanguageDirection() == 1) {
            return SiteConst.getLanguage1() + " ⇒ " + SiteConst.getLanguage2();
        }else{
            return SiteConst.getLanguage2() + " ⇒ " + SiteConst.getLanguage1();
        }
    }

    /**
     * After storage updates the direction, offline mode reopens the connector on the database file
     * for the direction now stored (1 selects file 1, any other value file 2), so the DAO and the
     * search service follow the new direction.
     */
    public static void setLanguageDirection() {
        SiteSharedStorage.setLanguageDirection();
        if (SiteConst.isOfflineMode()){
            String dbPath = SiteSharedStorage.getLanguageDirection() == 1 ? UtilDao.getDbName(SiteSharedStorage.get_CURRENT_DICT(), 1): UtilDao.getDbName(SiteSharedStorage.get_CURRENT_DICT(), 2) ;
            initDbConnector(SiteSharedStorage.get_CURRENT_DICT(), dbPath);
        }
    }

    private static TextView currentTextView;

    public static TextView getCurrentTextView() {
        return currentTextView;
    }

    public static void setCurrentTextView(TextView currentTextView) {
        SiteConst.currentTextView = currentTextView;
    }
}
