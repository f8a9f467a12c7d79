package com.lee.membership;

public final class R {
    public static final class attr {
        /** <p>A reference to a dimension resource representing the size of the requested ad.
            The ad size must match the size of the server-side ad.
         */
        public static final int adSize = 0x7f010000;
        /** <p>One or more references to a dimension resource representing the sizes the client
            is interested in requesting. These sizes must all match the size of the server-side ad.
         */
        public static final int adSizes = 0x7f010001;
        /** <p>Corresponds to the id of the ad unit for which this view should load ads.
         */
        public static final int adUnitId = 0x7f010002;
        /** <p>Allow setting initial camera bearing from XML
         */
        public static final int cameraBearing = 0x7f010004;
        /** <p>Allow setting initial camera target latitude from XML (expects degrees).
         */
        public static final int cameraTargetLat = 0x7f010005;
        /** <p>Allow setting initial camera target longitude from XML (expects degrees).
         */
        public static final int cameraTargetLng = 0x7f010006;
        /** <p>Allow setting initial camera tilt from XML (expects degrees) -- ignored by non-vector
             maps.
         */
        public static final int cameraTilt = 0x7f010007;
        /** <p>Allow setting initial camera zoom level from XML.
         */
        public static final int cameraZoom = 0x7f010008;
        /** <p>Enable/disable compass in the zoom controls from XML.
         */
        public static final int uiCompass = 0x7f010009;
        /** <p>Enable/disable rotate gesture in map in the zoom controls from XML.
         */
        public static final int uiRotateGestures = 0x7f01000a;
        /** <p>Enable/disable scroll gesture in map in the zoom controls from XML.
         */
        public static final int uiScrollGestures = 0x7f01000b;
        /** <p>Enable/disable tilt gesture in map in the zoom controls from XML.
         */
        public static final int uiTiltGestures = 0x7f01000c;
        /** <p>Enable/disable zoom controls from XML.
         */
        public static final int uiZoomControls = 0x7f01000d;
        /** <p>Enable/disable zoom gestures from XML.
         */
        public static final int uiZoomGestures = 0x7f01000e;
        /** <p>Allow setting to use view lifecycle fragment APIs from XML.
         */
        public static final int useViewLifecycle = 0x7f01000f;
        /** <p>Control whether this is a surface view that's on top of another surface view from XML.
         * Must be boolean value.  Used in cases where there are multiple views, including maps,
         * in a layout.
         */
        public static final int zOrderOnTop = 0x7f010010;
        public static final int mapType = 0x7f010003;
        public static final int scale_base_height = 0x7f010012;
        public static final int scale_base_width = 0x7f010011;
        public static final int scale_height = 0x7f010017;
        public static final int scale_left = 0x7f010015;
        public static final int scale_textsize = 0x7f010013;
        public static final int scale_top = 0x7f010014;
        public static final int scale_width = 0x7f010016;
        public static final int textview_wrapcontent_direction = 0x7f010018;
        public static final int textview_wrapcontent_movesiblings = 0x7f01001a;
        public static final int textview_wrapcontent_resizesurrounded = 0x7f010019;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f040009;
        public static final int common_signin_btn_dark_text_default=0x7f040000;
        public static final int common_signin_btn_dark_text_disabled=0x7f040002;
        public static final int common_signin_btn_dark_text_focused=0x7f040003;
        public static final int common_signin_btn_dark_text_pressed=0x7f040001;
        public static final int common_signin_btn_default_background=0x7f040008;
        public static final int common_signin_btn_light_text_default=0x7f040004;
        public static final int common_signin_btn_light_text_disabled=0x7f040006;
        public static final int common_signin_btn_light_text_focused=0x7f040007;
        public static final int common_signin_btn_light_text_pressed=0x7f040005;
        public static final int common_signin_btn_text_dark=0x7f04000a;
        public static final int common_signin_btn_text_light=0x7f04000b;
    }
    public static final class drawable {
        public static final int add=0x7f020000;
        public static final int back=0x7f020001;
        public static final int border=0x7f020002;
        public static final int border2=0x7f020003;
        public static final int cal=0x7f020004;
        public static final int cancel=0x7f020005;
        public static final int check_box1=0x7f020006;
        public static final int check_box3=0x7f020007;
        public static final int check_color=0x7f020008;
        public static final int close=0x7f020009;
        public static final int close1=0x7f02000a;
        public static final int common_signin_btn_icon_dark=0x7f02000b;
        public static final int common_signin_btn_icon_disabled_dark=0x7f02000c;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f02000d;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f02000e;
        public static final int common_signin_btn_icon_disabled_light=0x7f02000f;
        public static final int common_signin_btn_icon_focus_dark=0x7f020010;
        public static final int common_signin_btn_icon_focus_light=0x7f020011;
        public static final int common_signin_btn_icon_light=0x7f020012;
        public static final int common_signin_btn_icon_normal_dark=0x7f020013;
        public static final int common_signin_btn_icon_normal_light=0x7f020014;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020015;
        public static final int common_signin_btn_icon_pressed_light=0x7f020016;
        public static final int common_signin_btn_text_dark=0x7f020017;
        public static final int common_signin_btn_text_disabled_dark=0x7f020018;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020019;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f02001a;
        public static final int common_signin_btn_text_disabled_light=0x7f02001b;
        public static final int common_signin_btn_text_focus_dark=0x7f02001c;
        public static final int common_signin_btn_text_focus_light=0x7f02001d;
        public static final int common_signin_btn_text_light=0x7f02001e;
        public static final int common_signin_btn_text_normal_dark=0x7f02001f;
        public static final int common_signin_btn_text_normal_light=0x7f020020;
        public static final int common_signin_btn_text_pressed_dark=0x7f020021;
        public static final int common_signin_btn_text_pressed_light=0x7f020022;
        public static final int delete=0x7f020023;
        public static final int dot=0x7f020024;
        public static final int edit=0x7f020025;
        public static final int hh_image=0x7f020026;
        public static final int ic_launcher=0x7f020027;
        public static final int ic_plusone_medium_off_client=0x7f020028;
        public static final int ic_plusone_small_off_client=0x7f020029;
        public static final int ic_plusone_standard_off_client=0x7f02002a;
        public static final int ic_plusone_tall_off_client=0x7f02002b;
        public static final int login_image=0x7f02002c;
        public static final int m1=0x7f02002d;
        public static final int m10=0x7f02002e;
        public static final int m11=0x7f02002f;
        public static final int m12=0x7f020030;
        public static final int m2=0x7f020031;
        public static final int m3=0x7f020032;
        public static final int m4=0x7f020033;
        public static final int m5=0x7f020034;
        public static final int m6=0x7f020035;
        public static final int m7=0x7f020036;
        public static final int m8=0x7f020037;
        public static final int m9=0x7f020038;
        public static final int member_icon=0x7f020039;
        public static final int pphoto_image=0x7f02003a;
        public static final int pphoto_no_image=0x7f02003b;
        public static final int round_box_blue=0x7f02003c;
        public static final int round_box_blue2=0x7f02003d;
        public static final int round_box_white=0x7f02003e;
        public static final int rounded=0x7f02003f;
        public static final int rounded_a=0x7f020040;
        public static final int rounded_b=0x7f020041;
        public static final int rounded_edittext=0x7f020042;
        public static final int save=0x7f020043;
        public static final int tab_bg_off=0x7f020044;
        public static final int tab_bg_on=0x7f020045;
        public static final int uu_image=0x7f020046;
        public static final int white_back=0x7f020047;
    }
    public static final class id {
        public static final int aa=0x7f090042;
        public static final int adView=0x7f09000f;
        public static final int all_cnt=0x7f090006;
        public static final int amount=0x7f09005d;
        public static final int backUpBTN=0x7f09001d;
        public static final int bb=0x7f09005c;
        public static final int btnAim=0x7f0900b4;
        public static final int btnApp1=0x7f090085;
        public static final int btnApp2=0x7f090087;
        public static final int btnAppShare=0x7f090086;
        public static final int btnAppTest=0x7f090084;
        public static final int btnAttend=0x7f0900ab;
        public static final int btnBackup=0x7f090081;
        public static final int btnCal=0x7f09009c;
        public static final int btnCancel=0x7f09002e;
        public static final int btnChoicePerson=0x7f09008b;
        public static final int btnClose=0x7f090020;
        public static final int btnCreate=0x7f090016;
        public static final int btnCreate2=0x7f090099;
        public static final int btnDel=0x7f090017;
        public static final int btnDel2=0x7f090035;
        public static final int btnDelete=0x7f090083;
        public static final int btnDiary=0x7f09007c;
        public static final int btnEdit=0x7f090033;
        public static final int btnExcel=0x7f090080;
        public static final int btnGr=0x7f090079;
        public static final int btnHoliday=0x7f09007f;
        public static final int btnItem=0x7f09007b;
        public static final int btnMemo=0x7f09007d;
        public static final int btnMon=0x7f09004d;
        public static final int btnName=0x7f09003e;
        public static final int btnNum=0x7f09007a;
        public static final int btnPass=0x7f09006f;
        public static final int btnPenalty=0x7f09007e;
        public static final int btnReg=0x7f0900aa;
        public static final int btnRestore=0x7f090082;
        public static final int btnSave=0x7f09002f;
        public static final int btnSelectPerson=0x7f090090;
        public static final int btnSpend=0x7f0900b2;
        public static final int btnSum=0x7f09008c;
        public static final int btnView=0x7f09009d;
        public static final int cate=0x7f09004a;
        public static final int chart_area=0x7f0900bb;
        public static final int checkstate=0x7f090014;
        public static final int chkImage=0x7f090039;
        public static final int choiceDateBtn=0x7f090065;
        public static final int choiceEdateBtn=0x7f090051;
        public static final int choiceSdateBtn=0x7f09004f;
        public static final int cnt=0x7f090032;
        public static final int content=0x7f090097;
        public static final int contents=0x7f090076;
        public static final int ddate=0x7f09004b;
        public static final int deleteBTN=0x7f09001a;
        public static final int deleteBTN2=0x7f09001c;
        public static final int deleteEvent=0x7f090019;
        public static final int deleteEvent2=0x7f09001b;
        public static final int dialog_listview=0x7f09001e;
        public static final int difAll=0x7f09009f;
        public static final int diff=0x7f0900b9;
        public static final int diff_sum=0x7f090059;
        public static final int edate=0x7f09006b;
        public static final int editAddr=0x7f09008f;
        public static final int editAmount=0x7f09003c;
        public static final int editContents=0x7f090075;
        public static final int editDay=0x7f090048;
        public static final int editEvent=0x7f0900b3;
        public static final int editItem=0x7f09003b;
        public static final int editMon=0x7f090047;
        public static final int editNote=0x7f09002d;
        public static final int editNote1=0x7f090068;
        public static final int editNum=0x7f09003a;
        public static final int editPass=0x7f090089;
        public static final int editPerson_name=0x7f09008d;
        public static final int editTele=0x7f09008e;
        public static final int editText1=0x7f0900a0;
        public static final int editText2=0x7f0900a1;
        public static final int editTitle=0x7f090049;
        public static final int empty_layout=0x7f0900ae;
        public static final int event=0x7f090010;
        public static final int event_name=0x7f0900af;
        public static final int eyear=0x7f09000c;
        public static final int gr_name=0x7f09005a;
        public static final int grid1=0x7f090025;
        public static final int gridViewContainer=0x7f090026;
        public static final int gvImageList=0x7f090037;
        public static final int handle=0x7f090098;
        public static final int hard_amount=0x7f090043;
        public static final int hybrid=0x7f090000;
        public static final int imageView=0x7f0900ad;
        public static final int imageView1=0x7f090030;
        public static final int inAll=0x7f09009b;
        public static final int inListBtn=0x7f090053;
        public static final int in_list=0x7f0900a9;
        public static final int income=0x7f0900b7;
        public static final int income_list=0x7f090054;
        public static final int income_sum=0x7f090055;
        public static final int item=0x7f09006c;
        public static final int item_name=0x7f090040;
        public static final int ivImage=0x7f090038;
        public static final int lay1=0x7f09003f;
        public static final int lay2=0x7f090041;
        public static final int listView=0x7f09000e;
        public static final int listview=0x7f0900a2;
        public static final int llImageList=0x7f090036;
        public static final int loginBtn=0x7f090071;
        public static final int mem_name=0x7f090005;
        public static final int menu_settings=0x7f0900bf;
        public static final int mon_list=0x7f0900ac;
        public static final int next=0x7f090024;
        public static final int no_cnt=0x7f090008;
        public static final int none=0x7f090001;
        public static final int normal=0x7f090002;
        public static final int note=0x7f090031;
        public static final int outAll=0x7f09009e;
        public static final int outListBtn=0x7f090056;
        public static final int outMon=0x7f0900b0;
        public static final int outYear=0x7f0900b1;
        public static final int pass=0x7f090070;
        public static final int penalty_list=0x7f09008a;
        public static final int person_list=0x7f090015;
        public static final int person_list1=0x7f090095;
        public static final int person_list2=0x7f09009a;
        public static final int person_name=0x7f090013;
        public static final int pre=0x7f090022;
        public static final int radio1=0x7f090045;
        public static final int radio2=0x7f090046;
        public static final int radio3=0x7f09005b;
        public static final int radioGroup1=0x7f090044;
        public static final int ratio=0x7f090009;
        public static final int resultLabel=0x7f09006d;
        public static final int sCal_calGrid=0x7f09002c;
        public static final int sCal_dateTextView=0x7f090029;
        public static final int sCal_nextMButton=0x7f09002b;
        public static final int sCal_nextYButton=0x7f09002a;
        public static final int sCal_preMButton=0x7f090027;
        public static final int sCal_preYButton=0x7f090028;
        public static final int s_amount=0x7f090069;
        public static final int satellite=0x7f090003;
        public static final int sdate=0x7f09006a;
        public static final int searchGr=0x7f090018;
        public static final int searchItem=0x7f090066;
        public static final int searchRelation=0x7f090091;
        public static final int sendSMS=0x7f090093;
        public static final int toggleNum=0x7f090092;
        public static final int setAmount=0x7f090067;
        public static final int setDate=0x7f090021;
        public static final int slide=0x7f090096;
        public static final int spend=0x7f0900b8;
        public static final int spendViewBtn=0x7f090052;
        public static final int spend_list=0x7f090057;
        public static final int spend_sum=0x7f090058;
        public static final int sv_root=0x7f0900b5;
        public static final int syear=0x7f09000b;
        public static final int tabs_text=0x7f090074;
        public static final int terrain=0x7f090004;
        public static final int textAttend=0x7f0900b6;
        public static final int textCnt=0x7f0900a7;
        public static final int textCnt1=0x7f090072;
        public static final int textCnt2=0x7f090073;
        public static final int textContents=0x7f090078;
        public static final int textDate=0x7f09001f;
        public static final int textDiff=0x7f0900be;
        public static final int textEdate=0x7f090050;
        public static final int textGr=0x7f09005e;
        public static final int textIncome=0x7f0900bc;
        public static final int textItem=0x7f09003d;
        public static final int textMeeting=0x7f0900ba;
        public static final int textName=0x7f09000a;
        public static final int textNote=0x7f090034;
        public static final int textNum=0x7f0900a3;
        public static final int textPerson_name=0x7f0900a6;
        public static final int textSdate=0x7f09004e;
        public static final int textSpend=0x7f0900bd;
        public static final int textTele=0x7f0900a8;
        public static final int textTitle=0x7f090077;
        public static final int textType=0x7f0900a4;
        public static final int title=0x7f09004c;
        public static final int today=0x7f090023;
        public static final int toggleButton1=0x7f0900a5;
        public static final int toggleSms=0x7f090094;
        public static final int ttype=0x7f090012;
        public static final int viewAllSum=0x7f090061;
        public static final int viewBtn=0x7f09000d;
        public static final int viewDate=0x7f090064;
        public static final int viewGr_name=0x7f090063;
        public static final int viewMem_name=0x7f090088;
        public static final int viewMonSum=0x7f09005f;
        public static final int viewPass=0x7f09006e;
        public static final int viewPerson_name=0x7f090062;
        public static final int viewYearSum=0x7f090060;
        public static final int yes_cnt=0x7f090007;
        public static final int yesno=0x7f090011;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f060000;
    }
    public static final class layout {
        public static final int attend_by_mem=0x7f030000;
        public static final int attend_by_mem_main=0x7f030001;
        public static final int attend_cnt_by_mem2=0x7f030002;
        public static final int attend_cnt_by_mem_main2=0x7f030003;
        public static final int attend_create=0x7f030004;
        public static final int attend_create_main=0x7f030005;
        public static final int attend_view_main=0x7f030006;
        public static final int data_delete=0x7f030007;
        public static final int dialog_list=0x7f030008;
        public static final int dialog_main=0x7f030009;
        public static final int diary_cal_list=0x7f03000a;
        public static final int diary_cal_main1=0x7f03000b;
        public static final int diary_cal_main2=0x7f03000c;
        public static final int diary_calendar=0x7f03000d;
        public static final int diary_edit=0x7f03000e;
        public static final int diary_list=0x7f03000f;
        public static final int diary_list_main=0x7f030010;
        public static final int diary_view=0x7f030011;
        public static final int gallery_cell=0x7f030012;
        public static final int gr_create=0x7f030013;
        public static final int gr_edit=0x7f030014;
        public static final int gr_list=0x7f030015;
        public static final int gr_name_edit=0x7f030016;
        public static final int holiday_create=0x7f030017;
        public static final int holiday_edit=0x7f030018;
        public static final int holiday_list=0x7f030019;
        public static final int holiday_main=0x7f03001a;
        public static final int in_out_list=0x7f03001b;
        public static final int income_all_list_main=0x7f03001c;
        public static final int income_cal_list=0x7f03001d;
        public static final int income_cal_list_main=0x7f03001e;
        public static final int income_calendar=0x7f03001f;
        public static final int income_create=0x7f030020;
        public static final int income_edit=0x7f030021;
        public static final int income_list_byitem=0x7f030022;
        public static final int income_list_day=0x7f030023;
        public static final int income_list_day_main=0x7f030024;
        public static final int item_edit2=0x7f030025;
        public static final int item_list=0x7f030026;
        public static final int item_main=0x7f030027;
        public static final int item_main2=0x7f030028;
        public static final int item_spinner=0x7f030029;
        public static final int login2=0x7f03002a;
        public static final int main=0x7f03002b;
        public static final int main_tab=0x7f03002c;
        public static final int memo_edit=0x7f03002d;
        public static final int memo_list=0x7f03002e;
        public static final int memo_list_main=0x7f03002f;
        public static final int memo_view=0x7f030030;
        public static final int menu=0x7f030031;
        public static final int note_edit=0x7f030032;
        public static final int note_list=0x7f030033;
        public static final int pass_create=0x7f030034;
        public static final int penalty_by_person=0x7f030035;
        public static final int penalty_by_person_main=0x7f030036;
        public static final int penalty_create=0x7f030037;
        public static final int penalty_edit=0x7f030038;
        public static final int penalty_list=0x7f030039;
        public static final int penalty_list_main=0x7f03003a;
        public static final int person_create2=0x7f03003b;
        public static final int person_edit=0x7f03003c;
        public static final int person_edit2=0x7f03003d;
        public static final int person_income=0x7f03003e;
        public static final int person_income2=0x7f03003f;
        public static final int person_list=0x7f030040;
        public static final int person_list2=0x7f030041;
        public static final int person_list_main=0x7f030042;
        public static final int person_num_list=0x7f030043;
        public static final int person_num_main=0x7f030044;
        public static final int person_view=0x7f030045;
        public static final int person_view2=0x7f030046;
        public static final int photo_create=0x7f030047;
        public static final int photo_create0=0x7f030048;
        public static final int pic_view=0x7f030049;
        public static final int pic_view2=0x7f03004a;
        public static final int schedule_layout=0x7f03004b;
        public static final int schedule_layout2=0x7f03004c;
        public static final int sdate_set=0x7f03004d;
        public static final int set_amount=0x7f03004e;
        public static final int simple_list_item_1=0x7f03004f;
        public static final int simple_list_item_111=0x7f030050;
        public static final int simple_list_item_2=0x7f030051;
        public static final int simple_list_item_multiple_choice=0x7f030052;
        public static final int spend_all_list=0x7f030053;
        public static final int spend_all_list_main=0x7f030054;
        public static final int spend_by_event=0x7f030055;
        public static final int spend_by_event_main=0x7f030056;
        public static final int spend_by_event_main2=0x7f030057;
        public static final int spend_cal=0x7f030058;
        public static final int spend_cal_list=0x7f030059;
        public static final int spend_cal_list_main=0x7f03005a;
        public static final int spend_create=0x7f03005b;
        public static final int spend_edit=0x7f03005c;
        public static final int spend_list_byitem=0x7f03005d;
        public static final int time_spinner=0x7f03005e;
        public static final int year_list=0x7f03005f;
        public static final int year_list2_main=0x7f030060;
        public static final int year_list_main=0x7f030061;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f05001d;
        public static final int app_name=0x7f05001b;
        public static final int auth_client_needs_enabling_title=0x7f050015;
        public static final int auth_client_needs_installation_title=0x7f050016;
        public static final int auth_client_needs_update_title=0x7f050017;
        public static final int auth_client_play_services_err_notification_msg=0x7f050018;
        public static final int auth_client_requested_by_msg=0x7f050019;
        public static final int auth_client_using_bad_version_title=0x7f050014;
        public static final int banner_ad_unit_id=0x7f050033;
        public static final int check_no=0x7f050028;
        public static final int common_google_play_services_enable_button=0x7f050006;
        public static final int common_google_play_services_enable_text=0x7f050005;
        public static final int common_google_play_services_enable_title=0x7f050004;
        public static final int common_google_play_services_install_button=0x7f050003;
        public static final int common_google_play_services_install_text_phone=0x7f050001;
        public static final int common_google_play_services_install_text_tablet=0x7f050002;
        public static final int common_google_play_services_install_title=0x7f050000;
        public static final int common_google_play_services_invalid_account_text=0x7f05000c;
        public static final int common_google_play_services_invalid_account_title=0x7f05000b;
        public static final int common_google_play_services_network_error_text=0x7f05000a;
        public static final int common_google_play_services_network_error_title=0x7f050009;
        public static final int common_google_play_services_unknown_issue=0x7f05000d;
        public static final int common_google_play_services_unsupported_date_text=0x7f050010;
        public static final int common_google_play_services_unsupported_text=0x7f05000f;
        public static final int common_google_play_services_unsupported_title=0x7f05000e;
        public static final int common_google_play_services_update_button=0x7f050011;
        public static final int common_google_play_services_update_text=0x7f050008;
        public static final int common_google_play_services_update_title=0x7f050007;
        public static final int common_signin_button_text=0x7f050012;
        public static final int common_signin_button_text_long=0x7f050013;
        public static final int data_no=0x7f050027;
        public static final int data_save=0x7f050029;
        public static final int day_no=0x7f050026;
        public static final int excel_save=0x7f05002b;
        public static final int hello_world=0x7f05001c;
        public static final int location_client_powered_by_google=0x7f05001a;
        public static final int mem_off=0x7f050030;
        public static final int mem_on=0x7f050031;
        public static final int menu_settings=0x7f05001e;
        public static final int name_check=0x7f05002c;
        public static final int photo_no=0x7f05002a;
        public static final int toast_backup_0=0x7f050021;
        public static final int toast_backup_00=0x7f050022;
        public static final int toast_backup_1=0x7f050020;
        public static final int toast_exit=0x7f05001f;
        public static final int toast_restore_0=0x7f050024;
        public static final int toast_restore_1=0x7f050023;
        public static final int toast_sdcard=0x7f050025;
        public static final int view_con=0x7f05002d;
        public static final int view_mon=0x7f050032;
        public static final int view_name=0x7f05002e;
        public static final int view_num=0x7f05002f;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Theme_NewDialog=0x7f070002;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.lee.membership:adSize
         */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.lee.membership:adSizes
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.lee.membership:adUnitId
         */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:cameraBearing
         */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:cameraTargetLat
         */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:cameraTargetLng
         */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:cameraTilt
         */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:cameraZoom
         */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:mapType
         */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiCompass
         */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiRotateGestures
         */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiScrollGestures
         */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiTiltGestures
         */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiZoomControls
         */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:uiZoomGestures
         */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:useViewLifecycle
         */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.lee.membership:zOrderOnTop
         */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a ScalableLayout.
           @see #ScalableLayout_scale_base_height
           @see #ScalableLayout_scale_base_width
           @see #ScalableLayout_scale_height
           @see #ScalableLayout_scale_left
           @see #ScalableLayout_scale_textsize
           @see #ScalableLayout_scale_top
           @see #ScalableLayout_scale_width
           @see #ScalableLayout_textview_wrapcontent_direction
           @see #ScalableLayout_textview_wrapcontent_movesiblings
           @see #ScalableLayout_textview_wrapcontent_resizesurrounded
         */
        public static final int[] ScalableLayout = {
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a
        };
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_base_height}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_base_height
         */
        public static final int ScalableLayout_scale_base_height = 1;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_base_width}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_base_width
         */
        public static final int ScalableLayout_scale_base_width = 0;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_height}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_height
         */
        public static final int ScalableLayout_scale_height = 6;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_left}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_left
         */
        public static final int ScalableLayout_scale_left = 4;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_textsize}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_textsize
         */
        public static final int ScalableLayout_scale_textsize = 2;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_top}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_top
         */
        public static final int ScalableLayout_scale_top = 3;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#scale_width}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:scale_width
         */
        public static final int ScalableLayout_scale_width = 5;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#textview_wrapcontent_direction}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:textview_wrapcontent_direction
         */
        public static final int ScalableLayout_textview_wrapcontent_direction = 7;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#textview_wrapcontent_movesiblings}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:textview_wrapcontent_movesiblings
         */
        public static final int ScalableLayout_textview_wrapcontent_movesiblings = 9;
        /**
          <p>This symbol is the offset where the {@link com.lee.membership.R.attr#textview_wrapcontent_resizesurrounded}
          attribute's value can be found in the {@link #ScalableLayout} array.
          @attr name com.lee.membership:textview_wrapcontent_resizesurrounded
         */
        public static final int ScalableLayout_textview_wrapcontent_resizesurrounded = 8;
    }
}
