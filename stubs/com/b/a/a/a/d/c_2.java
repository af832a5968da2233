// Stand-in for BaseRecyclerViewAdapterHelper's OnItemClickListener (obfuscated com.b.a.a.a.d.c_2): a
// SimpleClickListener that reports item clicks only, as e(adapter, view, position) (= onSimpleItemClick).
package com.b.a.a.a.d;

import android.view.View;

public abstract class c_2 extends g {

    /** onSimpleItemClick */
    public abstract void e(com.b.a.a.a.c_2 adapter, View view, int position);

    @Override
    public void a(com.b.a.a.a.c_2 adapter, View view, int position) {
        e(adapter, view, position);
    }

    @Override
    public void b(com.b.a.a.a.c_2 adapter, View view, int position) {
    }

    @Override
    public void c(com.b.a.a.a.c_2 adapter, View view, int position) {
    }

    @Override
    public void d(com.b.a.a.a.c_2 adapter, View view, int position) {
    }
}
