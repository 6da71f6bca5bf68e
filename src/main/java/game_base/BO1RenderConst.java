/*
 * Holds layout constants for a 480 by 320 base screen: sizes, coordinates, margins and scale
 * ratios. They are static final primitives with constant initializers, so Java inlines them into
 * every class that reads them, and a changed value needs those classes recompiled.
 */
package game_base;

public class BO1RenderConst {

    /**
     * Base screen size; the half sizes below derive from it, giving 240 and 160.
     */
    public static final int SCREEN_WIDTH              = 480;
    public static final int SCREEN_HEIGHT             = 320;
    public static final int SCREEN_HALF_WIDTH         = SCREEN_WIDTH / 2;
    public static final int SCREEN_HALF_HEIGHT        = SCREEN_HEIGHT / 2;

    public static final int PLAY_BOUNDERRY            = 185;

    public static final int ABOVE_MENU_Y_POS          = 48;

    /**
     * Card coordinates are in base-screen points, like the screen size above.
     */
    public static final int CARD_Y_COORDINATE_BOTOM_VIEW      = 116;
    public static final int CCARD_Y_COORDINATE        = 120;

    public static final int CARD_Y_COORDINATE_TOP     = 218;
    public static final int CARD_X_COORDINATE_LEFT    = 0;
    public static final int CARD_X_COORDINATE_RIGHT   = 432;
    public static final int CARD_Y_COORDINATE_LEFT    = 150;
    public static final int CARD_Y_COORDINATE_RIGHT   = 184;
    
    /**
     * Margins, card and avatar sizes are integer point values.
     */
    public static final int CARD_MARGIN_Y             = 20;
    public static final int CARD_MARGIN               = 35;
    public static final int CCARD_MARGIN              = 38;
    public static final int CARD_MARGIN_XAM           = 40;

    public static final int CARD_MARGIN_Y_ENDGAME     = 20;
    public static final int CARD_MARGIN_X_ENDGAME     = 15;

    public static final int AVATAR_ICON_WIDTH         = 34;
    public static final int AVATAR_ICON_HEIGHT        = 34;

    public static final int CARD_HEIGHT               = 47;
    public static final int CARD_WIDTH                = 35;
    public static final int CCARD_HEIGHT              = 146;

    public static final int CCARD_WIDTH               = 38;

    public static final int ON_BOARD_CARD_MARGIN_MAX  = 25;


     /**
      * Unlike the integer constants above, these ratios are floats, grouped by a game prefix.
      */
     public static final float CHAN_OPP_CARD_SCALE_RATIO = 0.45f;
     public static final float CHAN_CHIA_CARD_SCALE_RATIO = 0.35f;
     public static final float CHAN_MYCARD_SCALE_RATIO = 0.55f;
     public static final float CHAN_CUR_CARD_SCALE_RATIO = 0.5f;
     public static final float CHAN_MARGIN_CARD = 20;
    public static final float XAM_MYCARD_SCALE_RATIO = 1.35f;
    public static final float XAM_OPP_CARD_SCALE_RATIO = 1.00f;
    public static final float TALA_MYCARD_SCALE_RATIO = 1.35f;
    public static final float TALA_OPP_CARD_SCALE_RATIO = 1.00f;
    public static final float TALA_PLAYED_CARD_SCALE_RATIO = 1.00f;
    public static final float TALA_DECT_CARD_SCALE_RATIO = 0.70f;


}
