package com.garvemex.quick;

public final class R {
    public static final class drawable {
        public static final int btn_com = 2130771968;
        public static final int btn_com_sel = 2130771969;
        public static final int button_com = 2130771970;
        public static final int dialogbg = 2130771971;
        public static final int icon = 2130771972;
        public static final int logo = 2130771973;
        public static final int qk_game_load01 = 2130771974;
        public static final int qk_game_load02 = 2130771975;
        public static final int qk_game_load03 = 2130771976;
        public static final int qk_game_load04 = 2130771977;
        public static final int qk_game_load05 = 2130771978;
        public static final int qk_game_load06 = 2130771979;
        public static final int qk_game_load07 = 2130771980;
        public static final int qk_game_load08 = 2130771981;
        public static final int qk_game_loadbg = 2130771982;
        public static final int qk_game_loading = 2130771983;
        public static final int splash = 2130771984;
        public static final int xml_seat_shape = 2130771985;
    }

    public static final class id {
        public static final int mydialog_btn1 = 2130837504;
        public static final int mydialog_btn2 = 2130837505;
        public static final int mydialog_message = 2130837506;
        public static final int mydialog_title = 2130837507;
        public static final int qk_img_loading = 2130837508;
        public static final int splash = 2130837509;
    }

    public static final class layout {
        public static final int logo_splash = 2130903040;
        public static final int mydialog = 2130903041;
        public static final int qk_game_view_loading = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2130968576;
        public static final int app_sku = 2130968577;
        public static final int is_init = 2130968578;
        public static final int platform_id = 2130968579;
        public static final int platform_name = 2130968580;
        public static final int platform_tag = 2130968581;
        public static final int userlogin_url = 2130968582;
    }

    public static final class style {
        public static final int qk_game_style_loading = 2131034112;
    }
}
