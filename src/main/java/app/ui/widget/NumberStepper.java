/*
 * Keeps an EditText with id text1 holding an integer between minValue and maxValue, with optional
 * increment (button1) and decrement (button2) buttons wired to click listeners. Every edit runs
 * afterTextChanged, which parses the text and writes back the clamped, formatted value, so typing,
 * button clicks and setValue all pass through the same clamp.
 */
package app.ui.widget;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Binds the EditText and up/down buttons of a view to a clamped integer value
 */
public class NumberStepper implements TextWatcher {
    public final EditText editText;
    /**
     * Uses the default locale, so grouping separators may appear, e.g. 1000 as 1,000; parse reads
     * the same form back.
     */
    public final NumberFormat formatter = NumberFormat.getIntegerInstance();
    /**
     * Both bounds are inclusive; setValue applies the max first and the min second, so if minValue
     * exceeds maxValue the min wins.
     */
    public int minValue = 0;
    public int maxValue = Integer.MAX_VALUE;

    public NumberStepper(final View view) {
        editText = view.findViewById(android.R.id.text1);
        if (editText == null) {
            throw new IllegalStateException("View must contain an EditText with id android.R.id.text1");
        }
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.addTextChangedListener(this);

        final View incrementButton = view.findViewById(android.R.id.button1);
        if (incrementButton != null) {
            incrementButton.setOnClickListener(new IncrementClickListener(this));
        }

        final View decrementButton = view.findViewById(android.R.id.button2);
        if (decrementButton != null) {
            decrementButton.setOnClickListener(new DecrementClickListener(this));
        }
    }

    public int getValue() {
        try {
            return formatter.parse(editText.getText().toString()).intValue();
        } catch (ParseException e) {
            // Example: clearing the field reads as 0, which setValue then writes back as "0" with
            // the default bounds.
            return 0;
        }
    }

    public void setValue(int value) {
        if (value > maxValue) {
            value = maxValue;
        }
        if (value < minValue) {
            value = minValue;
        }
        final String text = formatter.format(value);
        // Setting the text re-enters afterTextChanged, so only update when it differs
        if (!text.contentEquals(editText.getText())) {
            editText.setText(text);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Example: typing 150 with maxValue 100 rewrites the text to 100.
        setValue(getValue());
    }
}
