/*
 * Loads one card type by the card_type_id extra and renders its image, product name, HTML
 * description and a three-column grid of price options. The index pos is shared by the grid, the
 * price labels, the buy button and the order response, and it always names the option whose prices
 * are shown. pay_type is shared between the payment dialog and the HTTP_REQ_3 branch. Payment runs
 * strictly in order: buy posts an order, its reply opens the dialog, and confirm posts for
 * parameters that start the Alipay task or send a WeChat request. The Alipay task reports back
 * through mHandle.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.flyco.roundview.RoundTextView;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.CardPriceBean;
import com.solnefen.daishu.bean.PayResult;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.util.DisplayUtil;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one card type's image, description and price options, then drives payment. HTTP_REQ_2 creates an
 * order, the dialog picks a method, and HTTP_REQ_3 fetches the parameters for Alipay or WeChat Pay.
 * Handler.Callback receives the Alipay result on the main thread.
 */
public class CardDetailActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.txt_title)         TextView     txtTitle;
    @BindView(R.id.iv_card)           ImageView    ivCard;
    @BindView(R.id.loading_view)      XLoadingView loadingView;
    @BindView(R.id.txt_product_name)  TextView     txtProductName;
    @BindView(R.id.web_view)          WebView      webView;
    @BindView(R.id.rv)                RecyclerView rv;
    @BindView(R.id.txt_price)         TextView     txtPrice;
    @BindView(R.id.txt_market_price)  TextView     txtMarketPrice;
    /**
     * Created on the main looper in initView, so doAlipay works only after initView has run; this
     * class itself sends only what 1.
     */
    public  Handler                       mHandle;
    /**
     * Static reference set in initContentView and cleared in onDestroy, so it is null whenever no
     * instance is between those two calls.
     */
    public  static CardDetailActivity     activity;
    private BaseRecyclerAdapter<CardPriceBean> adapter;
    private List<CardPriceBean> list;
    /**
     * Index into list of the selected price option; 0 matches the first option, whose prices
     * handleData shows on load.
     */
    private int    pos      = 0;
    /**
     * 1 means Alipay and 2 means WeChat Pay. It is sent as pay_type and also picks the branch for
     * response HTTP_REQ_3.
     */
    private int    pay_type = 1;
    /**
     * Read from the launching intent and sent unchanged; a missing extra puts null in the request
     * map.
     */
    private String card_type_id;
    private IWXAPI api;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_card_detail);
        activity = this;
    }

    @Override
    public void initView() {
        txtTitle.setText(getIntent().getStringExtra("title"));
        card_type_id = getIntent().getStringExtra("card_type_id");

        // Nested scrolling is turned off so the grid does not take nested scroll events.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
        rv.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dip2px(mContext, 10), false));

        list = new ArrayList<>();

        mHandle = new Handler(mContext.getMainLooper(), this);

        // The cast requires the card image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCard.getLayoutParams();
        // The image is screen width minus 50dp wide and half as tall, for example 1080px minus
        // 150px gives 930 by 465.
        layoutParams.width = DisplayUtil.getWidthPX(mContext) - DisplayUtil.dip2px(mContext, 50);
        layoutParams.height = layoutParams.width / 2;
        ivCard.setLayoutParams(layoutParams);

        loadingView.showLoading();
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("card_type_id", card_type_id);
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/card_type_detail_get", map, false);
    }

    @Override
    public void handleData(int what, int position, String result, String message) {
        // The base class sees every response before the cases below.
        super.handleData(what, position, result, message);
        switch (what) {
            // request failure
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, message);
                break;
            // HTTP_REQ_ERROR is ignored here with no toast, unlike HTTP_STATUS_ERROR.
            case Const.HTTP_REQ_ERROR:
                break;
            // card type detail
            case Const.HTTP_REQ_1:
                try {
                    JSONObject object = new JSONObject(result);

                    JSONObject card_type = object.optJSONObject("card_type");
                    StringUtils.loadImg(mContext, card_type.optString("show_img"), ivCard);
                    txtProductName.setText(card_type.optString("product_name"));

                    // The description is wrapped by getHtmlData so its images fit the screen
                    // width.
                    webView.loadDataWithBaseURL("http://api.shop.example", getHtmlData(card_type.optString("card_desc")), "text/html", "utf-8", null);

                    list = FastJsonTools.getPersons(object.optString("list"), CardPriceBean.class);
                    // With no options the price labels keep their layout text and the grid is
                    // empty.
                    if (list.size() > 0) {
                        txtPrice.setText(StringUtils.formatDouble(list.get(0).getMember_price()));
                        txtMarketPrice.setText("原价：¥" + StringUtils.formatDouble(list.get(0).getOriginal_price()));
                    }

                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even if parsing failed, so the loading view is cleared after any HTTP_REQ_1
                // response.
                loadingView.showContent();
                break;
            // order created
            case Const.HTTP_REQ_2:
                try {
                    JSONObject object = new JSONObject(result);
                    // The amount shown comes from the option selected when this response arrives,
                    // read again from list at pos.
                    popPayType(object.optString("order_no"), StringUtils.formatDouble(list.get(pos).getMember_price()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // payment parameters
            case Const.HTTP_REQ_3:
                try {
                    JSONObject object = new JSONObject(result);
                    // pay_type holds what the dialog had when confirm was tapped, so it picks the
                    // branch that matches the request.
                    if (pay_type == 1) {
                        doAlipay(object.optString("alipay_param"));
                    } else doWeiXinPay(object.optString("appid"), object.optString("partnerid"),
                            object.optString("prepayid"), object.optString("noncestr"), object.optString("timestamp"),
                            object.optString("packageName"), object.optString("sign"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<CardPriceBean>(mContext, list, R.layout.layout_card_money_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CardPriceBean item, int position, boolean isScrolling) {
                RoundTextView txt_money = holder.getView(R.id.txt_money);
                txt_money.setText(item.getFace_value() + "元");

                // Every rebind checks pos, so only one cell at a time has the primary-colour
                // background.
                if (pos == position) {
                    txt_money.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                } else {
                    txt_money.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                }

                holder.setOnClickListener(R.id.txt_money, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped option's prices are shown, pos moves to it, and
                        // notifyDataSetChanged rebinds every cell so the highlight follows.
                        txtPrice.setText(StringUtils.formatDouble(list.get(position).getMember_price()));
                        txtMarketPrice.setText("原价：¥" + StringUtils.formatDouble(list.get(position).getOriginal_price()));

                        pos = position;
                        notifyDataSetChanged();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    private String getHtmlData(String bodyHTML) {
        // The viewport meta and the img max-width rule make wide description images scale down to
        // the device width.
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    /**
     * The dialog captures order_no and the formatted amount; only confirm posts HTTP_REQ_3, and
     * cancel just dismisses it and resets pay_type.
     */
    private void popPayType(final String order_no, final String pay_amount) {
        NiceDialog.init().setLayoutId(R.layout.pop_choose_pay).setConvertListener(new ViewConvertListener() {
            @Override
            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                holder.setText(R.id.txt_pay_amount, pay_amount);

                // The two options work as a pair: selecting one deselects the other and sets
                // pay_type to 1 or 2 to match.
                TextView txt_wxpay = holder.getView(R.id.txt_wxpay);
                TextView txt_alipay = holder.getView(R.id.txt_alipay);

                // Each dialog starts on Alipay, the choice it shows selected.
                pay_type = 1;
                txt_alipay.setSelected(true);

                holder.setOnClickListener(R.id.txt_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Cancelling also puts pay_type back to Alipay.
                        pay_type = 1;
                    }
                });
                txt_wxpay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay_type = 2;
                        txt_wxpay.setSelected(true);
                        txt_alipay.setSelected(false);
                    }
                });
                txt_alipay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay_type = 1;
                        txt_wxpay.setSelected(false);
                        txt_alipay.setSelected(true);
                    }
                });
                holder.setOnClickListener(R.id.txt_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        Map<String, String> map = new HashMap<>();
                        map.put("order_no", order_no);
                        map.put("pay_type", String.valueOf(pay_type));
                        OkHttpUtils.getInstance().post(CardDetailActivity.this, mContext, Const.HTTP_REQ_3, "mfxapi/payinfo_get", map, true);
                    }
                });
            }
        }).setWidth(300).setHeight(180).setOutCancel(false).setShowBottom(false).show(getSupportFragmentManager());
    }

    public void doAlipay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result string back through mHandle.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                SimpleHUD.dismiss();
                // 构造PayTask 对象
                PayTask alipay = new PayTask(CardDetailActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                // what 1 selects the Alipay branch of handleMessage.
                msg.what = 1;
                msg.obj = result;
                mHandle.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void doWeiXinPay(final String appid, String partnerid, String prepayid, String noncestr, String timestamp,
            String wx_package, String wx_sign) {
        // The progress HUD is dismissed before the payment request is sent.
        SimpleHUD.dismiss();

        // The API object is created with no app id, and the id from the server reply is registered
        // before the request is sent; this class gets no result callback from sendReq.
        api = WXAPIFactory.createWXAPI(mContext, null);
        // 将该app注册到微信
        api.registerApp(appid);

        PayReq req = new PayReq();
        req.appId = appid;
        req.partnerId = partnerid;
        req.prepayId = prepayid;
        req.nonceStr = noncestr;
        req.timeStamp = timestamp;
        req.packageValue = wx_package;
        req.sign = wx_sign;
        api.sendReq(req);
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            // Alipay result
            case 1:
                PayResult payResult = new PayResult((String) message.obj);
                String resultInfo = payResult.getResultStatus();
                // Status "9000" shows the success toast and opens MyCardActivity, "8000" reports
                // the result as still being confirmed, and any other value, null included, reports
                // failure.
                if (TextUtils.equals(resultInfo, "9000")) {
                    ToastUtil.show(mContext, "支付成功");
                    it = new Intent(mContext, MyCardActivity.class);
                    startActivity(it);
                    finish();
                } else if (TextUtils.equals(resultInfo, "8000")) {
                    ToastUtil.show(mContext, "支付结果确认中");
                } else ToastUtil.show(mContext, "支付失败");
                break;
            // Case 2 shows its message object after a fixed prefix; cases 2 and 3 are never sent
            // by this class.
            case 2:
                ToastUtil.show(mContext, "检查结果为：" + message.obj);
                break;
            // Case 3 performs the same navigation as a successful Alipay result.
            case 3:
                it = new Intent(mContext, MyCardActivity.class);
                startActivity(it);
                finish();
                break;
        }
        // Returning false lets the Handler fall through to its own handleMessage, which a plain
        // Handler leaves empty.
        return false;
    }

    @OnClick({R.id.iv_left, R.id.txt_buy})
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.txt_buy) {
            // Buying does nothing until the price options have loaded.
            if (list.size() == 0) return;
            Map<String, String> map = new HashMap<>();
            // The order is placed for the option currently selected in the grid, and its reply
            // returns as HTTP_REQ_2.
            map.put("card_id", list.get(pos).getCard_id());
            OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/card_order_set", map, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference when the activity is destroyed.
        activity = null;
    }
}
