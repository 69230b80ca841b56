/*
 * Sweep engine: on each tick it builds a SweepGradientSpec around the middle of the target view
 * from the tick's colors; unlike the linear and radial engines, it passes no tile mode.
 */
package app.gradient.impl.shape;

import android.graphics.Point;
import android.view.View;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.TimedGradient;
import app.gradient.core.spec.SweepGradientSpec;

public class SweepGradient2 extends TimedGradient {

    public SweepGradient2(GradientOptions host) {
        super(host);
    }

    @Override
    protected SweepGradientSpec createDrawable(GradientTarget target, int[] colors) {

        // Same center rule as the radial engine: integer halves of the view size, or the origin
        // for a null target.
        final Point center = getCenter(target);

        SweepGradientSpec spec = new SweepGradientSpec(center.x, center.y, colors, null);

        return spec;
    }

    public Point getCenter(GradientTarget target) {
        Point p = new Point(0, 0);

        if (target != null) {
            final View view = target.getTargetView();
            p = new Point(view.getWidth() / 2, view.getHeight() / 2);
        }

        return p;
    }

}
