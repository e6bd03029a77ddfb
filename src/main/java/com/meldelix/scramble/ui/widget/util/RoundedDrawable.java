/*
 * Paints a bitmap through a BitmapShader into one rounded rectangle, in three passes: background
 * fill, bitmap, then border stroke. The setters store their value, call invalidateSelf and return
 * this, so calls can be chained. draw recomputes the rectangle and shader matrix from the current
 * bounds on every call.
 */
package com.meldelix.scramble.ui.widget.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap inside a rounded rectangle, over an optional background colour and under an
 * optional border (black). FIT_XY stretches the bitmap to the bounds; any other scale type crops it
 * to fill them, centred.
 */
public class RoundedDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBackgroundPaint;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private float mCornerRadius;
    private int mBorderWidth;
    /**
     * FIT_CENTER is not FIT_XY, so by default the bitmap is cropped to fill, not letterboxed.
     */
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    public RoundedDrawable(Bitmap bitmap) {
        this(bitmap, Color.TRANSPARENT);
    }

    public RoundedDrawable(Bitmap bitmap, int backgroundColor) {
        mBitmap = bitmap;
        if (bitmap != null) {
            // The shader is only created for a non-null bitmap; draw only calls getShader() inside
            // the non-null bitmap branch.
            mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundPaint.setColor(backgroundColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        // The border defaults to black but is not drawn until setBorderWidth gives a width above
        // 0.
        mBorderPaint.setColor(Color.BLACK);
    }

    public RoundedDrawable setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setScaleType(ImageView.ScaleType scaleType) {
        mScaleType = scaleType;
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderWidth(int width) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        invalidateSelf();
        return this;
    }

    public RoundedDrawable setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidateSelf();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // A stroke is centred on its path, so insetting by half the width keeps the border inside
        // the bounds. For example, width 4 and bounds 0..100 give a rectangle of 2..98, and the
        // stroke reaches exactly 0..100.
        float inset = mBorderWidth / 2f;
        mRect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        // A fully transparent colour, the default, skips the background pass.
        if (Color.alpha(mBackgroundPaint.getColor()) != 0) {
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBackgroundPaint);
        }
        // The size check also keeps the sx and sy divisions away from zero.
        if (mBitmap != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            float sx = mRect.width() / mBitmap.getWidth();
            float sy = mRect.height() / mBitmap.getHeight();
            mShaderMatrix.reset();
            if (mScaleType == ImageView.ScaleType.FIT_XY) {
                mShaderMatrix.setScale(sx, sy);
                mShaderMatrix.postTranslate(mRect.left, mRect.top);
            } else {
                // Scaling by the larger ratio makes both sides cover the rectangle. For example, a
                // 100x100 rectangle and a 200x100 bitmap give sx 0.5 and sy 1, so the scale is 1.
                // The horizontal offset is then (100 - 200) / 2 = -50, which shows the middle 100
                // pixels.
                float scale = Math.max(sx, sy);
                mShaderMatrix.setScale(scale, scale);
                mShaderMatrix.postTranslate(mRect.left + (mRect.width() - mBitmap.getWidth() * scale) / 2f,
                        mRect.top + (mRect.height() - mBitmap.getHeight() * scale) / 2f);
            }
            mBitmapPaint.getShader().setLocalMatrix(mShaderMatrix);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBitmapPaint);
        }
        if (mBorderWidth > 0) {
            // Drawn last so the stroke sits over the bitmap edge.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 tells the framework there is no intrinsic size when no bitmap is set.
        return mBitmap != null ? mBitmap.getWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getHeight() : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        // The background paint keeps its own alpha.
        mBitmapPaint.setAlpha(alpha);
        mBorderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Rounded corners always leave transparent pixels, whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }
}
