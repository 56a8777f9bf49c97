/*
 * Loads the user's avatar and nickname on start and writes them back either when the title action
 * is tapped or right after a new avatar is uploaded. A picked image goes through crop and
 * compression, onActivityResult uploads the compressed file, and handleData stores the returned
 * server path and calls save, so the nickname currently in the field is saved alongside it. All
 * three replies share handleData, told apart by request code.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.BaseActivity;
import com.solnefen.daishu.constant.Const;
import com.solnefen.daishu.util.GlideEngine;
import com.solnefen.daishu.util.OkHttpUtils;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Personal info: avatar and nickname. A picked avatar is uploaded and saved at once.
 */
public class InfoActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.et_nick_name)
    EditText etNickName;
    /**
     * Server-side path sent on save: from the profile load, later replaced by the upload's
     * relative_url.
     */
    private String avatar;
    /**
     * Local compressed file of the last picked image; shown in the avatar view, never sent in
     * save.
     */
    private String path;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_info);
    }

    @Override
    public void initView() {
        txtTitle.setText("个人信息");
    }

    @Override
    public void initData() {
        // The reply arrives as HTTP_REQ_1 and fills both fields.
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_1, "mfxapi/user_info_get", null, false);
    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        // One try around the switch: malformed JSON in any reply is only logged, leaving the
        // screen as it was.
        try {
            switch (requestCode) {
                case Const.HTTP_STATUS_ERROR:
                case Const.HTTP_REQ_ERROR:
                    ToastUtil.show(mContext, msg);
                    break;
                case Const.HTTP_REQ_1:
                    JSONObject object = new JSONObject(result);
                    avatar = object.optString("avatar");
                    // R.mipmap.avatar is the fallback image handed to loadImg.
                    StringUtils.loadImg(mContext, avatar, ivAvatar, R.mipmap.avatar);
                    etNickName.setText(object.optString("nick_name"));
                    break;
                case Const.HTTP_REQ_2:
                    // The upload answers a list of files; the first is the avatar.
                    JSONArray array = new JSONArray(result);
                    // An empty list skips both the display and the save.
                    if (array.length() > 0) {
                        avatar = array.optJSONObject(0).optString("relative_url");
                        // The view shows the local file, path, while the server copy's path goes
                        // into avatar for saving.
                        StringUtils.loadImg(mContext, path, ivAvatar, R.mipmap.avatar);
                        save();
                    }
                    break;
                case Const.HTTP_REQ_3:
                    // The server's message is shown as the save's result.
                    ToastUtil.show(mContext, msg);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        Map<String, String> map = new HashMap<>();
        map.put("avatar", avatar);
        // Sends the nickname as typed, whichever path led here.
        map.put("nick_name", etNickName.getText().toString());
        OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_3, "mfxapi/user_info_set", map, true);
    }

    @Override
    @OnClick({R.id.iv_left, R.id.txt_right, R.id.iv_avatar})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.txt_right:
                // Only the title action checks the nickname; an empty one is refused with a prompt
                // and nothing is sent.
                if (StringUtils.isEmpty(etNickName.getText().toString())) {
                    ToastUtil.show(mContext, "请输入昵称");
                    return;
                }
                save();
                break;
            case R.id.iv_avatar:
                // Single image, camera allowed, cropped to 1:1 and compressed; the result comes
                // back to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .enableCrop(true)
                        .withAspectRatio(1, 1)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks, other request codes and a null intent.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // The compressed file is the one uploaded and displayed, because compress(true)
                // was requested.
                path = result.get(0).getCompressPath();
                OkHttpUtils.getInstance().uploadImage(this, mContext, Const.HTTP_REQ_2, path, true);
            }
        }
    }
}
