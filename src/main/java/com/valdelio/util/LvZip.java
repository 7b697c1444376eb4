/*
 * Unpacks zip data into app storage and reports failures to FireBaseAnalitic, returning null or
 * false instead of throwing. unzipString writes the bytes to a fixed file, extracts the entry
 * named after the id into the cache directory, and reads it back as text. unzipWoringDbFile picks
 * the two-database or single-database path from SiteConst.is2DbApp. Both paths first check every
 * entry path against the database directory, pass the uncompressed size to
 * FileDownloader.resetOptions, extract, then call removeZipFiles.
 */
package com.valdelio.util;

import android.util.Log;

import com.valdelio.dao.UtilDao;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.service.FileDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class LvZip {
	
	private static final String FILE_NAME = "lvtrslt";
	/**
	 * Each step depends on the one before, and any failure returns null. The entry name must be
	 * the decimal id: id 42 extracts entry "42" to cacheDir/42, and that file is then read.
	 */
	public static String unzipString(byte[] compressed, long id) {
		File saved = saveZippedString(compressed);
		if(saved == null){
			return null;
		}
		if(!unzip4j(saved,id)){
			return null;
		}
		return readFile(id+"");
	}

	
	/**
	 * readLine strips line terminators and nothing is appended in their place, so lines are joined
	 * without separators: content "a\nb" returns "ab".
	 */
	private static String readFile(String id){
		try {
			File file = new File(SiteConst.currentContext.getCacheDir().getAbsolutePath() + "/"+id);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF8"));
			StringBuilder responseStrBuilder = new StringBuilder();
			String inputStr;
			while ((inputStr = br.readLine()) != null)
				responseStrBuilder.append(inputStr);
			br.close();
			return responseStrBuilder.toString();
		} catch (Exception e) {
			FireBaseAnalitic.logEvent("error 006", e.getMessage());
		}
		return null;
	}



	/**
	 * A password is set only for an encrypted archive. Only the single entry named by the id is
	 * extracted, into the cache directory where readFile looks for it.
	 */
	private static boolean unzip4j(File zipped,long id){
		try {
			ZipFile zipFile = new ZipFile(zipped);
			if (zipFile.isEncrypted()) {
				zipFile.setPassword("<ZIP_PASSWORD>");
			}

			zipFile.extractFile(id+"", SiteConst.currentContext.getCacheDir().getAbsolutePath());
			return true;
		} catch (ZipException e) {
			FireBaseAnalitic.logEvent("error 005", e.getMessage());
			return false;
		}
	}
	

	/**
	 * Every call overwrites the same fixed file in the app's files directory.
	 */
	private static File saveZippedString(byte[] toWrite){
		File file;
		try {
			file = SiteConst.currentContext.getFileStreamPath(FILE_NAME);
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(toWrite);
			fos.close();
			return file;
		} catch (Exception e1) {
			FireBaseAnalitic.logEvent("error 004", e1.getMessage());
			return null;
		} 
	}
	
	
	public static boolean unzipWoringDbFile(String zFile){
		if(SiteConst.is2DbApp()){
			return unzipWoringDbFileTwoDb(zFile);
		}else{
			return unzipWoringDbFileSingle(zFile);
		}
	}


	/**
	 * The entry sizes are summed for the progress reset: entries of 10 and 20 bytes give
	 * resetOptions(30). Existing files with the entries' names are deleted only after
	 * checkEntryPaths has passed, so each deletion stays inside the database directory.
	 */
	private static boolean unzipWoringDbFileTwoDb(String zFile){
		try  {
			long unzippedSize = 0;
			ZipFile zipFile = new ZipFile(UtilDao.getTempDbPath() + zFile );
			checkEntryPaths(zipFile, UtilDao.getDbPath());
			@SuppressWarnings("unchecked")
			List<FileHeader> fileHeaders = zipFile.getFileHeaders();
            
            for (FileHeader fileHeader : fileHeaders) {
				unzippedSize += fileHeader.getUncompressedSize();

				File dbCurrent = new File(UtilDao.getDbPath()+fileHeader.getFileName());
				if(dbCurrent.exists()){
					dbCurrent.delete();
				}

			}

			FileDownloader.resetOptions(unzippedSize);
			zipFile.extractAll(UtilDao.getDbPath());
			removeZipFiles();
			return true;
		} catch (Exception e) {
			Log.e("Unzip: ", Log.getStackTraceString(e));
			FireBaseAnalitic.logEvent("error 003", e.getMessage());
			return false;
		}
	}
	
	/**
	 * If the archive has no entry named getDbNameZip, fileHeader is null. The size call then
	 * throws, which is caught and returns false before either file is deleted.
	 */
	public static boolean unzipWoringDbFileSingle(String zFile){
		try  {
			
			File dbZip = new File(UtilDao.getDbPath()+UtilDao.getDbNameZip());
			File db = new File(UtilDao.getDbName());
            
            ZipFile zipFile = new ZipFile(UtilDao.getTempDbPath() + zFile );
            checkEntryPaths(zipFile, UtilDao.getDbPath());
            FileHeader fileHeader = zipFile.getFileHeader(UtilDao.getDbNameZip());

            zipFile.getFileHeaders();

            FileDownloader.resetOptions(fileHeader.getUncompressedSize());
            
			// The archive's database entry is extracted under the zip name, then renamed over the
			// old database, so both old files go once the archive is checked and holds that entry.
			dbZip.delete();
			db.delete();
        
			zipFile.extractAll(UtilDao.getDbPath());
			removeZipFiles();

			dbZip.renameTo(db);
			return true;
		} catch (Exception e) {
			Log.e("Unzip: ", Log.getStackTraceString(e));
			FireBaseAnalitic.logEvent("error 001", e.getMessage());
			return false;
		}
	}

	/**
	 * Canonical paths resolve ".." and links before the comparison. The separator is appended so
	 * that base /data/db does not accept /data/db2. An entry "../x" resolves to /data/x and
	 * throws. A null or empty destDir is checked against the current directory.
	 */
	private static void checkEntryPaths(ZipFile zipFile, String destDir) throws ZipException, IOException {
		File baseDir = new File(destDir == null || destDir.length() == 0 ? "." : destDir);
		String basePath = baseDir.getCanonicalPath();
		String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		@SuppressWarnings("unchecked")
		List<FileHeader> headers = zipFile.getFileHeaders();
		for (FileHeader header : headers) {
			String target = new File(baseDir, header.getFileName()).getCanonicalPath();
			if (!target.equals(basePath) && !target.startsWith(basePrefix)) {
				throw new ZipException("Zip entry outside target directory: " + header.getFileName());
			}
		}
	}

	/**
	 * Deletes only files in the temp directory whose names contain "valdelio.z"; returns quietly
	 * if the directory is empty or unreadable.
	 */
	public static void removeZipFiles(){
		try {
			File searchTempDir = new File(UtilDao.getTempDbPath());
			if(searchTempDir.listFiles()==null || searchTempDir.listFiles().length<=0){
				return;
			}

			for(File deleteCandidate : searchTempDir.listFiles()){
				if(deleteCandidate.getName().indexOf("valdelio.z") > -1){
					deleteCandidate.delete();
				}
			}

		} catch (Exception e) {
			FireBaseAnalitic.logEvent("error 002", e.getMessage());
		}
	}
	
}
