/*
 * A bottom popup where a shopper picks one attribute per spec group and a quantity for a goods
 * item. setData fills the header from the goods detail and builds one row of labels per spec
 * group. Each label click records the chosen index in that group's sel_pos. Once every group has a
 * choice, the joined attribute ids are matched against the SKU list to find sku_id, price and
 * stock. Confirm checks the choice and the stock, then passes type, num and sku_id to the
 * ChooseCallback.
 */
package com.solnefen.daishu.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.solnefen.daishu.R;
import com.solnefen.daishu.bean.GoodsDetailBean;
import com.solnefen.daishu.bean.GoodsSkuBean;
import com.solnefen.daishu.bean.GoodsSpecBean;
import com.solnefen.daishu.callback.ChooseCallback;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.zyyoona7.lib.BaseCustomPopup;

import java.util.HashMap;
import java.util.Map;

public class SpecPopWindow extends BaseCustomPopup implements View.OnClickListener {
    Context mContext;
    ImageView ivImage;
    TextView txtPrice;
    TextView txtMarketPrice;
    TextView txtStockNum;
    TextView txtNum;
    RecyclerView rvSpec;
    private BaseRecyclerAdapter<GoodsSpecBean> adapter;
    ChooseCallback callback;
    private int type;
    private GoodsDetailBean detailBean;
    /**
     * Quantity chosen; the minus button never takes it below 1.
     */
    private int num = 1;
    /**
     * Set only when the current choice matches a SKU; empty otherwise, which blocks confirm.
     */
    private String sku_id = "";
    /**
     * Stock of the matched SKU, or 0 when no SKU matches or the choice is incomplete.
     */
    private int stock = 0;

