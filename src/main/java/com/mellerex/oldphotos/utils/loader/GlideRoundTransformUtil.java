/*
 * Implements a Glide BitmapTransformation that centre-crops to the requested size, then paints the
 * crop through a BitmapShader into a pooled ARGB_8888 bitmap clipped to a rounded rectangle. Glide
 * uses equals, hashCode and updateDiskCacheKey to decide whether two requests share memory and
 * disk cache entries, so all three are derived from the same ID and radius.
 */
package com.mellerex.oldphotos.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

/** Centre-crops the image, then rounds its corners with a radius of dp (converted to pixels). */
public class GlideRoundTransformUtil extends BitmapTransformation {
    private static final String ID = "com.mellerex.oldphotos.utils.loader.GlideRoundTransformUtil";
    private final float radius;

    public GlideRoundTransformUtil(Context context, int dp) {
        // The radius is stored in pixels: 8 dp at density 2.0 gives 16 px. Instances built with
        // different densities therefore compare unequal and cache separately.
        radius = dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The corners outside the rounded rectangle must come out transparent, so alpha is
        // switched on for the pooled bitmap.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Detaches the canvas so it no longer references the bitmap handed back to Glide.
        canvas.setBitmap(null);
        // The crop goes back to the pool only when centerCrop made a new bitmap; when it returned
        // the input itself, that bitmap still belongs to Glide.
        if (source != toTransform) {
            pool.put(source);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransformUtil && ((GlideRoundTransformUtil) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key joins the ID and the float's text, so a radius of 16.0 appends "16.0".
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
