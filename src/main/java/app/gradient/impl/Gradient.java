/*
 * Contract that every gradient engine shares: a start, stop and restart lifecycle, the options
 * host, and a set of target views that can change. Mode names the engine that GradientSwitcher
 * builds.
 */
package app.gradient.impl;

import java.util.List;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;

public interface Gradient {

    /**
     * 开始. Starts the animation
     */
    void start();

    /**
     * 停止 停止动画. Stops the animation
     */
    void stop();

    void restart();

    GradientOptions getHolder();

    boolean isRunning();

    boolean addTarget(GradientTarget target);

    boolean removeTarget(GradientTarget target);

    List<GradientTarget> getTargets();


    /**
     * GradientSwitcher maps SINGLE, LINEAR, RADIAL, SWEEP and OVERALL to SingleGradient,
     * LinearGradient2, RadialGradient2, SweepGradient2 and AnimatorGradient.
     */
    enum Mode {
        SINGLE(0), LINEAR(1), RADIAL(2), SWEEP(3), OVERALL(4);

        Mode(int value) {
        }
    }

}
