package com.huawei.connection;

/*
 * Resource classes that map Android resource IDs from the castpluskit
 * resource class onto this class's own constants.
 */
public final class R {

	public static final class anim {
		public static final int abc_fade_in = com.huawei.castpluskit.R.anim.abc_fade_in;
		public static final int abc_fade_out = com.huawei.castpluskit.R.anim.abc_fade_out;
		public static final int abc_grow_fade_in_from_bottom = com.huawei.castpluskit.R.anim.abc_grow_fade_in_from_bottom;
		public static final int abc_popup_enter = com.huawei.castpluskit.R.anim.abc_popup_enter;
		public static final int abc_popup_exit = com.huawei.castpluskit.R.anim.abc_popup_exit;
		public static final int abc_shrink_fade_out_from_bottom = com.huawei.castpluskit.R.anim.abc_shrink_fade_out_from_bottom;
		public static final int abc_slide_in_bottom = com.huawei.castpluskit.R.anim.abc_slide_in_bottom;
		public static final int abc_slide_in_top = com.huawei.castpluskit.R.anim.abc_slide_in_top;
		public static final int abc_slide_out_bottom = com.huawei.castpluskit.R.anim.abc_slide_out_bottom;
		public static final int abc_slide_out_top = com.huawei.castpluskit.R.anim.abc_slide_out_top;
		public static final int abc_tooltip_enter = com.huawei.castpluskit.R.anim.abc_tooltip_enter;
		public static final int abc_tooltip_exit = com.huawei.castpluskit.R.anim.abc_tooltip_exit;
	}
	
	public static final class attr {
		
        public static final int
                layout = com.huawei.castpluskit.R.attr.layout;
        public static final int font = com.huawei.castpluskit.R.attr.font;
        public static final int fontProviderAuthority = com.huawei.castpluskit.R.attr.fontProviderAuthority;
        public static final int fontProviderCerts = com.huawei.castpluskit.R.attr.fontProviderCerts;
        public static final int fontProviderFetchStrategy = com.huawei.castpluskit.R.attr.fontProviderFetchStrategy;
        public static final int fontProviderFetchTimeout = com.huawei.castpluskit.R.attr.fontProviderFetchTimeout;
        public static final int fontProviderPackage = com.huawei.castpluskit.R.attr.fontProviderPackage;
        public static final int fontProviderQuery = com.huawei.castpluskit.R.attr.fontProviderQuery;
        public static final int fontStyle = com.huawei.castpluskit.R.attr.fontStyle;
        public static final int fontVariationSettings = com.huawei.castpluskit.R.attr.fontVariationSettings;
        public static final int fontWeight = com.huawei.castpluskit.R.attr.fontWeight;
        public static final int
                ttcIndex = com.huawei.castpluskit.R.attr.ttcIndex;
        public static final int alpha = com.huawei.castpluskit.R.attr.alpha;
        public static final int actionBarDivider = com.huawei.castpluskit.R.attr.actionBarDivider;
        public static final int actionBarItemBackground = com.huawei.castpluskit.R.attr.actionBarItemBackground;
        public static final int actionBarPopupTheme = com.huawei.castpluskit.R.attr.actionBarPopupTheme;
        public static final int actionBarSize = com.huawei.castpluskit.R.attr.actionBarSize;
        public static final int actionBarSplitStyle = com.huawei.castpluskit.R.attr.actionBarSplitStyle;
        public static final int actionBarStyle = com.huawei.castpluskit.R.attr.actionBarStyle;
        public static final int actionBarTabBarStyle = com.huawei.castpluskit.R.attr.actionBarTabBarStyle;
        public static final int actionBarTabStyle = com.huawei.castpluskit.R.attr.actionBarTabStyle;
        public static final int actionBarTabTextStyle = com.huawei.castpluskit.R.attr.actionBarTabTextStyle;
        public static final int actionBarTheme = com.huawei.castpluskit.R.attr.actionBarTheme;
        public static final int actionBarWidgetTheme = com.huawei.castpluskit.R.attr.actionBarWidgetTheme;
        public static final int actionButtonStyle = com.huawei.castpluskit.R.attr.actionButtonStyle;
        public static final int actionDropDownStyle = com.huawei.castpluskit.R.attr.actionDropDownStyle;
        public static final int actionLayout = com.huawei.castpluskit.R.attr.actionLayout;
        public static final int actionMenuTextAppearance = com.huawei.castpluskit.R.attr.actionMenuTextAppearance;
        public static final int actionMenuTextColor = com.huawei.castpluskit.R.attr.actionMenuTextColor;
        public static final int actionModeBackground = com.huawei.castpluskit.R.attr.actionModeBackground;
        public static final int actionModeCloseButtonStyle = com.huawei.castpluskit.R.attr.actionModeCloseButtonStyle;
        public static final int actionModeCloseDrawable = com.huawei.castpluskit.R.attr.actionModeCloseDrawable;
        public static final int actionModeCopyDrawable = com.huawei.castpluskit.R.attr.actionModeCopyDrawable;
        public static final int actionModeCutDrawable = com.huawei.castpluskit.R.attr.actionModeCutDrawable;
        public static final int actionModeFindDrawable = com.huawei.castpluskit.R.attr.actionModeFindDrawable;
        public static final int actionModePasteDrawable = com.huawei.castpluskit.R.attr.actionModePasteDrawable;
        public static final int actionModePopupWindowStyle = com.huawei.castpluskit.R.attr.actionModePopupWindowStyle;
        public static final int actionModeSelectAllDrawable = com.huawei.castpluskit.R.attr.actionModeSelectAllDrawable;
        public static final int actionModeShareDrawable = com.huawei.castpluskit.R.attr.actionModeShareDrawable;
        public static final int actionModeSplitBackground = com.huawei.castpluskit.R.attr.actionModeSplitBackground;
        public static final int actionModeStyle = com.huawei.castpluskit.R.attr.actionModeStyle;
        public static final int actionModeWebSearchDrawable = com.huawei.castpluskit.R.attr.actionModeWebSearchDrawable;
        public static final int actionOverflowButtonStyle = com.huawei.castpluskit.R.attr.actionOverflowButtonStyle;
        public static final int actionOverflowMenuStyle = com.huawei.castpluskit.R.attr.actionOverflowMenuStyle;
        public static final int actionProviderClass = com.huawei.castpluskit.R.attr.actionProviderClass;
        public static final int actionViewClass = com.huawei.castpluskit.R.attr.actionViewClass;
        public static final int activityChooserViewStyle = com.huawei.castpluskit.R.attr.activityChooserViewStyle;
        public static final int alertDialogButtonGroupStyle = com.huawei.castpluskit.R.attr.alertDialogButtonGroupStyle;
        public static final int alertDialogCenterButtons = com.huawei.castpluskit.R.attr.alertDialogCenterButtons;
        public static final int alertDialogStyle = com.huawei.castpluskit.R.attr.alertDialogStyle;
        public static final int alertDialogTheme = com.huawei.castpluskit.R.attr.alertDialogTheme;
        public static final int allowStacking = com.huawei.castpluskit.R.attr.allowStacking;
        public static final int alphabeticModifiers = com.huawei.castpluskit.R.attr.alphabeticModifiers;
        public static final int arrowHeadLength = com.huawei.castpluskit.R.attr.arrowHeadLength;
        public static final int arrowShaftLength = com.huawei.castpluskit.R.attr.arrowShaftLength;
        public static final int autoCompleteTextViewStyle = com.huawei.castpluskit.R.attr.autoCompleteTextViewStyle;
        public static final int autoSizeMaxTextSize = com.huawei.castpluskit.R.attr.autoSizeMaxTextSize;
        public static final int autoSizeMinTextSize = com.huawei.castpluskit.R.attr.autoSizeMinTextSize;
        public static final int autoSizePresetSizes = com.huawei.castpluskit.R.attr.autoSizePresetSizes;
        public static final int autoSizeStepGranularity = com.huawei.castpluskit.R.attr.autoSizeStepGranularity;
        public static final int autoSizeTextType = com.huawei.castpluskit.R.attr.autoSizeTextType;
        public static final int background = com.huawei.castpluskit.R.attr.background;
        public static final int backgroundSplit = com.huawei.castpluskit.R.attr.backgroundSplit;
        public static final int backgroundStacked = com.huawei.castpluskit.R.attr.backgroundStacked;
        public static final int backgroundTint = com.huawei.castpluskit.R.attr.backgroundTint;
        public static final int backgroundTintMode = com.huawei.castpluskit.R.attr.backgroundTintMode;
        public static final int barLength = com.huawei.castpluskit.R.attr.barLength;
        public static final int borderlessButtonStyle = com.huawei.castpluskit.R.attr.borderlessButtonStyle;
        public static final int buttonBarButtonStyle = com.huawei.castpluskit.R.attr.buttonBarButtonStyle;
        public static final int buttonBarNegativeButtonStyle = com.huawei.castpluskit.R.attr.buttonBarNegativeButtonStyle;
        public static final int buttonBarNeutralButtonStyle = com.huawei.castpluskit.R.attr.buttonBarNeutralButtonStyle;
        public static final int buttonBarPositiveButtonStyle = com.huawei.castpluskit.R.attr.buttonBarPositiveButtonStyle;
        public static final int buttonBarStyle = com.huawei.castpluskit.R.attr.buttonBarStyle;
        public static final int buttonGravity = com.huawei.castpluskit.R.attr.buttonGravity;
        public static final int buttonIconDimen = com.huawei.castpluskit.R.attr.buttonIconDimen;
        public static final int buttonPanelSideLayout = com.huawei.castpluskit.R.attr.buttonPanelSideLayout;
        public static final int buttonStyle = com.huawei.castpluskit.R.attr.buttonStyle;
        public static final int buttonStyleSmall = com.huawei.castpluskit.R.attr.buttonStyleSmall;
        public static final int buttonTint = com.huawei.castpluskit.R.attr.buttonTint;
        public static final int buttonTintMode = com.huawei.castpluskit.R.attr.buttonTintMode;
        public static final int checkboxStyle = com.huawei.castpluskit.R.attr.checkboxStyle;
        public static final int checkedTextViewStyle = com.huawei.castpluskit.R.attr.checkedTextViewStyle;
        public static final int closeIcon = com.huawei.castpluskit.R.attr.closeIcon;
        public static final int closeItemLayout = com.huawei.castpluskit.R.attr.closeItemLayout;
        public static final int collapseContentDescription = com.huawei.castpluskit.R.attr.collapseContentDescription;
        public static final int collapseIcon = com.huawei.castpluskit.R.attr.collapseIcon;
        public static final int color = com.huawei.castpluskit.R.attr.color;
        public static final int colorAccent = com.huawei.castpluskit.R.attr.colorAccent;
        public static final int colorBackgroundFloating = com.huawei.castpluskit.R.attr.colorBackgroundFloating;
        public static final int colorButtonNormal = com.huawei.castpluskit.R.attr.colorButtonNormal;
        public static final int colorControlActivated = com.huawei.castpluskit.R.attr.colorControlActivated;
        public static final int colorControlHighlight = com.huawei.castpluskit.R.attr.colorControlHighlight;
        public static final int colorControlNormal = com.huawei.castpluskit.R.attr.colorControlNormal;
        public static final int colorError = com.huawei.castpluskit.R.attr.colorError;
        public static final int colorPrimary = com.huawei.castpluskit.R.attr.colorPrimary;
        public static final int colorPrimaryDark = com.huawei.castpluskit.R.attr.colorPrimaryDark;
        public static final int colorSwitchThumbNormal = com.huawei.castpluskit.R.attr.colorSwitchThumbNormal;
        public static final int commitIcon = com.huawei.castpluskit.R.attr.commitIcon;
        public static final int contentDescription = com.huawei.castpluskit.R.attr.contentDescription;
        public static final int contentInsetEnd = com.huawei.castpluskit.R.attr.contentInsetEnd;
        public static final int contentInsetEndWithActions = com.huawei.castpluskit.R.attr.contentInsetEndWithActions;
        public static final int contentInsetLeft = com.huawei.castpluskit.R.attr.contentInsetLeft;
        public static final int contentInsetRight = com.huawei.castpluskit.R.attr.contentInsetRight;
        public static final int contentInsetStart = com.huawei.castpluskit.R.attr.contentInsetStart;
        public static final int contentInsetStartWithNavigation = com.huawei.castpluskit.R.attr.contentInsetStartWithNavigation;
        public static final int controlBackground = com.huawei.castpluskit.R.attr.controlBackground;
        public static final int coordinatorLayoutStyle = com.huawei.castpluskit.R.attr.coordinatorLayoutStyle;
        public static final int customNavigationLayout = com.huawei.castpluskit.R.attr.customNavigationLayout;
        public static final int defaultQueryHint = com.huawei.castpluskit.R.attr.defaultQueryHint;
        public static final int dialogCornerRadius = com.huawei.castpluskit.R.attr.dialogCornerRadius;
        public static final int dialogPreferredPadding = com.huawei.castpluskit.R.attr.dialogPreferredPadding;
        public static final int dialogTheme = com.huawei.castpluskit.R.attr.dialogTheme;
        public static final int displayOptions = com.huawei.castpluskit.R.attr.displayOptions;
        public static final int divider = com.huawei.castpluskit.R.attr.divider;
        public static final int dividerHorizontal = com.huawei.castpluskit.R.attr.dividerHorizontal;
        public static final int dividerPadding = com.huawei.castpluskit.R.attr.dividerPadding;
        public static final int dividerVertical = com.huawei.castpluskit.R.attr.dividerVertical;
        public static final int drawableSize = com.huawei.castpluskit.R.attr.drawableSize;
        public static final int drawerArrowStyle = com.huawei.castpluskit.R.attr.drawerArrowStyle;
        public static final int dropDownListViewStyle = com.huawei.castpluskit.R.attr.dropDownListViewStyle;
        public static final int dropdownListPreferredItemHeight = com.huawei.castpluskit.R.attr.dropdownListPreferredItemHeight;
        public static final int editTextBackground = com.huawei.castpluskit.R.attr.editTextBackground;
        public static final int editTextColor = com.huawei.castpluskit.R.attr.editTextColor;
        public static final int editTextStyle = com.huawei.castpluskit.R.attr.editTextStyle;
        public static final int elevation = com.huawei.castpluskit.R.attr.elevation;
        public static final int expandActivityOverflowButtonDrawable = com.huawei.castpluskit.R.attr.expandActivityOverflowButtonDrawable;
        public static final int firstBaselineToTopHeight = com.huawei.castpluskit.R.attr.firstBaselineToTopHeight;
        public static final int fontFamily = com.huawei.castpluskit.R.attr.fontFamily;
        public static final int gapBetweenBars = com.huawei.castpluskit.R.attr.gapBetweenBars;
        public static final int goIcon = com.huawei.castpluskit.R.attr.goIcon;
        public static final int height = com.huawei.castpluskit.R.attr.height;
        public static final int hideOnContentScroll = com.huawei.castpluskit.R.attr.hideOnContentScroll;
        public static final int
                homeAsUpIndicator = com.huawei.castpluskit.R.attr.homeAsUpIndicator;
        public static final int
                homeLayout = com.huawei.castpluskit.R.attr.homeLayout;
        public static final int
                icon = com.huawei.castpluskit.R.attr.icon;
        public static final int
                iconTint = com.huawei.castpluskit.R.attr.iconTint;
        public static final int
                iconTintMode = com.huawei.castpluskit.R.attr.iconTintMode;
        public static final int
                iconifiedByDefault = com.huawei.castpluskit.R.attr.iconifiedByDefault;
        public static final int
                imageButtonStyle = com.huawei.castpluskit.R.attr.imageButtonStyle;
        public static final int
                indeterminateProgressStyle = com.huawei.castpluskit.R.attr.indeterminateProgressStyle;
        public static final int
                initialActivityCount = com.huawei.castpluskit.R.attr.initialActivityCount;
        public static final int
                isLightTheme = com.huawei.castpluskit.R.attr.isLightTheme;
        public static final int
                itemPadding = com.huawei.castpluskit.R.attr.itemPadding;
        public static final int
                keylines = com.huawei.castpluskit.R.attr.keylines;
        public static final int
                lastBaselineToBottomHeight = com.huawei.castpluskit.R.attr.lastBaselineToBottomHeight;
        public static final int
                layout_anchor = com.huawei.castpluskit.R.attr.layout_anchor;
        public static final int
                layout_anchorGravity = com.huawei.castpluskit.R.attr.layout_anchorGravity;
        public static final int
                layout_behavior = com.huawei.castpluskit.R.attr.layout_behavior;
        public static final int
                layout_dodgeInsetEdges = com.huawei.castpluskit.R.attr.layout_dodgeInsetEdges;
        public static final int
                layout_insetEdge = com.huawei.castpluskit.R.attr.layout_insetEdge;
        public static final int
                layout_keyline = com.huawei.castpluskit.R.attr.layout_keyline;
        public static final int
                lineHeight = com.huawei.castpluskit.R.attr.lineHeight;
        public static final int
                listChoiceBackgroundIndicator = com.huawei.castpluskit.R.attr.listChoiceBackgroundIndicator;
        public static final int
                listDividerAlertDialog = com.huawei.castpluskit.R.attr.listDividerAlertDialog;
        public static final int
                listItemLayout = com.huawei.castpluskit.R.attr.listItemLayout;
        public static final int
                listLayout = com.huawei.castpluskit.R.attr.listLayout;
        public static final int
                listMenuViewStyle = com.huawei.castpluskit.R.attr.listMenuViewStyle;
        public static final int
                listPopupWindowStyle = com.huawei.castpluskit.R.attr.listPopupWindowStyle;
        public static final int
                listPreferredItemHeight = com.huawei.castpluskit.R.attr.listPreferredItemHeight;
        public static final int
                listPreferredItemHeightLarge = com.huawei.castpluskit.R.attr.listPreferredItemHeightLarge;
        public static final int
                listPreferredItemHeightSmall = com.huawei.castpluskit.R.attr.listPreferredItemHeightSmall;
        public static final int
                listPreferredItemPaddingLeft = com.huawei.castpluskit.R.attr.listPreferredItemPaddingLeft;
        public static final int
                listPreferredItemPaddingRight = com.huawei.castpluskit.R.attr.listPreferredItemPaddingRight;
        public static final int
                logo = com.huawei.castpluskit.R.attr.logo;
        public static final int
                logoDescription = com.huawei.castpluskit.R.attr.logoDescription;
        public static final int
                maxButtonHeight = com.huawei.castpluskit.R.attr.maxButtonHeight;
        public static final int
                measureWithLargestChild = com.huawei.castpluskit.R.attr.measureWithLargestChild;
        public static final int
                multiChoiceItemLayout = com.huawei.castpluskit.R.attr.multiChoiceItemLayout;
        public static final int
                navigationContentDescription = com.huawei.castpluskit.R.attr.navigationContentDescription;
        public static final int
                navigationIcon = com.huawei.castpluskit.R.attr.navigationIcon;
        public static final int
                navigationMode = com.huawei.castpluskit.R.attr.navigationMode;
        public static final int
                numericModifiers = com.huawei.castpluskit.R.attr.numericModifiers;
        public static final int
                overlapAnchor = com.huawei.castpluskit.R.attr.overlapAnchor;
        public static final int
                paddingBottomNoButtons = com.huawei.castpluskit.R.attr.paddingBottomNoButtons;
        public static final int
                paddingEnd = com.huawei.castpluskit.R.attr.paddingEnd;
        public static final int
                paddingStart = com.huawei.castpluskit.R.attr.paddingStart;
        public static final int
                paddingTopNoTitle = com.huawei.castpluskit.R.attr.paddingTopNoTitle;
        public static final int
                panelBackground = com.huawei.castpluskit.R.attr.panelBackground;
        public static final int
                panelMenuListTheme = com.huawei.castpluskit.R.attr.panelMenuListTheme;
        public static final int
                panelMenuListWidth = com.huawei.castpluskit.R.attr.panelMenuListWidth;
        public static final int
                popupMenuStyle = com.huawei.castpluskit.R.attr.popupMenuStyle;
        public static final int
                popupTheme = com.huawei.castpluskit.R.attr.popupTheme;
        public static final int
                popupWindowStyle = com.huawei.castpluskit.R.attr.popupWindowStyle;
        public static final int
                preserveIconSpacing = com.huawei.castpluskit.R.attr.preserveIconSpacing;
        public static final int
                progressBarPadding = com.huawei.castpluskit.R.attr.progressBarPadding;
        public static final int
                progressBarStyle = com.huawei.castpluskit.R.attr.progressBarStyle;
        public static final int
                queryBackground = com.huawei.castpluskit.R.attr.queryBackground;
        public static final int
                queryHint = com.huawei.castpluskit.R.attr.queryHint;
        public static final int
                radioButtonStyle = com.huawei.castpluskit.R.attr.radioButtonStyle;
        public static final int
                ratingBarStyle = com.huawei.castpluskit.R.attr.ratingBarStyle;
        public static final int
                ratingBarStyleIndicator = com.huawei.castpluskit.R.attr.ratingBarStyleIndicator;
        public static final int
                ratingBarStyleSmall = com.huawei.castpluskit.R.attr.ratingBarStyleSmall;
        public static final int
                searchHintIcon = com.huawei.castpluskit.R.attr.searchHintIcon;
        public static final int
                searchIcon = com.huawei.castpluskit.R.attr.searchIcon;
        public static final int
                searchViewStyle = com.huawei.castpluskit.R.attr.searchViewStyle;
        public static final int
                seekBarStyle = com.huawei.castpluskit.R.attr.seekBarStyle;
        public static final int
                selectableItemBackground = com.huawei.castpluskit.R.attr.selectableItemBackground;
        public static final int
                selectableItemBackgroundBorderless = com.huawei.castpluskit.R.attr.selectableItemBackgroundBorderless;
        public static final int
                showAsAction = com.huawei.castpluskit.R.attr.showAsAction;
        public static final int
                showDividers = com.huawei.castpluskit.R.attr.showDividers;
        public static final int
                showText = com.huawei.castpluskit.R.attr.showText;
        public static final int
                showTitle = com.huawei.castpluskit.R.attr.showTitle;
        public static final int
                singleChoiceItemLayout = com.huawei.castpluskit.R.attr.singleChoiceItemLayout;
        public static final int
                spinBars = com.huawei.castpluskit.R.attr.spinBars;
        public static final int
                spinnerDropDownItemStyle = com.huawei.castpluskit.R.attr.spinnerDropDownItemStyle;
        public static final int
                spinnerStyle = com.huawei.castpluskit.R.attr.spinnerStyle;
        public static final int
                splitTrack = com.huawei.castpluskit.R.attr.splitTrack;
        public static final int
                srcCompat = com.huawei.castpluskit.R.attr.srcCompat;
        public static final int
                state_above_anchor = com.huawei.castpluskit.R.attr.state_above_anchor;
        public static final int
                statusBarBackground = com.huawei.castpluskit.R.attr.statusBarBackground;
        public static final int
                subMenuArrow = com.huawei.castpluskit.R.attr.subMenuArrow;
        public static final int
                submitBackground = com.huawei.castpluskit.R.attr.submitBackground;
        public static final int
                subtitle = com.huawei.castpluskit.R.attr.subtitle;
        public static final int
                subtitleTextAppearance = com.huawei.castpluskit.R.attr.subtitleTextAppearance;
        public static final int
                subtitleTextColor = com.huawei.castpluskit.R.attr.subtitleTextColor;
        public static final int
                subtitleTextStyle = com.huawei.castpluskit.R.attr.subtitleTextStyle;
        public static final int
                suggestionRowLayout = com.huawei.castpluskit.R.attr.suggestionRowLayout;
        public static final int
                switchMinWidth = com.huawei.castpluskit.R.attr.switchMinWidth;
        public static final int
                switchPadding = com.huawei.castpluskit.R.attr.switchPadding;
        public static final int
                switchStyle = com.huawei.castpluskit.R.attr.switchStyle;
        public static final int
                switchTextAppearance = com.huawei.castpluskit.R.attr.switchTextAppearance;
        public static final int
                textAllCaps = com.huawei.castpluskit.R.attr.textAllCaps;
        public static final int
                textAppearanceLargePopupMenu = com.huawei.castpluskit.R.attr.textAppearanceLargePopupMenu;
        public static final int
                textAppearanceListItem = com.huawei.castpluskit.R.attr.textAppearanceListItem;
        public static final int
                textAppearanceListItemSecondary = com.huawei.castpluskit.R.attr.textAppearanceListItemSecondary;
        public static final int
                textAppearanceListItemSmall = com.huawei.castpluskit.R.attr.textAppearanceListItemSmall;
        public static final int
                textAppearancePopupMenuHeader = com.huawei.castpluskit.R.attr.textAppearancePopupMenuHeader;
        public static final int
                textAppearanceSearchResultSubtitle = com.huawei.castpluskit.R.attr.textAppearanceSearchResultSubtitle;
        public static final int
                textAppearanceSearchResultTitle = com.huawei.castpluskit.R.attr.textAppearanceSearchResultTitle;
        public static final int
                textAppearanceSmallPopupMenu = com.huawei.castpluskit.R.attr.textAppearanceSmallPopupMenu;
        public static final int
                textColorAlertDialogListItem = com.huawei.castpluskit.R.attr.textColorAlertDialogListItem;
        public static final int
                textColorSearchUrl = com.huawei.castpluskit.R.attr.textColorSearchUrl;
        public static final int
                theme = com.huawei.castpluskit.R.attr.theme;
        public static final int
                thickness = com.huawei.castpluskit.R.attr.thickness;
        public static final int
                thumbTextPadding = com.huawei.castpluskit.R.attr.thumbTextPadding;
        public static final int
                thumbTint = com.huawei.castpluskit.R.attr.thumbTint;
        public static final int
                thumbTintMode = com.huawei.castpluskit.R.attr.thumbTintMode;
        public static final int
                tickMark = com.huawei.castpluskit.R.attr.tickMark;
        public static final int
                tickMarkTint = com.huawei.castpluskit.R.attr.tickMarkTint;
        public static final int
                tickMarkTintMode = com.huawei.castpluskit.R.attr.tickMarkTintMode;
        public static final int
                tint = com.huawei.castpluskit.R.attr.tint;
        public static final int
                tintMode = com.huawei.castpluskit.R.attr.tintMode;
        public static final int
                title = com.huawei.castpluskit.R.attr.title;
        public static final int
                titleMargin = com.huawei.castpluskit.R.attr.titleMargin;
        public static final int
                titleMarginBottom = com.huawei.castpluskit.R.attr.titleMarginBottom;
        public static final int
                titleMarginEnd = com.huawei.castpluskit.R.attr.titleMarginEnd;
        public static final int
                titleMarginStart = com.huawei.castpluskit.R.attr.titleMarginStart;
        public static final int
                titleMarginTop = com.huawei.castpluskit.R.attr.titleMarginTop;
        public static final int
                titleMargins = com.huawei.castpluskit.R.attr.titleMargins;
        public static final int
                titleTextAppearance = com.huawei.castpluskit.R.attr.titleTextAppearance;
        public static final int
                titleTextColor = com.huawei.castpluskit.R.attr.titleTextColor;
        public static final int
                titleTextStyle = com.huawei.castpluskit.R.attr.titleTextStyle;
        public static final int
                toolbarNavigationButtonStyle = com.huawei.castpluskit.R.attr.toolbarNavigationButtonStyle;
        public static final int
                toolbarStyle = com.huawei.castpluskit.R.attr.toolbarStyle;
        public static final int
                tooltipForegroundColor = com.huawei.castpluskit.R.attr.tooltipForegroundColor;
        public static final int
                tooltipFrameBackground = com.huawei.castpluskit.R.attr.tooltipFrameBackground;
        public static final int
                tooltipText = com.huawei.castpluskit.R.attr.tooltipText;
        public static final int
                track = com.huawei.castpluskit.R.attr.track;
        public static final int
                trackTint = com.huawei.castpluskit.R.attr.trackTint;
        public static final int
                trackTintMode = com.huawei.castpluskit.R.attr.trackTintMode;
        public static final int
                viewInflaterClass = com.huawei.castpluskit.R.attr.viewInflaterClass;
        public static final int
                voiceIcon = com.huawei.castpluskit.R.attr.voiceIcon;
        public static final int
                windowActionBar = com.huawei.castpluskit.R.attr.windowActionBar;
        public static final int
                windowActionBarOverlay = com.huawei.castpluskit.R.attr.windowActionBarOverlay;
        public static final int
                windowActionModeOverlay = com.huawei.castpluskit.R.attr.windowActionModeOverlay;
        public static final int
                windowFixedHeightMajor = com.huawei.castpluskit.R.attr.windowFixedHeightMajor;
        public static final int
                windowFixedHeightMinor = com.huawei.castpluskit.R.attr.windowFixedHeightMinor;
        public static final int
                windowFixedWidthMajor = com.huawei.castpluskit.R.attr.windowFixedWidthMajor;
        public static final int
                windowFixedWidthMinor = com.huawei.castpluskit.R.attr.windowFixedWidthMinor;
        public static final int
                windowMinWidthMajor = com.huawei.castpluskit.R.attr.windowMinWidthMajor;
        public static final int
                windowMinWidthMinor = com.huawei.castpluskit.R.attr.windowMinWidthMinor;
        public static final int
                windowNoTitle = com.huawei.castpluskit.R.attr.windowNoTitle;
		
	}

