/*
 * Draws a large battery icon filled to batteryLevel, with the level shown as percent text.
 * loadBitmaps picks the image set by level, and computeRects turns the level into source and
 * destination rectangles. Both must run, in that order, after batteryLevel changes, because onDraw
 * reads the bitmaps and rectangles they set whenever the level is above 0. The size fields are
 * static and each constructor rewrites them from dimension resources. A BatteryReceiver is
 * registered while the view is attached to a window.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlanor.cma.cbattery.R;

/**
 * 
 * BigBatteryImageView表示大电池
 * 
 */
public class BigBatteryImageView extends ImageView {

    /**
     * Pixel sizes from dimension resources. They are static, so all instances share whatever
     * values the most recent constructor loaded.
     */
    static int topHeight;
    static int bodyHeight;
    static int bottomHeight;
    static int bgTop;
    static int bgPaddingLeft;
    static int bodyWidth;
    /**
     * How far in pixels the top cap sits below its full-charge position. Set by computeRects and
     * shared by all instances.
     */
    static int fillOffset;
    /**
     * Read as a percent. It chooses the image set, the fill height and the drawing mode in onDraw.
     */
    int batteryLevel;

    Rect textBounds = new Rect();
    IntentFilter batteryFilter;

    private BatteryReceiver batteryReceiver;

    private String levelText;

    Bitmap topBitmap;
    Bitmap bodyBitmap;

    Bitmap bottomBitmap;

    Bitmap scanBitmap;

    Rect bodySrc;

    Rect bodyDst;

    Rect topSrc;

    Rect topDst;

    Rect bottomSrc;

    Rect bottomDst;

    Rect scanSrc;

    Rect scanDst;

    Rect clipTopSrc;

    Rect clipTopDst;

    Rect clipBottomSrc;

    Rect clipBottomDst;

    Handler handler = new InvalidateHandler(this);

