package com.an.magnifyingglass.flashlight.zoom.magnifier;

public final class R {
    private R() {}

    public static final class anim {
        public static int blink = 2130968590;

        private anim() {}
    }

    /** Custom attributes, alphabetized within the group. */
    public static final class attr {
        public static int cropAspectRatioX = 2130772353;
        public static int cropAspectRatioY = 2130772354;
        public static int cropAutoZoomEnabled = 2130772355;
        public static int cropBackgroundColor = 2130772356;
        public static int cropBorderCornerColor = 2130772357;
        public static int cropBorderCornerLength = 2130772358;
        public static int cropBorderCornerOffset = 2130772359;
        public static int cropBorderCornerThickness = 2130772360;
        public static int cropBorderLineColor = 2130772361;
        public static int cropBorderLineThickness = 2130772362;
        public static int cropFixAspectRatio = 2130772366;
        public static int cropFlipHorizontally = 2130772367;
        public static int cropFlipVertically = 2130772368;
        public static int cropGuidelines = 2130772369;
        public static int cropGuidelinesColor = 2130772370;
        public static int cropGuidelinesThickness = 2130772371;
        public static int cropInitialCropWindowPaddingRatio = 2130772372;
        public static int cropMaxCropResultHeightPX = 2130772373;
        public static int cropMaxCropResultWidthPX = 2130772374;
        public static int cropMaxZoom = 2130772375;
        public static int cropMinCropResultHeightPX = 2130772376;
        public static int cropMinCropResultWidthPX = 2130772377;
        public static int cropMinCropWindowHeight = 2130772378;
        public static int cropMinCropWindowWidth = 2130772379;
        public static int cropMultiTouchEnabled = 2130772380;
        public static int cropSaveBitmapToInstanceState = 2130772381;
        public static int cropScaleType = 2130772382;
        public static int cropShape = 2130772383;
        public static int cropShowCropOverlay = 2130772384;
        public static int cropShowProgressBar = 2130772386;
        public static int cropSnapRadius = 2130772387;
        public static int cropTouchRadius = 2130772388;

        private attr() {}
    }

    public static final class color {
        public static int bg = 2131099711;
        public static int black = 2131099712;
        public static int black_80 = 2131099713;
        public static int bottom_nav_color = 2131099715;
        public static int colorPrimary = 2131099737;
        public static int color_131317 = 2131099740;
        public static int color_171717 = 2131099741;
        public static int color_262626 = 2131099742;
        public static int color_8b8b8b = 2131099743;
        public static int color_8c8c92 = 2131099744;
        public static int color_a3a3a3 = 2131099745;
        public static int color_f5f5f5 = 2131099746;
        public static int color_text_continue_state = 2131099747;
        public static int gray_0 = 2131099844;
        public static int gray_5 = 2131099846;
        public static int gray_6 = 2131099847;
        public static int gray_7 = 2131099849;
        public static int gray_8 = 2131099850;
        public static int gray_9 = 2131099851;
        public static int primary = 2131100438;
        public static int primary_dark = 2131100439;
        public static int primary_text = 2131100444;
        public static int purple_200 = 2131100449;
        public static int purple_500 = 2131100450;
        public static int purple_700 = 2131100451;
        public static int red = 2131100453;
        public static int teal_200 = 2131100467;
        public static int teal_700 = 2131100468;
        public static int themeColor = 2131100471;
        public static int transparent = 2131100476;
        public static int white = 2131100494;
        public static int yellow = 2131100496;

        private color() {}
    }

