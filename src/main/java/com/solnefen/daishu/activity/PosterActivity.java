/*
 * Builds a share poster for one product from intent extras and the logged-in user's stored avatar
 * and nickname. When a share button is tapped, it renders the llInfo card to a bitmap and passes
 * it to WxShareUtils. onCreate fills the views, including a QR code that encodes share_url. The
 * two share buttons differ only in the integer, 1 or 2, passed to shareImage. The activity
 * registers with AppManager in onCreate and is removed from it in onDestroy.
 */
package com.solnefen.daishu.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.king.zxing.util.CodeUtils;
import com.solnefen.daishu.R;
import com.solnefen.daishu.base.AppManager;
import com.solnefen.daishu.util.LoginUtil;
import com.solnefen.daishu.util.StringUtils;
import com.solnefen.daishu.util.WxShareUtils;
import com.solnefen.daishu.widgets.TagTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PosterActivity extends Activity implements View.OnClickListener {

    private String goods_id;
    private String goods_name;
    private String cate_flag;
    private String cover_img;
    /**
     * Both prices default to 0 when their extras are missing, and both are displayed through
     * StringUtils.formatDouble.
     */
    private double price;
    private double market_price;
    private String share_url;


    RoundLinearLayout llInfo;
    CircleImageView ivAvatar;
    TextView txtName;
    TagTextView txtGoodsName;
    ImageView ivImage;
    TextView txtPrice;
    TextView txtMarketPrice;
    ImageView ivQrCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent with light icons before the layout is inflated.
        ImmersionBar.with(PosterActivity.this).statusBarDarkFont(false, 0).transparentStatusBar().init();
        AppManager.getAppManager().addActivity(PosterActivity.this);
        setContentView(R.layout.pop_poster);

        llInfo = (RoundLinearLayout) findViewById(R.id.ll_info);
        ivAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtGoodsName = (TagTextView) findViewById(R.id.txt_goods_name);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtMarketPrice = (TextView) findViewById(R.id.txt_market_price);
        ivQrCode = (ImageView) findViewById(R.id.iv_qr_code);


        goods_id = getIntent().getStringExtra("goods_id");
        goods_name = getIntent().getStringExtra("goods_name");
        cate_flag = getIntent().getStringExtra("cate_flag");
        cover_img = getIntent().getStringExtra("cover_img");
        price = getIntent().getDoubleExtra("price", 0);
        market_price = getIntent().getDoubleExtra("market_price", 0);
        share_url = getIntent().getStringExtra("share_url");
        // These three registrations are what route iv_close, txt_wx and txt_pyq to onClick.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.txt_wx).setOnClickListener(this);
        findViewById(R.id.txt_pyq).setOnClickListener(this);
        StringUtils.loadImg(this, LoginUtil.getInfo("avatar"), ivAvatar, R.mipmap.avatar);
        txtName.setText(LoginUtil.getInfo("nick_name"));
        StringUtils.loadImg(this, cover_img, ivImage, R.color.color_f2);
        txtGoodsName.setContentAndTag(goods_name, cate_flag);
        txtPrice.setText(StringUtils.formatDouble(price));
        // Only the market price gets the currency sign prefixed here; the selling price is set
        // without it.
        txtMarketPrice.setText("¥" + StringUtils.formatDouble(market_price));

        // The QR code is 360 pixels square and encodes share_url as given; the third argument is
        // null, so no logo is drawn over it.
        Bitmap mBitmap = CodeUtils.createQRCode(share_url, 360, null);
        ivQrCode.setImageBitmap(mBitmap);
    }


    /**
     * 将指定 view 绘制为图片
     */
    private Bitmap saveCurrentImage(View view) {
        //获取 view 的大小
        int width = view.getWidth();
        // The view must already be laid out, because a zero width or height makes
        // Bitmap.createBitmap throw.
        int height = view.getHeight();
        //生成相同大小的图片
        Bitmap temBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The canvas starts filled with white so that transparent parts of the card come out white
        // in the shared image.
        Canvas canvas = new Canvas(temBitmap);
        canvas.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        view.draw(canvas);
        return temBitmap;
    }


    @Override
    @OnClick({R.id.iv_close, R.id.txt_wx, R.id.txt_pyq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            // txt_wx passes 1 and txt_pyq passes 2. Both capture llInfo fresh at tap time, so the
            // image reflects whatever the card shows at that moment.
            case R.id.txt_wx:
                WxShareUtils.shareImage(this, 1, saveCurrentImage(llInfo));
                break;
            case R.id.txt_pyq:
                WxShareUtils.shareImage(this, 2, saveCurrentImage(llInfo));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in onCreate and removes this activity from
        // AppManager, mirroring the addActivity call.
        ImmersionBar.with(PosterActivity.this).destroy();
        AppManager.getAppManager().finishActivity(PosterActivity.this);
    }
}
