package com.lorlenia.hollow.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorlenia.hollow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that inflates its own layout, fills a ViewPager with three image pages inflated
 * from a single layout, and keeps three indicator images in step with the selected page.
 * ButterKnife binds the pager and indicator fields before they are used. Pages are created once
 * and kept in a list, so the adapter only adds and removes the same view instances as the pager
 * scrolls.
 */
public class IntroduceViewPage extends FrameLayout
{
    @Bind(R.id.cg)
    ViewPager mViewPage;
    @Bind(R.id.l1)
    ImageView mIndex0;
    @Bind(R.id.l2)
    ImageView mIndex1;
    @Bind(R.id.l3)
    ImageView mIndex2;

    /**
     * Every constructor ends in initViews, so the layout is always inflated on creation.
     */
    public IntroduceViewPage(Context context)
    {
        this(context, null);
    }

    public IntroduceViewPage(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public IntroduceViewPage(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews()
    {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.dg, this, true);
        // Must run after inflation so the @Bind fields point to the inflated children.
        ButterKnife.bind(this);

        List<ImageView> pages = new ArrayList();
        for (int i = 0; i < 3; i++) {
            // Inflated without a parent, so the layout_ attributes of the page's root are not
            // applied; the pager sets its own layout parameters when the page is added.
            final ImageView page = (ImageView) inflater.inflate(R.layout.cq, null);
            pages.add(page);
        }

        List<ImageView> indexViews = new ArrayList<>();
        indexViews.add(mIndex0);
        indexViews.add(mIndex1);
        indexViews.add(mIndex2);

        // The first indicator starts selected to match the pager's initial page 0.
        mIndex0.setSelected(true);
        mViewPage.setAdapter(new PagerAdapter()
        {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object)
            {
                // The page view stays in the list, so instantiateItem can add it back later.
                container.removeView(pages.get(position));
            }

            @Override
            public int getCount()
            {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                final View itemView = pages.get(position);
                container.addView(itemView);
                return itemView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object)
            {
                // Each page's key is the view itself, as returned by instantiateItem.
                return view == object;
            }
        });
        mViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Exactly the indicator whose index equals the selected page is selected; all
                // others are cleared.
                for (int i=0; i<indexViews.size(); i++) {
                    final View v = indexViews.get(i);
                    if (position == i) {
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });
    }
}
