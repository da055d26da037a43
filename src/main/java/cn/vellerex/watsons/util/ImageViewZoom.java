/*
 * Draws part of a bitmap scaled to fill the view, as set by a Viewport zoom state that the view
 * observes. A change in the Viewport calls update, which invalidates. onDraw then reads the pan
 * offsets and zoom, computes the source rectangle, and writes the view size and the four edge gaps
 * back into the Viewport. aspectQuotient is recomputed on setBitmap and after layout. It relates
 * the bitmap's aspect ratio to the view's.
 */
package cn.vellerex.watsons.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.Observable;
import java.util.Observer;

import unnamed.Viewport;

/**
 * 按缩放状态绘制图片的视图
 */
public class ImageViewZoom extends View implements Observer {
    private Bitmap mBitmap;
    private Viewport mZoomState;
    private float aspectQuotient;

    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrcRect = new Rect();
    private final Rect mDstRect = new Rect();

    public ImageViewZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateAspectQuotient() {
        if (mBitmap != null) {
            float bitmapWidth = mBitmap.getWidth();
            float bitmapHeight = mBitmap.getHeight();
            float viewWidth = getWidth();
            float viewHeight = getHeight();
            // Bitmap ratio over view ratio; an 800x600 bitmap in a 400x600 view gives 1.333 /
            // 0.667 = 2.0.
            aspectQuotient = (bitmapWidth / bitmapHeight) / (viewWidth / viewHeight);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        updateAspectQuotient();
        invalidate();
    }

    public void setZoomState(Viewport zoomState) {
        // Detaching from the old state stops it from invalidating this view after the switch.
        if (mZoomState != null) {
            mZoomState.deleteObserver(this);
        }
        mZoomState = zoomState;
        mZoomState.addObserver(this);
        invalidate();
    }

    @Override 
    protected void onDraw(Canvas canvas) {
        if (mBitmap != null && mZoomState != null) {
            int canvasWidth = getWidth();
            int canvasHeight = getHeight();
            int bitmapWidth = mBitmap.getWidth();
            int bitmapHeight = mBitmap.getHeight();
            float panX = mZoomState.getOffsetX();
            float panY = mZoomState.getOffsetY();
            // Converts the Viewport zoom into view pixels per bitmap pixel; computeZoomX of 1 with
            // an 800-wide bitmap in a 400-wide view gives 0.5.
            float zoomX = mZoomState.computeZoomX(aspectQuotient) * canvasWidth / bitmapWidth;
            float zoomY = mZoomState.computeZoomY(aspectQuotient) * canvasHeight / bitmapHeight;

            // Setup source and destination rectangles
            mSrcRect.left = (int)(panX * bitmapWidth - canvasWidth / (zoomX * 2));
            // The source is centred on the pan point, with half the visible span on each side; for
            // panX 0.5, 800 wide, canvas 400, zoom 0.5, left is 400 - 400 = 0 and right is 800.
            mSrcRect.top = (int)(panY * bitmapHeight - canvasHeight / (zoomY * 2));
            mSrcRect.right = (int)(mSrcRect.left + canvasWidth / zoomX);
            mSrcRect.bottom = (int)(mSrcRect.top + canvasHeight / zoomY);
            // The destination is the whole view, in the canvas's own coordinates.
            mDstRect.left = 0;
            mDstRect.top = 0;
            mDstRect.right = canvasWidth;
            mDstRect.bottom = canvasHeight;
            
            mZoomState.setViewWidth(canvasWidth);
            mZoomState.setViewHeight(canvasHeight);
            
            // The left and top gaps are in bitmap pixels, while the bottom and right gaps below
            // are scaled by zoom into view pixels.
            mZoomState.setLeftGap(-mSrcRect.left);
            mZoomState.setTopGap(-mSrcRect.top);
            
            mZoomState.setBottomGap(-(bitmapHeight * zoomY - mSrcRect.top * zoomY - canvasHeight));
            // Equals canvasWidth minus the bitmap's scaled width right of the source left; in the
            // example 400 - 800 * 0.5 = 0.
            mZoomState.setRightGap(-(bitmapWidth * zoomX - mSrcRect.left * zoomX - canvasWidth));
            
            canvas.drawBitmap(mBitmap, mSrcRect, mDstRect, mPaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout gives the view its real size, so the quotient is recomputed with it.
        updateAspectQuotient();
    }

    @Override
    public void update(Observable observable, Object data) {
        invalidate();
    }
}
