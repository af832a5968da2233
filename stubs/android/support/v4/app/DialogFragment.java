// Stand-in for the support library's DialogFragment (android.support.v4.app.DialogFragment),
// handing on to the framework's android.app.DialogFragment.
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
