/*
 * Gives fixed int values readable names, grouped by kind into static nested classes for layouts,
 * icons, strings, dimensions, flags and colours. Nothing here holds state or logic, so callers
 * only read the fields, and no two constants in the whole table share a value.
 */
package app.resources;

/** Resource identifier table. */
public final class ResourceIds {

    /**
     * Every field is a static final int set from a literal, so it is a compile-time constant that
     * javac copies into each class that reads it; after changing a value here, recompile those
     * readers too or they keep the old number.
     */
    public static final class LayoutIds {
        public static final int layoutMain = 2131427358;
        public static final int layoutHeader = 2131427530;
        public static final int layoutList = 2131427509;
        public static final int layoutItem = 2131427362;
        public static final int layoutDetail = 2131427363;
        public static final int layoutDialog = 2131427357;
        public static final int layoutToolbar = 2131427356;
        public static final int layoutFooter = 2131427359;
    }

    /**
     * Looking up by value cannot tell these apart from other groups by type alone, since all are
     * plain int; the distinct values are the only thing that separates them.
     */
    public static final class DrawableIds {
        public static final int iconHome = 2131230894;
        public static final int iconBack = 2131230850;
        public static final int iconShare = 2131231278;
        public static final int iconSearch = 2131230897;
        public static final int iconMenu = 2131230892;
        public static final int iconClose = 2131231286;
        public static final int iconEdit = 2131230857;
        public static final int iconDelete = 2131230855;
        public static final int iconAdd = 2131231280;
        public static final int iconRefresh = 2131231208;
        public static final int iconInfo = 2131230854;
        public static final int iconWarning = 2131231300;
        public static final int iconStar = 2131230858;
        public static final int iconFolder = 2131231190;
        public static final int iconPlay = 2131230899;
        public static final int iconPause = 2131230852;
        public static final int iconStop = 2131230853;
        public static final int iconLogo = 2131230797;
        public static final int iconUser = 2131230856;
        public static final int iconSettings = 2131231277;
        public static final int iconCamera = 2131230895;
        public static final int iconMail = 2131230893;
        public static final int iconPlaceholder = 2131230795;
        public static final int iconAlert = 2131230851;
    }

    /**
     * A group with a single entry still gets its own class, so every kind is reached the same way,
     * as StringIds.titleAppName.
     */
    public static final class StringIds {
        public static final int titleAppName = 2131689635;
    }

    public static final class DimenIds {
        public static final int marginSmall = 2131165536;
        public static final int marginMedium = 2131165297;
    }

    /**
     * The name flagEnabled does not show the flag's value; that depends on whatever the number
     * refers to.
     */
    public static final class BoolIds {
        public static final int flagEnabled = 2131034149;
    }

    /**
     * Adding a colour here needs a number not already used anywhere in the table, keeping every
     * value unique.
     */
    public static final class ColorIds {
        public static final int colorPrimary = 2131624021;
        public static final int colorSurface = 2131624060;
        public static final int colorAccent = 2131624039;
        public static final int colorDivider = 2131624035;
        public static final int colorText = 2131624034;
        public static final int colorMuted = 2131624043;
        public static final int colorBackground = 2131624032;
        public static final int colorHighlight = 2131624033;
        public static final int colorError = 2131623965;
        public static final int colorSuccess = 2131624038;
        public static final int colorBorder = 2131624063;
        public static final int colorShadow = 2131623963;
        public static final int colorOverlay = 2131624022;
    }
}
