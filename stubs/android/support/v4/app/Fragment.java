// Stand-in for the support library's Fragment (android.support.v4.app.Fragment).
// It is a framework android.app.Fragment: the app overrides the framework callbacks and calls the framework members.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {

    /** getChildFragmentManager (short name kept: the framework's final getChildFragmentManager() returns its own type) */
    public final FragmentManager v() {
        return new FragmentManager(getChildFragmentManager());
    }
}
