/*
 * Picasso transformation that draws the image over a solid color, trimmed by one pixel row at top
 * and bottom, and recycles the source bitmap. The color is part of the cache key, so each color
 * gets its own cached result.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.squareup.picasso.Transformation;

public class BackgroundColorTransformation implements Transformation{
	public final int _color;

	public BackgroundColorTransformation(int color){
		_color = color;
	}

	@Override public Bitmap transform(Bitmap source){
		// Create output bitmap with solid background color
		Bitmap result = Bitmap.createBitmap(
				source.getWidth(),
				source.getHeight() - 2,
				source.getConfig());
		result.eraseColor(_color);


		// Draw source bitmap overlayed on output bitmap
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT clears the background wherever the source is opaque, so the color stays only
		// where the image is transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
		paint.setFilterBitmap(true);
		canvas.drawBitmap(source, 0, -1, paint);

		// Cleanup
		source.recycle();
		return result;
	}

	@Override public String key(){
		return "background_" + _color;
	}
}