    public SpecPopWindow(Context context, ChooseCallback callback) {
        super(context);
        this.mContext = context;
        this.callback = callback;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The view fields used here are assigned only in initViews, so the content view must be built
     * before this is called.
     */
    public void setData(GoodsDetailBean detailBean) {
        this.detailBean = detailBean;
        StringUtils.loadImg(mContext, detailBean.getCover_img(), ivImage);
        txtPrice.setText(StringUtils.formatDouble(detailBean.getDiscount_price()));
        txtMarketPrice.setText("¥" + StringUtils.formatDouble(detailBean.getPrice()));
        txtStockNum.setText("库存：" + detailBean.getStock());
        // The adapter reads and writes the same list_specs objects held by detailBean, so sel_pos
        // set here is what getSelSpecAttrIds and isSelAllSpec read later.
        adapter = new BaseRecyclerAdapter<GoodsSpecBean>(mContext, detailBean.getList_specs(), R.layout.layout_pop_add_cart_spec_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, GoodsSpecBean bean, int position, boolean isScrolling) {
                holder.setText(R.id.txt_label, bean.getSpecs_name());
                LabelsView labelsView = holder.getView(R.id.spec_labels);
                labelsView.setLabels(bean.getList_attrs(), new LabelsView.LabelTextProvider<GoodsSpecBean.AttrBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, GoodsSpecBean.AttrBean bean) {
                        return bean.getAttr_name();
                    }
                });
                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int clickPosition) {
                        // sel_pos holds the chosen label index as a string, and empty means
                        // nothing is chosen in this group. The adapter position picks the group.
                        if (StringUtils.isEmpty(detailBean.getList_specs().get(position).getSel_pos()))
                            detailBean.getList_specs().get(position).setSel_pos(clickPosition + "");
                        else {
                            int pos = Integer.parseInt(detailBean.getList_specs().get(position).getSel_pos());
                            // Clicking the label that is already chosen clears the group's choice;
                            // any other label replaces it.
                            if (clickPosition == pos) {
                                detailBean.getList_specs().get(position).setSel_pos("");
                            } else {
                                detailBean.getList_specs().get(position).setSel_pos(clickPosition + "");
                            }
                        }
                        // A full choice looks up the matching SKU. Otherwise the header goes back
                        // to the item-level price and stock, and the SKU state is cleared so that
                        // confirm is refused.
                        if (isSelAllSpec()) {
                            setStock();
                        } else {
                            sku_id = "";
                            stock = 0;

                            txtPrice.setText(StringUtils.formatDouble(detailBean.getDiscount_price()));
                            txtMarketPrice.setText("¥" + StringUtils.formatDouble(detailBean.getPrice()));
                            txtStockNum.setText("库存：" + detailBean.getStock());
                        }
                    }
                });
            }
        };
        rvSpec.setAdapter(adapter);
    }

    /**
     * 设置库存
     */
    private void setStock() {
        // Compares each SKU's specs_attr_ids text with the joined ids of the chosen attributes and
        // stops at the first equal one. Each SKU that does not match resets the display to item
        // prices and stock 0, so if none matches that reset state stays.
        for (int i = 0; i < detailBean.getGoods_sku().size(); i++) {
            // getSelSpecAttrIds is rebuilt on every pass; the match is exact text, so the id order
            // must follow list_specs order.
            if (detailBean.getGoods_sku().get(i).getSpecs_attr_ids().equals(getSelSpecAttrIds())) {
                sku_id = detailBean.getGoods_sku().get(i).getSku_id();
                stock = detailBean.getGoods_sku().get(i).getStock();

                txtPrice.setText(StringUtils.formatDouble(detailBean.getGoods_sku().get(i).getDiscount_price()));
                txtMarketPrice.setText("¥" + StringUtils.formatDouble(detailBean.getGoods_sku().get(i).getPrice()));
                txtStockNum.setText("库存：" + stock);
                break;
            } else {
                sku_id = "";
                stock = 0;

                txtPrice.setText(StringUtils.formatDouble(detailBean.getDiscount_price()));
                txtMarketPrice.setText("¥" + StringUtils.formatDouble(detailBean.getPrice()));
                txtStockNum.setText("库存：0");
            }
        }
    }

    /***
     * 获取选中的规格属性Id
     */
    private String getSelSpecAttrIds() {
        // Joins the attr_id of the chosen label in each group, in group order, with commas. For
        // example, choices with ids 12 and 30 give "12,30". Groups with no choice are skipped.
        String ids = "";
        for (int i = 0; i < detailBean.getList_specs().size(); i++) {
            if (!StringUtils.isEmpty(detailBean.getList_specs().get(i).getSel_pos())) {
                int pos = Integer.parseInt(detailBean.getList_specs().get(i).getSel_pos());
                ids += detailBean.getList_specs().get(i).getList_attrs().get(pos).getAttr_id() + ",";
            }
        }
        // Drops the trailing comma, turning "12,30," into "12,30"; when nothing is chosen, the
        // result stays empty.
        if (ids.endsWith(",")) ids = ids.substring(0, ids.length() - 1);
        return ids;
    }

    /**
     * 是否已经选中全部规格
     */
    private boolean isSelAllSpec() {
        // Returns false at the first group with an empty sel_pos. With no groups at all, the
        // result is true.
        boolean isSelAll = false;
        for (int i = 0; i < detailBean.getList_specs().size(); i++) {
            if (StringUtils.isEmpty(detailBean.getList_specs().get(i).getSel_pos())) {
                return isSelAll;
            }
        }
        isSelAll = true;
        return isSelAll;
    }

    @Override
    protected void initAttributes() {
        // Fills the whole popup, so the area outside the panel is part of this layout; R.id.view
        // is used as a tap target to close.
        setContentView(R.layout.pop_add_cart, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusAndOutsideEnable(true);
    }

    @Override
    protected void initViews(View view) {
        getView(R.id.view).setOnClickListener(this);
        getView(R.id.iv_close).setOnClickListener(this);
        getView(R.id.iv_minus).setOnClickListener(this);
        getView(R.id.iv_plus).setOnClickListener(this);
        getView(R.id.txt_confirm).setOnClickListener(this);

        ivImage = getView(R.id.iv_image);
        txtPrice = getView(R.id.txt_price);
        txtMarketPrice = getView(R.id.txt_market_price);
        txtStockNum = getView(R.id.txt_stock_num);
        txtNum = getView(R.id.txt_num);
        rvSpec = getView(R.id.rv_spec);
        rvSpec.setNestedScrollingEnabled(false);
        rvSpec.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void onClick(View v) {
        // Quantity buttons change only num and its text. Stock is checked only at confirm, so plus
        // has no upper limit.
        switch (v.getId()) {
            case R.id.view:
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.iv_minus:
                // Shows a toast instead of going below 1.
                if (num == 1) {
                    ToastUtil.show(mContext, "商品数量不能为0");
                } else {
                    num--;
                    txtNum.setText(num + "");
                }
                break;
            case R.id.iv_plus:
                num++;
                txtNum.setText(num + "");
                break;
            case R.id.txt_confirm:
                // Checks run in order: every group must have a choice, then a SKU must have
                // matched and num must not exceed its stock.
                if (!isSelAllSpec()) ToastUtil.show(mContext, "请选择规格");
                else if (num > stock || StringUtils.isEmpty(sku_id))
                    ToastUtil.show(mContext, "库存不足");
                else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("type", type);
                    map.put("num", num);
                    map.put("sku_id", sku_id);
                    // The map keys "type", "num" and "sku_id" are what the callback receives; type
                    // is whatever setType last stored and defaults to 0.
                    callback.onChoose(map);
                    // Confirming also runs onPopupWindowDismiss, so onDismiss follows onChoose.
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onPopupWindowDismiss() {
        super.onPopupWindowDismiss();
        // Notifies the callback on every dismiss, whether from close, the outside area or confirm.
        callback.onDismiss();
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Above API level N, the height is set to the screen height minus the bottom of the
        // anchor's visible frame, so the popup fills the space below it. For example, 1920 - 400 =
        // 1520 pixels. On exactly N, the popup is placed with showAtLocation just under the
        // anchor's window position.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight() + 0);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Same height rule as the one-argument version. On exactly N, xoff is used as the absolute
        // x, and yoff is added below the anchor's bottom edge.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
