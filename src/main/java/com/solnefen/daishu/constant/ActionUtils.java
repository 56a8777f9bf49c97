/*
 * Gathers the server's request paths as string constants, each a relative path under mfxapi/ with
 * no leading slash. Const.BASE_URL ends in a slash, so appending one of these to it gives exactly
 * one separator. Most constant names repeat their final path segment, and the _get or _set ending
 * of the name follows the path. The string value, not the constant name, forms the path, and
 * nothing here checks it, so a typo in a value changes the route without any error at this level.
 */
package com.solnefen.daishu.constant;

public class ActionUtils {

    /**
     * Named in camelCase, unlike its snake_case path segment get_code; register and uploadImage
     * likewise differ from their segments.
     */
    public static final String getCode = "mfxapi/get_code";
    //注册
    public static final String register = "mfxapi/register_set";
    //登陆短信接口
    public static final String login_sms_set = "mfxapi/login_sms_set";
    //登录接口
    public static final String login_set = "mfxapi/login_set";
    /**
     * This and the next path share the xinbao_ prefix; one ends in _get and the other in _set.
     */
    public static final String xinbao_verify_get = "mfxapi/xinbao_verify_get";
    public static final String xinbao_user_sign_set = "mfxapi/xinbao_user_sign_set";
    //资质配置
    public static final String license_config_get = "mfxapi/license_config_get";
    /**
     * Shares the user_ prefix but is a separate segment from user_info, which the next line and
     * user_info_get below use.
     */
    public static final String user_auth_info_get = "mfxapi/user_auth_info_get";
    /**
     * user_info_set and user_info_get, three lines down, share the user_info segment and differ
     * only in their suffix.
     */
    public static final String user_info_set = "mfxapi/user_info_set";
    //我的余额
    public static final String mybalance_get = "mfxapi/mybalance_get";
    public static final String user_info_get = "mfxapi/user_info_get";
    //首页
    public static final String home_get = "mfxapi/home_get";
    //轮播
    public static final String adv_detail_get = "mfxapi/adv_detail_get";
    //商品搜索
    public static final String search_goods_get = "mfxapi/search_goods_get";
    /**
     * A separate path from order_list_get further down; the two segments differ only by the
     * taobao_ prefix.
     */
    public static final String taobao_order_list_get = "mfxapi/taobao_order_list_get";
    public static final String order_receive_set = "mfxapi/order_receive_set";
    //商品详情
    public static final String goods_detail_get = "mfxapi/goods_detail_get";
    //砍价提交
    public static final String goods_discount_set = "mfxapi/goods_discount_set";
    //商品售后申请
    public static final String order_refund_set = "mfxapi/order_refund_set";
    //查询地址
    public static final String address_region_list_get = "mfxapi/address_region_list_get";
    //上传图片接口
    public static final String uploadImage = "mfxapi/multifileupload";
    //腿酷赚钱进度
    public static final String member_order_init_get = "mfxapi/member_order_init_get";
    //腿酷订单提交
    public static final String member_order_set = "mfxapi/member_order_set";
    public static final String jd_url_get = "mfxapi/jd_url_get";
    //消息列表
    public static final String message_list_get = "mfxapi/message_list_get";
    //划卡本金进度初始化
    public static final String order_init_get = "mfxapi/order_init_get";
    //微信流程
    //微信支付获取微信预支付idv2
    public static final String payinfo_get = "mfxapi/payinfo_get";
    public static final String order_set = "mfxapi/order_set";
    public static final String version_update_get = "mfxapi/version_update_get";
    public static final String pay_yqt_get = "mfxapi/pay_yqt_get";
    /**
     * Differs from apply_detail_get further down only in log versus detail.
     */
    public static final String apply_log_get = "mfxapi/apply_log_get";
    /**
     * land_home_get and land_millet_get share the land_ prefix with land_pick_millet_set and
     * land_order_set further down, but each is its own segment.
     */
    public static final String land_home_get = "mfxapi/land_home_get";
    /**
     * card_type_detail_get and card_type_list_get share one segment and differ only in detail
     * versus list.
     */
    public static final String card_type_detail_get = "mfxapi/card_type_detail_get";
    public static final String card_type_list_get = "mfxapi/card_type_list_get";
    public static final String card_order_set = "mfxapi/card_order_set";
    public static final String land_millet_get = "mfxapi/land_millet_get";
    /**
     * The four cart paths are not named alike: add_cart_set leads with its verb while the other
     * three start with cart_, so search by the full value when tracing them.
     */
    public static final String cart_list_get = "mfxapi/cart_list_get";
    public static final String cart_delete_set = "mfxapi/cart_delete_set";
    public static final String cart_asyn_set = "mfxapi/cart_asyn_set";
    public static final String add_cart_set = "mfxapi/add_cart_set";
    public static final String order_cancel_set = "mfxapi/order_canel_set";
    public static final String order_detail_get = "mfxapi/order_detail_get";
    public static final String is_oauth_get = "mfxapi/is_oauth_get";
    public static final String member_goods_get = "mfxapi/member_goods_get";
    /**
     * collect_goods_get and collect_goods_set share the collect_goods segment and differ only in
     * suffix.
     */
    public static final String collect_goods_get = "mfxapi/collect_goods_get";
    public static final String collect_goods_set = "mfxapi/collect_goods_set";
    //订单列表
    public static final String order_list_get = "mfxapi/order_list_get";
    //修改密码
    public static final String change_pwd_set = "mfxapi/change_pwd_set";
    //全局订单页面数量统计
    public static final String all_order_statics_get = "mfxapi/all_order_statics_get";

