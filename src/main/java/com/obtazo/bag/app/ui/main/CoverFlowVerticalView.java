/*
 * Draws up to five bitmaps from a CoverFlowAdapter, stacked vertically around a fractional offset,
 * and shrinks and fades each one by its distance from that offset. A drag changes offset by finger
 * travel divided by the step height. Lifting the finger rounds offset to the nearest image and
 * tells the listener either that the top image was tapped or where it now sits. Each onDraw ends
 * by calling the listener's invalidationCompleted.
 */
package com.obtazo.bag.app.ui.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Vertical cover flow: the adapter's images stacked along the Y axis, the top one in the middle
 * at full size and its neighbours smaller and fainter behind it. Dragging moves the stack; on
 * release it settles on the nearest image, and a tap on the top image reports it.
 */
public class CoverFlowVerticalView<T extends CoverFlowAdapter> extends View {

    /** Images drawn on each side of the top one. */
    private static final int VISIBLE_SIDE = 2;

    private T adapter;
    private CoverFlowListener<T> listener;
    /** Position of the image on top; fractional while dragging. */
    private float offset;
    private float downY;
    private float lastY;
    private final RectF rect = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final int touchSlop;

    public CoverFlowVerticalView(Context context) {
        this(context, null);
    }

    public CoverFlowVerticalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoverFlowVerticalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(T adapter) {
        this.adapter = adapter;
        offset = 0;
        invalidate();
    }

    public void setCoverFlowListener(CoverFlowListener<T> listener) {
        this.listener = listener;
    }

    private float getStep() {
        // The step is the vertical distance between the centres of neighbouring images: the height
        // split into 2*VISIBLE_SIDE+2 = 6 slots. For example, 600px gives 100px.
        return getHeight() / (2f * VISIBLE_SIDE + 2);
    }

    /**
     * Places the image at position into rect for the current offset.
     */
    private void layoutImage(int position, Bitmap bitmap) {
        float distance = position - offset;
        // The scale drops 0.15 per position of distance, capped at 3 positions: distance 0 gives
        // 1, 1 gives 0.85 and 2 gives 0.7. The same scale sets alpha, so 0.7 draws at 178.
        float scale = 1 - Math.min(Math.abs(distance), VISIBLE_SIDE + 1) * 0.15f;
        float width = (getWidth() - getPaddingLeft() - getPaddingRight()) * 0.8f * scale;
        // The height keeps the bitmap's aspect ratio at the scaled width.
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f + distance * getStep();
        rect.set(centerX - width / 2, centerY - height / 2, centerX + width / 2, centerY + height / 2);
        paint.setAlpha((int) (255 * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // The nearest whole position is the centre of the drawn window. While dragging from 2.4 to
        // 2.6, the window shifts from positions 0..4 to 1..5.
        int top = Math.round(offset);
        // farthest first, so the top image is drawn last, over the others
        for (int d = VISIBLE_SIDE; d >= 0; d--) {
            drawImage(canvas, top - d);
            if (d > 0) {
                drawImage(canvas, top + d);
            }
        }
        if (listener != null) {
            listener.invalidationCompleted();
        }
    }

    private void drawImage(Canvas canvas, int position) {
        // Positions outside 0..count-1 and null bitmaps are skipped, so fewer images are drawn
        // near either end.
        Bitmap bitmap = position >= 0 && position < adapter.getCount() ? adapter.getImage(position) : null;
        if (bitmap != null) {
            layoutImage(position, bitmap);
            canvas.drawBitmap(bitmap, null, rect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (negative dy) raises offset toward later images, and offset
                // is clamped to 0..count-1. For example, step 100, offset 1 and a 50px upward move
                // give 1.5.
                offset = Math.max(0, Math.min(adapter.getCount() - 1, offset - (event.getY() - lastY) / getStep()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = Math.round(offset);
                invalidate();
                int top = (int) offset;
                Bitmap bitmap = adapter.getImage(top);
                // A cancel only snaps the stack. The tap and top reports need a listener and a
                // bitmap.
                if (listener == null || bitmap == null || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    return true;
                }
                layoutImage(top, bitmap);
                // A tap needs total travel since the down event under the touch slop, and the
                // point inside the top image's rect, laid out again at the snapped offset. Any
                // other release reports the settled image and its bounds.
                if (Math.abs(event.getY() - downY) < touchSlop && rect.contains(event.getX(), event.getY())) {
                    listener.topImageClicked(this, top);
                } else {
                    listener.imageOnTop(this, top, rect.left, rect.top, rect.right, rect.bottom);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface CoverFlowListener<V extends CoverFlowAdapter> {

        void imageOnTop(CoverFlowVerticalView<V> coverFlowView, int position, float left, float top, float right, float bottom);

        void topImageClicked(CoverFlowVerticalView<V> coverFlowView, int position);

        void invalidationCompleted();
    }
}
