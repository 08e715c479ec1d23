/*
 * Gives fixed int values names that other code can refer to, grouped by prefix into
 * TextAppearance_, Theme_ and Widget_ families; there are no methods, shared state or required
 * order of calls. Declaration order does not follow value order, and because every field is a
 * compile-time constant, readers get the number copied in when they compile, so an edited value
 * reaches them only after they are rebuilt.
 */
package app.res;

/**
 * Abstract with no constructor declared: `new` on this class does not compile, the implicit
 * constructor still serves subclasses, and no instance is needed to read the static fields.
 */
public abstract class LeanbackStyleIds {
    /**
     * The ten notification text entries hold consecutive values 0x7f14022e to 0x7f140237; the next
     * one declared jumps to 0x7f140243, so these numbers cannot be stepped through by adding one.
     */
    public static final int TextAppearance_Compat_Notification = 0x7f14022e;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f14022f;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f140230;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f140231;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f140232;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f140233;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f140234;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f140235;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f140236;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f140237;
    public static final int TextAppearance_Leanback = 0x7f140243;
    /**
     * Name order and value order part here: TextAppearance_Leanback is 0x7f140243, this Base entry
     * jumps to 0x7f14025a, and the TextAppearance_Leanback_ entries after it fill 0x7f140244 up to
     * 0x7f140259, just below it.
     */
    public static final int TextAppearance_LeanbackBase = 0x7f14025a;
    public static final int TextAppearance_Leanback_DetailsActionButton = 0x7f140244;
    public static final int TextAppearance_Leanback_DetailsDescriptionBody = 0x7f140245;
    public static final int TextAppearance_Leanback_DetailsDescriptionSubtitle = 0x7f140246;
    public static final int TextAppearance_Leanback_DetailsDescriptionTitle = 0x7f140247;
    public static final int TextAppearance_Leanback_ErrorMessage = 0x7f140248;
    public static final int TextAppearance_Leanback_Header = 0x7f140249;
    public static final int TextAppearance_Leanback_Header_Section = 0x7f14024a;
    public static final int TextAppearance_Leanback_ImageCardView = 0x7f14024b;
    public static final int TextAppearance_Leanback_ImageCardView_Content = 0x7f14024c;
    public static final int TextAppearance_Leanback_ImageCardView_Title = 0x7f14024d;
    public static final int TextAppearance_Leanback_PlaybackControlLabel = 0x7f14024e;
    public static final int TextAppearance_Leanback_PlaybackControlsTime = 0x7f14024f;
    public static final int TextAppearance_Leanback_PlaybackMediaItemDuration = 0x7f140250;
    public static final int TextAppearance_Leanback_PlaybackMediaItemName = 0x7f140251;
    public static final int TextAppearance_Leanback_PlaybackMediaItemNumber = 0x7f140252;
    public static final int TextAppearance_Leanback_PlaybackMediaListHeaderTitle = 0x7f140253;
    public static final int TextAppearance_Leanback_Row_Header = 0x7f140254;
    public static final int TextAppearance_Leanback_Row_Header_Description = 0x7f140255;
    public static final int TextAppearance_Leanback_Row_HoverCardDescription = 0x7f140256;
    public static final int TextAppearance_Leanback_Row_HoverCardTitle = 0x7f140257;
    public static final int TextAppearance_Leanback_SearchTextEdit = 0x7f140258;
    public static final int TextAppearance_Leanback_Title = 0x7f140259;
    /**
     * The Theme_ group spans 0x7f1402b4 to 0x7f1402be, ending with Theme_LeanbackBase at its
     * highest value.
     */
    public static final int Theme_Leanback = 0x7f1402b4;
    public static final int Theme_Leanback_Browse = 0x7f1402b5;
    public static final int Theme_Leanback_Details = 0x7f1402b6;
    public static final int Theme_Leanback_Details_NoSharedElementTransition = 0x7f1402b7;
    public static final int Theme_Leanback_GuidedStep = 0x7f1402b8;
    /**
     * GuidedStepBase holds 0x7f1402bb although it is declared before GuidedStep_Half at 0x7f1402b9
     * and GuidedStep_HalfBase at 0x7f1402ba, another place where the list order and the numbers
     * disagree.
     */
    public static final int Theme_Leanback_GuidedStepBase = 0x7f1402bb;
    public static final int Theme_Leanback_GuidedStep_Half = 0x7f1402b9;
    public static final int Theme_Leanback_GuidedStep_HalfBase = 0x7f1402ba;
    public static final int Theme_Leanback_Onboarding = 0x7f1402bc;
    public static final int Theme_Leanback_VerticalGrid = 0x7f1402bd;
    public static final int Theme_LeanbackBase = 0x7f1402be;
    /**
     * The two Widget_Compat_ entries take 0x7f1403cc and 0x7f1403cd, and the Widget_Leanback
     * values begin higher, at 0x7f1403d9.
     */
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1403cc;
    public static final int Widget_Compat_NotificationActionText = 0x7f1403cd;
    public static final int Widget_Leanback = 0x7f1403d9;
    /**
     * Widget_LeanbackBase, at 0x7f140424, sits one above the highest Widget_Leanback_ value,
     * Widget_Leanback_TitleView at 0x7f140423, even though it is declared near the top of the
     * group.
     */
    public static final int Widget_LeanbackBase = 0x7f140424;
    public static final int Widget_Leanback_BaseCardViewStyle = 0x7f1403da;
    public static final int Widget_Leanback_DetailsActionButtonStyle = 0x7f1403db;
    /**
     * This Base variant is 0x7f1403dc, directly after the style it extends in name at 0x7f1403db,
     * unlike the Theme_ Base entries, so no fixed rule ties a Base name's value to its sibling's.
     */
    public static final int Widget_Leanback_DetailsActionButtonStyleBase = 0x7f1403dc;
    public static final int Widget_Leanback_DetailsDescriptionBodyStyle = 0x7f1403dd;
    public static final int Widget_Leanback_DetailsDescriptionSubtitleStyle = 0x7f1403de;
    public static final int Widget_Leanback_DetailsDescriptionTitleStyle = 0x7f1403df;
    public static final int Widget_Leanback_ErrorMessageStyle = 0x7f1403e0;
    public static final int Widget_Leanback_GridItems = 0x7f1403e1;
    public static final int Widget_Leanback_GridItems_VerticalGridView = 0x7f1403e2;
    public static final int Widget_Leanback_GuidanceBreadcrumbStyle = 0x7f1403e3;
    public static final int Widget_Leanback_GuidanceContainerStyle = 0x7f1403e4;
    public static final int Widget_Leanback_GuidanceDescriptionStyle = 0x7f1403e5;
    public static final int Widget_Leanback_GuidanceIconStyle = 0x7f1403e6;
    public static final int Widget_Leanback_GuidanceTitleStyle = 0x7f1403e7;
    public static final int Widget_Leanback_GuidedActionItemCheckmarkStyle = 0x7f1403e8;
    public static final int Widget_Leanback_GuidedActionItemChevronStyle = 0x7f1403e9;
    public static final int Widget_Leanback_GuidedActionItemContainerStyle = 0x7f1403ea;
    public static final int Widget_Leanback_GuidedActionItemContentStyle = 0x7f1403eb;
    public static final int Widget_Leanback_GuidedActionItemDescriptionStyle = 0x7f1403ec;
    public static final int Widget_Leanback_GuidedActionItemIconStyle = 0x7f1403ed;
    public static final int Widget_Leanback_GuidedActionItemTitleStyle = 0x7f1403ee;
    public static final int Widget_Leanback_GuidedActionsContainerStyle = 0x7f1403ef;
    public static final int Widget_Leanback_GuidedActionsListStyle = 0x7f1403f0;
    public static final int Widget_Leanback_GuidedActionsSelectorStyle = 0x7f1403f1;
    public static final int Widget_Leanback_GuidedButtonActionsListStyle = 0x7f1403f2;
    public static final int Widget_Leanback_GuidedSubActionsListStyle = 0x7f1403f3;
    public static final int Widget_Leanback_Header = 0x7f1403f4;
    public static final int Widget_Leanback_Header_Section = 0x7f1403f5;
    public static final int Widget_Leanback_Headers = 0x7f1403f6;
    public static final int Widget_Leanback_Headers_VerticalGridView = 0x7f1403f7;
    public static final int Widget_Leanback_ImageCardView = 0x7f1403f8;
    /**
     * ImageCardViewStyle is 0x7f1403fe, above the five ImageCardView_ entries from 0x7f1403f9 to
     * 0x7f1403fd that follow it in the list.
     */
    public static final int Widget_Leanback_ImageCardViewStyle = 0x7f1403fe;
    public static final int Widget_Leanback_ImageCardView_BadgeStyle = 0x7f1403f9;
    public static final int Widget_Leanback_ImageCardView_ContentStyle = 0x7f1403fa;
    public static final int Widget_Leanback_ImageCardView_ImageStyle = 0x7f1403fb;
    public static final int Widget_Leanback_ImageCardView_InfoAreaStyle = 0x7f1403fc;
    public static final int Widget_Leanback_ImageCardView_TitleStyle = 0x7f1403fd;
    public static final int Widget_Leanback_OnboardingDescriptionStyle = 0x7f1403ff;
    public static final int Widget_Leanback_OnboardingHeaderStyle = 0x7f140400;
    public static final int Widget_Leanback_OnboardingLogoStyle = 0x7f140401;
    public static final int Widget_Leanback_OnboardingMainIconStyle = 0x7f140402;
    public static final int Widget_Leanback_OnboardingNavigatorContainerStyle = 0x7f140403;
    public static final int Widget_Leanback_OnboardingPageIndicatorStyle = 0x7f140404;
    public static final int Widget_Leanback_OnboardingStartButtonStyle = 0x7f140405;
    public static final int Widget_Leanback_OnboardingStartButtonStyleBase = 0x7f140406;
    public static final int Widget_Leanback_OnboardingTitleStyle = 0x7f140407;
    public static final int Widget_Leanback_PlaybackControlLabelStyle = 0x7f140408;
    public static final int Widget_Leanback_PlaybackControlsActionIconsStyle = 0x7f140409;
    public static final int Widget_Leanback_PlaybackControlsButtonStyle = 0x7f14040a;
    public static final int Widget_Leanback_PlaybackControlsTimeStyle = 0x7f14040b;
    public static final int Widget_Leanback_PlaybackMediaItemDetailsStyle = 0x7f14040c;
    public static final int Widget_Leanback_PlaybackMediaItemDurationStyle = 0x7f14040d;
    public static final int Widget_Leanback_PlaybackMediaItemNameStyle = 0x7f14040e;
    public static final int Widget_Leanback_PlaybackMediaItemNumberStyle = 0x7f14040f;
    public static final int Widget_Leanback_PlaybackMediaItemNumberViewFlipperStyle = 0x7f140410;
    public static final int Widget_Leanback_PlaybackMediaItemRowStyle = 0x7f140411;
    public static final int Widget_Leanback_PlaybackMediaItemSeparatorStyle = 0x7f140412;
    public static final int Widget_Leanback_PlaybackMediaListHeaderStyle = 0x7f140413;
    public static final int Widget_Leanback_PlaybackMediaListHeaderTitleStyle = 0x7f140414;
    public static final int Widget_Leanback_PlaybackRow = 0x7f140415;
    public static final int Widget_Leanback_Row = 0x7f140416;
    public static final int Widget_Leanback_Row_Header = 0x7f140417;
    /**
     * Row_HeaderDock is 0x7f140419, while the next field, Row_Header_Description, is just below it
     * at 0x7f140418, so these two are swapped relative to value order.
     */
    public static final int Widget_Leanback_Row_HeaderDock = 0x7f140419;
    public static final int Widget_Leanback_Row_Header_Description = 0x7f140418;
    public static final int Widget_Leanback_Row_HorizontalGridView = 0x7f14041a;
    public static final int Widget_Leanback_Row_HoverCardDescription = 0x7f14041b;
    public static final int Widget_Leanback_Row_HoverCardTitle = 0x7f14041c;
    public static final int Widget_Leanback_Rows = 0x7f14041d;
    public static final int Widget_Leanback_Rows_VerticalGridView = 0x7f14041e;
    public static final int Widget_Leanback_SearchOrbViewStyle = 0x7f14041f;
    public static final int Widget_Leanback_Title = 0x7f140420;
    /**
     * TitleView is 0x7f140423, after Title_Icon at 0x7f140421 and Title_Text at 0x7f140422, even
     * though both are declared after it.
     */
    public static final int Widget_Leanback_TitleView = 0x7f140423;
    public static final int Widget_Leanback_Title_Icon = 0x7f140421;
    public static final int Widget_Leanback_Title_Text = 0x7f140422;
    /**
     * The final entry, 0x7f14054e, lies far above the other Widget_ values; callers should use it
     * by name rather than by any offset from its neighbours.
     */
    public static final int Widget_Support_CoordinatorLayout = 0x7f14054e;
}
