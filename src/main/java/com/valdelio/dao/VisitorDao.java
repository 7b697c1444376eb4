/*
 * Keeps per-word visit counts in the dict_word_visit table and mirrors them in STAT_MAP, a static
 * word-to-count cache shared by every instance. Reads go through getStatMap, which fills the cache
 * from the table on first use. Inserts and updates adjust the cache in place when it is loaded.
 * The delete methods set it to null instead, so the next read reloads it from the table. Rows are
 * matched by word and by dict, the language direction or type stored as a string.
 */
package com.valdelio.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdelio.model.StatModel;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.HashMap;
import java.util.List;

public class VisitorDao {
    private final SQLiteDatabase myDataBase;
    public VisitorDao(SQLiteDatabase dataBase) {
        myDataBase = dataBase;
    }
    /**
     * Writes the model's counter for the word under the current direction, e.g. direction 1 is
     * bound as "1". When loaded, the cache is raised by one from its old value rather than copied
     * from the model.
     */
    public void updateVisitor(StatModel model) {
        Object[] objs = new Object[3];
        objs[0] = model.getCounter();
        objs[1] = model.getWord();
        objs[2] = SiteSharedStorage.getLanguageDirection()+"";
        myDataBase.execSQL("update dict_word_visit set counter = ? where word = ? and dict = ?", objs);
        if (STAT_MAP != null) {
        	Integer counter = STAT_MAP.get(model.getWord());
        	counter++;
        	STAT_MAP.put(model.getWord(), counter);
        }
    }
    /**
     * Starts a word at count 1 under the current direction. A failing insert is swallowed, and the
     * cache entry is still set to 1.
     */
    public void insertVisitor(StatModel model) {
        Object[] objs = new Object[3];
        objs[0] = model.getWord();
        objs[1] = SiteSharedStorage.getLanguageDirection()+"";
        objs[2] = 1;
        try {
        	myDataBase.execSQL("insert into dict_word_visit (word, dict, counter) values(?, ?, ?)", objs);
        } catch (Exception e) {
        }
        if (STAT_MAP != null) {
        	STAT_MAP.put(model.getWord(), 1);
        }
    }
    // Moves a word's stat entry to the given dict when its stored dict is neither '1' nor '2'
    public void updateTopErrorIfDictTypeIsSetWrong(String word, String dict) {
    	Object[] objs = {dict, word};
    	try {
			myDataBase.execSQL("UPDATE dict_word_visit SET dict = ? WHERE word = ? AND dict <> '1' AND dict <> '2'", objs);
		} catch (Exception e) {
		}
    }
    /**
     * Returns every row, ordered by counter descending and then by word, or null when the table is
     * empty. The dict column maps "1" to lang12 1, "2" to 2 and anything else to -1. A row that
     * throws leaves its slot null at the end of the array.
     */
    public StatModel[] getTop100() {
        String[] stringArray = new String[0];
    	Cursor c = myDataBase.rawQuery("SELECT word, counter, dict FROM dict_word_visit ORDER BY counter DESC, word", stringArray);
        if (c.moveToFirst()) {
            StatModel[] models = new StatModel[c.getCount()];
            int i = 0;
            while (!c.isAfterLast()) {
            	try {
            		StatModel model = new StatModel();
					model.setWord(c.getString(0));
					model.setCounter(c.getInt(1));
					String dictType = c.getString(2);
					if ("1".equals(dictType) || "2".equals(dictType)) {
						if ("1".equals(dictType)) {
							model.setLang12(1);
						} else {
							model.setLang12(2);
						}
					} else {
						model.setLang12(-1);
					}						
					models[i] = model;
	            	i++;
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
                c.moveToNext();
            }
            c.close();
            return models;
        } 
        c.close();
        return null;
    }
    public void removeAll() {
    	myDataBase.execSQL("DELETE FROM dict_word_visit");
    	if (STAT_MAP != null) {
    		STAT_MAP = null;
    	}
    }

    /**
     * Word-to-count cache, keyed by word only, so equal words under different dicts share one
     * entry; null means not loaded.
     */
    public static HashMap<String, Integer> STAT_MAP;
	/**
	 * Counter is 0 when the word has no row, e.g. an unseen word gives a StatModel with counter 0.
	 */
	public StatModel getStatModelByWord(String wordSearch) {
		getStatMap();
		StatModel sm = new StatModel();
		Integer count = STAT_MAP.get(wordSearch);
		sm.setWord(wordSearch);
		sm.setCounter(count==null ? 0 : count);
		return sm;
	}
	/**
	 * Loads the cache at most once per invalidation; a row that throws is skipped and the rest
	 * still load.
	 */
	private void getStatMap() {
		if (STAT_MAP != null) {
			return;
		}
		String[] stringArray = new String[0];
		Cursor c = myDataBase.rawQuery("SELECT counter, word FROM dict_word_visit", stringArray);
		STAT_MAP = new HashMap<String, Integer>();
	    if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
            	try {
			    	Integer count = c.getInt(0);
			    	String word = c.getString(1);
			    	STAT_MAP.put(word, count);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
                c.moveToNext();
            }	    	
	    }
	    c.close();
	}
	/**
	 * Only words found in the cache get a counter; the others keep whatever counter they already
	 * had.
	 */
	public void getStatByWords(List<DictWordHelper> words) {
		if (words == null || words.size() == 0) return;
		getStatMap();
		for (DictWordHelper dictWord : words) {
			Integer count = STAT_MAP.get(dictWord.getWordOriginal());
			if (count != null) {
				dictWord.setCounter(count);
			}
		}
	}	
	public void removeListVisitors(List<DictWordHelper> dictWordHelpers) {
		for (DictWordHelper dictWordHelper : dictWordHelpers) {
			removeSingleVisitor(dictWordHelper.getLang12()+"", dictWordHelper.getWordOriginal());
		}
	}
	/**
	 * Deletes one row by dict and word and drops the whole cache. A lang12 of 2 is matched as dict
	 * "2".
	 */
	private void removeSingleVisitor(String lang12, String wordOriginal) {
		String[] stringArray = {lang12, wordOriginal};
		myDataBase.execSQL("DELETE FROM dict_word_visit WHERE dict = ? AND word = ?", stringArray);
    	if (STAT_MAP != null) {
    		STAT_MAP = null;
    	}
	}	
	public void removeSingle() {
		removeSingleVisitor(SiteConst.getDictSettings().getDictType(), SiteConst.getCurrentWord().getWordOriginalToSpeech());
	}
}
