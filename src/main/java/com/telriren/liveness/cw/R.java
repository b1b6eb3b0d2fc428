package com.telriren.liveness.cw;

public final class R {
    private R() {}

    public static final class color {
        private color() {} 

        public static int td_background=2131034263;

        public static int td_black=2131034264;

        public static int td_colorAccent=2131034265;

        public static int td_colorPrimary=2131034266;

        public static int td_colorPrimaryDark=2131034267;

        public static int td_common_interaction_light_gray=2131034268;

        public static int td_common_interaction_light_warm_gray=2131034269;

        public static int td_common_interaction_little_dark_gray=2131034270;

        public static int td_darkBlue=2131034271;

        public static int td_darkGolden=2131034272;

        public static int td_darkGrey=2131034273;

        public static int td_darkPink=2131034274;

        public static int td_golden=2131034275;

        public static int td_lightGolden=2131034276;

        public static int td_liveness_hint=2131034277;

        public static int td_purple_200=2131034278;

        public static int td_purple_500=2131034279;

        public static int td_result_bg_color=2131034280;

        public static int td_setting_key=2131034281;

        public static int td_teal_200=2131034282;

        public static int td_teal_700=2131034283;

        public static int td_white=2131034284;
    }

    public static final class drawable {
        private drawable() {} 

        public static int td_20=2131165429;

        public static int td_21=2131165430;

        public static int td_22=2131165431;

        public static int td_app_main_integrated_doc_bg_green_normal=2131165432;

        public static int td_back_x=2131165433;

        public static int td_ic_add_motion=2131165434;

        public static int td_icon_back=2131165435;

        public static int td_icon_result_fail=2131165436;

        public static int td_icon_result_success=2131165437;

        public static int td_live_color_1_1=2131165438;

        public static int td_live_color_1_2=2131165439;

        public static int td_live_color_1_3=2131165440;

        public static int td_live_color_1_4=2131165441;

        public static int td_live_color_1_5=2131165442;

        public static int td_live_color_anim=2131165443;

        public static int td_live_eye_anim=2131165444;

        public static int td_live_eye_end=2131165445;

        public static int td_live_eye_start=2131165446;

        public static int td_live_head_default=2131165447;

        public static int td_live_head_down1=2131165448;

        public static int td_live_head_down2=2131165449;

        public static int td_live_head_down3=2131165450;

        public static int td_live_head_left_1=2131165451;

        public static int td_live_head_left_2=2131165452;

        public static int td_live_head_left_3=2131165453;

        public static int td_live_head_left_4=2131165454;

        public static int td_live_head_left_5=2131165455;

        public static int td_live_head_left_anim=2131165456;

        public static int td_live_head_right_1=2131165457;

        public static int td_live_head_right_2=2131165458;

        public static int td_live_head_right_3=2131165459;

        public static int td_live_head_right_4=2131165460;

        public static int td_live_head_right_5=2131165461;

        public static int td_live_head_right_anim=2131165462;

        public static int td_live_head_shake1=2131165463;

        public static int td_live_head_shake_anim=2131165464;

        public static int td_live_head_up1=2131165465;

        public static int td_live_head_up2=2131165466;

        public static int td_live_head_up3=2131165467;

        public static int td_live_head_up4=2131165468;

        public static int td_live_head_up_down_anim=2131165469;

        public static int td_live_mouth_1=2131165470;

        public static int td_live_mouth_2=2131165471;

        public static int td_live_mouth_3=2131165472;

        public static int td_live_mouth_4=2131165473;

        public static int td_live_mouth_anim=2131165474;

        public static int td_rectangle_button_selector=2131165475;
    }

    public static final class id {
        private id() {} 

        public static int back=2131230794;

        public static int businessID=2131230812;

        public static int container=2131230836;

        public static int faceFinderView=2131230905;

        public static int goHome=2131230924;

        public static int hint=2131230929;

        public static int layoutCopyright=2131230953;

        public static int message=2131230973;

        public static int option_liveness=2131230990;

        public static int progress_circular=2131231006;

        public static int result=2131231015;

        public static int resultIcon=2131231016;

        public static int resultMessage=2131231017;

        public static int showCrop=2131231051;

        public static int stage=2131231078;

        public static int stageBackground=2131231079;

        public static int stageLayer=2131231080;

        public static int td_dotCircularProgressView=2131231105;

        public static int td_hollowedOutDetectingView=2131231106;

        public static int td_iv_back=2131231107;

        public static int td_live_tips_imageview=2131231108;

        public static int td_postingView=2131231109;

        public static int td_resultPreview=2131231110;

        public static int td_senseCameraPreview=2131231111;

        public static int td_tv_start=2131231112;

        public static int td_verifyView=2131231113;

        public static int timeHint=2131231128;

        public static int txt_version=2131231150;

