package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.cbattery.R;

/**
 * Draws a small battery from top, body and bottom bitmaps, plus a moving scan bitmap and the
 * percentage as text. The level and all sizes are static, so every instance shares them.
 */
public class SmallBatteryImageView extends ImageView {

    /**
     * Current battery level in percent
     */
    static int level;

    /**
     * Height of the empty part of the battery, measured from its top
     */
    static int fillOffset;

    /**
     * top offset of the battery background
     */
    static int bgTop;

    /**
     * battery top height
     */
    static int topHeight;

    /**
     * battery body height
     */
    static int bodyHeight;

    /**
     * battery bottom height
     */
    static int bottomHeight;

    /**
     * Height of the scan bitmap
     */
    private static int scanHeight;

    static int bgPaddingLeft;

    static int bodyWidth;

    private static boolean scanning;

    /**
     * Whether one more redraw is still due while not scanning
     */
    private static boolean pendingInvalidate;

    /**
     * The y offset of the scan bitmap
     */
    private static int scanOffset = 0;

    Bitmap topBitmap;

    Bitmap bodyBitmap;

    Bitmap bottomBitmap;

    Bitmap scanBitmap;

    IntentFilter batteryFilter;

    private BatteryChangeReceiver receiver;

    private String percentText;

    public SmallBatteryImageView(Context context) {
        super(context);
        initDimensions();
    }

