/*
 * Scales the drawable uniformly so that it covers the whole view, cropping whatever overflows, and
 * places the crop by focusX and focusY, where 0 aligns to the left or top edge and 1 to the right
 * or bottom edge. The matrix is rebuilt whenever the view's size or its drawable changes.
 */
package com.lanretor.tiime.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import b.c.g.u;

public class FillImageView extends u {

    public Matrix matrix = new Matrix();

    public float focusX = 0.5f;
    public float focusY = 0.5f;

    public FillImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The MATRIX scale type is needed for setImageMatrix to affect drawing.
        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public FillImageView(Context context) {
        this(context, null);
    }

    public FillImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void fillViewBounds(int viewWidth, int viewHeight) {
        Drawable drawable = getDrawable();
        // A view that has not been laid out yet reports size 0, so the matrix waits for
        // onSizeChanged.
        if (drawable == null || viewWidth == 0 || viewHeight == 0) return;

        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size report a value of 0 or below and are left unscaled.
        if (drawableWidth <= 0 || drawableHeight <= 0) return;

        float hScale = viewWidth / (float) drawableWidth;
        float vScale = viewHeight / (float) drawableHeight;
        // The larger of the two scales covers both dimensions. Example: a 200x100 view with a
        // 100x100 image gives scales of 2 and 1, so 2 is used. The image becomes 200x200, and at
        // the default focus it is shifted by (0, -50).
        float scale = Math.max(hScale, vScale);

        matrix.reset();
        matrix.setScale(scale, scale);

        matrix.postTranslate((viewWidth -(drawableWidth * scale)) * focusX, (viewHeight -(drawableHeight * scale)) * focusY);
        setImageMatrix(matrix);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fillViewBounds(w, h);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fillViewBounds(getWidth(), getHeight());
    }
}
