/*
 * Opens the about screen without logging in and checks its toolbar title and the version line,
 * which reads the installed version, 1 here.
 */
package com.fenridex.gjmz.business.main.personal.about;

import static org.junit.Assert.assertEquals;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutUsActivityTest extends AppTestCase {

    /** J155: the installed version under the page's title. */
    @Test
    public void showsInstalledVersion() {
        AboutUsActivity screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("关于我们", text(screen, R.id.toolbar_tv_title));
        assertEquals("版本 1", text(screen, R.id.about_us_tv_version));
    }
}
