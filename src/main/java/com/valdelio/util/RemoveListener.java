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
	}

}
