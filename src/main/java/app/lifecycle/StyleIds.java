/*
 * Keeps a flat table of int style ids, one public static field per style and no methods, so
 * callers read a field by its name to get the id. The class is abstract, so it cannot be
 * instantiated directly and serves only as a holder for these static fields. The fields are not
 * final, so each read fetches the field's current value at runtime rather than a compile-time
 * constant copied into the calling code.
 */
package app.lifecycle;

/**
 * Style resource ids.
 */
public abstract class StyleIds {
    /**
     * This entry stands alone in its own group, and its value lies well below the Htg_ range that
     * follows.
     */
    public static int Braze_InAppMessage = 0x7f13018b;

    /**
     * From here, each line's value is one more than the line before, running through
     * Htg_BottomSheetStyle without a gap.
     */
    public static int Htg_ActionBar = 0x7f13020c;
    public static int Htg_ActionBar_InAppBrowser = 0x7f13020d;
    public static int Htg_ActionButton = 0x7f13020e;
    public static int Htg_ActionButton_Overflow_InAppBrowser = 0x7f13020f;
    public static int Htg_Alert_Dialog_Light = 0x7f130210;
    public static int Htg_AppBarLayout = 0x7f130211;
    public static int Htg_BaseTheme = 0x7f130212;
    public static int Htg_BottomSheetDialog = 0x7f130213;
    public static int Htg_BottomSheetStyle = 0x7f130214;

    /**
     * The button group carries on the same unbroken run, and the run continues into the group
     * below as far as Htg_Switch.
     */
    public static int Htg_Button_Action = 0x7f130215;
    public static int Htg_Button_Flat = 0x7f130216;
    public static int Htg_Button_Flat_Colored = 0x7f130217;
    public static int Htg_Button_Flat_Colored_More = 0x7f130218;
    public static int Htg_Button_Flat_Colored_More_Title = 0x7f130219;
    public static int Htg_Button_Flat_Colored_Promotion = 0x7f13021a;
    public static int Htg_Button_Flat_Secondary = 0x7f13021b;
    public static int Htg_Button_Raised = 0x7f13021c;
    public static int Htg_Button_Raised_Accent = 0x7f13021d;
    public static int Htg_Button_Raised_Accent_TextAppearance = 0x7f13021e;
    public static int Htg_Button_Raised_Light = 0x7f13021f;
    public static int Htg_Button_Raised_Light_TextAppearance = 0x7f130220;
    public static int Htg_Button_Raised_Small = 0x7f130221;
    public static int Htg_Button_Raised_TextAppearance = 0x7f130222;
    public static int Htg_Button_SignIn = 0x7f130223;
    public static int Htg_Button_SignIn_TextAppearance = 0x7f130224;
    public static int Htg_Button_Story_Small = 0x7f130225;
    public static int Htg_Button_Text_Inverted = 0x7f130226;

    /**
     * The run continues, with 0x7f130227 following Htg_Button_Text_Inverted directly.
     */
    public static int Htg_FD_Headline = 0x7f130227;
    public static int Htg_Progress = 0x7f130228;
    public static int Htg_Progress_Light = 0x7f130229;
    public static int Htg_RatingBar = 0x7f13022a;
    public static int Htg_RatingBar_Small = 0x7f13022b;
    public static int Htg_SplashScreen_Theme = 0x7f13022c;
    public static int Htg_Story_Title = 0x7f13022d;
    public static int Htg_Switch = 0x7f13022e;

    /**
     * The run breaks here: the values jump from Htg_Switch straight to 0x7f13023b, so the ids
     * between them are not listed in this table.
     */
    public static int Htg_Text_Card_BookedOut = 0x7f13023b;
    public static int Htg_Text_Card_Price = 0x7f13023c;
    public static int Htg_Text_Card_Price_Discounted = 0x7f13023d;
    public static int Htg_Text_Card_Rating = 0x7f13023e;
    public static int Htg_Text_Card_SalesArguments = 0x7f13023f;
    public static int Htg_Text_Card_ShortInfo = 0x7f130240;
    public static int Htg_Text_Card_Title = 0x7f130241;
    public static int Htg_Text_Description = 0x7f130242;
    public static int Htg_Text_Details_Card_Rating = 0x7f130243;
    /**
     * Another gap: the previous entry ends at 0x7f130243 and this one starts at 0x7f13024a.
     */
    public static int Htg_Text_InfoGroup = 0x7f13024a;
    public static int Htg_Text_Map_ActionButton = 0x7f13024b;
    public static int Htg_Text_Map_Marker = 0x7f13024c;
    public static int Htg_Text_Map_Marker_Light = 0x7f13024d;

    /**
     * This group starts at 0x7f13025c, which is above the TextAppearance ids declared at the end
     * of the class, so declaration order is not numeric order.
     */
    public static int Htg_Theme = 0x7f13025c;
    public static int Htg_Theme_AfterSplashScreen = 0x7f13025d;
    public static int Htg_Theme_DialogWhenLarge = 0x7f13025e;
    public static int Htg_Theme_Gallery = 0x7f13025f;
    public static int Htg_Theme_InAppBrowser = 0x7f130260;

    /**
     * The run continues from the group above without a gap and ends at Htg_Toolbar.
     */
    public static int Htg_Theme_LightBackground = 0x7f130261;
    public static int Htg_Theme_LightToolbar = 0x7f130262;
    public static int Htg_Theme_LightToolbar_DialogWhenLarge = 0x7f130263;
    public static int Htg_Theme_LightToolbar_DialogWhenLarge_PersistentKeyboard = 0x7f130264;
    public static int Htg_Theme_LightToolbar_TranslucentNavigation = 0x7f130265;
    public static int Htg_Theme_LightToolbar_TranslucentNavigation_DialogWhenLarge = 0x7f130266;
    public static int Htg_Theme_LightToolbar_Transparent = 0x7f130267;
    public static int Htg_Theme_MainActivity = 0x7f130268;
    public static int Htg_Theme_Overlay_Accent = 0x7f130269;
    public static int Htg_Theme_TranslucentUi = 0x7f13026a;
    public static int Htg_Theme_Transparent = 0x7f13026b;
    public static int Htg_Toolbar = 0x7f13026c;

    /**
     * These three ids, from 0x7f130258 to 0x7f13025a, sit numerically between the Htg_Text_Map
     * group and Htg_Theme, even though they are declared last.
     */
    public static int Htg_TextAppearance_PopupMenu_Large = 0x7f130258;
    public static int Htg_TextAppearance_Subtitle = 0x7f130259;
    public static int Htg_TextAppearance_Title = 0x7f13025a;
}
