/*
 * Immutable radial gradient frame. It holds a centre, a radius and a tile mode beside the
 * inherited colours and positions, and whoever turns it into a shader reads them back through the
 * getters.
 */
package app.gradient.core.spec;

import android.graphics.Shader;

/**
 * Radial gradient around (centerX, centerY) in pixels.
 */
public class RadialGradientSpec extends GradientSpec {

    private final float centerX, centerY, radius;
    private final Shader.TileMode tileMode;

    /**
     * The centre arrives as whole int pixels and is only widened to float when stored, so a
     * fractional centre is already rounded by the caller before it reaches this constructor.
     */
    public RadialGradientSpec(int centerX, int centerY, float radius, int[] colors, float[] positions, Shader.TileMode tileMode) {
        super(colors, positions);
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.tileMode = tileMode;
    }

    public float getCenterX() {
        return centerX;
    }

    public float getCenterY() {
        return centerY;
    }

    public float getRadius() {
        return radius;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }
}
