/*
 * Pays a freshly confirmed goods order through WeChat twice, once answered as cancelled and once
 * as paid. Each time it checks that WXPayEntryActivity finishes, OrderActivity opens and the
 * confirm screen closes. It also checks that the toast and the stored order match the answer.
 */
package com.solnefen.daishu.wxapi;

import static com.solnefen.daishu.Steps.opened;
import static com.solnefen.daishu.activity.ConfirmGoodsOrderActivityTest.ONE;
import static com.solnefen.daishu.activity.ConfirmGoodsOrderActivityTest.confirm;
import static com.solnefen.daishu.activity.ConfirmGoodsOrderActivityTest.loggedInWith;
import static com.solnefen.daishu.activity.ConfirmGoodsOrderActivityTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import com.solnefen.daishu.Harness;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.ConfirmGoodsOrderActivity;
import com.solnefen.daishu.activity.OrderActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import org.junit.Test;

public class WXPayEntryActivityTest extends Harness {

    /** Pays a new order by WeChat; the stand-in answers errCode and WeChat opens WXPayEntryActivity. */
    private ConfirmGoodsOrderActivity payByWeChat(int errCode) {
        // 0 and -2 are WeChat's error codes for success and for a user cancel.
        WXAPIFactory.setPayAnswerForTest(errCode);
        ConfirmGoodsOrderActivity a = confirm(false, ONE);
        Dialog pay = submit(a);
        click(pay.findViewById(R.id.txt_wxpay));
        click(pay.findViewById(R.id.txt_confirm));
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity entry = follow(a);
        assertTrue(entry instanceof WXPayEntryActivity && entry.isFinishing());
        idle();
        // Whatever the answer, the flow ends on OrderActivity with the confirm screen finishing.
        opened(OrderActivity.class);
        assertTrue(a.isFinishing());
        return a;
    }

    @Test
    public void cancelledAndPaidAreRoutedToTheScreenThatStartedThePayment() throws Exception {
        loggedInWith("王一");
        payByWeChat(-2);
        assertEquals("支付取消", toast());
        PayReq req = (PayReq) WXAPIFactory.lastReqForTest;
        // The server's prepay id is wx plus the order number, with package Sign=WXPay. A cancelled
        // payment leaves the order unpaid.
        String orderNo = (String) server.t("orders").get(0).get("order_no");
        assertEquals("wx" + orderNo, req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertEquals("待付款", server.t("orders").get(0).get("status"));
        payByWeChat(0);
        assertEquals("支付成功", toast());
        // The second payment created the second order, which the server stored with pay type 2,
        // the WeChat choice.
        assertEquals(2, server.t("orders").get(1).get("pay_type"));
    }
}
