/*
 * Lets the user enter or edit a delivery address and post it to the server. initView fills the
 * form from an intent extra in edit mode and wires up a cascading area picker. Each tap in the
 * picker calls getCityData, and its response in handleData attaches the fetched children to the
 * matching node of addressBeans and refreshes the picker. The final pick sets district_id,
 * street_id and the shown area text. Confirm validates the fields and posts them under a second
 * request code, and that reply closes the screen with a result code.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.AddressBean;
import com.solnefen.daishu.bean.AreaBean;
import com.solnefen.daishu.bean.CityBean;
import com.solnefen.daishu.bean.MyAddressBean;
import com.solnefen.daishu.bean.TownBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.widgets.AreaPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.txt_address)
    TextView txtAddress;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.txt_is_default)
    TextView txtIsDefault;

    /**
     * Picker dialog fed with addressBeans; its callback reports each tap and the final selection.
     */
    private AreaPickerView areaPickerView;
    /**
     * Cached area tree. Top-level entries come from the type 0 request, and each lower level is
     * filled in later through setChildren as responses arrive. It starts empty, so picker
     * positions only mean something after the first response.
     */
    private List<AddressBean> addressBeans;

    private boolean isEdit;
    /**
     * Only set in edit mode and read again on confirm for address_id, so it must be non-null
     * whenever isEdit is true.
     */
    private MyAddressBean addressBean;
    /**
     * Both ids start empty in add mode and come from the edited address in edit mode, until the
     * picker's final callback overwrites them. In add mode the area text is only set by that
     * callback, so the confirm check on it stops an add that has no ids.
     */
    private String street_id = "";//街道id
    private String district_id = "";
    /**
     * Positions of the last tapped province, city and area, or -1 before any tap. handleData reads
     * them when a child list arrives, so the list goes under whichever node was tapped most
     * recently.
     */
    private int p_pos = -1;
    private int c_pos = -1;
    private int a_pos = -1;
    /**
     * Positions from the last final selection, given back to the picker each time it reopens; null
     * until the first selection.
     */
    private int[] selectedIds;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    public void initView() {
        // Edit mode expects a MyAddressBean under addressBean; the text fields, default flag and
        // both ids are copied from it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        if (isEdit) {
            txtTitle.setText("编辑地址");
            addressBean = (MyAddressBean) getIntent().getSerializableExtra("addressBean");
            etPhone.setText(addressBean.getReceiver_phone());
            etName.setText(addressBean.getReceiver());
            txtAddress.setText(addressBean.getArea_name());
            etDetail.setText(addressBean.getAddress_detail());
            // The default flag lives in the TextView's selected state, is toggled on tap and is
            // sent as is_default 1 or 0.
            txtIsDefault.setSelected(addressBean.getIs_default() == 1);
            district_id = addressBean.getDistrict_id();
            street_id = addressBean.getStreet_id();
        } else {
            txtTitle.setText("添加地址");
        }

        addressBeans = new ArrayList<>();

        areaPickerView = new AreaPickerView(this, R.style.Dialog, 4);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... pos) {
                // The number of positions is the depth of the chosen node; the ids and text come
                // from the nodes along that path.
                selectedIds = pos;
                switch (pos.length) {
                    case 2:
                        // With two levels both ids are the second node's area_id. Example: pos {1,
                        // 0} sets district_id and street_id to the area_id of child 0 of entry 1,
                        // and shows the two aliases joined with no separator.
                        district_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getArea_id();
                        street_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getArea_id();
                        txtAddress.setText(addressBeans.get(pos[0]).getArea_alias() + addressBeans.get(pos[0]).getChildren().get(pos[1]).getArea_alias());
                        break;
                    case 3:
                        // With three levels both ids again come from the deepest node.
                        district_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getArea_id();
                        street_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getArea_id();
                        txtAddress.setText(addressBeans.get(pos[0]).getArea_alias() +
                                addressBeans.get(pos[0]).getChildren().get(pos[1]).getArea_alias() +
                                addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getArea_alias());
                        break;
                    case 4:
                        // Four levels split the ids: district_id comes from the third node and
                        // street_id from the fourth. Example: pos {0, 2, 1, 3} takes district_id
                        // from entry 0, child 2, child 1, and street_id from index 3 below that.
                        district_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getArea_id();
                        street_id = addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getChildren().get(pos[3]).getArea_id();
                        txtAddress.setText(addressBeans.get(pos[0]).getArea_alias() +
                                addressBeans.get(pos[0]).getChildren().get(pos[1]).getArea_alias() +
                                addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getArea_alias() +
                                addressBeans.get(pos[0]).getChildren().get(pos[1]).getChildren().get(pos[2]).getChildren().get(pos[3]).getArea_alias());
                        break;
                }
            }

            @Override
            public void onProviceItemClick(int p_pos, String select_id) {
                // Stores the tapped position before asking for its children, so handleData knows
                // where to attach them; type 1 marks the reply as a city list.
                AddAddressActivity.this.p_pos = p_pos;
                getCityData(1, select_id);
            }

            @Override
            public void onCityItemClick(int p_pos, int c_pos, String select_id) {
                AddAddressActivity.this.p_pos = p_pos;
                AddAddressActivity.this.c_pos = c_pos;
                getCityData(2, select_id);
            }

            @Override
            public void onAreaItemClick(int p_pos, int c_pos, int a_pos, String select_id) {
                AddAddressActivity.this.p_pos = p_pos;
                AddAddressActivity.this.c_pos = c_pos;
                AddAddressActivity.this.a_pos = a_pos;
                // Type 3 asks for the children of the tapped area, which handleData stores as
                // TownBean entries.
                getCityData(3, select_id);
            }
        });
    }

    @Override
    public void initData() {
        // Type 0 with parent id 0 requests the top level, whose entries are appended to
        // addressBeans.
        getCityData(0, "0");
    }

    /**
     * Posts the parent id under pid. The type value is passed with the request and is the type
     * handleData switches on, which picks the level of addressBeans that receives the list.
     */
    private void getCityData(int type, String pid) {
        Map<String, String> params = new HashMap<>();
        params.put("pid", pid);
        // HTTP_REQ_1 is the request code for region lists. Save uses HTTP_REQ_2.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, type, "mfxapi/address_region_list_get", params, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int requestCode, int type, String res, String msg) {
        // Codes HTTP_STATUS_ERROR and HTTP_REQ_ERROR only show the server message.
        if (requestCode != Const.HTTP_STATUS_ERROR && requestCode != Const.HTTP_REQ_ERROR) {
            switch (requestCode) {
                case Const.HTTP_REQ_1:
                    try {
                        JSONObject obj = new JSONObject(res);
                        // An absent, null or empty list changes nothing and does not refresh the picker,
                        // so that level stays without children.
                        if (obj.optJSONArray("list") != null && obj.optJSONArray("list").length() > 0) {
                            switch (type) {
                                case 0:
                                    // Appended, not replaced, so a second type 0 response adds the
                                    // top level again.
                                    List<AddressBean> provinces = FastJsonTools.getPersons(obj.optString("list"), AddressBean.class);
                                    addressBeans.addAll(provinces);
                                    break;
                                case 1:
                                    List<CityBean> cityBeans = FastJsonTools.getPersons(obj.optString("list"), CityBean.class);
                                    // Lower levels go under the node at the stored positions
                                    // through setChildren. The chain of get calls needs the parent
                                    // levels to be loaded already.
                                    addressBeans.get(p_pos).setChildren(cityBeans);
                                    break;
                                case 2:
                                    List<AreaBean> areaBeans = FastJsonTools.getPersons(obj.optString("list"), AreaBean.class);
                                    addressBeans.get(p_pos).getChildren().get(c_pos).setChildren(areaBeans);
                                    break;
                                case 3:
                                    List<TownBean> townBeans = FastJsonTools.getPersons(obj.optString("list"), TownBean.class);
                                    addressBeans.get(p_pos).getChildren().get(c_pos).getChildren().get(a_pos).setChildren(townBeans);
                            }
                            // Hands the picker the whole tree, the level just filled and the
                            // stored positions. After the first type 0 reply these are still -1 if
                            // nothing was tapped yet.
                            areaPickerView.setProviceData(addressBeans, type, p_pos, c_pos, a_pos);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case Const.HTTP_REQ_2:
                    ToastUtil.show(mContext, msg);
                    // The caller receives result code RESULTCODE_0 after a successful save.
                    setResult(Const.RESULTCODE_0);
                    finish();
                    break;
            }
        } else {
            ToastUtil.show(mContext, msg);
        }
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_is_default, R.id.txt_address, R.id.txt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_address:
                if (areaPickerView != null) {
                    // Restores the previous final selection; selectedIds is null until the user
                    // has picked once.
                    areaPickerView.setSelect(selectedIds);
                    areaPickerView.show();
                }
                break;
            case R.id.txt_is_default:
                txtIsDefault.setSelected(!txtIsDefault.isSelected());
                break;
            case R.id.txt_confirm:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    ToastUtil.show(mContext, "请输入手机号");
                    return;
                } else if (etPhone.getText().toString().length() != 11) {
                    ToastUtil.show(mContext, "手机号有误");
                    return;
                } else if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.show(mContext, "请输入收货姓名");
                    return;
                } else if (StringUtils.isEmpty(txtAddress.getText().toString())) {
                    ToastUtil.show(mContext, "请选择所在地区");
                    return;
                } else if (StringUtils.isEmpty(etDetail.getText().toString())) {
                    ToastUtil.show(mContext, "请输入详细的收货地址");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                params.put("receiver", etName.getText().toString());
                params.put("receiver_phone", etPhone.getText().toString());
                params.put("area_name", txtAddress.getText().toString());
                params.put("address_detail", etDetail.getText().toString());
                params.put("district_id", district_id);
                params.put("street_id", street_id);
                params.put("is_default", txtIsDefault.isSelected() ? "1" : "0");
                // Only edits send address_id; an add leaves it out.
                if (isEdit) {
                    params.put("address_id", addressBean.getAddress_id());
                }
                // Posted with HTTP_REQ_2 and no type, so the reply reaches the HTTP_REQ_2 branch
                // of handleData.
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_2, "mfxapi/address_addupdate_set", params, true);
                break;
        }
    }
}
