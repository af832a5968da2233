// Stand-in for the support library's FragmentManager under its obfuscated name android.support.v4.app.ag:
// the same class as android.support.v4.app.FragmentManager.
package android.support.v4.app;

public class ag extends FragmentManager {

    public ag(android.app.FragmentManager manager) {
        super(manager);
    }
}
