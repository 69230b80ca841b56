/*
 * Front object that sends every Gradient call on to an engine chosen by the host's current mode.
 * When the host reports a mode change, it builds a new engine, moves each target across, moves the
 * running state across and then swaps the delegate. Callers keep one object while the rendering
 * strategy underneath changes.
 */
package app.gradient.impl;

import android.util.Log;

import java.util.List;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.shape.LinearGradient2;
import app.gradient.impl.shape.RadialGradient2;
import app.gradient.impl.shape.SweepGradient2;

public class GradientSwitcher implements Gradient, GradientOptions.RedrawListener, GradientOptions.ModeChangeListener {

    private static final String TAG = "c.g.a.g.c";

    private final GradientOptions host;

    private Gradient delegate;

    public GradientSwitcher(GradientOptions host) {

        this.host = host;

        this.host.setRedrawListener(this);
        this.host.setModeChangeListener(this);

        this.delegate = createGradient(host);

    }

    private Gradient createGradient(GradientOptions host) {

        Gradient gradient = null;

        // Each of the five Mode constants has a case; a null mode would make the switch throw
        // NullPointerException.
        switch (host.getGradientMode()) {

            case SINGLE:
                gradient = new SingleGradient(host);
                break;

            case LINEAR:
                gradient = new LinearGradient2(host);
                break;

            case RADIAL:
                gradient = new RadialGradient2(host);
                break;

            case SWEEP:
                gradient = new SweepGradient2(host);
                break;

            case OVERALL:
                gradient = new AnimatorGradient(host);
                break;
        }

        return gradient;

    }

    private void transferTargets(Gradient src, Gradient dst) {
        // getTargets returns a copy, so removing targets from the source during the loop does not
        // upset the iteration.
        List<GradientTarget> targets = src.getTargets();

        for (GradientTarget gradientTarget : targets) {
            // Removal comes first, so the old engine cancels its animator or stops its ticks and
            // calls applyGradient before the new engine takes the target and calls
            // setGradientOptions.
            src.removeTarget(gradientTarget);
            dst.addTarget(gradientTarget);
        }
    }

    @Override
    public void onModeChanged(GradientOptions host, Mode oldGradientMode, Mode newGradientMode) {

        Log.d(TAG, "GradientMode changed from " + oldGradientMode + " to " + newGradientMode);

        // Read before the transfer: a TimedGradient stops itself when its last target leaves, so
        // asking afterwards would report false.
        boolean running = delegate.isRunning();

        Gradient newGradient = createGradient(host);

        transferTargets(this.delegate, newGradient);

        if (running) {
            delegate.stop();
            // With the old engine stopped, its timer or animators no longer paint the moved
            // targets. If it was not running, the new engine stays unstarted, apart from any
            // painting that its own addTarget does.
            newGradient.start();
        }

        // The swap comes last, so calls made during the change still reach the old engine.
        this.delegate = newGradient;

    }

    @Override
    public void redraw() {
        restart();
    }

    @Override
    public void start() {
        delegate.start();
    }

    @Override
    public void stop() {
        delegate.stop();
    }

    @Override
    public void restart() {
        delegate.restart();
    }

    @Override
    public GradientOptions getHolder() {
        return delegate.getHolder();
    }

    @Override
    public boolean isRunning() {
        return delegate.isRunning();
    }

    /**
     * This lock is the switcher's own; the delegate takes its own lock as well.
     */
    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        return delegate.addTarget(target);
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        return delegate.removeTarget(target);
    }

    @Override
    public List<GradientTarget> getTargets() {
        return delegate.getTargets();
    }
}
