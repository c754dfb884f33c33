package jp.co.ixvano.dvideo360;

public final class R {

    public static final class attr {
        public static final int font = 2130771968;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int accept = 2130837504;
        public static final int accept_off = 2130837505;
        public static final int answer_bg = 2130837506;
        public static final int answer_bg01 = 2130837507;
        public static final int answer_bg02 = 2130837508;
        public static final int answer_bg03 = 2130837509;
        public static final int answer_btn01 = 2130837510;
        public static final int answer_btn01_dark = 2130837511;
        public static final int answer_btn02 = 2130837512;
        public static final int answer_btn02_dark = 2130837513;
        public static final int answer_btn03 = 2130837514;
        public static final int answer_btn03_dark = 2130837515;
        public static final int answer_btn_giveup = 2130837516;
        public static final int answer_btn_ok = 2130837517;
        public static final int answer_btn_repeat = 2130837518;
        public static final int answer_text = 2130837519;
        public static final int answer_text_01_1 = 2130837520;
        public static final int answer_text_01_2 = 2130837521;
        public static final int answer_text_02_1 = 2130837522;
        public static final int answer_text_02_2 = 2130837523;
        public static final int answer_text_03_1 = 2130837524;
        public static final int answer_text_03_2 = 2130837525;
        public static final int answer_text_04_1 = 2130837526;
        public static final int answer_text_04_2 = 2130837527;
        public static final int answer_text_04_3 = 2130837528;
        public static final int answer_text_05_1 = 2130837529;
        public static final int answer_text_05_2 = 2130837530;
        public static final int answer_text_06_1 = 2130837531;
        public static final int answer_text_06_2 = 2130837532;
        public static final int answer_text_06_3 = 2130837533;
        public static final int app_top_ = 2130837534;
        public static final int bar_btn = 2130837535;
        public static final int bar_g = 2130837536;
        public static final int bar_w = 2130837537;
        public static final int bg01 = 2130837538;
        public static final int bg02_bottom = 2130837539;
        public static final int bg02_top = 2130837540;
        public static final int bg_dialog = 2130837541;
        public static final int bg_title = 2130837542;
        public static final int bt_dialog_close = 2130837543;
        public static final int bt_dialog_midium = 2130837544;
        public static final int bt_dialog_negative = 2130837545;
        public static final int bt_dialog_positive = 2130837546;
        public static final int close = 2130837547;
        public static final int close_dark = 2130837548;
        public static final int hint_text_01 = 2130837549;
        public static final int hint_text_02 = 2130837550;
        public static final int hint_text_03 = 2130837551;
        public static final int hint_text_04_1 = 2130837552;
        public static final int hint_text_04_2 = 2130837553;
        public static final int hint_text_05 = 2130837554;
        public static final int hint_text_06 = 2130837555;
        public static final int home_btn = 2130837556;
        public static final int home_btn_dark = 2130837557;
        public static final int ic_launcher = 2130837558;
        public static final int icon = 2130837559;
        public static final int input_bg = 2130837560;
        public static final int pause_btn = 2130837561;
        public static final int pause_btn_dark = 2130837562;
        public static final int play_bg = 2130837563;
        public static final int play_btn = 2130837564;
        public static final int play_btn_dark = 2130837565;
        public static final int popup_bg = 2130837566;
        public static final int popup_btn = 2130837567;
        public static final int popup_btn_dark = 2130837568;
        public static final int qualify_bg = 2130837569;
        public static final int qualify_btn01 = 2130837570;
        public static final int qualify_btn01_dark = 2130837571;
        public static final int qualify_btn02 = 2130837572;
        public static final int qualify_btn02_dark = 2130837573;
        public static final int qualify_btn03 = 2130837574;
        public static final int qualify_btn03_dark = 2130837575;
        public static final int question_text_01 = 2130837576;
        public static final int question_text_02 = 2130837577;
        public static final int question_text_03 = 2130837578;
        public static final int question_text_04 = 2130837579;
        public static final int question_text_05 = 2130837580;
        public static final int question_text_06 = 2130837581;
        public static final int reject = 2130837582;
        public static final int scroll_btn = 2130837583;
        public static final int scroll_btn_dark = 2130837584;
        public static final int scroll_btn_hint = 2130837585;
        public static final int scroll_btn_hint_dark = 2130837586;
        public static final int seekbar2 = 2130837587;
        public static final int select_bg = 2130837588;
        public static final int select_btn01 = 2130837589;
        public static final int select_btn01_dark = 2130837590;
        public static final int select_btn02 = 2130837591;
        public static final int select_btn02_dark = 2130837592;
        public static final int select_btn03 = 2130837593;
        public static final int select_btn03_dark = 2130837594;
        public static final int select_btn04 = 2130837595;
        public static final int select_btn04_dark = 2130837596;
        public static final int select_btn05 = 2130837597;
        public static final int select_btn05_dark = 2130837598;
        public static final int select_btn_hint = 2130837599;
        public static final int select_btn_hint_dark = 2130837600;
        public static final int selector_btn_accept = 2130837601;
        public static final int selector_btn_answer = 2130837602;
        public static final int selector_btn_backtothetop = 2130837603;
        public static final int selector_btn_close = 2130837604;
        public static final int selector_btn_close2 = 2130837605;
        public static final int selector_btn_giveup = 2130837606;
        public static final int selector_btn_hint = 2130837607;
        public static final int selector_btn_home = 2130837608;
        public static final int selector_btn_ok = 2130837609;
        public static final int selector_btn_onemore_answer = 2130837610;
        public static final int selector_btn_pause = 2130837611;
        public static final int selector_btn_play = 2130837612;
        public static final int selector_btn_quality_hutu = 2130837613;
        public static final int selector_btn_quality_kirei = 2130837614;
        public static final int selector_btn_quality_sugokukirei = 2130837615;
        public static final int selector_btn_repeat = 2130837616;
        public static final int selector_btn_repeat_result = 2130837617;
        public static final int selector_btn_scroll = 2130837618;
        public static final int selector_btn_top = 2130837619;
        public static final int selector_btn_top2 = 2130837620;
        public static final int selector_btn_tvlist = 2130837621;
        public static final int test_bar_btn = 2130837622;
        public static final int top_bg = 2130837623;
        public static final int top_btn = 2130837624;
        public static final int top_btn01 = 2130837625;
        public static final int top_btn01_dark = 2130837626;
        public static final int top_btn02 = 2130837627;
        public static final int top_btn02_dark = 2130837628;
        public static final int top_btn_dark = 2130837629;
        public static final int top_text_beetv = 2130837630;
        public static final int top_text_dtv = 2130837631;
        public static final int top_text_dvideo = 2130837632;
        public static final int top_text_policy = 2130837633;
        public static final int whiteline = 2130837634;
    }

