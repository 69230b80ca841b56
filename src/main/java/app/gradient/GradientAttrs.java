/*
 * Holds one integer id per gradient attribute, and each value equals the entry at the same
 * position in GradientColorTextViewAttrs.GradientColorTextView, from angle at index 0 to tileMode
 * at index 8.
 */
package app.gradient;

public final class GradientAttrs {
   public static final int angle = 2130968620;
   public static final int colors = 2130968753;
   public static final int customFont = 2130968815;
   public static final int enableAnimation = 2130968848;
   public static final int gradientMode = 2130968929;
   public static final int maxFPS = 2130969079;
   public static final int simultaneousColors = 2130969216;
   public static final int speed = 2130969223;
   public static final int tileMode = 2130969327;
}
