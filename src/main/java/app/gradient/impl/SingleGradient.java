/*
 * Static engine: on start and on each add, it passes the first palette color to every target
 * through setDuration. stop only clears the flag and leaves the targets as they are.
 */
package app.gradient.impl;

import java.util.List;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;

public class SingleGradient extends AbstractGradient {

    public SingleGradient(GradientOptions host) {
        super(host);
    }

    @Override
    public synchronized void start() {

        int[] colors = host.getColors();

        // An empty palette or an empty target list skips the painting, but running still becomes
        // true.
        if (colors.length > 0 && targets.size() > 0) {

            List<GradientTarget> tmp = copyTargets();

            for (GradientTarget target : tmp) {
                target.setDuration(colors[0]);
            }
        }

        running = true;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        return super.removeTarget(target);
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        boolean result = super.addTarget(target);
        if (result) {
            // Unlike start, this has no empty-palette check, so an empty palette throws here.
            target.setDuration(host.getColors()[0]);
        }
        return result;
    }

    @Override
    public synchronized void stop() {
        running = false;

    }

    @Override
    public void restart() {
        stop();
        start();
    }
}
