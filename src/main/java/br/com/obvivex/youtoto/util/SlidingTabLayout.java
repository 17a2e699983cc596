/*
 * Scrollable strip of tab views kept in step with a ViewPager. The layout, colour and spacing
 * setters must be called before setViewPager, which reads them when it builds one inflated tab per
 * adapter page. An internal page listener marks the selected tab by its background colour. It also
 * passes every page event to the listener given through setOnPageChangeListener, if one is set.
 */
package br.com.obvivex.youtoto.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs over a ViewPager: one tab per page with the adapter's page title; a tap on a tab
 * selects its page and the selected tab is marked with the indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's only child; tab i sits at child index i, and marking relies on that.
     */
    private final LinearLayout tabStrip;
    /**
     * Both are 0 until setCustomTabView is called, and setViewPager inflates with them, so they
     * must be set first.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    /**
     * Picked by tab position modulo length: with colours {A, B}, page 2 uses A and page 3 uses B;
     * an empty array makes the modulo divide by zero.
     */
    private int[] indicatorColors = {Color.WHITE};
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

    /**
     * A single instance, so setViewPager can remove it from a previous pager.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Marking runs before forwarding, so the outside listener already sees the new tab
            // marked.
            marcaSelecionada(position);
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the strip to the full width when the tabs are narrower, which even spacing
        // needs.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Takes effect at the next selection change or setViewPager; tabs already marked keep
        // their colour.
        indicatorColors = colors;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Detaching from the old pager stops it from still driving this strip's marking.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Tabs from an earlier pager or adapter are dropped before the rebuild.
        tabStrip.removeAllViews();

        // The pager must already have its adapter; tabs are built only here and do not follow
        // later adapter changes unless this is called again.
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            ((TextView) tabView.findViewById(tabViewTextViewId)).setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // Width 0 with weight 1 gives every tab an equal share of the strip.
                tabView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            // A final copy per tab, for the click listener to capture.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        // Marks the current page at once, since onPageSelected fires only on later changes.
        marcaSelecionada(viewPager.getCurrentItem());
    }

    /**
     * Every tab is repainted: the one at position gets its colour and the rest are made
     * transparent, so a position outside the tabs leaves all of them transparent.
     */
    private void marcaSelecionada(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setBackgroundColor(
                    i == position ? indicatorColors[i % indicatorColors.length] : Color.TRANSPARENT);
        }
    }
}
