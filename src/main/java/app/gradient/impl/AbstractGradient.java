/*
 * Base for the gradient engines: it holds the shared options host, the list of views to paint and
 * a running flag, and registers itself as the host's redraw listener. A redraw simply calls
 * restart, which each subclass defines. Target add and remove are synchronized, so list changes
 * and the callbacks to each target happen together under the gradient's lock. getTargets and
 * copyTargets hand out copies, so callers and subclasses can loop over them while the real list
 * changes.
 */
package app.gradient.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;

public abstract class AbstractGradient implements Gradient, GradientOptions.RedrawListener {

    /**
     * Taken from the runtime class, so log lines from a subclass carry the subclass name.
     */
    protected final String tag = getClass().getCanonicalName();

    protected final GradientOptions host;

    /**
     * Insertion order is kept, and addTarget keeps out null and duplicates, so each target appears
     * at most once.
     */
    protected List<GradientTarget> targets = new ArrayList<>();

    protected boolean running;

    public AbstractGradient(GradientOptions host) {
        this.host = host;
        // Registration happens in the constructor, so every engine built on this base is wired to
        // the host as soon as it exists.
        host.setRedrawListener(this);
    }

    @Override
    public GradientOptions getHolder() {
        return host;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void redraw() {
        restart();
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        // Null and already-present targets (by equals) are turned away with false, so the target
        // is never told about this gradient twice.
        if (target == null || targets.contains(target)) {
            return false;
        }

        boolean result = targets.add(target);

        Log.d(tag, "addTarget:" + targets.size());

        if (result) {
            // The target is told about this gradient only after the list insertion has succeeded.
            target.setGradientOptions(this);
        }

        return result;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        // Because addTarget never stores null, removing null or an unknown target returns false
        // here without touching the list.
        if (!targets.contains(target)) {
            return false;
        }

        boolean result = targets.remove(target);

        Log.d(tag, "removeTarget:" + targets.size());

        if (result) {
            // applyGradient is called only after the target has left the list, so a tick that
            // copies the list afterwards will not paint it again.
            target.applyGradient(this);
        }

        return result;
    }

    @Override
    public List<GradientTarget> getTargets() {
        // Not synchronized, but it returns a copy, so the caller's list does not change under
        // later add or remove calls.
        return new ArrayList<>(targets);
    }

    protected List<GradientTarget> copyTargets() {
        return new ArrayList<>(targets);
    }
}
