/*
 * Base class for fragments that load their data lazily. onCreateView inflates the layout from
 * setContentViewById once and keeps it; on that first pass it registers with EventBus, binds
 * ButterKnife and calls initView. setUserVisibleHint and onCreateView both feed onVisible, which
 * runs lazyLoad the first time the view exists while the fragment is visible, and refreshLoad on
 * later visible calls. showDialog reads the clipboard and, for text in the goods-code form, offers
 * to open GoodsDetailActivity, clearing the clipboard once the dialog is built. onDestroy undoes
 * the EventBus registration and cancels requests tagged with the context.
 */
package com.solnefen.daishu.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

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
 * description: Fragment基类
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, ICallBack {
    /**
     * Holds the intent built by the dialog's confirm button; it is reassigned on each confirm.
     */
    public Intent it;
    //是否与View建立起映射关系
    private boolean isCreateView;
    //是否已调用懒加载
    private boolean isLoaded;
    //是否设为可见
    public boolean isVisible;
    public View layoutView;
    /**
     * Set in onAttach; the clipboard helpers read it, so showDialog must not run before onAttach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, for example from a pager; onVisible then finds
        // isCreateView false and defers loading until onCreateView calls it again.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the block below runs once per
        // fragment instance, including the EventBus registration and the ButterKnife binding;
        // registering the same subscriber twice would be rejected by EventBus.
        if (layoutView == null) {
            // Inflated without a parent, so the layout root's own params are dropped, which is why
            // MATCH_PARENT in both directions is set explicitly.
            layoutView = inflater.inflate(setContentViewById(), null);
            isCreateView = true;
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutView.setLayoutParams(rl);
            EventBus.getDefault().register(this);
            ButterKnife.bind(this, layoutView);
            initView(layoutView);
            if (getUserVisibleHint()) {
                onVisible();
            }
        }
        return layoutView;
    }

    /**
     * 当对用户可见时
     */
    protected void onVisible() {
        isVisible = true;
        // The two branches exclude each other, since once isLoaded is true only refreshLoad runs.
        // Trace: the first visible call after the view exists runs lazyLoad and sets isLoaded; the
        // next visible call runs refreshLoad.
        if (isLoaded) {
            refreshLoad();
        }
        if (!isLoaded && isCreateView && getUserVisibleHint()) {
            isLoaded = true;
            lazyLoad();
        }
    }


    /**
     * 当对用户不可见时
     */
    protected void onInvisible() {
        isVisible = false;
    }

    /**
     * 刷新加载
     */
    protected void refreshLoad() {
    }

    /**
     * 需要加载数据时，才调用数据来填充View
     */
    protected abstract void lazyLoad();

    /**
     * 初始化View
     */
    protected abstract void initView(View layoutView);

    /**
     * 设置布局
     */
    protected abstract int setContentViewById();

    /**
     * 展示淘口令弹窗
     */
    public void showDialog() {
        // Work starts only for non-empty clipboard text; the text is then read a second time
        // below.
        if (!StringUtils.isEmpty(getClipboardText())) {
            String strClipboard = getClipboardText();
            //检测为商品口令
            if (strClipboard.startsWith("【DS】")) {
                // Text is split on "】". For "【DS】【Shoes】【<id>】<uid>" the parts are ["【DS",
                // "【Shoes", "【<id>", "<uid>"]. The leading "【" is stripped from parts 1 and 2.
                // Text with fewer than four parts, or an empty part 1 or 2, is no goods code.
                final String[] arrs = strClipboard.split("】");
                if (arrs.length < 4 || arrs[1].isEmpty() || arrs[2].isEmpty()) {
                    return;
                }
                // Part 1 with its leading "【" removed becomes the dialog's message; for "【Shoes"
                // it is "Shoes".
                final String goods_name = arrs[1].substring(1);
                NiceDialog.init()
                        .setLayoutId(R.layout.layout_confirm)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {

                                // Clearing happens as soon as the dialog view is built, so the
                                // same clipboard text does not bring the dialog back, even if the
                                // user cancels.
                                clearClipboardText();//清空淘口令文字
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
                                        it = new Intent(mContext, GoodsDetailActivity.class);
                                        // The decoded bytes become a String in the platform
                                        // default charset. Parts that are not base64 open nothing.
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
                        .show(getChildFragmentManager());
            }
        }
    }

    /**
     * 读取粘贴板文字
     */
    public String getClipboardText() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb.getText() == null) {
            return "";
        } else {
            // Trimmed so that surrounding whitespace does not defeat the "【DS】" prefix check in
            // showDialog.
            return cmb.getText().toString().trim();
        }
    }

    /**
     * 清空粘贴板文字
     */
    private void clearClipboardText() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replacing the primary clip with empty text makes getClipboardText return "" afterwards.
        ClipData clipData = ClipData.newPlainText("Label", "");
        cmb.setPrimaryClip(clipData);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register call made in onCreateView.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * 监听EventMessage
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doEventBus(MessageEvent event) {

    }

    /**
     * Empty default for ICallBack, so subclasses override it only when they use the callback.
     */
    @Override
    public void handleData(int what, int position, String result, String message) {

    }
}