        public static int user_id=2131231156;
    }

    public static final class integer {
        private integer() {} 

        public static int new_live_action_anim_left_duration=2131296269;

        public static int new_live_color_anim_duration=2131296270;

        public static int new_live_gd_anim_duration=2131296271;
    }

    public static final class layout {
        private layout() {} 

        public static int td_activity_liveness=2131427433;

        public static int td_activity_liveness_color=2131427434;

        public static int td_activity_liveness_ready=2131427435;

        public static int td_activity_main=2131427436;

        public static int td_activity_result=2131427437;

        public static int td_dialog_progress=2131427438;

        public static int td_layout_copyright=2131427439;

        public static int td_layout_face_finder=2131427440;

        public static int td_layout_liveness=2131427441;
    }

    public static final class string {
        private string() {} 

        public static int td_appVersion=2131624266;

        public static int td_app_name=2131624267;

        public static int td_blink=2131624268;

        public static int td_color=2131624269;

        public static int td_colorAbout=2131624270;

        public static int td_common_blink_description=2131624271;

        public static int td_common_mouth_description=2131624272;

        public static int td_common_nod_description=2131624273;

        public static int td_common_ready=2131624274;

        public static int td_common_yaw_description=2131624275;

        public static int td_error_system=2131624276;

        public static int td_face_count_cheek=2131624277;

        public static int td_face_status_angle=2131624278;

        public static int td_face_status_blur=2131624279;

        public static int td_face_status_close_eye=2131624280;

        public static int td_face_status_color=2131624281;

        public static int td_face_status_eye_closed=2131624282;

        public static int td_face_status_motion_end=2131624283;

        public static int td_face_status_mouth_open=2131624284;

        public static int td_face_status_mouth_open_large=2131624285;

        public static int td_face_status_normal=2131624286;

        public static int td_face_status_not_found=2131624287;

        public static int td_face_status_occlusion_brow=2131624288;

        public static int td_face_status_occlusion_cheek=2131624289;

        public static int td_face_status_occlusion_eye=2131624290;

        public static int td_face_status_occlusion_mouth=2131624291;

        public static int td_face_status_occlusion_nose=2131624292;

        public static int td_face_status_out_bound=2131624293;

        public static int td_face_status_overexposure=2131624294;

        public static int td_face_status_too_close=2131624295;

        public static int td_face_status_too_dark=2131624296;

        public static int td_face_status_too_far=2131624297;

        public static int td_goHome=2131624298;

        public static int td_interactive=2131624299;

        public static int td_interactiveAbout=2131624300;

        public static int td_liveness=2131624301;

        public static int td_liveness_power_by_telriren=2131624302;

        public static int td_liveness_preparing=2131624303;

        public static int td_liveness_restart_recording=2131624304;

        public static int td_liveness_selfie_time=2131624305;

        public static int td_liveness_selfie_time_ready=2131624306;

        public static int td_liveness_tips_1=2131624307;

        public static int td_liveness_tips_2=2131624308;

        public static int td_liveness_tips_3=2131624309;

        public static int td_motion=2131624310;

        public static int td_mouth=2131624311;

        public static int td_nod=2131624312;

        public static int td_prefixSignature=2131624313;

        public static int td_quality=2131624314;

        public static int td_resultCancel=2131624315;

        public static int td_resultFail=2131624316;

        public static int td_resultFailColor=2131624317;

        public static int td_resultFailColorLightCaptcha=2131624318;

        public static int td_resultFailColorLightCaptchaSample=2131624319;

        public static int td_resultFailColorLivenessAgnostic=2131624320;

        public static int td_resultFailColorSample=2131624321;

        public static int td_resultFailColorTimeOut=2131624322;

        public static int td_resultFailColorWeakLight=2131624323;

        public static int td_resultFailDefake=2131624324;

        public static int td_resultFailDefakeFrames=2131624325;

        public static int td_resultFailLicense=2131624326;

        public static int td_resultFailLicenseDisable=2131624327;

        public static int td_resultFailLost=2131624328;

        public static int td_resultFailOnlineTimeOut=2131624329;

        public static int td_resultFailTimeOut=2131624330;

        public static int td_resultSuccess=2131624331;

        public static int td_save=2131624332;

        public static int td_sense=2131624333;

        public static int td_setting=2131624334;

        public static int td_silent=2131624335;

        public static int td_silentAbout=2131624336;

        public static int td_start_recording=2131624337;

        public static int td_status_check=2131624338;

        public static int td_threshold_setting=2131624339;

        public static int td_toastPermissionFail=2131624340;

        public static int td_yaw=2131624341;
    }

    public static final class style {
        private style() {} 

        public static int TD_Dialog_Progress=2131689718;

        public static int TD_Translucent_Theme=2131689719;
    }
}
