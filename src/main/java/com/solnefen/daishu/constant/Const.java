/*
 * Holds the server addresses and the integer codes the app uses to tell requests, results and
 * payment messages apart.
 */
package com.solnefen.daishu.constant;

public class Const {
    /**
     * Same host as BASE_URL below, but without its :8180 port and daishupub/ path.
     */
    public static final String DOMIN = "http://api.shop.example";//测试域名
    public static final int HTTP_REQ_ERROR = 256;
    /**
     * Request codes run from 4096 to 4101 and result codes from 8192 to 8196, so the two ranges
     * never overlap.
     */
    public static final int REQUESTCODE_0 = 4096;
    public static final int REQUESTCODE_1 = 4097;
    public static final int REQUESTCODE_2 = 4098;
    public static final int REQUESTCODE_IMG = 4099;
    public static final int REQUESTCODE_IMG_1 = 4100;
    public static final int REQUESTCODE_IMG_2 = 4101;
    /***图片独占一位**/
    public static final int HTTP_REQ_IMG = 131333;
    public static final int HTTP_REQ_IMG_1 = 131334;
    public static final int HTTP_REQ_IMG_2 = 131335;
    public static final int HTTP_REQ_MUL_IMG = 131336;
    public static final int RESULTCODE_0 = 8192;
    public static final int RESULTCODE_1 = 8193;
    public static final int RESULTCODE_2 = 8194;
    public static final int RESULTCODE_3 = 8195;
    public static final int RESULTCODE_4 = 8196;

    /**
     * 支付宝
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    /**
     * 微信
     */
    public static final int RESULTCODE_PAY = 335876;
    /**
     * Same string as AppConfig.WEIXIN_ID but a separate constant; changing one leaves the other as
     * it was.
     */
    public static final String WEIXIN_ID = "YOUR_WEIXIN_APP_ID";


    /**
     * HTTP_REQ_1 to HTTP_REQ_6 are 257 to 262, just above HTTP_REQ_ERROR at 256.
     */
    public static final int HTTP_REQ_1 = 0x101;
    public static final int HTTP_REQ_2 = 0x102;
    public static final int HTTP_REQ_3 = 0x103;
    public static final int HTTP_REQ_4 = 0x104;
    public static final int HTTP_REQ_5 = 0x105;
    public static final int HTTP_REQ_6 = 0x106;
    public static final int HTTP_STATUS_ERROR = 0x9;

    //外网域名
    public static final String BASE_URL = "http://api.shop.example:8180/daishupub/";


}
