/*
 * Search screen with three tabs (groups by name, groups by style, and users), each backed by one
 * RecyclerView page in a ViewPager. A tab click, a page swipe or the Enter key takes a key and
 * asks the shared SearchLoader for the first page of results. The loader's listener sends each
 * reply to that page's adapter, and each adapter's load-more callback fetches further pages with
 * the key stored in the loader. selectedTab records the current tab and decides which search Enter
 * runs.
 */
package com.lorlenia.hollow.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.adapter.GroupListAdapter;
import com.lorlenia.hollow.adapter.ListItem;
import com.lorlenia.hollow.adapter.LoadMoreAdapter;
import com.lorlenia.hollow.adapter.UserListAdapter;
import com.lorlenia.hollow.base.activity.BaseTitleActivity;
import com.lorlenia.hollow.callback.OnItemClickListener;
import com.lorlenia.hollow.model.User;
import com.lorlenia.hollow.user.UserCenterActivity;
import com.lorlenia.hollow.util.Logger;
import com.lorlenia.hollow.widget.EnterEditText;
import com.lorlenia.hollow.widget.SearchEditInputLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchGroup extends BaseTitleActivity {

    @Bind(R.id.ca)
    View mGroupName;
    @Bind(R.id.cc)
    View mGroupStyle;
    @Bind(R.id.ce)
    View mCitizen;
    @Bind(R.id.cb)
    View nameLine;
    @Bind(R.id.cd)
    View styleLine;
    @Bind(R.id.cf)
    View citizenLine;
    @Bind(R.id.c_)
    SearchEditInputLayout mEditInputLayout;
    @Bind(R.id.cg)
    ViewPager mViewPager;

    private List<RecyclerView> pageViews;
    private SearchResultAdapter nameAdapter;
    private SearchResultAdapter styleAdapter;
    private UserListAdapter citizenAdapter;
    private SearchLoader searchLoader;

    /**
     * Only 0, 1 and 2 have a tab. Any other value leaves all three tabs unselected, and Enter then
     * runs no search.
     */
    public byte selectedTab = 0;

    @Override
    protected String getPageName() {
        return getString(R.string.dw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);
        // Binding must come before initPages, which uses mViewPager and mEditInputLayout.
        ButterKnife.bind(this);

        setTitle(R.string.en);

        initViews();
        initPages();
        // Only marks the first tab. No search runs until the user acts, so no results are
        // requested at start.
        selectTab((byte) 0);
    }

    @OnClick(R.id.ca)
    void onNameClick() {
        // Each tab handler follows the same order: mark the tab, search with the box's current
        // text, then move the pager to that tab's page.
        selectTab((byte) 0);
        String key = mEditInputLayout.getEditTextStr();
        searchLoader.searchGroupsByName(key);
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.cc)
    void onStyleClick() {
        selectTab((byte) 1);
        String key = mEditInputLayout.getEditTextStr();
        searchLoader.searchGroupsByStyle(key);
        mViewPager.setCurrentItem(1);
    }

    @OnClick(R.id.ce)
    void onCitizen() {
        selectTab((byte) 2);
        String key = mEditInputLayout.getEditTextStr();
        searchLoader.searchUsers(key);
        mViewPager.setCurrentItem(2);
    }

    /**
     * Clears all three tabs and underlines first, then marks only the chosen one, so just one tab
     * shows as selected for 0, 1 or 2.
     */
    private void selectTab(byte select) {
        this.selectedTab = select;
        mGroupName.setSelected(false);
        mGroupStyle.setSelected(false);
        mCitizen.setSelected(false);
        nameLine.setVisibility(View.INVISIBLE);
        styleLine.setVisibility(View.INVISIBLE);
        citizenLine.setVisibility(View.INVISIBLE);
        switch (selectedTab) {
            case 0:
                mGroupName.setSelected(true);
                nameLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                mGroupStyle.setSelected(true);
                styleLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                mCitizen.setSelected(true);
                citizenLine.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void initViews() {
        // The activity's tag name becomes the loader's owner id, which goes with every request.
        searchLoader = new SearchLoader(getTagName());
        searchLoader.setResultListener(new SearchLoader.SearchResultListener() {
            @Override
            public void onNameResults(List<ListItem> groups, int size, int total, boolean loadMore) {
                // A further page (loadMore true) goes to setData with the total. A new search goes
                // to setDataWithTotal, which also gets the count of items returned. On failure the
                // loader sends a null list with size and total 0.
                if (loadMore) {
                    nameAdapter.setData(groups, total);
                } else {
                    nameAdapter.setDataWithTotal(groups, size, total);
                }
            }

            @Override
            public void onStyleResults(List<ListItem> groups, int size, int total, boolean loadMore) {
                if (loadMore) {
                    styleAdapter.setData(groups, total);
                } else {
                    styleAdapter.setDataWithTotal(groups, size, total);
                }
            }

            @Override
            public void onUserResults(List<ListItem> users, int size, int total, boolean loadMore) {
                if (loadMore) {
                    citizenAdapter.setData(users, total);
                } else {
                    citizenAdapter.setDataWithTotal(users, size, total);
                }
            }
        });
    }

    /**
     * Builds the three pages in tab order, so a page's index in pageViews equals its tab number
     * and its ViewPager position.
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();
        // group name
        RecyclerView rv = (RecyclerView) inflater.inflate(R.layout.fe, null);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(this);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(lm);
        nameAdapter = new SearchResultAdapter(this);
        nameAdapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int pageSize) {

                // Goes on with the key of the search that filled the page, whatever the box holds
                // now.
                searchLoader.loadGroupsByName(searchLoader.nameKey, offset, pageSize, true);
            }
        });
        rv.setAdapter(nameAdapter);
        pageViews.add(rv);

        // group style
        rv = (RecyclerView) inflater.inflate(R.layout.fe, null);
        lm = new LinearLayoutManager(this);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(lm);
        styleAdapter = new SearchResultAdapter(this);
        styleAdapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int pageSize) {

                searchLoader.loadGroupsByStyle(searchLoader.styleKey, offset, pageSize, true);
            }
        });
        rv.setAdapter(styleAdapter);
        pageViews.add(rv);

        rv = (RecyclerView) inflater.inflate(R.layout.fe, null);
        lm = new LinearLayoutManager(this);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(lm);
        citizenAdapter = new UserListAdapter(this);
        citizenAdapter.setLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int offset, int pageSize) {

                searchLoader.loadUsers(searchLoader.userKey, offset, pageSize, true);
            }
        });
        // Tapping a user opens that user's center page with the id under "user_id". A null item is
        // ignored.
        citizenAdapter.setItemClickListener(new OnItemClickListener<User>() {
            @Override
            public void onItemClick(View view, User data) {
                if (data != null) {
                    Intent intent = new Intent(SearchGroup.this, UserCenterActivity.class);
                    intent.putExtra("user_id", data.userId);
                    startActivity(intent);
                }
            }
        });
        rv.setAdapter(citizenAdapter);
        pageViews.add(rv);

        mViewPager.setAdapter(new SearchPagerAdapter());
        mViewPager.setOnPageChangeListener(new SearchPageListener());

        // Enter searches on the current tab only, using the key the edit text hands over rather
        // than reading the box again.
        mEditInputLayout.getEnterEditText().setEnterClickListener(new EnterEditText.EnterListener() {
            @Override
            public void onEnter(String key) {
                switch (selectedTab) {
                    case 0:
                        searchLoader.searchGroupsByName(key);
                        break;
                    case 1:
                        searchLoader.searchGroupsByStyle(key);
                        break;
                    case 2:
                        searchLoader.searchUsers(key);
                        break;
                }
            }
        });
    }

    class SearchPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swiping to a page runs that page's search again with the box's current text, so the
            // results follow the latest text. The tab is marked after the search starts.
            String key = mEditInputLayout.getEditTextStr();
            if (position == 0) {
                searchLoader.searchGroupsByName(key);
                selectTab((byte) 0);
            } else if (position == 1) {
                searchLoader.searchGroupsByStyle(key);
                selectTab((byte) 1);
            } else if (position == 2) {
                searchLoader.searchUsers(key);
                selectTab((byte) 2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * Hands out the views kept in pageViews instead of inflating new ones. A page removed by
     * destroyItem keeps its adapter and data, and the same view is added back when the pager
     * returns to it.
     */
    private class SearchPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(pageViews.get(position));
            Logger.log(getTagName(), "destroyItem position = " + position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = pageViews.get(position);
            container.addView(child);
            return child;
        }
    }

    /**
     * Group list adapter for the name and style pages with fixed view types. A group row is 0, the
     * same value SearchLoader puts on each ListItem's type, and the load-more row is 1.
     */
    private class SearchResultAdapter extends GroupListAdapter {

        public SearchResultAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLoadMoreViewType() {
            return 1;
        }

        @Override
        protected int getGroupDetailViewType() {
            return 0;
        }
    }
}
