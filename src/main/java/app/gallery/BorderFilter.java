/*
 * Draws a border image over the source bitmap in place and returns that same bitmap. The border
 * comes from the parameters that useRepresentation casts and stores. Each border image is decoded
 * from app resources the first time it is needed. It is then kept in the drawable cache under its
 * resource id until freeResources clears the cache.
 */
package app.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import border.ImageBorderFilter;
import cache.DrawableCache;
import representation.FilterRepresentation;
import sweet.beauty.activity.tools.ImageFilter;

public class BorderFilter extends ImageFilter {

	public ImageBorderFilter filterParams = null;
	public DrawableCache drawableCache;

	public BorderFilter() {
		mName = "Border";
		drawableCache = new DrawableCache();
	}

	@Override
	public Bitmap apply(Bitmap source, float scaleFactor, int quality) {
		if (filterParams == null)
			return source;
		// The border type doubles as the resource id of the border image, so 0 means no border and
		// the bitmap passes through untouched.
		if (filterParams.borderType == 0)
			return source;

		DrawableCache cache = drawableCache;
		int borderResource = filterParams.borderType;

		if (borderResource != 0) {
			// The canvas is scaled up by scale and the bounds are divided by it, so the border
			// spans the whole bitmap. For example, with a 1000x800 bitmap and scaleFactor 1, scale
			// is 2, the bounds are 500x400, and drawing at 2x covers 1000x800.
			float scale = scaleFactor * 2;
			float inverseScale = 1f / scale;
			int border_w = source.getWidth();
			int border_h = source.getHeight();
			Rect border_r = new Rect(0, 0, (int) (border_w * inverseScale), (int) (border_h * inverseScale));

			Canvas c = new Canvas(source);
			c.scale(scale, scale);

			Drawable border = cache.drawables.get(borderResource);
			// If we don't have it created - create it.
			if ((border == null) && (cache.resources != null) && (borderResource != 0)) {
				border = new BitmapDrawable(cache.resources, BitmapFactory.decodeResource(cache.resources, borderResource));
				// Caching by resource id means later calls with the same border skip decoding.
				cache.drawables.put(borderResource, border);
			}

			border.setBounds(border_r);
			border.draw(c);
		}

		return source;
	}

	@Override
	public void freeResources() {
		drawableCache.drawables.clear();
	}

	@Override
	public void useRepresentation(FilterRepresentation representation) {
		filterParams = (ImageBorderFilter) representation;
	}

}
