/*
 * Abstract fragment base whose subclasses must supply their own loadData step.
 */
package com.fenridex.gjmz.business;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	protected abstract void loadData();
}
