/*
 * Base for the shaped engines. It ticks on a single-thread scheduler at the host's max FPS. Each
 * tick blends a window of simultaneous colors between neighbouring palette entries and asks the
 * subclass's createDrawable for a spec for each laid-out target. Elapsed time is saved on stop and
 * restored on start, so animation resumes mid-step. With no targets, start is put off through
 * needsRestart until the next add; with animation off, one tick runs inline.
 */
package app.gradient.impl;

import android.animation.ArgbEvaluator;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.core.spec.GradientSpec;

public abstract class TimedGradient extends AbstractGradient {

    private ArgbEvaluator evaluator = new ArgbEvaluator();

    private Runnable updateTask;

    protected int colorOffset = 0;

    private long elapsedTime = 0;

    private long lastUpdateTime = 0;

    private ScheduledExecutorService executor = null;

    private ScheduledFuture<?> future = null;

    /**
     * Set when start was put off for lack of targets; a later addTarget uses it to start.
     */
    private boolean needsRestart;

    private long savedElapsed = 0;

    public TimedGradient(GradientOptions host) {
        super(host);

    }

    private Runnable getUpdateTask() {
        if (updateTask == null) {
            // Built lazily and reused; stop drops it, so the next start builds a fresh one.
            updateTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        synchronized (TimedGradient.this) {
                        // A tick still waiting here when stop cancelled it draws nothing.
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }

                        long now = SystemClock.uptimeMillis();
                        long delta = now - lastUpdateTime;
                        elapsedTime += delta;

                        // Fraction of the current step, capped at 1, so a long pause ends the step
                        // rather than skipping colors. For example speed 1000 and elapsed 250 give
                        // 0.25.
                        float factor = (float) elapsedTime / host.getSpeed();

                        if (factor > 1) {
                            factor = 1F;
                        }

                        int[] colors = getColors();
                        int[] allColors = host.getColors();

                        for (int i = 0; i < colors.length; ) {
                            // Slot i blends palette entry i+offset into entry i+offset+1, both
                            // wrapping. For example, with palette [A,B,C], offset 1, two slots and
                            // factor 0.25, the slots become mix(B,C) and mix(C,A) at 0.25.
                            colors[i] = (int) evaluator.evaluate(factor, allColors[(i + colorOffset) % allColors.length], allColors[(i + colorOffset + 1) % allColors.length]);
                            i++;
                        }

                        if (factor == 1F) {
                            elapsedTime = 0;
                            // A finished step resets time and moves the window on by one color,
                            // wrapping at the palette length.
                            colorOffset = (colorOffset + 1) % allColors.length;
                        }

                        List<GradientTarget> tmp = copyTargets();

                        for (GradientTarget target : tmp) {

                            // only views that have been laid out get a gradient
                            int width = target.getTargetView().getWidth();
                            int height = target.getTargetView().getHeight();
                            if (width > 0 && height > 0) {
                                // createDrawable gets the shared colors array, filled fresh on
                                // this tick.
                                target.setAnimatorConfig(createDrawable(target, colors));
                            }
                        }

                        // Saved after painting, so the next tick's delta covers the time since
                        // this one began.
                        lastUpdateTime = now;
                        }

                    } catch (Exception ex) {
                        // Catching here keeps the scheduled task alive, because an exception
                        // escaping a scheduleAtFixedRate task stops all of its later runs.
                        ex.printStackTrace();
                    }

                }
            };
        }

        return updateTask;
    }

    protected abstract GradientSpec createDrawable(GradientTarget target, int[] colors);

    @Override
    public synchronized void start() {
        if (this.running) {
            return;
        }

        // A live future means ticks are already scheduled.
        if (future != null) {
            return;
        }

        if (targets.size() <= 0) {
            needsRestart = true;
            return;
        }

        updateTask = getUpdateTask();

        // Time restored from the last stop, and the clock reset, so the first tick adds almost no
        // delta.
        setElapsedTime(savedElapsed);
        lastUpdateTime = SystemClock.uptimeMillis();

        Log.d(tag, "isEnableAnimation:" + host.isEnableAnimation());

        if (host.isEnableAnimation()) {
            this.running = true;

            // Integer division: 60 FPS gives 16 ms. A max FPS of 0 throws ArithmeticException, and
            // one above 1000 gives 0, which scheduleAtFixedRate rejects.
            int delay = 1000 / host.getMaxFPS();

            // A new executor on each start, since stop shuts the old one down.
            executor = Executors.newSingleThreadScheduledExecutor();
            future = executor
                    .scheduleAtFixedRate(updateTask, 0, delay, TimeUnit.MILLISECONDS);

            Log.d(tag, "StartOrStopGradient startGradient");
        } else {
            // Runs one tick on the caller's thread; running stays false and no future exists, so
            // each later start or add paints again.
            updateTask.run();
        }


    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        boolean result = super.removeTarget(target);

        if (result && targets.size() <= 0) {
            stop();
            // Set after stop, because stop clears it.
            needsRestart = true;
        }

        return result;
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {
        boolean result = super.addTarget(target);

        // A put-off start resumes here, and with animation off each new target triggers a fresh
        // one-off paint.
        if (result && (needsRestart || !host.isEnableAnimation())) {
            needsRestart = false;
            start();
        }

        return result;
    }

    @Override
    public synchronized void stop() {

        if (future != null) {

            Log.d(tag, "StartOrStopGradient stopGradient");

            savedElapsed = getElapsedTime();

            // Interrupting lets a tick waiting on the lock see the interrupt and return without
            // painting.
            future.cancel(true);
            executor.shutdown();

            updateTask = null;

            future = null;

            this.running = false;
        }

        // Cleared even when nothing was scheduled, so a stop cancels any put-off start.
        needsRestart = false;
    }

    @Override
    public void restart() {

        stop();

        start();

    }

    protected int[] getColors() {
        // Copy of the palette cut or zero-padded to the simultaneous count; for example, 5 colors
        // with 3 slots keep the first 3, and 6 slots add one 0. The tick overwrites every slot.
        return Arrays.copyOf(host.getColors(), host.getSimultaneousColors());
    }

    public long getElapsedTime() {
        return elapsedTime;
    }
}
