/*
 * Shows a dialog with a multi-line text box for editing the note of the current word. The language
 * is the word's own lang12 when set, otherwise the stored direction. An existing note is prefilled
 * with <br> turned into newlines. OK saves the typed text through addNote, and Cancel closes the
 * dialog. Each execute call builds and shows a new dialog.
 */
package com.valdelio.nav.helper;

import ad.lv.en.it.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class NoteDialogHelper {

	private final Activity activity;
	
	public NoteDialogHelper( final Activity activity) {
	
		this.activity=activity;
		
		
	}
	
	public void execute() {
		
		
		
		AlertDialog.Builder alert = new AlertDialog.Builder(activity);
		
		alert.setTitle(R.string.noteTitleText);

		// Set an EditText view to get user input 
		final EditText input = new EditText(activity);
		input.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		

		alert.setView(input);
		
		final int lang;
		
		// The language is fixed when the dialog is built and captured by the OK listener, so the
		// note is saved under the same language it was read with.
		if( SiteConst.getCurrentWord().getLang12() != null ) lang = SiteConst.getCurrentWord().getLang12(); 
		else lang = SiteSharedStorage.getLanguageDirection();
		
		if( SiteConst.statDaoHelper.favoriteDao.hasNote(SiteConst.getCurrentWord().getWordOriginal(), lang)) { 

    		String noteText = SiteConst.statDaoHelper.favoriteDao.readNote(SiteConst.getCurrentWord().getWordOriginal(), lang);
    		
    		if( noteText.indexOf("<br>") > -1 ) {
    			
    			noteText = noteText.replace("<br>", "\n");
    			
    		}
    		// The note is saved with the newlines as typed; they are not turned back into <br>.
    		input.setText(noteText);
			
		}
		
		alert.setPositiveButton(R.string.okokText, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		
		  String value = input.getText().toString();
		  // The current word is read again at click time, so if it changed while the dialog was
		  // open, the note goes to the new word.
		  SiteConst.statDaoHelper.favoriteDao.addNote(SiteConst.getCurrentWord().getWordOriginal(), value, lang);
		  
		}
		});
		
		alert.setNegativeButton(R.string.cancelText, new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
		
		  
		  dialog.cancel();
		  
		}
		});
		
		alert.show();
		
	}
	
}
