/*
 * Base class for the app's screens. onCreate runs a fixed sequence of layout, view binding,
 * registration and the subclass hooks, and onDestroy undoes each registration. Subclasses supply
 * the layout, view setup and first load, and receive network answers through handleData and bus
 * events through doEventBus. showDialog checks the clipboard for a goods code and offers to open
 * that product.
 */
package com.solnefen.daishu.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solnefen.daishu.R;
import com.solnefen.daishu.activity.GoodsDetailActivity;
import com.solnefen.daishu.callback.ICallBack;
import com.solnefen.daishu.callback.MessageEvent;
import com.solnefen.daishu.util.Base64;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ICallBack {
    /**
     * Shared Intent slot that subclasses reuse for the next screen they start.
     */
    public Intent it;
    /**
     * The activity itself, used as the context for toasts, intents and requests.
     */
    protected Context mContext;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        initContentView(savedInstanceState);
        // Bound before initView, which uses the bound views.
        unbinder = ButterKnife.bind(this);
        // Registered before initView and initData, so AppManager and the event bus already see the
        // screen while it loads.
        AppManager.getAppManager().addActivity(this);
        // EventBus.register throws for a class with no @Subscribe method. doEventBus below gives
        // every subclass one.
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    /**
     * 设置布局
     */
    public abstract void initContentView(Bundle savedInstanceState);

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 加载数据
     */
    public abstract void initData();

    /**
     * 展示淘口令弹窗（同BaseFragment）
     */
    public void showDialog() {
        final ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // A missing clipboard text counts as empty, so no dialog is shown.
        String strClipboard = cmb.getText() == null ? "" : cmb.getText().toString().trim();
        //检测为商品口令
        if (!StringUtils.isEmpty(strClipboard) && strClipboard.startsWith("【DS】")) {
            // "【DS】【name】【<id>】<uid>" splits on "】" into ["【DS", "【name", "【<id>", "<uid>"].
            // Text with fewer than four parts, or an empty name or id part, is no goods code.
            final String[] arrs = strClipboard.split("】");
            if (arrs.length < 4 || arrs[1].isEmpty() || arrs[2].isEmpty()) {
                return;
            }
            // Drops the leading "【" left by the split, so the dialog shows only the name.
            final String goods_name = arrs[1].substring(1);
            NiceDialog.init()
                    .setLayoutId(R.layout.layout_confirm)
                    .setConvertListener(new ViewConvertListener() {
                        // Runs when the dialog builds its view. Clearing the clipboard here keeps
                        // the same code from bringing the dialog back.
                        @Override
                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            //清空淘口令文字
                            cmb.setPrimaryClip(ClipData.newPlainText("Label", ""));
                            holder.setText(R.id.title, "鲸品库口令");
                            holder.setText(R.id.ok, "查看商品");
                            holder.setText(R.id.message, goods_name);
                            holder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            holder.setOnClickListener(R.id.ok, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Replaces the shared it field. The goods part loses its
                                    // leading "【" before decoding, while the last part is decoded
                                    // whole.
                                    it = new Intent(mContext, GoodsDetailActivity.class);
                                    // Parts that are not base64 open nothing.
                                    try {
                                        it.putExtra("goods_id", new String(Base64.decode(arrs[2].substring(1))));
                                        it.putExtra("share_uid", new String(Base64.decode(arrs[3])));
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                        return;
                                    }
                                    startActivity(it);
                                }
                            });
                        }
                    })
                    .setWidth(270)
                    .setOutCancel(false)
                    .show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding first clears the view fields. The bus and AppManager registrations made in
        // onCreate are then undone in turn.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        AppManager.getAppManager().finishActivity(this);
        // Cancels pending OkHttp requests tagged with this activity.
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * 监听EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(MessageEvent event) {

    }

    /**
     * Empty default, so screens that make no requests need not override it. The subclasses here
     * switch on what, matching the Const request codes they posted with.
     */
    @Override
    public void handleData(int what, int position, String result, String message) {

    }
}
