/*
 * Opens the mine tab of MainActivity and checks that its profile texts, level icon, order badges
 * and invite-code copy come from the backend's user info. It then taps each entry and each grid
 * cell and checks which activity starts. The profile arrives by request, so mine() waits for the
 * name before a test reads the view.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.MainActivityTest.main;
import static com.solnefen.daishu.MainActivityTest.row;
import static com.solnefen.daishu.MainActivityTest.tab;
import static com.solnefen.daishu.MainActivityTest.shown;
import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.MainActivity;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.AllOrderActivity;
import com.solnefen.daishu.activity.GranaryActivity;
import com.solnefen.daishu.activity.InfoActivity;
import com.solnefen.daishu.activity.MyAddressActivity;
import com.solnefen.daishu.activity.MyBalanceActivity;
import com.solnefen.daishu.activity.MyCardActivity;
import com.solnefen.daishu.activity.MyCollectActivity;
import com.solnefen.daishu.activity.MyTeamActivity;
import com.solnefen.daishu.activity.OrderActivity;
import com.solnefen.daishu.activity.RefundActivity;
import com.solnefen.daishu.activity.SettingActivity;
import com.solnefen.daishu.activity.ShoppingCartActivity;
import com.solnefen.daishu.util.LoginUtil;
import org.junit.Test;

public class MineFragmentTest extends Harness {

    private static View mine() {
        MainActivity a = main();
        tab(a, 3);
        View v = shown(a);
        await(() -> text(v, R.id.txt_name).length() > 0);
        return v;
    }

    @Test
    public void profileCountersAndOrderBadgesComeFromTheServer() {
        // A cloned and cleared user row serves as an empty record. It holds only what the unpaid
        // count reads: the uid, a kind other than card (the server leaves card orders out) and the
        // status.
        Backend.Obj o = (Backend.Obj) server.t("users").get(0).clone();
        o.clear();
        o.put("uid", "1");
        o.put("kind", "goods");
        o.put("status", "待付款");
        server.t("orders").add(o);
        View v = mine();
        assertEquals("鲸宇小店", text(v, R.id.txt_name));
        // The seed user's level 2 must show the huiyuan icon, and LoginUtil must report the same
        // level once the tab has loaded.
        assertEquals(R.mipmap.huiyuan, shadowOf(((ImageView) v.findViewById(R.id.iv_level)).getDrawable()).getCreatedFromResId());
        assertEquals("2", LoginUtil.getInfo("ulevel"));
        assertEquals("邀请码：DS8888", text(v, R.id.txt_invite_code));
        assertEquals("2", text(v, R.id.txt_team_num));
        assertEquals("0", text(v, R.id.txt_cart_num));
        assertEquals("42.90", text(v, R.id.txt_total));
        // The one unpaid order added above shows as a visible badge of 1, while the next badge
        // stays hidden.
        assertEquals("1", text(v, R.id.txt_1));
        assertEquals(View.VISIBLE, v.findViewById(R.id.txt_1).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.txt_2).getVisibility());
        click(v.findViewById(R.id.txt_copy));
        assertEquals("复制成功", toast());
        // The clipboard gets the bare code, without the label txt_invite_code shows before it.
        assertEquals("DS8888", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        View v = mine();
        // ids and screens are parallel arrays: entry i must open screens[i], so a new entry goes
        // in at the same index in both.
        int[] ids = {R.id.iv_setting, R.id.ll_info, R.id.rl_all_order, R.id.ll_dfk_order, R.id.ll_dfh_order, R.id.ll_dsh_order, R.id.ll_ywc_order,
                R.id.ll_refund_order, R.id.ll_balance, R.id.ll_cart, R.id.ll_kabao, R.id.ll_collect, R.id.ll_team};
        Class<?>[] screens = {SettingActivity.class, InfoActivity.class, AllOrderActivity.class, OrderActivity.class, OrderActivity.class,
                OrderActivity.class, OrderActivity.class, RefundActivity.class, MyBalanceActivity.class, ShoppingCartActivity.class,
                MyCardActivity.class, MyCollectActivity.class, MyTeamActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(v.findViewById(ids[i]));
            int type = opened(screens[i]).getIntExtra("type", -1);
            // Entries 2 to 6 must pass type i - 2: rl_all_order passes 0, ll_dfk_order 1 and
            // ll_ywc_order 4. Inserting an entry before index 7 shifts this range.
            if (i >= 2 && i <= 6) assertEquals(i - 2, type);
        }
        RecyclerView grid = v.findViewById(R.id.rv);
        Class<?>[] menu = {GranaryActivity.class, MyTeamActivity.class, MyBalanceActivity.class, MyAddressActivity.class};
        for (int i = 0; i < 4; i++) {
            click(row(grid, i));
            opened(menu[i]);
        }
    }
}
