/*
 * Shows gradients as the view's background drawable and can restore the earlier one. The first
 * setAnimatorConfig call remembers the current background, then each call builds a
 * GradientDrawable from a linear, radial or sweep spec, sized to the view, and posts it to the UI
 * thread as the new background. applyGradient sets the remembered drawable back, and
 * setGradientOptions also records the current background. Single colors and animations go through
 * the background color instead.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.util.Log;
import android.view.View;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.Gradient;
import app.gradient.core.spec.GradientSpec;
import app.gradient.core.spec.LinearGradientSpec;
import app.gradient.core.spec.RadialGradientSpec;
import app.gradient.core.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

/**
 * GradientColorView class
 * Class that sets the gradient on background of the android View.
 * Supports linear, radial and sweep gradients through GradientDrawable.
 */
public class GradientColorView extends View implements GradientTarget<View> {

    private static final String TAG = GradientColorView.class.getCanonicalName();


    /**
     * Drawable that applyGradient restores; replaced on each setGradientOptions call and on the
     * first setAnimatorConfig call.
     */
    private Drawable background;
    /**
     * Set once and never cleared, so later calls do not record a gradient this class installed as
     * the original background.
     */
    private boolean backgroundSaved;

    public GradientColorView(Context context) {
        super(context);
        setup(new GradientOptions());
    }

    @Override
    public void setGradientOptions(Gradient gradient) {
        new WeakReference<>(gradient);
        this.background = getBackground();
    }

    @Override
    public void setAnimatorConfig(final GradientSpec gradient) {
        if (!backgroundSaved) {
            background = getBackground();
            backgroundSaved = true;
        }

        GradientDrawable gradientDrawable = null;
        // Both are 0 before layout, which gives a zero-sized drawable.
        final int width = getWidth();
        final int height = getHeight();

        if (gradient instanceof LinearGradientSpec) {
            LinearGradientSpec spec = (LinearGradientSpec) gradient;
            gradientDrawable = new GradientDrawable(
                orientationOf(spec),spec.getColors());
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        } else if (gradient instanceof RadialGradientSpec) {
            RadialGradientSpec spec = (RadialGradientSpec) gradient;
            gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,spec.getColors());
            // Dividing by the view size turns pixel centers into the fractions of the view that
            // GradientDrawable expects.
            gradientDrawable.setGradientCenter(spec.getCenterX() / width,
                spec.getCenterY() / height);
            gradientDrawable.setGradientRadius(spec.getRadius());
            gradientDrawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        } else if (gradient instanceof SweepGradientSpec){
            SweepGradientSpec spec = (SweepGradientSpec) gradient;
            gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,spec.getColors());
            gradientDrawable.setGradientCenter(spec.getCenterX() / width,
                spec.getCenterY() / height);
            gradientDrawable.setGradientType(GradientDrawable.SWEEP_GRADIENT);
        }

        if(gradientDrawable != null) {
            // Sets the drawable's intrinsic size to the view size at call time; later size changes
            // do not update it.
            gradientDrawable.setSize(width, height);

            final GradientDrawable result = gradientDrawable;
            // Posting runs the background change on the UI thread, so this method may be called
            // from another thread; the change appears on a later frame.
            post(new Runnable() {
                @Override
                public void run() {
                    setBackground(result);
                }
            });
        }
    }

    private Orientation orientationOf(LinearGradientSpec gradient) {
        Orientation orientation;
        // Integer division puts the angle into 45° steps counterclockwise from left-to-right. For
        // example, 100 → 2 → BOTTOM_TOP and 405 → 45 → 1 → BL_TR. A negative angle is first
        // brought into 0..359, so -90 → 270 → 6.
        switch ((gradient.getAngle() % 360 + 360) % 360 / 45) {
            case 1:
                orientation = Orientation.BL_TR;
                break;
            case 2:
                orientation = Orientation.BOTTOM_TOP;
                break;
            case 3:
                orientation = Orientation.BR_TL;
                break;
            case 4:
                orientation = Orientation.RIGHT_LEFT;
                break;
            case 5:
                orientation = Orientation.TR_BL;
                break;
            case 6:
                orientation = Orientation.TOP_BOTTOM;
                break;
            case 7:
                orientation = Orientation.TL_BR;
                break;
            // Bucket 0, angles 0 to 44 after normalising, lands here.
            default:
                orientation = Orientation.LEFT_RIGHT;
        }
        return orientation;
    }

    @Override
    public void applyGradient(Gradient gradient) {
        // Null if no background was recorded, which leaves the view without one.
        setBackground(background);
    }

    @Override
    public void setDuration(int color) {
        // Replaces whatever background was set, including a gradient, with a solid color.
        setBackgroundColor(color);
        Log.d(TAG, "onSingleColor");
    }

    public void setup(GradientOptions attrs) {
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setAnimator(ObjectAnimator objectAnimator) {
        // ObjectAnimator calls setBackgroundColor(int) with each animated value.
        objectAnimator.setPropertyName("backgroundColor");
        Log.d(TAG, "onOverallAnimation");
    }

    @Override
    public View getTargetView() {
        return this;
    }
}