    public static final class bool {

        public static final int abc_action_bar_embed_tabs
                = com.huawei.castpluskit.R.bool.abc_action_bar_embed_tabs;

        public static final int abc_allow_stacked_button_bar
                = com.huawei.castpluskit.R.bool.abc_allow_stacked_button_bar;

        public static final int abc_config_actionMenuItemAllCaps
                = com.huawei.castpluskit.R.bool.abc_config_actionMenuItemAllCaps;
    }
    public static final class color {

        public static final int abc_background_cache_hint_selector_material_dark
                = com.huawei.castpluskit.R.color.abc_background_cache_hint_selector_material_dark;

        public static final int abc_background_cache_hint_selector_material_light
                = com.huawei.castpluskit.R.color.abc_background_cache_hint_selector_material_light;

        public static final int abc_btn_colored_borderless_text_material
                = com.huawei.castpluskit.R.color.abc_btn_colored_borderless_text_material;

        public static final int abc_btn_colored_text_material
                = com.huawei.castpluskit.R.color.abc_btn_colored_text_material;

        public static final int abc_color_highlight_material
                = com.huawei.castpluskit.R.color.abc_color_highlight_material;

        public static final int abc_hint_foreground_material_dark
                = com.huawei.castpluskit.R.color.abc_hint_foreground_material_dark;

        public static final int abc_hint_foreground_material_light
                = com.huawei.castpluskit.R.color.abc_hint_foreground_material_light;

        public static final int abc_input_method_navigation_guard
                = com.huawei.castpluskit.R.color.abc_input_method_navigation_guard;

        public static final int abc_primary_text_disable_only_material_dark
                = com.huawei.castpluskit.R.color.abc_primary_text_disable_only_material_dark;

        public static final int abc_primary_text_disable_only_material_light
                = com.huawei.castpluskit.R.color.abc_primary_text_disable_only_material_light;

        public static final int abc_primary_text_material_dark
                = com.huawei.castpluskit.R.color.abc_primary_text_material_dark;

        public static final int abc_primary_text_material_light
                = com.huawei.castpluskit.R.color.abc_primary_text_material_light;

        public static final int abc_search_url_text
                = com.huawei.castpluskit.R.color.abc_search_url_text;

        public static final int abc_search_url_text_normal
                = com.huawei.castpluskit.R.color.abc_search_url_text_normal;

        public static final int abc_search_url_text_pressed
                = com.huawei.castpluskit.R.color.abc_search_url_text_pressed;

        public static final int abc_search_url_text_selected
                = com.huawei.castpluskit.R.color.abc_search_url_text_selected;

        public static final int abc_secondary_text_material_dark
                = com.huawei.castpluskit.R.color.abc_secondary_text_material_dark;

        public static final int abc_secondary_text_material_light
                = com.huawei.castpluskit.R.color.abc_secondary_text_material_light;

        public static final int abc_tint_btn_checkable
                = com.huawei.castpluskit.R.color.abc_tint_btn_checkable;

        public static final int abc_tint_default
                = com.huawei.castpluskit.R.color.abc_tint_default;

        public static final int abc_tint_edittext
                = com.huawei.castpluskit.R.color.abc_tint_edittext;

        public static final int abc_tint_seek_thumb
                = com.huawei.castpluskit.R.color.abc_tint_seek_thumb;

        public static final int abc_tint_spinner
                = com.huawei.castpluskit.R.color.abc_tint_spinner;

        public static final int abc_tint_switch_track
                = com.huawei.castpluskit.R.color.abc_tint_switch_track;

        public static final int accent_material_dark
                = com.huawei.castpluskit.R.color.accent_material_dark;

        public static final int accent_material_light
                = com.huawei.castpluskit.R.color.accent_material_light;

        public static final int background_floating_material_dark
                = com.huawei.castpluskit.R.color.background_floating_material_dark;

        public static final int background_floating_material_light
                = com.huawei.castpluskit.R.color.background_floating_material_light;

        public static final int background_material_dark
                = com.huawei.castpluskit.R.color.background_material_dark;

        public static final int background_material_light
                = com.huawei.castpluskit.R.color.background_material_light;

        public static final int bright_foreground_disabled_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_disabled_material_dark;

        public static final int bright_foreground_disabled_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_disabled_material_light;

