/*
 * Immutable description of one linear gradient frame. It holds the two endpoints, the angle they
 * were derived from and the tile mode, and the base class keeps the colours and positions. Nothing
 * here builds a shader; a consumer reads the getters and hands the values to the platform's linear
 * gradient.
 */
package app.gradient.core.spec;

import android.graphics.Shader;

/**
 * Linear gradient from (startX, startY) to (endX, endY); angle is the host angle the endpoints came
 * from.
 */
public class LinearGradientSpec extends GradientSpec {

    private final float startX, startY, endX, endY;
    private final int angle;
    /**
     * The tile mode sets what is drawn beyond the two endpoints: CLAMP repeats the edge colours,
     * REPEAT restarts the gradient and MIRROR alternates it.
     */
    private final Shader.TileMode tileMode;

    public LinearGradientSpec(float startX, float startY, float endX, float endY, int angle, int[] colors, float[] positions, Shader.TileMode tileMode) {
        super(colors, positions);
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.angle = angle;
        this.tileMode = tileMode;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public int getAngle() {
        return angle;
    }

    public Shader.TileMode getTileMode() {
        return tileMode;
    }
}
