// Stand-in for the support library's AppCompatActivity (android.support.v7.app.AppCompatActivity), handing on to the
// framework's android.app.Activity: the toolbar becomes the framework action bar, the fragment manager is the
// framework's.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
