/*
 * Handles taps on links in a word's detail text and picks the action from the link's prefix.
 * Phrase-speech links index into the fragment's phrase list, and back-translation links start a
 * network lookup together with a waiter thread. Copy links fill the clipboard and speech links
 * speak their own text. Any other link is a numeric word id whose sign picks back or forward. The
 * shared word history in SiteConst is updated before the target word is loaded from the local
 * database or fetched online, then shown in the fragment.
 */
package com.valdelio.nav.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.DetailActivity;
import com.valdelio.nav.DetailFragment;
import com.valdelio.service.online.external.translateback.OnlineExternalTranslateBackCallerNetwork;
import com.valdelio.service.online.external.translateback.OnlineExternalTranslateBackSearchHandler;
import com.valdelio.service.online.external.translateback.OnlineExternalTranslateBackWaiter;
import com.valdelio.service.online.translate.OnlineTranslateCallerNetwork;
import com.valdelio.service.online.translate.OnlineTranslateSearchHandler;
import com.valdelio.service.online.translate.OnlineTranslateWaiter;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class ClickHelperForFragments extends ClickableSpan implements ViewPopulatorInterface {

    private final Activity activity;
    private final URLSpan span;
    private final AdView mAdView;
    private final DetailFragment detailFragment;
    private final int lang;

    public ClickHelperForFragments(URLSpan span, AdView mAdView, DetailFragment detailFragment,
            Activity activity, int lang) {
        this.span = span;
        this.mAdView = mAdView;
        this.detailFragment = detailFragment;
        this.activity = activity;
        this.lang = lang;
    }

    /**
     * Overrides the base styling without calling it, so these links get neither underline nor link
     * colour.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void populateViewPrepare() {
    }

    @Override
    public void populateView() {
        throw new RuntimeException("Method is not implemented!");
    }

    @Override
    public void writeWatingPlaceholder() {
        throw new RuntimeException("Method is not implemented!");
    }

    @Override
    public void onClick(View widget) {

        String url = span.getURL();

        // The ad view is destroyed before any link action, and a failure there is only logged so
        // the click still proceeds.
        if (mAdView != null) {
            try {
                mAdView.destroy();
            } catch (Exception e) {
                Log.e("Error!!!!", e.toString());
            }
        }

        // The text after the prefix is an index into the phrase list made by the link populators,
        // so a suffix of 2 speaks the third phrase. An index at or past the list size returns
        // silently, and a non-numeric index is swallowed by the empty catch.
        if (url.startsWith(SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_PHRASE_LINK)) {
            String indexText = url.substring(SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_PHRASE_LINK.length());
            try {
                int index = Integer.parseInt(indexText);
                if (detailFragment.getLinkPopulatorHelper().getPhrases().size() <= index) {
                    return;
                }
                String phrase = detailFragment.getLinkPopulatorHelper().getPhrases().get(index);
                // If either speaker is not ready, speech is initialised instead and this tap
                // speaks nothing.
                if (SiteConst.speaker1 != null && SiteConst.speaker2 != null) {
                    SpeechHelper.speechText(phrase, activity, lang);
                } else {
                    SiteConst.initSpeech();
                }
            } catch (Exception x) {
            }
            return;
        }

        if (url.startsWith(SiteConst.PREFIX_FOR_TRANSLATE_BACK_LINK)) {
            String phrase = url.substring(SiteConst.PREFIX_FOR_TRANSLATE_BACK_LINK.length());
            DictWordHelper dict = SiteConst.getCurrentWord();

            OnlineExternalTranslateBackCallerNetwork worker =
                    new OnlineExternalTranslateBackCallerNetwork();
            // The worker is started first; the handler and waiter are then built around it, and
            // the waiter runs on its own thread so the UI thread does not block.
            worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, phrase);

            OnlineExternalTranslateBackSearchHandler proc = new OnlineExternalTranslateBackSearchHandler(
                    worker, dict, DetailActivity.detailActivity, lang);
            OnlineExternalTranslateBackWaiter waiter = new OnlineExternalTranslateBackWaiter(worker,
                    proc);
            new Thread(waiter).start();
            return;
        }

        if (url.startsWith(SiteConst.PREFIX_FOR_TRANSLATE_COPY_LINK)) {
            String copyVal = url.substring(SiteConst.PREFIX_FOR_TRANSLATE_COPY_LINK.length());
            ClipboardManager clipboard = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text after the prefix as plain text with the clip label "LV".
            ClipData clip = ClipData.newPlainText("LV", copyVal);
            clipboard.setPrimaryClip(clip);
            return;
        }

        if (url.startsWith(SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_LINK)) {
            String phrase = url.substring(SiteConst.PREFIX_FOR_TRANSLATE_SPEECH_LINK.length());
            // Same readiness rule as phrase links, but the text to speak is carried in the link
            // itself.
            if (SiteConst.speaker1 != null && SiteConst.speaker2 != null) {
                SpeechHelper.speechText(phrase, true, activity, lang);
            } else {
                SiteConst.initSpeech();
            }
            return;
        }

        // A negative id means navigating back to the previous word
        Long value = Long.valueOf(span.getURL());
        // Reaching here, the whole URL must be a number or Long.valueOf throws. For example "-42"
        // gives value 42 with back set, and "42" gives 42 going forward.
        boolean back = false;
        if (value < 0) {
            value *= -1;
            back = true;
        }

        // Going back pops the history. Going forward pushes the word still shown, before it is
        // replaced below, so a later back link can return to it.
        if (back) {
            SiteConst.pop();
        } else {
            SiteConst.push(SiteConst.getCurrentWord());
        }

        if (SiteConst.isOfflineMode()) {
            // A page opened from a list may be of the other direction; its links are uids of that
            // direction's database.
            boolean otherDirection = lang != SiteSharedStorage.getLanguageDirection();
            // setLanguageDirection is called once before the database reads and once after them,
            // so both reads use the direction the links were made for.
            if (otherDirection) {
                SiteConst.setLanguageDirection();
            }
            DictWordHelper word = SiteConst.dataBaseHelper.loadDictByUid(value);
            // The page is the word as a heading over a rule, followed by the translation of that
            // uid.
            String desc = "<h1>" + word.getWordOriginal() + "</h1><hr/>"
                    + SiteConst.dataBaseHelper.getTranslation(value, true);
            if (otherDirection) {
                SiteConst.setLanguageDirection();
            }
            // If history remains after the push or pop, a back link to the top entry is prepended
            // with a negated uid. Uid 17 gives href '-17', which this method later reads as a back
            // step.
            if (!SiteConst.empty()) {
                DictWordHelper backLast = SiteConst.peek();
                desc = "<h4><a href='-" + backLast.getUid() + "'>↵ " + backLast.getWordOriginal() + "</a></h4>" + desc;
            }
            // The word must be current before the fragment re-renders, because the fragment reads
            // it from SiteConst.
            word.setDesc(desc);
            word.setLang12(lang);
            SiteConst.setCurrentWord(word);
            detailFragment.populateViewPrepare();
            detailFragment.setTextViewHTML();
        } else if (SiteConst.isOnlineMode()) {
            // Online only the external id is known. The fetch runs on the thread pool while a
            // waiter thread passes its result to a handler that is given this span.
            DictWordHelper word = new DictWordHelper();
            word.setUidExternal("" + value);
            word.setLang12(lang);
            OnlineTranslateCallerNetwork callerNetwork = new OnlineTranslateCallerNetwork(false, lang);
            OnlineTranslateSearchHandler handler =
                    new OnlineTranslateSearchHandler(callerNetwork, activity, true, detailFragment, this);
            callerNetwork.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, word);
            new Thread(new OnlineTranslateWaiter(callerNetwork, handler)).start();
        }
    }
}
