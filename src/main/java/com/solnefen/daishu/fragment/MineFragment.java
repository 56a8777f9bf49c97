/*
 * Shows the user's profile page: avatar, name, level badge, invite code, counters, earning
 * amounts, order-status badges and a four-entry grid menu. User info is fetched with a POST to
 * mfxapi/user_info_get on every onResume and each time the fragment is shown again, and handleData
 * fills the views from the reply under the HTTP_REQ_1 code. initView builds the grid from the
 * parallel strs, imgs and acts arrays and gathers the five badge views in tvs, whose order must
 * match orderStatus. Clicks either copy text to the clipboard or open other screens.
 */
package com.solnefen.daishu.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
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
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.MineMenuBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.ShadowUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment {
    private ImmersionBar immersionBar;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.iv_level)
    ImageView ivLevel;
    @BindView(R.id.txt_invite_code)
    TextView txtInviteCode;
    @BindView(R.id.txt_collect_num)
    TextView txtCollectNum;
    @BindView(R.id.txt_team_num)
    TextView txtTeamNum;
    @BindView(R.id.txt_cart_num)
    TextView txtCartNum;
    @BindView(R.id.txt_card_num)
    TextView txtCardNum;
    @BindView(R.id.txt_total)
    TextView txtTotal;
    @BindView(R.id.txt_goods_reward)
    TextView txtGoodsReward;
    @BindView(R.id.txt_gift_reward)
    TextView txtGiftReward;
    @BindView(R.id.txt_upgrade_reward)
    TextView txtUpgradeReward;
    @BindView(R.id.txt_1)
    RoundTextView txt1;
    @BindView(R.id.txt_2)
    RoundTextView txt2;
    @BindView(R.id.txt_3)
    RoundTextView txt3;
    @BindView(R.id.txt_4)
    RoundTextView txt4;
    @BindView(R.id.txt_5)
    RoundTextView txt5;
    @BindView(R.id.ll_order)
    LinearLayout llOrder;
    private BaseRecyclerAdapter<MineMenuBean> adapter;
    private List<MineMenuBean> list;
    /**
     * strs, imgs and acts are read by the same index: entry i shows strs[i] with icon imgs[i] and
     * opens acts[i], so all three need the same length and order.
     */
    private String[] strs = {"鲸宇粮仓", "我的团队", "我的收益", "我的地址"};
    /**
     * These are the status names compared against each orderCnt entry; index j here selects badge
     * tvs[j], so the order must match txt_1 to txt_5.
     */
    private String[] orderStatus = {"待付款", "待发货", "待收货", "已完成", "售后"};
    private int[] imgs = {R.mipmap.granary, R.mipmap.team, R.mipmap.income, R.mipmap.dizhi};
    private Class[] acts = {GranaryActivity.class, MyTeamActivity.class, MyBalanceActivity.class, MyAddressActivity.class};
    /**
     * Built in initView from the bound badge views; handleData indexes it by orderStatus position.
     */
    private RoundTextView[] tvs;
    /**
     * Holds the invite code from the latest user-info reply; the txt_copy click copies it.
     */
    private String invite_code;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again restores its status bar style and fetches user info again, so
        // the counts are current when the user switches back to this page.
        if (!hidden) {
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false, 0f).init();
            // HTTP_REQ_1: user info request
            OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/user_info_get", null, false);
        }
    }


    @Override
    protected void initView(View view) {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).statusBarDarkFont(false, 0f).init();
        ShadowUtils.setShadow(llOrder, 10);
        ShadowUtils.setShadow(llMenu, 10);
        rv.setNestedScrollingEnabled(false);
        // Four columns, so the four menu entries fill a single row.
        rv.setLayoutManager(new FullyGridLayoutManager(mContext,4));

        tvs = new RoundTextView[]{txt1, txt2, txt3, txt4, txt5};
        loadingView.showLoading();
        list = new ArrayList<>();
        // Each menu bean holds only a name and a target activity; convert takes the icon from imgs
        // by position.
        for (int i = 0; i < strs.length; i++) {
            MineMenuBean bean = new MineMenuBean();
            bean.setName(strs[i]);
            bean.setCls(acts[i]);
            list.add(bean);
        }

        adapter = new BaseRecyclerAdapter<MineMenuBean>(mContext, list, R.layout.layout_mine_menu_item) {
            @Override
            public void convert(BaseRecyclerHolder helper, MineMenuBean item, int position, boolean isScrolling) {
                helper.setImageResource(R.id.img, imgs[position]);
                helper.setText(R.id.txt, item.getName());
            }
        };
        rv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // The clicked position indexes list directly, because this grid has no header
                // rows.
                it = new Intent(mContext, list.get(position).getCls());
                startActivity(it);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog();
        // Each resume repeats the user-info request, so the counts are refreshed when the user
        // comes back from another screen.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/user_info_get", null, false);
    }

    @Override
    public void handleData(int code, int position, String data, String errorMsg) {
        super.handleData(code, position, data, errorMsg);
        // HTTP_STATUS_ERROR and HTTP_REQ_ERROR are failure responses
        if (code == Const.HTTP_STATUS_ERROR || code == Const.HTTP_REQ_ERROR) {
            // On failure the loading view is still dismissed, and the views keep whatever values
            // they showed before.
            loadingView.showContent();
        } else if (code == Const.HTTP_REQ_1) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                StringUtils.loadImg(mContext, jsonObject.optString("avatar"), ivAvatar, R.mipmap.avatar);
                // optString returns an empty string for a missing key, so these setText calls and
                // the ulevel check never receive null.
                txtName.setText(jsonObject.optString("nick_name"));
                // The level is saved through LoginUtil before the badge is chosen: ulevel "1"
                // shows the putong image, and any other value, including a missing key, shows
                // huiyuan.
                LoginUtil.setInfo("ulevel", jsonObject.optString("ulevel"));
                if (jsonObject.optString("ulevel").equals("1")) {
                    ivLevel.setImageResource(R.mipmap.putong);
                } else {
                    ivLevel.setImageResource(R.mipmap.huiyuan);
                }
                invite_code = jsonObject.optString("share_code");
                txtInviteCode.setText("邀请码：" + jsonObject.optString("share_code"));
                txtCollectNum.setText(jsonObject.optString("collectCnt"));
                txtTeamNum.setText(jsonObject.optString("teamCnt"));
                txtCartNum.setText(jsonObject.optString("cartCnt"));
                txtCardNum.setText(jsonObject.optString("cardCnt"));

                // optDouble gives NaN when the key is missing or not numeric, and that value is
                // passed directly to fmtMicrometer.
                txtTotal.setText(StringUtils.fmtMicrometer(jsonObject.optDouble("total")));
                JSONObject yg_amount = jsonObject.optJSONObject("yg_amount");
                // When yg_amount is absent, the three reward fields keep their previous text.
                if (yg_amount != null) {
                    txtGoodsReward.setText(StringUtils.fmtMicrometer(yg_amount.optDouble("yg_today_amount")));
                    txtGiftReward.setText(StringUtils.fmtMicrometer(yg_amount.optDouble("yg_cur_month_amount")));
                    txtUpgradeReward.setText(StringUtils.fmtMicrometer(yg_amount.optDouble("yg_last_month_amount")));
                }

                // All badges are hidden first, so a status whose count has dropped to zero or
                // disappeared loses its old badge.
                for (int i = 0; i < tvs.length; i++) {
                    tvs[i].setVisibility(View.GONE);
                }
                // show a badge for each order status with a positive count
                if (jsonObject.has("orderCnt")) {
                    JSONArray jsonArray = jsonObject.optJSONArray("orderCnt");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                        for (int j = 0; j < orderStatus.length; j++) {
                            // Entries are matched by status name: {"status":"待发货","cnt":3} matches
                            // index 1 and shows "3" on txt_2. A cnt of 0, or a status not in
                            // orderStatus, shows nothing.
                            if (jsonObject1.optString("status").equals(orderStatus[j])) {
                                if (jsonObject1.optInt("cnt") > 0) {
                                    tvs[j].setVisibility(View.VISIBLE);
                                    tvs[j].setText(jsonObject1.optString("cnt"));
                                    // Stops scanning status names once this entry's badge is
                                    // shown; the outer loop then moves on to the next entry.
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, because the opt calls return
                // defaults; on malformed data no view is updated, and the loading view is still
                // dismissed below.
                e.printStackTrace();
            }
            loadingView.showContent();
        }
    }

    /**
     * Called from onClick for the invite code and for the customer-service icon; the clip is
     * stored as plain text with the label "Label".
     */
    private void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText("Label", text));
    }

    @Override
    @OnClick({R.id.iv_setting, R.id.txt_copy, R.id.ll_info, R.id.rl_all_order, R.id.ll_dfk_order, R.id.ll_dfh_order, R.id.ll_dsh_order,
            R.id.ll_ywc_order, R.id.ll_refund_order, R.id.ll_balance, R.id.ll_cart, R.id.ll_kabao, R.id.ll_collect, R.id.ll_team, R.id.iv_kefu})
    public void onClick(View v) {
        // The annotation routes every listed id here. The all-orders row opens AllOrderActivity
        // with type 0, the four status rows open OrderActivity with types 1 to 4, and the refund
        // row opens RefundActivity with no type.
        switch (v.getId()) {
            case R.id.iv_kefu:
                // The toast is shown, then the fixed customer-service text is copied.
                ToastUtil.show(mContext, "已复制微信客服号码到剪贴板");
                copyText("demo-service-01");
                break;
            case R.id.iv_setting:
                it = new Intent(mContext, SettingActivity.class);
                startActivity(it);
                break;
            case R.id.txt_copy:
                ToastUtil.show(mContext, "复制成功");
                // Copies the invite code stored from the last user-info reply.
                copyText(invite_code);
                break;
            case R.id.ll_info:
                it = new Intent(mContext, InfoActivity.class);
                startActivity(it);
                break;
            case R.id.rl_all_order:
                it = new Intent(mContext, AllOrderActivity.class);
                it.putExtra("type", 0);
                startActivity(it);
                break;
            case R.id.ll_dfk_order:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 1);
                startActivity(it);
                break;
            case R.id.ll_dfh_order:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 2);
                startActivity(it);
                break;
            case R.id.ll_dsh_order:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 3);
                startActivity(it);
                break;
            case R.id.ll_ywc_order:
                it = new Intent(mContext, OrderActivity.class);
                it.putExtra("type", 4);
                startActivity(it);
                break;
            case R.id.ll_refund_order:
                it = new Intent(mContext, RefundActivity.class);
                startActivity(it);
                break;
            case R.id.ll_balance:
                it = new Intent(mContext, MyBalanceActivity.class);
                startActivity(it);
                break;
            case R.id.ll_cart:
                it = new Intent(mContext, ShoppingCartActivity.class);
                startActivity(it);
                break;
            case R.id.ll_kabao:
                it = new Intent(mContext, MyCardActivity.class);
                startActivity(it);
                break;
            case R.id.ll_collect:
                it = new Intent(mContext, MyCollectActivity.class);
                startActivity(it);
                break;
            case R.id.ll_team:
                it = new Intent(mContext, MyTeamActivity.class);
                startActivity(it);
                break;
        }
    }

    /**
     * Nothing is loaded here; loading is started from onResume and onHiddenChanged instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected int setContentViewById() {
        // The layout inflated for this fragment must contain every id that the bound fields and
        // the click annotation refer to.
        return R.layout.fragment_mine;
    }
}
