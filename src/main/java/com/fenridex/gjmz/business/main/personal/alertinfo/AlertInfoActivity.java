package com.fenridex.gjmz.business.main.personal.alertinfo;

import a.a.ae;
import a.a.b.f;
import a.a.c.c_2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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

        UserInfo info = UserManager.getInstance(this).loadUserInfo();
        nickNameEdit.setText(info.getNickName());
        birthdayEdit.setText(info.getBirDay());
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
        final String nickName = nickNameEdit.getText().toString().trim();
        if (nickName.equals("")) {
            CommonUtils.showToast(this, "昵称不能为空");
            return;
        }
        final String birDay = birthdayEdit.getText().toString().trim();
        final int sex = maleRadio.isChecked() ? 1 : femaleRadio.isChecked() ? 2 : 0;
        UserApi.getService()
                .modifyInfo(UserManager.getInstance(this).loadUserInfo().getToken(), UserManager.getInstance(this).getOrCreateDeviceId(),
                        nickName, birDay.equals("") ? null : birDay, sex)
                .subscribeOn(a.a.m.a_2.d())
                .observeOn(a.a.a.b.a_2.a())
                .subscribe(new ae<Result>() {
                    @Override
                    public void onSubscribe(@f c_2 d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        switch (result.getCode()) {
                            case 200:
                                PreferenceHelper prefs = new PreferenceHelper(AlertInfoActivity.this, PreferenceHelper.USER_KEY);
                                prefs.putString(PreferenceHelper.UserKeys.getNickName(), nickName);
                                prefs.putString(PreferenceHelper.UserKeys.getBirthday(), birDay);
                                prefs.putInt(PreferenceHelper.UserKeys.getSex(), sex);
                                sendBroadcast(new Intent("gjbs_user_info_update"));
                                finish();
                                break;
                            case 201:
                                CommonUtils.showToast(AlertInfoActivity.this, R.string.http_param_error);
                                break;
                            case 300:
                                UserManager.getInstance(AlertInfoActivity.this).refreshLogin(new UserManager.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        save();
                                    }
                                });
                                break;
                            default:
                                CommonUtils.showToast(AlertInfoActivity.this, result.getMsg().equals("")
                                        ? getString(R.string.http_service_error) : result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w("===gjbs===", "modifyInfo failed", e);
                        CommonUtils.showToast(AlertInfoActivity.this, R.string.http_connection_error);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
