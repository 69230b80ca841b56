/*
 * Immutable sweep gradient frame: the colours turn around a single centre, plus the inherited
 * colours and positions. Unlike the linear and radial specs, it carries no radius and no tile
 * mode.
 */
package app.gradient.core.spec;

/**
 * Sweep gradient around (centerX, centerY) in pixels.
 */
public class SweepGradientSpec extends GradientSpec {

    private final float centerX, centerY;

    public SweepGradientSpec(int centerX, int centerY, int[] colors, float[] positions) {
        super(colors, positions);
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }
}