    public static final class dimen {
        public static int _100sdp = 2131165184;
        public static int _104sdp = 2131165189;
        public static int _10sdp = 2131165195;
        public static int _10ssp = 2131165196;
        public static int _11sdp = 2131165207;
        public static int _11ssp = 2131165208;
        public static int _120sdp = 2131165209;
        public static int _12sdp = 2131165219;
        public static int _12ssp = 2131165220;
        public static int _130sdp = 2131165221;
        public static int _13sdp = 2131165231;
        public static int _14sdp = 2131165243;
        public static int _14ssp = 2131165244;
        public static int _150sdp = 2131165245;
        public static int _15sdp = 2131165255;
        public static int _16sdp = 2131165267;
        public static int _16ssp = 2131165268;
        public static int _18ssp = 2131165292;
        public static int _1sdp = 2131165305;
        public static int _200sdp = 2131165307;
        public static int _20sdp = 2131165317;
        public static int _24sdp = 2131165365;
        public static int _25sdp = 2131165377;
        public static int _2sdp = 2131165427;
        public static int _30sdp = 2131165439;
        public static int _35sdp = 2131165499;
        public static int _36sdp = 2131165511;
        public static int _37sdp = 2131165523;
        public static int _3sdp = 2131165549;
        public static int _40sdp = 2131165561;
        public static int _45sdp = 2131165621;
        public static int _4sdp = 2131165671;
        public static int _5sdp = 2131165793;
        public static int _60sdp = 2131165796;
        public static int _6sdp = 2131165816;
        public static int _70sdp = 2131165818;
        public static int _7sdp = 2131165838;
        public static int _7ssp = 2131165839;
        public static int _85sdp = 2131165850;
        public static int _8sdp = 2131165860;
        public static int _8ssp = 2131165861;
        public static int _9ssp = 2131165883;
        public static int banner_coll = 2131166069;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_border_circle = 2131230987;
        public static int bg_button_primary = 2131230988;
        public static int bg_button_primary_circle = 2131230989;
        public static int bg_button_primary_round = 2131230990;
        public static int bg_button_red_round = 2131230991;
        public static int bg_button_tutorial = 2131230992;
        public static int bg_dash = 2131230994;
        public static int bg_ghost_button = 2131230996;
        public static int bg_gray_9 = 2131230997;
        public static int bg_gray_button = 2131230998;
        public static int bg_home = 2131230999;
        public static int bg_native_ads = 2131231000;
        public static int bg_native_new = 2131231001;
        public static int bg_note = 2131231002;
        public static int bg_place = 2131231003;
        public static int bg_radius_16 = 2131231005;
        public static int bg_radius_4 = 2131231006;
        public static int bg_radius_8sdp = 2131231007;
        public static int bg_radius_8sdp_gradient = 2131231008;
        public static int bg_radius_circle = 2131231009;
        public static int bg_square = 2131231012;
        public static int bg_tag_ad = 2131231013;
        public static int bg_toolbar = 2131231016;
        public static int bg_white_button = 2131231017;
        public static int bg_white_button_rounded = 2131231018;
        public static int binocular = 2131231019;
        public static int binocular_camera = 2131231020;
        public static int binocular_glass = 2131231021;
        public static int border = 2131231022;
        public static int border_radius_ad = 2131231023;
        public static int bottom_nav_bg = 2131231024;
        public static int btn_save = 2131231033;
        public static int btn_saved = 2131231034;
        public static int circle_red = 2131231035;
        public static int circle_shape = 2131231036;
        public static int compass_camera = 2131231079;
        public static int crop_image_menu_flip = 2131231080;
        public static int crop_image_menu_rotate_left = 2131231081;
        public static int crop_image_menu_rotate_right = 2131231082;
        public static int dermatilogic_glass = 2131231087;
        public static int dermatologist = 2131231088;
        public static int diamond = 2131231094;
        public static int diamond_glass = 2131231095;
        public static int emoji0 = 2131231097;
        public static int emoji1 = 2131231098;
        public static int emoji2 = 2131231099;
        public static int emoji3 = 2131231100;
        public static int emoji4 = 2131231101;
        public static int emoji5 = 2131231102;
        public static int empty_view = 2131231103;
        public static int flag_de = 2131231104;
        public static int flag_en = 2131231105;
        public static int flag_fr = 2131231106;
        public static int flag_id = 2131231107;
        public static int flag_in = 2131231108;
        public static int flag_it = 2131231109;
        public static int flag_ja = 2131231110;
        public static int flag_ko = 2131231111;
        public static int flag_po = 2131231112;
        public static int flag_sp = 2131231113;
        public static int floating_icon = 2131231114;
        public static int glass1 = 2131231115;
        public static int glass_magnifier = 2131231116;
        public static int gun_camera = 2131231121;
        public static int gun_glass = 2131231122;
        public static int handhald_glass = 2131231123;
        public static int handheld = 2131231124;
        public static int home_binocular = 2131231125;
        public static int home_camera = 2131231126;
        public static int home_compass_glass = 2131231127;
        public static int home_glass = 2131231128;
        public static int home_gun_glass = 2131231129;
        public static int home_microscope = 2131231130;
        public static int ic_action = 2131231131;
        public static int ic_action_scan = 2131231132;
        public static int ic_action_share = 2131231133;
        public static int ic_adjust_brightness = 2131231135;
        public static int ic_adjust_zoom = 2131231136;
        public static int ic_auto_focus = 2131231139;
        public static int ic_back = 2131231140;
        public static int ic_brightness = 2131231141;
        public static int ic_brightness_active = 2131231142;
        public static int ic_bubble = 2131231143;
        public static int ic_camera = 2131231150;
        public static int ic_camera_plus = 2131231151;
        public static int ic_capture = 2131231152;
        public static int ic_capture_video = 2131231153;
        public static int ic_check_language = 2131231154;
        public static int ic_chevron_right = 2131231155;
        public static int ic_clear = 2131231156;
        public static int ic_close = 2131231159;
        public static int ic_close_rate = 2131231160;
        public static int ic_copy = 2131231161;
        public static int ic_delete = 2131231162;
        public static int ic_done = 2131231164;
        public static int ic_dot_checked = 2131231165;
        public static int ic_dot_uncheck = 2131231166;
        public static int ic_flash = 2131231173;
        public static int ic_gallery = 2131231175;
        public static int ic_image_plus = 2131231176;
        public static int ic_info = 2131231178;
        public static int ic_language = 2131231180;
        public static int ic_language_checked = 2131231181;
        public static int ic_launcher_background = 2131231182;
        public static int ic_launcher_foreground = 2131231183;
        public static int ic_nav_camera = 2131231191;
        public static int ic_nav_gallery = 2131231192;
        public static int ic_nav_pdf = 2131231193;
        public static int ic_nav_tools = 2131231194;
        public static int ic_pdf = 2131231195;
        public static int ic_pdf_default = 2131231196;
        public static int ic_photo = 2131231197;
        public static int ic_photo_checked = 2131231198;
        public static int ic_play = 2131231199;
        public static int ic_rate = 2131231200;
        public static int ic_rate_direction = 2131231201;
        public static int ic_reward_ads = 2131231204;
        public static int ic_save = 2131231207;
        public static int ic_scan = 2131231208;
        public static int ic_settings = 2131231210;
        public static int ic_share = 2131231211;
        public static int ic_sound = 2131231212;
        public static int ic_star_active = 2131231213;
        public static int ic_start_not_active = 2131231216;
        public static int ic_start_waiting = 2131231217;
        public static int ic_stat_camera = 2131231218;
        public static int ic_switch_camera = 2131231219;
        public static int ic_toggle_flash = 2131231220;
        public static int ic_video_capturing = 2131231221;
        public static int ic_video_pause = 2131231222;
        public static int ic_video_play = 2131231223;
        public static int ic_zoom = 2131231225;
        public static int ic_zoom_active = 2131231226;
        public static int img_20x = 2131231227;
        public static int img_arabic = 2131231228;
        public static int img_brightness = 2131231229;
        public static int img_flash = 2131231230;
        public static int img_light_tooltip = 2131231231;
        public static int img_permission = 2131231232;
        public static int img_scan = 2131231233;
        public static int img_seekbar = 2131231234;
        public static int img_update = 2131231235;
        public static int img_urdu = 2131231236;
        public static int img_zoom = 2131231237;
        public static int img_zoom_tooltip = 2131231238;
        public static int intro_1 = 2131231239;
        public static int intro_2 = 2131231240;
        public static int intro_3 = 2131231241;
        public static int magnifier_glass = 2131231253;
        public static int microscop_glass = 2131231426;
        public static int microscope = 2131231427;
        public static int microscope_camera = 2131231428;
        public static int rg_preview_state = 2131231483;
        public static int ripple = 2131231484;
        public static int seek_bar_style = 2131231485;
        public static int seekbar_thumb = 2131231486;
        public static int select_icon_language_state = 2131231487;
        public static int switch_thumb = 2131231496;
        public static int switch_track = 2131231497;
        public static int telescop = 2131231498;
        public static int telescop_glass = 2131231499;
        public static int watch_glass = 2131231591;
        public static int watch_repair = 2131231592;
        public static int white_circle_shape = 2131231593;
        public static int youtube = 2131231596;