        public static final int bright_foreground_inverse_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_inverse_material_dark;

        public static final int bright_foreground_inverse_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_inverse_material_light;

        public static final int bright_foreground_material_dark
                = com.huawei.castpluskit.R.color.bright_foreground_material_dark;

        public static final int bright_foreground_material_light
                = com.huawei.castpluskit.R.color.bright_foreground_material_light;

        public static final int button_material_dark
                = com.huawei.castpluskit.R.color.button_material_dark;

        public static final int button_material_light
                = com.huawei.castpluskit.R.color.button_material_light;

        public static final int colorAccent
                = com.huawei.castpluskit.R.color.colorAccent;

        public static final int colorPrimary
                = com.huawei.castpluskit.R.color.colorPrimary;

        public static final int colorPrimaryDark
                = com.huawei.castpluskit.R.color.colorPrimaryDark;

        public static final int dim_foreground_disabled_material_dark
                = com.huawei.castpluskit.R.color.dim_foreground_disabled_material_dark;

        public static final int dim_foreground_disabled_material_light
                = com.huawei.castpluskit.R.color.dim_foreground_disabled_material_light;

        public static final int dim_foreground_material_dark
                = com.huawei.castpluskit.R.color.dim_foreground_material_dark;

        public static final int dim_foreground_material_light
                = com.huawei.castpluskit.R.color.dim_foreground_material_light;

        public static final int error_color_material_dark
                = com.huawei.castpluskit.R.color.error_color_material_dark;

        public static final int error_color_material_light
                = com.huawei.castpluskit.R.color.error_color_material_light;

        public static final int foreground_material_dark
                = com.huawei.castpluskit.R.color.foreground_material_dark;

        public static final int foreground_material_light
                = com.huawei.castpluskit.R.color.foreground_material_light;

        public static final int highlighted_text_material_dark
                = com.huawei.castpluskit.R.color.highlighted_text_material_dark;

        public static final int highlighted_text_material_light
                = com.huawei.castpluskit.R.color.highlighted_text_material_light;

        public static final int material_blue_grey_800
                = com.huawei.castpluskit.R.color.material_blue_grey_800;

        public static final int material_blue_grey_900
                = com.huawei.castpluskit.R.color.material_blue_grey_900;

        public static final int material_blue_grey_950
                = com.huawei.castpluskit.R.color.material_blue_grey_950;

        public static final int material_deep_teal_200
                = com.huawei.castpluskit.R.color.material_deep_teal_200;

        public static final int material_deep_teal_500
                = com.huawei.castpluskit.R.color.material_deep_teal_500;

        public static final int material_grey_100
                = com.huawei.castpluskit.R.color.material_grey_100;

        public static final int material_grey_300
                = com.huawei.castpluskit.R.color.material_grey_300;

        public static final int material_grey_50
                = com.huawei.castpluskit.R.color.material_grey_50;

        public static final int material_grey_600
                = com.huawei.castpluskit.R.color.material_grey_600;

        public static final int material_grey_800
                = com.huawei.castpluskit.R.color.material_grey_800;

        public static final int material_grey_850
                = com.huawei.castpluskit.R.color.material_grey_850;

        public static final int material_grey_900
                = com.huawei.castpluskit.R.color.material_grey_900;

        public static final int notification_action_color_filter
                = com.huawei.castpluskit.R.color.notification_action_color_filter;

        public static final int notification_icon_bg_color
                = com.huawei.castpluskit.R.color.notification_icon_bg_color;

        public static final int primary_dark_material_dark
                = com.huawei.castpluskit.R.color.primary_dark_material_dark;

        public static final int primary_dark_material_light
                = com.huawei.castpluskit.R.color.primary_dark_material_light;

        public static final int primary_material_dark
                = com.huawei.castpluskit.R.color.primary_material_dark;

        public static final int primary_material_light
                = com.huawei.castpluskit.R.color.primary_material_light;

        public static final int primary_text_default_material_dark
                = com.huawei.castpluskit.R.color.primary_text_default_material_dark;

        public static final int primary_text_default_material_light
                = com.huawei.castpluskit.R.color.primary_text_default_material_light;

        public static final int primary_text_disabled_material_dark
                = com.huawei.castpluskit.R.color.primary_text_disabled_material_dark;

        public static final int primary_text_disabled_material_light
                = com.huawei.castpluskit.R.color.primary_text_disabled_material_light;

        public static final int ripple_material_dark
                = com.huawei.castpluskit.R.color.ripple_material_dark;

        public static final int ripple_material_light
                = com.huawei.castpluskit.R.color.ripple_material_light;

        public static final int secondary_text_default_material_dark
                = com.huawei.castpluskit.R.color.secondary_text_default_material_dark;

        public static final int secondary_text_default_material_light
                = com.huawei.castpluskit.R.color.secondary_text_default_material_light;

        public static final int secondary_text_disabled_material_dark
                = com.huawei.castpluskit.R.color.secondary_text_disabled_material_dark;

        public static final int secondary_text_disabled_material_light
                = com.huawei.castpluskit.R.color.secondary_text_disabled_material_light;

        public static final int switch_thumb_disabled_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_disabled_material_dark;

        public static final int switch_thumb_disabled_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_disabled_material_light;

        public static final int switch_thumb_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_material_dark;

        public static final int switch_thumb_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_material_light;

        public static final int switch_thumb_normal_material_dark
                = com.huawei.castpluskit.R.color.switch_thumb_normal_material_dark;

        public static final int switch_thumb_normal_material_light
                = com.huawei.castpluskit.R.color.switch_thumb_normal_material_light;

        public static final int tooltip_background_dark
                = com.huawei.castpluskit.R.color.tooltip_background_dark;

        public static final int tooltip_background_light
                = com.huawei.castpluskit.R.color.tooltip_background_light;
    }

    /**
     * Resource ids of this package. The nested drawable class holds the drawable
     * resource ids, each copied from the matching id in com.huawei.castpluskit.R.
     */
    public static final class drawable {
        static public final int abc_ab_share_pack_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_ab_share_pack_mtrl_alpha;
        static public final int abc_action_bar_item_background_material = com.huawei.castpluskit.R.drawable.abc_action_bar_item_background_material;
        static public final int abc_btn_borderless_material = com.huawei.castpluskit.R.drawable.abc_btn_borderless_material;
        static public final int abc_btn_check_material = com.huawei.castpluskit.R.drawable.abc_btn_check_material;
        static public final int abc_btn_check_to_on_mtrl_000 = com.huawei.castpluskit.R.drawable.abc_btn_check_to_on_mtrl_000;
        static public final int abc_btn_check_to_on_mtrl_015 = com.huawei.castpluskit.R.drawable.abc_btn_check_to_on_mtrl_015;
        static public final int abc_btn_colored_material = com.huawei.castpluskit.R.drawable.abc_btn_colored_material;
        static public final int abc_btn_default_mtrl_shape = com.huawei.castpluskit.R.drawable.abc_btn_default_mtrl_shape;
        static public final int abc_btn_radio_material = com.huawei.castpluskit.R.drawable.abc_btn_radio_material;
        static public final int abc_btn_radio_to_on_mtrl_000 = com.huawei.castpluskit.R.drawable.abc_btn_radio_to_on_mtrl_000;
        static public final int abc_btn_radio_to_on_mtrl_015 = com.huawei.castpluskit.R.drawable.abc_btn_radio_to_on_mtrl_015;
        static public final int abc_btn_switch_to_on_mtrl_00001 = com.huawei.castpluskit.R.drawable.abc_btn_switch_to_on_mtrl_00001;
        static public final int abc_btn_switch_to_on_mtrl_00012 = com.huawei.castpluskit.R.drawable.abc_btn_switch_to_on_mtrl_00012;
        static public final int abc_cab_background_internal_bg = com.huawei.castpluskit.R.drawable.abc_cab_background_internal_bg;
        static public final int abc_cab_background_top_material = com.huawei.castpluskit.R.drawable.abc_cab_background_top_material;
        static public final int abc_cab_background_top_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_cab_background_top_mtrl_alpha;
        static public final int abc_control_background_material = com.huawei.castpluskit.R.drawable.abc_control_background_material;
        static public final int abc_dialog_material_background = com.huawei.castpluskit.R.drawable.abc_dialog_material_background;
        static public final int abc_edit_text_material = com.huawei.castpluskit.R.drawable.abc_edit_text_material;
        static public final int abc_ic_ab_back_material = com.huawei.castpluskit.R.drawable.abc_ic_ab_back_material;
        static public final int abc_ic_arrow_drop_right_black_24dp = com.huawei.castpluskit.R.drawable.abc_ic_arrow_drop_right_black_24dp;
        static public final int abc_ic_clear_material = com.huawei.castpluskit.R.drawable.abc_ic_clear_material;
        static public final int abc_ic_commit_search_api_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_ic_commit_search_api_mtrl_alpha;
        static public final int abc_ic_go_search_api_material = com.huawei.castpluskit.R.drawable.abc_ic_go_search_api_material;
        static public final int abc_ic_menu_copy_mtrl_am_alpha = com.huawei.castpluskit.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;
        static public final int abc_ic_menu_cut_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_ic_menu_cut_mtrl_alpha;
        static public final int abc_ic_menu_overflow_material = com.huawei.castpluskit.R.drawable.abc_ic_menu_overflow_material;
        static public final int abc_ic_menu_paste_mtrl_am_alpha = com.huawei.castpluskit.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;
        static public final int abc_ic_menu_selectall_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_ic_menu_selectall_mtrl_alpha;
        static public final int abc_ic_menu_share_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_ic_menu_share_mtrl_alpha;
        static public final int abc_ic_search_api_material = com.huawei.castpluskit.R.drawable.abc_ic_search_api_material;
        static public final int abc_ic_star_black_16dp = com.huawei.castpluskit.R.drawable.abc_ic_star_black_16dp;
        static public final int abc_ic_star_black_36dp = com.huawei.castpluskit.R.drawable.abc_ic_star_black_36dp;
        static public final int abc_ic_star_black_48dp = com.huawei.castpluskit.R.drawable.abc_ic_star_black_48dp;
        static public final int abc_ic_star_half_black_16dp = com.huawei.castpluskit.R.drawable.abc_ic_star_half_black_16dp;
        static public final int abc_ic_star_half_black_36dp = com.huawei.castpluskit.R.drawable.abc_ic_star_half_black_36dp;
        static public final int abc_ic_star_half_black_48dp = com.huawei.castpluskit.R.drawable.abc_ic_star_half_black_48dp;
        static public final int abc_ic_voice_search_api_material = com.huawei.castpluskit.R.drawable.abc_ic_voice_search_api_material;
        static public final int abc_item_background_holo_dark = com.huawei.castpluskit.R.drawable.abc_item_background_holo_dark;
        static public final int abc_item_background_holo_light = com.huawei.castpluskit.R.drawable.abc_item_background_holo_light;
        static public final int abc_list_divider_material = com.huawei.castpluskit.R.drawable.abc_list_divider_material;
        static public final int abc_list_divider_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_list_divider_mtrl_alpha;
        static public final int abc_list_focused_holo = com.huawei.castpluskit.R.drawable.abc_list_focused_holo;
        static public final int abc_list_longpressed_holo = com.huawei.castpluskit.R.drawable.abc_list_longpressed_holo;
        static public final int abc_list_pressed_holo_dark = com.huawei.castpluskit.R.drawable.abc_list_pressed_holo_dark;
        static public final int abc_list_pressed_holo_light = com.huawei.castpluskit.R.drawable.abc_list_pressed_holo_light;
        static public final int abc_list_selector_background_transition_holo_dark = com.huawei.castpluskit.R.drawable.abc_list_selector_background_transition_holo_dark;
        static public final int abc_list_selector_background_transition_holo_light = com.huawei.castpluskit.R.drawable.abc_list_selector_background_transition_holo_light;
        static public final int abc_list_selector_disabled_holo_dark = com.huawei.castpluskit.R.drawable.abc_list_selector_disabled_holo_dark;
        static public final int abc_list_selector_disabled_holo_light = com.huawei.castpluskit.R.drawable.abc_list_selector_disabled_holo_light;
        static public final int abc_list_selector_holo_dark = com.huawei.castpluskit.R.drawable.abc_list_selector_holo_dark;
        static public final int abc_list_selector_holo_light = com.huawei.castpluskit.R.drawable.abc_list_selector_holo_light;
        static public final int abc_menu_hardkey_panel_mtrl_mult = com.huawei.castpluskit.R.drawable.abc_menu_hardkey_panel_mtrl_mult;
        static public final int abc_popup_background_mtrl_mult = com.huawei.castpluskit.R.drawable.abc_popup_background_mtrl_mult;
        static public final int abc_ratingbar_indicator_material = com.huawei.castpluskit.R.drawable.abc_ratingbar_indicator_material;
        static public final int abc_ratingbar_material = com.huawei.castpluskit.R.drawable.abc_ratingbar_material;
        static public final int abc_ratingbar_small_material = com.huawei.castpluskit.R.drawable.abc_ratingbar_small_material;
        static public final int abc_scrubber_control_off_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_scrubber_control_off_mtrl_alpha;
        static public final int abc_scrubber_control_to_pressed_mtrl_000 = com.huawei.castpluskit.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;
        static public final int abc_scrubber_control_to_pressed_mtrl_005 = com.huawei.castpluskit.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;
        static public final int abc_scrubber_primary_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_scrubber_primary_mtrl_alpha;
        static public final int abc_scrubber_track_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_scrubber_track_mtrl_alpha;
        static public final int abc_seekbar_thumb_material = com.huawei.castpluskit.R.drawable.abc_seekbar_thumb_material;
        static public final int abc_seekbar_tick_mark_material = com.huawei.castpluskit.R.drawable.abc_seekbar_tick_mark_material;
        static public final int abc_seekbar_track_material = com.huawei.castpluskit.R.drawable.abc_seekbar_track_material;
        static public final int abc_spinner_mtrl_am_alpha = com.huawei.castpluskit.R.drawable.abc_spinner_mtrl_am_alpha;
        static public final int abc_spinner_textfield_background_material = com.huawei.castpluskit.R.drawable.abc_spinner_textfield_background_material;
        static public final int abc_switch_thumb_material = com.huawei.castpluskit.R.drawable.abc_switch_thumb_material;
        static public final int abc_switch_track_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_switch_track_mtrl_alpha;
        static public final int abc_tab_indicator_material = com.huawei.castpluskit.R.drawable.abc_tab_indicator_material;
        static public final int abc_tab_indicator_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_tab_indicator_mtrl_alpha;
        static public final int abc_text_cursor_material = com.huawei.castpluskit.R.drawable.abc_text_cursor_material;
        static public final int abc_text_select_handle_left_mtrl_dark = com.huawei.castpluskit.R.drawable.abc_text_select_handle_left_mtrl_dark;
        static public final int abc_text_select_handle_left_mtrl_light = com.huawei.castpluskit.R.drawable.abc_text_select_handle_left_mtrl_light;
        static public final int abc_text_select_handle_middle_mtrl_dark = com.huawei.castpluskit.R.drawable.abc_text_select_handle_middle_mtrl_dark;
        static public final int abc_text_select_handle_middle_mtrl_light = com.huawei.castpluskit.R.drawable.abc_text_select_handle_middle_mtrl_light;
        static public final int abc_text_select_handle_right_mtrl_dark = com.huawei.castpluskit.R.drawable.abc_text_select_handle_right_mtrl_dark;
        static public final int abc_text_select_handle_right_mtrl_light = com.huawei.castpluskit.R.drawable.abc_text_select_handle_right_mtrl_light;
        static public final int abc_textfield_activated_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_textfield_activated_mtrl_alpha;
        static public final int abc_textfield_default_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_textfield_default_mtrl_alpha;
        static public final int abc_textfield_search_activated_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_textfield_search_activated_mtrl_alpha;
        static public final int abc_textfield_search_default_mtrl_alpha = com.huawei.castpluskit.R.drawable.abc_textfield_search_default_mtrl_alpha;
        static public final int abc_textfield_search_material = com.huawei.castpluskit.R.drawable.abc_textfield_search_material;
        static public final int abc_vector_test = com.huawei.castpluskit.R.drawable.abc_vector_test;
        static public final int ic_launcher_background = com.huawei.castpluskit.R.drawable.ic_launcher_background;
        static public final int ic_launcher_foreground = com.huawei.castpluskit.R.drawable.ic_launcher_foreground;
        static public final int notification_action_background = com.huawei.castpluskit.R.drawable.notification_action_background;
        static public final int notification_bg = com.huawei.castpluskit.R.drawable.notification_bg;
        static public final int notification_bg_low = com.huawei.castpluskit.R.drawable.notification_bg_low;
        static public final int notification_bg_low_normal = com.huawei.castpluskit.R.drawable.notification_bg_low_normal;
        static public final int notification_bg_low_pressed = com.huawei.castpluskit.R.drawable.notification_bg_low_pressed;
        static public final int notification_bg_normal = com.huawei.castpluskit.R.drawable.notification_bg_normal;
        static public final int notification_bg_normal_pressed = com.huawei.castpluskit.R.drawable.notification_bg_normal_pressed;
        static public final int notification_icon_background = com.huawei.castpluskit.R.drawable.notification_icon_background;
        static public final int notification_template_icon_bg = com.huawei.castpluskit.R.drawable.notification_template_icon_bg;
        static public final int notification_template_icon_low_bg = com.huawei.castpluskit.R.drawable.notification_template_icon_low_bg;
        static public final int notification_tile_bg = com.huawei.castpluskit.R.drawable.notification_tile_bg;
        static public final int notify_panel_notification_icon_bg = com.huawei.castpluskit.R.drawable.notify_panel_notification_icon_bg;
        static public final int tooltip_frame_dark = com.huawei.castpluskit.R.drawable.tooltip_frame_dark;
        static public final int tooltip_frame_light = com.huawei.castpluskit.R.drawable.tooltip_frame_light;
    };

