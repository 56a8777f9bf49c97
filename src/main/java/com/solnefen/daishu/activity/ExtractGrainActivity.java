/*
 * Loads the user's ticket balance, a minimum pick weight and a list of goods with their SKUs from
 * one POST, then shows each good with a nested grid of SKU rows whose counts are changed by plus
 * and minus buttons or by typing. Every count lives in the SkuBean objects of the shared list
 * field; the row listeners, NumWatcher, the keyboard-hide listener, getTotal and getGoodData all
 * read or write those same objects by outer and inner index. The running total is the sum of count
 * times per-SKU millet; it drives the submit button color and the bottom text. Submitting needs a
 * nonzero total, a total no larger than the balance, and an address returned by MyAddressActivity.
 * A confirm dialog then posts the chosen SKUs, and handleData opens ExtractResultActivity when
 * that response arrives.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.GrainSpecBean;
import com.solnefen.daishu.bean.MyAddressBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyGridLayoutManager;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.SoftKeyBoardListener;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests go out through OkHttpUtils with a request code, and their responses come back into
 * handleData, which branches on that code.
 */
public class ExtractGrainActivity extends BaseActivity {
    @BindView(R.id.txt_btn)
    RoundTextView txtBtn;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.txt_kilo)
    TextView txtKilo;
    @BindView(R.id.txt_add_address)
    TextView txtAddAddress;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.txt_min_grain)
    TextView txtMinGrain;
    @BindView(R.id.txt_grain)
    TextView txtGrain;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    /**
     * Outer adapter over list. setAdapter creates it once the goods arrive; the buttons and the
     * keyboard-hide listener call notifyDataSetChanged on it to rebind every row.
     */
    private BaseRecyclerAdapter<GrainSpecBean> adapter;
    /**
     * Starts empty, so getTotal returns 0 before the load. handleData replaces it with the server
     * goods, and setAdapter must run right after so that the adapters and watchers index the new
     * list.
     */
    private List<GrainSpecBean> list;
    /**
     * Stays null until onActivityResult receives a chosen address. Submit refuses while it is
     * null.
     */
    private MyAddressBean addressBean;
    /**
     * millet is the balance that submit compares the total against. min_pick_num is parsed from
     * the same response.
     */
    private double min_pick_num, millet;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_extract_grain);
    }

    /**
     * Sets up the status bar and the outer list. SOFT_INPUT_ADJUST_PAN pans the window so the
     * focused count field stays visible above the keyboard.
     */
    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_f9)
                .statusBarDarkFont(true, 0f)
                .init();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        list = new ArrayList<>();
        // Nested scrolling is off so the list does not take part in nested scroll handling with
        // its parent.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // Stays on the loading state until handleData gets the HTTP_REQ_1 response.
        loadingView.showLoading();
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // Runs when the user finishes typing. Any count above stock is clamped down; for
            // example, typed 12 with stock 5 becomes 5. The rows are rebound, the total and button
            // color are recomputed, and focus moves away from the field.
            @Override
            public void keyBoardHide(int height) {
                for (GrainSpecBean bean : list) {
                    for (GrainSpecBean.SkuBean skuBean : bean.getSku()) {
                        if (skuBean.getNum() > skuBean.getStock()) {
                            skuBean.setNum(skuBean.getStock());
                        }
                    }
                }
                // Rebinding writes the clamped numbers back into the EditTexts. Before that, a
                // typed value above stock shows only in the model.
                adapter.notifyDataSetChanged();
                // Gray when nothing is selected and green otherwise. This matches the zero-total
                // check in onClick, which ignores a tap on the button.
                if (getTotal() == 0) {
                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_cc));
                } else {
                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                }
                txtGrain.setText(StringUtils.formatDouble2(getTotal()) + "张");
                // Taking focus off the EditText fires its focus listener, which turns an empty
                // field into 0.
                requestFocus();
            }
        });
    }

    /**
     * Only the HTTP_REQ_1 branch of handleData ends the loading state that initView starts.
     */
    @Override
    public void initData() {
        // HTTP_REQ_1 tags this request, and handleData routes its response by the same code.
        OkHttpUtils.getInstance().post(this,
                mContext, Const.HTTP_REQ_1, "mfxapi/land_millet_get", null, false);
    }

    /**
     * Dispatches every response by request code after the base class has seen it.
     */
    @Override
    public void handleData(int requestCode, int position, String data, String msg) {
        super.handleData(requestCode, position, data, msg);
        switch (requestCode) {
            case Const.HTTP_REQ_1: {
                try {
                    JSONObject object = new JSONObject(data);
                    // The balance is shown on screen and kept for the submit check against
                    // getTotal.
                    millet = object.optDouble("millet");
                    txtKilo.setText("粮票(张): " + StringUtils.formatDouble2(millet));
                    min_pick_num = object.optDouble("min_pick_num");
                    // The minimum is displayed from the raw string, so it appears exactly as the
                    // server sent it.
                    txtMinGrain.setText("（每次提粮总重量不能低于" + object.optString("min_pick_num") + "kg）");
                    // Each element is a good with its SKU list; the counts typed later are written
                    // into these objects.
                    list = FastJsonTools.getPersons(object.optString("goods"), GrainSpecBean.class);
                    setAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                rlBottom.setVisibility(View.VISIBLE);
                loadingView.showContent();
                break;
            }
            case Const.HTTP_REQ_2: {
                // HTTP_REQ_2 is the submit response from the confirm dialog, so the result screen opens
                // only after the server answers.
                it = new Intent(mContext, ExtractResultActivity.class);
                startActivity(it);
                break;
            }
            // Both error codes only show the message the HTTP layer passes in.
            case Const.HTTP_REQ_ERROR:
            case Const.HTTP_STATUS_ERROR:
                ToastUtil.show(mContext, msg);
                break;
        }
    }

    /**
     * A TextView is not focusable in touch mode by default, so both flags must be set before
     * requestFocus can take focus from an EditText.
     */
    private void requestFocus() {
        txtTitle.setFocusable(true);
        txtTitle.setFocusableInTouchMode(true);
        txtTitle.requestFocus();
        txtTitle.requestFocusFromTouch();
    }

    /**
     * Sums count times per-unit millet over every SKU of every good. For example, counts 2 and 1
     * at 1.5 and 3 give 2×1.5 + 1×3 = 6.0. An empty list gives 0.
     */
    private double getTotal() {
        double total = 0;
        for (GrainSpecBean bean : list) {
            for (GrainSpecBean.SkuBean skuBean : bean.getSku()) {
                total += skuBean.getNum() * skuBean.getMillet();
            }
        }
        return total;
    }

    /**
     * Builds the goods_data request value. Only SKUs with a nonzero count are included, each with
     * share_uid fixed at 0. For example, one SKU with count 2 yields a one-element array holding
     * its goods_id, sku_id, num 2 and share_uid 0. If no count is set, the result is "[]".
     */
    private String getGoodData() {
        JSONArray array = new JSONArray();
        try {
            for (GrainSpecBean bean : list) {
                for (GrainSpecBean.SkuBean skuBean : bean.getSku()) {
                    if (skuBean.getNum() != 0) {
                        JSONObject object = new JSONObject();
                        object.put("goods_id", skuBean.getGoods_id());
                        object.put("sku_id", skuBean.getSku_id());
                        object.put("num", skuBean.getNum());
                        object.put("share_uid", 0);
                        array.put(object);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * One spec line per SKU, zero counts included, each ending in a newline so the lines sit level
     * with getNum's column in the dialog.
     */
    private String getSpec(List<GrainSpecBean.SkuBean> list) {
        String data = "";
        for (GrainSpecBean.SkuBean bean : list) {
            data += bean.getSpecs_attrs() + "\n";
        }
        return data;
    }

    /**
     * Same row order as getSpec: each count followed by a unit suffix and a newline. For example,
     * counts 2 and 0 give two lines, the second being 0.
     */
    private String getNum(List<GrainSpecBean.SkuBean> list) {
        String data = "";
        for (GrainSpecBean.SkuBean bean : list) {
            data += bean.getNum() + "袋\n";
        }
        return data;
    }

    /**
     * Each outer row binds its own grid adapter over that good's SKUs. The outer position and
     * inner pos are captured so that every listener writes to
     * list.get(position).getSku().get(pos).
     */
    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<GrainSpecBean>(mContext, list, R.layout.layout_extract_grain_title_item_1) {
            @Override
            public void convert(BaseRecyclerHolder holder, GrainSpecBean goodsBean, final int position, boolean isScrolling) {
                holder.setText(R.id.txt_title, goodsBean.getGoods_name());
                RecyclerView rv = holder.getView(R.id.rv_child);
                rv.setNestedScrollingEnabled(false);
                // Three SKU cells per grid row.
                rv.setLayoutManager(new FullyGridLayoutManager(mContext, 3));
                ((SimpleItemAnimator) rv.getItemAnimator())
                        .setSupportsChangeAnimations(false);
                rv.setAdapter(new BaseRecyclerAdapter<GrainSpecBean.SkuBean>(mContext, goodsBean.getSku(),
                        R.layout.layout_extract_grain_content_item) {
                    @Override
                    public void convert(BaseRecyclerHolder holder, final GrainSpecBean.SkuBean skuBean, final int pos, boolean isScrolling) {
                        holder.setText(R.id.txt_spec, skuBean.getSpecs_attrs());
                        EditText editText = holder.getView(R.id.et_num);
                        // A recycled EditText may still carry the watcher of the row it showed
                        // before. Removing that watcher first stops the setText below from writing
                        // this row's number into a different SKU.
                        if (editText.getTag() instanceof NumWatcher) {
                            editText.removeTextChangedListener((NumWatcher) editText.getTag());
                        }
                        // No watcher is attached at this point, so showing the model value does
                        // not write it back.
                        editText.setText(skuBean.getNum() + "");
                        NumWatcher watcher = new NumWatcher(position, pos);
                        editText.addTextChangedListener(watcher);
                        // The tag keeps the watcher so the next bind of this view can detach it.
                        editText.setTag(watcher);
                        // Replaces any earlier focus listener. When focus leaves an empty field,
                        // the count becomes 0 and the field shows "0"; the watcher then also sets
                        // 0.
                        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                if (!hasFocus && StringUtils.isEmpty(editText.getText().toString())) {
                                    ExtractGrainActivity.this.list.get(position).getSku().get(pos).setNum(0);
                                    editText.setText("0");
                                }
                            }
                        });

                        // The minus button never takes a count below 0; at 0 the tap does nothing.
                        holder.setOnClickListener(R.id.iv_minus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Focus is cleared first so that an empty field being edited is
                                // settled as 0 before the count changes.
                                requestFocus();
                                if (skuBean.getNum() == 0) {
                                    return;
                                }
                                ExtractGrainActivity.this.list.get(position).getSku().get(pos).setNum(ExtractGrainActivity.this.list.get(position).getSku().get(pos).getNum() - 1);
                                // Rebinding all rows is how the field shows the new count, because
                                // the model was changed directly.
                                adapter.notifyDataSetChanged();
                                if (getTotal() == 0) {
                                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_cc));
                                } else {
                                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                                }
                                txtGrain.setText(StringUtils.formatDouble2(getTotal()) + "张");
                            }
                        });
                        // Same flow as minus, but capped at stock, with a toast when the cap is
                        // reached.
                        holder.setOnClickListener(R.id.iv_plus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestFocus();
                                // The plus button stops once the count reaches stock (a typed
                                // count may already be above it).
                                if (skuBean.getNum() >= skuBean.getStock()) {
                                    ToastUtil.show(mContext, "库存不足");
                                    return;
                                }
                                // The new count reaches the EditText only through the rebind on
                                // the next line.
                                ExtractGrainActivity.this.list.get(position).getSku().get(pos).setNum(ExtractGrainActivity.this.list.get(position).getSku().get(pos).getNum() + 1);
                                adapter.notifyDataSetChanged();
                                if (getTotal() == 0) {
                                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_cc));
                                } else {
                                    txtBtn.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.green));
                                }
                                txtGrain.setText(StringUtils.formatDouble2(getTotal()) + "张");
                            }
                        });
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * Receives the clicks wired up by the binding class.
     */
    @OnClick({R.id.iv_left, R.id.txt_btn, R.id.ll_address,R.id.txt_add_address})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_add_address:
            case R.id.ll_address: {
                it = new Intent(mContext, MyAddressActivity.class);
                it.putExtra("isChoose",true);
                // REQUESTCODE_0 is the request code. onActivityResult checks only the result code.
                startActivityForResult(it, Const.REQUESTCODE_0);
                break;
            }
            case R.id.txt_btn: {
                // An empty selection is ignored without any message.
                if (getTotal() == 0) {
                    return;
                }
                // For example, a total of 6.0 against a balance of 5.0 shows the
                // insufficient-tickets toast and stops.
                if (getTotal() > millet) {
                    ToastUtil.show(mContext, "粮票不足");
                    return;
                }
                if (addressBean==null){
                    ToastUtil.show(mContext, "请选择地址");
                    return;
                }

                // The confirm dialog lists every good with all of its SKUs, zero counts included,
                // and shows the total. Because setOutCancel(false) is set, a touch outside the
                // dialog does not close it; only the close icon or the confirm button does.
                NiceDialog.init()
                        .setLayoutId(R.layout.pop_extract_grain)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                holder.setText(R.id.txt_grain, StringUtils.formatDouble2(getTotal()) + "张");
                                RecyclerView rv = holder.getView(R.id.rv);
                                rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                                // This local adapter hides the field of the same name; the field
                                // still refers to the page list.
                                BaseRecyclerAdapter<GrainSpecBean> adapter = new BaseRecyclerAdapter<GrainSpecBean>(mContext, list, R.layout.layout_pop_grain_item) {
                                    @Override
                                    public void convert(BaseRecyclerHolder holder, GrainSpecBean goodsBean, final int position, boolean isScrolling) {
                                        holder.setText(R.id.txt_name, goodsBean.getGoods_name() + ":");
                                        holder.setText(R.id.txt_spec, getSpec(goodsBean.getSku()));
                                        holder.setText(R.id.txt_num, getNum(goodsBean.getSku()));
                                    }
                                };
                                rv.setAdapter(adapter);
                                holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                holder.setOnClickListener(R.id.txt_btn, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog closes before the request is sent. The HTTP_REQ_2
                                        // response then opens ExtractResultActivity.
                                        dialog.dismiss();
                                        // The three form fields are the non-zero SKUs as JSON, the
                                        // chosen address id, and the total formatted the same way
                                        // as the on-screen text.
                                        Map<String, String> map = new HashMap<>();
                                        map.put("goods_data", getGoodData());
                                        map.put("address_id", addressBean.getAddress_id());
                                        map.put("pick_millet", StringUtils.formatDouble2(getTotal()));
                                        OkHttpUtils.getInstance().post(ExtractGrainActivity.this,
                                                mContext, Const.HTTP_REQ_2, "mfxapi/land_pick_millet_set", map, true);
                                    }
                                });
                            }
                        })
                        .setWidth(300)
                        .setHeight(400)
                        .setOutCancel(false)
                        .setShowBottom(false)
                        .show(getSupportFragmentManager());
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result RESULTCODE_0 with data carries a chosen address. Any other result keeps the previous
        // address and layout.
        if (resultCode == Const.RESULTCODE_0) {
            if (data!=null){
                // The address picker returns the address as a serializable extra under the key
                // addressBean.
                addressBean = (MyAddressBean) data.getSerializableExtra("addressBean");
                // Swaps the add-address prompt for the filled address block.
                txtAddAddress.setVisibility(View.GONE);
                llAddress.setVisibility(View.VISIBLE);
                txtName.setText(addressBean.getReceiver());
                txtPhone.setText(addressBean.getReceiver_phone());
                // The area name and street detail are joined with no separator.
                txtAddress.setText(addressBean.getArea_name() + addressBean.getAddress_detail());
            }

        }
    }

    /**
     * Bound to one SKU by outer and inner index. Each edit writes the parsed text into that SKU's
     * count, and empty text writes 0. It does not refresh the total or the button color; those
     * update only on keyboard hide or a plus or minus tap.
     */
    class NumWatcher implements TextWatcher {
        private int position, pos;

        public NumWatcher(int position, int pos) {
            this.position = position;
            this.pos = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s!=null&&!StringUtils.isEmpty(s.toString())) {
                list.get(position).getSku().get(pos).setNum(Integer.parseInt(s.toString()));
            } else {
                list.get(position).getSku().get(pos).setNum(0);
            }
        }
    }
}