    //电子模式结算金逻辑初始化页面申请栏目
    public static final String land_pick_millet_set = "mfxapi/land_pick_millet_set";

    //电子模式结算金额提交
    public static final String land_order_set = "mfxapi/land_order_set";

    //服务商我的团队接口
    public static final String myteam_list_get = "mfxapi/myteam_list_get";
    //退出登录
    public static final String login_out_set = "mfxapi/login_out_set";
    public static final String my_team_ymd_lj_get = "mfxapi/myteam_ymd_lj_get";
    //我的卡片
    public static final String mycard_list_get = "mfxapi/mycard_list_get";
    //收支详情
    public static final String reward_list_get = "mfxapi/reward_list_get";
    //地址列表
    public static final String address_list_get = "mfxapi/address_list_get";
    //修改默认地址
    public static final String address_default_set = "mfxapi/address_default_set";
    //新增修改地址
    public static final String address_addupdate_set = "mfxapi/address_addupdate_set";
    //删除地址
    public static final String address_delete_set = "mfxapi/address_delete_set";
    //朋友圈分类列表
    public static final String treads_list_get = "mfxapi/treads_list_get";
    //朋友圈列表
    public static final String treads_detail_get = "mfxapi/treads_detail_get";
    //分类数据获取
    public static final String sub_cate_get = "mfxapi/sub_cate_get";
    //获取精选商品列表
    public static final String cate_goods_get = "mfxapi/cate_goods_get";
    //删除朋友圈
    public static final String treads_delete_set = "mfxapi/treads_delete_set";
    //朋友圈点赞
    public static final String treads_praise_set = "mfxapi/treads_praise_set";
    //发布朋友圈
    public static final String treads_set = "mfxapi/treads_set";
    //提现初始化
    public static final String finance_apply_init_get = "mfxapi/finance_apply_init_get";
    //提款规则
    public static final String apply_detail_get = "mfxapi/apply_detail_get";
    //验证卡号
    public static final String finance_check_bankno_get = "mfxapi/finance_check_bankno_get";
    //提款申请
    public static final String finance_apply_set = "mfxapi/finance_apply_set";
    //页面消息查看
    public static final String message_detail_get = "mfxapi/message_detail_get";
    //修改绑定手机号
    public static final String change_phone_set = "mfxapi/change_phone_set";
    //消息未读状态或未读消息统计
    public static final String message_unread_get = "mfxapi/message_unread_get";
    //消息删除
    public static final String message_delete_get = "mfxapi/message_delete_get";
}