    public static final class id {
        public static final int AbsoluteLayout1 = 2131230774;
        public static final int action_settings = 2131230780;
        public static final int black_curtain = 2131230775;
        public static final int btnCancel = 2131230771;
        public static final int btnOk = 2131230772;
        public static final int check_detail_tv = 2131230768;
        public static final int ckAccept = 2131230770;
        public static final int editText_answer_AnswerText = 2131230724;
        public static final int framecontainer = 2131230773;
        public static final int goriyo_close_btn = 2131230749;
        public static final int goriyo_tv = 2131230769;
        public static final int imageView_answer_Back = 2131230720;
        public static final int imageView_answer_GiveUpButton = 2131230721;
        public static final int imageView_answer_OKButton = 2131230723;
        public static final int imageView_answer_Repeat = 2131230722;
        public static final int imageView_flatVideo_home = 2131230726;
        public static final int imageView_flatVideo_play = 2131230727;
        public static final int imageView_popclose = 2131230747;
        public static final int imageView_result_answer = 2131230753;
        public static final int imageView_result_backtothetop = 2131230757;
        public static final int imageView_result_bg = 2131230752;
        public static final int imageView_result_repeat = 2131230754;
        public static final int imageView_result_watchAnswer = 2131230756;
        public static final int imageView_result_watchHint = 2131230755;
        public static final int imageView_top_Back = 2131230762;
        public static final int imageView_top_Watch = 2131230765;
        public static final int imageView_top_Watch2 = 2131230764;
        public static final int imageView_top_Watch3 = 2131230763;
        public static final int iv_btn_close = 2131230732;
        public static final int iv_btn_close_2_1 = 2131230737;
        public static final int iv_btn_close_3 = 2131230744;
        public static final int iv_btn_scroll1 = 2131230740;
        public static final int iv_btn_scroll2 = 2131230742;
        public static final int iv_btn_scroll_2_1 = 2131230735;
        public static final int iv_quality_hutu = 2131230758;
        public static final int iv_quality_kirei = 2131230759;
        public static final int iv_quality_sugokukirei = 2131230760;
        public static final int iv_txt_1_1 = 2131230731;
        public static final int iv_txt_2_1 = 2131230734;
        public static final int iv_txt_2_2 = 2131230736;
        public static final int iv_txt_3_1 = 2131230739;
        public static final int iv_txt_3_2 = 2131230741;
        public static final int iv_txt_3_3 = 2131230743;
        public static final int ll_answer_answer = 2131230746;
        public static final int ll_check_hint_parent = 2131230751;
        public static final int playbutton = 2131230777;
        public static final int scrollView1 = 2131230766;
        public static final int scrubber = 2131230778;
        public static final int seekBar1 = 2131230761;
        public static final int seekBar_flatVideo = 2131230728;
        public static final int stopbutton = 2131230776;
        public static final int sv_2 = 2131230733;
        public static final int sv_3 = 2131230738;
        public static final int sv_answer_answer = 2131230745;
        public static final int sv_check_hint = 2131230750;
        public static final int sv_hint = 2131230730;
        public static final int textView1 = 2131230748;
        public static final int textView_flatVideo_timer = 2131230729;
        public static final int timerText = 2131230779;
        public static final int up_ll = 2131230767;
        public static final int videoView1 = 2131230725;
    }

