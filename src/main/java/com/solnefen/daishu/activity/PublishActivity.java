/*
 * Lets the user compose a post from a title plus an ordered list of text and image blocks, then
 * sends it to the server. Blocks live in `list` as ImgTxtBean items (type 1 text, type 2 image),
 * and the adapter renders each one. A ContentWatcher copies edits in a text block back into its
 * item, so `list` is the model that submission reads. Gallery picks return through
 * onActivityResult and append image blocks. Publishing walks the list through uploadImg and
 * handleData, one index per reply, storing each uploaded image's server path in its item; after
 * the last index, submit posts the title and the JSON from getContent.
 */
package com.solnefen.daishu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.bean.ImgTxtBean;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerAdapter;
import com.solnefen.daishu.recycleviewutil.BaseRecyclerHolder;
import com.solnefen.daishu.recycleviewutil.FullyLinearLayoutManager;
import com.solnefen.daishu.util.GlideEngine;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import info.qualetro.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stream.customalert.CustomAlertDialogue;

public class PublishActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Created once in initView over `list`. Every later change to `list` is followed by
     * notifyDataSetChanged, so all rows rebind.
     */
    private BaseRecyclerAdapter<ImgTxtBean> adapter;
    /**
     * Ordered blocks of the post. The index here is the adapter position and also the position
     * carried through the upload chain.
     */
    private List<ImgTxtBean> list;

    /**
     * One builder is shared by both delete buttons. Each click sets the message, button texts and
     * callbacks again before showing it, so the dialog acts on the row that was tapped.
     */
    private CustomAlertDialogue.Builder alert;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_dynamic);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Pan mode moves the window when the soft keyboard opens, so the focused field inside
        // scrollView stays visible.
        ImmersionBar.with(this)
                .keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0f)
                .init();
        txtTitle.setText("发布动态");
        // With nested scrolling off, drag gestures go to the enclosing scrollView instead of the
        // list.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new FullyLinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        list = new ArrayList<>();
        // The screen starts with one empty text block, so there is always a field to type into.
        list.add(new ImgTxtBean(1));
        alert = new CustomAlertDialogue.Builder(mContext)
                .setStyle(CustomAlertDialogue.Style.DIALOGUE)
                .setCornerRadius(20)
                .setRatio(0.85f)
                .setCancelable(false)
                .setMessageColor(R.color.color_1a)
                .setPositiveColor(R.color.colorPrimary)
                .setNegativeColor(R.color.color_1a);
        adapter = new BaseRecyclerAdapter<ImgTxtBean>(mContext, list, R.layout.layout_publish_item) {
            @Override
            public void convert(BaseRecyclerHolder holder, ImgTxtBean imgTxtBean, int position, boolean isScrolling) {
                // Rows are recycled, so this EditText may still carry the watcher from an earlier
                // bind, kept in its tag. Removing it first stops old watchers from also writing
                // into other items.
                EditText etContent = holder.getView(R.id.et_content);
                if (etContent.getTag() instanceof ContentWatcher) {
                    etContent.removeTextChangedListener((ContentWatcher) etContent.getTag());
                }
                // The watcher captures this bind's position. After an add or remove, every row
                // rebinds and gets a watcher with the new index.
                ContentWatcher watcher = new ContentWatcher(position);
                etContent.addTextChangedListener(watcher);
                etContent.setTag(watcher);
                // When the field's text is long enough to scroll, parents are asked not to
                // intercept for the whole gesture, so drags scroll the text rather than
                // scrollView. The request is released on ACTION_UP. Returning false leaves normal
                // EditText handling in place.
                etContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        if (StringUtils.canVerticalScroll(etContent)) {
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                                view.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                        return false;
                    }
                });
                // Type 1 shows the text layout. Any other type shows the image layout, loaded from
                // the item's local path with R.color.color_f2 as the placeholder.
                if (imgTxtBean.getType() == 1) {
                    holder.setVisible(R.id.ll_txt, true);
                    holder.setVisible(R.id.ll_img, false);
                    // The watcher is already attached here, so setText makes afterTextChanged
                    // write the same string back into this item.
                    etContent.setText(imgTxtBean.getContent());
                } else {
                    holder.setVisible(R.id.ll_txt, false);
                    holder.setVisible(R.id.ll_img, true);
                    holder.setImage(R.id.iv_image, imgTxtBean.getPath(), R.color.color_f2);
                }
                // Confirms first. On confirm, the item at the bound position is removed and every
                // row rebinds, which shifts later items up by one index.
                holder.setOnClickListener(R.id.iv_close_txt, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.setMessage("确定删除吗")
                                .setPositiveText("确定")
                                .setNegativeText("取消")
                                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        list.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .build();
                        alert.show();
                    }
                });
                // Same confirm-and-remove flow for an image block.
                holder.setOnClickListener(R.id.iv_close_img, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alert.setMessage("确定删除吗")
                                .setPositiveText("确定")
                                .setNegativeText("取消")
                                .setOnPositiveClicked(new CustomAlertDialogue.OnPositiveClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                        list.remove(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                })
                                .setOnNegativeClicked(new CustomAlertDialogue.OnNegativeClicked() {
                                    @Override
                                    public void OnClick(View view, Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .build();
                        alert.show();
                    }
                });
            }
        };
        rv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showDialog();
    }

    @Override
    public void handleData(int type, int position, String result, String msg) {
        super.handleData(type, position, result, msg);
        JSONObject json;
        JSONArray array;
        switch (type) {
            case Const.HTTP_REQ_1:
                // The post was accepted, so the server message is shown before the screen closes.
                SimpleHUD.dismiss();
                ToastUtil.show(mContext, msg);
                // Result code RESULTCODE_0 goes back to the caller when the post succeeds: DynamicFragment reloads on it.
                setResult(Const.RESULTCODE_0);
                finish();
                break;
            // Errors only show a toast. Paths already stored in image items stay, and publishing
            // again restarts the chain at index 0.
            case Const.HTTP_STATUS_ERROR:
            case Const.HTTP_REQ_ERROR:
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_REQ_IMG:
                // Only image items take the reply. The first array element's relative_url becomes
                // the item's content, which getContent later sends. Example: a reply of
                // [{"relative_url":"a.jpg"}] at index 2 sets list[2].content to "a.jpg". An empty
                // array leaves the content unchanged.
                if (list.get(position).getType() == 2) {
                    try {
                        array = new JSONArray(result);
                        if (array.length() > 0) {
                            json = array.optJSONObject(0);
                            list.get(position).setContent(json.optString("relative_url"));
                        }
                    } catch (JSONException e) {
                        // A parse failure leaves the content as it was, and the chain still moves
                        // on to the next index.
                        e.printStackTrace();
                    }
                }
                // Items are uploaded one after another; the post is submitted after the last one
                if (position == list.size() - 1) {
                    submit(false);
                } else {
                    // Each index is sent with its own type and path, text blocks included. Only
                    // type 2 replies change an item.
                    uploadImg(list.get(position + 1).getType(), position + 1, list.get(position + 1).getPath(), false);
                }
                break;
        }
    }

    /**
     * Returns false as soon as one block has a path or non-empty content, so a single picked image
     * counts as content. Returns true for a list with no blocks.
     */
    private boolean isEmptyContent() {
        for (ImgTxtBean bean : list) {
            if (!StringUtils.isEmpty(bean.getPath())
                    || !StringUtils.isEmpty(bean.getContent())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the index of the first image block, or -1. Publishing uses it only to decide whether
     * an upload chain is needed.
     */
    private int getImagePos() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == 2) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the JSON array text by hand. Blocks with empty content are skipped, so an image block
     * is only included once its upload has filled content. Example: text "hi" followed by an
     * uploaded image "a.jpg" gives [{"type":"1","content":"hi"},{"type":"2","content":"a.jpg"}],
     * with type written as a string.
     */
    private String getContent() {
        StringBuffer content = new StringBuffer();
        content.append("[");
        for (ImgTxtBean bean : list) {
            if (!StringUtils.isEmpty(bean.getContent())) {
                content.append("{");
                content.append("\"type\":\"" + bean.getType() + "\",");
                // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and
                // control characters, so typed text cannot break the array.
                content.append("\"content\":" + JSONObject.quote(bean.getContent()));
                content.append("},");
            }
        }
        // Drops the trailing comma after the last entry. With no entries, the result is "[]".
        if (content.toString().endsWith(",")) {
            content.deleteCharAt(content.length() - 1);
        }
        content.append("]");
        return content.toString();
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_add_text, R.id.iv_add_image, R.id.txt_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_add_text:
                // Appends an empty text block. The scroll is posted so that it runs after the new
                // row is laid out; otherwise fullScroll would stop at the old bottom.
                list.add(new ImgTxtBean(1));
                adapter.notifyDataSetChanged();
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.iv_add_image:
                // Multi-select gallery of 1 to 9 images, with camera, cropping and compression.
                // The picks return to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(9)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .previewImage(true)
                        .isCamera(true)
                        .freeStyleCropEnabled(true)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .glideOverride(160, 160)
                        .enableCrop(true)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.txt_right:
                // A title is required even when the blocks have content.
                if (StringUtils.isEmpty(etTitle.getText().toString())) {
                    ToastUtil.show(mContext, "请输入标题");
                    return;
                }
                if (isEmptyContent()) {
                    ToastUtil.show(mContext, "请输入内容");
                    return;
                }
                // With no image blocks nothing needs uploading. Otherwise the upload chain starts
                // at index 0 with the loading dialog, shown only when block 0 is an image.
                if (getImagePos() == -1) {
                    submit(true);
                } else {
                    uploadImg(list.get(0).getType(), 0, list.get(0).getPath(), true);
                }
                break;
        }
    }

    /**
     * Uses request code HTTP_REQ_IMG, so the reply lands in that case of handleData with the same
     * position.
     */
    private void uploadImg(int type, int position, String path, boolean showDialog) {
        // Passes type and position through, so each reply can be matched to its item and the chain
        // can find the next index.
        OkHttpUtils.getInstance().uploadImage(this, mContext, Const.HTTP_REQ_IMG, type, position, path, showDialog);
    }

    /**
     * Mirrors one text field into the item at `position`. The index is fixed at construction and
     * is only refreshed by rebinding.
     */
    class ContentWatcher implements TextWatcher {
        private int position;

        public ContentWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A null Editable is stored as "", so the item never keeps stale text.
            if (editable != null) {
                list.get(position).setContent(editable.toString());
            } else {
                list.get(position).setContent("");
            }
        }
    }

    /**
     * The reply comes back as request code HTTP_REQ_1. showDialog is false when called at the end of an
     * upload chain.
     */
    private void submit(boolean showDialog) {
        Map<String, String> map = new HashMap<String, String>();
        // Form fields of the post request. The content is the JSON array string from getContent.
        map.put("treads_title", etTitle.getText().toString());
        map.put("treads_content", getContent());
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/treads_set", map, showDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result with no data, leaves the list untouched.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (result != null) {
                        ImgTxtBean bean;
                        for (LocalMedia media : result) {
                            bean = new ImgTxtBean();
                            bean.setType(2);
                            // Stores the compressed file's path, because compress(true) was
                            // requested. This path is what uploadImg later sends.
                            bean.setPath(media.getCompressPath());
                            list.add(bean);
                        }
                        // Every picked image is appended at the end in selection order, then the
                        // list rebinds and scrolls to the bottom as for a new text block.
                        adapter.notifyDataSetChanged();
                        rv.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                            }
                        });
                    }
                    break;
            }
        }
    }
}
