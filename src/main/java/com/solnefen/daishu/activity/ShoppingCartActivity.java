/*
 * Shows the server-side shopping cart and lets the user tick rows, change quantities, delete rows
 * and check out. initData posts the list request, and the reply rebuilds `list` and the adapter in
 * setAdapter. Row taps, the quantity buttons and select-all edit the CartBean objects in `list` in
 * place and only recompute the count and total locally. Deletes post HTTP_REQ_2, whose reply
 * leaves edit mode and reloads the list. saveCart posts the whole list as HTTP_REQ_3, and that
 * reply opens the order screen only when isJieSuan was set just before.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.android.xselector.XSelector;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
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

public class ShoppingCartActivity extends BaseActivity {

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

    /**
     * Cart rows from the latest list reply. Each reply replaces the whole list, dropping any ticks
     * or quantity changes that saveCart has not sent yet.
     */
    private List<CartBean> list;

    /**
     * Built anew by setAdapter on each list reply and null before the first one, which is why the
     * select-all branch checks it.
     */
    private BaseRecyclerAdapter<CartBean> adapter;

    /**
     * Edit mode. When true, the bottom button deletes the ticked rows instead of submitting, and
     * the price block is hidden.
     */
    private boolean isEdit=false;

    /**
     * One builder shared by both delete prompts. Each prompt resets the message, button texts and
     * both handlers before build(), so the prompt shown always carries its own handlers.
     */
    private CustomAlertDialogue.Builder alert;
    /**
     * Set just before the checkout sync so that the HTTP_REQ_3 reply opens the order screen; every other
     * sync leaves it false.
     */
    private boolean isJieSuan=false;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    public void initView() {
        txtTitle.setText("购物车");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText("编辑");
        list=new ArrayList<>();
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false));
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);

        XSelector.shadowHelper()
                .setShape(1)
                .setBgColor(Color.parseColor("#FFFFFFFF"))
                .setShadowColor(Color.parseColor("#0d000000"))
                .setShadowRadius(4)
                .setShapeRadius(0)
                .setShadowAlpha(5)
                .into(line);

        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);

        // The loading state stays until the list reply or an error arrives in handleData.
        loadingView.showLoading();
    }

    @Override
    public void initData() {
        // Posts the cart list request with no parameters. The reply comes back under HTTP_REQ_1.
        // This also runs after a delete and on event type 120, to reload.
        OkHttpUtils.getInstance().post(this,mContext,Const.HTTP_REQ_1,"mfxapi/cart_list_get",null,false);
    }
    /**
     * Handles each reply by the request code passed to its post: 1 is the list, 2 a delete, 3 a
     * cart sync. Both error codes share one branch.
     */
    @Override
    public void handleData(int requestCode, int code, String data, String msg) {
        switch (requestCode){
            case Const.HTTP_REQ_1:
                try {
                    JSONObject object=new JSONObject(data);
                    list= FastJsonTools.getPersons(object.optString("list"),CartBean.class);
                    // An empty cart hides the bottom bar and the edit button; a filled one shows them.
                    if(list.size()==0){
                        loadingView.showEmpty();
                        rlBtn.setVisibility(View.GONE);
                        txtRight.setVisibility(View.GONE);
                    }else {
                        loadingView.showContent();
                        rlBtn.setVisibility(View.VISIBLE);
                        txtRight.setVisibility(View.VISIBLE);
                    }
                    // Runs even for an empty list, so the count, total and select-all state are
                    // reset too.
                    setAdapter();
                } catch (JSONException e) {
                    // A malformed reply still ends the loading state and keeps the rows that were
                    // there before.
                    loadingView.showContent();
                    e.printStackTrace();
                }
                break;
            case Const.HTTP_REQ_2:
                // After a delete, the screen leaves edit mode and restores the submit button. It
                // then reloads from the server rather than removing rows locally.
                isEdit=false;
                txtRight.setText("编辑");
                llPrice.setVisibility(View.VISIBLE);
                txtCommit.setText("提交订单");
                txtChoose.setSelected(isAllSelected());
                initData();
                break;
            case Const.HTTP_REQ_3:
                // Every sync reply lands here. Only the checkout sync opens the order screen, with
                // the ticked rows from getData, and it then clears the flag so later syncs open
                // nothing.
                if(isJieSuan){
                    it=new Intent(mContext, ConfirmGoodsOrderActivity.class);
                    it.putExtra("isCart",true);
                    it.putExtra("goods_data",getData());
                    startActivityForResult(it,Const.REQUESTCODE_0);
                    isJieSuan=false;
                }
                break;
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                // With no list yet the loading view gives way to the empty state.
                if(list.size()==0){
                    loadingView.showEmpty();
                }
                // Error messages that contain the cancellation text are not shown as a toast.
                if(!msg.contains("取消请求")){
                    ToastUtil.show(mContext,msg);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the bottom bar, then binds a new adapter over `list`. Row handlers change beans in
     * place and redraw only their own row, so no server call happens until saveCart.
     */
    private void setAdapter() {
        txtChoose.setSelected(isAllSelected());
        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
        txtNum.setText("共"+getNum()+"件");
        adapter=new BaseRecyclerAdapter<CartBean>(mContext,list,R.layout.layout_cart_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, CartBean item, int position, boolean isScrolling) {
                // Only the first row gets a top margin. Every row has a bottom margin of 10, so
                // the gap between rows and above the first is 10 each.
                if(position==0){
                    holder.setMargins(R.id.ll_content,ShoppingCartActivity.this.mContext,16,10,16,10);
                }else {
                    holder.setMargins(R.id.ll_content,ShoppingCartActivity.this.mContext,16,0,16,10);
                }
                // The tick shows as the selected state of txt_provide, and the discount tag shows
                // when is_discount is 1.
                holder.setSelected(R.id.txt_provide,item.getIs_checked()==1);
                holder.setVisible(R.id.txt_is_discount,item.getIs_discount()==1);
                holder.setImage(R.id.iv_image,item.getCover_img());
                holder.setText(R.id.txt_name,item.getGoods_name());
                holder.setText(R.id.txt_num,item.getCart_num()+"");
                // Both prices are always shown; getTotalPrice decides which one counts.
                holder.setText(R.id.txt_price,StringUtils.formatDouble(item.getDiscount_price()));
                holder.setText(R.id.txt_market_price,StringUtils.formatDouble(item.getPrice()));
                holder.setText(R.id.txt_rebate,"现金补贴：￥"+StringUtils.formatDouble(item.getCmm_price()));
                holder.setText(R.id.txt_spec,"规格："+item.getSpecs_attrs());
                holder.setOnClickListener(R.id.ll_content, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Flips is_checked from 1 to 0, or from any other value to 1. It then
                        // redraws this row and refreshes the count, total and select-all state.
                        ShoppingCartActivity.this.list.get(position).setIs_checked(item.getIs_checked()==1?0:1);
                        adapter.notifyItemChanged(position);
                        txtNum.setText("共"+getNum()+"件");
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                        txtChoose.setSelected(isAllSelected());
                    }
                });
                holder.setOnClickListener(R.id.iv_minus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A quantity of 1 cannot be lowered, so only delete removes a row.
                        if(item.getCart_num()==1){
                            ToastUtil.show(ShoppingCartActivity.this.mContext,"商品数量不能为0");
                            return;
                        }
                        // Only the total changes here, because getNum counts ticked rows, not
                        // units.
                        ShoppingCartActivity.this.list.get(position).setCart_num(item.getCart_num()-1);
                        adapter.notifyItemChanged(position);
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                    }
                });
                holder.setOnClickListener(R.id.iv_plus, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops at exactly the stock level: with stock 5 and quantity 5, the toast
                        // shows and nothing changes.
                        if(item.getCart_num()==item.getStock()){
                            ToastUtil.show(ShoppingCartActivity.this.mContext,"库存不足");
                            return;
                        }
                        ShoppingCartActivity.this.list.get(position).setCart_num(item.getCart_num()+1);
                        adapter.notifyItemChanged(position);
                        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                    }
                });
            }
        };
        rv.setAdapter(adapter);

        // A long press asks for confirmation and then deletes only that row's sku, through the
        // same HTTP_REQ_2 path as a batch delete.
        adapter.setOnItemLongClickListener(new BaseRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(RecyclerView parent, View view, int position) {
                alert.setMessage("确认删除吗？")
                        .setPositiveText("确定")
                        .setNegativeText("取消")
                        .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                                Map<String,String> map=new HashMap<>();
                                // The position is the one captured at the long press, so the sku
                                // is read from `list` as it stands when the user confirms.
                                map.put("sku_ids",list.get(position).getSku_id());
                                OkHttpUtils.getInstance().post(ShoppingCartActivity.this,mContext,Const.HTTP_REQ_2,"mfxapi/cart_delete_set",map,true);
                            }
                        })
                        .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).build();
                alert.show();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    /**
     * True when no row has is_checked equal to 0, so an empty list counts as all selected.
     */
    private boolean isAllSelected(){
        boolean res=true;
        for (CartBean bean:list){
            if(bean.getIs_checked()==0){
                res=false;
            }
        }
        return res;
    }

    /**
     * True if any row's quantity exceeds its stock; a quantity equal to stock is allowed. Only
     * submit checks this.
     */
    private boolean isStockLow(){
        boolean res=false;
        for (CartBean bean:list){
            if(bean.getCart_num()>bean.getStock()){
                res=true;
            }
        }
        return res;
    }

    /**
     * Joins the sku ids of ticked rows with commas and drops the trailing comma. For example,
     * ticked rows a and c give "a,c". With nothing ticked the result is empty, which submit
     * rejects.
     */
    private String getSelectedIds(){
        String res="";
        for (CartBean bean:list){
            if(bean.getIs_checked()==1){
                res+=bean.getSku_id()+",";
            }
        }
        if(res.endsWith(",")){
            res=res.substring(0,res.length()-1);
        }
        return res;
    }

    /**
     * Sums the ticked rows at discount_price when is_discount is 1, otherwise at price, times the
     * quantity. For example, 2 × 9.5 discounted plus 1 × 20 gives 39.0. The result is formatted
     * for display by StringUtils.formatDouble.
     */
    private double getTotalPrice(){
        double res=0;
        for (CartBean bean:list){
            if(bean.getIs_checked()==1){
                res+=bean.getIs_discount()==1?bean.getDiscount_price()*bean.getCart_num():bean.getPrice()*bean.getCart_num();
            }
        }
        return res;
    }

    /**
     * Counts ticked rows, not units: rows with quantities 3 and 1, both ticked, give 2.
     */
    private int getNum(){
        int res=0;
        for (CartBean bean:list){
            if(bean.getIs_checked()==1){
                res++;
            }
        }
        return res;
    }

    /**
     * Drops ticked rows locally. Stepping i back after each removal keeps the row that shifted
     * into slot i from being skipped.
     */
    private void removeGoods(){
        for(int i=0;i<list.size();i++){
            if(list.get(i).getIs_checked()==1){
                list.remove(i);
                i--;
            }
        }
        adapter.notifyDataSetChanged();
        txtChoose.setSelected(isAllSelected());
        txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
        if(list.size()==0){
            loadingView.showEmpty();
        }
    }

    @OnClick({R.id.iv_left, R.id.txt_commit,R.id.txt_choose,R.id.txt_right})
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_left:
                // Back arrow: a sync with the checkout flag off, so its reply opens nothing before
                // the screen closes.
                isJieSuan=false;
                saveCart();
                finish();
                break;
            case R.id.txt_right:
                // Switches between edit mode, where the button deletes and the price is hidden,
                // and normal mode, where it submits.
                if(isEdit){
                    txtRight.setText("编辑");
                    llPrice.setVisibility(View.VISIBLE);
                    txtCommit.setText("提交订单");
                    isEdit=false;
                }else {
                    txtRight.setText("完成");
                    llPrice.setVisibility(View.GONE);
                    txtCommit.setText("删除");
                    isEdit=true;
                }
                break;
            case R.id.txt_commit:
                // Both delete and submit need at least one ticked row.
                if(StringUtils.isEmpty(getSelectedIds())){
                    ToastUtil.show(mContext,"请选择商品");
                    return;
                }
                if(isEdit){
                    alert.setMessage("确认删除吗？")
                            .setPositiveText("确定")
                            .setNegativeText("取消")
                            .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                    Map<String,String> map=new HashMap<>();
                                    map.put("sku_ids",getSelectedIds());
                                    OkHttpUtils.getInstance().post(ShoppingCartActivity.this,mContext,Const.HTTP_REQ_2,"mfxapi/cart_delete_set",map,true);
                                }
                            })
                            .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                @Override
                                public void OnClick(View view, Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).build();
                    alert.show();
                }else {
                    // Submit rejects any row over stock, then syncs the whole cart with the flag
                    // set. The order screen opens only from the sync reply, after the server has
                    // the current quantities.
                    if(isStockLow()){
                        ToastUtil.show(mContext,"商品库存不足");
                        return;
                    }
                    isJieSuan=true;
                    saveCart();
                }
                break;
            case R.id.txt_choose:
                // If every row is ticked, all become unticked; otherwise every row becomes ticked.
                if(isAllSelected()){
                    for (CartBean bean:list){
                        bean.setIs_checked(0);
                    }
                }else {
                    for (CartBean bean:list){
                        bean.setIs_checked(1);
                    }
                }
                // No adapter yet while the first list request has not succeeded.
                if(adapter!=null){
                    adapter.notifyDataSetChanged();
                }
                txtNum.setText("共"+getNum()+"件");
                txtTotalAmount.setText(StringUtils.formatDouble(getTotalPrice()));
                txtChoose.setSelected(!txtChoose.isSelected());
                break;
            default:
                break;
        }
    }
    /**
     * Sends every row, ticked or not, as a JSON array in goods_data, each with goods_id, sku_id,
     * num and is_checked. The reply arrives as HTTP_REQ_3. isJieSuan is passed as the last post
     * flag, so callers set it first.
     */
    private void saveCart() {
        JSONArray array=new JSONArray();
        try{
            for (int i=0;i<list.size();i++) {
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
        Map<String,String> map=new HashMap<>();
        map.put("goods_data",array.toString());
        OkHttpUtils.getInstance().post(this,mContext,Const.HTTP_REQ_3,"mfxapi/cart_asyn_set",map,isJieSuan);
    }

    /**
     * Builds the order payload from ticked rows only, each with share_uid "0". An object is
     * created for every row but added to the array only when that row is ticked.
     */
    private String getData() {
        JSONArray array=new JSONArray();
        try{
            for (int i=0;i<list.size();i++) {
                JSONObject object = new JSONObject();
                if(list.get(i).getIs_checked()==1){
                    object.put("goods_id", list.get(i).getGoods_id());
                    object.put("sku_id", list.get(i).getSku_id());
                    object.put("num", list.get(i).getCart_num());
                    object.put("share_uid","0");
                    array.put(object);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    @Override
    public void onBackPressed() {
        // Clears the checkout flag and syncs before the default back handling closes the screen.
        isJieSuan=false;
        saveCart();
        super.onBackPressed();
    }

    @Override
    public void doEventBus(MessageEvent event) {
        super.doEventBus(event);
        // Event type 120 reloads the cart from the server.
        if(event.getType()== 120){
            initData();
        }
    }
}
