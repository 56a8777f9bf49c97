/*
 * Checks the balance screen built from the fake server's mybalance_get reply. It covers the totals
 * and log, the reward list each total opens, the withdraw button's routing by the user's
 * certification flags and level, and a reload triggered through EventBus. balance() logs in and
 * waits until the RecyclerView has an adapter, and the other tests start from that point.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.util.LoginUtil;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class MyBalanceActivityTest extends Harness {

    private MyBalanceActivity balance() {
        loggedIn();
        MyBalanceActivity a = launch(MyBalanceActivity.class);
        // Waiting for an adapter, rather than for some text, tells the test the reply has reached
        // the list before any field is read.
        await(() -> ((RecyclerView) a.findViewById(R.id.rv)).getAdapter() != null);
        return a;
    }

    /** Balance, totals and log from mybalance_get; each total opens its reward list. */
    @Test
    public void showsTotalsAndOpensEachList() {
        MyBalanceActivity a = balance();
        assertEquals("500.00", text(a, R.id.txt_my_balance));
        assertEquals("39.90", text(a, R.id.txt_2));
        assertEquals("3.00", text(a, R.id.txt_3));
        assertEquals("0.00", text(a, R.id.txt_4));
        assertEquals("待结算￥39.90", text(a, R.id.txt_rest));
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv)).getAdapter().getItemCount());
        // Tiles and list types are paired by index: ll_1 opens type 1, ll_2 type 2, ll_3 type 3
        // and ll_4 type 5, so type 4 is never expected here.
        int[] ids = {R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4}, types = {1, 2, 3, 5};
        for (int i = 0; i < 4; i++) {
            click(a.findViewById(ids[i]));
            Intent next = opened(MyBalanceListActivity.class);
            assertEquals(types[i], next.getIntExtra("type", 0));
        }
    }

    /**
     * Sets the seed user's flags on the server before the tap, so the reply to the withdraw check
     * decides the target. The started intent is then popped, leaving the queue empty for the next
     * call.
     */
    private Intent withdraw(MyBalanceActivity a, int auth, int sign) {
        Map<String, Object> u = server.t("users").get(0);
        u.put("is_auth", auth);
        u.put("is_sign", sign);
        u.put("realname", "王小明");
        click(a.findViewById(R.id.txt_right));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** 提现: not verified -> CertActivity, verified -> CertDetailActivity, signed -> WithdrawActivityV2; level 1 only toasts. */
    @Test
    public void withdrawGoesByCertificationState() {
        MyBalanceActivity a = balance();
        assertEquals(CertActivity.class.getName(), withdraw(a, 0, 0).getComponent().getClassName());
        Intent detail = withdraw(a, 1, 0);
        assertEquals(CertDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("王小明", detail.getStringExtra("realname"));
        Intent v2 = withdraw(a, 1, 1);
        assertEquals(WithdrawActivityV2.class.getName(), v2.getComponent().getClassName());
        assertEquals("王小明", v2.getStringExtra("realname"));
        // With ulevel stored locally as "1", the refusal is expected immediately, so the toast is
        // checked without waiting.
        LoginUtil.setInfo("ulevel", "1");
        click(a.findViewById(R.id.txt_right));
        assertEquals("升级VIP会员可提现", toast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** Event 200 (posted after a withdrawal) reloads the balance. */
    @Test
    public void reloadsOnEvent200() {
        MyBalanceActivity a = balance();
        // balance is stored as a number and shown with two decimals, so 480.0 must read "480.00".
        server.t("users").get(0).put("balance", 480.0);
        EventBus.getDefault().post(new MessageEvent(200, "刷新我的余额列表"));
        await(() -> text(a, R.id.txt_my_balance).equals("480.00"));
    }
}
