package com.valdelio.util;

import android.content.DialogInterface;

import com.valdelio.dao.UtilDao;

/**
 * Deletes the dictionary named in dictForDelete when the dialog button is clicked.
 */
public class RemoveListener implements DialogInterface.OnClickListener {

	String dictForDelete;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UtilDao.removeDb(dictForDelete);
		// As at start: without a word database the user chooses again between download and online.
		if (!SiteConst.openWordDb()) {
			Alerts.selectMode();
		}
	}

}
