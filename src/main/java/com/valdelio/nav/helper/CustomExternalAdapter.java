/*
 * Adapts a list of words into single-text rows, each built from the word's list text. Outside the
 * favorites screen, a small star image is appended for words already marked favorite in the
 * current direction. Favorite, history and stat entries also get their extra text appended in a
 * smaller orange tint. The context must be a CustomListActivity, whose inflater builds every row.
 */
package com.valdelio.nav.helper;

import ad.lv.en.it.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valdelio.model.helper.DictWordHelper;
import com.valdelio.nav.CustomListActivity;
import com.valdelio.nav.CustomListActivityFavorites;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

import java.util.Collection;
import java.util.List;

public class CustomExternalAdapter extends ArrayAdapter<DictWordHelper> {

    private List<DictWordHelper> modelItems = null;
    final CustomListActivity customListActivity;

    public CustomExternalAdapter(Context context, List<DictWordHelper> modelItems) {
        super(context, R.layout.rowexternal, modelItems);
        this.modelItems = modelItems;
        // The cast throws ClassCastException for any other context.
        this.customListActivity = ((CustomListActivity) context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = customListActivity.getLayoutInflater();
        // A fresh row is inflated on every call and convertView is never reused.
        View rowView = inflater.inflate(R.layout.rowexternal, parent, false);
        TextView descTextView = rowView.findViewById(R.id.textView1);
        descTextView.setTypeface(SiteConst.DEFAULT_FONT);
        fillRow(descTextView, getItem(position));
        return rowView;
    }

    public void fillRow(TextView descTextView, DictWordHelper modelItem) {

        try {
            SpannableString ss = modelItem.getWordOriginalList();
            SpannableString starString = null;
            // On the favorites screen the favorite lookup and the star are skipped entirely.
            if (!(this.customListActivity instanceof CustomListActivityFavorites)) {
                if (SiteConst.statDaoHelper.favoriteDao.isFavorite(modelItem.getWordOriginal(),
                        SiteSharedStorage.getLanguageDirection())) {
                    // Star marker for words already in favorites
                    Drawable myIcon = SiteConst.currentContext.getResources()
                            .getDrawable(R.drawable.staractivesmall);
                    // The icon is drawn into a box 10 pixels shorter than its natural height, and
                    // the width is unchanged.
                    myIcon.setBounds(0, 0, myIcon.getIntrinsicWidth(),
                            myIcon.getIntrinsicHeight() - 10);
                    ImageSpan imageSpan = new ImageSpan(myIcon, ImageSpan.ALIGN_BOTTOM);
                    // The image span covers the three spaces, chars 0 to 3, so they show as the
                    // star.
                    starString = new SpannableString("   ");
                    starString.setSpan(imageSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            // Only these three helper types get the extra text, and the return below stops the
            // plain-row branch from overwriting it.
            if (DictWordHelper.HELPER_TIPE.favorite == modelItem.getHelperType()
                    || DictWordHelper.HELPER_TIPE.history == modelItem.getHelperType()
                    || DictWordHelper.HELPER_TIPE.stat == modelItem.getHelperType()) {

                // Both spans cover the full extra text: orange colour and 75% size.
                Spannable valueSpanned = new SpannableString(modelItem.getShowExternal());
                valueSpanned.setSpan(new ForegroundColorSpan(Color.rgb(0xCC, 0x66, 0x00)), 0,
                        valueSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                valueSpanned.setSpan(new RelativeSizeSpan(0.75f), 0,
                        valueSpanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Concatenation keeps each part's spans, and an empty string stands in when there
                // is no star.
                descTextView.setText(TextUtils.concat(
                        ss, valueSpanned, (starString == null ? "" : starString)));
                return;
            }

            if (starString == null) {
                descTextView.setText(modelItem.getWordOriginalList());
            } else {
                descTextView.setText(TextUtils.concat(modelItem.getWordOriginalList(), starString));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void addAll(Collection<? extends DictWordHelper> collection) {
        super.addAll(collection);
        // After adding, the stored reference becomes the passed collection itself, which must be a
        // List for the cast to succeed.
        this.modelItems = (List<DictWordHelper>) collection;
    }
}
