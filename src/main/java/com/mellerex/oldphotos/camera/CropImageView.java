/*
 * Displays a bitmap scaled to fit and centred, dims everything outside a crop rectangle, and lets
 * drags move or resize that rectangle. initialize takes the bitmap and CropParam. layoutRects runs
 * there and on every size change; it sets the displayed image rect and resets the crop rect, so
 * resizing the view discards the user's selection. On touch down, hit picks a mode; each move then
 * calls move or resize. crop maps the rectangle to bitmap pixels, applies the output size rules
 * and keeps the result for getCropBitmap, and destroy recycles that result.
 */
package com.mellerex.oldphotos.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mellerex.oldphotos.mvp.ui.activity.PictureCuttingActivity;

/**
 * Shows a bitmap fitted in the view with a crop rectangle the user moves (drag inside) and resizes
 * (drag a corner), kept to aspectX:aspectY when both are given. crop() cuts it out of the bitmap.
 */
public class CropImageView extends View {
    /**
     * Both values lie outside the corner indices 0 to 3 that hit returns, so mMode holds either a
     * corner or one of these.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap mBitmap, mCropBitmap;
    private PictureCuttingActivity.CropParam mParam = new PictureCuttingActivity.CropParam();
    private final RectF mImageRect = new RectF();
    private final RectF mCropRect = new RectF();
    private float mScale = 1f;
    private int mMode = NONE;
    private float mLastX, mLastY;
    /**
     * Corner grab radius and smallest crop side, in pixels from 24dp and 40dp.
     */
    private final float mTouchSize, mMinSize;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTouchSize = 24 * density;
        mMinSize = 40 * density;
        mDimPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * density);
    }

    public void initialize(Bitmap bitmap, PictureCuttingActivity.CropParam param) {
        mBitmap = bitmap;
        mParam = param != null ? param : new PictureCuttingActivity.CropParam();
        layoutRects();
        invalidate();
    }

    public void crop() {
        Rect r = getCropRectInBitmap();
        if (r == null) {
            return;
        }
        // createBitmap can return the source object itself when the region is the whole bitmap,
        // which is why the recycles below skip mBitmap.
        Bitmap out = Bitmap.createBitmap(mBitmap, r.left, r.top, r.width(), r.height());
        int w = out.getWidth(), h = out.getHeight();
        // An exact output size wins. Otherwise a maximum size only shrinks: a 1000x500 crop with
        // max 400x400 gives s = min(0.4, 0.8) = 0.4, so the output is 400x200.
        if (mParam.mOutputX > 0 && mParam.mOutputY > 0) {
            w = mParam.mOutputX;
            h = mParam.mOutputY;
        } else if (mParam.mMaxOutputX > 0 && mParam.mMaxOutputY > 0
                && (w > mParam.mMaxOutputX || h > mParam.mMaxOutputY)) {
            float s = Math.min((float) mParam.mMaxOutputX / w, (float) mParam.mMaxOutputY / h);
            w = Math.max(1, Math.round(w * s));
            h = Math.max(1, Math.round(h * s));
        }
        if (w != out.getWidth() || h != out.getHeight()) {
            Bitmap scaled = Bitmap.createScaledBitmap(out, w, h, true);
            // Frees the unscaled copy unless it is the source or createScaledBitmap returned it
            // unchanged.
            if (out != mBitmap && out != scaled) {
                out.recycle();
            }
            out = scaled;
        }
        // Frees the previous result unless it is the source or the new output.
        if (mCropBitmap != null && mCropBitmap != mBitmap && mCropBitmap != out) {
            mCropBitmap.recycle();
        }
        mCropBitmap = out;
    }

    public Bitmap getCropBitmap() {
        return mCropBitmap;
    }

    public void destroy() {
        if (mCropBitmap != null) {
            mCropBitmap.recycle();
            mCropBitmap = null;
        }
        mBitmap = null;
        invalidate();
    }

    /**
     * The crop rectangle in bitmap pixels: the on-screen one mapped back by the display scale and
     * offset, or the initial one in bitmap coordinates while the view is not laid out. Null without
     * a bitmap.
     */
    public Rect getCropRectInBitmap() {
        if (mBitmap == null) {
            return null;
        }
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        RectF r = new RectF();
        // Before layout the crop rect is empty, so the default rect is computed on the bitmap's
        // own bounds.
        if (getWidth() == 0 || mImageRect.isEmpty()) {
            initialRect(new RectF(0, 0, bw, bh), r);
        } else {
            // Undoes the offset and the scale: with image left 40, scale 0.5 and crop left 140,
            // the bitmap x is (140-40)/0.5 = 200.
            r.set((mCropRect.left - mImageRect.left) / mScale, (mCropRect.top - mImageRect.top) / mScale,
                    (mCropRect.right - mImageRect.left) / mScale, (mCropRect.bottom - mImageRect.top) / mScale);
        }
        // Keeps the rect inside the bitmap with at least one pixel each way, so createBitmap gets
        // valid bounds.
        int left = clamp(Math.round(r.left), 0, bw - 1), top = clamp(Math.round(r.top), 0, bh - 1);
        return new Rect(left, top, clamp(Math.round(r.right), left + 1, bw), clamp(Math.round(r.bottom), top + 1, bh));
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(max, v));
    }

    private boolean hasAspect() {
        return mParam.mAspectX > 0 && mParam.mAspectY > 0;
    }

    /** The largest centred rect of the aspect ratio inside bounds, or 80% of bounds without one. */
    private void initialRect(RectF bounds, RectF out) {
        float w = bounds.width(), h = bounds.height();
        if (hasAspect()) {
            float ratio = (float) mParam.mAspectX / mParam.mAspectY;
            // Bounds wider than the ratio let the height decide: 800x400 bounds at ratio 1 give a
            // centred 400x400.
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        } else {
            w *= 0.8f;
            h *= 0.8f;
        }
        out.set(bounds.centerX() - w / 2, bounds.centerY() - h / 2, bounds.centerX() + w / 2, bounds.centerY() + h / 2);
    }

    private void layoutRects() {
        mImageRect.setEmpty();
        mCropRect.setEmpty();
        int w = getWidth(), h = getHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            return;
        }
        // The smaller ratio keeps the whole bitmap visible: a 1080x1200 view and a 2000x1000
        // bitmap give scale 0.54, and the image is 1080x540 from y 330.
        mScale = Math.min((float) w / mBitmap.getWidth(), (float) h / mBitmap.getHeight());
        float dw = mBitmap.getWidth() * mScale, dh = mBitmap.getHeight() * mScale;
        mImageRect.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        initialRect(mImageRect, mCropRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutRects();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        RectF i = mImageRect, c = mCropRect;
        // Above and below bands span the full width; the side strips span only the crop's height,
        // so no band overlaps another.
        canvas.drawRect(i.left, i.top, i.right, c.top, mDimPaint);
        canvas.drawRect(i.left, c.bottom, i.right, i.bottom, mDimPaint);
        canvas.drawRect(i.left, c.top, c.left, c.bottom, mDimPaint);
        canvas.drawRect(c.right, c.top, i.right, c.bottom, mDimPaint);
        canvas.drawRect(c, mBorderPaint);
        // Corner handles are squares mTouchSize/2 wide, centred on the corners.
        float r = mTouchSize / 4;
        canvas.drawRect(c.left - r, c.top - r, c.left + r, c.top + r, mBorderPaint);
        canvas.drawRect(c.right - r, c.top - r, c.right + r, c.top + r, mBorderPaint);
        canvas.drawRect(c.left - r, c.bottom - r, c.left + r, c.bottom + r, mBorderPaint);
        canvas.drawRect(c.right - r, c.bottom - r, c.right + r, c.bottom + r, mBorderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The mode is fixed at touch down, so later moves keep acting on the same corner
                // or on the whole rect.
                mMode = hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MOVE) {
                    // Moving uses the step since the last event; resizing uses the absolute finger
                    // position.
                    move(x - mLastX, y - mLastY);
                } else if (mMode != NONE) {
                    resize(mMode, x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = NONE;
                break;
        }
        // Saved after every event, so the first move measures from the down point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    /** Corner 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right; MOVE inside; else NONE. */
    private int hit(float x, float y) {
        int best = NONE;
        float bestDist = mTouchSize;
        // Bit 0 selects the right edge and bit 1 the bottom edge. The nearest corner within
        // mTouchSize wins, and a tie goes to the later corner.
        for (int corner = 0; corner < 4; corner++) {
            float cx = (corner & 1) == 0 ? mCropRect.left : mCropRect.right;
            float cy = (corner & 2) == 0 ? mCropRect.top : mCropRect.bottom;
            float d = (float) Math.hypot(x - cx, y - cy);
            if (d <= bestDist) {
                best = corner;
                bestDist = d;
            }
        }
        // A corner takes precedence over the interior, so a grab near a corner inside the rect
        // resizes it.
        if (best == NONE && mCropRect.contains(x, y)) {
            best = MOVE;
        }
        return best;
    }

    private void move(float dx, float dy) {
        // The rect can reach the image edge but not pass it: 10px from the left edge, a -25 drag
        // moves only -10.
        dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, dx));
        dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, dy));
        mCropRect.offset(dx, dy);
    }

    /** Drags a corner; the opposite corner stays put and the rect stays inside the image. */
    private void resize(int corner, float x, float y) {
        boolean left = (corner & 1) == 0, top = (corner & 2) == 0;
        // The anchor is the corner opposite the dragged one; it stays put.
        float ax = left ? mCropRect.right : mCropRect.left;
        float ay = top ? mCropRect.bottom : mCropRect.top;
        float maxW = left ? ax - mImageRect.left : mImageRect.right - ax;
        float maxH = top ? ay - mImageRect.top : mImageRect.bottom - ay;
        float w = left ? ax - x : x - ax;
        float h = top ? ay - y : y - ay;
        if (hasAspect()) {
            float ratio = (float) mParam.mAspectX / mParam.mAspectY;
            // The width is bounded by horizontal room and by the vertical room times the ratio.
            float wMax = Math.min(maxW, maxH * ratio);
            float wMin = Math.min(wMax, Math.max(mMinSize, mMinSize * ratio));
            // Takes the larger of the dragged width and the width implied by the dragged height,
            // then clamps it. For example, with maxW 300, maxH 100, ratio 2 and minimum 40: wMax
            // is 200 and wMin is 80, and a drag of w 100, h 80 gives 160, so h is 80.
            w = Math.max(wMin, Math.min(wMax, Math.max(w, h * ratio)));
            h = w / ratio;
        } else {
            // Each side is clamped on its own; a side goes below mMinSize only where the image
            // leaves less room.
            w = Math.max(Math.min(mMinSize, maxW), Math.min(maxW, w));
            h = Math.max(Math.min(mMinSize, maxH), Math.min(maxH, h));
        }
        // A left or top drag places the new edge at the anchor minus the size.
        float l = left ? ax - w : ax, t = top ? ay - h : ay;
        mCropRect.set(l, t, l + w, t + h);
    }
}
