/*
 * Linear engine: on each tick it turns the host angle and the target view's size into two
 * endpoints and packs them, with the colors, angle and tile mode, into a LinearGradientSpec. The
 * order of the returned pair sets the direction: index 0 is the start and index 1 is the end.
 */
package app.gradient.impl.shape;

import android.graphics.PointF;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.TimedGradient;
import app.gradient.core.spec.LinearGradientSpec;

public class LinearGradient2 extends TimedGradient {

    public LinearGradient2(GradientOptions host) {
        super(host);
    }

    @Override
    protected LinearGradientSpec createDrawable(GradientTarget target, int[] colors) {
        PointF[] points = computeEndpoints(target);
        return new LinearGradientSpec(points[0].x, points[0].y, points[1].x, points[1].y, host.getAngle(), colors, null, host.getTileMode());
    }

    private PointF[] computeEndpoints(GradientTarget target) {
        // For example, 450 becomes 90. A negative angle is brought into 0..359, so -90 becomes
        // 270.
        int angle = ((host.getAngle() % 360) + 360) % 360;
        PointF p0 = new PointF(0, 0);
        PointF p1;

        // The longer side sets the length; a 200×100 view gives 200.
        float cL = Math.max((float) target.getTargetView().getWidth(), (float) target.getTargetView().getHeight());
        // 0.017453292519943295 converts degrees to radians
        float w = (float) (Math.tan(angle * 0.017453292519943295) * cL);

        p1 = new PointF(cL, 0);

        // Exact axis angles use fixed endpoints: 0 runs from (cL,0) to the origin, 90 from the
        // origin down to (0,cL), 180 from the origin to (cL,0), and 270 from (0,cL) up to the
        // origin.
        if (angle == 0) {
            p1.set(cL, 0);
            return new PointF[]{p1, p0};
        } else if (90 == angle) {
            p1.set(0, cL);
            return new PointF[]{p0, p1};
        } else if (180 == angle) {
            p1.set(cL, 0);
            return new PointF[]{p0, p1};
        } else if (270 == angle) {
            p1.set(0, cL);
            return new PointF[]{p1, p0};
        } else if (360 == angle) {
            p1.set(cL, 0);
            return new PointF[]{p1, p0};
        } else if (0 < angle && angle < 90) {
            // 45 degrees on 200×100 runs from (200,-100) to (0,100).
            p0.set(0, target.getTargetView().getHeight());
            p1.set(cL, -w + target.getTargetView().getHeight());
            return new PointF[]{p1, p0};
        } else if (90 < angle && angle < 180) {
            // 135 degrees on a 200 length runs from the origin to (200,200).
            p1.set(cL, (float) (Math.tan((180 - angle) * 0.017453292519943295) * cL));
            return new PointF[]{p0, p1};
        } else if (180 < angle && angle < 270) {
            p0.set((float) target.getTargetView().getWidth(), 0);
            // 225 degrees on a 200-wide view gives w 200, so it runs from (0,200) to (200,0).
            p1.set((float) target.getTargetView().getWidth() - cL, w);
            return new PointF[]{p1, p0};
        } else if (270 < angle && angle < 360) {
            // The tangent of angle-180 is negative here; 315 gives -1, so it runs from (200,200)
            // to the origin.
            p1.set(cL, -(float) (Math.tan((angle - 180) * 0.017453292519943295) * cL));
            return new PointF[]{p1, p0};
        }

        return new PointF[]{p0, p1};
    }

}
