// Stand-in for the support library's PagerAdapter (obfuscated android.support.v4.view.ae): the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class ae {

    /** getCount */
    public abstract int b();

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    /** instantiateItem, older form */
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem was not overridden");
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        a((View) container, position, object);
    }

    /** destroyItem, older form */
    public void a(View container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem was not overridden");
    }

    /** finishUpdate */
    public void b(ViewGroup container) {
    }

    /** getPageTitle */
    public CharSequence c(int position) {
        return null;
    }
}
