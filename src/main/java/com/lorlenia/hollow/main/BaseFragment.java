/*
 * Base for the app's fragments. A subclass names its layout, which is inflated and bound once, and
 * its initFragment runs after the activity is created, by which point the views are already bound.
 * Every instance shares one static MainActivity, which must be set through setActivity before
 * strings or analytics are used. Paired page start and end calls report the subclass's page name
 * to TCAgent.
 */
package com.lorlenia.hollow.main;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tendcloud.tenddata.TCAgent;

public abstract class BaseFragment extends Fragment {
    protected static MainActivity activity;
    protected View rootView;
    /**
     * Makes start and end idempotent: repeating either one without the other in between sends
     * nothing more to TCAgent.
     */
    private boolean pageStarted;

    public static void setActivity(MainActivity act) {
        BaseFragment.activity = act;
    }

    protected abstract int getLayoutId();

    public String getResString(int resId) {
        return activity.getString(resId);
    }

    protected abstract void initFragment(Bundle savedInstanceState);

    protected abstract String getPageName();

    public void onPageStart() {
        if (!pageStarted) {
            pageStarted = true;
            TCAgent.onPageStart(activity, getPageName());
        }
    }

    public void onPageEnd() {
        if (pageStarted) {
            pageStarted = false;
            TCAgent.onPageEnd(activity, getPageName());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initFragment(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and bound only once, and the same view is returned whenever the
        // framework asks for it again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity is shared by all its fragments, so it is let go only with the activity.
        if (activity != null && activity.isDestroyed()) {
            activity = null;
        }
    }
}