        private drawable() {}
    }

    public static final class font {
        public static int roboto = 2131296256;
        public static int roboto_bold = 2131296257;
        public static int roboto_medium = 2131296258;
        public static int roboto_regular = 2131296260;

        private font() {}
    }

    public static final class id {
        public static int CropOverlayView = 2131361798;
        public static int CropProgressBar = 2131361799;
        public static int ImageView_image = 2131361805;
        public static int LFOFragment = 2131361806;
        public static int LFOSelectFragment = 2131361807;
        public static int action_LFOFragment_to_LFOSelectFragment = 2131361864;
        public static int action_cameraRollFragment_to_photoViewerFragment = 2131361872;
        public static int action_cameraRollFragment_to_videoViewerFragment = 2131361873;
        public static int action_galleryFragment_to_photoViewerFragment = 2131361877;
        public static int action_galleryFragment_to_videoViewerFragment = 2131361878;
        public static int action_homeFragment_to_galleryFragment = 2131361879;
        public static int action_homeFragment_to_magnifyCameraFragment = 2131361880;
        public static int action_homeFragment_to_openToolFragment = 2131361881;
        public static int action_homeFragment_to_photoViewerFragment = 2131361882;
        public static int action_homeFragment_to_settingsFragment = 2131361883;
        public static int action_homeFragment_to_tutorialFragment = 2131361884;
        public static int action_magnifyCameraFragment_to_cameraRollFragment = 2131361886;
        public static int action_magnifyCameraFragment_to_settingsFragment = 2131361887;
        public static int action_magnifyCameraFragment_to_textResultFragment = 2131361888;
        public static int action_onboardingFragment_to_homeFragment = 2131361894;
        public static int action_onboardingFragment_to_magnifyCameraFragment = 2131361895;
        public static int action_onboardingFragment_to_permissionFragment = 2131361896;
        public static int action_pdfFragment2_to_photoViewerFragment = 2131361897;
        public static int action_permissionFragment_to_homeFragment = 2131361898;
        public static int action_permissionFragment_to_magnifyCameraFragment = 2131361899;
        public static int action_photoViewerFragment_to_textResultFragment = 2131361900;
        public static int action_settingsFragment_to_webViewFragment = 2131361901;
        public static int action_splashFragment_to_homeFragment = 2131361903;
        public static int action_splashFragment_to_magnifyCameraFragment = 2131361904;
        public static int action_splashFragment_to_onboardingFragment = 2131361905;
        public static int action_splashFragment_to_permissionFragment = 2131361906;
        public static int action_textResultFragment_to_homeFragment = 2131361908;
        public static int action_textResultFragment_to_magnifyCameraFragment = 2131361909;
        public static int action_toolsFragment2_to_openToolFragment = 2131361910;
        public static int ad_advertiser = 2131361913;
        public static int ad_app_icon = 2131361914;
        public static int ad_body = 2131361915;
        public static int ad_call_to_action = 2131361916;
        public static int ad_headline = 2131361922;
        public static int ad_media = 2131361923;
        public static int ads = 2131361935;
        public static int banner_ads = 2131362019;
        public static int bg_dim = 2131362029;
        public static int binocular = 2131362030;
        public static int bottom_navigation = 2131362034;
        public static int brightness = 2131362041;
        public static int btn_adjust_brightness = 2131362049;
        public static int btn_adjust_zoom = 2131362050;
        public static int btn_back = 2131362051;
        public static int btn_binocular = 2131362052;
        public static int btn_cancel = 2131362053;
        public static int btn_capture = 2131362054;
        public static int btn_clear = 2131362055;
        public static int btn_close = 2131362056;
        public static int btn_compass = 2131362057;
        public static int btn_continue = 2131362058;
        public static int btn_copy = 2131362059;
        public static int btn_delete = 2131362060;
        public static int btn_done = 2131362061;
        public static int btn_flash = 2131362062;
        public static int btn_floating = 2131362063;
        public static int btn_gallery = 2131362064;
        public static int btn_get_text = 2131362065;
        public static int btn_glass = 2131362066;
        public static int btn_gun = 2131362067;
        public static int btn_language = 2131362068;
        public static int btn_magnify_camera = 2131362069;
        public static int btn_microscope = 2131362070;
        public static int btn_no_thanks = 2131362071;
        public static int btn_photo = 2131362072;
        public static int btn_play_pause = 2131362073;
        public static int btn_policy = 2131362074;
        public static int btn_positive = 2131362075;
        public static int btn_rate = 2131362076;
        public static int btn_rating = 2131362077;
        public static int btn_save = 2131362078;
        public static int btn_select_from_device = 2131362079;
        public static int btn_settings = 2131362080;
        public static int btn_share = 2131362081;
        public static int btn_sound = 2131362082;
        public static int btn_switch_camera = 2131362083;
        public static int btn_tutorial = 2131362084;
        public static int btn_update = 2131362085;
        public static int btn_video = 2131362086;
        public static int call_phone_permission = 2131362092;
        public static int camera = 2131362093;
        public static int cameraRollFragment = 2131362094;
        public static int camera_mode_switcher = 2131362095;
        public static int camera_view = 2131362096;
        public static int card = 2131362099;
        public static int cardV = 2131362100;
        public static int center = 2131362102;
        public static int centerCrop = 2131362103;
        public static int centerInside = 2131362104;
        public static int closeBtn = 2131362118;
        public static int close_floating_view = 2131362119;
        public static int collapse_view = 2131362122;
        public static int collapsed_iv = 2131362123;
        public static int compass = 2131362134;
        public static int constraintLayout = 2131362141;
        public static int constraintLayout3 = 2131362142;
        public static int constraintLayout4 = 2131362143;
        public static int container = 2131362145;
        public static int cropImageView = 2131362154;
        public static int crop_image_menu_crop = 2131362155;
        public static int crop_image_menu_flip = 2131362156;
        public static int crop_image_menu_flip_horizontally = 2131362157;
        public static int crop_image_menu_flip_vertically = 2131362158;
        public static int crop_image_menu_rotate_left = 2131362159;
        public static int crop_image_menu_rotate_right = 2131362160;
        public static int ctlParent = 2131362162;
        public static int ctlStep1 = 2131362163;
        public static int ctlStep2 = 2131362164;
        public static int ctlStep3 = 2131362165;
        public static int ctlStep45 = 2131362166;
        public static int desc = 2131362180;
        public static int dialog_content = 2131362188;
        public static int dialog_title = 2131362189;
        public static int divider = 2131362198;
        public static int empty_view = 2131362218;
        public static int fitCenter = 2131362247;
        public static int flShimmerNative = 2131362255;
        public static int flToolbar = 2131362256;
        public static int fl_banner_collapsible = 2131362258;
        public static int flash = 2131362260;
        public static int frAds = 2131362264;
        public static int frAdsHome = 2131362265;
        public static int fragment_container = 2131362266;
        public static int galleryFragment = 2131362270;
        public static int glass = 2131362277;
        public static int gun = 2131362285;
        public static int homeFragment = 2131362293;
        public static int illustration = 2131362307;
        public static int imageView = 2131362309;
        public static int imageView3 = 2131362311;
        public static int imageView4 = 2131362312;
        public static int imageView5 = 2131362313;
        public static int imageView6 = 2131362314;
        public static int imageView61 = 2131362315;
        public static int imageView62 = 2131362316;
        public static int imageView7 = 2131362317;
        public static int imageView71 = 2131362318;
        public static int imageView9 = 2131362319;
        public static int img = 2131362321;
        public static int imgBack = 2131362322;
        public static int imgChooseLanguage = 2131362323;
        public static int imgIconLanguage = 2131362324;
        public static int imgIntro = 2131362325;
        public static int imgLight = 2131362326;
        public static int imgSelect = 2131362327;
        public static int imgYt = 2131362328;
        public static int imgZoom = 2131362329;
        public static int img_brightness = 2131362330;
        public static int img_flash = 2131362331;
        public static int img_scan = 2131362332;
        public static int img_zoom = 2131362333;
        public static int includeNative = 2131362335;
        public static int includeShimmer = 2131362336;
        public static int iv_checked = 2131362350;
        public static int iv_feedback = 2131362352;
        public static int iv_floating = 2131362353;
        public static int iv_language = 2131362354;
        public static int iv_pdf1 = 2131362355;
        public static int iv_pdf2 = 2131362356;
        public static int iv_rate = 2131362357;
        public static int iv_share = 2131362358;
        public static int iv_sound = 2131362359;
        public static int languageFragment = 2131362363;
        public static int languageIcon = 2131362364;
        public static int layoutAdNative = 2131362367;
        public static int layoutNew = 2131362368;
        public static int layoutOld = 2131362369;
        public static int layout_adjust = 2131362370;
        public static int lfo_navigation = 2131362375;
        public static int linearLayout = 2131362380;
        public static int linearLayout4 = 2131362383;
        public static int linearLayout5 = 2131362384;
        public static int linearLayout6 = 2131362385;
        public static int list_languages = 2131362389;
        public static int ll = 2131362390;
        public static int ll1 = 2131362391;
        public static int ll2 = 2131362392;
        public static int ll_binocular = 2131362394;
        public static int ll_dermatologist = 2131362395;
        public static int ll_diamond = 2131362396;
        public static int ll_gun = 2131362397;
        public static int ll_handheld = 2131362398;
        public static int ll_microscop = 2131362399;
        public static int ll_other_magni = 2131362400;
        public static int ll_pdf1 = 2131362401;
        public static int ll_pdf2 = 2131362402;
        public static int ll_seekbar = 2131362403;
        public static int ll_telescop = 2131362404;
        public static int ll_watch = 2131362405;
        public static int magnifyCameraFragment = 2131362410;
        public static int microscope = 2131362621;
        public static int navHost = 2131362677;
        public static int nav_graph = 2131362679;
        public static int nav_host_fragment = 2131362680;
        public static int notification_permission = 2131362701;
        public static int off = 2131362702;
        public static int on = 2131362706;
        public static int onTouch = 2131362710;
        public static int onboardingFragment = 2131362711;
        public static int openToolFragment = 2131362713;
        public static int oval = 2131362717;
        public static int pdfFragment2 = 2131362729;
        public static int pdf_viewer = 2131362730;
        public static int permissionFragment = 2131362734;
        public static int permission_container = 2131362735;
        public static int photo = 2131362736;
        public static int photoViewerFragment = 2131362737;
        public static int photo_view = 2131362738;
        public static int priviewview = 2131362745;
        public static int progressBar = 2131362746;
        public static int radioGroup = 2131362752;
        public static int radio_button = 2131362753;
        public static int rateEmotion = 2131362754;
        public static int ratingLbl = 2131362755;
        public static int rdDotCenter = 2131362758;
        public static int rdDotEnd = 2131362759;
        public static int rdDotStart = 2131362760;
        public static int rectangle = 2131362761;
        public static int recycle_view = 2131362765;
        public static int recyclerView = 2131362766;
        public static int redDot = 2131362767;
        public static int remove_img = 2131362770;
        public static int remove_relativelayout = 2131362771;
        public static int rl = 2131362786;
        public static int rl_take_photo = 2131362787;
        public static int root_container = 2131362788;
        public static int scan = 2131362797;
        public static int scroll = 2131362799;
        public static int scrollView2 = 2131362803;
        public static int seek_bar = 2131362830;
        public static int seek_bar_brightness = 2131362831;
        public static int settingsFragment = 2131362835;
        public static int shimmerContainerBanner = 2131362838;
        public static int shimmerContainerNative = 2131362839;
        public static int shimmer_container_banner = 2131362840;
        public static int splashFragment = 2131362863;
        public static int star1 = 2131362875;
        public static int star2 = 2131362876;
        public static int star3 = 2131362877;
        public static int star4 = 2131362878;
        public static int star5 = 2131362879;
        public static int swCamera = 2131362894;
        public static int swStorage = 2131362895;
        public static int switch_camera = 2131362896;
        public static int switch_floating = 2131362897;
        public static int switch_sound = 2131362898;
        public static int switch_storage = 2131362899;
        public static int tabLayout = 2131362900;
        public static int textResultFragment = 2131362920;
        public static int textView = 2131362925;
        public static int textView4 = 2131362928;
        public static int textView5 = 2131362929;
        public static int textView6 = 2131362930;
        public static int textView8 = 2131362931;
        public static int text_title = 2131362936;
        public static int theBest = 2131362944;
        public static int title = 2131362946;
        public static int tool_view = 2131362950;
        public static int toolbar = 2131362951;
        public static int toolsFragment2 = 2131362952;
        public static int tutorialFragment = 2131362965;
        public static int tutorial_brightness_desc = 2131362966;
        public static int tutorial_brightness_title = 2131362967;
        public static int tutorial_flash_desc = 2131362968;
        public static int tutorial_flash_title = 2131362969;
        public static int tutorial_scan_desc = 2131362970;
        public static int tutorial_scan_title = 2131362971;
        public static int tutorial_zoom_desc = 2131362972;
        public static int tutorial_zoom_title = 2131362973;
        public static int tv_current_language = 2131362974;
        public static int tv_record_time = 2131362978;
        public static int tv_video_duration = 2131362979;
        public static int tv_video_progress = 2131362980;
        public static int tv_zoom_level = 2131362981;
        public static int txt = 2131362982;
        public static int txtAction = 2131362983;
        public static int txtAd = 2131362984;
        public static int txtContinue = 2131362985;
        public static int txtInternationalLanguage = 2131362989;
        public static int txtNationalLanguage = 2131362990;
        public static int txtTitle = 2131362993;
        public static int txtTitleLanguage = 2131362994;
        public static int txtTooltipStep = 2131362995;
        public static int txtTooltipTitle = 2131362996;
        public static int txtZoom = 2131362997;
        public static int txt_message = 2131362998;
        public static int txt_result = 2131362999;
        public static int videoViewerFragment = 2131363007;
        public static int video_view = 2131363009;
        public static int viewPager = 2131363011;
        public static int vpTutorial = 2131363022;
        public static int webView = 2131363023;
        public static int webViewFragment = 2131363024;
        public static int zoom = 2131363038;
        public static int zoom_note = 2131363039;

