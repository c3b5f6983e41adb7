/*
 * Draws a row of dots, one per page of the attached ViewPager's adapter, and fills the dot at the
 * pager's current item with the selected paint. setViewPager stores the pager, adds a page-change
 * listener that only invalidates, and requests layout so that onMeasure sizes the row for the new
 * count. onMeasure and onDraw both work out the row width from count(), radius and gap, which
 * keeps the drawn dots matching the measured size. Until a pager with an adapter is set, count()
 * is zero and nothing is drawn.
 */
package com.ralvovex.widget.superindicatorlibray;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.ralvovex.R;

/**
 * One dot per page of a ViewPager; the current page's dot is filled brighter.
 */
public class CirclePageIndicator extends View {
    private final Paint normal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ViewPager viewPager;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Radius and gap are in dp: at density 2 each dot is 12 px across, with 12 px between
        // neighbouring dots.
        radius = 3 * density;
        gap = 6 * density;
        normal.setColor(ContextCompat.getColor(context, R.color.utils_indicator_normal));
        selected.setColor(ContextCompat.getColor(context, R.color.utils_indicator_selected));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
        invalidate();
    }

    private int count() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // The row is count diameters plus count-1 gaps, so 3 dots at density 2 give 3*12 + 2*12 =
        // 60 px plus horizontal padding; Math.max stops a zero count from subtracting a gap.
        int width = (int) (count * 2 * radius + Math.max(0, count - 1) * gap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float width = count * 2 * radius + Math.max(0, count - 1) * gap;
        // x starts at the first dot's centre, centred in the full view width; padding counts in
        // measurement but not in placement.
        float x = (getWidth() - width) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == viewPager.getCurrentItem() ? selected : normal);
            x += 2 * radius + gap;
        }
    }
}
