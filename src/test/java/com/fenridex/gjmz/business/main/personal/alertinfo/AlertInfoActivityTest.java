package com.fenridex.gjmz.business.main.personal.alertinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.widget.EditText;

import com.fenridex.gjmz.AppTestCase;
import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.util.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AlertInfoActivityTest extends AppTestCase {

    private AlertInfoActivity open() {
        return Robolectric.buildActivity(AlertInfoActivity.class).setup().get();
    }

    private void save(AlertInfoActivity screen, String nickName, String birthday) {
        ((EditText) screen.findViewById(R.id.alert_info_et_nick_name)).setText(nickName);
        ((EditText) screen.findViewById(R.id.alert_info_et_birthday)).setText(birthday);
        screen.findViewById(R.id.alert_info_rb_female).performClick();
        screen.findViewById(R.id.alert_info_tv_save).performClick();
        idle();
    }

    /** J159: the new profile is sent, stored and announced, and the screen closes; the server keeps it. */
    @Test
    public void savesProfileAndCloses() {
        loginAs("13800000001", "12345678");
        AlertInfoActivity screen = open();
        save(screen, "新昵称", "1990-05-06");
        assertTrue(screen.isFinishing());
        assertEquals("gjbs_user_info_update", shadowOf(app).getBroadcastIntents().get(0).getAction());
        UserManager.getInstance(app).refreshLogin(null);
        idle();
        UserInfo user = UserManager.getInstance(app).loadUserInfo();
        assertEquals("新昵称", user.getNickName());
        assertEquals("1990-05-06", user.getBirDay());
        assertEquals(2, user.getSex());
    }

    /** An empty nickname is refused before any request; an expired session (300) is refreshed and the save retried. */
    @Test
    public void refusesEmptyNicknameAndRetriesAfterExpiredSession() {
        UserInfo seeded = new UserInfo();
        seeded.setId("1001");
        seeded.setName("13800000001");
        seeded.setToken(Base64.encodeToString("1001:seed1001secret".getBytes(), Base64.NO_WRAP));
        UserManager.getInstance(app).saveUserInfo(seeded);
        AlertInfoActivity screen = open();
        save(screen, "  ", "");
        assertEquals("昵称不能为空", latestToast());
        assertFalse(screen.isFinishing());
        save(screen, "小顾", "");
        assertTrue(screen.isFinishing());
        assertEquals("小顾", UserManager.getInstance(app).loadUserInfo().getNickName());
    }
}
