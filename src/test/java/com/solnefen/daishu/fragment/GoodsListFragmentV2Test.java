/*
 * Hosts GoodsListFragmentV2 for category "1", "1" in a bare activity and checks its list. A
 * MessageEvent of type 150 arrives on the default EventBus after each load. The first test
 * registers itself, counts those events in ended, and waits on the count, because a refresh leaves
 * the item count unchanged and so cannot be seen from the adapter. Two further tests cover
 * recreation of the hosting activity and a later reply without a list.
 */
package com.solnefen.daishu.fragment;

import static com.solnefen.daishu.Steps.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.callback.MessageEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The outside-driven goods list, opened by no screen: hosted here in a plain activity. */
public class GoodsListFragmentV2Test extends Harness {
    /**
     * Shared between the subscriber and the test body. It starts at zero each test because JUnit
     * makes a new test object per test.
     */
    private int ended;

    @Subscribe
    public void on(MessageEvent e) {
        if (e.getType() == 150) ended++;
    }

    @Test
    public void goodsOfTheCategoryPagingAndOpeningOne() {
        loggedIn();
        // Registered before the fragment is added so the event for the first load cannot be
        // missed.
        EventBus.getDefault().register(this);
        AppCompatActivity host = launch(AppCompatActivity.class);
        GoodsListFragmentV2 f = GoodsListFragmentV2.getInstance("1", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv);
        await(() -> ended == 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("自营有机蔬菜礼盒", ((TextView) row(rv, 1).findViewById(R.id.txt_goods_name)).getText().toString());
        // The reload ends with the same two goods, so the list is replaced rather than appended
        // to.
        f.refresh(false);
        await(() -> ended == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        click(row(rv, 0));
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName() + " 101", it.getComponent().getClassName() + " " + it.getStringExtra("goods_id"));
        // Unregistering stops the default bus from delivering to this test object after the test.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void recreatedAfterRotationItStillListsItsCategory() {
        loggedIn();
        // A controller is built by hand so the activity can be recreated; the restored fragment
        // must still know its category to list the two goods.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class).setup();
        try {
            c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, GoodsListFragmentV2.getInstance("1", "1")).commitNow();
            c.recreate();
            // c.get() now returns the recreated activity, not the one the fragment was first added
            // to.
            RecyclerView rv = c.get().findViewById(R.id.rv);
            await(() -> rv.getAdapter() != null);
            assertEquals(2, rv.getAdapter().getItemCount());
        } finally {
            // The teardown runs in finally so the activity is destroyed even when an assertion
            // fails.
            c.pause().stop().destroy();
        }
    }

    @Test
    public void aLaterReplyWithoutListKeepsTheGoods() {
        loggedIn();
        AppCompatActivity host = launch(AppCompatActivity.class);
        GoodsListFragmentV2 f = GoodsListFragmentV2.getInstance("1", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv);
        await(() -> rv.getAdapter() != null);
        // 257 is the same request code as the 0x101 used in DynamicFragmentTest. A reply with a
        // null list leaves the two goods in place.
        f.handleData(257, -1, "{\"list\":null}", "");
        assertEquals(2, rv.getAdapter().getItemCount());
    }
}
