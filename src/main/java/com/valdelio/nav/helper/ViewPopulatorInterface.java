/*
 * Declares three callbacks for preparing a view, filling it, and writing a waiting placeholder.
 */
package com.valdelio.nav.helper;

public interface ViewPopulatorInterface {
	
	public void populateView() ;
	
	public void populateViewPrepare();
	
	public void writeWatingPlaceholder();
	
	
}