        private id() {}
    }

    public static final class layout {
        public static int activity_lfo = 2131558428;
        public static int activity_main = 2131558429;
        public static int activity_view_screenshot = 2131558430;
        public static int ads_native_shimmer_full_screen = 2131558432;
        public static int app_dialog = 2131558433;
        public static int crop_image_activity = 2131558455;
        public static int crop_image_view = 2131558456;
        public static int dialog_content_message = 2131558481;
        public static int dialog_exit_app = 2131558482;
        public static int dialog_tutorial_camera = 2131558486;
        public static int dialog_update = 2131558487;
        public static int floating_widget_layout = 2131558493;
        public static int fragment_camera_roll = 2131558494;
        public static int fragment_gallery = 2131558495;
        public static int fragment_home = 2131558496;
        public static int fragment_language = 2131558497;
        public static int fragment_lfo = 2131558498;
        public static int fragment_magnify_camera = 2131558499;
        public static int fragment_native_full_screen = 2131558500;
        public static int fragment_onboarding = 2131558501;
        public static int fragment_onboarding_page = 2131558502;
        public static int fragment_open_tool = 2131558503;
        public static int fragment_pdf = 2131558504;
        public static int fragment_permission = 2131558505;
        public static int fragment_photo = 2131558506;
        public static int fragment_settings = 2131558507;
        public static int fragment_splash = 2131558508;
        public static int fragment_text_result = 2131558509;
        public static int fragment_tools = 2131558510;
        public static int fragment_tutorial = 2131558511;
        public static int fragment_video = 2131558512;
        public static int fragment_video_viewer = 2131558513;
        public static int fragment_view_photo = 2131558514;
        public static int fragment_webview = 2131558515;
        public static int item_language = 2131558523;
        public static int item_photo = 2131558525;
        public static int item_video = 2131558526;
        public static int layout_banner_control = 2131558527;
        public static int layout_native_big = 2131558529;
        public static int layout_native_big_new = 2131558530;
        public static int layout_native_medium = 2131558534;
        public static int layout_native_medium_new = 2131558535;
        public static int layout_native_permission_big = 2131558536;
        public static int layout_native_small = 2131558537;
        public static int layout_permission_new = 2131558538;
        public static int layout_permission_old = 2131558539;
        public static int layout_toolbar_lfo = 2131558540;
        public static int layout_toolbar_lfo_setting = 2131558541;
        public static int native_language_big = 2131558672;
        public static int native_language_meta = 2131558673;
        public static int native_onboarding_full_screen = 2131558674;
        public static int popup_rating = 2131558691;
        public static int remove_floating_widget = 2131558692;
        public static int shimmer_native_big = 2131558698;
        public static int shimmer_native_language_big = 2131558699;
        public static int shimmer_native_language_medium = 2131558700;
        public static int shimmer_native_language_meta = 2131558701;
        public static int shimmer_native_language_small = 2131558702;
        public static int view_item_lfo = 2131558711;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_navigation = 2131689472;
        public static int crop_image_menu = 2131689474;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_foreground = 2131755009;
        public static int ic_launcher_round = 2131755010;

