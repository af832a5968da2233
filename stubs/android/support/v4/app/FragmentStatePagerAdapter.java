// Stand-in for the support library's FragmentStatePagerAdapter (android.support.v4.app.FragmentStatePagerAdapter):
// like FragmentPagerAdapter, but a page that leaves the pager's window is removed.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends FragmentPagerAdapter {

    public FragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        transaction.remove((android.app.Fragment) object);
    }
}