    public static final class layout {
        public static final int answer = 2130903040;
        public static final int answer_video = 2130903041;
        public static final int check_ans_hint_1 = 2130903042;
        public static final int check_ans_hint_2 = 2130903043;
        public static final int check_ans_hint_3 = 2130903044;
        public static final int check_answer = 2130903045;
        public static final int check_hint = 2130903046;
        public static final int custom_dialog = 2130903047;
        public static final int goriyoniatatte = 2130903048;
        public static final int hint = 2130903049;
        public static final int result = 2130903050;
        public static final int select_quality = 2130903051;
        public static final int tekitou = 2130903052;
        public static final int top = 2130903053;
        public static final int userpolicy = 2130903054;
        public static final int video = 2130903055;
    }

    public static final class menu {
        public static final int activity__top = 2131165184;
    }

    public static final class string {
        public static final int action_settings = 2131034114;
        public static final int app_name = 2131034112;
        public static final int doui_no_ue_riyo_kaisi = 2131034115;
        public static final int hello_world = 2131034113;
        public static final int privacypolicy = 2131034119;
        public static final int riyoukyodakunidoui = 2131034117;
        public static final int softwear_riyou_kyodaku_kiyaku = 2131034116;
        public static final int userpolicy = 2131034118;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131099648;
        public static final int AppTheme = 2131099649;
        public static final int CustomSeekBar = 2131099650;
    }

    public static final class styleable {
        public static final int[] CustomTextView = {jp.co.ixvano.dvideo360.R.attr.font};
        public static final int CustomTextView_font = 0;
    }
}
