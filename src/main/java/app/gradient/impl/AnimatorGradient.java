/*
 * Overall-mode engine: each target gets its own ObjectAnimator that cycles through the host
 * palette with an ArgbEvaluator. The animator is made and started as soon as a target is added,
 * and cancelled and cut loose from its view when the target is removed. start and stop loop over a
 * copy of the animator map and restart or cancel each animator in place, without recreating it.
 */
package app.gradient.impl;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;

public class AnimatorGradient extends AbstractGradient {

    /**
     * Keyed by target; the base class's target list holds strong references, so an entry stays for
     * as long as its target is registered.
     */
    private Map<GradientTarget, ObjectAnimator> animators;

    private ArgbEvaluator evaluator = new ArgbEvaluator();

    public AnimatorGradient(GradientOptions host) {
        super(host);
        animators = new WeakHashMap<>();
    }

    private void startAnimation(GradientTarget target, ObjectAnimator animator) {
        // An animator that is already running is left alone, so calling start again does not reset
        // animations in progress.
        if (!animator.isRunning()) {

            int[] allColors = host.getColors();

            if (host.isEnableAnimation()) {
                animator.setIntValues(allColors);
                // One palette pass lasts palette length times speed; for example 4 colors at speed
                // 500 give 2000 ms, repeated forever and restarting from the first color.
                animator.setDuration(allColors.length * host.getSpeed());
                animator.setRepeatCount(ObjectAnimator.INFINITE);
            } else {
                // With animation off, the view is set straight to the first color with no duration
                // or repeat; here an empty palette would throw ArrayIndexOutOfBoundsException.
                animator.setIntValues(allColors[0]);
                animator.setDuration(0);
                animator.setRepeatCount(0);
            }

            animator.setEvaluator(evaluator);
            animator.setRepeatMode(ObjectAnimator.RESTART);

            // The target gets the fully configured animator before it starts.
            target.setAnimator(animator);

            animator.start();

            Log.d(tag, "startAnimation");

        }
    }

    private synchronized ObjectAnimator createAnimator(GradientTarget target) {
        // A target that already has an animator gets null, which the callers treat as failure.
        if (animators.containsKey(target)) {
            return null;
        }

        ObjectAnimator animator = new ObjectAnimator();

        animator.setTarget(target.getTargetView());

        animators.put(target, animator);

        return animator;
    }

    private synchronized ObjectAnimator removeAnimator(GradientTarget target) {
        return animators.remove(target);
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }

        running = true;

        // The loop runs over a copy, so the animator map itself is not touched while it is
        // iterated.
        Map<GradientTarget, ObjectAnimator> tmp = new WeakHashMap<>(animators);

        for (GradientTarget target : tmp.keySet()) {
            startAnimation(target, tmp.get(target));
        }
    }

    @Override
    public synchronized boolean removeTarget(GradientTarget target) {
        boolean result = super.removeTarget(target);

        if (result) {
            ObjectAnimator animator = removeAnimator(target);

            if (animator != null) {
                animator.cancel();
                animator.setTarget(null);
            }

            // True only if the base removal succeeded and an animator was found and cancelled.
            result = animator != null;
        }

        return result;
    }

    @Override
    public synchronized boolean addTarget(GradientTarget target) {

        boolean result = super.addTarget(target);

        if (result) {
            ObjectAnimator animator = createAnimator(target);

            if (animator != null) {
                // Starts at once, whatever the running flag says.
                startAnimation(target, animator);
            }

            // True only when both the list insertion and the animator creation succeeded.
            result = animator != null;
        }

        return result;
    }

    @Override
    public synchronized void stop() {

        // Animators are cancelled but kept in the map, so a later start reuses them and reads the
        // palette and speed again.
        Map<GradientTarget, ObjectAnimator> tmp = new WeakHashMap<>(this.animators);

        for (GradientTarget target : tmp.keySet()) {

            ObjectAnimator animator = tmp.get(target);

            if (animator != null) {
                animator.cancel();
            }
        }

        running = false;

    }

    @Override
    public void restart() {
        stop();
        start();
    }
}
