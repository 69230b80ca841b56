/*
 * Radial engine: on each tick it builds a RadialGradientSpec centred in the target view, with a
 * radius of half the view's longer side, the tick's colors and the host tile mode.
 */
package app.gradient.impl.shape;

import android.graphics.Point;
import android.view.View;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.TimedGradient;
import app.gradient.core.spec.RadialGradientSpec;

public class RadialGradient2 extends TimedGradient {

    public RadialGradient2(GradientOptions host) {
        super(host);
    }

    @Override
    protected RadialGradientSpec createDrawable(GradientTarget target, int[] colors) {
        final Point center = getCenter(target);
        final float radius = getRadius(target);

        RadialGradientSpec spec = new RadialGradientSpec(center.x, center.y, radius, colors, null, host.getTileMode());

        return spec;
    }

    public Point getCenter(GradientTarget target) {
        Point p = new Point(0, 0);

        if (target != null) {
            final View view = target.getTargetView();
            // Integer division; a 201×100 view gives (100,50).
            p = new Point(view.getWidth() / 2, view.getHeight() / 2);
        }

        return p;
    }

    public float getRadius(GradientTarget target) {
        float radius = 0;

        // A null target leaves the radius at 0, just as getCenter falls back to the origin.
        if (target != null) {
            final View view = target.getTargetView();
            // Half the longer side, so the circle reaches the middle of the far edges; 200×100
            // gives 100.
            radius = Math.max(view.getWidth(), view.getHeight()) / 2.0f;
        }

        return radius;
    }

}
