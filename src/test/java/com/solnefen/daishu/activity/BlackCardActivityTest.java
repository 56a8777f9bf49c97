/*
 * Checks the card-type list screen. Logged in, it waits for the two rows the backend serves and
 * checks that tapping the second row starts CardDetailActivity with that row's title and type id.
 * Without network the first request fails, and the empty state must replace the spinner.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.emptyShown;
import static com.solnefen.daishu.Steps.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class BlackCardActivityTest extends Harness {

    /** Opened by no screen: started directly it lists the card types, and a tap opens one. */
    @Test
    public void cardTypesListedAndOneOpens() {
        loggedIn();
        BlackCardActivity a = launch(BlackCardActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv);
        // Waits rather than asserts because the rows arrive after an asynchronous request; index 1
        // is the second of exactly two rows.
        await(() -> rv.getChildCount() == 2);
        assertEquals("黑卡权益", ((TextView) a.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("话费充值卡", ((TextView) rv.getChildAt(1).findViewById(R.id.txt_card_name)).getText().toString());
        click(rv.getChildAt(1));
        Intent next = opened(CardDetailActivity.class);
        assertEquals("话费充值卡", next.getStringExtra("title"));
        assertEquals("82", next.getStringExtra("card_type_id"));
    }

    /** A first card types request that fails (no network) leaves the spinner for the empty state. */
    @Test
    public void failedFirstRequestShowsTheEmptyState() {
        // No login is needed here, because the request is meant to fail either way.
        BlackCardActivity a = offline(BlackCardActivity.class);
        assertTrue(emptyShown(a));
    }
}
