/*
 * Shows the detail of one post and lets the viewer delete it, praise it or share it. initView
 * reads treads_id, msg_id and pos from the launching Intent, prepares the list and builds a
 * reusable alert once; initData then posts the detail request. Every server reply returns through
 * handleData, which picks its branch by request code, so a click only posts a request and its
 * reply updates the screen. is_praise and praise_num follow each praise reply and go back to the
 * caller with pos when the screen is left by back or the left arrow. Content items of type 1 show
 * as text and all others as images, and a click on a row opens an image pager over the image items
 * only.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundTextView;
import com.gyf.barlibrary.ImmersionBar;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.ImgTxtBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.FastJsonTools;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;
import com.solnefen.daishu.util.WxShareUtils;
import com.solnefen.daishu.widgets.loadingview.XLoadingView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

/**
 * 动态详情
 */

public class DynamicDetailActivity extends BaseActivity {

    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.loading_view)
    XLoadingView loadingView;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_vip)
    RoundTextView txtVip;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_trend_title)
    TextView txtTrendTitle;
    @BindView(R.id.txt_del)
    TextView txtDel;
    @BindView(R.id.txt_like_num)
    TextView txtLikeNum;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * A new adapter is created on every detail reply by setAdapter, replacing any earlier one on
     * the list.
     */
    private BaseRecyclerAdapter<ImgTxtBean> adapter;

    /**
     * Holds every content item in server order. Each detail reply replaces it, and both
     * getShowList and the last-row margin check in the adapter read it.
     */
    private List<ImgTxtBean> list;
    private String treads_id;
    private String share_url;
    private String msg_id;
    /**
     * Row index handed in by the caller, 0 when absent. It is put back into every result Intent so
     * the caller can find the row to update or remove.
     */
    private int pos;
    /**
     * 1 means the current user has praised the post; any other value counts as not praised when
     * the praise state is toggled.
     */
    private int is_praise;
    /**
     * Last praise count read from the server as an int; it is only passed back in the result
     * Intent, while the label shows the server's string.
     */
    private int praise_num;
    /**
     * Built once in initView and reused; the delete click sets its message and callbacks each time
     * before calling build.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_dynamic_detail);
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0f)
                .init();
        txtTitle.setText("动态详情");
        treads_id = getIntent().getStringExtra("treads_id");
        msg_id = getIntent().getStringExtra("msg_id");
        pos = getIntent().getIntExtra("pos", 0);
        list = new ArrayList<>();
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The spinner stays until the detail reply is handled. showContent runs after the try
        // block, so it is cleared even when parsing fails.
        loadingView.showLoading();

        // setCancelable(false) means only the positive or negative button closes the dialog.
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("treads_id", treads_id);
        if (!StringUtils.isEmpty(msg_id)) {
            map.put("msg_id", msg_id);
        }
        // Request id HTTP_REQ_1 routes the reply to the detail branch of handleData. msg_id is sent only
        // when the caller passed a non-empty one.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/treads_detail_get", map, false);
    }

    @Override
    public void handleData(int requestCode, int position, String data, String message) {
        super.handleData(requestCode, position, data, message);
        // Each request code matches the request id given to post(): HTTP_REQ_1 is detail, HTTP_REQ_2 is delete
        // and HTTP_REQ_3 is praise.
        switch (requestCode) {

            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, message);
                break;

            case Const.HTTP_REQ_1:

                try {
                    // A JSONException here means data was not a JSON object. The header and list
                    // are then left as they were.
                    JSONObject object = new JSONObject(data);

                    JSONObject treads = object.optJSONObject("treads");
                    if (treads != null) {
                        // Delete is shown only when the post has a non-empty uid equal to the
                        // logged-in uid. For example, post uid "12" with login uid "12" shows it,
                        // and an empty post uid hides it.
                        if (!StringUtils.isEmpty(treads.optString("uid")) && LoginUtil.getInfo("uid").equals(treads.optString("uid"))) {
                            txtDel.setVisibility(View.VISIBLE);
                        } else {
                            txtDel.setVisibility(View.GONE);
                        }
                        txtVip.setText(treads.optString("member_flag"));
                        // The badge is grey when member_flag contains 普通 and the primary color
                        // otherwise, which includes an empty flag.
                        if (treads.optString("member_flag").contains("普通")) {
                            txtVip.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_bb));
                        } else {
                            txtVip.getDelegate().setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                        }

                        StringUtils.loadImg(mContext, treads.optString("avatar"), ivAvatar, R.mipmap.avatar);
                        txtName.setText(treads.optString("nick_name"));
                        txtTime.setText(treads.optString("create_time"));
                        txtTrendTitle.setText(treads.optString("treads_title"));
                        // share_url stays null until this reply arrives, so sharing before then
                        // passes null to shareWeb.
                        share_url = treads.optString("share_url");
                        praise_num = treads.optInt("praise_num");
                        txtLikeNum.setText(treads.optString("praise_num"));
                        is_praise = treads.optInt("is_praise");
                        txtLikeNum.setSelected(is_praise == 1);
                    }
                    // The whole list is replaced by the parsed list_content, and a fresh adapter
                    // is bound to it.
                    list = FastJsonTools.getPersons(object.optString("list_content"), ImgTxtBean.class);
                    setAdapter();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loadingView.showContent();
                break;

            case Const.HTTP_REQ_2:
                ToastUtil.show(mContext, message);
                it = new Intent();
                it.putExtra("pos", pos);
                // RESULTCODE_1 is the result code after a successful delete; leaving normally uses RESULTCODE_2.
                setResult(Const.RESULTCODE_1, it);
                finish();
                break;

            case Const.HTTP_REQ_3:
                // The local state is flipped from its previous value, which matches the value sent
                // at the praise click. The count comes from the reply. If the reply does not
                // parse, the state still flips but the count stays old.
                if (is_praise == 1) {
                    ToastUtil.show(mContext, "取消点赞");
                    txtLikeNum.setSelected(false);
                    is_praise = 0;
                } else {
                    ToastUtil.show(mContext, "点赞成功");
                    txtLikeNum.setSelected(true);
                    is_praise = 1;
                }

                try {
                    JSONObject object = new JSONObject(data);
                    praise_num = object.optInt("praise_num");
                    txtLikeNum.setText(object.optString("praise_num"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 获取图片列表
     */
    public List<ImgTxtBean> getShowList() {
        // Copies only non-text items. setPosition records each item's index in the full list so a
        // click can be mapped back. Example: content types [1, 2, 2] give two entries with
        // positions 1 and 2.
        List<ImgTxtBean> showList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getContent_type() != 1) {
                ImgTxtBean showBean = new ImgTxtBean();
                showBean.setContent(list.get(i).getContent());
                showBean.setPosition(i);
                showList.add(showBean);
            }
        }

        return showList;
    }

    /**
     * 获取被点击item在图片列表中的相对位置，找不到时返回-1
     */
    public int getShowPos(int pos, List<ImgTxtBean> showList) {
        // Linear search for the entry whose recorded index equals the clicked row. With types [1,
        // 2, 2], row 2 returns 1, while row 0 is text and returns -1 because getShowList skipped
        // it.
        for (int i = 0; i < showList.size(); i++) {
            if (showList.get(i).getPosition() == pos) {
                return i;
            }
        }
        return -1;
    }


    private void setAdapter() {
        adapter = new BaseRecyclerAdapter<ImgTxtBean>(mContext, list, R.layout.layout_dynamic_detail_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ImgTxtBean item, int position, boolean isScrolling) {
                // The last row gets no bottom margin and every other row gets 15, which spaces the
                // items without a gap after the final one.
                if (position == DynamicDetailActivity.this.list.size() - 1) {
                    holder.setMargins(R.id.ll_content, DynamicDetailActivity.this.mContext, 0, 0, 0, 0);
                } else {
                    holder.setMargins(R.id.ll_content, DynamicDetailActivity.this.mContext, 0, 0, 0, 15);
                }
                if (item.getContent_type() == 1) {
                    holder.setVisible(R.id.txt_content, true);
                    holder.setVisible(R.id.iv_image, false);
                    holder.setText(R.id.txt_content, item.getContent());
                } else {
                    holder.setVisible(R.id.txt_content, false);
                    holder.setVisible(R.id.iv_image, true);
                    holder.setImage(R.id.iv_image, item.getContent());
                }

            }
        };
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View convertView, int position) {
                // position is the adapter index into the full list. getShowList is built twice
                // here, and the two lists are equal.
                ImagePagerActivity.startImagePagerActivity(mContext, getShowList(), getShowPos(position, getShowList()));
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_del, R.id.txt_like_num, R.id.txt_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // Same result as onBackPressed: code RESULTCODE_2 with pos, is_praise and
                // praise_num.
                it = new Intent();
                it.putExtra("pos", pos);
                it.putExtra("is_praise", is_praise);
                it.putExtra("praise_num", praise_num);
                setResult(Const.RESULTCODE_2, it);
                finish();
                break;
            case R.id.txt_del:
                // The message, button texts and both callbacks are set again on each click because
                // the builder is shared.
                alert.setMessage("确定删除吗")
                        .setPositiveText("确定")
                        .setNegativeText("取消")
                        .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                // The dialog is dismissed before the request. The delete reply
                                // (HTTP_REQ_2) then closes the screen.
                                dialog.dismiss();
                                Map<String, String> map = new HashMap<>();
                                map.put("treads_id", treads_id);
                                OkHttpUtils.getInstance().post(DynamicDetailActivity.this, mContext, Const.HTTP_REQ_2, "mfxapi/treads_delete_set", map, true);
                            }
                        })
                        .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                            @Override
                            public void OnClick(View view, Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .setDecorView(getWindow().getDecorView())
                        .build();
                alert.show();
                break;

            case R.id.txt_like_num:
                Map<String, String> map = new HashMap<>();
                map.put("treads_id", treads_id);
                // Sends the opposite of the current state: is_praise 1 sends "0", and anything
                // else sends "1".
                map.put("is_praise", is_praise == 1 ? "0" : "1");
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_3, "mfxapi/treads_praise_set", map, true);
                break;

            case R.id.txt_share:
                // Bottom share sheet with two buttons. Both dismiss the sheet and share share_url
                // with a fixed title, the post title and the bundled logo. They differ only in the
                // int 1 or 2 passed to shareWeb.
                NiceDialog.init()
                        .setLayoutId(R.layout.pop_share)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                                holder.setOnClickListener(R.id.txt_wx, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The logo bitmap is decoded afresh on every share click.
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                                R.mipmap.share_logo);
                                        WxShareUtils.shareWeb(mContext, 1, share_url,
                                                "动态分享", txtTrendTitle.getText().toString(), bitmap);
                                    }
                                });

                                holder.setOnClickListener(R.id.txt_pyq, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                                R.mipmap.share_logo);
                                        WxShareUtils.shareWeb(mContext, 2, share_url,
                                                "动态分享", txtTrendTitle.getText().toString(), bitmap);
                                    }
                                });

                            }
                        })
                        .setHeight(100)
                        .setOutCancel(true)
                        .setShowBottom(true)
                        .show(getSupportFragmentManager());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the left arrow both end with result code RESULTCODE_2.
        it = new Intent();
        it.putExtra("pos", pos);
        it.putExtra("is_praise", is_praise);
        it.putExtra("praise_num", praise_num);
        setResult(Const.RESULTCODE_2, it);
        finish();
        super.onBackPressed();
    }
}
