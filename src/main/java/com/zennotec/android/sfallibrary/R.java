package com.zennotec.android.sfallibrary;

public final class R {
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837509;
        public static final int ssdk_auth_title_back = 2130837550;
        public static final int ssdk_back_arr = 2130837551;
        public static final int ssdk_logo = 2130837552;
        public static final int ssdk_oks_classic_alipay = 2130837553;
        public static final int ssdk_oks_classic_alipaymoments = 2130837554;
        public static final int ssdk_oks_classic_bluetooth = 2130837555;
        public static final int ssdk_oks_classic_check_checked = 2130837556;
        public static final int ssdk_oks_classic_check_default = 2130837557;
        public static final int ssdk_oks_classic_douban = 2130837558;
        public static final int ssdk_oks_classic_dropbox = 2130837559;
        public static final int ssdk_oks_classic_email = 2130837560;
        public static final int ssdk_oks_classic_evernote = 2130837561;
        public static final int ssdk_oks_classic_facebook = 2130837562;
        public static final int ssdk_oks_classic_facebookmessenger = 2130837563;
        public static final int ssdk_oks_classic_flickr = 2130837564;
        public static final int ssdk_oks_classic_foursquare = 2130837565;
        public static final int ssdk_oks_classic_googleplus = 2130837566;
        public static final int ssdk_oks_classic_instagram = 2130837567;
        public static final int ssdk_oks_classic_instapaper = 2130837568;
        public static final int ssdk_oks_classic_kaixin = 2130837569;
        public static final int ssdk_oks_classic_kakaostory = 2130837570;
        public static final int ssdk_oks_classic_kakaotalk = 2130837571;
        public static final int ssdk_oks_classic_laiwang = 2130837572;
        public static final int ssdk_oks_classic_laiwangmoments = 2130837573;
        public static final int ssdk_oks_classic_line = 2130837574;
        public static final int ssdk_oks_classic_linkedin = 2130837575;
        public static final int ssdk_oks_classic_mingdao = 2130837576;
        public static final int ssdk_oks_classic_pinterest = 2130837577;
        public static final int ssdk_oks_classic_platform_cell_back = 2130837578;
        public static final int ssdk_oks_classic_platfrom_cell_back_nor = 2130837628;
        public static final int ssdk_oks_classic_platfrom_cell_back_sel = 2130837629;
        public static final int ssdk_oks_classic_pocket = 2130837579;
        public static final int ssdk_oks_classic_progressbar = 2130837580;
        public static final int ssdk_oks_classic_qq = 2130837581;
        public static final int ssdk_oks_classic_qzone = 2130837582;
        public static final int ssdk_oks_classic_renren = 2130837583;
        public static final int ssdk_oks_classic_shortmessage = 2130837584;
        public static final int ssdk_oks_classic_sinaweibo = 2130837585;
        public static final int ssdk_oks_classic_tencentweibo = 2130837586;
        public static final int ssdk_oks_classic_tumblr = 2130837587;
        public static final int ssdk_oks_classic_twitter = 2130837588;
        public static final int ssdk_oks_classic_vkontakte = 2130837589;
        public static final int ssdk_oks_classic_wechat = 2130837590;
        public static final int ssdk_oks_classic_wechatfavorite = 2130837591;
        public static final int ssdk_oks_classic_wechatmoments = 2130837592;
        public static final int ssdk_oks_classic_whatsapp = 2130837593;
        public static final int ssdk_oks_classic_yixin = 2130837594;
        public static final int ssdk_oks_classic_yixinmoments = 2130837595;
        public static final int ssdk_oks_classic_youdao = 2130837596;
        public static final int ssdk_oks_ptr_ptr = 2130837597;
        public static final int ssdk_title_div = 2130837598;
    }

    public static final class layout {
        public static final int activity_main = 2130903041;
    }

    public static final class menu {
        public static final int main = 2131492864;
    }

    public static final class id {
        public static final int action_settings = 2131427427;
    }

    public static final class string {
        public static final int action_settings = 2131165271;
        public static final int app_name = 2131165270;
        public static final int hello_world = 2131165272;
        public static final int ssdk_alipay = 2131165259;
        public static final int ssdk_alipay_client_inavailable = 2131165211;
        public static final int ssdk_alipaymoments = 2131165260;
        public static final int ssdk_bluetooth = 2131165247;
        public static final int ssdk_douban = 2131165228;
        public static final int ssdk_dropbox = 2131165238;
        public static final int ssdk_email = 2131165223;
        public static final int ssdk_evernote = 2131165230;
        public static final int ssdk_facebook = 2131165219;
        public static final int ssdk_facebookmessenger = 2131165256;
        public static final int ssdk_facebookmessenger_client_inavailable = 2131165212;
        public static final int ssdk_flickr = 2131165236;
        public static final int ssdk_foursquare = 2131165233;
        public static final int ssdk_google_plus_client_inavailable = 2131165201;
        public static final int ssdk_googleplus = 2131165232;
        public static final int ssdk_instagram = 2131165240;
        public static final int ssdk_instagram_client_inavailable = 2131165204;
        public static final int ssdk_instapager_email_or_password_incorrect = 2131165255;
        public static final int ssdk_instapager_login_html = 2131165184;
        public static final int ssdk_instapaper = 2131165250;
        public static final int ssdk_instapaper_email = 2131165251;
        public static final int ssdk_instapaper_login = 2131165253;
        public static final int ssdk_instapaper_logining = 2131165254;
        public static final int ssdk_instapaper_pwd = 2131165252;
        public static final int ssdk_kaixin = 2131165222;
        public static final int ssdk_kakaostory = 2131165245;
        public static final int ssdk_kakaostory_client_inavailable = 2131165208;
        public static final int ssdk_kakaotalk = 2131165244;
        public static final int ssdk_kakaotalk_client_inavailable = 2131165207;
        public static final int ssdk_laiwang = 2131165257;
        public static final int ssdk_laiwang_client_inavailable = 2131165210;
        public static final int ssdk_laiwangmoments = 2131165258;
        public static final int ssdk_line = 2131165246;
        public static final int ssdk_line_client_inavailable = 2131165206;
        public static final int ssdk_linkedin = 2131165231;
        public static final int ssdk_mingdao = 2131165243;
        public static final int ssdk_mingdao_share_content = 2131165265;
        public static final int ssdk_neteasemicroblog = 2131165227;
        public static final int ssdk_oks_cancel = 2131165190;
        public static final int ssdk_oks_confirm = 2131165192;
        public static final int ssdk_oks_contacts = 2131165193;
        public static final int ssdk_oks_multi_share = 2131165191;
        public static final int ssdk_oks_pull_to_refresh = 2131165194;
        public static final int ssdk_oks_refreshing = 2131165196;
        public static final int ssdk_oks_release_to_refresh = 2131165195;
        public static final int ssdk_oks_share = 2131165185;
        public static final int ssdk_oks_share_canceled = 2131165189;
        public static final int ssdk_oks_share_completed = 2131165188;
        public static final int ssdk_oks_share_failed = 2131165187;
        public static final int ssdk_oks_sharing = 2131165186;
        public static final int ssdk_pinterest = 2131165235;
        public static final int ssdk_pinterest_client_inavailable = 2131165203;
        public static final int ssdk_plurk = 2131165261;
        public static final int ssdk_pocket = 2131165249;
        public static final int ssdk_qq = 2131165234;
        public static final int ssdk_qq_client_inavailable = 2131165202;
        public static final int ssdk_qzone = 2131165215;
        public static final int ssdk_renren = 2131165221;
        public static final int ssdk_share_to_facebook = 2131165264;
        public static final int ssdk_share_to_googleplus = 2131165267;
        public static final int ssdk_share_to_mingdao = 2131165266;
        public static final int ssdk_share_to_qq = 2131165263;
        public static final int ssdk_share_to_qzone = 2131165262;
        public static final int ssdk_share_to_qzone_default = 2131165268;
        public static final int ssdk_shortmessage = 2131165224;
        public static final int ssdk_sinaweibo = 2131165213;
        public static final int ssdk_sohumicroblog = 2131165225;
        public static final int ssdk_sohusuishenkan = 2131165226;
        public static final int ssdk_tencentweibo = 2131165214;
        public static final int ssdk_tumblr = 2131165237;
        public static final int ssdk_twitter = 2131165220;
        public static final int ssdk_use_login_button = 2131165269;
        public static final int ssdk_vkontakte = 2131165239;
        public static final int ssdk_website = 2131165198;
        public static final int ssdk_wechat = 2131165216;
        public static final int ssdk_wechat_client_inavailable = 2131165200;
        public static final int ssdk_wechatfavorite = 2131165218;
        public static final int ssdk_wechatmoments = 2131165217;
        public static final int ssdk_weibo_oauth_regiseter = 2131165197;
        public static final int ssdk_weibo_upload_content = 2131165199;
        public static final int ssdk_whatsapp = 2131165248;
        public static final int ssdk_whatsapp_client_inavailable = 2131165209;
        public static final int ssdk_yixin = 2131165241;
        public static final int ssdk_yixin_client_inavailable = 2131165205;
        public static final int ssdk_yixinmoments = 2131165242;
        public static final int ssdk_youdao = 2131165229;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
    }
}
