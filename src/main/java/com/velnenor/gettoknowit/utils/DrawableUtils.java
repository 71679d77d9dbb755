package com.velnenor.gettoknowit.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Utility class for common drawable operations.
 */
public final class DrawableUtils {

    private DrawableUtils() {}

    /**
     * Converts a drawable instance to a bitmap.
     * @param drawable The drawable to convert.
     * @param width The width of the resulting bitmap.
     * @param height The height of the resulting bitmap.
     * @return A bitmap, with the perhaps pixel-scaled drawable.
     */
    private static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // ARGB_8888 keeps the alpha channel that masking relies on. The width and height must be
        // positive or createBitmap throws. The drawable's bounds are changed as a side effect.
        Bitmap destination = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destination);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return destination;
    }

    /**
     * Builder that allows for construction of a drawable instance.
     * The drawable can be scaled, masked and manipulated in terms of alpha.
     * Masking is very intuitively described as what the source will be drawn upon.
     */
    public static final class Builder {

        private final Resources mResources;

        private Bitmap mSourceBitmap;
        private Bitmap mMaskBitmap;
        private Integer mMaskRadius;

        private Drawable mSourceDrawable;
        private int mWidth;
        private int mHeight;
        private Integer mAlpha;

        /**
         * Creates a builder from a drawable resource.
         * @param resources The resources instance of the current application.
         * @param drawable The drawable to use as source.
         */
        public Builder(Resources resources, Drawable drawable) {
            mResources = resources;
            mSourceDrawable = drawable;
            // Drawables without an intrinsic size report -1, so scale() must be called before
            // build().
            mWidth = mSourceDrawable.getIntrinsicWidth();
            mHeight = mSourceDrawable.getIntrinsicHeight();
        }

        /**
         * Creates a builder from a bitmap instance.
         * @param resources The resources instance of the current application.
         * @param bitmap The bitmap to use as source.
         */
        public Builder(Resources resources, Bitmap bitmap) {
            mResources = resources;
            mSourceBitmap = bitmap;
            mWidth = bitmap.getWidth();
            mHeight = bitmap.getHeight();
        }

        /**
         * Allows for scaling the resulting drawable.
         * @param width The width of the resulting drawable.
         * @param height The height of the resulting drawable.
         * @return The builder instance for further modifications.
         */
        public Builder scale(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * Allows for masking the source, instead of the default rectangle.
         * @param mask The drawable to mask with.
         * @return The builder instance for further modifications.
         */
        public Builder mask(Drawable mask) {
            // Rendered at once at the mask's own intrinsic size and drawn at the top-left, not
            // scaled to the output.
            mMaskBitmap = DrawableUtils.drawableToBitmap(mask, mask.getIntrinsicWidth(),
                    mask.getIntrinsicHeight());
            return this;
        }

        /**
         * Allows for masking the source with a circle, instead of the default rectangle.
         * @param radius The radius of the mask.
         * @return The builder instance for further modifications.
         */
        public Builder mask(int radius) {
            // The circle is centred on the output. Combined with a drawable mask, both areas show
            // the source.
            mMaskRadius = radius;
            return this;
        }

        /**
         * Allows for defining a transparency level between 0-255.
         * @param alpha The transparency level, for instance 125.
         * @return The builder instance for further modifications.
         */
        public Builder alpha(int alpha) {
            // Used only when a mask is set. Without a mask, alpha has no effect.
            mAlpha = alpha;
            return this;
        }

        /**
         * Builds the drawable according to the current state of the builder.
         * @return The drawable.
         */
        public Drawable build() {
            // A bitmap source is not redrawn at the scaled size.
            if (mSourceBitmap == null) {
                mSourceBitmap = DrawableUtils.drawableToBitmap(mSourceDrawable, mWidth, mHeight);
            }

            Bitmap bitmap = mSourceBitmap;

            // If any mask has been set, draw the mask first and then draw the source on top of
            // it, keeping only the parts covered by the mask.
            if (mMaskBitmap != null || mMaskRadius != null) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);

                bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(bitmap);

                if (mMaskBitmap != null) {
                    canvas.drawBitmap(mMaskBitmap, 0, 0, paint);
                    // Recycled after use, so build() can only run once with a drawable mask.
                    mMaskBitmap.recycle();
                }

                if (mMaskRadius != null) {
                    canvas.drawCircle(mWidth / 2f, mHeight / 2f, mMaskRadius, paint);
                }

                // Set only after the mask is drawn. SRC_IN then keeps source pixels only where the
                // mask has pixels, so drawing the mask with it would leave the canvas empty.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                if (mAlpha != null) {
                    paint.setAlpha(mAlpha);
                }

                Rect rect = new Rect(0, 0, mWidth, mHeight);
                // The same rect for source and destination copies 1:1, so the source is cropped,
                // not stretched.
                canvas.drawBitmap(mSourceBitmap, rect, rect, paint);

                // A bitmap passed to the constructor is recycled here too, so the caller must not
                // use it after a masked build.
                mSourceBitmap.recycle();
            }

            // Without a mask, the source bitmap itself is wrapped.
            BitmapDrawable drawable = new BitmapDrawable(mResources, bitmap);
            drawable.setBounds(0, 0, mWidth, mHeight);
            return drawable;
        }

    }

}
