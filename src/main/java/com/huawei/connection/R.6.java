package com.huawei.connection;

public final class R {

    public static final class style {
        public static final int AlertDialog_AppCompat = com.huawei.castpluskit.R.style.AlertDialog_AppCompat;
        public static final int AlertDialog_AppCompat_Light = com.huawei.castpluskit.R.style.AlertDialog_AppCompat_Light;
        public static final int Animation_AppCompat_Dialog = com.huawei.castpluskit.R.style.Animation_AppCompat_Dialog;
        public static final int Animation_AppCompat_DropDownUp = com.huawei.castpluskit.R
                .style.Animation_AppCompat_DropDownUp;
        public static final int Animation_AppCompat_Tooltip = com.huawei.castpluskit.R.style.Animation_AppCompat_Tooltip;
        public static final int AppTheme = com.huawei.castpluskit.R.style.AppTheme;
        public static final int Base_AlertDialog_AppCompat = com.huawei.castpluskit.R.style.Base_AlertDialog_AppCompat;
        public static final int Base_AlertDialog_AppCompat_Light = com
                .huawei.castpluskit.R.style.Base_AlertDialog_AppCompat_Light;
        public static final int Base_Animation_AppCompat_Dialog = com
                .huawei.castpluskit.R.style.Base_Animation_AppCompat_Dialog;
        public static final int Base_Animation_AppCompat_DropDownUp = com
                .huawei.castpluskit.R.style.Base_Animation_AppCompat_DropDownUp;
        public static final int Base_Animation_AppCompat_Tooltip = com
                .huawei.castpluskit.R.style.Base_Animation_AppCompat_Tooltip;
        public static final int Base_DialogWindowTitleBackground_AppCompat = com
                .huawei.castpluskit.R.style.Base_DialogWindowTitleBackground_AppCompat;
        public static final int Base_DialogWindowTitle_AppCompat = com
                .huawei.castpluskit.R.style.Base_DialogWindowTitle_AppCompat;
        public static final int Base_TextAppearance_AppCompat = com.huawei.castpluskit.R.style.Base_TextAppearance_AppCompat;
        public static final int Base_TextAppearance_AppCompat_Body1 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Body1;
        public static final int Base_TextAppearance_AppCompat_Body2 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Body2;
        public static final int Base_TextAppearance_AppCompat_Button = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Button;
        public static final int Base_TextAppearance_AppCompat_Caption = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Caption;
        public static final int Base_TextAppearance_AppCompat_Display1 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Display1;
        public static final int Base_TextAppearance_AppCompat_Display2 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Display2;
        public static final int Base_TextAppearance_AppCompat_Display3 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Display3;
        public static final int Base_TextAppearance_AppCompat_Display4 = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Display4;
        public static final int Base_TextAppearance_AppCompat_Headline = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Headline;
        public static final int Base_TextAppearance_AppCompat_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Inverse;
        public static final int Base_TextAppearance_AppCompat_Large = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Large;
        public static final int Base_TextAppearance_AppCompat_Large_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Large_Inverse;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Medium = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Medium;
        public static final int Base_TextAppearance_AppCompat_Medium_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Medium_Inverse;
        public static final int Base_TextAppearance_AppCompat_Menu = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Menu;
        public static final int Base_TextAppearance_AppCompat_SearchResult = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_SearchResult;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int Base_TextAppearance_AppCompat_SearchResult_Title = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_SearchResult_Title;
        public static final int Base_TextAppearance_AppCompat_Small = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Small;
        public static final int Base_TextAppearance_AppCompat_Small_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Small_Inverse;
        public static final int Base_TextAppearance_AppCompat_Subhead = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Subhead;
        public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Subhead_Inverse;
        public static final int Base_TextAppearance_AppCompat_Title = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Title;
        public static final int Base_TextAppearance_AppCompat_Title_Inverse = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Tooltip = com.huawei.castpluskit.R
                .style.Base_TextAppearance_AppCompat_Tooltip;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int Base_TextAppearance_AppCompat_Widget_Button = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_Button;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_Button_Colored;
        public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_Button_Inverse;
        public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Header;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int Base_TextAppearance_AppCompat_Widget_Switch = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_Switch;
        public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com
                .huawei.castpluskit.R.style.Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com
                .huawei.castpluskit.R.style.Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com
                .huawei.castpluskit.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = com
                .huawei.castpluskit.R.style.Base_TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int Base_ThemeOverlay_AppCompat = com.huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat;
        public static final int Base_ThemeOverlay_AppCompat_ActionBar = com
                .huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Dark = com.huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Dark;
        public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = com
                .huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int Base_ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Dialog;
        public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = com
                .huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Dialog_Alert;

