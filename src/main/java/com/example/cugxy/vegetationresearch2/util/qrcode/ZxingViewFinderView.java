/*
 * Draws the scanner overlay on top of the camera preview, using the framing rectangle, preview
 * size, paint and colours inherited from ViewfinderView. onDraw dims everything outside the frame.
 * It then either shows a captured result bitmap or draws the border, corner brackets, moving
 * laser, hint text and candidate points, and schedules another draw of the frame area 80 ms later.
 * The laser position, its direction and the cached laser bitmap persist between draws, which is
 * what animates the scan line. Appearance comes from XML attributes read once in the constructor.
 */
package com.example.cugxy.vegetationresearch2.util.qrcode;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.example.cugxy.vegetationresearch2.R;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

public class ZxingViewFinderView extends ViewfinderView {

    /**
     * 四个边角颜色
     */
    private int cornerColor;
    /**
     * 扫描边框颜色
     */
    private int frameColor;
    /**
     * 扫描边框宽度
     */
    private float frameWidth;
    /**
     * 扫描边角宽度
     */
    private float cornerWidth;
    /**
     * 扫描边角长度
     */
    private float cornerLength;

    /**
     * 扫描线Y轴坐标
     */
    private int laserY;
    /**
     * 扫描线移动方向，1：向下，-1：向上
     */
    private int laserDirection = 1;
    /**
     * laser 位图
     */
    private Bitmap laserBitmap;
    /**
     * 激光线资源 id。
     */
    private int laserBitmapResId;

    /**
     * hintBelowFrame chooses whether the text baseline sits hintTextMargin below the frame's
     * bottom or hintTextMargin above its top.
     */
    private  String hintText;
    private  float hintTextSize;
    private  int hintTextColor;
    private  float hintTextMargin;
    private  boolean hintBelowFrame;

    public ZxingViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        // Attributes are read by position in R.styleable.ZxingViewFinderView, so the indices must
        // follow that array's order. The fallbacks given to getDimension are used as raw pixels,
        // not dp: a 0.5 px border, 1.5 px corners and 24 px arms.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ZxingViewFinderView);

        frameColor = typedArray.getColor(1, resources.getColor(R.color.colorAccent));
        frameWidth = typedArray.getDimension(5, 0.5f);

        cornerColor = typedArray.getColor(2, resources.getColor(R.color.colorPrimaryDark));
        cornerWidth = typedArray.getDimension(4, 1.5f);
        cornerLength = typedArray.getDimension(3, 24f);

        // A resource id of 0 means there is no laser image, which switches drawLaser to the plain
        // blinking line.
        laserBitmapResId = typedArray.getResourceId(6, 0);

        hintText = typedArray.getString(7);
        hintTextSize = typedArray.getDimension(11, 14f);
        hintTextColor = typedArray.getColor(8, resources.getColor(R.color.colorAccent));
        hintTextMargin = typedArray.getDimension(10, 40f);
        hintBelowFrame = typedArray.getBoolean(9, true);

