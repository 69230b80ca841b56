// Stand-in for CircleIndicator (me.relex:circleindicator). The served 2.1.6 lacks the custom first
// dot and the two colour filters MainActivity sets, so this is a small indicator of its own: one
// dot per ViewPager page, the selected one in the selected colour, the others in the unselected one.
package me.relex.circleindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends LinearLayout {
    private ViewPager mViewPager;
    private boolean mShowCustomFirstIndicator;
    private int mFirstIndicatorResId;
    private int mSelectedColor = Color.WHITE;
    private int mUnselectedColor = 0x80FFFFFF;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            createIndicators();
        }
    };

    private final ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateColors();
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    /**
     * Reads none of the library's ci_ attributes (dot width, height, margin, drawables, animator);
     * only LinearLayout's own attributes take effect.
     */
    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        createIndicators();
    }

    public DataSetObserver getDataSetObserver() {
        return mDataSetObserver;
    }

    public void setShowCustomFirstIndicator(boolean show) {
        mShowCustomFirstIndicator = show;
        createIndicators();
    }

    public void setFirstIndicatorResId(int resId) {
        mFirstIndicatorResId = resId;
        createIndicators();
    }

    public void setIndicatorColorFilter(int color) {
        mSelectedColor = color;
        updateColors();
    }

    public void setIndicatorUnselectedColorFilter(int color) {
        mUnselectedColor = color;
        updateColors();
    }

    private void createIndicators() {
        removeAllViews();
        if (mViewPager == null || mViewPager.getAdapter() == null) return;
        int count = mViewPager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        // Dots are always 6dp with 4dp side margins and just change colour on a page change, with
        // no animator, unlike the library's animated dots.
        int size = (int) (6 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            if (i == 0 && mShowCustomFirstIndicator && mFirstIndicatorResId != 0) {
                dot.setImageResource(mFirstIndicatorResId);
            } else {
                GradientDrawable circle = new GradientDrawable();
                circle.setShape(GradientDrawable.OVAL);
                circle.setColor(Color.WHITE);
                dot.setImageDrawable(circle);
            }
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(dot, lp);
        }
        updateColors();
    }

    private void updateColors() {
        int current = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setColorFilter(i == current ? mSelectedColor : mUnselectedColor,
                    PorterDuff.Mode.SRC_IN);
        }
    }
}