        static {
            Base_ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Light;
            Base_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_Theme_AppCompat;
            Base_Theme_AppCompat_CompactMenu = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_CompactMenu;
            Base_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog;
            Base_Theme_AppCompat_DialogWhenLarge = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_DialogWhenLarge;
            Base_Theme_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_Alert;
            Base_Theme_AppCompat_Dialog_FixedSize = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
            Base_Theme_AppCompat_Dialog_MinWidth = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_MinWidth;
            Base_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light;
            Base_Theme_AppCompat_Light_DarkActionBar = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_DarkActionBar;
            Base_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog;
            Base_Theme_AppCompat_Light_DialogWhenLarge = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
            Base_Theme_AppCompat_Light_Dialog_Alert = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
            Base_Theme_AppCompat_Light_Dialog_FixedSize = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
            Base_Theme_AppCompat_Light_Dialog_MinWidth = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
            Base_V21_ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;
            Base_V21_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat;
            Base_V21_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Dialog;
            Base_V21_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Light;
            Base_V21_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Light_Dialog;
            Base_V22_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V22_Theme_AppCompat;
            Base_V22_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V22_Theme_AppCompat_Light;
            Base_V23_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V23_Theme_AppCompat;
            Base_V23_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V23_Theme_AppCompat_Light;
            Base_V26_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V26_Theme_AppCompat;
            Base_V26_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V26_Theme_AppCompat_Light;
            Base_V26_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_V26_Widget_AppCompat_Toolbar;
            Base_V28_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V28_Theme_AppCompat;
            Base_V28_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V28_Theme_AppCompat_Light;
            Base_V7_ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;
            Base_V7_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat;
            Base_V7_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Dialog;
            Base_V7_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Light;
            Base_V7_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Light_Dialog;
            Base_V7_Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
            Base_V7_Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_EditText;
            Base_V7_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_Toolbar;
            Base_Widget_AppCompat_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar;
            Base_Widget_AppCompat_ActionBar_Solid = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_Solid;
            Base_Widget_AppCompat_ActionBar_TabBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabBar;
            Base_Widget_AppCompat_ActionBar_TabText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabText;
            Base_Widget_AppCompat_ActionBar_TabView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabView;
            Base_Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton;
            Base_Widget_AppCompat_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
            Base_Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
            Base_Widget_AppCompat_ActionMode = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionMode;
            Base_Widget_AppCompat_ActivityChooserView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActivityChooserView;
            Base_Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_AutoCompleteTextView;
            Base_Widget_AppCompat_Button = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button;
            Base_Widget_AppCompat_ButtonBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ButtonBar;
            Base_Widget_AppCompat_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
            Base_Widget_AppCompat_Button_Borderless = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Borderless;
            Base_Widget_AppCompat_Button_Borderless_Colored = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
            Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
            Base_Widget_AppCompat_Button_Colored = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Colored;
            Base_Widget_AppCompat_Button_Small = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Small;
            Base_Widget_AppCompat_CompoundButton_CheckBox = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
            Base_Widget_AppCompat_CompoundButton_RadioButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
            Base_Widget_AppCompat_CompoundButton_Switch = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_Switch;
            Base_Widget_AppCompat_DrawerArrowToggle = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
            Base_Widget_AppCompat_DrawerArrowToggle_Common = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
            Base_Widget_AppCompat_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
            Base_Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_EditText;
            Base_Widget_AppCompat_ImageButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ImageButton;
            Base_Widget_AppCompat_Light_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar;
            Base_Widget_AppCompat_Light_ActionBar_Solid = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
            Base_Widget_AppCompat_Light_ActionBar_TabBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
            Base_Widget_AppCompat_Light_ActionBar_TabText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
            Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
            Base_Widget_AppCompat_Light_ActionBar_TabView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
            Base_Widget_AppCompat_Light_PopupMenu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_PopupMenu;
            Base_Widget_AppCompat_Light_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
            Base_Widget_AppCompat_ListMenuView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListMenuView;
            Base_Widget_AppCompat_ListPopupWindow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListPopupWindow;
            Base_Widget_AppCompat_ListView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView;
            Base_Widget_AppCompat_ListView_DropDown = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView_DropDown;
            Base_Widget_AppCompat_ListView_Menu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView_Menu;
            Base_Widget_AppCompat_PopupMenu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupMenu;
            Base_Widget_AppCompat_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
            Base_Widget_AppCompat_PopupWindow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupWindow;
            Base_Widget_AppCompat_ProgressBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ProgressBar;
            Base_Widget_AppCompat_ProgressBar_Horizontal = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
            Base_Widget_AppCompat_RatingBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar;
            Base_Widget_AppCompat_RatingBar_Indicator = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar_Indicator;
            Base_Widget_AppCompat_RatingBar_Small = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar_Small;
            Base_Widget_AppCompat_SearchView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SearchView;
            Base_Widget_AppCompat_SearchView_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SearchView_ActionBar;
            Base_Widget_AppCompat_SeekBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SeekBar;
            Base_Widget_AppCompat_SeekBar_Discrete = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
            Base_Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Spinner;
            Base_Widget_AppCompat_Spinner_Underlined = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Spinner_Underlined;
            Base_Widget_AppCompat_TextView_SpinnerItem = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
            Base_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Toolbar;
            Base_Widget_AppCompat_Toolbar_Button_Navigation = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
            Platform_AppCompat = com.huawei.castpluskit.R.style.Platform_AppCompat;
            Platform_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_AppCompat_Light;
            Platform_ThemeOverlay_AppCompat = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat;
            Platform_ThemeOverlay_AppCompat_Dark = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat_Dark;
            Platform_ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat_Light;
            Platform_V21_AppCompat = com.huawei.castpluskit.R.style.Platform_V21_AppCompat;
            Platform_V21_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_V21_AppCompat_Light;
            Platform_V25_AppCompat = com.huawei.castpluskit.R.style.Platform_V25_AppCompat;
            Platform_V25_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_V25_AppCompat_Light;
            Platform_Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Platform_Widget_AppCompat_Spinner;
            RtlOverlay_DialogWindowTitle_AppCompat = com.huawei.castpluskit.R.style.RtlOverlay_DialogWindowTitle_AppCompat;
            RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
            RtlOverlay_Widget_AppCompat_DialogTitle_Icon = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
            RtlOverlay_Widget_AppCompat_PopupMenuItem = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
            RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
            RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut;
            RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow;
            RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
            RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Title;
            RtlOverlay_Widget_AppCompat_SearchView_MagIcon = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
            RtlOverlay_Widget_AppCompat_Search_DropDown = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Query = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
            RtlOverlay_Widget_AppCompat_Search_DropDown_Text = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
            RtlUnderlay_Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.RtlUnderlay_Widget_AppCompat_ActionButton;
            RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
            TextAppearance_AppCompat = com.huawei.castpluskit.R.style.TextAppearance_AppCompat;
            TextAppearance_AppCompat_Body1 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Body1;
            TextAppearance_AppCompat_Body2 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Body2;
            TextAppearance_AppCompat_Button = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Button;
            TextAppearance_AppCompat_Caption = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Caption;
            TextAppearance_AppCompat_Display1 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display1;
            TextAppearance_AppCompat_Display2 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display2;
            TextAppearance_AppCompat_Display3 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display3;
            TextAppearance_AppCompat_Display4 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display4;
            TextAppearance_AppCompat_Headline = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Headline;
            TextAppearance_AppCompat_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Inverse;
            TextAppearance_AppCompat_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Large;
            TextAppearance_AppCompat_Large_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Large_Inverse;
            TextAppearance_AppCompat_Light_SearchResult_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
            TextAppearance_AppCompat_Light_SearchResult_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
            TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
            TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
            TextAppearance_AppCompat_Medium = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Medium;
            TextAppearance_AppCompat_Medium_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Medium_Inverse;
            TextAppearance_AppCompat_Menu = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Menu;
            TextAppearance_AppCompat_SearchResult_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
            TextAppearance_AppCompat_SearchResult_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_SearchResult_Title;
            TextAppearance_AppCompat_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Small;
            TextAppearance_AppCompat_Small_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Small_Inverse;
            TextAppearance_AppCompat_Subhead = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Subhead;
            TextAppearance_AppCompat_Subhead_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Subhead_Inverse;
            TextAppearance_AppCompat_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Title;
            TextAppearance_AppCompat_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Title_Inverse;
            TextAppearance_AppCompat_Tooltip = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Tooltip;
            TextAppearance_AppCompat_Widget_ActionBar_Menu = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
            TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
            TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
            TextAppearance_AppCompat_Widget_ActionBar_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
            TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
            TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
            TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
            TextAppearance_AppCompat_Widget_ActionMode_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
            TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
            TextAppearance_AppCompat_Widget_Button = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button;
            TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
            TextAppearance_AppCompat_Widget_Button_Colored = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Colored;
            TextAppearance_AppCompat_Widget_Button_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Inverse;
            TextAppearance_AppCompat_Widget_DropDownItem = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_DropDownItem;
            TextAppearance_AppCompat_Widget_PopupMenu_Header = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header;
            TextAppearance_AppCompat_Widget_PopupMenu_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
            TextAppearance_AppCompat_Widget_PopupMenu_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
            TextAppearance_AppCompat_Widget_Switch = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Switch;
            TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
            TextAppearance_Compat_Notification = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification;
            TextAppearance_Compat_Notification_Info = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Info;
            TextAppearance_Compat_Notification_Line2 = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Line2;
            TextAppearance_Compat_Notification_Time = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Time;
            TextAppearance_Compat_Notification_Title = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Title;
            TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
            TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
            TextAppearance_Widget_AppCompat_Toolbar_Title = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
            ThemeOverlay_AppCompat = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat;
            ThemeOverlay_AppCompat_ActionBar = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_ActionBar;
            ThemeOverlay_AppCompat_Dark = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dark;
            ThemeOverlay_AppCompat_Dark_ActionBar = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
            ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dialog;
            ThemeOverlay_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dialog_Alert;
            ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Light;
            Theme_AppCompat = com.huawei.castpluskit.R.style.Theme_AppCompat;
            Theme_AppCompat_CompactMenu = com.huawei.castpluskit.R.style.Theme_AppCompat_CompactMenu;
            Theme_AppCompat_DayNight = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight;
            Theme_AppCompat_DayNight_DarkActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_DarkActionBar;
            Theme_AppCompat_DayNight_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog;
            Theme_AppCompat_DayNight_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;
            Theme_AppCompat_DayNight_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog_Alert;
            Theme_AppCompat_DayNight_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog_MinWidth;
            Theme_AppCompat_DayNight_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_NoActionBar;
            Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog;
            Theme_AppCompat_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_DialogWhenLarge;
            Theme_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog_Alert;
            Theme_AppCompat_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog_MinWidth;
            Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Theme_AppCompat_Light;
            Theme_AppCompat_Light_DarkActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_DarkActionBar;
            Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog;
            Theme_AppCompat_Light_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_DialogWhenLarge;
            Theme_AppCompat_Light_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog_Alert;
            Theme_AppCompat_Light_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog_MinWidth;
            Theme_AppCompat_Light_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_NoActionBar;
            Theme_AppCompat_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_NoActionBar;
            Widget_AppCompat_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar;
            Widget_AppCompat_ActionBar_Solid = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_Solid;
            Widget_AppCompat_ActionBar_TabBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabBar;
            Widget_AppCompat_ActionBar_TabText = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabText;
            Widget_AppCompat_ActionBar_TabView = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabView;
            Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton;
            Widget_AppCompat_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton_CloseMode;
            Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton_Overflow;
            Widget_AppCompat_ActionMode = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionMode;
            Widget_AppCompat_ActivityChooserView = com.huawei.castpluskit.R.style.Widget_AppCompat_ActivityChooserView;
            Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Widget_AppCompat_AutoCompleteTextView;
            Widget_AppCompat_Button = com.huawei.castpluskit.R.style.Widget_AppCompat_Button;
            Widget_AppCompat_ButtonBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ButtonBar;
            Widget_AppCompat_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Widget_AppCompat_ButtonBar_AlertDialog;
            Widget_AppCompat_Button_Borderless = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Borderless;
            Widget_AppCompat_Button_Borderless_Colored = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Borderless_Colored;
            Widget_AppCompat_Button_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
            Widget_AppCompat_Button_Colored = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Colored;
            Widget_AppCompat_Button_Small = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Small;
            Widget_AppCompat_CompoundButton_CheckBox = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_CheckBox;
            Widget_AppCompat_CompoundButton_RadioButton = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_RadioButton;
            Widget_AppCompat_CompoundButton_Switch = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_Switch;
            Widget_AppCompat_DrawerArrowToggle = com.huawei.castpluskit.R.style.Widget_AppCompat_DrawerArrowToggle;
            Widget_AppCompat_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_DropDownItem_Spinner;
            Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Widget_AppCompat_EditText;
            Widget_AppCompat_ImageButton = com.huawei.castpluskit.R.style.Widget_AppCompat_ImageButton;
            Widget_AppCompat_Light_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar;
            Widget_AppCompat_Light_ActionBar_Solid = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_Solid;
            Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
            Widget_AppCompat_Light_ActionBar_TabBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabBar;
            Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
            Widget_AppCompat_Light_ActionBar_TabText = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabText;
            Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
            Widget_AppCompat_Light_ActionBar_TabView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabView;
            Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
            Widget_AppCompat_Light_ActionButton = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton;
            Widget_AppCompat_Light_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
            Widget_AppCompat_Light_ActionButton_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton_Overflow;
            Widget_AppCompat_Light_ActionMode_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionMode_Inverse;
            Widget_AppCompat_Light_ActivityChooserView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActivityChooserView;
            Widget_AppCompat_Light_AutoCompleteTextView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_AutoCompleteTextView;
            Widget_AppCompat_Light_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
            Widget_AppCompat_Light_ListPopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ListPopupWindow;
            Widget_AppCompat_Light_ListView_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ListView_DropDown;
            Widget_AppCompat_Light_PopupMenu = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_PopupMenu;
            Widget_AppCompat_Light_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
            Widget_AppCompat_Light_SearchView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_SearchView;
            Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
            Widget_AppCompat_ListMenuView = com.huawei.castpluskit.R.style.Widget_AppCompat_ListMenuView;
            Widget_AppCompat_ListPopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_ListPopupWindow;
            Widget_AppCompat_ListView = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView;
            Widget_AppCompat_ListView_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView_DropDown;
            Widget_AppCompat_ListView_Menu = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView_Menu;
            Widget_AppCompat_PopupMenu = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupMenu;
            Widget_AppCompat_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupMenu_Overflow;
            Widget_AppCompat_PopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupWindow;
            Widget_AppCompat_ProgressBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ProgressBar;
            Widget_AppCompat_ProgressBar_Horizontal = com.huawei.castpluskit.R.style.Widget_AppCompat_ProgressBar_Horizontal;
            Widget_AppCompat_RatingBar = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar;
            Widget_AppCompat_RatingBar_Indicator = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar_Indicator;
            Widget_AppCompat_RatingBar_Small = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar_Small;
            Widget_AppCompat_SearchView = com.huawei.castpluskit.R.style.Widget_AppCompat_SearchView;
            Widget_AppCompat_SearchView_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_SearchView_ActionBar;
            Widget_AppCompat_SeekBar = com.huawei.castpluskit.R.style.Widget_AppCompat_SeekBar;
            Widget_AppCompat_SeekBar_Discrete = com.huawei.castpluskit.R.style.Widget_AppCompat_SeekBar_Discrete;
            Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner;
            Widget_AppCompat_Spinner_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_DropDown;
            Widget_AppCompat_Spinner_DropDown_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
            Widget_AppCompat_Spinner_Underlined = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_Underlined;
            Widget_AppCompat_TextView_SpinnerItem = com.huawei.castpluskit.R.style.Widget_AppCompat_TextView_SpinnerItem;
            Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Widget_AppCompat_Toolbar;
            Widget_AppCompat_Toolbar_Button_Navigation = com.huawei.castpluskit.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
            Widget_Compat_NotificationActionContainer = com.huawei.castpluskit.R.style.Widget_Compat_NotificationActionContainer;
            Widget_Compat_NotificationActionText = com.huawei.castpluskit.R.style.Widget_Compat_NotificationActionText;
            Widget_Support_CoordinatorLayout = com.huawei.castpluskit.R.style.Widget_Support_CoordinatorLayout;
        }
    }
}
