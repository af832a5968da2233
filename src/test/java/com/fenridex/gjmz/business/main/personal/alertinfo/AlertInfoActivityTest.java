package com.fenridex.gjmz.business.main.personal.alertinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J159 itself runs from the personal tab (PersonalFragmentTest); here the branches it rests on. */
public class AlertInfoActivityTest extends AppTestCase {

    private void save(AlertInfoActivity screen, String nickName) {
        ((EditText) screen.findViewById(R.id.alert_info_et_nick_name)).setText(nickName);
        screen.findViewById(R.id.alert_info_tv_save).performClick();
        idle();
    }

    /** An empty nickname is refused before any request; an expired session (300) is refreshed and the save retried. */
    @Test
    public void refusesEmptyNicknameAndRetriesAfterExpiredSession() {
        storeExpiredSession();
        AlertInfoActivity screen = Robolectric.buildActivity(AlertInfoActivity.class).setup().get();
        save(screen, "  ");
        assertEquals("昵称不能为空", latestToast());
        assertFalse(screen.isFinishing());
        save(screen, "小顾");
        assertTrue(screen.isFinishing());
        assertEquals("小顾", UserManager.getInstance(app).loadUserInfo().getNickName());
    }
}