    public SmallBatteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public SmallBatteryImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initDimensions();
    }

    /**
     * Static, so it stops the sweep of every instance. Only the end of a scan clears it;
     * onDetachedFromWindow leaves it set.
     */
    public static void stopScanning() {
        scanning = false;
    }

    /**
     * Runs on every construction and overwrites the shared static sizes. It also loads the bitmaps
     * and rectangles for the shared level, so a draw before the first battery update has them.
     */
    private void initDimensions() {
        Resources resources = getResources();
        bgTop =
                (int) resources.getDimension(R.dimen.small_battery_bg_top);
        topHeight =
                (int) resources.getDimension(R.dimen.small_batetry_top);
        bodyHeight =
                (int) resources.getDimension(R.dimen.small_batetry_body);
        bottomHeight =
                (int) resources.getDimension(R.dimen.small_batetry_bottom);
        scanHeight =
                (int) resources.getDimension(R.dimen.small_batetry_scan_height);
        bgPaddingLeft =
                (int) resources.getDimension(R.dimen.small_batetry_bg_padding_left);
        bodyWidth =
                (int) resources.getDimension(R.dimen.small_batetry_body_width);
        loadBitmaps(this);
        initRects(this);
    }

    /**
     * Loads the battery bitmaps, red ones when the level is 30 or lower
     */
    static void loadBitmaps(SmallBatteryImageView view) {
        // A level of 30 loads the red set; 31 and above loads the normal set.
        if (level > 30) {
            view.topBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_top);
            view.bodyBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_body);
            view.bottomBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_bottom);
        } else {
            view.topBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_top_red);
            view.bodyBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_body_red);
            view.bottomBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_bottom_red);
        }
        view.scanBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.small_battery_scan);
    }

    /**
     * Computes the source and destination rectangles for the current level
     */
    static void initRects(SmallBatteryImageView view) {
        // Reads the bitmap sizes, so loadBitmaps must run first. onDraw relies on textBounds being
        // created here.
        view.textBounds = new Rect();
        // Example: level 75 with heights 10, 40 and 10 gives (25 * 60) / 100 = 15 empty pixels
        // from the top. Integer division truncates.
        fillOffset = (100 - level) * (topHeight + bodyHeight + bottomHeight) / 100;
        view.bodySrc = new Rect(0, 0, view.bodyBitmap.getWidth(), view.bodyBitmap.getHeight());
        view.bodyDest = new Rect(bgPaddingLeft, bgTop + topHeight + fillOffset,
                bgPaddingLeft + bodyWidth, bgTop + topHeight + bodyHeight);

        view.topSrc = new Rect(0, 0, view.topBitmap.getWidth(), view.topBitmap.getHeight());
        view.topDest = new Rect(bgPaddingLeft, bgTop + fillOffset,
                bgPaddingLeft + bodyWidth, bgTop + topHeight + fillOffset);

        view.bottomSrc =
                new Rect(0, 0, view.bottomBitmap.getWidth(),
                        view.bottomBitmap.getHeight());
        view.bottomDest =
                new Rect(bgPaddingLeft, bgTop + topHeight + bodyHeight,
                        bgPaddingLeft + bodyWidth, bgTop + topHeight
                        + bodyHeight + bottomHeight);

        // Scaled parts used when the level is below 10
        int topClipHeight = view.topBitmap.getHeight() * level / 10;
        // Widths and heights scale by level / 10. For example, level 5 with a 20 px wide top gives
        // 10. Level 0 gives zero-size rects.
        int topClipWidth = view.topBitmap.getWidth() * level / 10;
        int bottomClipHeight = view.bottomBitmap.getHeight() * level / 10;
        int bottomClipWidth = view.bottomBitmap.getWidth() * level / 10;
        view.topClipRect = new Rect(0, 0, view.topBitmap.getWidth(), topClipHeight);
        view.topClipDest = new Rect(view.topBitmap.getWidth() / 2 - topClipWidth / 2,
                bgTop + topHeight + bodyHeight + bottomHeight - bottomClipHeight - topClipHeight,
                view.topBitmap.getWidth(),
                bgTop + topHeight + bodyHeight + bottomHeight - bottomClipHeight);
        view.bottomClipRect = new Rect(0, view.bottomBitmap.getHeight() - bottomClipHeight,
                view.bottomBitmap.getWidth(), view.bottomBitmap.getHeight());
        view.bottomClipDest = new Rect(view.bottomBitmap.getWidth() / 2 - bottomClipWidth / 2,
                bgTop + topHeight + bodyHeight + bottomHeight - bottomClipHeight,
                view.bottomBitmap.getWidth(),
                bgTop + topHeight + bodyHeight + bottomHeight);

        view.scanRect = new Rect(0, 0, view.scanBitmap.getWidth(), view.scanBitmap.getHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        scanning = true;
        pendingInvalidate = true;
        // A new receiver is made on each attach and unregistered again on detach.
        receiver = new BatteryChangeReceiver(this);
        getContext().registerReceiver(receiver, batteryFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(receiver);
    }

    Rect topClipRect;

    Rect topClipDest;

    Rect bottomClipRect;

    Rect bottomClipDest;

    Rect scanRect;

    private Rect scanDestSweep;

    private Rect scanDestFill;

    private Rect scanDestIdle;

    /**
     * Used to calculate the text position
     */
    Rect textBounds;

    Rect bodySrc;

    Rect bodyDest;

    Rect topSrc;

    Rect topDest;

    Rect bottomSrc;

    Rect bottomDest;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        // Levels 10 and up draw the full parts, 1 to 9 draw the scaled parts, and 0 or below draws
        // no battery parts.
        if (level >= 10) {

            // Draw battery body
            canvas.drawBitmap(bodyBitmap, bodySrc, bodyDest, paint);
            // Draw battery top
            canvas.drawBitmap(topBitmap, topSrc, topDest, paint);
            // Draw battery bottom
            canvas.drawBitmap(bottomBitmap, bottomSrc, bottomDest, paint);
        } else if (level > 0) {
            canvas.drawBitmap(topBitmap, topClipRect, topClipDest, paint);

            canvas.drawBitmap(bottomBitmap, bottomClipRect, bottomClipDest,
                    paint);
        }

        // Draw scan bitmap
        if (bgTop + topHeight + bodyHeight + bottomHeight - scanHeight
                - scanOffset < bgTop) {
            // The sweep would rise above bgTop, so the scan is drawn at the fill level. Resetting
            // the offset makes the next sweep start from the bottom.
            scanDestFill = new Rect(bgPaddingLeft, bgTop + fillOffset,
                    bgPaddingLeft + bodyWidth, bgTop + fillOffset + scanHeight);

            canvas.drawBitmap(scanBitmap,scanRect, scanDestFill, paint);
            scanOffset = 0;
        } else if (scanning) {
            scanDestSweep =
                    new Rect(bgPaddingLeft,
                            bgTop + topHeight + bodyHeight + bottomHeight
                                    - scanHeight - scanOffset, bgPaddingLeft
                                    + bodyWidth, bgTop + topHeight + bodyHeight
                                    + bottomHeight - scanOffset);

            canvas.drawBitmap(scanBitmap,scanRect, scanDestSweep, paint);
            // Moves the sweep up one pixel for each frame drawn while scanning.
            scanOffset++;
        } else if (!scanning) {
            scanDestIdle = new Rect(bgPaddingLeft, bgTop, bgPaddingLeft
                    + bodyWidth, bgTop + scanHeight);
            canvas.drawBitmap(scanBitmap, scanRect, scanDestIdle, paint);
            // When not scanning, only one extra redraw happens. onAttachedToWindow sets
            // pendingInvalidate again.
            if (pendingInvalidate) {
                invalidate();
                pendingInvalidate = false;
            }
        }

        if (scanning) {
            // Each draw while scanning schedules the next one, which keeps the sweep animating.
            invalidate();
        }

        paint.setColor(Color.WHITE);
        // The text size is a third of the view width.
        paint.setTextSize(getWidth() / 3);
        percentText = String.valueOf(level) + "%";
        paint.getTextBounds(percentText, 0, percentText.length(), textBounds);

        // Centres the text horizontally and places its centre at one third of the height.
        int x = getWidth() / 2 - textBounds.centerX();
        int y = getHeight() / 3 - textBounds.centerY();
        canvas.drawText(percentText, x, y, paint);

    }
}