        typedArray.recycle();
    }


    private void drawFrame(Canvas canvas, Rect frame) {
        // A zero or negative width turns the border off. Each strip lies inside the frame and is
        // frameWidth thick.
        if (frameWidth <= 0) return;

        paint.setColor(frameColor);
        // 上下左右四条
        canvas.drawRect(frame.left, frame.top, frame.right, frame.top + frameWidth, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + frameWidth, frame.bottom, paint);
        canvas.drawRect(frame.right - frameWidth, frame.top, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frameWidth, frame.right, frame.bottom, paint);
    }

    private void drawHint(Canvas canvas, Rect frame, int width) {
        if (TextUtils.isEmpty(hintText)) {
            // The fallback is stored back into hintText, so later draws skip this check.
            hintText = "\u63d0\u793a";
        }

        paint.setColor(hintTextColor);
        paint.setTextSize(hintTextSize);
        float textWidth = paint.measureText(hintText);
        // Centres the text on the whole view width; for example, width 1080 and a text 200 wide
        // give x = 440. y is the baseline passed to drawText.
        float x = (width - textWidth) / 2;
        float y = hintBelowFrame ? frame.bottom + hintTextMargin : frame.top - hintTextMargin;
        canvas.drawText(hintText, x, y, paint);
    }

    /**
     * 绘制阴影区域。
     * @param canvas
     * @param frame
     * @param width
     * @param height
     */
    private void drawMask(Canvas canvas, Rect frame, int width, int height) {
        // The +1 offsets treat frame.right and frame.bottom as inside the frame, so the mask
        // starts just past them.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // 上
        canvas.drawRect(0, 0, width, frame.top, paint);
        // 左
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        // 右
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        // 底部
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);
    }

    /**
     * 绘制可能的结果点。
     * @param canvas
     * @param frame
     * @param previewFrame
     */
    private void drawResultPoints(Canvas canvas, Rect frame, Rect previewFrame) {
        // 每一个可能的结果点画一个圆点
        float scaleX = frame.width() / (float) previewFrame.width();
        // Points are in preview coordinates. With a frame 600 wide over a preview 1200 wide,
        // scaleX is 0.5, so a point at x = 400 is drawn 200 px right of frame.left.
        float scaleY = frame.height() / (float) previewFrame.height();

        List<ResultPoint> currentPossible = possibleResultPoints;
        List<ResultPoint> currentLast = lastPossibleResultPoints;
        int frameLeft = frame.left;
        int frameTop = frame.top;
        // The lists rotate on each draw. Current points are drawn with radius 6 and become the
        // last set, a new empty list collects fresh ones, and the previous set is drawn once more
        // with radius 3. When no new points arrive, the last set is dropped after this draw, so
        // stale dots disappear.
        if (currentPossible.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            possibleResultPoints = new ArrayList<>(5);
            lastPossibleResultPoints = currentPossible;
            paint.setAlpha(0xA0);
            paint.setColor(resultPointColor);
            for (ResultPoint point : currentPossible) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY),
                        6.0f, paint);
            }
        }
        if (currentLast != null) {
            paint.setAlpha(0x50);
            paint.setColor(resultPointColor);
            for (ResultPoint point : currentLast) {
                canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX),
                        frameTop + (int) (point.getY() * scaleY),
                        3.0f, paint);
            }
        }
    }

    /**
     * 绘制拐角。
     * @param canvas
     * @param frame
     */
    private void drawCorners(Canvas canvas, Rect frame) {
        // Brackets sit outside the frame in a band cornerWidth thick. With frame.left 100,
        // frame.top 200, cornerWidth 1.5 and cornerLength 24, the top-left horizontal bar spans x
        // 98.5 to 124 and y 198.5 to 200.
        if (cornerWidth <= 0 || cornerLength <= 0) return;

        paint.setColor(cornerColor);
        // 左上
        canvas.drawRect(frame.left - cornerWidth, frame.top - cornerWidth, frame.left + cornerLength, frame.top, paint);
        canvas.drawRect(frame.left - cornerWidth, frame.top - cornerWidth, frame.left, frame.top + cornerLength, paint);
        // 左下
        canvas.drawRect(frame.left - cornerWidth, frame.bottom + cornerWidth - cornerLength, frame.left, frame.bottom + cornerWidth, paint);
        canvas.drawRect(frame.left - cornerWidth, frame.bottom, frame.left - cornerWidth + cornerLength, frame.bottom + cornerWidth, paint);
        // 右上
        canvas.drawRect(frame.right + cornerWidth - cornerLength, frame.top - cornerWidth, frame.right + cornerWidth, frame.top, paint);
        canvas.drawRect(frame.right, frame.top - cornerWidth, frame.right + cornerWidth, frame.top - cornerWidth + cornerLength, paint);
        // 右下
        canvas.drawRect(frame.right + cornerWidth - cornerLength, frame.bottom, frame.right + cornerWidth, frame.bottom + cornerWidth, paint);
        canvas.drawRect(frame.right, frame.bottom + cornerWidth - cornerLength, frame.right + cornerWidth, frame.bottom + cornerWidth, paint);
    }

    private void drawLaser(Canvas canvas,  Rect frame) {
        if (laserBitmapResId == 0) {
            paint.setColor(laserColor);
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            // Each draw steps through SCANNER_ALPHA and wraps around, which makes the middle line
            // blink.
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            int middle = frame.height() / 2 + frame.top;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, paint);
        } else {
            if (laserBitmap == null) {
                Resources resources = getResources();
                // The image is decoded once and kept. If decoding yields null, nothing is drawn
                // and decoding is tried again on the next draw.
                laserBitmap = BitmapFactory.decodeResource(resources, laserBitmapResId);
            }

            if (laserBitmap != null) {
                int laserHeight = laserBitmap.getHeight();
                // Clamping at either edge reverses the direction. With frame.top 200, frame.bottom
                // 700 and a 20 px image, the line starts at 200, moves 10 px per draw, turns at
                // 680 and heads back, taking about 48 draws per sweep.
                if (laserY < frame.top) {
                    laserY = frame.top;
                    laserDirection = 1;
                }
                if (laserY > frame.bottom - laserHeight) {
                    laserY = frame.bottom - laserHeight;
                    laserDirection = -1;
                }

                Rect laserFrame = new Rect(frame.left, laserY, frame.right, laserY + laserHeight);
                canvas.drawBitmap(laserBitmap, null, laserFrame, paint);
                laserY = laserY + laserDirection * 10;
            }
        }
    }



    /**
     * 绘制扫描范围以外的表面，目标框，四个角，提示消息，激光线和结果点。
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 如果相机框架失效或未设置，则无法继续。
        // 将重画延至相机框架准备就绪后再进行。
        refreshSizes();

        Rect frame = framingRect;
        Rect previewFrame = previewSize == null ? null : new Rect(0, 0, previewSize.width, previewSize.height);
        if (frame == null || previewFrame == null) {
            return;
        }

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // 阴影
        drawMask(canvas, frame, width, height);

        if (resultBitmap != null) {
            // 如果有位图，直接绘制。
            paint.setAlpha(0xA0);
            // A captured result replaces the live overlay, and no delayed redraw is scheduled on
            // this branch.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Order matters because later calls paint over earlier ones, and each call sets its
            // own colour on the shared paint.
            drawFrame(canvas, frame); // 框

            drawCorners(canvas, frame); // 边角

            drawLaser(canvas, frame); // zx 激光线

            drawHint(canvas, frame, width);

            // The 6 px margin on the redraw region below matches the radius of the largest result
            // dots, so they are repainted too.
            drawResultPoints(canvas, frame, previewFrame);

            // 请求另一次更新，位于(可能)更新的帧内。覆盖整个潜在的结果。
            postInvalidateDelayed(80L,
                    frame.left - 6,
                    frame.top - 6,
                    frame.right + 6,
                    frame.bottom + 6);
        }
    }
}
