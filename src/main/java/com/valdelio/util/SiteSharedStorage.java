/*
 * Stores app settings and small pieces of state in the default SharedPreferences, and caches many
 * of them in static fields. Every accessor goes through getSharedStorage, which opens the
 * preferences lazily from SiteConst.currentContext, so that context must be set before the first
 * call. Most getters load a value once into a static field whose sentinel (null or -1) means "not
 * read yet". Setters commit the new value and update the same field, so a write made to the same
 * key by any other path is not seen by a getter that has already cached it. Some keys are built
 * per dictionary type or come from SiteConst, and a few setters also call into SiteConst, Alerts
 * or HTTP_CONFIG_READER.
 */
package com.valdelio.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.valdelio.service.HttpConfigReader;
import com.valdelio.util.config.VisitorMessageModel;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SiteSharedStorage {

    private static String LANGUAGE_DIRECTION_KEY = "LANGUAGE_DIRECTION_KEY";

    private static final String DETAILS_FONT_SIZE_KEY = "DETAILS_FONT_SIZE_KEY";
    public static final int DETAILS_FONT_SIZE = 0;
    /**
     * Holds the cached details font size. -1 means not loaded, so a stored size of exactly -1 is
     * read back as DETAILS_FONT_SIZE.
     */
    public static int DETAILS_FONT_SIZE_CURRENT = -1;

    private static final String SHOW_VISITS_KEY = "configShowVisitor";
    
    private static String USE_BING_KEY = "USE_BING_KEY";

    /**
     * Caches the install UUID after getUuid first loads or creates it.
     */
    private static String UID = null;

    private static final String[] SUPPORTED_LOCALES = {"de", "en", "es", "fr", "it", "pl", "ru"};

    private static final String CURRENT_DICTIONARY_KEY = "CURRENT_DICTIONARY";
    private static final String CURRENT_LANGUAGE_KEY = "lang";
    
    /**
     * Caches the selected UI language code. While it is non-null, selectLanguage returns true
     * without checking anything.
     */
    public static String LANG_LOCALE = null;
    
    private static String CURRENT_DICTIONARY = null;
    /**
     * Caches the preferences instance that getSharedStorage creates on its first call.
     */
    private static SharedPreferences SHAREDPREF_VALUE;
    private static String USE_GOOGLE_KEY = "USE_GOOGLE_KEY";
    
    private static final String UUID_KEY = "UUID";
    private static Boolean USE_GOOGLE = null;

    private static Boolean SHOW_VISITS = null;

    private static Boolean USE_BING = null;
    private static String  USE_SD_CARD = "USE_SD_CARD";
    private static String USE_SD_CARD_TEMP_STORAGE = "USE_SD_CARD_TEMP_STORAGE";

    private static final String FEEDBACK_MESSAGE = "FEEDBACK_MESSAGE";

    private static final String VIEWED_WORD_LIST = "VIEWED_WORD_LIST";

    /**
     * Shared reader instance. addFeedback restarts it after saving a message.
     */
    public  static final HttpConfigReader HTTP_CONFIG_READER = new HttpConfigReader();

    private static Integer DICTIONARY_MODE = null;

    private static final String DICTIONARY_MODE_CONST = "DICTIONARY_MODE";

    private static long TIME_DOWNLOADED = -1;

    private static final String DEVELOPER_TEAM_ALERT_KEY = "DEVELOPER_TEAM_ALERT_KEY";

    private static final String VOICE_SETTINGS_THE_FIRST_MESSAGE = "VOICE_SETTINGS_THE_FIRST_MESSAGE";

    private static final String USER_ACTION_RESPONSE_KEY_MESSAGE = "USER_ACTION_RESPONSE_KEY_MESSAGE";

    private static Boolean USE_YANDEX = null;
    private static String USE_YANDEX_KEY = "USE_YANDEX_KEY";

    private static Boolean DEVELOPER_TEAM_ALERT = null;

    private static Boolean USER_ACTION_RESPONSE = null;

    private static final String CONFIG_LOAD_COUNTER = "CONFIG_LOAD_COUNTER";

    private static final String CLEAR_SEARCH_STRING_WHEN_BACK = "CLEAR_SEARCH_STRING_WHEN_BACK";

    public static final int CLEAR_SEARCH_STRING_WHEN_BACK_YES = 1;
    public static final int CLEAR_SEARCH_STRING_WHEN_BACK_NO = 0;

    public static final int NOTE_POSITION_TOP = 1;
    public static final int NOTE_POSITION_BOTTOM = 0;

    private static final String NOTE_POSITION_KEY = "NOTE_POSITION_KEY";

    private static final String LOCALE_NAME_1 = "LOCALE_NAME_1";
    private static final String LOCALE_NAME_2 = "LOCALE_NAME_2";

    private static final String TTS_LOCALE_NAME_1 = "TTS_LOCALE_NAME_1";
    private static final String TTS_LOCALE_NAME_2 = "TTS_LOCALE_NAME_2";

    private static final String EMERGENCY_CLEAN = "EMERGENCY_CLEAN";

    public static final int LIST_FONT_SIZE = 0;
    public static int LIST_FONT_SIZE_CURRENT = -1;

    private static final String LIST_FONT_SIZE_KEY = "LIST_FONT_SIZE_KEY";

    /**
     * The stored key name differs from the constant name. emegencyCleanAllValues keeps this key.
     */
    private static final String TIME_LOADED = "timeDownloaded";

    private static final String TRANSLATION_BUTTON_POSITION_KEY = "TRANSLATION_BUTTON_POSITION_KEY";

    private static int TRANSLATION_BUTTON_POSITION = -1;

    private static final String TRANSLATION_IN_OFFLINE_MODE_KEY = "TRANSLATION_IN_OFFLINE_MODE_KEY";

    /**
     * Cached offline-translation policy. Any value below TRANSLATION_IN_OFFLINE_MODE_YES,
     * including the initial -1, means "reload from preferences".
     */
    public static int TRANSLATION_IN_OFFLINE_MODE = -1;

    public static int TRANSLATION_IN_OFFLINE_MODE_YES = 10;

    public static int TRANSLATION_IN_OFFLINE_MODE_NO = 20;

    public static int TRANSLATION_IN_OFFLINE_MODE_WIFI = 30;

    /**
     * Cached direction for setLanguageDirection. -1 means not loaded; otherwise 1 or 2, matching
     * getLanguageDirection.
     */
    private static int LANGUAGE_DIRECTION = -1;

    public static boolean useTranslation() {
        // Short-circuits on the first enabled engine. Each engine defaults to enabled, so this is
        // true on a fresh install.
        return useBing() || useGoogle() || useYandex();
    }

    public static void emegencyCleanAllValues() {

        //Очищаем все настройки, кроме времени загрузки и UUID

        if (getSharedStorage().getString(EMERGENCY_CLEAN, null) != null)
            return;

        // Runs only once, because the EMERGENCY_CLEAN marker is written at the end. Every other
        // key is removed; the two kept keys are matched case-insensitively.
        for (Map.Entry<String, ?> element : getSharedStorage().getAll().entrySet()) {

            if (!TIME_LOADED.equalsIgnoreCase(element.getKey())
                    &&
                    !UUID_KEY.equalsIgnoreCase(element.getKey())) {

                // Each key is removed and committed on its own editor, so an interruption can
                // leave only some keys removed. The marker is then absent, and the next call
                // repeats the pass.
                SharedPreferences.Editor editor = getSharedStorage().edit();
                editor.remove(element.getKey());
                editor.commit();
            }

        }

        // The marker is written after the loop, so the removal pass cannot delete it. Static
        // caches such as USE_BING are not reset here and keep their old values until reloaded.
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(EMERGENCY_CLEAN, "done");
        editor.commit();

    }

    public static SharedPreferences getSharedStorage() {
        if (null == SHAREDPREF_VALUE) {
            // SiteConst.currentContext must already be set. The instance is then reused for the
            // life of the class.
            SHAREDPREF_VALUE = PreferenceManager.getDefaultSharedPreferences(
                    SiteConst.currentContext);
        }
        return SHAREDPREF_VALUE;
    }

    public static String getSdCardPath(String dicType) {
        // Each dictionary type has its own key, e.g. dicType "EnDe" gives "USE_SD_CARD-EnDe".
        // Returns null when no path was saved.
        String key = USE_SD_CARD + "-" + dicType;
        return getSharedStorage().getString(key, null);
    }

    public static void resetUseSdCard(String dicType) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(USE_SD_CARD + "-" + dicType);
        editor.commit();
    }

    public static void setUseSdCard(String value, String dicType) {
        // Clears the old entry in its own commit before writing the new value.
        resetUseSdCard(dicType);
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(USE_SD_CARD + "-" + dicType, value);
        editor.commit();
    }
    
    public static void resetTempStorageForDownloading(String dicType) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(USE_SD_CARD_TEMP_STORAGE + "-" + dicType);
        editor.commit();
    }

    public static String getTempStorageForDownloading(String dicType) {
        String key =  USE_SD_CARD_TEMP_STORAGE + "-" + dicType;
        return getSharedStorage().getString(key, null);
    }

    /**
     * Uses the same per-dictionary key scheme as setUseSdCard, under the USE_SD_CARD_TEMP_STORAGE
     * prefix.
     */
    public static void setTempStorageForDownloading(String dicType, String txtKey){
        resetTempStorageForDownloading(dicType);
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(USE_SD_CARD_TEMP_STORAGE + "-" + dicType, txtKey);
        editor.commit();
    }

    public static boolean selectLanguage() {

        if (LANG_LOCALE == null) {

            // Takes the two language codes from the first four characters of the dictionary type,
            // e.g. "EnDe" gives "en" and "de". A type shorter than four characters makes substring
            // throw.
            String dictLang1 = SiteConst.getDictSettings().
                    getDictType().toLowerCase().substring(0, 2);
            String dictLang2 = SiteConst.getDictSettings().
                    getDictType().toLowerCase().substring(2, 4);

            // A saved language that matches neither dictionary language also prompts the user.
            LANG_LOCALE = getSharedStorage().getString(CURRENT_LANGUAGE_KEY, null);

            if (LANG_LOCALE == null) {
                Alerts.selectLanguage(SiteConst.currentContext,
                        dictLang1,
                        dictLang2);
                return false;
            } else if (dictLang1.equals(LANG_LOCALE)
                    || dictLang2.equals(LANG_LOCALE)) {
                // The match is re-saved and applied to the app locale before returning true.
                setLanguage(LANG_LOCALE);
                SiteConst.setLocale(LANG_LOCALE);
            } else {
                // LANG_LOCALE keeps the unmatched stored value here, so a later call skips this
                // check and returns true.
                Alerts.selectLanguage(SiteConst.currentContext,
                        dictLang1,
                        dictLang2);
                return false;
            }

        }

        return true;

    }

    public static String getSelectedLanguage() {
        // Unlike selectLanguage, this only loads the stored value. It returns null when no
        // language was ever saved.
        if (LANG_LOCALE == null)
            LANG_LOCALE = getSharedStorage().getString(CURRENT_LANGUAGE_KEY, null);

        return LANG_LOCALE;
    }

    public static int setDetailsFontSize(int set) {

        // A set of DETAILS_FONT_SIZE (0) resets the size to 0; any other value is a step added to
        // the stored size. E.g. stored 2 with set -1 gives 1.
        int size = getSharedStorage().getInt(DETAILS_FONT_SIZE_KEY, DETAILS_FONT_SIZE);

        if (set != DETAILS_FONT_SIZE)
            size += set;
        else
            size = DETAILS_FONT_SIZE;

        // Removes the key and commits, then puts the new size and commits again on the same
        // editor. The cache is refreshed so getDetailsFontSize skips the read.
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(DETAILS_FONT_SIZE_KEY);
        editor.commit();

        editor.putInt(DETAILS_FONT_SIZE_KEY, size);
        editor.commit();
        DETAILS_FONT_SIZE_CURRENT = size;

        return size;
    }

    public static int getDetailsFontSize() {
        if (DETAILS_FONT_SIZE_CURRENT == -1) {
            // Reads with -1 as default so an absent key can be told apart and replaced by
            // DETAILS_FONT_SIZE.
            DETAILS_FONT_SIZE_CURRENT = getSharedStorage().getInt(DETAILS_FONT_SIZE_KEY, -1);
            if (DETAILS_FONT_SIZE_CURRENT == -1)
                DETAILS_FONT_SIZE_CURRENT = DETAILS_FONT_SIZE;

        }
        return DETAILS_FONT_SIZE_CURRENT;
    }

    public static int setListFontSize(int size) {
        // Same rules as setDetailsFontSize: 0 resets, any other value is added. E.g. stored 0 with
        // size 2 gives 2.
        int setSize = getSharedStorage().getInt(LIST_FONT_SIZE_KEY, LIST_FONT_SIZE);
        if (size != LIST_FONT_SIZE)
            setSize += size;
        else
            setSize = LIST_FONT_SIZE;

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(LIST_FONT_SIZE_KEY);
        editor.commit();
        editor.putInt(LIST_FONT_SIZE_KEY, setSize);
        editor.commit();

        LIST_FONT_SIZE_CURRENT = setSize;

        return setSize;
    }

    public static int getListFontSize() {
        if (LIST_FONT_SIZE_CURRENT == -1) {
            // Reads with -1 as default so an absent key falls back to LIST_FONT_SIZE.
            LIST_FONT_SIZE_CURRENT = getSharedStorage().getInt(LIST_FONT_SIZE_KEY, -1);
            if (LIST_FONT_SIZE_CURRENT == -1)
                LIST_FONT_SIZE_CURRENT = LIST_FONT_SIZE;
        }
        return LIST_FONT_SIZE_CURRENT;
    }

    public static boolean getShowVisitors() {
        if (SHOW_VISITS == null) {
            // Defaults to true when nothing is stored.
            SHOW_VISITS = getSharedStorage().getBoolean(SHOW_VISITS_KEY, true);
        }
        return SHOW_VISITS;
    }

    public static int getTranslationButtonPosition() {

        if (TRANSLATION_BUTTON_POSITION == -1) {
            // Loaded once. The -1 default marks an absent key.
            TRANSLATION_BUTTON_POSITION = getSharedStorage().
                    getInt(TRANSLATION_BUTTON_POSITION_KEY, -1);

            // With nothing stored, the call below saves 200 and also overwrites the field, so the
            // first call returns 200, not 2.
            if (TRANSLATION_BUTTON_POSITION == -1) {
                TRANSLATION_BUTTON_POSITION = 2;
                setTranslationButtonPosition(200);
            }
        }

        return TRANSLATION_BUTTON_POSITION;

    }

    public static void setTranslationButtonPosition(int position) {

        // The cache is updated before the commits, so getTranslationButtonPosition returns the new
        // value even if the write fails.
        TRANSLATION_BUTTON_POSITION = position;

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(TRANSLATION_BUTTON_POSITION_KEY);
        editor.commit();
        editor.putInt(TRANSLATION_BUTTON_POSITION_KEY, position);
        editor.commit();
    }

    public static boolean allowedExternalTranslation() {

        // In online mode, external translation is always allowed, whatever the stored policy.
        if (SiteConst.isOnlineMode()) {
            return true;
        }

        //checking for wrong values
        if (TRANSLATION_IN_OFFLINE_MODE < TRANSLATION_IN_OFFLINE_MODE_YES) {
            // Loads the policy when the cache holds a sentinel. The default is
            // TRANSLATION_IN_OFFLINE_MODE_WIFI.
            TRANSLATION_IN_OFFLINE_MODE = getSharedStorage().
                    getInt(TRANSLATION_IN_OFFLINE_MODE_KEY, TRANSLATION_IN_OFFLINE_MODE_WIFI);
        }

        if (TRANSLATION_IN_OFFLINE_MODE == TRANSLATION_IN_OFFLINE_MODE_YES) {
            return true;
        } else if (TRANSLATION_IN_OFFLINE_MODE == TRANSLATION_IN_OFFLINE_MODE_NO) {
            return false;
        } else if (TRANSLATION_IN_OFFLINE_MODE == TRANSLATION_IN_OFFLINE_MODE_WIFI
                        && SiteConst.getInternetConnectType() == SiteConst.INTERNET_CONNECTION_TYPE_WIFI)
        {
            return true;
        }

        return false;

    }

    public static int getTranslationOfflineMode() {
        // Same lazy load as allowedExternalTranslation. With nothing stored it returns 30 (Wi-Fi).
        if (TRANSLATION_IN_OFFLINE_MODE < TRANSLATION_IN_OFFLINE_MODE_YES) {
            TRANSLATION_IN_OFFLINE_MODE = getSharedStorage().getInt(TRANSLATION_IN_OFFLINE_MODE_KEY, TRANSLATION_IN_OFFLINE_MODE_WIFI);
        }
        return TRANSLATION_IN_OFFLINE_MODE;
    }

    public static void setTranslationOfflineMode(int mode) {

        // Any int is accepted. A value below 10 acts as a sentinel and makes the getters reload
        // from preferences.
        TRANSLATION_IN_OFFLINE_MODE = mode;

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(TRANSLATION_IN_OFFLINE_MODE_KEY);
        editor.commit();
        editor.putInt(TRANSLATION_IN_OFFLINE_MODE_KEY, mode);
        editor.commit();
    }

    public static void setShowVisitors(boolean set) {

        // Each engine setter commits first and then updates its cache, which useTranslation reads
        // through the matching getter.
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putBoolean(SHOW_VISITS_KEY, set);
        editor.commit();
        SHOW_VISITS = set;
    }

    public static void setUseBing(boolean set) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putBoolean(USE_BING_KEY, set);
        editor.commit();
        USE_BING = set;
    }

    public static void setUseGoogle(boolean set) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putBoolean(USE_GOOGLE_KEY, set);
        editor.commit();
        USE_GOOGLE = set;
    }

    public static void setUseYandex(boolean set) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putBoolean(USE_YANDEX_KEY, set);
        editor.commit();
        USE_YANDEX = set;
    }
    
    public static boolean useBing() {
        if (USE_BING == null) {
            // Each engine defaults to enabled when its key is absent.
            USE_BING = getSharedStorage().getBoolean(USE_BING_KEY, true);
        }
        return USE_BING;
    }

    public static boolean useGoogle() {
        if (USE_GOOGLE == null) {
            USE_GOOGLE = getSharedStorage().getBoolean(USE_GOOGLE_KEY, true);
        }
        return USE_GOOGLE;
    }

    public static boolean useYandex() {
        if (USE_YANDEX == null) {
            USE_YANDEX = getSharedStorage().getBoolean(USE_YANDEX_KEY, true);
        }
        return USE_YANDEX;
    }

    public static long getTimeDownloaded() {

        if (TIME_DOWNLOADED == -1) {

            // On the first call with nothing stored, the current time is recorded and persisted.
            // This key survives emegencyCleanAllValues.
            TIME_DOWNLOADED = getSharedStorage().getLong(TIME_LOADED, -1);

            if (TIME_DOWNLOADED == -1) {
                TIME_DOWNLOADED = System.currentTimeMillis();
                SharedPreferences.Editor editor = getSharedStorage().edit();
                editor.putLong(TIME_LOADED, TIME_DOWNLOADED);
                editor.commit();
            }

        }
        return TIME_DOWNLOADED;
    }

    public static String getUuid() {

        if (null == UID) {
            // Generated once per install and then reused. emegencyCleanAllValues keeps this key
            // too.
            UID = getSharedStorage().getString(UUID_KEY, null);
            if (UID == null) {
                UID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = getSharedStorage().edit();
                editor.putString(UUID_KEY, UID);
                editor.commit();
            }
        }
        return UID;
    }

    public static void setDictionaryVersion() {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        // Both the key and the value come from SiteConst. The version is taken from the root
        // config entry for the current dictionary, so get_CURRENT_DICT must already return a known
        // name.
        editor.putString(SiteConst.get_DICT_VERSION(),
                SiteConst.getRootConfig().getDict(get_CURRENT_DICT()).getDictVersion());
        editor.commit();
    }

    public static String getDictionaryVersion() {

        // Returns "001" when no version is stored under the current key.
        return getSharedStorage().getString(SiteConst.get_DICT_VERSION(), "001");
    }

    static void resetOldVersionFromOneDictApplicationOnTheFirstStart() {

        String oldOneDictVersionkey = "dictVersion";

        // Copies the value stored under the legacy key "dictVersion" into the current version key.
        // When the legacy key is absent, "001" is written.
        String oldVersionOfOneDictDbValue = getSharedStorage().getString(oldOneDictVersionkey, "001");

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(SiteConst.get_DICT_VERSION(), oldVersionOfOneDictDbValue);
        editor.commit();
    }

    public static void setLanguage(String lang) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        // Only saves the value and the cache. Applying the locale is done by callers such as
        // selectLanguage.
        editor.putString(CURRENT_LANGUAGE_KEY, lang);
        editor.commit();
        LANG_LOCALE = lang;
    }

    public static String get_CURRENT_DICT() {
        if (CURRENT_DICTIONARY == null) {
            CURRENT_DICTIONARY = getSharedStorage().getString(CURRENT_DICTIONARY_KEY, null);
        }
        return CURRENT_DICTIONARY;
    }

    public static void set_CURRENT_DICT(String CURRENT_DICTIONARY) {
        // The cache is set before initSpeech runs, so anything initSpeech reads through
        // get_CURRENT_DICT already sees the new name.
        SiteSharedStorage.CURRENT_DICTIONARY = CURRENT_DICTIONARY;
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(CURRENT_DICTIONARY_KEY, SiteSharedStorage.CURRENT_DICTIONARY);
        editor.commit();
        SiteConst.initSpeech();
    }


    public static void countUp(String word) {

        // The set returned by getStringSet must not be modified, so a copy is built and the word
        // is added to the copy. Adding a word already present leaves the set unchanged, so it
        // holds distinct words only.
        Set<String> set = getSharedStorage().getStringSet(VIEWED_WORD_LIST, null);

        if (set == null) {
            set = new HashSet<>();
        } else {
            Set<String> setTmp = new HashSet<String>();
            setTmp.addAll(set);
            set = setTmp;
        }

        set.add(word);

        SharedPreferences.Editor editor = getSharedStorage().edit();
        // Removes and puts in one commit, so the stored set is replaced by the copy.
        editor.remove(VIEWED_WORD_LIST);
        editor.putStringSet(VIEWED_WORD_LIST, set);
        editor.commit();

    }

    public static void countReset() {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.remove(VIEWED_WORD_LIST);
        editor.commit();
    }

    public static Set<String> getViewedWords() {
        // Returns a new empty set when nothing is stored. Otherwise it returns the stored set
        // itself, which callers should not modify.
        return getSharedStorage().getStringSet(VIEWED_WORD_LIST, new HashSet<String>());
    }

    public static void addFeedback(String feedback) {

        // Appends to any stored text with " ^^^^ " between entries, e.g. "a" then "b" is stored as
        // "a ^^^^ b". A null or empty stored value means the new text is stored alone.
        String feedbackFromPref = getFeedback();
        String resultMessage = "";

        if (feedbackFromPref != null && feedbackFromPref.length() > 0) {
            resultMessage = feedbackFromPref + " ^^^^ " + feedback;
        } else {
            resultMessage = feedback;
        }

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putString(FEEDBACK_MESSAGE, resultMessage);
        editor.commit();

        // After saving, resets the reader's start time and then makes it read the config file.
        HTTP_CONFIG_READER.resetTimeStart();
        HTTP_CONFIG_READER.readConfigFile();

    }

    public static String getFeedback() {

        return getSharedStorage().getString(FEEDBACK_MESSAGE, null);

    }

    public static void cleanFeedback() {

        SharedPreferences.Editor editor = getSharedStorage().edit();
        // Putting null removes the key, so getFeedback returns null afterwards.
        editor.putString(FEEDBACK_MESSAGE, null);
        editor.commit();

    }

    static void setMode(int mode) {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putInt(DICTIONARY_MODE_CONST, mode);
        editor.commit();
        DICTIONARY_MODE = mode;
    }

    static int getDictionaryMode() {
        if (DICTIONARY_MODE == null) {
            // Defaults to 0 when nothing is stored.
            DICTIONARY_MODE = getSharedStorage().getInt(DICTIONARY_MODE_CONST, 0);
        }

        return DICTIONARY_MODE;
    }

    public static void cleanUpModeSettings() {
        SharedPreferences.Editor editor = getSharedStorage().edit();
        // Only the stored value becomes -1. A DICTIONARY_MODE already cached keeps being returned
        // by getDictionaryMode in this process.
        editor.putInt(DICTIONARY_MODE_CONST, -1);
        editor.commit();
    }

    public static void addDeveloperTeamAlert(VisitorMessageModel vm) {

        SharedPreferences.Editor editor = getSharedStorage().edit();

        // A null model clears the stored alert. Otherwise the model is saved as Gson JSON, and the
        // cached flag follows the result either way.
        if (vm == null) {
            editor.remove(DEVELOPER_TEAM_ALERT_KEY);
            editor.commit();
            DEVELOPER_TEAM_ALERT = false;
        } else {
            editor.putString(DEVELOPER_TEAM_ALERT_KEY,
                    new Gson().toJson(vm));
            editor.commit();
            DEVELOPER_TEAM_ALERT = true;
        }
    }

    public static boolean hasDeveloperAlert() {

        if (DEVELOPER_TEAM_ALERT == null) {
            // Computed once from the stored JSON, so a value that fails to parse counts as no
            // alert.
            DEVELOPER_TEAM_ALERT = getDeveloperTeamAlert() != null;
        }

        return DEVELOPER_TEAM_ALERT;
    }

    static VisitorMessageModel getDeveloperTeamAlert() {

        String json = getSharedStorage().getString(DEVELOPER_TEAM_ALERT_KEY, null);

        if (json == null) {
            return null;
        } else {
            try {
                // Any parse error is swallowed and reported as null.
                return new Gson().fromJson(json, VisitorMessageModel.class);
            } catch (Exception e) {
                return null;
            }

        }
    }

    /**
     * Stored as "<linkPersonUid>:<message>". A null message clears the entry. With a non-null message,
     * linkPersonUid must not be null.
     */
    public static void addDeveloperActionResponse(String message, Long linkPersonUid) {

        // E.g. message "ok" with linkPersonUid 42 is stored as "42:ok". The cached flag is updated
        // in both branches.
        SharedPreferences.Editor editor = getSharedStorage().edit();

        if (message == null) {
            editor.remove(USER_ACTION_RESPONSE_KEY_MESSAGE);
            editor.commit();
            USER_ACTION_RESPONSE = false;
        } else {

            editor.putString(USER_ACTION_RESPONSE_KEY_MESSAGE,
                    linkPersonUid.toString() + ":" + message
            );
            editor.commit();
            USER_ACTION_RESPONSE = true;
        }
    }

    public static boolean hasDeveloperActionResponse() {

        if (USER_ACTION_RESPONSE == null) {
            // Presence is checked once by reading the raw stored string. Later changes go through
            // addDeveloperActionResponse, which keeps the flag current.
            USER_ACTION_RESPONSE = getDeveloperActionResponse() != null;
        }

        return USER_ACTION_RESPONSE;
    }

    public static String getDeveloperActionResponse() {

        return getSharedStorage().getString(USER_ACTION_RESPONSE_KEY_MESSAGE, null);

    }

    public static void increaseConfigLoadCounter() {

        // Reads, adds one and writes back, starting from 0 when nothing is stored: the first call
        // stores 1.
        int newConfigLoadCounterValue = getSharedStorage().getInt(CONFIG_LOAD_COUNTER, 0);

        newConfigLoadCounterValue = newConfigLoadCounterValue + 1;

        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putInt(CONFIG_LOAD_COUNTER, newConfigLoadCounterValue);
        editor.commit();
    }

    public static int getConfigLoadCounter() {

        return getSharedStorage().getInt(CONFIG_LOAD_COUNTER, 0);

    }

    public static void setClearSearchStringWhenBack(boolean clearField) {

        SharedPreferences.Editor editor = getSharedStorage().edit();

        // Stores CLEAR_SEARCH_STRING_WHEN_BACK_YES (1) or CLEAR_SEARCH_STRING_WHEN_BACK_NO (0).
        // getClearSearchStringWhenBack returns -1 until this is first called.
        if (clearField) {
            editor.putInt(CLEAR_SEARCH_STRING_WHEN_BACK, CLEAR_SEARCH_STRING_WHEN_BACK_YES);
        } else {
            editor.putInt(CLEAR_SEARCH_STRING_WHEN_BACK, CLEAR_SEARCH_STRING_WHEN_BACK_NO);
        }

        editor.commit();

    }

    /**
     * True stores NOTE_POSITION_BOTTOM and false stores NOTE_POSITION_TOP.
     */
    public static void setNotePosition(boolean bottomNotePosition) {

        SharedPreferences.Editor editor = getSharedStorage().edit();

        if (bottomNotePosition) {
            editor.putInt(NOTE_POSITION_KEY, NOTE_POSITION_BOTTOM);
        } else {
            editor.putInt(NOTE_POSITION_KEY, NOTE_POSITION_TOP);
        }

        editor.commit();

    }

    public static int getClearSearchStringWhenBack() {
        // Returns -1 when never set, so callers must handle a third state besides 1 and 0.
        return getSharedStorage().getInt(CLEAR_SEARCH_STRING_WHEN_BACK, -1);
    }

    public static int getNotePos() {
        // Returns -1 until setNotePosition is first called, otherwise NOTE_POSITION_TOP or
        // NOTE_POSITION_BOTTOM.
        return getSharedStorage().getInt(NOTE_POSITION_KEY, -1);
    }

    public static String getTtsLocale(int lang) {

        String locale;

        // Only lang 1 selects the first slot; any other value, including 0, selects the second.
        if (lang == 1)
            locale = getSharedStorage().getString(TTS_LOCALE_NAME_1, null);
        else
            locale = getSharedStorage().getString(TTS_LOCALE_NAME_2, null);

        // Falls back to the matching SiteConst locale when no TTS locale is stored for that slot.
        if (locale == null)
            if (lang == 1)
                locale = SiteConst.getLocale1();
            else
                locale = SiteConst.getLocale2();

        return locale;

    }

    //1 - explicit
    //2 - inverted
    public static int getLanguageDirection() {
        // Reads preferences directly rather than the LANGUAGE_DIRECTION cache, and returns 1 when
        // nothing is stored.
        return getSharedStorage().getInt(LANGUAGE_DIRECTION_KEY, 1);
    }

    protected static void setLanguageDirection() {

        // Loads the current direction once, then flips it on every call.
        if (LANGUAGE_DIRECTION == -1) {
            LANGUAGE_DIRECTION = getLanguageDirection();
        }

        // Toggles 1 to 2. Any other value, including 2, becomes 1.
        if (LANGUAGE_DIRECTION == 1) {
            LANGUAGE_DIRECTION = 2;
        } else {
            LANGUAGE_DIRECTION = 1;
        }

        // Persists the flipped value, so getLanguageDirection returns it right away.
        SharedPreferences.Editor editor = getSharedStorage().edit();
        editor.putInt(LANGUAGE_DIRECTION_KEY, LANGUAGE_DIRECTION);
        editor.commit();
    }

}
