/*
 * Runs verification as a chain of three requests, all driven by handleData. Confirm validates the
 * form and uploads the front picture; that answer starts the back upload; the back answer starts
 * the verify call, which sends both uploaded image URLs. Each answer is told apart only by its
 * request code, and the requests never run in parallel. The local compressed paths chosen in
 * onActivityResult feed the uploads and are later handed to the result screen.
 */
package com.solnefen.daishu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Identity verification: both ID card images are uploaded, then name, number and images go to
 * xinbao_verify_get; the answer opens CertResultActivity. After a failure this form stays open
 * for another try.
 */
public class CertActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    /**
     * The picture being picked: true for the front of the card.
     */
    private boolean pickFront;
    /**
     * frontPath and backPath are the compressed local files from the picker; frontImg and backImg
     * are the relative URLs that the uploads answer with.
     */
    private String frontPath, backPath, frontImg, backImg;
    /**
     * Set while xinbao_verify_get is under way, so its refusal (9) opens the failure result.
     */
    private boolean verifying;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cert);
    }

    @Override
    public void initView() {
        txtTitle.setText("实名认证");
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleData(int requestCode, int position, String result, String msg) {
        super.handleData(requestCode, position, result, msg);
        switch (requestCode) {
            case Const.HTTP_REQ_ERROR:
                // Clearing the flag here keeps a later upload failure from being shown as a
                // verification failure.
                verifying = false;
                ToastUtil.show(mContext, msg);
                break;
            case Const.HTTP_STATUS_ERROR:
                // Status errors from the two uploads fall through to the toast. Only one that
                // comes during verification becomes a failure screen, with the server message as
                // its reason.
                if (verifying) {
                    verifying = false;
                    it = new Intent(mContext, CertResultActivity.class);
                    it.putExtra("is_success", false);
                    it.putExtra("reason", msg);
                    startActivity(it);
                } else {
                    ToastUtil.show(mContext, msg);
                }
                break;
            case Const.HTTP_REQ_2:
                // The front answer's URL is kept, and the back upload starts only now, so the two
                // uploads run strictly one after the other.
                frontImg = uploaded(result);
                OkHttpUtils.getInstance().uploadImage(this, mContext, Const.HTTP_REQ_3, backPath, true);
                break;
            case Const.HTTP_REQ_3:
                backImg = uploaded(result);
                verifying = true;
                Map<String, String> map = new HashMap<>();
                // Name and number are read from the fields again at this moment, so edits made
                // during the uploads are what gets verified.
                map.put("realname", etName.getText().toString());
                map.put("idcard", etIdcard.getText().toString());
                map.put("idcard_front_img", frontImg);
                map.put("idcard_back_img", backImg);
                OkHttpUtils.getInstance().post(this, mContext, Const.HTTP_REQ_4, "mfxapi/xinbao_verify_get", map, true);
                break;
            case Const.HTTP_REQ_4:
                verifying = false;
                it = new Intent(mContext, CertResultActivity.class);
                it.putExtra("is_success", true);
                // the pictures just uploaded, shown from this device (the uploads' URLs are relative)
                it.putExtra("idcard_front_img", frontPath);
                it.putExtra("idcard_back_img", backPath);
                it.putExtra("idcard", etIdcard.getText().toString());
                it.putExtra("realname", etName.getText().toString());
                startActivity(it);
                // The form closes only on success.
                finish();
                break;
        }
    }

    /**
     * The upload answers a list of files; the first one's relative_url is the image.
     */
    private String uploaded(String result) {
        try {
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                return array.optJSONObject(0).optString("relative_url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    @OnClick({R.id.iv_left, R.id.iv_front, R.id.iv_back, R.id.txt_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_front:
            case R.id.iv_back:
                // Remembers which side was tapped, because onActivityResult only receives the
                // picked file.
                pickFront = v.getId() == R.id.iv_front;
                // Picks a single image from the gallery or camera and compresses it, which is why
                // onActivityResult reads getCompressPath.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .selectionMode(PictureConfig.SINGLE)
                        .isCamera(true)
                        .compress(true)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.txt_confirm:
                // The checks run in on-screen order and stop at the first gap, so only one toast
                // shows. Nothing is uploaded until all four pass.
                if (StringUtils.isEmpty(frontPath)) {
                    ToastUtil.show(mContext, "请上传身份证人像面");
                    return;
                }
                if (StringUtils.isEmpty(backPath)) {
                    ToastUtil.show(mContext, "请上传身份证国徽面");
                    return;
                }
                if (StringUtils.isEmpty(etName.getText().toString())) {
                    ToastUtil.show(mContext, "请输入真实姓名");
                    return;
                }
                if (StringUtils.isEmpty(etIdcard.getText().toString())) {
                    ToastUtil.show(mContext, "请输入身份证号");
                    return;
                }
                // Only the front upload starts here; the rest of the chain continues in
                // handleData.
                OkHttpUtils.getInstance().uploadImage(this, mContext, Const.HTTP_REQ_2, frontPath, true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or null data leaves both paths as they were.
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // A new pick replaces the earlier path for that side and shows it in that side's
                // image view.
                if (pickFront) {
                    frontPath = result.get(0).getCompressPath();
                    StringUtils.loadImg(mContext, frontPath, ivFront);
                } else {
                    backPath = result.get(0).getCompressPath();
                    StringUtils.loadImg(mContext, backPath, ivBack);
                }
            }
        }
    }
}
