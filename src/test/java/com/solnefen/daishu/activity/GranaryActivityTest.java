/*
 * Checks that the granary screen shows the user's ticket balance from the server with two
 * decimals, and that its button opens the grain-draw form.
 */
package com.solnefen.daishu.activity;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.Steps.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import org.junit.Test;

public class GranaryActivityTest extends Harness {

    @Test
    public void showsTheTicketBalanceAndOpensTheDraw() {
        loggedIn();
        // Set on the server before launch, so the screen reads 12.5 and shows 12.50.
        server.t("users").get(0).put("millet", 12.5);
        GranaryActivity a = launch(GranaryActivity.class);
        // The loading view disappears once the balance reply is shown.
        await(() -> a.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        assertEquals("鲸宇粮仓", text(a, R.id.txt_title));
        assertEquals("12.50", text(a, R.id.txt_kilo));
        click(a.findViewById(R.id.txt_btn));
        opened(ExtractGrainActivity.class);
    }
}
