/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.ViewGroup;

/** A GridPagerAdapter whose pages are fragments, added to the pager's container. */
public abstract class FragmentGridPagerAdapter extends GridPagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getFragment(row, column);
        transaction.replace(container.getId(), fragment, "android:switcher:" + row + ":" + column);
        return fragment;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            transaction = null;
        }
    }
}
