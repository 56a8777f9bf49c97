/*
 * Robolectric tests of WithdrawActivityV2, the tabbed withdrawal screen with an Alipay tab and a
 * bank tab. An account is bound through BindActivity, whose result is handed back. After that, an
 * amount can be withdrawn through a confirm dialog that shows the amount and the name. The tests
 * also cover the amount field's rules and the server's refusal of a wrong card number.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.flyco.tablayout.CommonTabLayout;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.Map;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class WithdrawActivityV2Test extends Harness {
    private static final String CARD = "6222020000123456782";

    private WithdrawActivityV2 withdraw() {
        loggedIn();
        server.t("users").get(0).put("realname", "王小明");
        // The real name is set on the server user and passed as an extra; the bind step expects it
        // to be passed on to BindActivity.
        WithdrawActivityV2 a = launch(WithdrawActivityV2.class, new Intent(app, WithdrawActivityV2.class).putExtra("realname", "王小明"));
        // The balance text is filled from the server; waiting for "500.00" means the screen's data
        // has loaded.
        await(() -> text(a, R.id.txt_balance).equals("500.00"));
        return a;
    }

    /** Binds through BindActivity (bind button of the given tab) and hands its 8192 result back. */
    private BindActivity bind(WithdrawActivityV2 a, int button, String account) {
        click(a.findViewById(button));
        // getNextStartedActivity consumes the intent, so it is launched by hand as BindActivity
        // and reused for receiveResult.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals("王小明", i.getStringExtra("realname"));
        BindActivity b = launch(BindActivity.class, i);
        type(b.findViewById(R.id.et_account), account);
        click(b.findViewById(R.id.txt_confirm));
        // Ends when BindActivity either finishes or shows a toast. Only a finished bind hands its
        // result back to the withdraw screen; a refused one stays open.
        await(() -> b.isFinishing() || toast() != null);
        if (b.isFinishing()) shadowOf(a).receiveResult(i, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        return b;
    }

    /** Bank tab: the card is checked and bound, the confirm dialog shows it, the request lowers the balance. */
    @Test
    public void bindsCardAndWithdrawsToIt() {
        WithdrawActivityV2 a = withdraw();
        CommonTabLayout tabs = a.findViewById(R.id.tablayout);
        // Child 1 of the tab row is the bank tab; selecting it shows ll_bank_info.
        click(((ViewGroup) tabs.getChildAt(0)).getChildAt(1)); // the tab views' row
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bank_info).getVisibility());
        bind(a, R.id.txt_bind_2, CARD);
        // The bound card number is shown in groups of four digits.
        assertEquals("6222 0200 0012 3456 782", text(a, R.id.txt_account_2));
        assertEquals("修改绑定", text(a, R.id.txt_bind_2));
        type(a.findViewById(R.id.et_amount_2), "100");
        click(a.findViewById(R.id.txt_withdraw));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("¥100", ((TextView) d.findViewById(R.id.txt_money)).getText().toString());
        assertEquals("王小明", ((TextView) d.findViewById(R.id.txt_name)).getText().toString());
        click(d.findViewById(R.id.txt_confirm));
        // Confirming lowers the balance from 500.00 to 400.00 and stores a bank request (acct_type
        // 1) whose bank name the server filled in for the card.
        await(() -> text(a, R.id.txt_balance).equals("400.00"));
        assertEquals("提交成功", toast());
        Map<String, Object> apply = server.t("applies").get(0);
        assertEquals(CARD, apply.get("card_no"));
        assertEquals("中国工商银行", apply.get("bank_name"));
        assertEquals(1, apply.get("acct_type"));
        // The amount field is cleared after a successful request.
        assertEquals("", ((EditText) a.findViewById(R.id.et_amount_2)).getText().toString());
        click(a.findViewById(R.id.txt_right));
        opened(WithdrawRecordActivity.class);
    }

    /** Alipay tab: account first, then an amount of at least 5 within the balance; no leading 0 or ".", at most 2 decimals. */
    @Test
    public void amountRules() {
        WithdrawActivityV2 a = withdraw();
        EditText amount = a.findViewById(R.id.et_amount_1);
        // The cases run in order. The first has no bound account; the Alipay account is bound
        // right before the second, which then fails on the blank amount. The last two are 4.99
        // (below 5) and 500.01 (above the 500 balance).
        String[][] cases = {{"", "请绑定支付宝信息"}, {"", "请输入提现金额"}, {"4.99", "单笔提现不得低于5元"}, {"500.01", "余额不足"}};
        for (int i = 0; i < cases.length; i++) {
            if (i == 1) bind(a, R.id.txt_bind_1, "wxm@example.com");
            type(amount, cases[i][0]);
            click(a.findViewById(R.id.txt_withdraw));
            assertEquals(cases[i][1], toast());
        }
        assertEquals("wxm@example.com", text(a, R.id.txt_account_1));
        // None of the refusals opened the confirm dialog.
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txt_money)); // no confirm dialog
        // A leading "0" is removed at once, so the field stays empty.
        type(amount, "0"); // a leading "." takes the same condition in WithdrawActivityV2
        assertEquals("", amount.getText().toString());
        type(amount, "5.5");
        // "5.5" plus "5" gives "5.55"; the next "5" would be a third decimal and is dropped.
        amount.getText().append("5");
        amount.getText().append("5");
        assertEquals("5.55", amount.getText().toString());
    }

    /** A card number that fails the server's check is refused in BindActivity, which stays open. */
    @Test
    public void wrongCardNumberIsRefused() {
        WithdrawActivityV2 a = withdraw();
        // The card number's last digit differs, so the server's check fails and BindActivity stays
        // open.
        BindActivity b = bind(a, R.id.txt_bind_2, "6222020000123456789");
        assertEquals("银行卡号有误", toast());
        assertFalse(b.isFinishing());
        // Nothing was bound, so the bank account text stays empty.
        assertEquals("", text(a, R.id.txt_account_2));
    }
}
