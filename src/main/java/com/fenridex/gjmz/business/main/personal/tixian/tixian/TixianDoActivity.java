/*
 * Shows the bound Alipay name and account and the withdrawable amount taken from the Intent extra.
 * It then checks the typed amount and asks TixianDoPresenterImpl to withdraw it. The presenter
 * reports success through showWithdrawSuccess.
 */
package com.fenridex.gjmz.business.main.personal.tixian.tixian;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenridex.gjmz.R;
import com.fenridex.gjmz.bean.UserInfo;
import com.fenridex.gjmz.business.main.personal.AccountPageActivity;
import com.fenridex.gjmz.util.CommonUtils;
import com.fenridex.gjmz.util.UserManager;

/**
 * 提现: an amount up to the balance that TixianActivity showed ("money") goes to the bound Alipay account; on
 * success the page closes and TixianActivity shows the lowered balance.
 */
public class TixianDoActivity extends AccountPageActivity implements TixianDoContract.TixianDoView {
    private EditText amountEdit;
    private String money;

    private TixianDoPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tixian_do);
        initToolbar(R.string.tixian_do_title);
        initViews();
        presenter = new TixianDoPresenterImpl(this, this);
    }

    @Override
    protected void initViews() {
        // money stays a string: it fills tixian_do_money as given and is parsed only when a typed
        // amount is checked against it.
        money = getIntent().getStringExtra("money");
        UserInfo userInfo = UserManager.getInstance(this).loadUserInfo();
        ((TextView) findViewById(R.id.tixian_do_tv_account)).setText(getString(R.string.tixian_do_account,
                userInfo.getAliPayRealName(), userInfo.getAliPayAccount()));
        ((TextView) findViewById(R.id.tixian_do_tv_money)).setText(getString(R.string.tixian_do_money, money));
        amountEdit = (EditText) findViewById(R.id.tixian_do_et_amount);

        findViewById(R.id.tixian_do_tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in the order empty, not positive, above balance; the first that fails
                // shows its toast and stops the submit.
                String text = amountEdit.getText().toString().trim();
                if (text.equals("")) {
                    CommonUtils.showToast(TixianDoActivity.this, R.string.tixian_do_amount_empty);
                    return;
                }
                double amount;
                try {
                    // Text that does not parse counts as 0 and so gets the amount-wrong toast. For
                    // example, "abc" becomes 0 and "-5" stays -5, and both fail the next check.
                    amount = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    CommonUtils.showToast(TixianDoActivity.this, R.string.tixian_do_amount_wrong);
                    return;
                }
                // Example: with money "100.00", input "120" gives 120 > 100 and shows the
                // too-large toast, while input "100" equals the balance and passes.
                if (amount > Double.parseDouble(money)) {
                    CommonUtils.showToast(TixianDoActivity.this, R.string.tixian_do_amount_too_large);
                    return;
                }
                presenter.withdraw(amount);
            }
        });
    }

    @Override
    public void showWithdrawSuccess() {
        CommonUtils.showToast(this, R.string.tixian_do_success);
        // Closing the page returns to the screen that started it.
        finish();
    }
}
