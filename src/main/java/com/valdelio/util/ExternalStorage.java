package com.valdelio.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the app's folders on removable storage (SD cards).
 */
public class ExternalStorage {

    /**
     * Returns the writable app folders (getExternalFilesDirs) on removable storage, also the
     * primary external storage when includePrimaryExternalStorage is set; null when there are none.
     */
    public static List<String> getSdCardPaths(final Context context, final boolean includePrimaryExternalStorage) {
        final List<String> result = new ArrayList<String>();
        // The first entry is the primary storage; the rest are secondary volumes.
        for (File dir : context.getExternalFilesDirs(null)) {
            // An entry is null while its volume is not mounted.
            if (dir != null && dir.canWrite()
                    && (includePrimaryExternalStorage || Environment.isExternalStorageRemovable(dir))) {
                result.add(dir.getAbsolutePath());
            }
        }
        // Null rather than an empty list, so callers must test for null.
        return result.isEmpty() ? null : result;
    }
}
