/*
 * Checks the round trip with the config endpoint of the stub server. The first launch must post
 * the language and uuid and save the answer to a file; a forced re-read then turns ads on because
 * the download time is set eight days back. A developer alert set on the server shows as a dialog
 * once per start, its positive button opens its action link, and a later start reports the choice
 * as actionResp "7:Rate", built from linkPersonUid and the first button's text.
 */
package com.valdelio.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/**
 * Each start posts the app's parameters to phoneconfigpost/ and saves the returned config;
 * its developer message shows once on resume, and the chosen button is reported with the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Test
    public void configIsPostedAndSavedAndItsMessageShowsOnceAndIsAnswered() {
        // Stores a download time 8 * 24 * 3600 * 1000 = 691,200,000 ms (eight days) ago, past the
        // seven-day delay, so the next config read enables ads.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putLong("timeDownloaded", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).commit();
        AppDriver.launchInMode(false);
        // Polls until the config file is saved, that is, until the first post has been answered.
        AppDriver.waitFor(new File(SiteSharedStorage.HTTP_CONFIG_READER.getSavedPath())::exists);
        // a config read turns ads on once startAdvDelayDays (7) have passed, the config the post applies too
        int posts = StubServer.hits("/phoneconfigpost/");
        SiteSharedStorage.HTTP_CONFIG_READER.resetTimeStart();
        SiteSharedStorage.HTTP_CONFIG_READER.readConfigFile();
        // AsyncTask's shared executor is a ThreadPoolExecutor; the wait also needs it idle, so the
        // answer has been applied before isShowAdd is read.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        AppDriver.waitFor(() -> StubServer.hits("/phoneconfigpost/") > posts && pool.getActiveCount() == 0);
        assertTrue(SiteConst.getRootConfig().isShowAdd());
        Map<String, String> form = StubServer.lastForm("/phoneconfigpost/");
        assertEquals("EnIt", form.get("lang"));
        // The posted uuid must equal the one kept in SiteSharedStorage.
        assertEquals(SiteSharedStorage.getUuid(), form.get("uuid"));

        // subTitle becomes the dialog title and title its message, as the asserts below check;
        // action1 is the link the first button opens and linkPersonUid reappears in actionResp.
        StubServer.setAlertMessage("{\"title\":\"A new version\",\"subTitle\":\"News\",\"button1\":\"Rate\","
                + "\"button2\":\"Later\",\"action1\":\"http://127.0.0.1:8719/rate\",\"linkPersonUid\":7}");
        // five minutes later the next start reads the config again; the answer comes before the screen resumes
        SiteSharedStorage.HTTP_CONFIG_READER.resetTimeStart();
        // Only create runs here; the rest of the lifecycle waits until the alert is stored, so it
        // is already present when the screen resumes.
        ActivityController<ListActivity> start = Robolectric.buildActivity(ListActivity.class).create();
        AppDriver.waitFor(SiteSharedStorage::hasDeveloperAlert);
        start.start().postCreate(null).resume().visible();
        AppDriver.idle();
        AlertDialog message = AppDriver.dialog();
        assertEquals("News", shadowOf(message).getTitle().toString());
        assertEquals("A new version", shadowOf(message).getMessage().toString());
        assertEquals("Rate", message.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Later", message.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The positive button must start a VIEW intent for action1.
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        Intent opened = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8719/rate", opened.getDataString());

        // Pausing and resuming the same start must show no further dialog, so the count of shown
        // dialogs is compared before and after.
        int shown = ShadowDialog.getShownDialogs().size();
        start.pause().resume();
        AppDriver.idle();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        SiteSharedStorage.HTTP_CONFIG_READER.resetTimeStart();
        // A new start after another reset; its config post carries the answer to the alert.
        Robolectric.buildActivity(ListActivity.class).setup();
        AppDriver.waitFor(() -> "7:Rate".equals(StubServer.lastForm("/phoneconfigpost/").get("actionResp")));
    }
}
