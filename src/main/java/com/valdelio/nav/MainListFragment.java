package com.valdelio.nav;

import android.app.ListFragment;

/**
 * List fragment whose activities are told of the selected item through {@link Callbacks}.
 */
public class MainListFragment extends ListFragment {

    public interface Callbacks {
        /**
         * Implemented by the hosting activities, ListActivityBase among them; the argument carries
         * no data.
         */
        void onItemSelected(Golfcourse id);
    }
}
