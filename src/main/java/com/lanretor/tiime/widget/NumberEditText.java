/*
 * Edits a number with a NumberFormat. setValue formats the text and getValue parses it back. When
 * the format allows fractions and its decimal separator is not '.', setInputType installs
 * SeparatorDigitsKeyListener, which maps that separator to '.' for DigitsKeyListener's filter,
 * together with a RepeatCharWatcher for the separator. Since the listener depends on the format,
 * setNumberFormat calls setInputType again after the format changes.
 */
package com.lanretor.tiime.widget;

import android.content.Context;
import android.os.Build;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;

import app.ui.widget.AffixEditText;
import app.ui.widget.RepeatCharWatcher;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class NumberEditText extends AffixEditText {
    public NumberFormat numberFormat;
    public TextWatcher textWatcher;

    public NumberEditText(Context context) {
        super(context);
        NumberFormat instance = DecimalFormat.getNumberInstance();
        numberFormat = instance;
    }

    public NumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        NumberFormat instance = DecimalFormat.getNumberInstance();
        numberFormat = instance;
    }

    public NumberEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        NumberFormat instance = DecimalFormat.getNumberInstance();
        numberFormat = instance;
    }

    public final boolean getSigned() {
        // 0x1000 is InputType.TYPE_NUMBER_FLAG_SIGNED.
        return (getInputType() & 0x1000) == 4096;
    }

    public final Number getValue() {
        Number parse;
        if (TextUtils.isEmpty(getText())) {
            parse = null;
        } else {
            try {
                // NumberFormat.parse(String) reads the longest prefix it can parse, so text like
                // "12abc" yields 12. Only text with no leading number throws, and that case
                // returns null.
                parse = numberFormat.parse(String.valueOf(getText()));
            } catch (ParseException e) {
                parse = null;
                Log.e(NumberEditText.class.getSimpleName(), "Invalid input", e);
            }
        }
        return parse;
    }

    @Override
    public void setInputType(int type) {
        // OR-ing with 2 (TYPE_CLASS_NUMBER) makes sure the number class is always set, whatever
        // type the caller passes.
        super.setInputType(type | 2);
        TextWatcher textWatcher2 = textWatcher;
        if (textWatcher2 != null) {
            // The previous watcher is removed first, so repeated calls never stack it.
            removeTextChangedListener(textWatcher2);
        }
        NumberFormat numberFormat2 = numberFormat;
        // A null or non-decimal format fails this check, and then only the input type is applied.
        if ((numberFormat2 instanceof DecimalFormat) && numberFormat2.getMaximumFractionDigits() > 0) {
            DecimalFormatSymbols decimalFormatSymbols = ((DecimalFormat) numberFormat2).getDecimalFormatSymbols();
            char decimalSeparator = decimalFormatSymbols.getDecimalSeparator();
            if (decimalSeparator != '.') {
                // The Locale constructor of DigitsKeyListener exists from API 26. Older versions
                // use the signed/decimal constructor.
                if (Build.VERSION.SDK_INT >= 26) {
                    Locale locale = Locale.getDefault();
                    setKeyListener(new SeparatorDigitsKeyListener(locale, getSigned(), decimalSeparator));
                } else {
                    setKeyListener(new SeparatorDigitsKeyListener(getSigned(), decimalSeparator));
                }
                if (textWatcher == null) {
                    // The watcher is created once and reused on later calls.
                    textWatcher = new RepeatCharWatcher(decimalSeparator);
                }
                addTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Edits numbers in the given format. The text stays a plain number: a currency format's
     * symbol is drawn as the prefix or suffix instead of being typed.
     */
    public final void setNumberFormat(NumberFormat format) {
        if (format instanceof DecimalFormat) {
            // The clone keeps the caller's format from being changed. The positive prefix and
            // suffix, such as a currency symbol, move into the view's affixes. The negative prefix
            // is set to "-" so that negative text stays parseable.
            DecimalFormat decimalFormat = (DecimalFormat) format.clone();
            setPrefix(decimalFormat.getPositivePrefix());
            setSuffix(decimalFormat.getPositiveSuffix());
            decimalFormat.setPositivePrefix("");
            decimalFormat.setPositiveSuffix("");
            decimalFormat.setNegativePrefix("-");
            decimalFormat.setNegativeSuffix("");
            format = decimalFormat;
        }
        numberFormat = format;
        // Applies the key listener for the format's decimal separator.
        setInputType(getInputType());
    }

    public final void setSigned(boolean z) {
        int inputType = getInputType();
        // -4097 is ~4096, so this clears only the signed flag.
        setInputType(z ? inputType | 4096 : inputType & (-4097));
    }

    public final void setValue(Number number) {
        String str;
        if (number != null) {
            float floatValue = number.floatValue();
            // The check runs on the float value, so a Double beyond float range counts as
            // infinite. For example, 1e39 clears the text instead of formatting it.
            if (!Float.isInfinite(floatValue) && !Float.isNaN(floatValue)) {
                str = numberFormat.format((Object) number);
                setText(str);
                return;
            }
        }
        str = null;
        setText(str);
    }

    /** Accepts the locale's decimal separator by mapping it to '.' for the digit filter. */
    public static final class SeparatorDigitsKeyListener extends DigitsKeyListener {
        public final char[] separatorChars;
        public final String[] separatorStrings;
        public final String[] pointStrings = {"."};
        public final boolean signed;

        public SeparatorDigitsKeyListener(boolean signed, char separator) {
            // The non-locale decimal DigitsKeyListener already accepts '.'. The locale's separator
            // is added only if it is missing.
            super(signed, true);
            char[] acceptedChars = super.getAcceptedChars();
            separatorChars = ArraysKt.contains(acceptedChars, separator) ? acceptedChars : ArraysKt.plus(acceptedChars, separator);
            String[] strArr = new String[1];
            String ch = Character.toString(separator);
            strArr[0] = ch;
            separatorStrings = strArr;
            this.signed = signed;
        }

        public SeparatorDigitsKeyListener(Locale locale, boolean signed, char separator) {
            super(locale, signed, true);
            char[] acceptedChars = super.getAcceptedChars();
            // '.' is always appended here, so text translated to '.' by filter passes the parent's
            // character check.
            acceptedChars = ArraysKt.plus(acceptedChars, '.');
            separatorChars = ArraysKt.contains(acceptedChars, separator) ? acceptedChars : ArraysKt.plus(acceptedChars, separator);
            String[] strArr = new String[1];
            String ch = Character.toString(separator);
            strArr[0] = ch;
            separatorStrings = strArr;
            this.signed = signed;
        }

        @Override
        public char[] getAcceptedChars() {
            return separatorChars;
        }

        @Override
        public int getInputType() {
            // These are TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_DECIMAL (8194), plus
            // TYPE_NUMBER_FLAG_SIGNED (12290).
            return signed ? 12290 : 8194;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Both the inserted text and the existing text are translated to '.' before the parent
            // filter sees them. The result is translated back, so with a ',' separator, "1,5" is
            // checked as "1.5" and stays "1,5".
            CharSequence replace = TextUtils.replace(source, separatorStrings, pointStrings);
            CharSequence replace2 = TextUtils.replace(dest, separatorStrings, pointStrings);
            SpannedString spannedString = new SpannedString(replace2);
            // When signed, and both the insertion and the existing text are a single separator,
            // the separator is returned directly without going through the parent filter.
            if (signed && TextUtils.equals(pointStrings[0], replace) && replace2.length() == 1 && Intrinsics.areEqual((Object) pointStrings[0], (Object) spannedString.toString())) {
                return separatorStrings[0];
            }
            source = super.filter(replace, start, end, spannedString, dstart, dend);
            CharSequence replace3;
            if (source != null) {
                replace3 = TextUtils.replace(source, pointStrings, separatorStrings);
            } else {
                // A null from the parent means the input was accepted unchanged, so the translated
                // slice from start to end is mapped back and returned.
                replace3 = TextUtils.replace(replace.subSequence(start, end), pointStrings, separatorStrings);
            }
            return replace3;
        }
    }

}
