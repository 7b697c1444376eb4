/*
 * Shows a word's translation as styled, clickable text with an optional ad banner. onCreateView
 * inflates the text view, applies the stored font size and calls getTranslation. That method
 * either loads a sample word at once or starts a network task plus a waiter thread, each given
 * this fragment as the view to fill. populateViewPrepare must run before populateView, because it
 * builds strBuilder, which populateView puts on screen. The done flag is shared between the
 * placeholder writer and the setter of the final text.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.valdelio.firebase.FireBaseAnalitic;
import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.helper.ClickHelperForFragments;
import com.valdelio.nav.helper.LinkPopulator;
import com.valdelio.nav.helper.LinkPopulatorHelper;
import com.valdelio.nav.helper.LinkPreVersionPopulator;
import com.valdelio.nav.helper.ViewPopulatorInterface;
import com.valdelio.service.helper.FixedTextView;
import com.valdelio.service.offline.StubMessageWriteHandler;
import com.valdelio.service.offline.StubMessageWriteWaiter;
import com.valdelio.service.online.external.translate.OnlineExternalTranslateCallerNetwork;
import com.valdelio.service.online.external.translate.OnlineExternalTranslateSearchHandler;
import com.valdelio.service.online.external.translate.OnlineExternalTranslateWaiter;
import com.valdelio.service.online.translate.OnlineTranslateCallerNetwork;
import com.valdelio.service.online.translate.OnlineTranslateSearchHandler;
import com.valdelio.service.online.translate.OnlineTranslateWaiter;
import com.valdelio.util.LvUtils;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;
import com.valdelio.util.config.DictSetting;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailFragment extends Fragment implements ViewPopulatorInterface {

    /**
     * Set to the instance whose view was created most recently, so other code can reach the
     * fragment currently on screen.
     */
    public static DetailFragment detailFragment;

    private String descr;

    private SpannableStringBuilder strBuilder;

    private FixedTextView textView;

    private LinkPopulatorHelper linkPopulatorHelper;

    private AdView mAdView;

    /**
     * Reset by each populateView so that the layout listener shows the banner and reads the config
     * only once per display.
     */
    private boolean addWasCalled;

    /**
     * True once the translation text is on screen; writeWatingPlaceholder checks it so a late
     * "please wait" does not replace the result.
     */
    private boolean done;

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle save) {

        detailFragment = this;

        View rootView = layoutInflater.inflate(R.layout.detail_fragment_textview, viewGroup, false);

        textView = rootView.findViewById(R.id.fragment_textview);

        textView.setTypeface(SiteConst.DEFAULT_FONT);

        final int textSize = SiteSharedStorage.getDetailsFontSize();

        // A stored size of zero or less keeps the layout's default size; a positive one is applied
        // in pixels.
        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Runs after textView is assigned, because the immediate path below calls populateView,
        // which writes to it.
        getTranslation();

        return rootView;
    }

    private void getTranslation() {

        done = false;

        String searchString = (String)getArguments().get("searchString");

        // For the font-size settings screen there is no network call: sample text from a file
        // becomes the current word and both populate steps run synchronously.
        if (SiteConst.SEARCH_STRING_FOR_TRANSLATION_SCREEN_FORN_SIZE.equals(searchString)) {

            DictWordHelper word = new DictWordHelper();

            word.setDesc(LvUtils.readExampleFileForChangeTranslationScreenWord());

            SiteConst.setCurrentWord(word);

            populateViewPrepare();

            populateView();

            return;
        }

        // The placeholder writer runs on its own thread with a handler that receives this
        // fragment.
        StubMessageWriteWaiter stubMessageWriteWaiter = new StubMessageWriteWaiter(new StubMessageWriteHandler(this));

        new Thread(stubMessageWriteWaiter).start();

        DictWordHelper word = SiteConst.getCurrentWord();

        // this uid marks words that are translated by the external service
        if (word.getUid() != null && word.getUid().longValue() == SiteConst.TRANSLATE_BUTTON_ROW_UID) {

            // The fields set below go onto the clone, not onto the word held by SiteConst.
            word = word.clone();

            word.setWord(searchString);
            word.setWordOriginal(searchString);
            word.setWordOriginalToSpeech(searchString);

            OnlineExternalTranslateCallerNetwork callerNetwork = new OnlineExternalTranslateCallerNetwork();

            callerNetwork.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchString);

            OnlineExternalTranslateSearchHandler handler = new OnlineExternalTranslateSearchHandler(callerNetwork, word, this);

            OnlineExternalTranslateWaiter onlineTranslateWaiter = new OnlineExternalTranslateWaiter(callerNetwork, handler);

            new Thread(onlineTranslateWaiter).start();

            return;
        }

        // The first flag is true when the word has no uid; the word's own language direction is
        // passed along.
        OnlineTranslateCallerNetwork callerNetwork =
                new OnlineTranslateCallerNetwork(word.getUid() == null, word.getLang12());

        OnlineTranslateSearchHandler handler =
                new OnlineTranslateSearchHandler(callerNetwork, SiteConst.currentContext, false, null, this);

        OnlineTranslateWaiter onlineTranslateWaiter = new OnlineTranslateWaiter(callerNetwork, handler);

        // Both translate paths pair an AsyncTask on the shared thread pool with a separate waiter
        // thread that holds the task and the handler.
        callerNetwork.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, word);

        new Thread(onlineTranslateWaiter).start();
    }

    @Override
    public void populateViewPrepare() {

        // When the description is null, strBuilder and linkPopulatorHelper keep their earlier
        // values, so populateView shows whatever was built before.
        descr = SiteConst.getCurrentWord().getDesc();

        if (descr == null) {
            return;
        }

        linkPopulatorHelper = LinkPopulator.convertDescription(descr);

        descr = linkPopulatorHelper.getDescr();

        // If the current-format converter found no phrases, the older-format converter is run on
        // its output.
        if (linkPopulatorHelper.getPhrases() == null || linkPopulatorHelper.getPhrases().size() == 0) {

            linkPopulatorHelper = LinkPreVersionPopulator.convertDescription(descr);

            descr = linkPopulatorHelper.getDescr();
        }

        // The word's own direction wins over the stored setting; the value is used for the note
        // lookup and for every link's click helper.
        int lang12;

        if (SiteConst.getCurrentWord().getLang12() != null) {
            lang12 = SiteConst.getCurrentWord().getLang12();
        } else {
            lang12 = SiteSharedStorage.getLanguageDirection();
        }

        if (SiteConst.statDaoHelper.favoriteDao.hasNote(SiteConst.getCurrentWord().getWordOriginal(), lang12)) {

            String note = SiteConst.statDaoHelper.favoriteDao.readNote(SiteConst.getCurrentWord().getWordOriginal(), lang12);

            // The note goes above or below the translation, separated by a rule and two line
            // breaks.
            if (SiteSharedStorage.getNotePos() == SiteSharedStorage.NOTE_POSITION_TOP) {
                descr = note + "<hr><br><br>" + descr;
            } else {
                descr = descr + "<hr><br><br>" + note;
            }
        }

        prepareSpinnedText(descr, lang12);
    }

    public void prepareSpinnedText(String descr, int lang12) {

        List<DictSetting.Pair> replaces = SiteConst.getDictSettings().getCssPairs();

        if (replaces != null && replaces.size() > 0) {

            // Pairs are applied in list order, so a later pair also acts on text produced by an
            // earlier one.
            for (DictSetting.Pair pair : replaces) {
                descr = descr.replace(pair.getFirst(), pair.getSecond());
            }
        }

        // Spaces just inside parentheses are dropped before parsing: "( a )" becomes "(a)".
        Spanned spanned = Html.fromHtml(descr.replace("( ", "(").replace(" )", ")"));

        strBuilder = new SpannableStringBuilder(spanned);

        // Each eight-letter marker in the text is shown as the matching icon.
        addImages(strBuilder, "VVVVVVVV", R.drawable.volumesmall);
        addImages(strBuilder, "CCCCCCCC", R.drawable.copy);
        addImages(strBuilder, "BBBBBBBB", R.drawable.backarrow);

        // addImages only adds spans and never changes the characters, so spanned.length() still
        // covers the whole builder.
        URLSpan[] spans = strBuilder.getSpans(0, spanned.length(), URLSpan.class);

        for (URLSpan span : spans) {
            makeLinkClickable(strBuilder, span, lang12);
        }
    }

    @Override
    public void populateView() {

        FireBaseAnalitic.logEvent("show_transl", "");

        setTextViewHTML();

        SiteSharedStorage.countUp(SiteConst.getCurrentWord().getWordOriginal());

        addWasCalled = false;

        textView.setOnLayoutListener(new FixedTextView.OnLayoutListener() {

            @Override
            public void onLayouted(TextView fixedTextView) {

                if (addWasCalled) {
                    return;
                }

                addWasCalled = true;

                // The slot depends on the line count minus 10. For example, 15 lines give 5 and a
                // medium rectangle, 30 give 20 and a large banner, and 40 give 30 and the smart
                // banner.
                int placeInd = fixedTextView.getLineCount() - 10;

                showBanner(placeInd);

                SiteSharedStorage.HTTP_CONFIG_READER.readConfigFile();
            }
        });
    }

    @Override
    public void writeWatingPlaceholder() {

        if (!done) {
            this.textView.setText(SiteConst.currentContext.getResources().getString(R.string.pleaseWait));
        }
    }

    public void showBanner(int placeInd) {

        // No banner is shown on tablets or when the root config turns ads off.
        if (SiteConst.isTablet() || !SiteConst.getRootConfig().isShowAdd()) {
            return;
        }

        int mid = R.id.adViewSmart;

        if (placeInd > 0 && placeInd < 10) {
            mid = R.id.adViewMedRect;
        } else if (placeInd >= 10 && placeInd < 25) {
            mid = R.id.adViewLarge;
        }

        // Looked up in the activity's view, not the fragment's. Click helpers built earlier in
        // prepareSpinnedText received mAdView as it was at that time.
        mAdView = getActivity().findViewById(mid);

        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
    }

    public void setTextViewHTML() {
        try {

            // Set before setText so a placeholder arriving meanwhile is skipped; it is cleared
            // again if setting the text throws.
            done = true;

            textView.setText(strBuilder);

            textView.setMovementMethod(LinkMovementMethod.getInstance());

            textView.scrollTo(0, 0);

        } catch (Exception e) {
            done = false;
        }
    }

    public void setTextSize(int textSize) {

        // When the stored size equals DETAILS_FONT_SIZE, setDetailsFontSize(1) is called once per
        // pixel of the current size, so 42px gives 42 calls, before the requested size is stored.
        if (SiteSharedStorage.getDetailsFontSize() == SiteSharedStorage.DETAILS_FONT_SIZE) {

            int size = (int) textView.getTextSize();

            for (int i = 0; i < size; i++) {
                SiteSharedStorage.setDetailsFontSize(1);
            }
        }

        final int size = SiteSharedStorage.setDetailsFontSize(textSize);

        // The value returned by storage is applied, not the argument itself.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    // making spanned text string clickable
    protected void makeLinkClickable(SpannableStringBuilder strBuilder,
                                     final URLSpan span, int lang12) {

        // The range and flags are read before the swap so that the click helper covers exactly the
        // link's text.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickHelperForFragments clickHelperForFragments =
                new ClickHelperForFragments(span, mAdView, this, getActivity(), lang12);

        try {
            strBuilder.setSpan(clickHelperForFragments, start, end, flags);
        } catch (Exception e) {
            Log.e("", "");
        }

        // The original URLSpan is removed even if setting the helper failed.
        strBuilder.removeSpan(span);
    }

    private void addImages(Spannable buf, String pattern, int replace) {
        Pattern refImg = Pattern.compile(pattern);

        Matcher matcher = refImg.matcher(buf);
        while (matcher.find()) {
            boolean set = true;

            // ImageSpans lying wholly inside the match are replaced; if one reaches outside the
            // match, this match keeps its current spans.
            for (ImageSpan span : buf.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {

                if ((buf.getSpanStart(span) >= matcher.start()) && (buf.getSpanEnd(span) <= matcher.end())) {
                    buf.removeSpan(span);
                } else {
                    set = false;
                    break;
                }
            }

            if (set) {
                // Inclusive start and exclusive end, so text inserted at the marker's start falls
                // inside the icon span.
                buf.setSpan(new ImageSpan(SiteConst.currentContext, replace), matcher
                        .start(), matcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns the helper from the last populateViewPrepare that had a description, or null before
     * any such call.
     */
    public LinkPopulatorHelper getLinkPopulatorHelper() {
        return linkPopulatorHelper;
    }
}
