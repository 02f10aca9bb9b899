// Stand-in for MuPDF's com.artifex.mupdfdemo.MuPDFPageView (the MuPDF library is not served by any reachable registry).
package com.artifex.mupdfdemo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

/**
 * One page of the reader, drawn plain: a white sheet of the page's proportions, centred on grey, with its page
 * number. (The stand-in renders no PDF content.)
 */
public class MuPDFPageView extends View implements MuPDFView {

    private final Paint sheetPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF sheet = new RectF();
    private int page;
    private int pageCount;
    private PointF pageSize = new PointF(1, 1);
    private boolean linkHighlighting;

    public MuPDFPageView(Context context) {
        super(context);
        setBackgroundColor(Color.GRAY);
        sheetPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Shows page (0-based) of pageCount, with the page's size in points. */
    public void setPage(int page, int pageCount, PointF pageSize) {
        this.page = page;
        this.pageCount = pageCount;
        this.pageSize = pageSize;
        invalidate();
    }

    @Override
    public void setLinkHighlighting(boolean highlighting) {
        // Only stored and repainted, since onDraw never reads it; MuPDF's page view outlines the
        // page's links when this is on.
        linkHighlighting = highlighting;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width == 0 || height == 0 || pageSize.x <= 0 || pageSize.y <= 0) {
            return;
        }
        float scale = Math.min(width / pageSize.x, height / pageSize.y);
        float sheetWidth = pageSize.x * scale;
        float sheetHeight = pageSize.y * scale;
        sheet.set((width - sheetWidth) / 2, (height - sheetHeight) / 2,
                (width + sheetWidth) / 2, (height + sheetHeight) / 2);
        canvas.drawRect(sheet, sheetPaint);
        canvas.drawText((page + 1) + " / " + pageCount, width / 2, height / 2, textPaint);
    }
}