        private mipmap() {}
    }

    public static final class navigation {
        public static int lfo_navigation = 2131820544;
        public static int nav_graph = 2131820545;
        public static int nav_graph_lfo = 2131820546;

        private navigation() {}
    }

    public static final class raw {
        public static int camera_shutter = 2131951619;
        public static int screenshot_sound = 2131951625;

        private raw() {}
    }

    public static final class string {
        public static int ADJUST_APP_TOKEN = 2132017152;
        public static int EMAIL_DEVELOPER = 2132017155;
        public static int LINK_POLICY = 2132017156;
        public static int PLAY_STORE_APP_URL = 2132017157;
        public static int PLAY_STORE_DEV_URL = 2132017158;
        public static int access_camera_amp_recorder = 2132017186;
        public static int access_phone_storage = 2132017187;
        public static int app_name = 2132017246;
        public static int app_name_feedback = 2132017247;
        public static int binocular_nglass = 2132017262;
        public static int camera = 2132017281;
        public static int camera_recorder = 2132017282;
        public static int cancel = 2132017286;
        public static int check_connect_internet = 2132017290;
        public static int com_google_firebase_crashlytics_mapping_file_id = 2132017296;
        public static int compass_glass = 2132017338;
        public static int copied = 2132017340;
        public static int crop_image_activity_no_permissions = 2132017342;
        public static int crop_image_activity_title = 2132017343;
        public static int crop_image_menu_crop = 2132017344;
        public static int crop_image_menu_flip = 2132017345;
        public static int crop_image_menu_flip_horizontally = 2132017346;
        public static int crop_image_menu_flip_vertically = 2132017347;
        public static int crop_image_menu_rotate_left = 2132017348;
        public static int crop_image_menu_rotate_right = 2132017349;
        public static int delete = 2132017384;
        public static int delete_photo = 2132017385;
        public static int delete_photo_message = 2132017386;
        public static int delete_photo_title = 2132017387;
        public static int delete_video_message = 2132017388;
        public static int delete_video_title = 2132017389;
        public static int dermatologist_nglass = 2132017390;
        public static int diamond_neye_glass = 2132017393;
        public static int dragging_to_make_lighter_or_darker = 2132017394;
        public static int error = 2132017413;
        public static int exit_message = 2132017419;
        public static int failed_to_delete_photo = 2132017424;
        public static int failed_to_delete_video = 2132017425;
        public static int failed_to_save_photo = 2132017426;
        public static int failed_to_save_video = 2132017427;
        public static int feedback = 2132017434;
        public static int file_not_found_or_not_supported = 2132017435;
        public static int floating_magnifier_button = 2132017436;
        public static int floating_widget_notice = 2132017437;
        public static int floating_widget_title = 2132017438;
        public static int gallery = 2132017439;
        public static int gcm_defaultSenderId = 2132017440;
        public static int get_started = 2132017441;
        public static int get_text = 2132017442;
        public static int google_api_key = 2132017444;
        public static int google_app_id = 2132017445;
        public static int google_crash_reporting_api_key = 2132017446;
        public static int google_storage_bucket = 2132017447;
        public static int gun_camera_nglass = 2132017448;
        public static int handheld_nmagnifiers = 2132017449;
        public static int image = 2132017457;
        public static int intro_title1 = 2132017464;
        public static int intro_title2 = 2132017465;
        public static int intro_title3 = 2132017466;
        public static int language = 2132017468;
        public static int languages = 2132017469;
        public static int load_video_fail = 2132017470;
        public static int loading = 2132017471;
        public static int magnifier_nglass = 2132017491;
        public static int magnify_camera = 2132017492;
        public static int magnify_glass = 2132017493;
        public static int magnify_pdf = 2132017494;
        public static int magnify_photo = 2132017495;
        public static int magnifying_glass = 2132017496;
        public static int microscope_nglass = 2132017546;
        public static int move_to_zoom_the_object = 2132017547;
        public static int need_permission = 2132017616;
        public static int new_version_available = 2132017617;
        public static int next = 2132017618;
        public static int no = 2132017619;
        public static int no_photo = 2132017620;
        public static int no_text_found = 2132017621;
        public static int no_thanks = 2132017622;
        public static int ok = 2132017637;
        public static int open_settings = 2132017639;
        public static int open_settings_to_set_permission = 2132017640;
        public static int pdf = 2132017646;
        public static int pdf_sample_1 = 2132017647;
        public static int pdf_sample_2 = 2132017648;
        public static int permission = 2132017649;
        public static int permission_denied = 2132017650;
        public static int permission_granted = 2132017651;
        public static int permission_title = 2132017652;
        public static int photo = 2132017653;
        public static int photo_deleted = 2132017654;
        public static int photo_saved = 2132017655;
        public static int photo_selected = 2132017656;
        public static int pick_image_intent_chooser_title = 2132017660;
        public static int please_allow_permissions = 2132017661;
        public static int privacy_policy = 2132017663;
        public static int project_id = 2132017664;
        public static int rate_on_google_play = 2132017667;
        public static int rate_placeholder = 2132017668;
        public static int rate_stars = 2132017669;
        public static int rate_us = 2132017671;
        public static int require_permission_cancel = 2132017675;
        public static int require_permission_goto_setting = 2132017676;
        public static int require_permission_message = 2132017677;
        public static int require_permission_title = 2132017678;
        public static int screen_capture = 2132017686;
        public static int select_from_device = 2132017692;
        public static int settings = 2132017694;
        public static int share = 2132017695;
        public static int sound = 2132017699;
        public static int start_now = 2132017700;
        public static int step_1_5 = 2132017702;
        public static int step_2_5 = 2132017703;
        public static int step_3_5 = 2132017704;
        public static int storage = 2132017705;
        public static int str_continue = 2132017706;
        public static int take_picture = 2132017711;
        public static int tap_to_flip_camera = 2132017712;
        public static int tap_to_open_gallery = 2132017713;
        public static int tap_to_turn_on_flash = 2132017714;
        public static int telescope_nglass = 2132017715;
        public static int text_rate1 = 2132017717;
        public static int text_rate2 = 2132017718;
        public static int text_rate3 = 2132017719;
        public static int text_rate4 = 2132017720;
        public static int text_rate5 = 2132017721;
        public static int the_best = 2132017723;
        public static int title_activity_splash = 2132017737;
        public static int tools = 2132017738;
        public static int tt_request_permission_descript_external_storage = 2132017820;
        public static int tt_request_permission_descript_location = 2132017821;
        public static int tt_request_permission_descript_read_phone_state = 2132017822;
        public static int tutorial = 2132017857;
        public static int tutorial_brightness_desc = 2132017858;
        public static int tutorial_brightness_title = 2132017859;
        public static int tutorial_flash_desc = 2132017860;
        public static int tutorial_flash_title = 2132017861;
        public static int tutorial_scan_desc = 2132017862;
        public static int tutorial_scan_title = 2132017863;
        public static int tutorial_zoom_desc = 2132017864;
        public static int tutorial_zoom_title = 2132017865;
        public static int update = 2132017866;
        public static int update_app_message = 2132017867;
        public static int video = 2132017868;
        public static int video_deleted = 2132017869;
        public static int video_saved = 2132017870;
        public static int watch_repair_nglass = 2132017873;
        public static int yes = 2132017877;
        public static int zoom_note = 2132017878;

