/*
 * Shows the shopping cart: it fetches the cart from the server, draws each entry as a swipeable
 * row, and lets the user check rows, change quantities, delete entries and check out. Every
 * handler reads and changes the one in-memory `list` of CartBean, so the total, count and
 * select-all labels are recomputed after each change. Server replies come back through handleData,
 * keyed by request id: HTTP_REQ_1 loads the list, HTTP_REQ_2 follows a delete with a reload, and
 * HTTP_REQ_3 answers a sync. Local edits reach the server only through saveCart, which runs on
 * hide and on checkout; checkout sets isJieSuan first so that the sync reply opens the order
 * confirmation screen with the checked rows.
 */
package com.solnefen.daishu.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.aitsuki.swipe.SwipeItemLayout;
import com.android.xselector.XSelector;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.ConfirmGoodsOrderActivity;
import com.solnefen.daishu.base.BaseFragment;
import com.solnefen.daishu.bean.CartBean;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_right)
    TextView txtRight;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.txt_choose)
    TextView txtChoose;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.txt_num)
    TextView txtNum;
    @BindView(R.id.txt_total_amount)
    TextView txtTotalAmount;
    @BindView(R.id.txt_commit)
    TextView txtCommit;
    @BindView(R.id.rl_btn)
    RelativeLayout rlBtn;
    @BindView(R.id.line)
    View line;
    private ImmersionBar immersionBar;
    private List<CartBean> list;
    private BaseRecyclerAdapter<CartBean> adapter;
    /**
     * In edit mode the price block is hidden and the commit button deletes checked rows instead of
     * checking out. The right title button toggles it, and it is cleared on hide and after a
     * delete reply.
     */
    private boolean isEdit = false;//是否编辑状态
    /**
     * Set only on the checkout path just before syncing, so the sync response (HTTP_REQ_3) knows whether
     * to open the order confirmation screen. Reset once that screen is launched or the fragment is
     * hidden.
     */
    private boolean isJieSuan = false;//是否结算
    /**
     * Built once in initView and reused by both delete prompts. Each use sets the message, button
     * texts and callbacks again before build(), so no prompt keeps a previous prompt's callback.
     */
    private CustomAlertDialogue.Builder alert;

    public static CartFragment getInstance() {
        return new CartFragment();
    }

    /**
     * Becoming visible reloads the list and sets the status bar style again. Becoming hidden
     * leaves edit mode and syncs local changes with isJieSuan cleared, so the sync reply does not
     * open the order screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            lazyLoad();
            immersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.colorPrimary)
                    .statusBarDarkFont(false, 0f)
                    .init();
        } else {
            // Hiding resets the title button, commit text and price block to their non-edit state,
            // so the fragment is never shown again halfway through an edit.
            isEdit = false;
            txtRight.setText("编辑");
            txtCommit.setText("提交订单");
            llPrice.setVisibility(View.VISIBLE);
            isJieSuan = false;
            saveCart();//同步购物车
        }
    }

    @Override
    protected int setContentViewById() {
        return R.layout.fragment_cart;
    }

    @Override
    protected void initView(View view) {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0f)
                .init();
        ivLeft.setVisibility(View.GONE);
        txtTitle.setText("购物车");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("编辑");
        list = new ArrayList<>();
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);//取消图片闪烁
        XSelector.shadowHelper()
                .setShape(1)//阴影形状
                .setBgColor(Color.parseColor("#FFFFFFFF"))//背景色
                .setShadowColor(Color.parseColor("#0d000000"))//阴影颜色
                .setShadowRadius(4)//阴影半径
                .setShapeRadius(0)//图形半径
                .setShadowAlpha(5)//阴影透明度
                .into(line);
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        // The loading view stays up until the first list reply reaches handleData, which switches
        // it to content or empty.
        loadingView.showLoading();
    }

    @Override
    protected void lazyLoad() {
        // The request id HTTP_REQ_1 comes back as responseWhat in handleData, which is how the list
        // response is routed.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/cart_list_get", null, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int responseWhat, int position, String responseString, String message) {
        switch (responseWhat) {
            case Const.HTTP_REQ_1://获取购物车列表
                try {
                    JSONObject object = new JSONObject(responseString);
                    // The list is replaced by a new instance rather than filled in place. The old
                    // adapter still holds the previous list, which is why setAdapter has to run
                    // after every list reply.
                    list = FastJsonTools.getPersons(object.optString("list"), CartBean.class);
                    if (list.size() == 0) {
                        loadingView.showEmpty();
                    } else {
                        loadingView.showContent();
                    }
                    setAdapter();
                } catch (JSONException e) {
                    loadingView.showContent();
                    e.printStackTrace();
                }
                break;
            // Both error ids only clear the loading state and show the server message; the list is
            // left as it was.
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                loadingView.showContent();
                ToastUtil.show(mContext, message);
                break;
            // After a delete reply, edit mode is left and the list is reloaded. The select-all
            // state is set from the old list until the HTTP_REQ_1 reply rebuilds everything.
            case Const.HTTP_REQ_2://删除商品
                isEdit = false;
                txtRight.setText("编辑");
                llPrice.setVisibility(View.VISIBLE);
                txtCommit.setText("提交订单");
                txtChoose.setSelected(isAllSelected());
                lazyLoad();
                break;
            case Const.HTTP_REQ_3://同步购物车，结算时跳转确认订单
                // HTTP_REQ_3 answers every sync, including the one sent on hide. Only the checkout path
                // proceeds to the order screen.
                if (isJieSuan) {
                    Intent intent = new Intent(mContext, ConfirmGoodsOrderActivity.class);
                    intent.putExtra("isCart", true);//是否是购物车
                    // getData sends only the checked rows, so unchecked entries stay in the cart
                    // and never reach the order screen.
                    intent.putExtra("goods_data", getData());
                    startActivityForResult(intent, Const.REQUESTCODE_0);
                    isJieSuan = false;
                }
                break;
        }
    }

    /**
     * Refreshes the three summary labels from the list, then builds a new adapter over the current
     * list and attaches it. Because this runs on every list reply, the row listeners always work
     * on the list from the latest reply.
     */
    private void setAdapter() {
        txtChoose.setSelected(isAllSelected());
        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
        txtNum.setText("共" + getNum() + "件");
        adapter = new BaseRecyclerAdapter<CartBean>(mContext, list, R.layout.layout_cart_swipe_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CartBean item, int position, boolean isScroll) {
                // Every row has a bottom margin of 10, and only the first also gets a top margin
                // of 10. So row 0 is 10/10 and row 1 is 0/10, which leaves the same 10-unit gap
                // above the first card as between any two cards.
                if (position == 0) {
                    holder.setMargins(R.id.swipe_layout, CartFragment.this.mContext, 16, 10, 16, 10);
                } else {
                    holder.setMargins(R.id.swipe_layout, CartFragment.this.mContext, 16, 0, 16, 10);
                }
                holder.setSelected(R.id.txt_provide, item.getIs_checked() == 1);//选中状态
                holder.setVisible(R.id.txt_is_discount, item.getIs_discount() == 1);//特价
                holder.setImage(R.id.iv_image, item.getCover_img());
                holder.setText(R.id.txt_name, item.getGoods_name());
                holder.setText(R.id.txt_num, item.getCart_num() + "");
                holder.setText(R.id.txt_price, StringUtils.formatDouble(item.getDiscount_price()));
                holder.setText(R.id.txt_market_price, StringUtils.formatDouble(item.getPrice()));
                holder.setText(R.id.txt_rebate, "现金补贴：￥" + StringUtils.formatDouble(item.getCmm_price()));
                holder.setText(R.id.txt_spec, "规格：" + item.getSpecs_attrs());
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the check flag, where 1 becomes 0 and any other value becomes 1.
                        // Only this row is redrawn, followed by the total, the count and the
                        // select-all state.
                        CartFragment.this.list.get(position).setIs_checked(item.getIs_checked() == 1 ? 0 : 1);
                        adapter.notifyItemChanged(position);
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                        txtNum.setText("共" + getNum() + "件");
                        txtChoose.setSelected(isAllSelected());
                    }
                });
                holder.setOnClickListener(R.id.iv_minus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity cannot go below 1. A row already at 1 only shows a toast,
                        // and deleting it goes through the swipe menu instead.
                        if (item.getCart_num() <= 1) {
                            ToastUtil.show(CartFragment.this.mContext, "商品数量不能为0");
                            return;
                        }
                        CartFragment.this.list.get(position).setCart_num(item.getCart_num() - 1);
                        adapter.notifyItemChanged(position);
                        // Only the total is refreshed, because the count label counts checked
                        // rows, not units, so a quantity change does not alter it.
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                    }
                });
                holder.setOnClickListener(R.id.iv_plus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The quantity stops at the row's stock. For example, with stock 3 and
                        // cart_num 3, a tap on plus only shows a toast.
                        if (item.getCart_num() >= item.getStock()) {
                            ToastUtil.show(CartFragment.this.mContext, "库存不足");
                            return;
                        }
                        CartFragment.this.list.get(position).setCart_num(item.getCart_num() + 1);
                        adapter.notifyItemChanged(position);
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                    }
                });
                // The swipe layout is fetched here so that the delete menu handler can close the
                // row before its prompt opens.
                SwipeItemLayout swipeItemLayout = holder.getView(R.id.swipe_layout);
                // Single-row delete sends just this row's sku_id. The reply is handled under
                // HTTP_REQ_2, which reloads the whole list instead of removing the row locally.
                holder.setOnClickListener(R.id.txt_right_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        swipeItemLayout.close();
                        alert.setMessage("确认删除吗？")
                                .setPositiveText("确定")
                                .setNegativeText("取消")
                                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        Map<String, String> map = new HashMap<>();
                                        map.put("sku_ids", item.getSku_id());
                                        OkHttpUtils.getInstance().post(CartFragment.this, CartFragment.this.mContext, Const.HTTP_REQ_2, "mfxapi/cart_delete_set", map, true);
                                    }
                                })
                                .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).build();
                        alert.show();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * 是否全选
     */
    private boolean isAllSelected() {
        // Any row with is_checked 0 makes this false. An empty list has no such row, so it returns
        // true.
        boolean isAllSelect = true;
        for (CartBean bean : list) {
            if (bean.getIs_checked() == 0) {
                isAllSelect = false;
            }
        }
        return isAllSelect;
    }

    /**
     * 库存不足
     */
    private boolean isStockLow() {
        // All rows are checked, not only the selected ones. Any row whose quantity exceeds its
        // stock makes this true.
        boolean isLow = false;
        for (CartBean bean : list) {
            if (bean.getCart_num() > bean.getStock()) {
                isLow = true;
            }
        }
        return isLow;
    }

    /**
     * Joins the sku ids of checked rows with commas and trims the one trailing comma. For example,
     * checked ids a and b build "a,b," and this returns "a,b". With nothing checked the loop
     * appends nothing.
     */
    private String getSelectedIds() {
        String ids = "";
        for (CartBean bean : list) {
            if (bean.getIs_checked() == 1) {
                ids += bean.getSku_id() + ",";
            }
        }
        if (ids.endsWith(",")) {
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }

    /**
     * 总金额
     */
    private double getTotalPrice() {
        // Sums over checked rows only, using discount_price when is_discount is 1 and price
        // otherwise, times the quantity. For example, a discounted 8.5 × 2 plus a regular 10 × 1
        // gives 27.
        double price = 0;
        for (CartBean bean : list) {
            if (bean.getIs_checked() == 1) {
                price += (bean.getIs_discount() == 1 ? bean.getDiscount_price() : bean.getPrice()) * bean.getCart_num();
            }
        }
        return price;
    }

    /**
     * 总件数
     */
    private int getNum() {
        // Counts checked rows, not units. Two checked rows with quantities 3 and 2 give "共2件".
        int num = 0;
        for (CartBean bean : list) {
            if (bean.getIs_checked() == 1) {
                num++;
            }
        }
        return num;
    }

    /**
     * 移除商品
     */
    private void removeGoods() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIs_checked() == 1) {
                list.remove(i);
                i--;
            }
        }
        adapter.notifyDataSetChanged();
        txtChoose.setSelected(isAllSelected());
        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()) + "元");
        if (list.size() == 0) {
            loadingView.showEmpty();
        }
    }

    @Override
    @OnClick({R.id.txt_right, R.id.txt_choose, R.id.txt_commit})
    public void onClick(View view) {
        // ButterKnife routes clicks from the three views named in @OnClick here, and view.getId()
        // picks the branch.
        switch (view.getId()) {
            case R.id.txt_right:
                // Switching the mode changes only the labels and the price block; row check flags
                // are kept across the switch.
                if (isEdit) {
                    txtRight.setText("编辑");
                    llPrice.setVisibility(View.VISIBLE);
                    txtCommit.setText("提交订单");
                    isEdit = false;
                } else {
                    txtRight.setText("完成");
                    llPrice.setVisibility(View.GONE);
                    txtCommit.setText("删除");
                    isEdit = true;
                }
                break;
            case R.id.txt_choose:
                // If every row is checked, all are unchecked; otherwise all are checked. So a
                // partly checked list becomes fully checked.
                if (isAllSelected()) {
                    for (CartBean bean : list) {
                        bean.setIs_checked(0);
                    }
                } else {
                    for (CartBean bean : list) {
                        bean.setIs_checked(1);
                    }
                }
                // No adapter exists until the first list reply has been read.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                txtNum.setText("共" + getNum() + "件");
                // The selector is flipped, not recomputed, which matches the bulk change made just
                // above.
                txtChoose.setSelected(!txtChoose.isSelected());
                break;
            case R.id.txt_commit:
                // Both delete and checkout need at least one checked row, so this guard comes
                // before the mode branch.
                if (StringUtils.isEmpty(getSelectedIds())) {
                    ToastUtil.show(mContext, "请选择商品");
                    return;
                }
                if (isEdit) {//删除
                    alert.setMessage("确认删除吗？")
                            .setPositiveText("确定")
                            .setNegativeText("取消")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    Map<String, String> map = new HashMap<>();
                                    // The ids are read when the user confirms, so they reflect the
                                    // check flags at that moment rather than when the prompt
                                    // opened.
                                    map.put("sku_ids", getSelectedIds());
                                    OkHttpUtils.getInstance().post(CartFragment.this, mContext, Const.HTTP_REQ_2, "mfxapi/cart_delete_set", map, true);
                                }
                            })
                            .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).build();
                    alert.show();
                } else {//去结算
                    // An over-stock row blocks checkout even when it is unchecked, because
                    // isStockLow scans the whole list.
                    if (isStockLow()) {
                        ToastUtil.show(mContext, "商品库存不足");
                        return;
                    }
                    // The flag must be set before saveCart so the HTTP_REQ_3 response opens the order
                    // screen.
                    isJieSuan = true;
                    saveCart();
                }
                break;
        }
    }

    /**
     * Sends every row, checked or not, with its quantity and check flag as one JSON array string
     * under goods_data. The reply arrives as HTTP_REQ_3. The last post argument is isJieSuan, so
     * the hide and checkout calls differ only in that flag.
     */
    private void saveCart() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("goods_id", list.get(i).getGoods_id());
                object.put("sku_id", list.get(i).getSku_id());
                object.put("num", list.get(i).getCart_num());
                object.put("is_checked", list.get(i).getIs_checked());
                array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("goods_data", array.toString());
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_3, "mfxapi/cart_asyn_set", map, isJieSuan);
    }

    /**
     * Builds the order payload from checked rows only, each with a fixed share_uid of "0". A JSON
     * object is created for every row, but only checked rows are added to the array.
     */
    private String getData() {
        JSONArray array = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                if (list.get(i).getIs_checked() == 1) {
                    object.put("goods_id", list.get(i).getGoods_id());
                    object.put("sku_id", list.get(i).getSku_id());
                    object.put("num", list.get(i).getCart_num());
                    object.put("share_uid", "0");
                    array.put(object);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void doEventBus(MessageEvent messageEvent) {
        super.doEventBus(messageEvent);
        if (messageEvent.getType() == 120) {
            lazyLoad();
        }
    }
}
