package com.solnefen.daishu.recycleviewutil;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.solnefen.daishu.util.DisplayUtil;

/**
 * description: 通用ViewHolder，按id缓存子View；第一个参数均为View的id
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @SuppressWarnings("unchecked")
    public <T extends ViewGroup.LayoutParams> T getParams(int viewId) {
        return (T) getView(viewId).getLayoutParams();
    }

    public void setParams(int viewId, ViewGroup.LayoutParams params) {
        getView(viewId).setLayoutParams(params);
    }

    /**
     * 外边距，单位dp
     */
    public void setMargins(int viewId, Context context, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(DisplayUtil.dip2px(context, left), DisplayUtil.dip2px(context, top),
                DisplayUtil.dip2px(context, right), DisplayUtil.dip2px(context, bottom));
        view.setLayoutParams(params);
    }

    public void setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    public void setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
    }

    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelected(int viewId, boolean selected) {
        getView(viewId).setSelected(selected);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    public void setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
    }

    public void setImage(int viewId, String url) {
        Glide.with(context).load(url).into((ImageView) getView(viewId));
    }

    public void setImage(int viewId, String url, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into((ImageView) getView(viewId));
    }

    /**
     * 圆角图片，radius单位dp
     */
    public void setCornerImage(int viewId, String url, int radius) {
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DisplayUtil.dip2px(context, radius)))
                .into((ImageView) getView(viewId));
    }

    public void setSimpleImage(int viewId, String url) {
        setImage(viewId, url);
    }
}