    public BigBatteryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initDimens();
    }

    public BigBatteryImageView(Context context) {
        super(context);
        this.initDimens();
    }

    public BigBatteryImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initDimens();
    }

    private void initDimens() {
        bgTop = ((int) getResources().getDimension(R.dimen.big_battery_bg_top));
        topHeight = ((int) getResources().getDimension(R.dimen.big_batetry_top));
        bodyHeight = ((int) getResources().getDimension(R.dimen.big_batetry_body));
        bottomHeight = ((int) getResources().getDimension(R.dimen.big_batetry_bottom));
        bgPaddingLeft = ((int) getResources().getDimension(
                R.dimen.big_batetry_bg_padding_left));
        bodyWidth = ((int) getResources().getDimension(R.dimen.big_batetry_body_width));
    }

    // 电量高于30%用普通图片，否则用红色图片
    static void loadBitmaps(BigBatteryImageView view) {
        // Each call decodes new bitmaps and replaces the previous ones. The scan image is the same
        // whatever the level.
        if (view.batteryLevel > 30) {
            view.topBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_top);
            view.bodyBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_body);
            view.bottomBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_bottom);
        } else {
            view.topBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_top_red);
            view.bodyBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_body_red);
            view.bottomBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_bottom_red);
        }
        view.scanBitmap = BitmapFactory.decodeResource(view.getResources(), R.drawable.big_battery_scan);
    }

    // 按当前电量计算各部分图片的源区域和绘制区域
    static void computeRects(BigBatteryImageView view) {
        view.textBounds = new Rect();
        // fillOffset is the empty share of the battery's full height. For example, level 75 with
        // parts 20, 200 and 20 gives 25 * 240 / 100 = 60, so the cap and the body top start 60 px
        // lower.
        fillOffset = (100 - view.batteryLevel) * (topHeight + bodyHeight + bottomHeight) / 100;
        view.bodySrc = new Rect(0, 0, view.bodyBitmap.getWidth(), view.bodyBitmap.getHeight());
        // The body stretches from the shifted top to a fixed bottom edge, so it gets shorter as
        // the level falls. The bottom piece never moves.
        view.bodyDst = new Rect(bgPaddingLeft, bgTop + topHeight + fillOffset,
                bgPaddingLeft + bodyWidth, bgTop + topHeight + bodyHeight);
        view.topSrc = new Rect(0, 0, view.topBitmap.getWidth(), view.topBitmap.getHeight());
        view.topDst = new Rect(bgPaddingLeft, bgTop + fillOffset,
                bgPaddingLeft + bodyWidth, bgTop + topHeight + fillOffset);
        view.bottomSrc = new Rect(0, 0, view.bottomBitmap.getWidth(), view.bottomBitmap.getHeight());
        view.bottomDst = new Rect(bgPaddingLeft, bgTop + topHeight + bodyHeight,
                bgPaddingLeft + bodyWidth, bgTop + topHeight + bodyHeight + bottomHeight);
        view.scanSrc = new Rect(0, 0, view.scanBitmap.getWidth(), view.scanBitmap.getHeight());
        // The scan overlay sits at the fill line, drawn at its bitmap's own height.
        view.scanDst = new Rect(bgPaddingLeft, bgTop + fillOffset,
                bgPaddingLeft + bodyWidth, bgTop + fillOffset + view.scanBitmap.getHeight());
        // These clip rectangles are used only for levels 1 to 9, where heights scale by level /
        // 10. Level 5 draws the top and bottom at half their bitmap height, stacked upward from
        // the battery's lower edge.
        int clipTopHeight = view.topBitmap.getHeight() * view.batteryLevel / 10;
        int clipTopWidth = view.topBitmap.getWidth() * view.batteryLevel / 10;
        int clipBottomHeight = view.bottomBitmap.getHeight() * view.batteryLevel / 10;
        int clipBottomWidth = view.bottomBitmap.getWidth() * view.batteryLevel / 10;
        view.clipTopSrc = new Rect(0, 0, view.topBitmap.getWidth(), clipTopHeight);
        view.clipTopDst = new Rect(view.topBitmap.getWidth() / 2 - clipTopWidth / 2,
                bgTop + topHeight + bodyHeight + bottomHeight - clipBottomHeight - clipTopHeight,
                view.topBitmap.getWidth(),
                bgTop + topHeight + bodyHeight + bottomHeight - clipBottomHeight);
        // Takes the lower slice of the bottom bitmap, matching the upper slice of the top bitmap
        // taken for clipTopSrc.
        view.clipBottomSrc = new Rect(0, view.bottomBitmap.getHeight() - clipBottomHeight,
                view.bottomBitmap.getWidth(), view.bottomBitmap.getHeight());
        view.clipBottomDst = new Rect(view.bottomBitmap.getWidth() / 2 - clipBottomWidth / 2,
                bgTop + topHeight + bodyHeight + bottomHeight - clipBottomHeight,
                view.bottomBitmap.getWidth(),
                bgTop + topHeight + bodyHeight + bottomHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is created on each attach and unregistered on detach, so level updates
        // arrive only while the view is attached.
        this.batteryReceiver = new BatteryReceiver(this);
        getContext().registerReceiver(batteryReceiver, batteryFilter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        // At 10 and above the full battery is drawn: body, then top cap over it, then bottom, then
        // the scan overlay on top. From 1 to 9 only the scaled top and bottom slices are drawn. At
        // 0 or below only the text is drawn.
        if (batteryLevel >= 10) {
            // 电池
            canvas.drawBitmap(bodyBitmap, bodySrc, bodyDst, paint);
            canvas.drawBitmap(topBitmap, topSrc, topDst, paint);
            canvas.drawBitmap(bottomBitmap, bottomSrc, bottomDst, paint);
            canvas.drawBitmap(scanBitmap, scanSrc, scanDst, paint);
        } else if (batteryLevel > 0) {
            // 电池
            canvas.drawBitmap(topBitmap, clipTopSrc, clipTopDst, paint);
            canvas.drawBitmap(bottomBitmap, clipBottomSrc, clipBottomDst, paint);
        }
        paint.setColor(Color.WHITE);
        // The text size is a third of the view width, so a 300 px wide view gives 100 px text.
        // Subtracting the bounds' centre from the target point centres the text across the view
        // and on its upper third.
        paint.setTextSize(this.getWidth() / 3);
        levelText = String.valueOf(batteryLevel) + "%";
        paint.getTextBounds(levelText, 0, levelText.length(), textBounds);
        int levelX = getWidth() / 2 - textBounds.centerX();
        int levelY = this.getHeight() / 3 - textBounds.centerY();
        canvas.drawText(levelText, levelX, levelY, paint);
    }

}
