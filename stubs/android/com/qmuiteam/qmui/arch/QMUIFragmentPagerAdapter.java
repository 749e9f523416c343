/* Stand-in for QMUI arch's QMUIFragmentPagerAdapter (not served by any registry): a PagerAdapter whose pages are
   the QMUIFragments that createFragment gives. Like FragmentPagerAdapter it adds each page's fragment to the
   pager once (tagged by pager id and position), detaches it when the page leaves and attaches it again when it
   comes back; populate does the adding or attaching. */
package com.qmuiteam.qmui.arch;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class QMUIFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager mFragmentManager;
    private FragmentTransaction mCurTransaction;

    public QMUIFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;
    }

    public abstract QMUIFragment createFragment(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = mFragmentManager.findFragmentByTag(makeFragmentName(container.getId(), position));
        if (fragment == null) {
            fragment = createFragment(position);
        }
        populate(container, fragment, position);
        return fragment;
    }

    protected void populate(ViewGroup container, Object item, int position) {
        String name = makeFragmentName(container.getId(), position);
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (mFragmentManager.findFragmentByTag(name) == null) {
            mCurTransaction.add(container.getId(), (Fragment) item, name);
        } else {
            mCurTransaction.attach((Fragment) item);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private static String makeFragmentName(int viewId, int position) {
        return "QMUIFragmentPagerAdapter:" + viewId + ":" + position;
    }
}
