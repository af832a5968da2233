// Stand-in for the support library's AppCompatActivity (obfuscated android.support.v7.app.e), handing on to the
// framework's android.app.Activity: the toolbar becomes the framework action bar, the fragment manager is the
// framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.ag;
import android.support.v7.widget.Toolbar;

public class e extends Activity {

    /** setSupportActionBar */
    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** getSupportFragmentManager */
    public ag j() {
        return new ag(getFragmentManager());
    }
}
