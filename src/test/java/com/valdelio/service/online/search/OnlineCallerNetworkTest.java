/*
 * Two OnlineCallerNetwork instances are created in turn, and doInBackground is called on each
 * directly. The older one must come back with no list, no request counted by StubServer and
 * nothing cached. The newer one must get the server's rows and have its result stored in the list
 * screen's cache under the phrase. A last part runs HttpPostRequestor with a check that passes
 * once, then fails.
 */
package com.valdelio.service.online.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.valdelio.nav.AppDriver;
import com.valdelio.service.online.common.HttpPostRequestor;
import com.valdelio.util.SiteConst;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

/** The request number: only the newest search keeps its answer; an overtaken one is dropped. */
@RunWith(RobolectricTestRunner.class)
public class OnlineCallerNetworkTest {

    @Test
    public void overtakenSearchesAreDroppedAndTheNewestIsKeptAndCached() {
        AppDriver.launchInMode(false);
        // Creation order decides which search counts as newest; the test expects the later one to
        // win.
        OnlineCallerNetwork older = new OnlineCallerNetwork();
        OnlineCallerNetwork newer = new OnlineCallerNetwork();
        // Counting from a baseline keeps the checks independent of requests already sent during
        // the launch.
        int sent = StubServer.hits("/words/");
        older.doInBackground("dog");
        assertFalse(older.isActual());
        assertNull(older.getResult().getList());
        assertEquals(sent, StubServer.hits("/words/"));
        assertFalse(SiteConst.listActivity.getResultCache().containsKey("dog"));

        newer.doInBackground("dog");
        assertEquals("dog", newer.getResult().getList().get(0).getWordOriginal());
        assertSame(newer.getResult(), SiteConst.listActivity.getResultCache().get("dog"));
        // After this call even the newest search counts as overtaken.
        OnlineCallerNetwork.increaseNextNumber(); // what a cleared search field does
        assertFalse(newer.isActual());

        // overtaken while the request ran: the server answered, the answer is dropped
        AtomicInteger checks = new AtomicInteger();
        String answer = new HttpPostRequestor(StubServer.baseUrl() + "words/",
                Arrays.asList(new BasicNameValuePair("app", "enit"), new BasicNameValuePair("phrase", "cat")),
                () -> checks.incrementAndGet() == 1).execute();
        assertNull(answer);
        // Two more hits: one from the newer search and one from this direct request; the older
        // search sent none.
        assertEquals(sent + 2, StubServer.hits("/words/"));
    }
}
