package se.braravo.android.gui;

public final class R {
	public static final class anim {
		public static final int alpha_in = 0x7f01000a;
		public static final int alpha_in_quick = 0x7f01000b;
		public static final int alpha_out = 0x7f01000c;
		public static final int alpha_out_quick = 0x7f01000d;
		public static final int bottom_in_quick = 0x7f01000e;
		public static final int bottom_out_quick = 0x7f01000f;
		public static final int hide_animation = 0x7f010010;
		public static final int show_animation = 0x7f010011;
		public static final int slide_down_in = 0x7f010012;
		public static final int slide_down_out = 0x7f010013;
		public static final int slide_left_in = 0x7f010014;
		public static final int slide_left_out = 0x7f010015;
		public static final int slide_right_in = 0x7f010016;
		public static final int slide_right_out = 0x7f010017;
		public static final int slide_up_in = 0x7f010018;
		public static final int slide_up_out = 0x7f010019;
		public static final int splash_animation = 0x7f01001a;
	}
	public static final class attr {
		public static final int item_identifier=0x7f03008b;
	}

	public static final class color {
		public static final int ThemeBorder=0x7f050000;
		public static final int black=0x7f05001f;
		public static final int highlightedMenuButtonText=0x7f05003b;
		public static final int highscore_highlight=0x7f05003e;
		public static final int highscore_listViewEven=0x7f05003f;
		public static final int highscore_listViewOdd=0x7f050040;
		public static final int highscore_regular=0x7f050041;
		public static final int lightgray=0x7f050044;
		public static final int menu_button_color=0x7f050052;
		public static final int menu_item_color=0x7f050053;
		public static final int menuitem=0x7f050054;
		public static final int menuitem_deactivated=0x7f050055;
		public static final int menuitem_highlight=0x7f050056;
		public static final int white=0x7f050073;
	}
	public static final class drawable {
		public static final int company_logo=0x7f070061;
		public static final int custom_button=0x7f070062;
		public static final int custom_button_clicked=0x7f070063;
		public static final int custom_button_normal=0x7f070064;
		public static final int ic_launcher=0x7f07007e;
		public static final int ic_menu_close=0x7f07007f;
		public static final int ic_menu_info=0x7f070080;
		public static final int menu_button=0x7f070085;
		public static final int menu_button_clicked=0x7f07008a;
		public static final int menu_button_normal=0x7f07008b;
		public static final int round_corners_blue=0x7f0700bb;
		public static final int round_corners_blue2=0x7f0700bc;
		public static final int round_corners_blue_nofill=0x7f0700bd;
		public static final int round_corners_gray=0x7f0700be;
		public static final int round_corners_white_nofill=0x7f0700bf;
		public static final int titlebar=0x7f0700c4;
	}

	public static final class id {
        public static final int custom_options_menu = 0x7f08004a;
		public static final int eula_AcceptButton=0x7f080054;
		public static final int eula_Buttons=0x7f080055;
		public static final int eula_Message=0x7f080056;
		public static final int eula_RejectButton=0x7f080057;
		public static final int eula_Title=0x7f080058;
		public static final int loadingImage=0x7f0800ae;
        public static final int loadingView = 0x7f0800af;
		public static final int logoFrame=0x7f0800b0;
		public static final int logoView=0x7f0800b1;
		public static final int mainView=0x7f0800b3;
		public static final int progressBar1=0x7f0800e2;
	}

	public static final class layout {
        public static final int custom_options_menu_layout=0x7f0a001f;
		public static final int eula_layout=0x7f0a0020;
		public static final int main=0x7f0a0029;
        public static final int menu_layout=0x7f0a002a;
	}

	public static final class string {
		public static final int app_name=0x7f0d001f;
		public static final int company_name=0x7f0d0021;
		public static final int eulaAccept=0x7f0d003a;
		public static final int eulaDecline=0x7f0d003b;
		public static final int eulaTitle=0x7f0d003c;
		public static final int loading=0x7f0d0078;
	}

	public static final class style {
		public static final int Dialog_RoundedCorners_NoTitle=0x7f0e00b7;
		public static final int EulaDialogTheme=0x7f0e00b8;
		public static final int MenuItemStyle=0x7f0e00c0;
	}

    public static final class styleable {
        public static final int MenuItem2_item_identifier = 0;
        public static final int[] MenuItem2 = { R.attr.item_identifier };
    }
}
