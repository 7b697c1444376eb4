/*
 * Custom detail screen whose home action returns to the favorites list, clearing any activities
 * stacked above it.
 */
package com.valdelio.nav;

import android.content.Intent;

public class DetailCustomActivityFavorite extends DetailCustomActivity{

    @Override
    protected void goHome() {
        Intent intent = new Intent(this, CustomListActivityFavorites.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
