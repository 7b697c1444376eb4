package com.valdelio.dao;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.ActivityCompat;

import com.valdelio.util.SiteConst;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File-system space helpers and storage permission requests.
 */
public class MemoryMetter
{
    
    /**
     * Despite the name of the callee, this measures the data partition.
     */
    public static long getAvailableInternalMemorySize()
    {
        String path = Environment.getDataDirectory().getPath();
        return getExternalMemorySize(path);
    }
    
    /**
     * Get the available space in bytes on the file system holding the path.
     *
     * @param path The path to check
     * @return The available bytes
     */
    public static long getExternalMemorySize(String path)
    {
        // StatFs reads the file system holding path; block count times block size gives free
        // bytes, e.g. 1000 blocks × 4096 = 4,096,000.
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }
    
    private static File createInternalFile(byte[] textWrite) throws IOException
    {
        // A fixed name, so each call replaces the previous temp file.
        File txt = SiteConst.currentContext.getFileStreamPath("temp.txt");
        if (txt.exists())
        {
            txt.delete();
        }
        writeFile(textWrite, txt);
        return txt;
    }
    
    private static File createExternalFile(byte[] textWrite, String pathSTart) throws IOException
    {
        String pathToExternalStorage = pathSTart + "/temp.txt";
        File txt = new File(pathToExternalStorage);
        if (txt.exists())
        {
            txt.delete();
        }
        verifyStoragePermissions();
        verifyStoragePermissions();
        
        writeFile(textWrite, txt);
        return txt;
    }
    
    /**
     * The stream is not closed if write throws.
     */
    private static File writeFile(byte[] textWrite, File txt) throws IOException
    {
        FileOutputStream fos = new FileOutputStream(txt);
        fos.write(textWrite);
        fos.close();
        return txt;
    }
    
    private static void getStringFromFile(File f) throws Exception
    {
        byte[] bryte = new byte[(int) f.length()];
        BufferedInputStream reader = new BufferedInputStream(new FileInputStream(f));
        // A single read call may return fewer bytes than requested, and the bytes read are
        // discarded.
        reader.read(bryte, 0, bryte.length);
        reader.close();
    }
    
    // Storage Permissions variables
    static int size = 100000;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE};
    
    /*
     * * Checks if the app has permission to write to device storage * If the app does not has permission then the user will
     * be prompted to grant permissions
     */
    public static void verifyStoragePermissions()
    {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(SiteConst.currentContext,
        Manifest.permission.WRITE_EXTERNAL_STORAGE);
        
        // requestPermissions only starts the request and returns at once, so the caller's write
        // may run before the user answers.
        if (permission != PackageManager.PERMISSION_GRANTED)
        {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
            SiteConst.currentContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }
}
