/*
 * Edits the stored user's nickname, birthday and sex. The fields are filled from UserManager's
 * stored profile, and the save text sends all three to modifyInfo through an AccountRequest. Once
 * the server accepts, the same values are written into the user preferences, gjbs_user_info_update
 * is broadcast so other screens repaint, and the screen closes.
 */
package com.fenridex.gjmz.business.main.personal.alertinfo;

import io.reactivex.Observable;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.api.UserApi;
import com.fenridex.gjmz.bean.Result;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.BaseActivity;
import com.fenridex.gjmz.business.main.personal.AccountRequest;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.PreferenceHelper;
import com.fenridex.gjmz.util.UserManager;

/**
 * 修改资料: the nickname, birthday (yyyy-MM-dd) and sex (1 male, 2 female) of the logged-in user.
 */
public class AlertInfoActivity extends BaseActivity {

    private EditText nickNameEdit;
    private EditText birthdayEdit;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_info);
        initToolbar();
        initViews();
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView titleText = (TextView) findViewById(R.id.toolbar_tv_title);
        titleText.setText("修改资料");
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_iv_left);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews() {
        nickNameEdit = (EditText) findViewById(R.id.alert_info_et_nick_name);
        birthdayEdit = (EditText) findViewById(R.id.alert_info_et_birthday);
        maleRadio = (RadioButton) findViewById(R.id.alert_info_rb_male);
        femaleRadio = (RadioButton) findViewById(R.id.alert_info_rb_female);

        // The form starts from the stored profile, not from a request, so it shows what was stored
        // at the last login or save.
        UserInfo info = UserManager.getInstance(this).loadUserInfo();
        nickNameEdit.setText(info.getNickName());
        birthdayEdit.setText(info.getBirDay());
        // A stored sex other than 1 or 2 leaves both radios unchecked.
        maleRadio.setChecked(info.getSex() == 1);
        femaleRadio.setChecked(info.getSex() == 2);

        findViewById(R.id.alert_info_tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /** An empty nickname is refused; the birthday is left out when empty. */
    private void save() {
        // Trimmed first, so a nickname of only spaces counts as empty.
        final String nickName = nickNameEdit.getText().toString().trim();
        if (nickName.equals("")) {
            CommonUtils.showToast(this, "昵称不能为空");
            return;
        }
        // Trimmed but not checked for format here.
        final String birDay = birthdayEdit.getText().toString().trim();
        // Male checked gives 1, female checked gives 2, and neither checked sends 0.
        final int sex = maleRadio.isChecked() ? 1 : femaleRadio.isChecked() ? 2 : 0;
        new AccountRequest<Object>(this) {
            @Override
            @SuppressWarnings("unchecked")
            protected Observable<Result<Object>> call(String token, String deviceId) {
                // The raw cast fits modifyInfo's observable to Observable<Result<Object>>; the
                // returned data is not read.
                return (Observable) UserApi.getService().modifyInfo(token, deviceId, nickName, birDay.equals("") ? null : birDay, sex);
            }

            @Override
            protected void onSuccess(Object data) {
                PreferenceHelper prefs = new PreferenceHelper(AlertInfoActivity.this, PreferenceHelper.USER_KEY);
                prefs.putString(PreferenceHelper.UserKeys.getNickName(), nickName);
                // The birthday is stored exactly as typed, an empty string included, even though
                // the server was sent null for it.
                prefs.putString(PreferenceHelper.UserKeys.getBirthday(), birDay);
                prefs.putInt(PreferenceHelper.UserKeys.getSex(), sex);
                // Broadcast before finishing so the personal tab repaints from the values just
                // stored.
                sendBroadcast(new Intent("gjbs_user_info_update"));
                finish();
            }
        }.send();
    }
}