    /**
     * Nested resource-id holder classes (mipmap, string and style); the mipmap and string ids
     * mirror the matching constants of the castpluskit resource class.
     */
    public static final class mipmap {
        public static final int ic_launcher = com.huawei.castpluskit.R.mipmap.ic_launcher;; 
        public static final int ic_launcher_round = com.huawei.castpluskit.R.mipmap.ic_launcher_round;; 
    }

    public static final class string {
        public static final int abc_action_bar_home_description = com.huawei.castpluskit.R.string.abc_action_bar_home_description;; 
        public static final int abc_action_bar_up_description = com.huawei.castpluskit.R.string.abc_action_bar_up_description;; 
        public static final int abc_action_menu_overflow_description = com.huawei.castpluskit.R.string.abc_action_menu_overflow_description;; 
        public static final int abc_action_mode_done = com.huawei.castpluskit.R.string.abc_action_mode_done;; 
        public static final int abc_activity_chooser_view_see_all = com.huawei.castpluskit.R.string.abc_activity_chooser_view_see_all;; 
        public static final int abc_activitychooserview_choose_application = com.huawei.castpluskit.R.string.abc_activitychooserview_choose_application;; 
        public static final int abc_capital_off = com.huawei.castpluskit.R.string.abc_capital_off;; 
        public static final int abc_capital_on = com.huawei.castpluskit.R.string.abc_capital_on;; 
        public static final int abc_font_family_body_1_material = com.huawei.castpluskit.R.string.abc_font_family_body_1_material;; 
        public static final int abc_font_family_body_2_material = com.huawei.castpluskit.R.string.abc_font_family_body_2_material;; 
        public static final int abc_font_family_button_material = com.huawei.castpluskit.R.string.abc_font_family_button_material;; 
        public static final int abc_font_family_caption_material = com.huawei.castpluskit.R.string.abc_font_family_caption_material;; 
        public static final int abc_font_family_display_1_material = com.huawei.castpluskit.R.string.abc_font_family_display_1_material;; 
        public static final int abc_font_family_display_2_material = com.huawei.castpluskit.R.string.abc_font_family_display_2_material;; 
        public static final int abc_font_family_display_3_material = com.huawei.castpluskit.R.string.abc_font_family_display_3_material;; 
        public static final int abc_font_family_display_4_material = com.huawei.castpluskit.R.string.abc_font_family_display_4_material;; 
        public static final int abc_font_family_headline_material = com.huawei.castpluskit.R.string.abc_font_family_headline_material;; 
        public static final int abc_font_family_menu_material = com.huawei.castpluskit.R.string.abc_font_family_menu_material;; 
        public static final int abc_font_family_subhead_material = com.huawei.castpluskit.R.string.abc_font_family_subhead_material;; 
        public static final int abc_font_family_title_material = com.huawei.castpluskit.R.string.abc_font_family_title_material;; 
        public static final int abc_menu_alt_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_alt_shortcut_label;; 
        public static final int abc_menu_ctrl_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_ctrl_shortcut_label;; 
        public static final int abc_menu_delete_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_delete_shortcut_label;; 
        public static final int abc_menu_enter_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_enter_shortcut_label;; 
        public static final int abc_menu_function_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_function_shortcut_label;; 
        public static final int abc_menu_meta_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_meta_shortcut_label;; 
        public static final int abc_menu_shift_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_shift_shortcut_label;; 
        public static final int abc_menu_space_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_space_shortcut_label;; 
        public static final int abc_menu_sym_shortcut_label = com.huawei.castpluskit.R.string.abc_menu_sym_shortcut_label;; 
        public static final int abc_prepend_shortcut_label = com.huawei.castpluskit.R.string.abc_prepend_shortcut_label;; 
        public static final int abc_search_hint = com.huawei.castpluskit.R.string.abc_search_hint;; 
        public static final int abc_searchview_description_clear = com.huawei.castpluskit.R.string.abc_searchview_description_clear;; 
        public static final int abc_searchview_description_query = com.huawei.castpluskit.R.string.abc_searchview_description_query;; 
        public static final int abc_searchview_description_search = com.huawei.castpluskit.R.string.abc_searchview_description_search;; 
        public static final int abc_searchview_description_submit = com.huawei.castpluskit.R.string.abc_searchview_description_submit;; 
        public static final int abc_searchview_description_voice = com.huawei.castpluskit.R.string.abc_searchview_description_voice;; 
        public static final int abc_shareactionprovider_share_with = com.huawei.castpluskit.R.string.abc_shareactionprovider_share_with;; 
        public static final int abc_shareactionprovider_share_with_application = com.huawei.castpluskit.R.string.abc_shareactionprovider_share_with_application;; 
        public static final int abc_toolbar_collapse_description = com.huawei.castpluskit.R.string.abc_toolbar_collapse_description;; 
        public static final int app_name = com.huawei.castpluskit.R.string.app_name;; 
        public static final int search_menu_title = com.huawei.castpluskit.R.string.search_menu_title;; 
        public static final int status_bar_notification_info_overflow = com.huawei.castpluskit.R.string.status_bar_notification_info_overflow;; 
    }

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
        public static final int
                Base_ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.Base_ThemeOverlay_AppCompat_Light;
        public static final int
                Base_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_Theme_AppCompat;
        public static final int
                Base_Theme_AppCompat_CompactMenu = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_CompactMenu;
        public static final int
                Base_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog;
        public static final int
                Base_Theme_AppCompat_DialogWhenLarge = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_DialogWhenLarge;
        public static final int
                Base_Theme_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_Alert;
        public static final int
                Base_Theme_AppCompat_Dialog_FixedSize = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_FixedSize;
        public static final int
                Base_Theme_AppCompat_Dialog_MinWidth = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Dialog_MinWidth;
        public static final int
                Base_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light;
        public static final int
                Base_Theme_AppCompat_Light_DarkActionBar = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_DarkActionBar;
        public static final int
                Base_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog;
        public static final int
                Base_Theme_AppCompat_Light_DialogWhenLarge = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_DialogWhenLarge;
        public static final int
                Base_Theme_AppCompat_Light_Dialog_Alert = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_Alert;
        public static final int
                Base_Theme_AppCompat_Light_Dialog_FixedSize = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_FixedSize;
        public static final int
                Base_Theme_AppCompat_Light_Dialog_MinWidth = com.huawei.castpluskit.R.style.Base_Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int
                Base_V21_ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V21_ThemeOverlay_AppCompat_Dialog;
        public static final int
                Base_V21_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat;
        public static final int
                Base_V21_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Dialog;
        public static final int
                Base_V21_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Light;
        public static final int
                Base_V21_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_V21_Theme_AppCompat_Light_Dialog;
        public static final int
                Base_V22_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V22_Theme_AppCompat;
        public static final int
                Base_V22_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V22_Theme_AppCompat_Light;
        public static final int
                Base_V23_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V23_Theme_AppCompat;
        public static final int
                Base_V23_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V23_Theme_AppCompat_Light;
        public static final int
                Base_V26_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V26_Theme_AppCompat;
        public static final int
                Base_V26_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V26_Theme_AppCompat_Light;
        public static final int
                Base_V26_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_V26_Widget_AppCompat_Toolbar;
        public static final int
                Base_V28_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V28_Theme_AppCompat;
        public static final int
                Base_V28_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V28_Theme_AppCompat_Light;
        public static final int
                Base_V7_ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V7_ThemeOverlay_AppCompat_Dialog;
        public static final int
                Base_V7_Theme_AppCompat = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat;
        public static final int
                Base_V7_Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Dialog;
        public static final int
                Base_V7_Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Light;
        public static final int
                Base_V7_Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Base_V7_Theme_AppCompat_Light_Dialog;
        public static final int
                Base_V7_Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_AutoCompleteTextView;
        public static final int
                Base_V7_Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_EditText;
        public static final int
                Base_V7_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_V7_Widget_AppCompat_Toolbar;
        public static final int
                Base_Widget_AppCompat_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar;
        public static final int
                Base_Widget_AppCompat_ActionBar_Solid = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_Solid;
        public static final int
                Base_Widget_AppCompat_ActionBar_TabBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabBar;
        public static final int
                Base_Widget_AppCompat_ActionBar_TabText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabText;
        public static final int
                Base_Widget_AppCompat_ActionBar_TabView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionBar_TabView;
        public static final int
                Base_Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton;
        public static final int
                Base_Widget_AppCompat_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton_CloseMode;
        public static final int
                Base_Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionButton_Overflow;
        public static final int
                Base_Widget_AppCompat_ActionMode = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActionMode;
        public static final int
                Base_Widget_AppCompat_ActivityChooserView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ActivityChooserView;
        public static final int
                Base_Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_AutoCompleteTextView;
        public static final int
                Base_Widget_AppCompat_Button = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button;
        public static final int
                Base_Widget_AppCompat_ButtonBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ButtonBar;
        public static final int
                Base_Widget_AppCompat_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int
                Base_Widget_AppCompat_Button_Borderless = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Borderless;
        public static final int
                Base_Widget_AppCompat_Button_Borderless_Colored = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Borderless_Colored;
        public static final int
                Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int
                Base_Widget_AppCompat_Button_Colored = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Colored;
        public static final int
                Base_Widget_AppCompat_Button_Small = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Button_Small;
        public static final int
                Base_Widget_AppCompat_CompoundButton_CheckBox = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_CheckBox;
        public static final int
                Base_Widget_AppCompat_CompoundButton_RadioButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_RadioButton;
        public static final int
                Base_Widget_AppCompat_CompoundButton_Switch = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_CompoundButton_Switch;
        public static final int
                Base_Widget_AppCompat_DrawerArrowToggle = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DrawerArrowToggle;
        public static final int
                Base_Widget_AppCompat_DrawerArrowToggle_Common = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DrawerArrowToggle_Common;
        public static final int
                Base_Widget_AppCompat_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_DropDownItem_Spinner;
        public static final int
                Base_Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_EditText;
        public static final int
                Base_Widget_AppCompat_ImageButton = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ImageButton;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar_Solid = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_Solid;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar_TabBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar_TabText = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int
                Base_Widget_AppCompat_Light_ActionBar_TabView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_ActionBar_TabView;
        public static final int
                Base_Widget_AppCompat_Light_PopupMenu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_PopupMenu;
        public static final int
                Base_Widget_AppCompat_Light_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int
                Base_Widget_AppCompat_ListMenuView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListMenuView;
        public static final int
                Base_Widget_AppCompat_ListPopupWindow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListPopupWindow;
        public static final int
                Base_Widget_AppCompat_ListView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView;
        public static final int
                Base_Widget_AppCompat_ListView_DropDown = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView_DropDown;
        public static final int
                Base_Widget_AppCompat_ListView_Menu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ListView_Menu;
        public static final int
                Base_Widget_AppCompat_PopupMenu = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupMenu;
        public static final int
                Base_Widget_AppCompat_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupMenu_Overflow;
        public static final int
                Base_Widget_AppCompat_PopupWindow = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_PopupWindow;
        public static final int
                Base_Widget_AppCompat_ProgressBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ProgressBar;
        public static final int
                Base_Widget_AppCompat_ProgressBar_Horizontal = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_ProgressBar_Horizontal;
        public static final int
                Base_Widget_AppCompat_RatingBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar;
        public static final int
                Base_Widget_AppCompat_RatingBar_Indicator = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar_Indicator;
        public static final int
                Base_Widget_AppCompat_RatingBar_Small = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_RatingBar_Small;
        public static final int
                Base_Widget_AppCompat_SearchView = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SearchView;
        public static final int
                Base_Widget_AppCompat_SearchView_ActionBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SearchView_ActionBar;
        public static final int
                Base_Widget_AppCompat_SeekBar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SeekBar;
        public static final int
                Base_Widget_AppCompat_SeekBar_Discrete = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_SeekBar_Discrete;
        public static final int
                Base_Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Spinner;
        public static final int
                Base_Widget_AppCompat_Spinner_Underlined = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Spinner_Underlined;
        public static final int
                Base_Widget_AppCompat_TextView_SpinnerItem = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_TextView_SpinnerItem;
        public static final int
                Base_Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Toolbar;
        public static final int
                Base_Widget_AppCompat_Toolbar_Button_Navigation = com.huawei.castpluskit.R.style.Base_Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int
                Platform_AppCompat = com.huawei.castpluskit.R.style.Platform_AppCompat;
        public static final int
                Platform_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_AppCompat_Light;
        public static final int
                Platform_ThemeOverlay_AppCompat = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat;
        public static final int
                Platform_ThemeOverlay_AppCompat_Dark = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat_Dark;
        public static final int
                Platform_ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_ThemeOverlay_AppCompat_Light;
        public static final int
                Platform_V21_AppCompat = com.huawei.castpluskit.R.style.Platform_V21_AppCompat;
        public static final int
                Platform_V21_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_V21_AppCompat_Light;
        public static final int
                Platform_V25_AppCompat = com.huawei.castpluskit.R.style.Platform_V25_AppCompat;
        public static final int
                Platform_V25_AppCompat_Light = com.huawei.castpluskit.R.style.Platform_V25_AppCompat_Light;
        public static final int
                Platform_Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Platform_Widget_AppCompat_Spinner;
        public static final int
                RtlOverlay_DialogWindowTitle_AppCompat = com.huawei.castpluskit.R.style.RtlOverlay_DialogWindowTitle_AppCompat;
        public static final int
                RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_ActionBar_TitleItem;
        public static final int
                RtlOverlay_Widget_AppCompat_DialogTitle_Icon = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_DialogTitle_Icon;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Shortcut;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_SubmenuArrow;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Text;
        public static final int
                RtlOverlay_Widget_AppCompat_PopupMenuItem_Title = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_PopupMenuItem_Title;
        public static final int
                RtlOverlay_Widget_AppCompat_SearchView_MagIcon = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_SearchView_MagIcon;
        public static final int
                RtlOverlay_Widget_AppCompat_Search_DropDown = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown;
        public static final int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1;
        public static final int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2;
        public static final int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Query = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Query;
        public static final int
                RtlOverlay_Widget_AppCompat_Search_DropDown_Text = com.huawei.castpluskit.R.style.RtlOverlay_Widget_AppCompat_Search_DropDown_Text;
        public static final int
                RtlUnderlay_Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.RtlUnderlay_Widget_AppCompat_ActionButton;
        public static final int
                RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.RtlUnderlay_Widget_AppCompat_ActionButton_Overflow;
        public static final int
                TextAppearance_AppCompat = com.huawei.castpluskit.R.style.TextAppearance_AppCompat;
        public static final int
                TextAppearance_AppCompat_Body1 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Body1;
        public static final int
                TextAppearance_AppCompat_Body2 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Body2;
        public static final int
                TextAppearance_AppCompat_Button = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Button;
        public static final int
                TextAppearance_AppCompat_Caption = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Caption;
        public static final int
                TextAppearance_AppCompat_Display1 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display1;
        public static final int
                TextAppearance_AppCompat_Display2 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display2;
        public static final int
                TextAppearance_AppCompat_Display3 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display3;
        public static final int
                TextAppearance_AppCompat_Display4 = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Display4;
        public static final int
                TextAppearance_AppCompat_Headline = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Headline;
        public static final int
                TextAppearance_AppCompat_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Inverse;
        public static final int
                TextAppearance_AppCompat_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Large;
        public static final int
                TextAppearance_AppCompat_Large_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Large_Inverse;
        public static final int
                TextAppearance_AppCompat_Light_SearchResult_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_SearchResult_Subtitle;
        public static final int
                TextAppearance_AppCompat_Light_SearchResult_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_SearchResult_Title;
        public static final int
                TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Large;
        public static final int
                TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Light_Widget_PopupMenu_Small;
        public static final int
                TextAppearance_AppCompat_Medium = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Medium;
        public static final int
                TextAppearance_AppCompat_Medium_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Medium_Inverse;
        public static final int
                TextAppearance_AppCompat_Menu = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Menu;
        public static final int
                TextAppearance_AppCompat_SearchResult_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_SearchResult_Subtitle;
        public static final int
                TextAppearance_AppCompat_SearchResult_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_SearchResult_Title;
        public static final int
                TextAppearance_AppCompat_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Small;
        public static final int
                TextAppearance_AppCompat_Small_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Small_Inverse;
        public static final int
                TextAppearance_AppCompat_Subhead = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Subhead;
        public static final int
                TextAppearance_AppCompat_Subhead_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Subhead_Inverse;
        public static final int
                TextAppearance_AppCompat_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Title;
        public static final int
                TextAppearance_AppCompat_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Title_Inverse;
        public static final int
                TextAppearance_AppCompat_Tooltip = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Tooltip;
        public static final int
                TextAppearance_AppCompat_Widget_ActionBar_Menu = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Menu;
        public static final int
                TextAppearance_AppCompat_Widget_ActionBar_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle;
        public static final int
                TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse;
        public static final int
                TextAppearance_AppCompat_Widget_ActionBar_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title;
        public static final int
                TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse;
        public static final int
                TextAppearance_AppCompat_Widget_ActionMode_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle;
        public static final int
                TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse;
        public static final int
                TextAppearance_AppCompat_Widget_ActionMode_Title = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title;
        public static final int
                TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse;
        public static final int
                TextAppearance_AppCompat_Widget_Button = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button;
        public static final int
                TextAppearance_AppCompat_Widget_Button_Borderless_Colored = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Borderless_Colored;
        public static final int
                TextAppearance_AppCompat_Widget_Button_Colored = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Colored;
        public static final int
                TextAppearance_AppCompat_Widget_Button_Inverse = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Button_Inverse;
        public static final int
                TextAppearance_AppCompat_Widget_DropDownItem = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_DropDownItem;
        public static final int
                TextAppearance_AppCompat_Widget_PopupMenu_Header = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Header;
        public static final int
                TextAppearance_AppCompat_Widget_PopupMenu_Large = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large;
        public static final int
                TextAppearance_AppCompat_Widget_PopupMenu_Small = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_PopupMenu_Small;
        public static final int
                TextAppearance_AppCompat_Widget_Switch = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_Switch;
        public static final int
                TextAppearance_AppCompat_Widget_TextView_SpinnerItem = com.huawei.castpluskit.R.style.TextAppearance_AppCompat_Widget_TextView_SpinnerItem;
        public static final int
                TextAppearance_Compat_Notification = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification;
        public static final int
                TextAppearance_Compat_Notification_Info = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Info;
        public static final int
                TextAppearance_Compat_Notification_Line2 = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Line2;
        public static final int
                TextAppearance_Compat_Notification_Time = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Time;
        public static final int
                TextAppearance_Compat_Notification_Title = com.huawei.castpluskit.R.style.TextAppearance_Compat_Notification_Title;
        public static final int
                TextAppearance_Widget_AppCompat_ExpandedMenu_Item = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_ExpandedMenu_Item;
        public static final int
                TextAppearance_Widget_AppCompat_Toolbar_Subtitle = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_Toolbar_Subtitle;
        public static final int
                TextAppearance_Widget_AppCompat_Toolbar_Title = com.huawei.castpluskit.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title;
        public static final int
                ThemeOverlay_AppCompat = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat;
        public static final int
                ThemeOverlay_AppCompat_ActionBar = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_ActionBar;
        public static final int
                ThemeOverlay_AppCompat_Dark = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dark;
        public static final int
                ThemeOverlay_AppCompat_Dark_ActionBar = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dark_ActionBar;
        public static final int
                ThemeOverlay_AppCompat_Dialog = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dialog;
        public static final int
                ThemeOverlay_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Dialog_Alert;
        public static final int
                ThemeOverlay_AppCompat_Light = com.huawei.castpluskit.R.style.ThemeOverlay_AppCompat_Light;
        public static final int
                Theme_AppCompat = com.huawei.castpluskit.R.style.Theme_AppCompat;
        public static final int
                Theme_AppCompat_CompactMenu = com.huawei.castpluskit.R.style.Theme_AppCompat_CompactMenu;
        public static final int
                Theme_AppCompat_DayNight = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight;
        public static final int
                Theme_AppCompat_DayNight_DarkActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_DarkActionBar;
        public static final int
                Theme_AppCompat_DayNight_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog;
        public static final int
                Theme_AppCompat_DayNight_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_DialogWhenLarge;
        public static final int
                Theme_AppCompat_DayNight_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog_Alert;
        public static final int
                Theme_AppCompat_DayNight_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_Dialog_MinWidth;
        public static final int
                Theme_AppCompat_DayNight_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_DayNight_NoActionBar;
        public static final int
                Theme_AppCompat_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog;
        public static final int
                Theme_AppCompat_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_DialogWhenLarge;
        public static final int
                Theme_AppCompat_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog_Alert;
        public static final int
                Theme_AppCompat_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_Dialog_MinWidth;
        public static final int
                Theme_AppCompat_Light = com.huawei.castpluskit.R.style.Theme_AppCompat_Light;
        public static final int
                Theme_AppCompat_Light_DarkActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_DarkActionBar;
        public static final int
                Theme_AppCompat_Light_Dialog = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog;
        public static final int
                Theme_AppCompat_Light_DialogWhenLarge = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_DialogWhenLarge;
        public static final int
                Theme_AppCompat_Light_Dialog_Alert = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog_Alert;
        public static final int
                Theme_AppCompat_Light_Dialog_MinWidth = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_Dialog_MinWidth;
        public static final int
                Theme_AppCompat_Light_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_Light_NoActionBar;
        public static final int
                Theme_AppCompat_NoActionBar = com.huawei.castpluskit.R.style.Theme_AppCompat_NoActionBar;
        public static final int
                Widget_AppCompat_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar;
        public static final int
                Widget_AppCompat_ActionBar_Solid = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_Solid;
        public static final int
                Widget_AppCompat_ActionBar_TabBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabBar;
        public static final int
                Widget_AppCompat_ActionBar_TabText = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabText;
        public static final int
                Widget_AppCompat_ActionBar_TabView = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionBar_TabView;
        public static final int
                Widget_AppCompat_ActionButton = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton;
        public static final int
                Widget_AppCompat_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton_CloseMode;
        public static final int
                Widget_AppCompat_ActionButton_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionButton_Overflow;
        public static final int
                Widget_AppCompat_ActionMode = com.huawei.castpluskit.R.style.Widget_AppCompat_ActionMode;
        public static final int
                Widget_AppCompat_ActivityChooserView = com.huawei.castpluskit.R.style.Widget_AppCompat_ActivityChooserView;
        public static final int
                Widget_AppCompat_AutoCompleteTextView = com.huawei.castpluskit.R.style.Widget_AppCompat_AutoCompleteTextView;
        public static final int
                Widget_AppCompat_Button = com.huawei.castpluskit.R.style.Widget_AppCompat_Button;
        public static final int
                Widget_AppCompat_ButtonBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ButtonBar;
        public static final int
                Widget_AppCompat_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Widget_AppCompat_ButtonBar_AlertDialog;
        public static final int
                Widget_AppCompat_Button_Borderless = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Borderless;
        public static final int
                Widget_AppCompat_Button_Borderless_Colored = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Borderless_Colored;
        public static final int
                Widget_AppCompat_Button_ButtonBar_AlertDialog = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_ButtonBar_AlertDialog;
        public static final int
                Widget_AppCompat_Button_Colored = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Colored;
        public static final int
                Widget_AppCompat_Button_Small = com.huawei.castpluskit.R.style.Widget_AppCompat_Button_Small;
        public static final int
                Widget_AppCompat_CompoundButton_CheckBox = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_CheckBox;
        public static final int
                Widget_AppCompat_CompoundButton_RadioButton = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_RadioButton;
        public static final int
                Widget_AppCompat_CompoundButton_Switch = com.huawei.castpluskit.R.style.Widget_AppCompat_CompoundButton_Switch;
        public static final int
                Widget_AppCompat_DrawerArrowToggle = com.huawei.castpluskit.R.style.Widget_AppCompat_DrawerArrowToggle;
        public static final int
                Widget_AppCompat_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_DropDownItem_Spinner;
        public static final int
                Widget_AppCompat_EditText = com.huawei.castpluskit.R.style.Widget_AppCompat_EditText;
        public static final int
                Widget_AppCompat_ImageButton = com.huawei.castpluskit.R.style.Widget_AppCompat_ImageButton;
        public static final int
                Widget_AppCompat_Light_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar;
        public static final int
                Widget_AppCompat_Light_ActionBar_Solid = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_Solid;
        public static final int
                Widget_AppCompat_Light_ActionBar_Solid_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_Solid_Inverse;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabBar;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabBar_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabBar_Inverse;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabText = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabText;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabText_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabText_Inverse;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabView;
        public static final int
                Widget_AppCompat_Light_ActionBar_TabView_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionBar_TabView_Inverse;
        public static final int
                Widget_AppCompat_Light_ActionButton = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton;
        public static final int
                Widget_AppCompat_Light_ActionButton_CloseMode = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton_CloseMode;
        public static final int
                Widget_AppCompat_Light_ActionButton_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionButton_Overflow;
        public static final int
                Widget_AppCompat_Light_ActionMode_Inverse = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActionMode_Inverse;
        public static final int
                Widget_AppCompat_Light_ActivityChooserView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ActivityChooserView;
        public static final int
                Widget_AppCompat_Light_AutoCompleteTextView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_AutoCompleteTextView;
        public static final int
                Widget_AppCompat_Light_DropDownItem_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_DropDownItem_Spinner;
        public static final int
                Widget_AppCompat_Light_ListPopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ListPopupWindow;
        public static final int
                Widget_AppCompat_Light_ListView_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_ListView_DropDown;
        public static final int
                Widget_AppCompat_Light_PopupMenu = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_PopupMenu;
        public static final int
                Widget_AppCompat_Light_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_PopupMenu_Overflow;
        public static final int
                Widget_AppCompat_Light_SearchView = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_SearchView;
        public static final int
                Widget_AppCompat_Light_Spinner_DropDown_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Light_Spinner_DropDown_ActionBar;
        public static final int
                Widget_AppCompat_ListMenuView = com.huawei.castpluskit.R.style.Widget_AppCompat_ListMenuView;
        public static final int
                Widget_AppCompat_ListPopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_ListPopupWindow;
        public static final int
                Widget_AppCompat_ListView = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView;
        public static final int
                Widget_AppCompat_ListView_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView_DropDown;
        public static final int
                Widget_AppCompat_ListView_Menu = com.huawei.castpluskit.R.style.Widget_AppCompat_ListView_Menu;
        public static final int
                Widget_AppCompat_PopupMenu = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupMenu;
        public static final int
                Widget_AppCompat_PopupMenu_Overflow = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupMenu_Overflow;
        public static final int
                Widget_AppCompat_PopupWindow = com.huawei.castpluskit.R.style.Widget_AppCompat_PopupWindow;
        public static final int
                Widget_AppCompat_ProgressBar = com.huawei.castpluskit.R.style.Widget_AppCompat_ProgressBar;
        public static final int
                Widget_AppCompat_ProgressBar_Horizontal = com.huawei.castpluskit.R.style.Widget_AppCompat_ProgressBar_Horizontal;
        public static final int
                Widget_AppCompat_RatingBar = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar;
        public static final int
                Widget_AppCompat_RatingBar_Indicator = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar_Indicator;
        public static final int
                Widget_AppCompat_RatingBar_Small = com.huawei.castpluskit.R.style.Widget_AppCompat_RatingBar_Small;
        public static final int
                Widget_AppCompat_SearchView = com.huawei.castpluskit.R.style.Widget_AppCompat_SearchView;
        public static final int
                Widget_AppCompat_SearchView_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_SearchView_ActionBar;
        public static final int
                Widget_AppCompat_SeekBar = com.huawei.castpluskit.R.style.Widget_AppCompat_SeekBar;
        public static final int
                Widget_AppCompat_SeekBar_Discrete = com.huawei.castpluskit.R.style.Widget_AppCompat_SeekBar_Discrete;
        public static final int
                Widget_AppCompat_Spinner = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner;
        public static final int
                Widget_AppCompat_Spinner_DropDown = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_DropDown;
        public static final int
                Widget_AppCompat_Spinner_DropDown_ActionBar = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_DropDown_ActionBar;
        public static final int
                Widget_AppCompat_Spinner_Underlined = com.huawei.castpluskit.R.style.Widget_AppCompat_Spinner_Underlined;
        public static final int
                Widget_AppCompat_TextView_SpinnerItem = com.huawei.castpluskit.R.style.Widget_AppCompat_TextView_SpinnerItem;
        public static final int
                Widget_AppCompat_Toolbar = com.huawei.castpluskit.R.style.Widget_AppCompat_Toolbar;
        public static final int
                Widget_AppCompat_Toolbar_Button_Navigation = com.huawei.castpluskit.R.style.Widget_AppCompat_Toolbar_Button_Navigation;
        public static final int
                Widget_Compat_NotificationActionContainer = com.huawei.castpluskit.R.style.Widget_Compat_NotificationActionContainer;
        public static final int
                Widget_Compat_NotificationActionText = com.huawei.castpluskit.R.style.Widget_Compat_NotificationActionText;
        public static final int
                Widget_Support_CoordinatorLayout = com.huawei.castpluskit.R.style.Widget_Support_CoordinatorLayout;
    }

    public static final class styleable {
        // Values are taken over from the Cast+ kit's resource class.
        public static final int[] ActionBar = com.huawei.castpluskit.R.styleable.ActionBar;
        public static final int
                ActionBar_background = com.huawei.castpluskit.R.styleable.ActionBar_background;
        public static final int
                ActionBar_backgroundSplit = com.huawei.castpluskit.R.styleable.ActionBar_backgroundSplit;
        public static final int
                ActionBar_backgroundStacked = com.huawei.castpluskit.R.styleable.ActionBar_backgroundStacked;
        public static final int
                ActionBar_contentInsetEnd = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetEnd;
        public static final int
                ActionBar_contentInsetEndWithActions = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetEndWithActions;
        public static final int
                ActionBar_contentInsetLeft = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetLeft;
        public static final int
                ActionBar_contentInsetRight = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetRight;
        public static final int
                ActionBar_contentInsetStart = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetStart;
        public static final int
                ActionBar_contentInsetStartWithNavigation = com.huawei.castpluskit.R.styleable.ActionBar_contentInsetStartWithNavigation;
        public static final int
                ActionBar_customNavigationLayout = com.huawei.castpluskit.R.styleable.ActionBar_customNavigationLayout;
        public static final int
                ActionBar_displayOptions = com.huawei.castpluskit.R.styleable.ActionBar_displayOptions;
        public static final int
                ActionBar_divider = com.huawei.castpluskit.R.styleable.ActionBar_divider;
        public static final int
                ActionBar_elevation = com.huawei.castpluskit.R.styleable.ActionBar_elevation;
        public static final int
                ActionBar_height = com.huawei.castpluskit.R.styleable.ActionBar_height;
        public static final int
                ActionBar_hideOnContentScroll = com.huawei.castpluskit.R.styleable.ActionBar_hideOnContentScroll;
        public static final int
                ActionBar_homeAsUpIndicator = com.huawei.castpluskit.R.styleable.ActionBar_homeAsUpIndicator;
        public static final int
                ActionBar_homeLayout = com.huawei.castpluskit.R.styleable.ActionBar_homeLayout;
        public static final int
                ActionBar_icon = com.huawei.castpluskit.R.styleable.ActionBar_icon;
        public static final int
                ActionBar_indeterminateProgressStyle = com.huawei.castpluskit.R.styleable.ActionBar_indeterminateProgressStyle;
        public static final int
                ActionBar_itemPadding = com.huawei.castpluskit.R.styleable.ActionBar_itemPadding;
        public static final int
                ActionBar_logo = com.huawei.castpluskit.R.styleable.ActionBar_logo;
        public static final int
                ActionBar_navigationMode = com.huawei.castpluskit.R.styleable.ActionBar_navigationMode;
        public static final int
                ActionBar_popupTheme = com.huawei.castpluskit.R.styleable.ActionBar_popupTheme;
        public static final int
                ActionBar_progressBarPadding = com.huawei.castpluskit.R.styleable.ActionBar_progressBarPadding;
        public static final int
                ActionBar_progressBarStyle = com.huawei.castpluskit.R.styleable.ActionBar_progressBarStyle;
        public static final int
                ActionBar_subtitle = com.huawei.castpluskit.R.styleable.ActionBar_subtitle;
        public static final int
                ActionBar_subtitleTextStyle = com.huawei.castpluskit.R.styleable.ActionBar_subtitleTextStyle;
        public static final int
                ActionBar_title = com.huawei.castpluskit.R.styleable.ActionBar_title;
        public static final int
                ActionBar_titleTextStyle = com.huawei.castpluskit.R.styleable.ActionBar_titleTextStyle;
        public static final int[]
                ActionBarLayout = com.huawei.castpluskit.R.styleable.ActionBarLayout;
        public static final int
                ActionBarLayout_android_layout_gravity = com.huawei.castpluskit.R.styleable.ActionBarLayout_android_layout_gravity;
        public static final int[]
                ActionMenuItemView = com.huawei.castpluskit.R.styleable.ActionMenuItemView;
        public static final int
                ActionMenuItemView_android_minWidth = com.huawei.castpluskit.R.styleable.ActionMenuItemView_android_minWidth;
        public static final int[]
                ActionMode = com.huawei.castpluskit.R.styleable.ActionMode;
        public static final int
                ActionMode_background = com.huawei.castpluskit.R.styleable.ActionMode_background;
        public static final int
                ActionMode_backgroundSplit = com.huawei.castpluskit.R.styleable.ActionMode_backgroundSplit;
        public static final int
                ActionMode_closeItemLayout = com.huawei.castpluskit.R.styleable.ActionMode_closeItemLayout;
        public static final int
                ActionMode_height = com.huawei.castpluskit.R.styleable.ActionMode_height;
        public static final int
                ActionMode_subtitleTextStyle = com.huawei.castpluskit.R.styleable.ActionMode_subtitleTextStyle;
        public static final int
                ActionMode_titleTextStyle = com.huawei.castpluskit.R.styleable.ActionMode_titleTextStyle;
        public static final int[]
                ActivityChooserView = com.huawei.castpluskit.R.styleable.ActivityChooserView;
        public static final int
                ActivityChooserView_expandActivityOverflowButtonDrawable = com.huawei.castpluskit.R.styleable.ActivityChooserView_expandActivityOverflowButtonDrawable;
        public static final int
                ActivityChooserView_initialActivityCount = com.huawei.castpluskit.R.styleable.ActivityChooserView_initialActivityCount;
        public static final int[]
                AlertDialog = com.huawei.castpluskit.R.styleable.AlertDialog;
        public static final int
                AlertDialog_android_layout = com.huawei.castpluskit.R.styleable.AlertDialog_android_layout;
        public static final int
                AlertDialog_buttonIconDimen = com.huawei.castpluskit.R.styleable.AlertDialog_buttonIconDimen;
        public static final int
                AlertDialog_buttonPanelSideLayout = com.huawei.castpluskit.R.styleable.AlertDialog_buttonPanelSideLayout;
        public static final int
                AlertDialog_listItemLayout = com.huawei.castpluskit.R.styleable.AlertDialog_listItemLayout;
        public static final int
                AlertDialog_listLayout = com.huawei.castpluskit.R.styleable.AlertDialog_listLayout;
        public static final int
                AlertDialog_multiChoiceItemLayout = com.huawei.castpluskit.R.styleable.AlertDialog_multiChoiceItemLayout;
        public static final int
                AlertDialog_showTitle = com.huawei.castpluskit.R.styleable.AlertDialog_showTitle;
        public static final int
                AlertDialog_singleChoiceItemLayout = com.huawei.castpluskit.R.styleable.AlertDialog_singleChoiceItemLayout;
        public static final int[]
                AnimatedStateListDrawableCompat = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat;
        public static final int
                AnimatedStateListDrawableCompat_android_constantSize = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_constantSize;
        public static final int
                AnimatedStateListDrawableCompat_android_dither = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_dither;
        public static final int
                AnimatedStateListDrawableCompat_android_enterFadeDuration = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_enterFadeDuration;
        public static final int
                AnimatedStateListDrawableCompat_android_exitFadeDuration = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_exitFadeDuration;
        public static final int
                AnimatedStateListDrawableCompat_android_variablePadding = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_variablePadding;
        public static final int
                AnimatedStateListDrawableCompat_android_visible = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableCompat_android_visible;
        public static final int[]
                AnimatedStateListDrawableItem = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableItem;
        public static final int
                AnimatedStateListDrawableItem_android_drawable = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableItem_android_drawable;
        public static final int
                AnimatedStateListDrawableItem_android_id = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableItem_android_id;
        public static final int[]
                AnimatedStateListDrawableTransition = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableTransition;
        public static final int
                AnimatedStateListDrawableTransition_android_drawable = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableTransition_android_drawable;
        public static final int
                AnimatedStateListDrawableTransition_android_fromId = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableTransition_android_fromId;
        public static final int
                AnimatedStateListDrawableTransition_android_reversible = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableTransition_android_reversible;
        public static final int
                AnimatedStateListDrawableTransition_android_toId = com.huawei.castpluskit.R.styleable.AnimatedStateListDrawableTransition_android_toId;
        public static final int[]
                AppCompatImageView = com.huawei.castpluskit.R.styleable.AppCompatImageView;
        public static final int
                AppCompatImageView_android_src = com.huawei.castpluskit.R.styleable.AppCompatImageView_android_src;
        public static final int
                AppCompatImageView_srcCompat = com.huawei.castpluskit.R.styleable.AppCompatImageView_srcCompat;
        public static final int
                AppCompatImageView_tint = com.huawei.castpluskit.R.styleable.AppCompatImageView_tint;
        public static final int
                AppCompatImageView_tintMode = com.huawei.castpluskit.R.styleable.AppCompatImageView_tintMode;
        public static final int[]
                AppCompatSeekBar = com.huawei.castpluskit.R.styleable.AppCompatSeekBar;
        public static final int
                AppCompatSeekBar_android_thumb = com.huawei.castpluskit.R.styleable.AppCompatSeekBar_android_thumb;
        public static final int
                AppCompatSeekBar_tickMark = com.huawei.castpluskit.R.styleable.AppCompatSeekBar_tickMark;
        public static final int
                AppCompatSeekBar_tickMarkTint = com.huawei.castpluskit.R.styleable.AppCompatSeekBar_tickMarkTint;
        public static final int
                AppCompatSeekBar_tickMarkTintMode = com.huawei.castpluskit.R.styleable.AppCompatSeekBar_tickMarkTintMode;
        public static final int[]
                AppCompatTextHelper = com.huawei.castpluskit.R.styleable.AppCompatTextHelper;
        public static final int
                AppCompatTextHelper_android_drawableBottom = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableBottom;
        public static final int
                AppCompatTextHelper_android_drawableEnd = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableEnd;
        public static final int
                AppCompatTextHelper_android_drawableLeft = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableLeft;
        public static final int
                AppCompatTextHelper_android_drawableRight = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableRight;
        public static final int
                AppCompatTextHelper_android_drawableStart = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableStart;
        public static final int
                AppCompatTextHelper_android_drawableTop = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_drawableTop;
        public static final int
                AppCompatTextHelper_android_textAppearance = com.huawei.castpluskit.R.styleable.AppCompatTextHelper_android_textAppearance;
        public static final int[]
                AppCompatTextView = com.huawei.castpluskit.R.styleable.AppCompatTextView;
        public static final int
                AppCompatTextView_android_textAppearance = com.huawei.castpluskit.R.styleable.AppCompatTextView_android_textAppearance;
        public static final int
                AppCompatTextView_autoSizeMaxTextSize = com.huawei.castpluskit.R.styleable.AppCompatTextView_autoSizeMaxTextSize;
        public static final int
                AppCompatTextView_autoSizeMinTextSize = com.huawei.castpluskit.R.styleable.AppCompatTextView_autoSizeMinTextSize;
        public static final int
                AppCompatTextView_autoSizePresetSizes = com.huawei.castpluskit.R.styleable.AppCompatTextView_autoSizePresetSizes;
        public static final int
                AppCompatTextView_autoSizeStepGranularity = com.huawei.castpluskit.R.styleable.AppCompatTextView_autoSizeStepGranularity;
        public static final int
                AppCompatTextView_autoSizeTextType = com.huawei.castpluskit.R.styleable.AppCompatTextView_autoSizeTextType;
        public static final int
                AppCompatTextView_firstBaselineToTopHeight = com.huawei.castpluskit.R.styleable.AppCompatTextView_firstBaselineToTopHeight;
        public static final int
                AppCompatTextView_fontFamily = com.huawei.castpluskit.R.styleable.AppCompatTextView_fontFamily;
        public static final int
                AppCompatTextView_lastBaselineToBottomHeight = com.huawei.castpluskit.R.styleable.AppCompatTextView_lastBaselineToBottomHeight;
        public static final int
                AppCompatTextView_lineHeight = com.huawei.castpluskit.R.styleable.AppCompatTextView_lineHeight;
        public static final int
                AppCompatTextView_textAllCaps = com.huawei.castpluskit.R.styleable.AppCompatTextView_textAllCaps;
        public static final int[]
                AppCompatTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme;
        public static final int
                AppCompatTheme_actionBarDivider = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarDivider;
        public static final int
                AppCompatTheme_actionBarItemBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarItemBackground;
        public static final int
                AppCompatTheme_actionBarPopupTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarPopupTheme;
        public static final int
                AppCompatTheme_actionBarSize = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarSize;
        public static final int
                AppCompatTheme_actionBarSplitStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarSplitStyle;
        public static final int
                AppCompatTheme_actionBarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarStyle;
        public static final int
                AppCompatTheme_actionBarTabBarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarTabBarStyle;
        public static final int
                AppCompatTheme_actionBarTabStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarTabStyle;
        public static final int
                AppCompatTheme_actionBarTabTextStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarTabTextStyle;
        public static final int
                AppCompatTheme_actionBarTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarTheme;
        public static final int
                AppCompatTheme_actionBarWidgetTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionBarWidgetTheme;
        public static final int
                AppCompatTheme_actionButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionButtonStyle;
        public static final int
                AppCompatTheme_actionDropDownStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionDropDownStyle;
        public static final int
                AppCompatTheme_actionMenuTextAppearance = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionMenuTextAppearance;
        public static final int
                AppCompatTheme_actionMenuTextColor = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionMenuTextColor;
        public static final int
                AppCompatTheme_actionModeBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeBackground;
        public static final int
                AppCompatTheme_actionModeCloseButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeCloseButtonStyle;
        public static final int
                AppCompatTheme_actionModeCloseDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeCloseDrawable;
        public static final int
                AppCompatTheme_actionModeCopyDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeCopyDrawable;
        public static final int
                AppCompatTheme_actionModeCutDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeCutDrawable;
        public static final int
                AppCompatTheme_actionModeFindDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeFindDrawable;
        public static final int
                AppCompatTheme_actionModePasteDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModePasteDrawable;
        public static final int
                AppCompatTheme_actionModePopupWindowStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModePopupWindowStyle;
        public static final int
                AppCompatTheme_actionModeSelectAllDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeSelectAllDrawable;
        public static final int
                AppCompatTheme_actionModeShareDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeShareDrawable;
        public static final int
                AppCompatTheme_actionModeSplitBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeSplitBackground;
        public static final int
                AppCompatTheme_actionModeStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeStyle;
        public static final int
                AppCompatTheme_actionModeWebSearchDrawable = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionModeWebSearchDrawable;
        public static final int
                AppCompatTheme_actionOverflowButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionOverflowButtonStyle;
        public static final int
                AppCompatTheme_actionOverflowMenuStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_actionOverflowMenuStyle;
        public static final int
                AppCompatTheme_activityChooserViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_activityChooserViewStyle;
        public static final int
                AppCompatTheme_alertDialogButtonGroupStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_alertDialogButtonGroupStyle;
        public static final int
                AppCompatTheme_alertDialogCenterButtons = com.huawei.castpluskit.R.styleable.AppCompatTheme_alertDialogCenterButtons;
        public static final int
                AppCompatTheme_alertDialogStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_alertDialogStyle;
        public static final int
                AppCompatTheme_alertDialogTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_alertDialogTheme;
        public static final int
                AppCompatTheme_android_windowAnimationStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_android_windowAnimationStyle;
        public static final int
                AppCompatTheme_android_windowIsFloating = com.huawei.castpluskit.R.styleable.AppCompatTheme_android_windowIsFloating;
        public static final int
                AppCompatTheme_autoCompleteTextViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_autoCompleteTextViewStyle;
        public static final int
                AppCompatTheme_borderlessButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_borderlessButtonStyle;
        public static final int
                AppCompatTheme_buttonBarButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonBarButtonStyle;
        public static final int
                AppCompatTheme_buttonBarNegativeButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonBarNegativeButtonStyle;
        public static final int
                AppCompatTheme_buttonBarNeutralButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonBarNeutralButtonStyle;
        public static final int
                AppCompatTheme_buttonBarPositiveButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonBarPositiveButtonStyle;
        public static final int
                AppCompatTheme_buttonBarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonBarStyle;
        public static final int
                AppCompatTheme_buttonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonStyle;
        public static final int
                AppCompatTheme_buttonStyleSmall = com.huawei.castpluskit.R.styleable.AppCompatTheme_buttonStyleSmall;
        public static final int
                AppCompatTheme_checkboxStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_checkboxStyle;
        public static final int
                AppCompatTheme_checkedTextViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_checkedTextViewStyle;
        public static final int
                AppCompatTheme_colorAccent = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorAccent;
        public static final int
                AppCompatTheme_colorBackgroundFloating = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorBackgroundFloating;
        public static final int
                AppCompatTheme_colorButtonNormal = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorButtonNormal;
        public static final int
                AppCompatTheme_colorControlActivated = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorControlActivated;
        public static final int
                AppCompatTheme_colorControlHighlight = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorControlHighlight;
        public static final int
                AppCompatTheme_colorControlNormal = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorControlNormal;
        public static final int
                AppCompatTheme_colorError = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorError;
        public static final int
                AppCompatTheme_colorPrimary = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorPrimary;
        public static final int
                AppCompatTheme_colorPrimaryDark = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorPrimaryDark;
        public static final int
                AppCompatTheme_colorSwitchThumbNormal = com.huawei.castpluskit.R.styleable.AppCompatTheme_colorSwitchThumbNormal;
        public static final int
                AppCompatTheme_controlBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_controlBackground;
        public static final int
                AppCompatTheme_dialogCornerRadius = com.huawei.castpluskit.R.styleable.AppCompatTheme_dialogCornerRadius;
        public static final int
                AppCompatTheme_dialogPreferredPadding = com.huawei.castpluskit.R.styleable.AppCompatTheme_dialogPreferredPadding;
        public static final int
                AppCompatTheme_dialogTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_dialogTheme;
        public static final int
                AppCompatTheme_dividerHorizontal = com.huawei.castpluskit.R.styleable.AppCompatTheme_dividerHorizontal;
        public static final int
                AppCompatTheme_dividerVertical = com.huawei.castpluskit.R.styleable.AppCompatTheme_dividerVertical;
        public static final int
                AppCompatTheme_dropDownListViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_dropDownListViewStyle;
        public static final int
                AppCompatTheme_dropdownListPreferredItemHeight = com.huawei.castpluskit.R.styleable.AppCompatTheme_dropdownListPreferredItemHeight;
        public static final int
                AppCompatTheme_editTextBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_editTextBackground;
        public static final int
                AppCompatTheme_editTextColor = com.huawei.castpluskit.R.styleable.AppCompatTheme_editTextColor;
        public static final int
                AppCompatTheme_editTextStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_editTextStyle;
        public static final int
                AppCompatTheme_homeAsUpIndicator = com.huawei.castpluskit.R.styleable.AppCompatTheme_homeAsUpIndicator;
        public static final int
                AppCompatTheme_imageButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_imageButtonStyle;
        public static final int
                AppCompatTheme_listChoiceBackgroundIndicator = com.huawei.castpluskit.R.styleable.AppCompatTheme_listChoiceBackgroundIndicator;
        public static final int
                AppCompatTheme_listDividerAlertDialog = com.huawei.castpluskit.R.styleable.AppCompatTheme_listDividerAlertDialog;
        public static final int
                AppCompatTheme_listMenuViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_listMenuViewStyle;
        public static final int
                AppCompatTheme_listPopupWindowStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPopupWindowStyle;
        public static final int
                AppCompatTheme_listPreferredItemHeight = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPreferredItemHeight;
        public static final int
                AppCompatTheme_listPreferredItemHeightLarge = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPreferredItemHeightLarge;
        public static final int
                AppCompatTheme_listPreferredItemHeightSmall = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPreferredItemHeightSmall;
        public static final int
                AppCompatTheme_listPreferredItemPaddingLeft = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPreferredItemPaddingLeft;
        public static final int
                AppCompatTheme_listPreferredItemPaddingRight = com.huawei.castpluskit.R.styleable.AppCompatTheme_listPreferredItemPaddingRight;
        public static final int
                AppCompatTheme_panelBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_panelBackground;
        public static final int
                AppCompatTheme_panelMenuListTheme = com.huawei.castpluskit.R.styleable.AppCompatTheme_panelMenuListTheme;
        public static final int
                AppCompatTheme_panelMenuListWidth = com.huawei.castpluskit.R.styleable.AppCompatTheme_panelMenuListWidth;
        public static final int
                AppCompatTheme_popupMenuStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_popupMenuStyle;
        public static final int
                AppCompatTheme_popupWindowStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_popupWindowStyle;
        public static final int
                AppCompatTheme_radioButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_radioButtonStyle;
        public static final int
                AppCompatTheme_ratingBarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_ratingBarStyle;
        public static final int
                AppCompatTheme_ratingBarStyleIndicator = com.huawei.castpluskit.R.styleable.AppCompatTheme_ratingBarStyleIndicator;
        public static final int
                AppCompatTheme_ratingBarStyleSmall = com.huawei.castpluskit.R.styleable.AppCompatTheme_ratingBarStyleSmall;
        public static final int
                AppCompatTheme_searchViewStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_searchViewStyle;
        public static final int
                AppCompatTheme_seekBarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_seekBarStyle;
        public static final int
                AppCompatTheme_selectableItemBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_selectableItemBackground;
        public static final int
                AppCompatTheme_selectableItemBackgroundBorderless = com.huawei.castpluskit.R.styleable.AppCompatTheme_selectableItemBackgroundBorderless;
        public static final int
                AppCompatTheme_spinnerDropDownItemStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_spinnerDropDownItemStyle;
        public static final int
                AppCompatTheme_spinnerStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_spinnerStyle;
        public static final int
                AppCompatTheme_switchStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_switchStyle;
        public static final int
                AppCompatTheme_textAppearanceLargePopupMenu = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceLargePopupMenu;
        public static final int
                AppCompatTheme_textAppearanceListItem = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceListItem;
        public static final int
                AppCompatTheme_textAppearanceListItemSecondary = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceListItemSecondary;
        public static final int
                AppCompatTheme_textAppearanceListItemSmall = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceListItemSmall;
        public static final int
                AppCompatTheme_textAppearancePopupMenuHeader = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearancePopupMenuHeader;
        public static final int
                AppCompatTheme_textAppearanceSearchResultSubtitle = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceSearchResultSubtitle;
        public static final int
                AppCompatTheme_textAppearanceSearchResultTitle = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceSearchResultTitle;
        public static final int
                AppCompatTheme_textAppearanceSmallPopupMenu = com.huawei.castpluskit.R.styleable.AppCompatTheme_textAppearanceSmallPopupMenu;
        public static final int
                AppCompatTheme_textColorAlertDialogListItem = com.huawei.castpluskit.R.styleable.AppCompatTheme_textColorAlertDialogListItem;
        public static final int
                AppCompatTheme_textColorSearchUrl = com.huawei.castpluskit.R.styleable.AppCompatTheme_textColorSearchUrl;
        public static final int
                AppCompatTheme_toolbarNavigationButtonStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_toolbarNavigationButtonStyle;
        public static final int
                AppCompatTheme_toolbarStyle = com.huawei.castpluskit.R.styleable.AppCompatTheme_toolbarStyle;
        public static final int
                AppCompatTheme_tooltipForegroundColor = com.huawei.castpluskit.R.styleable.AppCompatTheme_tooltipForegroundColor;
        public static final int
                AppCompatTheme_tooltipFrameBackground = com.huawei.castpluskit.R.styleable.AppCompatTheme_tooltipFrameBackground;
        public static final int
                AppCompatTheme_viewInflaterClass = com.huawei.castpluskit.R.styleable.AppCompatTheme_viewInflaterClass;
        public static final int
                AppCompatTheme_windowActionBar = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowActionBar;
        public static final int
                AppCompatTheme_windowActionBarOverlay = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowActionBarOverlay;
        public static final int
                AppCompatTheme_windowActionModeOverlay = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowActionModeOverlay;
        public static final int
                AppCompatTheme_windowFixedHeightMajor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowFixedHeightMajor;
        public static final int
                AppCompatTheme_windowFixedHeightMinor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowFixedHeightMinor;
        public static final int
                AppCompatTheme_windowFixedWidthMajor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowFixedWidthMajor;
        public static final int
                AppCompatTheme_windowFixedWidthMinor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowFixedWidthMinor;
        public static final int
                AppCompatTheme_windowMinWidthMajor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowMinWidthMajor;
        public static final int
                AppCompatTheme_windowMinWidthMinor = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowMinWidthMinor;
        public static final int
                AppCompatTheme_windowNoTitle = com.huawei.castpluskit.R.styleable.AppCompatTheme_windowNoTitle;
        public static final int[]
                ButtonBarLayout = com.huawei.castpluskit.R.styleable.ButtonBarLayout;
        public static final int
                ButtonBarLayout_allowStacking = com.huawei.castpluskit.R.styleable.ButtonBarLayout_allowStacking;
        public static final int[]
                ColorStateListItem = com.huawei.castpluskit.R.styleable.ColorStateListItem;
        public static final int
                ColorStateListItem_alpha = com.huawei.castpluskit.R.styleable.ColorStateListItem_alpha;
        public static final int
                ColorStateListItem_android_alpha = com.huawei.castpluskit.R.styleable.ColorStateListItem_android_alpha;
        public static final int
                ColorStateListItem_android_color = com.huawei.castpluskit.R.styleable.ColorStateListItem_android_color;
        public static final int[]
                CompoundButton = com.huawei.castpluskit.R.styleable.CompoundButton;
        public static final int
                CompoundButton_android_button = com.huawei.castpluskit.R.styleable.CompoundButton_android_button;
        public static final int
                CompoundButton_buttonTint = com.huawei.castpluskit.R.styleable.CompoundButton_buttonTint;
        public static final int
                CompoundButton_buttonTintMode = com.huawei.castpluskit.R.styleable.CompoundButton_buttonTintMode;
        public static final int[]
                CoordinatorLayout = com.huawei.castpluskit.R.styleable.CoordinatorLayout;
        public static final int
                CoordinatorLayout_keylines = com.huawei.castpluskit.R.styleable.CoordinatorLayout_keylines;
        public static final int
                CoordinatorLayout_statusBarBackground = com.huawei.castpluskit.R.styleable.CoordinatorLayout_statusBarBackground;
        public static final int[]
                CoordinatorLayout_Layout = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout;
        public static final int
                CoordinatorLayout_Layout_android_layout_gravity = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_android_layout_gravity;
        public static final int
                CoordinatorLayout_Layout_layout_anchor = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_anchor;
        public static final int
                CoordinatorLayout_Layout_layout_anchorGravity = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_anchorGravity;
        public static final int
                CoordinatorLayout_Layout_layout_behavior = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_behavior;
        public static final int
                CoordinatorLayout_Layout_layout_dodgeInsetEdges = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_dodgeInsetEdges;
        public static final int
                CoordinatorLayout_Layout_layout_insetEdge = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_insetEdge;
        public static final int
                CoordinatorLayout_Layout_layout_keyline = com.huawei.castpluskit.R.styleable.CoordinatorLayout_Layout_layout_keyline;
        public static final int[]
                DrawerArrowToggle = com.huawei.castpluskit.R.styleable.DrawerArrowToggle;
        public static final int
                DrawerArrowToggle_arrowHeadLength = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_arrowHeadLength;
        public static final int
                DrawerArrowToggle_arrowShaftLength = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_arrowShaftLength;
        public static final int
                DrawerArrowToggle_barLength = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_barLength;
        public static final int
                DrawerArrowToggle_color = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_color;
        public static final int
                DrawerArrowToggle_drawableSize = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_drawableSize;
        public static final int
                DrawerArrowToggle_gapBetweenBars = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_gapBetweenBars;
        public static final int
                DrawerArrowToggle_spinBars = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_spinBars;
        public static final int
                DrawerArrowToggle_thickness = com.huawei.castpluskit.R.styleable.DrawerArrowToggle_thickness;
        public static final int[]
                FontFamily = com.huawei.castpluskit.R.styleable.FontFamily;
        public static final int
                FontFamily_fontProviderAuthority = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderAuthority;
        public static final int
                FontFamily_fontProviderCerts = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderCerts;
        public static final int
                FontFamily_fontProviderFetchStrategy = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderFetchStrategy;
        public static final int
                FontFamily_fontProviderFetchTimeout = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderFetchTimeout;
        public static final int
                FontFamily_fontProviderPackage = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderPackage;
        public static final int
                FontFamily_fontProviderQuery = com.huawei.castpluskit.R.styleable.FontFamily_fontProviderQuery;
        public static final int[]
                FontFamilyFont = com.huawei.castpluskit.R.styleable.FontFamilyFont;
        public static final int
                FontFamilyFont_android_font = com.huawei.castpluskit.R.styleable.FontFamilyFont_android_font;
        public static final int
                FontFamilyFont_android_fontStyle = com.huawei.castpluskit.R.styleable.FontFamilyFont_android_fontStyle;
        public static final int
                FontFamilyFont_android_fontVariationSettings = com.huawei.castpluskit.R.styleable.FontFamilyFont_android_fontVariationSettings;
        public static final int
                FontFamilyFont_android_fontWeight = com.huawei.castpluskit.R.styleable.FontFamilyFont_android_fontWeight;
        public static final int
                FontFamilyFont_android_ttcIndex = com.huawei.castpluskit.R.styleable.FontFamilyFont_android_ttcIndex;
        public static final int
                FontFamilyFont_font = com.huawei.castpluskit.R.styleable.FontFamilyFont_font;
        public static final int
                FontFamilyFont_fontStyle = com.huawei.castpluskit.R.styleable.FontFamilyFont_fontStyle;
        public static final int
                FontFamilyFont_fontVariationSettings = com.huawei.castpluskit.R.styleable.FontFamilyFont_fontVariationSettings;
        public static final int
                FontFamilyFont_fontWeight = com.huawei.castpluskit.R.styleable.FontFamilyFont_fontWeight;
        public static final int
                FontFamilyFont_ttcIndex = com.huawei.castpluskit.R.styleable.FontFamilyFont_ttcIndex;
        public static final int[]
                GradientColor = com.huawei.castpluskit.R.styleable.GradientColor;
        public static final int
                GradientColor_android_centerColor = com.huawei.castpluskit.R.styleable.GradientColor_android_centerColor;
        public static final int
                GradientColor_android_centerX = com.huawei.castpluskit.R.styleable.GradientColor_android_centerX;
        public static final int
                GradientColor_android_centerY = com.huawei.castpluskit.R.styleable.GradientColor_android_centerY;
        public static final int
                GradientColor_android_endColor = com.huawei.castpluskit.R.styleable.GradientColor_android_endColor;
        public static final int
                GradientColor_android_endX = com.huawei.castpluskit.R.styleable.GradientColor_android_endX;
        public static final int
                GradientColor_android_endY = com.huawei.castpluskit.R.styleable.GradientColor_android_endY;
        public static final int
                GradientColor_android_gradientRadius = com.huawei.castpluskit.R.styleable.GradientColor_android_gradientRadius;
        public static final int
                GradientColor_android_startColor = com.huawei.castpluskit.R.styleable.GradientColor_android_startColor;
        public static final int
                GradientColor_android_startX = com.huawei.castpluskit.R.styleable.GradientColor_android_startX;
        public static final int
                GradientColor_android_startY = com.huawei.castpluskit.R.styleable.GradientColor_android_startY;
        public static final int
                GradientColor_android_tileMode = com.huawei.castpluskit.R.styleable.GradientColor_android_tileMode;
        public static final int
                GradientColor_android_type = com.huawei.castpluskit.R.styleable.GradientColor_android_type;
        public static final int[]
                GradientColorItem = com.huawei.castpluskit.R.styleable.GradientColorItem;
        public static final int
                GradientColorItem_android_color = com.huawei.castpluskit.R.styleable.GradientColorItem_android_color;
        public static final int
                GradientColorItem_android_offset = com.huawei.castpluskit.R.styleable.GradientColorItem_android_offset;
        public static final int[]
                LinearLayoutCompat = com.huawei.castpluskit.R.styleable.LinearLayoutCompat;
        public static final int
                LinearLayoutCompat_android_baselineAligned = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_android_baselineAligned;
        public static final int
                LinearLayoutCompat_android_baselineAlignedChildIndex = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_android_baselineAlignedChildIndex;
        public static final int
                LinearLayoutCompat_android_gravity = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_android_gravity;
        public static final int
                LinearLayoutCompat_android_orientation = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_android_orientation;
        public static final int
                LinearLayoutCompat_android_weightSum = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_android_weightSum;
        public static final int
                LinearLayoutCompat_divider = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_divider;
        public static final int
                LinearLayoutCompat_dividerPadding = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_dividerPadding;
        public static final int
                LinearLayoutCompat_measureWithLargestChild = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_measureWithLargestChild;
        public static final int
                LinearLayoutCompat_showDividers = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_showDividers;
        public static final int[]
                LinearLayoutCompat_Layout = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_Layout;
        public static final int
                LinearLayoutCompat_Layout_android_layout_gravity = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_Layout_android_layout_gravity;
        public static final int
                LinearLayoutCompat_Layout_android_layout_height = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_Layout_android_layout_height;
        public static final int
                LinearLayoutCompat_Layout_android_layout_weight = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_Layout_android_layout_weight;
        public static final int
                LinearLayoutCompat_Layout_android_layout_width = com.huawei.castpluskit.R.styleable.LinearLayoutCompat_Layout_android_layout_width;
        public static final int[]
                ListPopupWindow = com.huawei.castpluskit.R.styleable.ListPopupWindow;
        public static final int
                ListPopupWindow_android_dropDownHorizontalOffset = com.huawei.castpluskit.R.styleable.ListPopupWindow_android_dropDownHorizontalOffset;
        public static final int
                ListPopupWindow_android_dropDownVerticalOffset = com.huawei.castpluskit.R.styleable.ListPopupWindow_android_dropDownVerticalOffset;
        public static final int[]
                MenuGroup = com.huawei.castpluskit.R.styleable.MenuGroup;
        public static final int
                MenuGroup_android_checkableBehavior = com.huawei.castpluskit.R.styleable.MenuGroup_android_checkableBehavior;
        public static final int
                MenuGroup_android_enabled = com.huawei.castpluskit.R.styleable.MenuGroup_android_enabled;
        public static final int
                MenuGroup_android_id = com.huawei.castpluskit.R.styleable.MenuGroup_android_id;
        public static final int
                MenuGroup_android_menuCategory = com.huawei.castpluskit.R.styleable.MenuGroup_android_menuCategory;
        public static final int
                MenuGroup_android_orderInCategory = com.huawei.castpluskit.R.styleable.MenuGroup_android_orderInCategory;
        public static final int
                MenuGroup_android_visible = com.huawei.castpluskit.R.styleable.MenuGroup_android_visible;
        public static final int[]
                MenuItem = com.huawei.castpluskit.R.styleable.MenuItem;
        public static final int
                MenuItem_actionLayout = com.huawei.castpluskit.R.styleable.MenuItem_actionLayout;
        public static final int
                MenuItem_actionProviderClass = com.huawei.castpluskit.R.styleable.MenuItem_actionProviderClass;
        public static final int
                MenuItem_actionViewClass = com.huawei.castpluskit.R.styleable.MenuItem_actionViewClass;
        public static final int
                MenuItem_alphabeticModifiers = com.huawei.castpluskit.R.styleable.MenuItem_alphabeticModifiers;
        public static final int
                MenuItem_android_alphabeticShortcut = com.huawei.castpluskit.R.styleable.MenuItem_android_alphabeticShortcut;
        public static final int
                MenuItem_android_checkable = com.huawei.castpluskit.R.styleable.MenuItem_android_checkable;
        public static final int
                MenuItem_android_checked = com.huawei.castpluskit.R.styleable.MenuItem_android_checked;
        public static final int
                MenuItem_android_enabled = com.huawei.castpluskit.R.styleable.MenuItem_android_enabled;
        public static final int
                MenuItem_android_icon = com.huawei.castpluskit.R.styleable.MenuItem_android_icon;
        public static final int
                MenuItem_android_id = com.huawei.castpluskit.R.styleable.MenuItem_android_id;
        public static final int
                MenuItem_android_menuCategory = com.huawei.castpluskit.R.styleable.MenuItem_android_menuCategory;
        public static final int
                MenuItem_android_numericShortcut = com.huawei.castpluskit.R.styleable.MenuItem_android_numericShortcut;
        public static final int
                MenuItem_android_onClick = com.huawei.castpluskit.R.styleable.MenuItem_android_onClick;
        public static final int
                MenuItem_android_orderInCategory = com.huawei.castpluskit.R.styleable.MenuItem_android_orderInCategory;
        public static final int
                MenuItem_android_title = com.huawei.castpluskit.R.styleable.MenuItem_android_title;
        public static final int
                MenuItem_android_titleCondensed = com.huawei.castpluskit.R.styleable.MenuItem_android_titleCondensed;
        public static final int
                MenuItem_android_visible = com.huawei.castpluskit.R.styleable.MenuItem_android_visible;
        public static final int
                MenuItem_contentDescription = com.huawei.castpluskit.R.styleable.MenuItem_contentDescription;
        public static final int
                MenuItem_iconTint = com.huawei.castpluskit.R.styleable.MenuItem_iconTint;
        public static final int
                MenuItem_iconTintMode = com.huawei.castpluskit.R.styleable.MenuItem_iconTintMode;
        public static final int
                MenuItem_numericModifiers = com.huawei.castpluskit.R.styleable.MenuItem_numericModifiers;
        public static final int
                MenuItem_showAsAction = com.huawei.castpluskit.R.styleable.MenuItem_showAsAction;
        public static final int
                MenuItem_tooltipText = com.huawei.castpluskit.R.styleable.MenuItem_tooltipText;
        public static final int[]
                MenuView = com.huawei.castpluskit.R.styleable.MenuView;
        public static final int
                MenuView_android_headerBackground = com.huawei.castpluskit.R.styleable.MenuView_android_headerBackground;
        public static final int
                MenuView_android_horizontalDivider = com.huawei.castpluskit.R.styleable.MenuView_android_horizontalDivider;
        public static final int
                MenuView_android_itemBackground = com.huawei.castpluskit.R.styleable.MenuView_android_itemBackground;
        public static final int
                MenuView_android_itemIconDisabledAlpha = com.huawei.castpluskit.R.styleable.MenuView_android_itemIconDisabledAlpha;
        public static final int
                MenuView_android_itemTextAppearance = com.huawei.castpluskit.R.styleable.MenuView_android_itemTextAppearance;
        public static final int
                MenuView_android_verticalDivider = com.huawei.castpluskit.R.styleable.MenuView_android_verticalDivider;
        public static final int
                MenuView_android_windowAnimationStyle = com.huawei.castpluskit.R.styleable.MenuView_android_windowAnimationStyle;
        public static final int
                MenuView_preserveIconSpacing = com.huawei.castpluskit.R.styleable.MenuView_preserveIconSpacing;
        public static final int
                MenuView_subMenuArrow = com.huawei.castpluskit.R.styleable.MenuView_subMenuArrow;
        public static final int[]
                PopupWindow = com.huawei.castpluskit.R.styleable.PopupWindow;
        public static final int
                PopupWindow_android_popupAnimationStyle = com.huawei.castpluskit.R.styleable.PopupWindow_android_popupAnimationStyle;
        public static final int
                PopupWindow_android_popupBackground = com.huawei.castpluskit.R.styleable.PopupWindow_android_popupBackground;
        public static final int
                PopupWindow_overlapAnchor = com.huawei.castpluskit.R.styleable.PopupWindow_overlapAnchor;
        public static final int[]
                PopupWindowBackgroundState = com.huawei.castpluskit.R.styleable.PopupWindowBackgroundState;
        public static final int
                PopupWindowBackgroundState_state_above_anchor = com.huawei.castpluskit.R.styleable.PopupWindowBackgroundState_state_above_anchor;
        public static final int[]
                RecycleListView = com.huawei.castpluskit.R.styleable.RecycleListView;
        public static final int
                RecycleListView_paddingBottomNoButtons = com.huawei.castpluskit.R.styleable.RecycleListView_paddingBottomNoButtons;
        public static final int
                RecycleListView_paddingTopNoTitle = com.huawei.castpluskit.R.styleable.RecycleListView_paddingTopNoTitle;
        public static final int[]
                SearchView = com.huawei.castpluskit.R.styleable.SearchView;
        public static final int
                SearchView_android_focusable = com.huawei.castpluskit.R.styleable.SearchView_android_focusable;
        public static final int
                SearchView_android_imeOptions = com.huawei.castpluskit.R.styleable.SearchView_android_imeOptions;
        public static final int
                SearchView_android_inputType = com.huawei.castpluskit.R.styleable.SearchView_android_inputType;
        public static final int
                SearchView_android_maxWidth = com.huawei.castpluskit.R.styleable.SearchView_android_maxWidth;
        public static final int
                SearchView_closeIcon = com.huawei.castpluskit.R.styleable.SearchView_closeIcon;
        public static final int
                SearchView_commitIcon = com.huawei.castpluskit.R.styleable.SearchView_commitIcon;
        public static final int
                SearchView_defaultQueryHint = com.huawei.castpluskit.R.styleable.SearchView_defaultQueryHint;
        public static final int
                SearchView_goIcon = com.huawei.castpluskit.R.styleable.SearchView_goIcon;
        public static final int
                SearchView_iconifiedByDefault = com.huawei.castpluskit.R.styleable.SearchView_iconifiedByDefault;
        public static final int
                SearchView_layout = com.huawei.castpluskit.R.styleable.SearchView_layout;
        public static final int
                SearchView_queryBackground = com.huawei.castpluskit.R.styleable.SearchView_queryBackground;
        public static final int
                SearchView_queryHint = com.huawei.castpluskit.R.styleable.SearchView_queryHint;
        public static final int
                SearchView_searchHintIcon = com.huawei.castpluskit.R.styleable.SearchView_searchHintIcon;
        public static final int
                SearchView_searchIcon = com.huawei.castpluskit.R.styleable.SearchView_searchIcon;
        public static final int
                SearchView_submitBackground = com.huawei.castpluskit.R.styleable.SearchView_submitBackground;
        public static final int
                SearchView_suggestionRowLayout = com.huawei.castpluskit.R.styleable.SearchView_suggestionRowLayout;
        public static final int
                SearchView_voiceIcon = com.huawei.castpluskit.R.styleable.SearchView_voiceIcon;
        public static final int[]
                Spinner = com.huawei.castpluskit.R.styleable.Spinner;
        public static final int
                Spinner_android_dropDownWidth = com.huawei.castpluskit.R.styleable.Spinner_android_dropDownWidth;
        public static final int
                Spinner_android_entries = com.huawei.castpluskit.R.styleable.Spinner_android_entries;
        public static final int
                Spinner_android_popupBackground = com.huawei.castpluskit.R.styleable.Spinner_android_popupBackground;
        public static final int
                Spinner_android_prompt = com.huawei.castpluskit.R.styleable.Spinner_android_prompt;
        public static final int
                Spinner_popupTheme = com.huawei.castpluskit.R.styleable.Spinner_popupTheme;
        public static final int[]
                StateListDrawable = com.huawei.castpluskit.R.styleable.StateListDrawable;
        public static final int
                StateListDrawable_android_constantSize = com.huawei.castpluskit.R.styleable.StateListDrawable_android_constantSize;
        public static final int
                StateListDrawable_android_dither = com.huawei.castpluskit.R.styleable.StateListDrawable_android_dither;
        public static final int
                StateListDrawable_android_enterFadeDuration = com.huawei.castpluskit.R.styleable.StateListDrawable_android_enterFadeDuration;
        public static final int
                StateListDrawable_android_exitFadeDuration = com.huawei.castpluskit.R.styleable.StateListDrawable_android_exitFadeDuration;
        public static final int
                StateListDrawable_android_variablePadding = com.huawei.castpluskit.R.styleable.StateListDrawable_android_variablePadding;
        public static final int
                StateListDrawable_android_visible = com.huawei.castpluskit.R.styleable.StateListDrawable_android_visible;
        public static final int[]
                StateListDrawableItem = com.huawei.castpluskit.R.styleable.StateListDrawableItem;
        public static final int
                StateListDrawableItem_android_drawable = com.huawei.castpluskit.R.styleable.StateListDrawableItem_android_drawable;
        public static final int[]
                SwitchCompat = com.huawei.castpluskit.R.styleable.SwitchCompat;
        public static final int
                SwitchCompat_android_textOff = com.huawei.castpluskit.R.styleable.SwitchCompat_android_textOff;
        public static final int
                SwitchCompat_android_textOn = com.huawei.castpluskit.R.styleable.SwitchCompat_android_textOn;
        public static final int
                SwitchCompat_android_thumb = com.huawei.castpluskit.R.styleable.SwitchCompat_android_thumb;
        public static final int
                SwitchCompat_showText = com.huawei.castpluskit.R.styleable.SwitchCompat_showText;
        public static final int
                SwitchCompat_splitTrack = com.huawei.castpluskit.R.styleable.SwitchCompat_splitTrack;
        public static final int
                SwitchCompat_switchMinWidth = com.huawei.castpluskit.R.styleable.SwitchCompat_switchMinWidth;
        public static final int
                SwitchCompat_switchPadding = com.huawei.castpluskit.R.styleable.SwitchCompat_switchPadding;
        public static final int
                SwitchCompat_switchTextAppearance = com.huawei.castpluskit.R.styleable.SwitchCompat_switchTextAppearance;
        public static final int
                SwitchCompat_thumbTextPadding = com.huawei.castpluskit.R.styleable.SwitchCompat_thumbTextPadding;
        public static final int
                SwitchCompat_thumbTint = com.huawei.castpluskit.R.styleable.SwitchCompat_thumbTint;
        public static final int
                SwitchCompat_thumbTintMode = com.huawei.castpluskit.R.styleable.SwitchCompat_thumbTintMode;
        public static final int
                SwitchCompat_track = com.huawei.castpluskit.R.styleable.SwitchCompat_track;
        public static final int
                SwitchCompat_trackTint = com.huawei.castpluskit.R.styleable.SwitchCompat_trackTint;
        public static final int
                SwitchCompat_trackTintMode = com.huawei.castpluskit.R.styleable.SwitchCompat_trackTintMode;
        public static final int[]
                TextAppearance = com.huawei.castpluskit.R.styleable.TextAppearance;
        public static final int
                TextAppearance_android_fontFamily = com.huawei.castpluskit.R.styleable.TextAppearance_android_fontFamily;
        public static final int
                TextAppearance_android_shadowColor = com.huawei.castpluskit.R.styleable.TextAppearance_android_shadowColor;
        public static final int
                TextAppearance_android_shadowDx = com.huawei.castpluskit.R.styleable.TextAppearance_android_shadowDx;
        public static final int
                TextAppearance_android_shadowDy = com.huawei.castpluskit.R.styleable.TextAppearance_android_shadowDy;
        public static final int
                TextAppearance_android_shadowRadius = com.huawei.castpluskit.R.styleable.TextAppearance_android_shadowRadius;
        public static final int
                TextAppearance_android_textColor = com.huawei.castpluskit.R.styleable.TextAppearance_android_textColor;
        public static final int
                TextAppearance_android_textColorHint = com.huawei.castpluskit.R.styleable.TextAppearance_android_textColorHint;
        public static final int
                TextAppearance_android_textColorLink = com.huawei.castpluskit.R.styleable.TextAppearance_android_textColorLink;
        public static final int
                TextAppearance_android_textSize = com.huawei.castpluskit.R.styleable.TextAppearance_android_textSize;
        public static final int
                TextAppearance_android_textStyle = com.huawei.castpluskit.R.styleable.TextAppearance_android_textStyle;
        public static final int
                TextAppearance_android_typeface = com.huawei.castpluskit.R.styleable.TextAppearance_android_typeface;
        public static final int
                TextAppearance_fontFamily = com.huawei.castpluskit.R.styleable.TextAppearance_fontFamily;
        public static final int
                TextAppearance_textAllCaps = com.huawei.castpluskit.R.styleable.TextAppearance_textAllCaps;
        public static final int[]
                Toolbar = com.huawei.castpluskit.R.styleable.Toolbar;
        public static final int
                Toolbar_android_gravity = com.huawei.castpluskit.R.styleable.Toolbar_android_gravity;
        public static final int
                Toolbar_android_minHeight = com.huawei.castpluskit.R.styleable.Toolbar_android_minHeight;
        public static final int
                Toolbar_buttonGravity = com.huawei.castpluskit.R.styleable.Toolbar_buttonGravity;
        public static final int
                Toolbar_collapseContentDescription = com.huawei.castpluskit.R.styleable.Toolbar_collapseContentDescription;
        public static final int
                Toolbar_collapseIcon = com.huawei.castpluskit.R.styleable.Toolbar_collapseIcon;
        public static final int
                Toolbar_contentInsetEnd = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetEnd;
        public static final int
                Toolbar_contentInsetEndWithActions = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetEndWithActions;
        public static final int
                Toolbar_contentInsetLeft = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetLeft;
        public static final int
                Toolbar_contentInsetRight = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetRight;
        public static final int
                Toolbar_contentInsetStart = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetStart;
        public static final int
                Toolbar_contentInsetStartWithNavigation = com.huawei.castpluskit.R.styleable.Toolbar_contentInsetStartWithNavigation;
        public static final int
                Toolbar_logo = com.huawei.castpluskit.R.styleable.Toolbar_logo;
        public static final int
                Toolbar_logoDescription = com.huawei.castpluskit.R.styleable.Toolbar_logoDescription;
        public static final int
                Toolbar_maxButtonHeight = com.huawei.castpluskit.R.styleable.Toolbar_maxButtonHeight;
        public static final int
                Toolbar_navigationContentDescription = com.huawei.castpluskit.R.styleable.Toolbar_navigationContentDescription;
        public static final int
                Toolbar_navigationIcon = com.huawei.castpluskit.R.styleable.Toolbar_navigationIcon;
        public static final int
                Toolbar_popupTheme = com.huawei.castpluskit.R.styleable.Toolbar_popupTheme;
        public static final int
                Toolbar_subtitle = com.huawei.castpluskit.R.styleable.Toolbar_subtitle;
        public static final int
                Toolbar_subtitleTextAppearance = com.huawei.castpluskit.R.styleable.Toolbar_subtitleTextAppearance;
        public static final int
                Toolbar_subtitleTextColor = com.huawei.castpluskit.R.styleable.Toolbar_subtitleTextColor;
        public static final int
                Toolbar_title = com.huawei.castpluskit.R.styleable.Toolbar_title;
        public static final int
                Toolbar_titleMargin = com.huawei.castpluskit.R.styleable.Toolbar_titleMargin;
        public static final int
                Toolbar_titleMarginBottom = com.huawei.castpluskit.R.styleable.Toolbar_titleMarginBottom;
        public static final int
                Toolbar_titleMarginEnd = com.huawei.castpluskit.R.styleable.Toolbar_titleMarginEnd;
        public static final int
                Toolbar_titleMarginStart = com.huawei.castpluskit.R.styleable.Toolbar_titleMarginStart;
        public static final int
                Toolbar_titleMarginTop = com.huawei.castpluskit.R.styleable.Toolbar_titleMarginTop;
        public static final int
                Toolbar_titleMargins = com.huawei.castpluskit.R.styleable.Toolbar_titleMargins;
        public static final int
                Toolbar_titleTextAppearance = com.huawei.castpluskit.R.styleable.Toolbar_titleTextAppearance;
        public static final int
                Toolbar_titleTextColor = com.huawei.castpluskit.R.styleable.Toolbar_titleTextColor;
        public static final int[]
                View = com.huawei.castpluskit.R.styleable.View;
        public static final int
                View_android_focusable = com.huawei.castpluskit.R.styleable.View_android_focusable;
        public static final int
                View_android_theme = com.huawei.castpluskit.R.styleable.View_android_theme;
        public static final int
                View_paddingEnd = com.huawei.castpluskit.R.styleable.View_paddingEnd;
        public static final int
                View_paddingStart = com.huawei.castpluskit.R.styleable.View_paddingStart;
        public static final int
                View_theme = com.huawei.castpluskit.R.styleable.View_theme;
        public static final int[]
                ViewBackgroundHelper = com.huawei.castpluskit.R.styleable.ViewBackgroundHelper;
        public static final int
                ViewBackgroundHelper_android_background = com.huawei.castpluskit.R.styleable.ViewBackgroundHelper_android_background;
        public static final int
                ViewBackgroundHelper_backgroundTint = com.huawei.castpluskit.R.styleable.ViewBackgroundHelper_backgroundTint;
        public static final int
                ViewBackgroundHelper_backgroundTintMode = com.huawei.castpluskit.R.styleable.ViewBackgroundHelper_backgroundTintMode;
        public static final int[]
                ViewStubCompat = com.huawei.castpluskit.R.styleable.ViewStubCompat;
        public static final int
                ViewStubCompat_android_id = com.huawei.castpluskit.R.styleable.ViewStubCompat_android_id;
        public static final int
                ViewStubCompat_android_inflatedId = com.huawei.castpluskit.R.styleable.ViewStubCompat_android_inflatedId;
        public static final int
                ViewStubCompat_android_layout = com.huawei.castpluskit.R.styleable.ViewStubCompat_android_layout;
    }
}
