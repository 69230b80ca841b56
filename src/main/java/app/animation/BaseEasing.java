package app.animation;

/**
 * Base of the easing curves: interpolate maps the elapsed input (0..duration) to a value that
 * starts at start and changes by end.
 */
public abstract class BaseEasing {

    public abstract Float interpolate(float input, float start, float end, float duration);
}
