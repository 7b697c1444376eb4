/*
 * Confirm handler for a dialog: clears the list screen's search text, then starts a FileDownloader
 * with the force flag given at construction.
 */
package com.valdelio.util;

import android.content.DialogInterface;

import com.valdelio.service.FileDownloader;

public class DbCreatorOKlListener implements DialogInterface.OnClickListener{

	private final boolean force;
	
	public DbCreatorOKlListener(final boolean force) {
		super();
		this.force = force;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
    	SiteConst.listActivity.resetSearchString();
    	(new FileDownloader()).start(force);
    }
}
