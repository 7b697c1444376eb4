/*
 * Turns a typed search string into a HoundSearchResult of DictWordHelper entries, and builds
 * similar results from visitor statistics, history and favorites. A search normalizes the input
 * and splits it into at most six words. It then picks one of three dictionary lookups based on the
 * word count and on leading or trailing spaces. The candidates are narrowed word by word, nulled
 * entries are dropped, and matched fragments are marked for highlighting. If nothing matches, one
 * retry runs as if the input began with a space. daoService must be set through setDaoService
 * before getWords or the dict_word lookups run; statistics, history and favorites come from
 * SiteConst.statDaoHelper.
 */
package com.valdelio.service;

import com.valdelio.dao.HoundDao;
import com.valdelio.model.DictDescriptorModel;
import com.valdelio.model.DictWordModel;
import com.valdelio.model.HistoryModel;
import com.valdelio.model.StatModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.service.helper.HoundSearchResult;
import com.valdelio.util.Formater;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WordHoundService {
    /**
     * Caps the rows a one-word search returns, and also bounds the row range read for short
     * prefixes when that shortening applies.
     */
    private static final int MAX_ROWS_FOR_PHRASES = 200;
    /**
     * Words after the sixth are dropped by prepareWordsAccordingMaxLength before any lookup.
     */
    public static final int MAX_WORDS_IN_PHRASE = 6;
    /**
     * Stays null until setDaoService is called; every SQL or DAO search in this class goes through
     * it.
     */
    private HoundDao daoService;


    public HoundSearchResult getWords(String word) {
        // The public entry always allows one forced retry and starts with no prior result object.
        return getWords(word, true, null);
    }


    public HoundSearchResult getTop100() {
// 0. Читаем топ100 по статистике
        StatModel[] statModels = SiteConst.statDaoHelper.visitorDao.getTop100();
        // Callers get null rather than an empty result when there are no statistics.
        if (statModels == null || statModels.length == 0) return null;

        List<String> wordsToSearch = new ArrayList<String>();
        for (StatModel statModel : statModels) {
            wordsToSearch.add(statModel.getWord());
        }

// 4. Возвращаем результат
        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>(wordsToSearch.size());
        for (StatModel statModel : statModels) {
            // Entries are built straight from the statistics with no dictionary lookup, so a
            // counter of 42 is shown as " - 42" even for words absent from dict_word.
            DictWordHelper oneWord = new DictWordHelper();
            oneWord.setWordOriginal(statModel.getWord());
            oneWord.setShowExternal(" - " + statModel.getCounter());
            oneWord.setHelperType(DictWordHelper.HELPER_TIPE.stat);
            oneWord.setLang12(statModel.getLang12());
            listResult.add(oneWord);
        }
        HoundSearchResult houndSearchResult = new HoundSearchResult();
        houndSearchResult.setWords(listResult);
        return houndSearchResult;

    }

    @Deprecated
    public HoundSearchResult getTop100Old() {
// 0. Читаем топ100 по статистике
        StatModel[] statModels = SiteConst.statDaoHelper.visitorDao.getTop100();
        if (statModels == null || statModels.length == 0) return null;

        List<String> wordsToSearch = new ArrayList<String>();
        for (StatModel statModel : statModels) {
            wordsToSearch.add(statModel.getWord());
        }

// 1. Ищем максимально точное соответствие с любым словом
        HashMap<String, DictWordHelper> searchResult = getWordHelperMapByWordList(wordsToSearch);
// 2. Сортируем в той последовательности которая была по статистике
        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>(wordsToSearch.size());
        for (StatModel statModel : statModels) {
            // A stat word with no exact row in dict_word is skipped, so this list can be shorter
            // than statModels; iterating statModels keeps the statistics order that the map loses.
            DictWordHelper oneWord = searchResult.get(statModel.getWord());
            if (oneWord != null) {
                oneWord.setWordOriginal(oneWord.getWordOriginal());
                oneWord.setShowExternal(" - " + statModel.getCounter());
                oneWord.setHelperType(DictWordHelper.HELPER_TIPE.stat);
                listResult.add(oneWord);
            }
        }
// 3. Возвращаем результат
        HoundSearchResult houndSearchResult = new HoundSearchResult();
        houndSearchResult.setWords(listResult);
        return houndSearchResult;

    }


    public HoundSearchResult getHistory() {
        List<HistoryModel> historyWords = SiteConst.statDaoHelper.historyDao.getHistory();
        if (historyWords == null || historyWords.size() == 0) return null;

        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>(historyWords.size());
        for (HistoryModel historyModel : historyWords) {
            DictWordHelper oneWord = new DictWordHelper();
            oneWord.setWordOriginal(historyModel.getWord());
            // The visible suffix is the display date, while the raw date is stored separately in
            // setDateHistory.
            oneWord.setShowExternal(" - " + historyModel.getShowDate());
            oneWord.setHelperType(DictWordHelper.HELPER_TIPE.history);
            oneWord.setDateHistory(historyModel.getDate());
            // The language is derived from the stored dictionary type through LvUtils.getLang.
            oneWord.setLang12(LvUtils.getLang(historyModel.getDictType()));
            listResult.add(oneWord);
        }
        HoundSearchResult houndSearchResult = new HoundSearchResult();
        houndSearchResult.setWords(listResult);
        return houndSearchResult;
    }

    public HoundSearchResult getFavorites() {
        List<HistoryModel> favoritesWords = SiteConst.statDaoHelper.favoriteDao.getFavorites();
        if (favoritesWords == null || favoritesWords.size() == 0) return null;

        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>(favoritesWords.size());
        for (HistoryModel historyModel : favoritesWords) {
            DictWordHelper oneWord = new DictWordHelper();
            oneWord.setWordOriginal(historyModel.getWord());
            oneWord.setShowExternal(" - " + historyModel.getShowDate());
            // Built like history entries; only the helper type marks them as favorites.
            oneWord.setHelperType(DictWordHelper.HELPER_TIPE.favorite);
            oneWord.setDateHistory(historyModel.getDate());
            oneWord.setLang12(LvUtils.getLang(historyModel.getDictType()));
            listResult.add(oneWord);
        }
        HoundSearchResult houndSearchResult = new HoundSearchResult();
        houndSearchResult.setWords(listResult);
        return houndSearchResult;
    }

    @Deprecated
    public HoundSearchResult getFavoritesOld() {
        List<HistoryModel> favoritesWords = SiteConst.statDaoHelper.favoriteDao.getFavorites();
        if (favoritesWords == null || favoritesWords.size() == 0) return null;

        List<String> wordsToSearch = new ArrayList<String>();
        for (HistoryModel favoritesModel : favoritesWords) {
            wordsToSearch.add(favoritesModel.getWord());
        }
// 1. Ищем максимально точное соответствие с любым словом
        HashMap<String, DictWordHelper> searchResult = getWordHelperMapByWordList(wordsToSearch);

// 2. Сортируем в той последовательности которая была в истории
        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>(wordsToSearch.size());
        for (HistoryModel favoritesModel : favoritesWords) {
            // Words with no exact dict_word row are dropped, and the favorites order is restored
            // by iterating favoritesWords.
            DictWordHelper oneWord = searchResult.get(favoritesModel.getWord());
            if (oneWord != null) {
                oneWord.setWordOriginal(oneWord.getWordOriginal());
                oneWord.setShowExternal(" - " + favoritesModel.getShowDate());
                oneWord.setHelperType(DictWordHelper.HELPER_TIPE.history);
                oneWord.setDateHistory(favoritesModel.getDate());
                listResult.add(oneWord);
            }
        }
// 3. Возвращаем результат
        HoundSearchResult houndSearchResult = new HoundSearchResult();
        houndSearchResult.setWords(listResult);
        return houndSearchResult;
    }


    /**
     * Runs one parameterised exact-match query on dict_word and returns the first row, or null
     * when the DAO returns null.
     */
    public DictWordHelper getWordHelperMapByWord(String word) {
        StringBuilder sqlQuery = new StringBuilder(
                "SELECT uid, word, wordSearch, wtype" +
                        " FROM dict_word" +
                        " WHERE word = ?");
        String[] params = {word};

        List<DictWordHelper> searchResult = daoService.runQuery(sqlQuery.toString(), params);

        if (searchResult != null)
            return searchResult.get(0);
        return null;
    }

    /**
     * Returns a map from original word to helper, fetching rows in batches of at most 999
     * placeholders per query; 2500 words run three queries of 999, 999 and 502 parameters.
     */
    private HashMap<String, DictWordHelper> getWordHelperMapByWordList(List<String> words) {
        List<DictWordHelper> searchResult = new ArrayList<DictWordHelper>();
        int i = 0;
        int size = words.size();
        // the words are queried in batches of at most 999 parameters
        do {
            // Keeps commas only between placeholders, giving "in (?,?,?)".
            boolean first = true;
            StringBuilder sqlQueryFC = new StringBuilder(
                    "SELECT uid, word, wordSearch, wtype" +
                            " FROM dict_word" +
                            " WHERE word in (");
            List<String> queryParams = new ArrayList<String>();
            // i lives outside the do-while, so each batch resumes where the previous one stopped
            // while counter restarts at zero per batch.
            for (int counter = 0; i < size && counter < 999; counter++) {
                if (!first) sqlQueryFC.append(",");
                else first = false;
                sqlQueryFC.append("?");
                queryParams.add(words.get(i));
                i++;
            }
            sqlQueryFC.append(")");
            String[] params = queryParams.toArray(new String[queryParams.size()]);
            List<DictWordHelper> tmpResult = daoService.runQuery(sqlQueryFC.toString(), params);
            if (tmpResult != null) searchResult.addAll(tmpResult);
        } while (i != size);

        HashMap<String,DictWordHelper> result = new HashMap<String, DictWordHelper>();
        // Rows are keyed by getWordOriginal, so a later row with the same original word replaces
        // an earlier one.
        for(DictWordHelper dictWordHelper: searchResult) result.put(dictWordHelper.getWordOriginal(), dictWordHelper);

        return result;
    }

    /**
     * houndSearchResult carries the forceSearchUsed flag into the retry; force controls whether a
     * retry is still allowed.
     */
    private HoundSearchResult getWords(String startWord, boolean force, HoundSearchResult houndSearchResult) {
        // The keyword "top100", with any case and surrounding spaces, returns the statistics list
        // instead of a search.
        if ("top100".equalsIgnoreCase(startWord.trim())) return getTop100();
        String word = prepareSearchString(startWord);
        if (word == null) return null;
        String[] words = prepareWordsAccordingMaxLength(word);
        boolean moreThenOneWord = (words.length > 1);
        // Space flags come from the raw startWord, not the normalized word, so the spaces the user
        // typed choose the search mode; startWord is non-empty here because prepareSearchString
        // returned non-null.
        boolean wordWithSpaceAtTheEnd = (startWord.charAt(startWord.length() - 1) == ' ');
        boolean wordWithSpaceInFrontSimple = (startWord.charAt(0) == ' ');
        boolean wordWithSpaceInFront = wordWithSpaceInFrontSimple;
        // A string longer than two characters that ends in two spaces is treated like one with a
        // leading space, so "ab  " goes to the smart search.
        if (!wordWithSpaceInFrontSimple && startWord.length() > 2 && startWord.endsWith("  ")) {
            wordWithSpaceInFront = true;
        }

        List<DictWordHelper> searchResult;

// 1. Находим список слов подходящих по первому слову
// 1.1. поиск БЕЗ пробелов
        if (!wordWithSpaceInFront && !moreThenOneWord) {   //  а) разложено на 1 слово
            // With a trailing space only phrases are kept and loadAll is false; without one,
            // loadAll is true.
            searchResult = getWordForOneWordSearch(words[0], wordWithSpaceAtTheEnd, !wordWithSpaceAtTheEnd);
        } else // 1.2. поиск по нескольким словам
        if (!wordWithSpaceInFront && moreThenOneWord) {   //  а) разложено на 1++ слов
            // Several words with no leading space are searched in the dictionary chosen from the
            // first word.
            searchResult = getWordForOnePlusWordSearch(words);
        } else {// 1.3. поиск с одним пробелом в начале
            // A leading space, real or implied, selects the search that passes no dictionary
            // descriptor.
            searchResult = getWordForOnePlusWordSmartSearch(words);
        }
        if (searchResult == null || searchResult.size() == 0) {
            if (!wordWithSpaceInFront && force) {
                houndSearchResult = new HoundSearchResult();
                houndSearchResult.setForceSearchUsed(true);
                // The added space makes wordWithSpaceInFront true inside the recursive call, so it
                // goes to the smart search, and force false stops any further retry.
                return getWords(" " + startWord, false, houndSearchResult);
            }
            return null;
        }
// 2. Разбиваем все найденные слова у которых больше 1 слова
// 2.1 Все слова с 1 нулевым словом - точки разрыва при просмотре
        for (String word1 : words) filterUnmatchedWords(searchResult, word1, false);
// 2.2 Убираем все null элементы и цвечиваем
        List<DictWordHelper> listResult = new ArrayList<DictWordHelper>();
        // filterUnmatchedWords nulls entries instead of removing them, so the nulls are dropped
        // here.
        for (DictWordHelper dictWordHelper : searchResult) {
            if (dictWordHelper == null) continue;
            listResult.add(dictWordHelper);
        }
        if (listResult != null && listResult.size() > 0) {
            colorWords(listResult, words);
        }
// 4. Возвращаем результат
        if (houndSearchResult == null) houndSearchResult = new HoundSearchResult();
        // The statistics lookup runs only when the shared-storage flag for showing visitors is on.
        if(SiteSharedStorage.getShowVisitors()) SiteConst.statDaoHelper.visitorDao.getStatByWords(listResult);
        houndSearchResult.setWords(listResult);
        return houndSearchResult;
    }


    /**
     * Words are applied in query order across every helper, because setColorItem continues
     * searching after each helper's last marked block.
     */
    public void colorWords(List<DictWordHelper> listResult, String[] words) {
        if (words == null) return;
        for (String word : words) {
            for (DictWordHelper dictWordHelper : listResult) setColorItem(dictWordHelper, word);
        }
    }

    /**
     * фильтрует элементы списка на совпадение со словом
     *
     * @param wordsList      список слов подходящих под первое слово
     * @param word           слово под которое происходит фильтрация
     * @param oneWordPerLine нужно ли заходить дальше первого слова если оно не подходит
     */
    private void filterUnmatchedWords(List<DictWordHelper> wordsList, String word, boolean oneWordPerLine) {
        // Only the first letterCount characters of each candidate word are compared, which makes
        // this a prefix match.
        int letterCount = word.length();
        for (int i = 0; i < wordsList.size(); i++) {
            DictWordHelper dictWordHelper = wordsList.get(i);
            if (dictWordHelper == null) continue;
            String[] currentWordList = dictWordHelper.getWordListArray();
            // Helpers with no words can never match and are nulled out.
            if (currentWordList.length == 0) {
                wordsList.set(i, null);
                continue;
            }
            boolean result = false;
            String currentWord;
            // With oneWordPerLine set, the loop bound is 1, so no index above 0 is examined.
            int counter = (oneWordPerLine) ? 1 : currentWordList.length;
            // Starting after the last matched position forces query words to match candidate words
            // in order.
            for (int j = dictWordHelper.getLastWordNumber() + 1; j < counter; j++) {
                currentWord = currentWordList[j];
                if (Formater.isStringEmpty(currentWord)) continue;
                // A candidate word shorter than the query word cannot contain it as a prefix.
                if (currentWord.length() < letterCount) continue;
                if (currentWord.substring(0, letterCount).equalsIgnoreCase(word)) {
                    result = true;
                    // Recording the position lets the next query word continue after this one.
                    dictWordHelper.setLastWordNumber(j);
                    break;
                }
            }
            if (!result) {
                // Setting null rather than removing keeps indexes stable while the loop runs.
                wordsList.set(i, null);
                continue;
            }
        }
    }

    /**
     * Cuts each word to its first three characters, so "house" becomes "hou" while "to" stays
     * "to"; the DAO receives both the full and the cut words.
     */
    private String[] fitWordsForSearch(String[] words) {
        String[] wordsFit = new String[words.length];
        int i = 0;
        for (String w : words) {
            String wFit = w;
            if (w.length() > 3) wFit = w.substring(0, 3);
            wordsFit[i++] = wFit;
        }
        return wordsFit;
    }

    private List<DictWordHelper> getWordForOnePlusWordSearch(String[] words) {
// 1. Определяем словарь
        DictDescriptorModel dictDescriptorModel = SiteConst.getDescriptor(words[0]);
        if (dictDescriptorModel == null) return null;
// 2. вытаскиваем данные из БД
        String[] wordsFit = fitWordsForSearch(words);
        return daoService.getWordsBasedOnWordArray(words, wordsFit, dictDescriptorModel);
    }

    private List<DictWordHelper> getWordForOnePlusWordSmartSearch(String[] words) {
// 1. словарь не определяем
// 2. вытаскиваем данные из БД
        String[] wordsFit = fitWordsForSearch(words);
        // Same fetch as the multi-word search, but with a null descriptor instead of one chosen
        // from the first word.
        return daoService.getWordsBasedOnWordArray(words, wordsFit, null);
    }

    /**
     * Reads candidate rows for one word from DataCacheService within the dictionary section's
     * word-number range and returns at most MAX_ROWS_FOR_PHRASES of them.
     */
    private List<DictWordHelper> getWordForOneWordSearch(String word, boolean wordWithSpaceAtTheEnd, boolean loadAll) {
        if (Formater.isStringEmpty(word)) return null;
// 1. Определяем словарь
        DictDescriptorModel dictDescriptorModel = SiteConst.getDescriptor(word);
        if (dictDescriptorModel == null) return null;
// 2. вытаскиваем данные из БД
        List<DictWordHelper> result = new ArrayList<DictWordHelper>();
// 2.1 проверяем нужно ли тянуть по всему разделу или только по части

        long endWordNumber = dictDescriptorModel.getEndWordNumber();
        // The range is shortened only when there is no trailing space, the word has at most three
        // characters, the section holds more than 200 rows and loadAll is false; a section
        // starting at 1000 then ends at 1200.
        if (!wordWithSpaceAtTheEnd && word.length() <= 3 && dictDescriptorModel.getCounter() > MAX_ROWS_FOR_PHRASES && !loadAll) {
            endWordNumber = dictDescriptorModel.getStartWordNumber() + MAX_ROWS_FOR_PHRASES;
        }
        List<DictWordModel> rowResultList = DataCacheService.initWordByRange(word,
                dictDescriptorModel.getStartWordNumber(),
                endWordNumber,
                loadAll
        );
        if (rowResultList == null) return result;
        int counter = 0;
        // Words longer than three characters must prefix the trimmed search form; shorter ones
        // rely on the rows initWordByRange returned.
        boolean useLengthFilter = (word.length() > 3);
        for (DictWordModel dictWordModel : rowResultList) {
            if (useLengthFilter && !dictWordModel.getWordSearchTrim().startsWith(word)) continue;
            // A trailing space in the query keeps only rows whose type is a phrase.
            if (wordWithSpaceAtTheEnd && dictWordModel.getType() != DictWordModel.TYPE_PHRASE) continue;
            result.add(dictWordModel.getClone());

            counter++;
            // The count covers only accepted rows, so skipped rows do not use up the 200-row
            // limit.
            if (counter >= MAX_ROWS_FOR_PHRASES) break;
        }

        return result;
    }


    /**
     * Returns true when any entry has more than three characters.
     */
    private boolean hasLongWord(String[] wordsFit) {
        for (String w : wordsFit) {
            if (3 < w.length()) return true;
        }
        return false;
    }

    /**
     * Returns null for null input, for blank input, or when LvUtils removes every character;
     * otherwise returns the trimmed string with double spaces removed.
     */
    public String prepareSearchString(String word) {
        if (word == null) return null;
        word = word.trim();  // 1. обрезаю пробелы с обоих сторон
        if (word.length() == 0) return null;   // 2. проверка на ноль длинну строки
        word = LvUtils.getWordWithoutSimilarCharsForSearch(word);
        if (word.length() == 0) return null;
        word = Formater.deleteDoublespases(word);
        return word;
    }


    /**
     * Input with eight words keeps only the first six; double spaces are removed again so split
     * does not yield empty entries.
     */
    public String[] prepareWordsAccordingMaxLength(String word) {
        word = Formater.deleteDoublespases(word);
        String[] words = word.split(" ");
        if (words.length > MAX_WORDS_IN_PHRASE) {
            String[] newWords = new String[MAX_WORDS_IN_PHRASE];
            for (int i = 0; i < MAX_WORDS_IN_PHRASE; i++) {
                newWords[i] = words[i];
            }
            return newWords;
        }
        return words;
    }

    /**
     * Marks where word occurs in the helper's search form, searching only after the previous block
     * so repeated calls mark successive words.
     */
    private void setColorItem(DictWordHelper dictWordHelper, String word) {
        int startChar;
        int endChar;
        int length = word.length();
        String wordSearch = dictWordHelper.getWordSearch();
        DictWordHelper.SelectBlock lastBlock = dictWordHelper.getLastBlock();
        boolean firstBlock = (lastBlock == null);
        int searchFrom = firstBlock ? -1 : lastBlock.getEndCharNumber();
        // the first highlighted word may sit at the very start of the phrase
        if (firstBlock && wordSearch.charAt(0) != ' ' && wordSearch.startsWith(word)) {
            dictWordHelper.addSelectedBlock(0, length);
            return;
        }
        // A fromIndex of -1 searches from the start; for "a big cat" and "big", " big" is found at
        // 1, giving a block from 2 to 5, and a following "ca" is then found from 5.
        int spaceIndex = wordSearch.indexOf(" " + word, searchFrom);
        // A word that cannot be found adds no block and leaves earlier blocks as they are.
        if (spaceIndex == -1) return;
        startChar = spaceIndex + 1;
        endChar = startChar + length;
        dictWordHelper.addSelectedBlock(startChar, endChar);
    }

    /**
     * Must be called before getWords or either dict_word lookup, which use this DAO.
     */
    public void setDaoService(HoundDao daoService) {
        this.daoService = daoService;
    }

}
