/*
 * Dialog click handler whose onClick does nothing when invoked.
 */
package com.valdelio.util;

import android.content.DialogInterface;

public class DbEmptyCancelListener implements DialogInterface.OnClickListener{

	@Override
    public void onClick(DialogInterface dialog, int which) {    	
    	// Cancelling needs no action.
    }
}