        private string() {}
    }

    public static final class style {
        public static int AppSwitch = 2132082733;
        public static int App_Custom_Indicator = 2132082698;
        public static int BodyBold = 2132083008;
        public static int BodyMedium = 2132083009;
        public static int BodyRegular = 2132083010;
        public static int Caption1Bold = 2132083011;
        public static int Caption1Medium = 2132083012;
        public static int Caption1Regular = 2132083013;
        public static int Caption2Bold = 2132083014;
        public static int Caption2Medium = 2132083015;
        public static int Caption2Regular = 2132083016;
        public static int DialogLoadingTheme = 2132083020;
        public static int FootNoteBold = 2132083026;
        public static int FootNoteMedium = 2132083027;
        public static int FootNoteRegular = 2132083028;
        public static int HeadlineBold = 2132083029;
        public static int HeadlineMedium = 2132083030;
        public static int HeadlineRegular = 2132083031;
        public static int LargeTitleBold = 2132083033;
        public static int LargeTitleMedium = 2132083034;
        public static int LargeTitleRegular = 2132083035;
        public static int MaterialAlertDialog_App = 2132083037;
        public static int MyPopup = 2132083072;
        public static int RateDialog = 2132083088;
        public static int ShapeAppearance_App_MediumComponent = 2132083106;
        public static int ThemeOverlay_App_MaterialAlertDialog = 2132083439;
        public static int Theme_Magnifier = 2132083363;
        public static int Title1Bold = 2132083551;
        public static int Title1Medium = 2132083552;
        public static int Title1Regular = 2132083553;
        public static int Title2Bold = 2132083554;
        public static int Title2Medium = 2132083555;
        public static int Title2Regular = 2132083556;
        public static int Title3Bold = 2132083557;
        public static int Title3Medium = 2132083558;
        public static int Title3Regular = 2132083559;

