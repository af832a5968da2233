// Stand-in for the support library's DialogFragment (android.support.v4.app.DialogFragment, obfuscated member names),
// handing on to the framework's android.app.DialogFragment. Its fragment members g(Bundle), r(), y() mean what they
// mean on the stand-in Fragment.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {

    /** dismiss */
    public void a() {
        dismiss();
    }

    /** show */
    public void a(ag manager, String tag) {
        show(manager.manager, tag);
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getActivity */
    public final Activity r() {
        return getActivity();
    }

    /** isAdded */
    public final boolean y() {
        return isAdded();
    }
}
