/*
 * Tests the address form: choosing a region level by level in its picker dialog, the order in
 * which the form reports missing or bad fields, and editing an address opened from the address
 * list. Saved results are read back from the server's addresses table. pick and fill are
 * package-level steps that fill the form as a user would.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.row;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import backend.Backend;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AddAddressActivityTest extends Harness {

    /**
     * This searches linearly by rendering each adapter row and comparing its text. It returns -1
     * when the name is absent, which keeps pick's await waiting.
     */
    private static int index(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString().equals(name)) return i;
        return -1;
    }

    /** Picks the region in the picker level by level: each tap fetches the level below it. */
    static void pick(AddAddressActivity a, String... region) {
        click(a.findViewById(R.id.txt_address));
        // Inside the picker, the content root's first child is the box, and its third child is the
        // list.
        ViewGroup box = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ListView lv = (ListView) box.getChildAt(2);
        for (String r : region) {
            // Each level's names arrive by request after the previous tap, so this waits until the
            // name appears before tapping it.
            await(() -> index(lv, r) >= 0);
            lv.performItemClick(null, index(lv, r), 0);
        }
    }

    static void fill(AddAddressActivity a, String name, String phone, String detail, String... region) {
        type(a.findViewById(R.id.et_name), name);
        type(a.findViewById(R.id.et_phone), phone);
        type(a.findViewById(R.id.et_detail), detail);
        pick(a, region);
    }

    @Test
    public void regionPickedLevelByLevelDefaultSetThenSaved() {
        loggedIn();
        // One address for 张三 exists first, so the new one becomes the second row.
        MyAddressActivityTest.saved("张三");
        AddAddressActivity a = launch(AddAddressActivity.class);
        fill(a, "王五", "13911112222", "天河路2号", "广东省", "广州市", "天河区", "石牌街道");
        assertEquals("广东省广州市天河区石牌街道", text(a, R.id.txt_address));
        // Tapping the last level both fills the address text and closes the picker.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the last level closes the picker
        a.handleData(257, 1, "{\"list\":null}", ""); // a level without a list changes nothing
        assertEquals("广东省广州市天河区石牌街道", text(a, R.id.txt_address));
        click(a.findViewById(R.id.txt_is_default));
        click(a.findViewById(R.id.txt_confirm));
        await(a::isFinishing);
        // The screen finishes with result code 8192.
        assertEquals(8192, shadowOf(a).getResultCode());
        Backend.Obj o = server.t("addresses").get(1);
        // The new row keeps the picked district and street ids and is default, and the earlier row
        // then reads is_default 0.
        assertEquals("王五|440106|440106001|1|0", String.join("|", o.get("receiver") + "", o.get("district_id") + "", o.get("street_id") + "",
                o.get("is_default") + "", server.t("addresses").get(0).get("is_default") + ""));
    }

    @Test
    public void screenChecksEachFieldBeforeSending() {
        loggedIn();
        AddAddressActivity a = launch(AddAddressActivity.class);
        String[] said = new String[5];
        // Each confirm tap, made after fixing one field, yields the next complaint. The order is:
        // empty phone, short phone (7 digits), name, region, then detail.
        click(a.findViewById(R.id.txt_confirm));
        said[0] = toast();
        type(a.findViewById(R.id.et_phone), "1391111");
        click(a.findViewById(R.id.txt_confirm));
        said[1] = toast();
        type(a.findViewById(R.id.et_phone), "13911112222");
        click(a.findViewById(R.id.txt_confirm));
        said[2] = toast();
        type(a.findViewById(R.id.et_name), "王五");
        click(a.findViewById(R.id.txt_confirm));
        said[3] = toast();
        pick(a, "广东省", "深圳市", "南山区", "粤海街道");
        click(a.findViewById(R.id.txt_confirm));
        said[4] = toast();
        assertArrayEquals(new String[]{"请输入手机号", "手机号有误", "请输入收货姓名", "请选择所在地区", "请输入详细的收货地址"}, said);
        // No check passes, so nothing reaches the server.
        assertTrue(server.t("addresses").isEmpty());
    }

    @Test
    public void editFromTheListIsPrefilledAndSavesTheSameAddress() {
        loggedIn();
        MyAddressActivityTest.saved("张三");
        MyAddressActivity list = launch(MyAddressActivity.class);
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null);
        // The edit button on row 0 starts the form, and follow builds that started screen.
        click(row(rv, 0).findViewById(R.id.txt_edit));
        AddAddressActivity a = (AddAddressActivity) follow(list);
        assertEquals("编辑地址|张三|13900000000|北京市北京市朝阳区", String.join("|", text(a, R.id.txt_title), text(a, R.id.et_name),
                text(a, R.id.et_phone), text(a, R.id.txt_address)));
        type(a.findViewById(R.id.et_detail), "工体北路2号");
        click(a.findViewById(R.id.txt_confirm));
        await(a::isFinishing);
        assertEquals(8192, shadowOf(a).getResultCode());
        // Saving after changing only the detail updates the same row: one address remains, with
        // its district id unchanged.
        assertEquals(1, server.t("addresses").size());
        assertEquals("工体北路2号 110105", server.t("addresses").get(0).get("address_detail") + " " + server.t("addresses").get(0).get("district_id"));
    }
}
