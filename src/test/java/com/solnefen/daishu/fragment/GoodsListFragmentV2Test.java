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

/** The outside-driven goods list, opened by no screen: hosted here in a plain activity. */
public class GoodsListFragmentV2Test extends Harness {
    private int ended;

    @Subscribe
    public void on(MessageEvent e) {
        if (e.getType() == 150) ended++;
    }

    @Test
    public void goodsOfTheCategoryPagingAndOpeningOne() {
        loggedIn();
        EventBus.getDefault().register(this);
        AppCompatActivity host = launch(AppCompatActivity.class);
        GoodsListFragmentV2 f = GoodsListFragmentV2.getInstance("1", "1");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv);
        await(() -> ended == 1);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("自营有机蔬菜礼盒", ((TextView) row(rv, 1).findViewById(R.id.txt_goods_name)).getText().toString());
        f.refresh(false);
        await(() -> ended == 2);
        assertEquals(2, rv.getAdapter().getItemCount());
        click(row(rv, 0));
        Intent it = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName() + " 101", it.getComponent().getClassName() + " " + it.getStringExtra("goods_id"));
        EventBus.getDefault().unregister(this);
    }
}
