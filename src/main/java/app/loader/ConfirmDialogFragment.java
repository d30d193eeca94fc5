/*
 * Asks a yes-or-no question and reports true or false to the target fragment or activity through
 * ResultDialogFragment.sendResult. newInstance stores the title, the message and the two button
 * labels as strings in the arguments, under the keys below. onCreateDialog reads them back and
 * leaves out any part whose value is null. Both buttons route to onClick, which sends the result;
 * sending the result also dismisses the dialog.
 */
package app.loader;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialogFragment
       extends ResultDialogFragment<Boolean>
    implements DialogInterface.OnClickListener {

    /**
     * These keys link newInstance to onCreateDialog. Changing one without the other leaves that
     * part of the dialog empty.
     */
    public static String TITLE_KEY = "title";
    public static String MESSAGE_KEY = "message";
    public static String POSITIVE_KEY = "positive_button";
    public static String NEGATIVE_KEY = "negative_button";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // Requires the arguments Bundle that newInstance sets.
        Bundle arguments = getArguments();

        String title = arguments.getString(TITLE_KEY);
        if (title != null) {
            builder.setTitle(title);
        }

        String message = arguments.getString(MESSAGE_KEY);
        if (message != null) {
            builder.setMessage(message);
        }

        String positive = arguments.getString(POSITIVE_KEY);
        if (positive != null) {
            builder.setPositiveButton(positive, this);
        }

        String negative = arguments.getString(NEGATIVE_KEY);
        if (negative != null) {
            builder.setNegativeButton(negative, this);
        }

        return builder.create();
    }

    public static ConfirmDialogFragment newInstance(String title,
                                                    String message,
                                                    String positiveButton,
                                                    String negativeButton) {
        ConfirmDialogFragment fragment = new ConfirmDialogFragment();

        Bundle arguments = new Bundle();
        arguments.putString(TITLE_KEY, title);
        arguments.putString(MESSAGE_KEY, message);
        arguments.putString(POSITIVE_KEY, positiveButton);
        arguments.putString(NEGATIVE_KEY, negativeButton);

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Only the positive button maps to true. The negative button's which, BUTTON_NEGATIVE (-2),
     * gives false.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        sendResult(which == DialogInterface.BUTTON_POSITIVE);
    }

}
