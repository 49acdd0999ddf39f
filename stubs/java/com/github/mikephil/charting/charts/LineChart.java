// Stand-in for MPAndroidChart's (v2) LineChart, which can't be had here: a View that holds its
// LineData and draws the line(s) over the x labels with a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.rgb(140, 234, 255));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getData() {
        return data;
    }

    /**
     * Only the x labels, points and lines are drawn; unlike the library's chart, it draws no grid,
     * legend or description and does not drag or zoom on touch, which the library does by default.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (data == null || data.getDataSetCount() == 0) {
            canvas.drawText("No chart data available.", getPaddingLeft(), getPaddingTop() + h / 2f, textPaint);
            return;
        }
        float textH = textPaint.getTextSize() * 1.5f;
        float plotH = h - textH;
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        int n = Math.max(data.getXValCount(), 1);
        float step = n > 1 ? w / (float) (n - 1) : 0;
        for (int i = 0; i < data.getXValCount(); i++) {
            canvas.drawText(data.getXVals().get(i), getPaddingLeft() + i * step, getPaddingTop() + h, textPaint);
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            float px = 0, py = 0;
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = getPaddingLeft() + e.getXIndex() * step;
                float frac = max > min ? (e.getVal() - min) / (max - min) : 0f;
                float y = getPaddingTop() + plotH - frac * plotH;
                if (!first) {
                    canvas.drawLine(px, py, x, y, linePaint);
                }
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
                px = x;
                py = y;
                first = false;
            }
        }
    }
}
