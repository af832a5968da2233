// Stand-in for the support library's FragmentManager (android.support.v4.app.FragmentManager, also named ag),
// handing on to the framework's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {

    final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    /** beginTransaction */
    public al a() {
        return new al(manager.beginTransaction());
    }
}
