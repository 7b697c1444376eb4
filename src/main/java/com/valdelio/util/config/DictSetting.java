/*
 * Holds the settings of one dictionary: its name, version, database paths, the two languages with
 * their codes, locales and voice locales, type, size figures and a list of CSS pairs. Most fields
 * have only getters, so in this class only name, dictType and the two online language codes can be
 * changed after construction. Every other field stays null or zero unless written by other means.
 */
package com.valdelio.util.config;

import java.util.List;

public class DictSetting {

    private String dictName;
    private String dictVersion;
    private String databasePath1, databasePathPing1;
    private String lang1, lang2, language1, language2, langCodeOnline1, langCodeOnline2;
    private String locale1, locale2, localeVoice1, localeVoice2;
    private String name, dictType, onlineType, marketPlace;
    /**
     * Boxed, so it is null rather than 0 when no value was given.
     */
    private Integer dictNameMaxNumber;
    /**
     * Each entry is a first/second string pair; with no setter here, the list stays null unless
     * filled by other means.
     */
    private List<Pair> cssPairs;
    private int dictSize, dictSizeUnzip;

    public String getDatabasePath1() {
        return databasePath1;
    }

    public String getDictName() {
        return dictName;
    }

    public Integer getDictNameMaxNumber() {
        return dictNameMaxNumber;
    }

    public String getDictVersion() {
        return dictVersion;
    }

    public String getLang1() {
        return lang1;
    }

    public String getLang2() {
        return lang2;
    }

    public String getLocale1() {
        return locale1;
    }

    public String getLocale2() {
        return locale2;
    }

    public String getName() {
        return name;
    }

    public String getLocaleVoice2() {
        return localeVoice2;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getDictType() {
        return dictType;
    }

    public void setDictType(String dictType) {
        this.dictType = dictType;
    }

    public List<Pair> getCssPairs() {
        return cssPairs;
    }

    public String getOnlineType() {
        return onlineType;
    }

    public String getLanguage2() {
        return language2;
    }

    public String getLanguage1() {
        return language1;
    }

    public String getLocaleVoice1() {
        return localeVoice1;
    }

    /**
     * Returns dictSize unchanged, the same value the String variant below divides down.
     */
    public int getDictSizeAppropriated() {
        return dictSize;
    }

    /**
     * Two integer divisions by 1024 give whole mebibytes rounded down. For example, 5,500,000
     * becomes 5, and any size under 1,048,576 becomes "0".
     */
    public String getDictSizeAppropriatedString() {
        return Integer.toString(dictSize / 1024 / 1024);
    }

    public int getDictSizeUnzipAppropriated() {
        return dictSizeUnzip;
    }

    public String getLangCodeOnline1() {
        return langCodeOnline1;
    }

    public void setLangCodeOnline1(String langCodeOnline1) {
        this.langCodeOnline1 = langCodeOnline1;
    }

    public String getLangCodeOnline2() {
        return langCodeOnline2;
    }

    public void setLangCodeOnline2(String langCodeOnline2) {
        this.langCodeOnline2 = langCodeOnline2;
    }

    /**
     * Non-static inner class, so a Pair can only be created through an enclosing DictSetting
     * instance. Each one holds a single first/second string pair of the cssPairs list.
     */
    public class Pair{

        private String first;
        private String second;

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }
    }


}
