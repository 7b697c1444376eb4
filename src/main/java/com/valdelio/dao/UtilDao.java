/*
 * Builds file paths for dictionary databases, the temporary download folder and the statistics
 * database, deletes a dictionary's files, checks external storage state and decides when a
 * dictionary download starts. It also caches which configured dictionaries are on disk and which
 * are not, behind a ready flag that removeDb and resetInfoAboutLoadedDicts clear so the next
 * request rescans. Dictionary paths follow the storage choice for the current dictionary read from
 * SiteSharedStorage.
 */
package com.valdelio.dao;

import android.content.pm.ActivityInfo;
import android.os.Environment;

import com.valdelio.util.Alerts;
import com.valdelio.util.ExternalStorage;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSetting;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UtilDao
{
    /**
     * File names have the form <path>valdelio-<dict>.sqlite, or ...-<dict>1.sqlite and
     * ...-<dict>2.sqlite for split dictionaries.
     */
    private static final String DB_NAME_PRE = "valdelio";
    public static final String DB_STAT_NAME = "valdelioStat.sqlite";
    private static final String DB_EXT = ".sqlite";
    
    /**
     * Last name built by a getDbName overload; each call overwrites it.
     */
    private static String DB_NAME;
    
    /**
     * True once the two lists below come from a scan; while false, the next request rebuilds them.
     */
    private static boolean INFO_ABOUT_LOADED_DICTS_READY = false;
    private static List<DictSetting> DOWNLOADED_DICTS;
    private static List<DictSetting> NOT_DOWNLOADED_DICTS;
    
    /**
     * @return String
     */
    public static String getDbPath()
    {
        String sPath = SiteSharedStorage.getSdCardPath(SiteSharedStorage.get_CURRENT_DICT());
        
        // No SD card path: the app's private data folder, ending in a slash.
        if (sPath == null)
        {
            return SiteConst.currentContext.getApplicationInfo().dataDir + "/";
        }
        else
        {
            // Otherwise <card>/data/, created along with any missing parent folders.
            sPath = sPath + "/data/";
            File dir = new File(sPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            return sPath;
        }
    }
    
    /**
     * @return String
     */
    public static String getTempDbPath()
    {
        // Same rule as getDbPath but for downloads, with a /tmp/ subfolder.
        String sPath = SiteSharedStorage.getTempStorageForDownloading(SiteSharedStorage.get_CURRENT_DICT());

        String dataDirPath = SiteConst.currentContext.getApplicationInfo().dataDir + "/";
        
        if (sPath == null)
        {
            return dataDirPath;
        }
        else
        {
            sPath = sPath  + "/tmp/";
            File dir = new File(sPath);
            if (!dir.exists())
            {
                dir.mkdirs();
            }
            return sPath;
        }
    }
    
    /**
     * @return String
     */
    public static String getDbName()
    {
        return getDbName(SiteSharedStorage.get_CURRENT_DICT());
    }
    
    /**
     * @return String
     */
    public static String getDbName(String dictName)
    {
        // E.g. path /d/ and dictionary abc give /d/valdelio-abc.sqlite.
        DB_NAME = String.format("%s%s-%s%s", UtilDao.getDbPath(), DB_NAME_PRE, dictName, DB_EXT);
        return DB_NAME;
    }

    /**
     * @param dic
     * @param part 1 or 2
     * @return String
     */
    public static String getDbName(String dic, int part)
    {
        // The part number is appended to the dictionary name, e.g. "abc" part 2 gives
        // valdelio-abc2.sqlite.
        DB_NAME = String.format("%s%s-%s" + part + "%s", UtilDao.getDbPath(), DB_NAME_PRE, dic, DB_EXT);
        return DB_NAME;
    }
    
    /**
     * @return String
     */
    public static String getDbNameZip()
    {
        // Bare name valdelio.sqlite, with no folder or dictionary part.
        return String.format("%s%s", DB_NAME_PRE, DB_EXT);
    }
    
    /**
     * @return String
     */
    public static String getDbStatName()
    {
        // Always in the app data folder, whatever storage the dictionaries use.
        return SiteConst.currentContext.getApplicationInfo().dataDir + "/" + DB_STAT_NAME;
    }
    
    /**
     * void
     */
    public static void checkDictVersion()
    {
        // A download starts only when a working database is ready and the configured version
        // compares greater than the stored one.
        if(SiteConst.isWorkingDbIsReady() && SiteConst.getRootConfig().getDict(SiteSharedStorage.get_CURRENT_DICT()).getDictVersion().compareTo(SiteSharedStorage.getDictionaryVersion()) > 0)
        {
            downloadDictionary(true);
        }else
        {
            return;
        }
    }

    public static void downloadDictionary(boolean isDownload)
    {
        // A forced download always proceeds; otherwise it runs only when a locale is set and no
        // working database is ready yet.
        if(!isDownload && (SiteSharedStorage.LANG_LOCALE == null || SiteConst.isWorkingDbIsReady()))
        {
            return;
        }
        
        // Fixes the screen orientation before the download dialog is shown.
        SiteConst.currentContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        Alerts.downloadDict(isDownload);
    }
    
    public static void removeDb(String currentDict)
    {
        // Split dictionaries have two files, parts 1 and 2, and both are deleted.
        if(SiteConst.isBothLatDictionary(currentDict))
        {
            String db1 = getDbName(currentDict, 1);
            String db2 = getDbName(currentDict, 2);
            
            File dbLat1 = new File(db1);
            File dbLat2 = new File(db2);
            if(dbLat1.exists())
            {
                dbLat1.delete();
            }
            if(dbLat2.exists())
            {
                dbLat2.delete();
            }
        }else
        {
            // del DB if exists
            String dbName = getDbName(currentDict);
            File dbLat = new File(dbName);
            if(dbLat.exists())
            {
                dbLat.delete();
            }
        }
        
        // Marks the cached lists stale so the next request rescans the files.
        INFO_ABOUT_LOADED_DICTS_READY = false;
        // The open helper reads the removed files, so openWordDb must not reuse it.
        SiteConst.dataBaseHelper = null;
    }
    
    public static List<String> getExternalCardPaths()
    {
        try
        {
            // Returns null when storage is not mounted for reading and writing, or when any step
            // throws.
            if (!isExternalStorageReadable() || !isExternalStorageWritable())
            {
                return null;
            }
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                return null;
            } else
            {
                return ExternalStorage.getSdCardPaths(SiteConst.currentContext, false);
            }
        } catch (Exception e)
        {
            return null;
        }
    }
    
    public static boolean isExternalStorageWritable()
    {
        boolean isReady = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            isReady = true;
        }
        return isReady;
    }
    
    public static boolean isExternalStorageReadable()
    {
        boolean isReady = false;
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only also counts as readable.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
        {
            isReady = true;
        }
        return isReady;
    }

    public static List<DictSetting> getDownloadedDictionaries()
    {
        // Returns the cached list until the flag is cleared.
        if(INFO_ABOUT_LOADED_DICTS_READY)
        {
            return DOWNLOADED_DICTS;
        }
        
        DOWNLOADED_DICTS = new ArrayList<DictSetting>();
        
        try{
            for(int i = 0; i < SiteConst.getRootConfig().getDictList().size(); i++)
            {
                // A dictionary counts only if openWordDb succeeds and its files exist; a split
                // dictionary needs both parts.
                if(SiteConst.openWordDb(SiteConst.getRootConfig().getDictList().get(i).getDictType()))
                {
                    String dictType = SiteConst.getRootConfig().getDictList().get(i).getDictType();
                 
                    if(SiteConst.isBothLatDictionary(dictType))
                    {
                        String db1 = getDbName(dictType, 1);
                        String db2 = getDbName(dictType, 2);
                        
                        File dbLat1 = new File(db1);
                        File dbLat2 = new File(db2);
                        if(dbLat1.exists() && dbLat2.exists())
                        {
                            DOWNLOADED_DICTS.add(SiteConst.getRootConfig().getDictList().get(i));
                        }
                    
                    }else
                    {
                        String dbName = getDbName(dictType);
                        File dbLat = new File(dbName);
                        if(dbLat.exists())
                        {
                            DOWNLOADED_DICTS.add(SiteConst.getRootConfig().getDictList().get(i));
                        }
                    }
                }
            }
        }catch(Exception e)
        {}
 
        // Set even if the scan stopped on an exception, keeping the partial list; it must be set
        // before countNotDownloadedDicts, which calls back into this method and would otherwise
        // rescan and recurse without end.
        INFO_ABOUT_LOADED_DICTS_READY = true;
        
        countNotDownloadedDicts();
        
        return DOWNLOADED_DICTS;
    }
    
    public static List<DictSetting> getNotDownloadedDicts()
    {
        if(!INFO_ABOUT_LOADED_DICTS_READY)
        {
            getDownloadedDictionaries();
        }
        
        return NOT_DOWNLOADED_DICTS;
    }
    
    private static void countNotDownloadedDicts()
    {
        NOT_DOWNLOADED_DICTS = new ArrayList<DictSetting>();
        
        // Returns the cached list, because the ready flag is already true at this point.
        List<DictSetting> loadedDicts = getDownloadedDictionaries();
        
        for(int i = 0; i < SiteConst.getRootConfig().getDictList().size(); i++)
        {
            boolean isFound = false;
            for(int j = 0; j < loadedDicts.size(); j++)
            {
                // Matched by name ignoring case, so "ABC" and "abc" count as the same dictionary.
                if(loadedDicts.get(j).getName().equalsIgnoreCase(SiteConst.getRootConfig().getDictList().get(i).getName()))
                {
                    isFound = true;
                    break;
                }
            }
            
            if(!isFound)
            {
                NOT_DOWNLOADED_DICTS.add(SiteConst.getRootConfig().getDictList().get(i));
            }
        }
    }

    public static void resetInfoAboutLoadedDicts()
    {
        // Only clears the flag; the old lists stay until the next request rebuilds them.
        INFO_ABOUT_LOADED_DICTS_READY = false;
    }
}
