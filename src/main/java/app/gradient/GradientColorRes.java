/*
 * Ids of two color arrays; GradientOptions loads rainbow_colors when the XML names no colors.
 */
package app.gradient;

public final class GradientColorRes {
    public static final int default_gradient_colors = 2130903050;
    public static final int rainbow_colors = 2130903058;
}
