/*
 * Draws page dots for a ViewPager and keeps them in step with it. setViewPager registers this view
 * as the pager's page listener, reads the current item, and asks for a new layout and redraw.
 * onPageSelected later updates only the highlighted index and redraws. onMeasure and onDraw both
 * take the page count from the pager's adapter. That count is zero while no pager or adapter is
 * set, which leaves the view blank.
 */
package it.galmeza.cosalindo.util.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of the followed ViewPager, centred in a row: the current page's circle
 * filled, the others as outlines.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    /**
     * Outline paint for pages that are not current; the constructor sets it to a 1 dp stroke.
     */
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Circle radius in pixels, fixed at 4 dp; with density 2 it is 8 px.
     */
    private float mRadius;
    private ViewPager mViewPager;
    /**
     * Index of the filled circle; it comes from the pager and is never checked against the page
     * count.
     */
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mPaintPage.setStyle(Paint.Style.STROKE);
        mPaintPage.setStrokeWidth(density);
        mPaintPage.setColor(0xFF9E9E9E);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFF08A24);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // The pager may be set again after a reload; the listener is never added twice.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // Page selections reach this view only through this listener.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        // A new layout is needed because the measured width depends on the page count.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        // With no pager or adapter there are no pages, so measuring gives a padding-only width and
        // drawing stops early.
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Circles are one diameter apart, so each step is three radii.
        float step = mRadius * 3;
        // Distance from the first centre to the last; with 3 pages and radius 8, step is 24 and
        // rowWidth is 48.
        float rowWidth = (count - 1) * step;
        // X of the first centre, which places the row in the middle of the padded width: a 100 px
        // wide view with no padding gives (100 - 48) / 2 = 26, so centres fall at 26, 50 and 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, mRadius, mPaintFill);
            } else {
                canvas.drawCircle(cx, cy, mRadius, mPaintPage);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Count diameters plus count - 1 one-radius gaps plus 2 px: 3 pages at radius 8 give 48 +
        // 16 + 2 = 66. Math.max keeps zero pages from subtracting a gap.
        int wantedWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mRadius + 2);
        int wantedHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        // resolveSize keeps the wanted size unless the parent's measure spec caps or fixes it.
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        // Only the highlight moves; the page count is unchanged, so a redraw without a new layout
        // is enough.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