        private style() {}
    }

    public static final class styleable {

        public static int[] CropImageView = {
            2130772341,
            2130772353,
            2130772354,
            2130772355,
            2130772356,
            2130772357,
            2130772358,
            2130772359,
            2130772360,
            2130772361,
            2130772362,
            2130772363,
            2130772364,
            2130772365,
            2130772366,
            2130772367,
            2130772368,
            2130772369,
            2130772370,
            2130772371,
            2130772372,
            2130772373,
            2130772374,
            2130772375,
            2130772376,
            2130772377,
            2130772378,
            2130772379,
            2130772380,
            2130772381,
            2130772382,
            2130772383,
            2130772384,
            2130772385,
            2130772386,
            2130772387,
            2130772388,
            2130772389,
            2130772390,
            2130772391
        };
        public static int CropImageView_cornerShape = 0;
        public static int CropImageView_cropAspectRatioX = 1;
        public static int CropImageView_cropAspectRatioY = 2;
        public static int CropImageView_cropAutoZoomEnabled = 3;
        public static int CropImageView_cropBackgroundColor = 4;
        public static int CropImageView_cropBorderCornerColor = 5;
        public static int CropImageView_cropBorderCornerLength = 6;
        public static int CropImageView_cropBorderCornerOffset = 7;
        public static int CropImageView_cropBorderCornerThickness = 8;
        public static int CropImageView_cropBorderLineColor = 9;
        public static int CropImageView_cropBorderLineThickness = 10;
        public static int CropImageView_cropCenterMoveEnabled = 11;
        public static int CropImageView_cropCornerCircleFillColor = 12;
        public static int CropImageView_cropCornerRadius = 13;
        public static int CropImageView_cropFixAspectRatio = 14;
        public static int CropImageView_cropFlipHorizontally = 15;
        public static int CropImageView_cropFlipVertically = 16;
        public static int CropImageView_cropGuidelines = 17;
        public static int CropImageView_cropGuidelinesColor = 18;
        public static int CropImageView_cropGuidelinesThickness = 19;
        public static int CropImageView_cropInitialCropWindowPaddingRatio = 20;
        public static int CropImageView_cropMaxCropResultHeightPX = 21;
        public static int CropImageView_cropMaxCropResultWidthPX = 22;
        public static int CropImageView_cropMaxZoom = 23;
        public static int CropImageView_cropMinCropResultHeightPX = 24;
        public static int CropImageView_cropMinCropResultWidthPX = 25;
        public static int CropImageView_cropMinCropWindowHeight = 26;
        public static int CropImageView_cropMinCropWindowWidth = 27;
        public static int CropImageView_cropMultiTouchEnabled = 28;
        public static int CropImageView_cropSaveBitmapToInstanceState = 29;
        public static int CropImageView_cropScaleType = 30;
        public static int CropImageView_cropShape = 31;
        public static int CropImageView_cropShowCropOverlay = 32;
        public static int CropImageView_cropShowLabel = 33;
        public static int CropImageView_cropShowProgressBar = 34;
        public static int CropImageView_cropSnapRadius = 35;
        public static int CropImageView_cropTouchRadius = 36;
        public static int CropImageView_cropperLabelText = 37;
        public static int CropImageView_cropperLabelTextColor = 38;
        public static int CropImageView_cropperLabelTextSize = 39;

        private styleable() {}
    }

    public static final class xml {
        public static int backup_rules = 2132213760;
        public static int data_extraction_rules = 2132213761;
        public static int file_paths = 2132213762;
        public static int remote_config_defaults = 2132213768;

        private xml() {}
    }
}
