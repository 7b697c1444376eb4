/*
 * Dialog click listener that deletes visitor statistics, either one entry through removeSingle or
 * all of them, and then asks the activity to reload its list if it implements BackExecutor. The
 * activity constructor always removes all entries.
 */
package com.valdelio.nav.helper;

import android.app.Activity;
import android.content.DialogInterface;

import com.valdelio.util.SiteConst;

public class RemoveStatInfo implements DialogInterface.OnClickListener {
	
	private boolean single= false;
	private Activity activity = null;
	
	public RemoveStatInfo( final Activity activity ) {
		super();
		this.activity = activity;
	}
	
	/**
	 * No activity is kept, so no callback runs.
	 */
	public RemoveStatInfo( boolean single ) {
		super();
		this.single = single;
		
	}
	
	/**
	 * The which argument is ignored, so whichever button this listener is attached to triggers the
	 * deletion.
	 */
	public void onClick(DialogInterface dialog, int which) {
		
		if ( single ) {
			
			SiteConst.statDaoHelper.visitorDao.removeSingle();
			
		} else {
			
			SiteConst.statDaoHelper.visitorDao.removeAll();
			
			
		}
		
		if( activity != null && activity instanceof BackExecutor ) {
			
			((BackExecutor)activity).reloadList();
			
		}

	}

}
