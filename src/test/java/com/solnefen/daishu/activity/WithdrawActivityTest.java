/*
 * Robolectric tests of WithdrawActivity, the older withdrawal form. The seed user gets a real name
 * and a bound card before login; the form then shows the balance, the name and the card. A valid
 * request is stored on the server, lowers the balance and closes the form. The form's own checks
 * give toasts, and a card number the server rejects leaves the form open with nothing stored.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import java.util.Map;
import org.junit.Test;

public class WithdrawActivityTest extends Harness {

    private WithdrawActivity form() {
        // The user row is changed before loggedIn() and launch, so the profile the form loads
        // already has the name and card.
        Map<String, Object> u = server.t("users").get(0);
        u.put("realname", "王小明");
        u.put("bind_bank", "6222020000123456782");
        loggedIn();
        WithdrawActivity a = launch(WithdrawActivity.class);
        // The name field is filled from the reply; waiting for it means the form's data has
        // arrived.
        await(() -> text(a, R.id.et_name).equals("王小明"));
        return a;
    }

    private static void submit(WithdrawActivity a, String bank, String no, String amount) {
        type(a.findViewById(R.id.et_bank_name), bank);
        type(a.findViewById(R.id.et_bank_no), no);
        type(a.findViewById(R.id.et_amount), amount);
        click(a.findViewById(R.id.txt_confirm));
    }

    /** The form starts from the balance, name and bound card; a request goes to the typed bank and closes the form. */
    @Test
    public void withdrawsToTheTypedCard() {
        WithdrawActivity a = form();
        assertEquals("可提现金额：¥500.00", text(a, R.id.txt_available_amount));
        assertEquals("6222020000123456782", text(a, R.id.et_bank_no));
        submit(a, "工商银行北京分行", "6222020000123456782", "50");
        await(a::isFinishing);
        assertEquals("提交成功", toast());
        Map<String, Object> apply = server.t("applies").get(0);
        assertEquals("王小明", apply.get("card_owner"));
        assertEquals("工商银行北京分行", apply.get("bank_name"));
        // The stored amount is 50.0, and the balance falls from 500 to 450.
        assertEquals(50.0, apply.get("apply_amount"));
        assertEquals(450.0, server.t("users").get(0).get("balance"));
    }

    /** The form's checks, then the server's refusal of a wrong card number. */
    @Test
    public void refusesBadInput() {
        WithdrawActivity a = form();
        // Each case gives the bank name, the amount and the expected toast: a blank bank, "."
        // (read as below 5), and 500.01 (one cent above the 500 balance).
        String[][] cases = {{"", "50", "请输入开户银行"}, {"工商银行", ".", "单笔提现不得低于5元"}, {"工商银行", "500.01", "余额不足"}};
        for (String[] c : cases) {
            submit(a, c[0], "6222020000123456782", c[1]);
            assertEquals(c[2], toast());
        }
        // The card number differs in its last digit; the server refuses it, the form stays open
        // and no request is stored.
        submit(a, "工商银行", "6222020000123456789", "50");
        await(() -> "银行卡号有误".equals(toast()));
        assertFalse(a.isFinishing());
        assertTrue(server.t("applies").isEmpty());
    }
}
