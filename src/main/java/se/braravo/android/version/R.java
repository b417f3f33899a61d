package se.braravo.android.version;

public final class R {
    public static final class color {
        public static final int version_ok_color=0x7f050072;
    }
    public static final class drawable {
        public static final int version_dialog_frame=0x7f0700c7;
        public static final int version_ok_button=0x7f0700c8;
        public static final int version_ok_button_clicked=0x7f0700c9;
        public static final int version_ok_button_normal=0x7f0700ca;
    }
    public static final class id {
        public static final int changeLog_Buttons=0x7f080029;
        public static final int changeLog_OkButton=0x7f08002a;
        public static final int changeLog_Panel=0x7f08002b;
        public static final int changeLog_Title=0x7f08002c;
        public static final int changeLog_Version=0x7f08002d;
        public static final int changeLog_releaseItem=0x7f08002e;
        public static final int consent_InfoButton=0x7f080032;
        public static final int consent_Message=0x7f080033;
        public static final int consent_OkButton=0x7f080034;
        public static final int consent_Title=0x7f080035;
    }
    public static final class layout {
        public static final int changelog_layout=0x7f0a001c;
        public static final int changelog_release_item_layout=0x7f0a001d;
        public static final int consent_layout=0x7f0a001e;
    }
    public static final class string {
        public static final int app_name=0x7f0d001f;
        public static final int consent_link_link=0x7f0d0022;
        public static final int consent_link_text=0x7f0d0023;
        public static final int consent_message=0x7f0d0024;
        public static final int consent_ok_button=0x7f0d0025;
        public static final int consent_title=0x7f0d0026;
        public static final int version_changeLogOk=0x7f0d00aa;
        public static final int version_recentChanges=0x7f0d00ab;
        public static final int version_version=0x7f0d00ac;
    }
    public static final class style {
        public static final int ChangesDialogTheme=0x7f0e00a3;
        public static final int ConsentDialogTheme=0x7f0e00a4;
        public static final int Dialog_RoundedCorners_NoTitle=0x7f0e00b7;
        public static final int MenuItemStyle=0x7f0e00c0;
    }
}
