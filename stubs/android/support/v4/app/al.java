// Stand-in for the support library's FragmentTransaction (obfuscated android.support.v4.app.al),
// handing on to the framework's android.app.FragmentTransaction.
package android.support.v4.app;

public class al {

    private final android.app.FragmentTransaction transaction;

    al(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add */
    public al a(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** hide */
    public al b(Fragment fragment) {
        transaction.hide(fragment);
        return this;
    }

    /** show */
    public al c(Fragment fragment) {
        transaction.show(fragment);
        return this;
    }

    /** commit */
    public int i() {
        return transaction.commit();
    }
}
