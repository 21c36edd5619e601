/*
 * Measures itself to the aspect of the first bitmap, or of the second when only that one is set.
 * On each draw it fits that bitmap into the view, centred, and paints both bitmaps into that same
 * rectangle: the first clipped left of the divider, the second clipped right of it. A touch down
 * or move sets mRatio and redraws. setFirst and setSecond re-measure and redraw. The rectangle
 * comes from the base bitmap only, so a second bitmap of another aspect is stretched to it.
 */
package com.mellerex.oldphotos.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Before/after comparison: the first (old) bitmap shows left of a divider, the second (repaired)
 * one right of it, both fitted into the same area. Dragging sideways moves the divider.
 */
public class NewOldImageView extends View {
    private Bitmap mFirst, mSecond;
    /**
     * Divider position as a fraction of the width, from 0 to 1; onTouchEvent keeps it in that
     * range, and it starts at the middle.
     */
    private float mRatio = 0.5f;
    /**
     * Reused by every draw so onDraw allocates nothing; onDraw recomputes it before any bitmap is
     * drawn into it.
     */
    private final RectF mDst = new RectF();
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandleRadius;

    public NewOldImageView(Context context) {
        this(context, null);
    }

    public NewOldImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 12 dp turned into pixels; at density 3 the handle radius is 36 px.
        mHandleRadius = 12 * density;
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(2 * density);
    }

    public void setFirst(Bitmap bitmap) {
        mFirst = bitmap;
        requestLayout();
        invalidate();
    }

    public void setSecond(Bitmap bitmap) {
        mSecond = bitmap;
        requestLayout();
        invalidate();
    }

    private Bitmap base() {
        return mFirst != null ? mFirst : mSecond;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Bitmap b = base();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Falls back to default measuring when there is nothing to size by, when there is no width
        // yet, or when the parent fixes the height.
        if (b == null || width == 0 || heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Keeps the bitmap's aspect at the given width; for example, width 1080 with an 800x600
        // bitmap gives 1080*600/800 = 810.
        int height = Math.round((float) width * b.getHeight() / b.getWidth());
        if (heightMode == MeasureSpec.AT_MOST) {
            // Only the height is capped, so the box can end up wider than the bitmap's aspect;
            // onDraw then fits and centres the bitmap inside it.
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        float x = mRatio * w;
        Bitmap b = base();
        if (b != null) {
            // The smaller ratio makes the whole bitmap fit. For a 1080x600 view and an 800x600
            // bitmap, scale = min(1.35, 1.0) = 1.0, so mDst runs from 140 to 940 across and fills
            // the height.
            float scale = Math.min((float) w / b.getWidth(), (float) h / b.getHeight());
            float dw = b.getWidth() * scale, dh = b.getHeight() * scale;
            mDst.set((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
            drawSide(canvas, mFirst, 0, x);
            drawSide(canvas, mSecond, x, w);
        }
        canvas.drawLine(x, 0, x, h, mLinePaint);
        canvas.drawCircle(x, h / 2f, mHandleRadius, mLinePaint);
    }

    private void drawSide(Canvas canvas, Bitmap bitmap, float left, float right) {
        // An empty side is skipped: with the divider at 0 the first bitmap shows nothing, and at
        // the full width the second shows nothing.
        if (bitmap == null || right <= left) {
            return;
        }
        canvas.save();
        canvas.clipRect(left, 0, right, getHeight());
        canvas.drawBitmap(bitmap, null, mDst, mBitmapPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getWidth() > 0) {
                // Clamped so a drag past an edge pins the divider there; x = -20 gives 0, and x =
                // 540 on a 1080-wide view gives 0.5.
                mRatio = Math.max(0f, Math.min(1f, event.getX() / getWidth()));
                invalidate();
            }
            // Claiming ACTION_DOWN is what makes the later MOVE events come to this view.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
