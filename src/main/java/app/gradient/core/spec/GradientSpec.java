package app.gradient.core.spec;

/**
 * One frame of a gradient: its colours and their positions (null spreads them evenly). The timed
 * gradients build a new spec on every tick and hand it to each target, which turns it into a
 * shader or drawable.
 */
public abstract class GradientSpec {

    private final int[] colors;
    private final float[] positions;

    protected GradientSpec(int[] colors, float[] positions) {
        this.colors = colors;
        this.positions = positions;
    }

    public int[] getColors() {
        return colors;
    }

    public float[] getPositions() {
        return positions;
    }
}
