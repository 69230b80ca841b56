package app.easing;

import app.animation.BaseEasing;

/**
 * end acts as the total change rather than the target value: input == duration gives t == 2, and
 * the result is start + end.
 */
public class EaseInOutQuint extends BaseEasing {
    public EaseInOutQuint() {
    }

    // Quintic ease-in-out: accelerates through the first half of the duration, decelerates through the second.
    @Override
    public Float interpolate(float input, float start, float end, float duration) {
        // Float division, so a zero duration yields Infinity or NaN instead of throwing.
        float t = input / (duration / 2.0F);
        float n = end / 2.0F;
        if (t < 1.0F) {
            return n * t * t * t * t * t + start;
        } else {
            t -= 2.0F;
            return n * (t * t * t * t * t + 2.0F) + start;
        }
    }
}
