/*
 * Supplies the attribute id array passed to obtainStyledAttributes, plus the index of each
 * attribute in the TypedArray that call returns.
 */
package app.gradient;

public final class GradientColorTextViewAttrs {
    public static final int GradientColorTextView_angle = 0;
    public static final int GradientColorTextView_colors = 1;
    public static final int GradientColorTextView_customFont = 2;
    public static final int GradientColorTextView_enableAnimation = 3;
    public static final int GradientColorTextView_gradientMode = 4;
    public static final int GradientColorTextView_maxFPS = 5;
    public static final int GradientColorTextView_simultaneousColors = 6;
    public static final int GradientColorTextView_speed = 7;
    public static final int GradientColorTextView_tileMode = 8;
    /**
     * The order of this array fixes the meaning of the indices above: entry i is the id whose
     * GradientColorTextView_ constant equals i, so colors sits at 1. Reordering the array without
     * renumbering those constants reads the wrong attribute.
     */
    public static final int[] GradientColorTextView = new int[]{
            2130968620, 2130968753, 2130968815, 2130968848, 2130968929,
            2130969079, 2130969216, 2130969223, 2130969327
    };
}
