/*
 * Shows a feedback dialog whose multi-line field is prefilled with a prompt. The typed text is
 * stored as feedback when the send button is pressed. Tapping the field clears it only while it
 * still holds the unchanged prompt. Sending empty text or the untouched prompt stores nothing, and
 * cancel just closes the dialog.
 */
package com.valdelio.nav.helper;

import ad.lv.en.it.R;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.valdelio.nav.ListActivityBase;
import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class FeedbackDialogHelper  {

    private final ListActivityBase activity;

    public FeedbackDialogHelper(ListActivityBase activity) {
        this.activity = activity;
    }

    /**
     * Prompt text, assigned inside execute before the dialog is shown, so both click handlers can
     * compare against it.
     */
    private String helpText;

    public void execute() {

        AlertDialog.Builder alert = new AlertDialog.Builder(
                activity);

        alert.setTitle(R.string.feedback);

        // Set an EditText view to get user input
        final EditText input = new EditText(activity);
        // The class flag allows plain text and the multi-line flag lets the feedback span several
        // lines.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        input.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt = input.getText().toString();
                // The comparison is exact, so once the user edits the prompt, a tap no longer
                // clears it.
                if (helpText.equals(txt)) {
                    input.setText("");
                }
            }
        });

        helpText = SiteConst.currentContext.getResources().getString(
                R.string.feedbackText);
        input.setText(helpText);

        alert.setView(input);

        alert.setPositiveButton(R.string.feedbackSend,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = input.getText().toString();
                        // Empty input or text still equal to the prompt is dropped and the dialog
                        // simply closes.
                        if (value == null || value.length() == 0 || input.getText().toString().equals(helpText)) {
                            return;
                        } else {
                            SiteSharedStorage.addFeedback(value);
                            return;
                        }
                    }
                });

        alert.setNegativeButton(R.string.cancelText,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.cancel();
                    }
                });

        alert.show();

    }

}
