/*
 * Custom detail screen whose home action returns to the top 100 list, clearing activities above
 * it.
 */
package com.valdelio.nav;

import android.content.Intent;

public class DetailCustomActivityTop100 extends DetailCustomActivity{

    @Override
    protected void goHome() {
        Intent intent = new Intent(this, CustomListActivityTop100.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
