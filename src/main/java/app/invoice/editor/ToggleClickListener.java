/*
 * Click handler for the editor's toggle button. It flips the button's checked state and animates
 * the items container open or closed to match, using the platform's short animation time.
 */
package app.invoice.editor;

import android.view.View;
import android.view.animation.Animation;

import app.ui.widget.CollapseAnimation;
import app.ui.widget.ExpandAnimation;

import com.google.android.material.internal.CheckableImageButton;

/**
 * Shows or hides the editor's collapsible section, following the toggle's checked state.
 */
public class ToggleClickListener implements View.OnClickListener {

    public final InvoiceEditorFragment2<?> editor;

    public ToggleClickListener(InvoiceEditorFragment2<?> editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        CheckableImageButton toggle = editor.binding.toggleButton;
        View expanded = editor.binding.itemsContainer;
        // The button is toggled first, so isChecked below reads the new state: checked expands the
        // container and unchecked collapses it.
        toggle.toggle();
        Animation animation = toggle.isChecked() ? new ExpandAnimation(expanded) : new CollapseAnimation(expanded);
        // config_shortAnimTime is a platform integer resource giving the duration in milliseconds.
        animation.setDuration(v.getResources().getInteger(android.R.integer.config_shortAnimTime));
        expanded.startAnimation(animation);
    }
}
