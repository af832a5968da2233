// Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter): the pages a ViewPager shows.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library's PagerAdapter, this stub has no notifyDataSetChanged, startUpdate or
 * getItemPosition.
 */
public abstract class PagerAdapter {

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    /** instantiateItem, older form */
    public Object instantiateItem(View container, int position) {
        throw new UnsupportedOperationException("instantiateItem was not overridden");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    /** destroyItem, older form */
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("destroyItem was not overridden");
    }

    public void finishUpdate(ViewGroup container) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
