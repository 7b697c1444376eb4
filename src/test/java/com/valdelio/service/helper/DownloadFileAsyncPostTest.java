/*
 * Runs DownloadFileAsyncPost.doInBackground twice on the test thread, after deleting the config
 * file the launch saved, changing only the package's versionName between runs. With "2.0", the
 * root config must stay the very same object and no file may be written. With "1.0", a new object
 * must replace it and the file must appear again.
 */
package com.valdelio.service.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.valdelio.nav.AppDriver;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** A config returned by phoneconfigpost/ is applied and saved only when its appVersion is the app's. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFileAsyncPostTest {

    @Test
    public void returnedConfigIsRefusedForAnotherVersionAndAppliedAndSavedForTheAppsOwn() {
        AppDriver.launchInMode(false);
        File saved = new File(SiteSharedStorage.HTTP_CONFIG_READER.getSavedPath());
        // The launch saves this file from its own config read. Waiting for it before deleting
        // keeps that write from landing after the delete and breaking the assertFalse below.
        AppDriver.waitFor(saved::exists);
        assertTrue(saved.delete());
        DictSettings current = SiteConst.getRootConfig();
        // The shadow package manager hands out this same PackageInfo, so changing versionName here
        // changes the version the app reads for itself.
        PackageInfo app = shadowOf(SiteConst.currentContext.getPackageManager())
                .getInternalMutablePackageInfo(SiteConst.currentContext.getPackageName());

        app.versionName = "2.0"; // the server still answers with the config of 1.0
        new DownloadFileAsyncPost(new ConfigFileHelper(), SiteSharedStorage.HTTP_CONFIG_READER).doInBackground();
        // assertSame checks identity, so any replacement, even an equal one, would fail here.
        assertSame(current, SiteConst.getRootConfig());
        assertFalse(saved.exists());

        app.versionName = "1.0";
        new DownloadFileAsyncPost(new ConfigFileHelper(), SiteSharedStorage.HTTP_CONFIG_READER).doInBackground();
        assertNotSame(current, SiteConst.getRootConfig());
        assertTrue(saved.exists());
    }
}
