/*
 * Attribute tables for three round-corner styleables, each pairing an id array with index
 * constants into the TypedArray that obtainStyledAttributes returns for it. The three arrays hold
 * the same nine ids in the same order, so all three sets of indices match, from clip_background at
 * 0 to stroke_mwidth at 8.
 */
package app.roundcorner;

public final class RoundCornerAttrs {
   public static final int RCAttrs_clip_background = 0;
   public static final int RCAttrs_round_as_circle = 1;
   public static final int RCAttrs_round_corner = 2;
   public static final int RCAttrs_round_corner_bottom_left = 3;
   public static final int RCAttrs_round_corner_bottom_right = 4;
   public static final int RCAttrs_round_corner_top_left = 5;
   public static final int RCAttrs_round_corner_top_right = 6;
   public static final int RCAttrs_stroke_color = 7;
   public static final int RCAttrs_stroke_mwidth = 8;
   /**
    * Entry i is the attribute read through the RCAttrs_ constant equal to i, so index 7 gives
    * stroke_color.
    */
   public static final int[] RCAttrs = new int[]{2130968727, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969249, 2130969250};
   public static final int RCImageView_clip_background = 0;
   public static final int RCImageView_round_as_circle = 1;
   public static final int RCImageView_round_corner = 2;
   public static final int RCImageView_round_corner_bottom_left = 3;
   public static final int RCImageView_round_corner_bottom_right = 4;
   public static final int RCImageView_round_corner_top_left = 5;
   public static final int RCImageView_round_corner_top_right = 6;
   public static final int RCImageView_stroke_color = 7;
   public static final int RCImageView_stroke_mwidth = 8;
   /**
    * Holds the same ids as RCAttrs, so an RCImageView_ index also reads correctly from an array
    * obtained with RCAttrs.
    */
   public static final int[] RCImageView = new int[]{2130968727, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969249, 2130969250};
   public static final int RCRelativeLayout_clip_background = 0;
   public static final int RCRelativeLayout_round_as_circle = 1;
   public static final int RCRelativeLayout_round_corner = 2;
   public static final int RCRelativeLayout_round_corner_bottom_left = 3;
   public static final int RCRelativeLayout_round_corner_bottom_right = 4;
   public static final int RCRelativeLayout_round_corner_top_left = 5;
   public static final int RCRelativeLayout_round_corner_top_right = 6;
   public static final int RCRelativeLayout_stroke_color = 7;
   public static final int RCRelativeLayout_stroke_mwidth = 8;
   /**
    * Matches the other two arrays id for id; editing one array alone breaks the shared indices.
    */
   public static final int[] RCRelativeLayout = new int[]{2130968727, 2130969183, 2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969249, 2130969250};
}
