// Stand-in for BaseRecyclerViewAdapterHelper's OnItemChildClickListener (obfuscated com.b.a.a.a.d.a_2): a
// SimpleClickListener that reports child clicks only, as e(adapter, view, position) (= onSimpleItemChildClick).
package com.b.a.a.a.d;

import android.view.View;

import com.b.a.a.a.c_2;

public abstract class a_2 extends g {

    /** onSimpleItemChildClick */
    public abstract void e(c_2 adapter, View view, int position);

    @Override
    public void a(c_2 adapter, View view, int position) {
    }

    @Override
    public void b(c_2 adapter, View view, int position) {
    }

    @Override
    public void c(c_2 adapter, View view, int position) {
        e(adapter, view, position);
    }

    @Override
    public void d(c_2 adapter, View view, int position) {
    }
}
