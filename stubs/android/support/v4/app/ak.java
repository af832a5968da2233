// Stand-in for the support library's FragmentStatePagerAdapter (obfuscated android.support.v4.app.ak, members
// a(int) = getItem, b() = getCount, c(int) = getPageTitle): like aj, but a page that leaves the pager's window is removed.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class ak extends aj {

    public ak(FragmentManager fm) {
        super(fm);
    }

    /** getItem */
    public abstract Fragment a(int position);

    @Override
    public abstract int b();

    @Override
    public Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return b();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = manager.beginTransaction();
        }
        transaction.remove((android.app.Fragment) object);
    }
}
