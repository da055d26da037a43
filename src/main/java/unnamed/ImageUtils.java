/*
 * Static bitmap resizing helpers. scaleOrCrop picks a strategy from the target size: it keeps the
 * aspect ratio when height is 0, center-crops through cropToFit when width is under 400, and
 * otherwise scales to the width. cropToFit always sets the enlarge bit before calling
 * fitWithMatrix. fitWithMatrix then either centers an unscaled source on a blank canvas, or scales
 * it to cover the target and crops the center.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class ImageUtils {

	/**
	 * Scales both axes by width / original width, so the aspect ratio is kept; 1000x500 to width
	 * 300 gives factor 0.3 and a 300x150 result.
	 */
	public static Bitmap scaleToWidth(final Bitmap origin, final int width) {
		final int originalWidth = origin.getWidth();
		final int originalHeight = origin.getHeight();
		final Matrix scaler = new Matrix();
		final float sx = (float) width / originalWidth;
		scaler.postScale(sx, sx);
		return Bitmap.createBitmap(origin, 0, 0, originalWidth, originalHeight, scaler, true);

	}

	public static Bitmap scaleOrCrop(final Bitmap origin, final int width, final int height) {
		if (height == 0) {
			// Derives the height from the aspect ratio; 800x600 to width 400 yields (600/800)*400
			// = 300.
			return ImageUtil.scaleBitmap(origin, width, (int) ((float) origin.getHeight() / origin.getWidth() * width));
		} else if (width < 400) {
			return cropToFit(origin, width, height, 0);
		} else {
			return scaleToWidth(origin, width);
		}
	}

	public static Bitmap cropToFit(final Bitmap bitmap, final int width, final int height, int flag) {
		if (bitmap == null) {
			return null;
		}
		float factor = 0;
		if (bitmap.getWidth() < bitmap.getHeight()) {
			factor = (float) width / bitmap.getWidth();
		} else {
			factor = (float) height / bitmap.getHeight();
		}
		final Matrix scale = new Matrix();
		scale.setScale(factor, factor);
		// flag bit 1: allow enlarging a source smaller than the target
		return fitWithMatrix(scale, bitmap, width, height, flag | 1);
	}

	private static Bitmap fitWithMatrix(Matrix mScale, final Bitmap source, final int width, final int height,
			final int flags) {
		// flag bit 1: enlarge if necessary, flag bit 2: recycle the source
		final boolean shouldEnlarge = (flags & 1) != 0, shouldRecycle = (flags & 2) != 0;
		final int diffWidth = source.getWidth() - width, diffHeight = source.getHeight() - height;
		Bitmap result;
		// When enlarging is off and the source is smaller than the target in either dimension, the
		// source is copied unscaled into the center of a transparent width x height bitmap.
		// Example: a 100x300 source into 200x200 gives left 0 and top 50, a 100x200 source rect,
		// and a destination of (50,0)-(150,200).
		if (!shouldEnlarge && (diffWidth < 0 || diffHeight < 0)) {
			// do not enlarge but need since source no enough
			result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // we put it
			// in the
			// center part
			final Canvas canvas = new Canvas(result);
			final int left = Math.max(0, diffWidth / 2), top = Math.max(0, diffHeight / 2);
			final Rect partOfOriginal = new Rect(left, top, left + Math.min(width, source.getWidth()), top
					+ Math.min(height, source.getHeight()));
			final int startX = (width - partOfOriginal.width()) / 2;
			final int startY = (height - partOfOriginal.height()) / 2;
			final Rect dstRect = new Rect(startX, startY, width - startX, height - startY);
			canvas.drawBitmap(source, partOfOriginal, dstRect, null);
			if (shouldRecycle) {
				source.recycle();
			}
		} else {// step1. resize to fit into area among (width,height)
			final float sourceratio = (float) source.getWidth() / source.getHeight(), targetRatio = (float) width
					/ height;
			Matrix matrix = null;
			// Scales by the side that leaves the other side at least as large as the target, so
			// the crop has enough pixels. Example: 1000x500 into 300x200 has ratio 2 > 1.5, so the
			// factor 200/500 = 0.4 gives 400x200.
			if (sourceratio > targetRatio) {
				// we resize by height
				final float factor = (float) height / source.getHeight();
				// Factors from 0.9 up to 1.0 skip scaling; the source is then at most about 11%
				// larger than needed, and the crop trims the excess.
				if (factor < 0.9f || factor > 1.0f) {
					mScale.setScale(factor, factor);
					matrix = mScale;
				} else {// we do not need adjust
					matrix = null;
				}

			} else {
				// we resize by width
				final float factor = (float) width / source.getWidth();
				if (factor < 0.9f || factor > 1.0f) {
					mScale.setScale(factor, factor);
					matrix = mScale;
				} else {// we do not need adjust
					matrix = null;
				}
			}
			Bitmap tmp;
			if (matrix != null) {// scale is necessary
				tmp = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
			} else {
				tmp = source;
			}
			// The source is recycled only when a scaled copy replaced it, because tmp is the
			// source itself when no scaling happened.
			if (shouldRecycle && tmp != source) {// we will create new bitmap
				source.recycle();
			}

			// step2. crop at center
			final int startX = Math.max(0, tmp.getWidth() - width);
			final int startY = Math.max(0, tmp.getHeight() - height);
			// Crops the center; in the 400x200 example startX is 100, so the window starts at x =
			// 50.
			result = Bitmap.createBitmap(tmp, startX / 2, startY / 2, width, height);
			if (result != tmp) {
				// tmp is freed after cropping when it is an intermediate copy, or when recycling
				// the caller's source was requested.
				if (shouldRecycle || tmp != source) {
					tmp.recycle();
				}
			}
		}

		return result;
	}
}
