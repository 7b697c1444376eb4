/*
 * Custom detail screen whose home action returns to the history list, clearing activities stacked
 * above it.
 */
package com.valdelio.nav;

import android.content.Intent;

public class DetailCustomActivityHistory extends DetailCustomActivity{

    @Override
    protected void goHome() {
        Intent intent = new Intent(this, CustomListActivityHistory.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
