/*
 * Paints a TextView's glyphs with a gradient shader and can restore the look it had before.
 * setGradientOptions snapshots the paint's shader, text colors and shadow; setAnimatorConfig
 * builds a linear, radial or sweep shader from a spec and puts it on the text paint; applyGradient
 * puts the snapshot back. Animations drive the text color and, on each frame, a centered shadow of
 * the same color. Constructors that receive XML attributes also load a font named by an attribute
 * from the app's assets.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import app.gradient.GradientAttrs;
import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.Gradient;
import app.gradient.core.spec.GradientSpec;
import app.gradient.core.spec.LinearGradientSpec;
import app.gradient.core.spec.RadialGradientSpec;
import app.gradient.core.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

public class GradientColorTextView extends TextView implements GradientTarget<TextView> {

    private static final String TAG = GradientColorTextView.class.getCanonicalName();

    /**
     * Paint shader saved by setGradientOptions and put back by applyGradient; null when the text
     * had no shader.
     */
    private Shader shader;
    private ColorStateList savedTextColors;
    /**
     * Kept apart from TextView's own shadow radius; getShadowRadius is overridden to return it,
     * and the animator uses it for each frame's shadow.
     */
    private float shadowRadius=0;
    private float savedShadowDx=0;
    private float savedShadowDy=0;
    private float savedShadowRadius=0;
    /**
     * Defaults to 0, like the other saved shadow values, until setGradientOptions runs.
     */
    private int savedShadowColor;

    public GradientColorTextView(Context context) {
        super(context);
        setup(new GradientOptions());
    }

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(new GradientOptions(context, attrs));
        FontLoader.applyFont(this, attrs);
    }

    public GradientColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(new GradientOptions(context, attrs));
        FontLoader.applyFont(this, attrs);
    }

    @Override
    public void setGradientOptions(Gradient gradient) {
        new WeakReference<>(gradient);
        shader = getPaint().getShader();

        savedShadowColor=getShadowColor();
        savedShadowDx=getShadowDx();
        savedShadowDy=getShadowDy();
        // Because getShadowRadius is overridden, this saves shadowRadius rather than the radius
        // TextView is drawing with.
        savedShadowRadius=getShadowRadius();
        savedTextColors=getTextColors();

    }

    @Override
    public void setDuration(int color) {
        setTextColor(color);
        Log.d(TAG, "onSingleColor");
    }

    @Override
    public void setAnimator(ObjectAnimator objectAnimator) {
        // ObjectAnimator resolves this name to setTextColor(int), so each animated value recolors
        // the text.
        objectAnimator.setPropertyName("textColor");
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Assumes the animator yields Integer values, as a color animator does; any other
                // value type throws ClassCastException here.
                int color = (Integer) animation.getAnimatedValue();
                // Zero offsets center the shadow under the text, so with a nonzero shadowRadius
                // the glow follows the animated color.
                setShadowLayer(shadowRadius, 0, 0, color);
            }
        });
    }

    @Override
    public void setAnimatorConfig(GradientSpec gradient) {
        Shader shader = null;
        if(gradient instanceof LinearGradientSpec) {
            LinearGradientSpec spec = (LinearGradientSpec) gradient;
            shader = new LinearGradient(spec.getStartX(),
                spec.getStartY(), spec.getEndX(), spec.getEndY(), spec.getColors(), spec.getPositions(), spec.getTileMode());
        } else if(gradient instanceof RadialGradientSpec) {
            RadialGradientSpec spec = (RadialGradientSpec) gradient;
            shader = new RadialGradient(spec.getCenterX(), spec.getCenterY(),
                spec.getRadius(), spec.getColors(), spec.getPositions(), spec.getTileMode());
        } else if(gradient instanceof SweepGradientSpec) {
            SweepGradientSpec spec = (SweepGradientSpec) gradient;

            shader = new SweepGradient(spec.getCenterX(), spec.getCenterY(), spec.getColors(), spec.getPositions());
        }

        // An unknown spec type leaves the current paint shader in place.
        if(shader != null) {
            // A shader on the paint takes over from the text color when glyphs are drawn; gradient
            // coordinates are in the view's pixels.
            getPaint().setShader(shader);
            postInvalidate();
        }
    }

    @Override
    public void applyGradient(Gradient gradient) {
        // Null only before setGradientOptions, in which case the current colors are kept.
        if (savedTextColors !=null) {
            setTextColor(savedTextColors);
        }
        // May set null, which removes the gradient when none was saved.
        getPaint().setShader(shader);
        setShadowLayer(savedShadowRadius,savedShadowDx,savedShadowDy,savedShadowColor);
    }

    public void setup(GradientOptions attrs) {

    }

    @Override
    public float getShadowRadius() {
        return shadowRadius;
    }

    /**
     * Only changes the radius used by later animation frames and returned by getShadowRadius; the
     * current shadow is not redrawn.
     */
    public void setShadowRadius(float radius) {
        this.shadowRadius=radius;
    }

    @Override
    public TextView getTargetView() {
        return this;
    }

    /**
     * Class that loads custom font for GradientColorTextView from the "customFont"
     * attribute of the xml layout file.
     */
    public static final class FontLoader {

        /**
         * The attribute array has one element, so index 0 below is that attribute.
         */
        public static void applyFont(final TextView textView, final AttributeSet attrs) {

            final int[] attr = {GradientAttrs.customFont};

            TypedArray typedArray = textView.getContext().obtainStyledAttributes(
                attrs, attr);

            String font = typedArray.getString(0);

            // The string has already been read, so recycling here does not affect it.
            typedArray.recycle();

            // Null when the attribute is absent; otherwise the font is loaded from the assets
            // folder fonts, and a name with no matching file makes createFromAsset fail.
            if (font != null) {
                textView.setTypeface(Typeface.createFromAsset(
                    textView.getContext().getAssets(), "fonts/" + font));
            }
        }
    }
}
