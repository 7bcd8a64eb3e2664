/*
 * An ImageView with a matrix scale type whose matrix holds the whole transform. fitImage resets it
 * to a centred fit and records fitScale. The pinch and double-tap handlers scale it, and the
 * scroll handler pans it. Each change goes through applyMatrix, which keeps the image centred or
 * edge-filling, pushes the matrix to the view and fires changBack or resetBack when the zoomed
 * flag flips. The zoomed flag also controls panning and whether the parent may intercept touches.
 */
package com.torbelor.architecture.common.util;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 类的功能说明:
 * 可缩放的图片：双指缩放、双击放大/还原、放大后拖动。
 * 放大时回调 changBack()，回到适配大小时回调 resetBack()。
 */
public class ZoomableImageView extends ImageView {

    /**
     * Relative to fitScale: a fitScale of 0.5 allows up to 2.0.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    public interface ICallImageState {
        void resetBack();

        void changBack();
    }

    private final Matrix matrix = new Matrix();
    /**
     * Reused by getScale. It is also null while the super constructor runs.
     */
    private final float[] values = new float[9];
    /** 图片适配控件时的缩放值 */
    private float fitScale = 1f;
    /**
     * True when the scale exceeds fitScale by more than 1%.
     */
    private boolean zoomed;
    private ICallImageState callImageState;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomableImageView(Context context) {
        this(context, null);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the factor so the result lands on a bound. For example, with fitScale
                // 0.5, a current scale of 1.8 and a factor of 1.5, the product 2.7 exceeds 2.0, so
                // the factor becomes 2.0/1.8 and the scale becomes exactly 2.0.
                float scale = getScale() * factor;
                if (scale > fitScale * MAX_SCALE) {
                    factor = fitScale * MAX_SCALE / getScale();
                } else if (scale < fitScale) {
                    factor = fitScale / getScale();
                }
                // Scales around the pinch focus, so the point under the fingers stays put.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between states. The unzoomed scale is at most 1.01 of fit, so doubling
                // it stays under MAX_SCALE.
                if (zoomed) {
                    fitImage();
                } else {
                    matrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                    applyMatrix();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoomed) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                // Unzoomed scrolls return false and do not move the image.
                return zoomed;
            }
        });
    }

    public void setCallImageState(ICallImageState callImageState) {
        this.callImageState = callImageState;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造方法里（android:src）调用时本类字段尚未初始化
        if (values != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize re-fits and drops any zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event. Returning true keeps the whole gesture here.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时由本控件处理拖动，不让外层ViewPager翻页
        if (getParent() != null) {
            // Re-evaluated on every event, so once the image is back at fit, the parent can page
            // again.
            getParent().requestDisallowInterceptTouchEvent(zoomed);
        }
        return true;
    }

    /** 图片居中完整显示在控件内 */
    private void fitImage() {
        Drawable d = getDrawable();
        matrix.reset();
        // With no drawable, an unmeasured view or no intrinsic size, the matrix stays identity and
        // fitScale is 1.
        if (d != null && getWidth() > 0 && getHeight() > 0
                && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // For example, a 1080x1920 view and a 2000x1000 image give min(0.54, 1.92) = 0.54.
            // That yields 1080x540, moved down by (1920-540)/2 = 690.
            fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(),
                    (float) getHeight() / d.getIntrinsicHeight());
            matrix.postScale(fitScale, fitScale);
            matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2,
                    (getHeight() - d.getIntrinsicHeight() * fitScale) / 2);
        } else {
            fitScale = 1f;
        }
        // Also updates the zoomed flag, so re-fitting fires resetBack if the image was zoomed.
        applyMatrix();
    }

    private float getScale() {
        matrix.getValues(values);
        // Only the x scale is read, because every scale here is uniform.
        return values[Matrix.MSCALE_X];
    }

    /** 限制平移范围（图片小于控件时居中，大于时不留空白），然后应用并回调状态 */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            // The image bounds in view coordinates, used to correct each axis.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            matrix.postTranslate(offset(rect.left, rect.right, getWidth()),
                    offset(rect.top, rect.bottom, getHeight()));
        }
        setImageMatrix(matrix);
        // The 1% margin stops float rounding at fit from counting as zoomed.
        boolean nowZoomed = getScale() > fitScale * 1.01f;
        if (nowZoomed != zoomed) {
            zoomed = nowZoomed;
            if (callImageState != null) {
                if (zoomed) {
                    callImageState.changBack();
                } else {
                    callImageState.resetBack();
                }
            }
        }
    }

    /**
     * One axis at a time. For example, with size 1080, a span of 100..700 fits, so the offset is
     * (1080-600)/2 - 100 = 140 and the image is centred. For a wider span, a start of 50 gives
     * -50, or an end of 1000 with a negative start gives +80.
     */
    private static float offset(float start, float end, int size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
