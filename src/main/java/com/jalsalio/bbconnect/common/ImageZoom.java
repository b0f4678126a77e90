package com.jalsalio.bbconnect.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers (1x to 4x of the fitted size), moved
 * with one finger while zoomed, and zoomed in or back out with a double tap. Each new picture
 * starts fitted and centred in the view.
 */
public class ImageZoom extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted picture; 1 means fitted.
     */
    private float mSaveScale = 1f;
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ImageZoom(Context context) {
        super(context);
        init(context);
    }

    public ImageZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImageZoom(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mSaveScale > MIN_SCALE) {
                    fitImageToView();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE / mSaveScale, e.getX(), e.getY());
                }
                return true;
            }
        });
        fitImageToView();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImageToView();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImageToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImageToView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        PointF current = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(current);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaleDetector.isInProgress() && mSaveScale > MIN_SCALE) {
                    mMatrix.postTranslate(current.x - mLast.x, current.y - mLast.y);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                mLast.set(current);
                break;
            default:
                break;
        }
        // While zoomed, the moves belong to this view and not to a scrolling parent.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mSaveScale > MIN_SCALE);
        }
        return true;
    }

    /**
     * Scales by factor around (focusX, focusY), keeping the total zoom between MIN_SCALE and
     * MAX_SCALE.
     */
    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, mSaveScale * factor));
        factor = newScale / mSaveScale;
        mSaveScale = newScale;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    /**
     * Scales the picture to fit inside the view and centres it. Called from the superclass
     * constructor too, before this class's fields exist, hence the null check.
     */
    private void fitImageToView() {
        if (mMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mSaveScale = MIN_SCALE;
        mMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
                    (float) viewHeight / drawable.getIntrinsicHeight());
            mMatrix.setScale(scale, scale);
            mMatrix.postTranslate((viewWidth - drawable.getIntrinsicWidth() * scale) / 2f,
                    (viewHeight - drawable.getIntrinsicHeight() * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the picture on screen: centred along an axis where it is smaller than the view, and
     * with no empty border along an axis where it is larger.
     */
    private void fixTranslation() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mMatrix.postTranslate(getFixTranslation(rect.left, rect.right, viewWidth),
                getFixTranslation(rect.top, rect.bottom, viewHeight));
    }

    private float getFixTranslation(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) {
            return (viewSize - size) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }
}
