/*
 * Draws fixed prefix and suffix text inside a single-line text field, beside the editable text.
 * The affixes are stored by physical side, left and right, so under a right-to-left layout the
 * prefix sits on the right and the suffix on the left. onMeasure turns each affix into a pixel
 * width, the compound padding getters add that width so the typed text is pushed inward, and
 * onDraw paints each affix into the gap this opens, starting at the base padding.
 */
package app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.stetho.R;
import com.google.android.material.textfield.TextInputEditText;

public class AffixEditText extends TextInputEditText {
    /**
     * Physical-side texts, not prefix and suffix; null means no affix and zero extra padding.
     */
    public CharSequence leftText;
    public CharSequence rightText;
    public int leftPadding;
    public int rightPadding;
    /**
     * Reused on every draw so no Paint is allocated per frame; its settings are copied from the
     * text paint each time.
     */
    public final Paint textPaint;

    public AffixEditText(final Context context, final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.textPaint = new Paint();
        super.setSingleLine();
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, com.cubber.tiimeexpress.R.styleable.AffixEditText, defStyleAttr, 0);
        // Index 0 of the styled attributes is read as the prefix and index 1 as the suffix; an
        // absent attribute gives null.
        setPrefix(a.getString(0));
        setSuffix(a.getString(1));
        // Recycling must come after both reads, since the array cannot be used once returned.
        a.recycle();
    }

    @SuppressWarnings("unused")
    public AffixEditText(final Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public AffixEditText(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public final boolean isRtl() {
        // Before API 17 the layout direction cannot be queried, so the field counts as left to
        // right.
        return Build.VERSION.SDK_INT >= 17 && getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public int getCompoundPaddingLeft() {
        // Example: a base left padding of 16 px and a prefix 10 px wide start the typed text at x
        // = 26.
        return super.getCompoundPaddingLeft() + leftPadding;
    }

    @Override
    public int getCompoundPaddingRight() {
        return super.getCompoundPaddingRight() + rightPadding;
    }

    @SuppressWarnings("unused")
    public final CharSequence getPrefix() {
        return isRtl() ? rightText : leftText;
    }

    @SuppressWarnings("unused")
    public final CharSequence getSuffix() {
        return isRtl() ? leftText : rightText;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Widths are measured before super.onMeasure so the padding getters already return them
        // during this measure pass.
        leftPadding = leftText == null ? 0 : (int) getPaint().measureText(String.valueOf(leftText));
        rightPadding = rightText == null ? 0 : (int) getPaint().measureText(String.valueOf(rightText));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setPrefix(final CharSequence prefix) {
        if (isRtl()) {
            this.rightText = prefix;
        } else {
            this.leftText = prefix;
        }
        requestLayout();
    }

    public final void setSuffix(final CharSequence suffix) {
        if (isRtl()) {
            this.leftText = suffix;
        } else {
            this.rightText = suffix;
        }
        requestLayout();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        final int baseline = getBaseline();
        // Shifting by the scroll offset keeps the affixes in place while the text scrolls
        // horizontally under them.
        canvas.translate(getScrollX(), 0);
        final Paint textPaint = this.textPaint;
        textPaint.set(getPaint());

        if (leftText != null) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            // super.getCompoundPaddingLeft leaves out the affix width, so the prefix starts where
            // the reserved gap begins.
            canvas.drawText(leftText, 0, leftText.length(), super.getCompoundPaddingLeft(), baseline, textPaint);
        }

        if (rightText != null) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Right alignment makes the suffix end exactly at the inner edge of the base right
            // padding.
            canvas.drawText(rightText, 0, rightText.length(), getWidth() - super.getCompoundPaddingRight(), baseline, textPaint);
        }
    }

    @Override
    public void setSingleLine(final boolean singleLine) {
        // Any request, including false, keeps the field single line, which the single baseline
        // used for both affixes relies on.
        super.setSingleLine(true);
    }
}
