// Stand-in for the support library's Fragment (android.support.v4.app.Fragment, obfuscated member names).
// It is a framework android.app.Fragment: each framework callback hands on to the obfuscated name the app overrides
// (onCreate -> b(Bundle), onCreateView -> a(LayoutInflater, ViewGroup, Bundle), onResume -> L(), onPause -> M(),
// onHiddenChanged -> d(boolean), onActivityResult -> a(int, int, Intent), onDestroy -> g()).
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        b(savedInstanceState);
    }

    /** onCreate */
    public void b(Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        L();
    }

    /** onResume */
    public void L() {
    }

    @Override
    public void onPause() {
        M();
        super.onPause();
    }

    /** onPause */
    public void M() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        d(hidden);
    }

    /** onHiddenChanged */
    public void d(boolean hidden) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    /** onActivityResult */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        g();
    }

    /** onDestroy */
    public void g() {
    }

    /** getActivity */
    public final Activity r() {
        return getActivity();
    }

    /** getArguments */
    public final Bundle n() {
        return getArguments();
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getResources */
    public final Resources t() {
        return getResources();
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** getChildFragmentManager */
    public final ag v() {
        return new ag(getChildFragmentManager());
    }

    /** isAdded */
    public final boolean y() {
        return isAdded();
    }
}
