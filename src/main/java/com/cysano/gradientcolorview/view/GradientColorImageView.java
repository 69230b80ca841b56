/*
 * Draws the view's bitmap multiplied by a gradient once one has been composed, and as a plain
 * ImageView otherwise. setGradientOptions records the Gradient weakly and saves the current color
 * filter. setAnimatorConfig turns a linear, radial or sweep spec into a shader, combines it with a
 * BitmapShader of the current bitmap and stores the result, which onDraw then paints with.
 * applyGradient drops the config and shader, restores the saved filter and redraws. Single colors
 * and animations go through the color filter instead of a shader.
 */
package com.cysano.gradientcolorview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import app.gradient.GradientOptions;
import app.gradient.GradientTarget;
import app.gradient.impl.Gradient;
import app.gradient.core.spec.GradientSpec;
import app.gradient.core.spec.LinearGradientSpec;
import app.gradient.core.spec.RadialGradientSpec;
import app.gradient.core.spec.SweepGradientSpec;

import java.lang.ref.WeakReference;

public class GradientColorImageView extends ImageView implements GradientTarget<ImageView> {

    private static final String TAG = GradientColorImageView.class.getCanonicalName();

    /**
     * Reused for every draw; onDraw puts the current composed shader into it before filling the
     * view.
     */
    private final Paint gradientPaint = new Paint();
    /**
     * Becomes null after applyGradient and refers to nothing before a shader is set, so every
     * reader checks both.
     */
    private WeakReference<Shader> shaderRef;
    /**
     * Strong reference to the shader that shaderRef holds weakly; without it the shader could be
     * garbage-collected and onDraw would fall back to the plain image.
     */
    private Shader heldShader;
    /**
     * Weak so this view does not keep the Gradient alive; read only for the bitmap tile mode and
     * cleared by applyGradient.
     */
    private WeakReference<Gradient> configRef;
    /**
     * Restored by applyGradient; stays null if setGradientOptions never ran, so restoring then
     * clears any filter.
     */
    private ColorFilter savedColorFilter;

    public GradientColorImageView(Context context) {
        super(context);
        // Start with an empty reference so onDraw draws the normal image until a shader is
        // composed.
        shaderRef = new WeakReference<>(null);
        setup(new GradientOptions());
    }

    public GradientColorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shaderRef = new WeakReference<>(null);
        setup(new GradientOptions(context, attrs));

    }

    public GradientColorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        shaderRef = new WeakReference<>(null);
        setup(new GradientOptions(context, attrs));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a composed gradient shader the image is drawn normally.
        if (shaderRef == null || shaderRef.get() == null) {
            super.onDraw(canvas);
        } else {
            gradientPaint.setShader(shaderRef.get());
            Bitmap bm = getBitmap();

            // With a shader set but no BitmapDrawable, nothing is drawn at all, not even the
            // normal image.
            if (bm != null) {
                // Fills the whole view; the bitmap shader tiles the image at its own pixel size
                // from the top-left corner, so it is not scaled to the view.
                canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), gradientPaint);
            }
        }
    }

    /**
     * Returns a bitmap only for a BitmapDrawable; no drawable or any other drawable type gives
     * null.
     */
    private Bitmap getBitmap() {
        Bitmap bm = null;
        Drawable drawable = getDrawable();

        if (drawable instanceof BitmapDrawable) {
            bm = ((BitmapDrawable) drawable).getBitmap();
        }

        return bm;
    }

    public void setup(GradientOptions attrs) {

    }

    @Override
    public void setDuration(int color) {
        setColorFilter(color);
        Log.d(TAG, "onSingleColor");
    }

    @Override
    public void setAnimator(ObjectAnimator objectAnimator) {
        // ObjectAnimator finds the setter from this name, so each animated value is passed to
        // setColorFilter.
        objectAnimator.setPropertyName("colorFilter");
        Log.d(TAG, "onOverallAnimation");
    }

    @Override
    public void setGradientOptions(Gradient gradient) {
        configRef=new WeakReference<>(gradient);
        savedColorFilter=getColorFilter();
    }

    @Override
    public void setAnimatorConfig(GradientSpec gradient) {
        Shader shader = null;

        // Any other spec type, or null, leaves shader null and nothing below changes.
        if (gradient instanceof LinearGradientSpec) {
            LinearGradientSpec spec=(LinearGradientSpec)gradient;
            shader = new LinearGradient(spec.getStartX(),
                spec.getStartY(), spec.getEndX(), spec.getEndY(), spec.getColors(), spec.getPositions(), spec.getTileMode());
        } else if (gradient instanceof RadialGradientSpec) {
            RadialGradientSpec spec=(RadialGradientSpec)gradient;
            shader = new RadialGradient(spec.getCenterX(), spec.getCenterY(),
                spec.getRadius(), spec.getColors(), spec.getPositions(), spec.getTileMode());
        } else if (gradient instanceof SweepGradientSpec) {
            SweepGradientSpec spec=(SweepGradientSpec)gradient;
            shader = new SweepGradient(spec.getCenterX(), spec.getCenterY(), spec.getColors(), spec.getPositions());
        }

        Bitmap bm = getBitmap();

        // If the drawable is not a bitmap, the previously composed shader, if any, stays in use.
        if (shader != null && bm != null) {
            // MIRROR is the fallback when no Gradient was recorded or it has been collected.
            Shader.TileMode tileMode=Shader.TileMode.MIRROR;

            if (configRef != null) {
                Gradient gradientConfig=configRef.get();

                if (gradientConfig!=null) {
                    tileMode=gradientConfig.getHolder().getTileMode();
                }
            }
            BitmapShader bitmapShader=
                new BitmapShader(bm, tileMode,tileMode);

            // MULTIPLY combines the two channel by channel, so white image areas take the gradient
            // color and black stays black; 1.0 times 0.5 gives 0.5.
            ComposeShader cs=new ComposeShader(bitmapShader, shader, PorterDuff.Mode.MULTIPLY);

            heldShader = cs;
            shaderRef = new WeakReference<>(cs);

            // Make sure we draw this new shader
            postInvalidate();
        }
    }

    @Override
    public void applyGradient(Gradient gradient) {
        configRef =null;
        setColorFilter(savedColorFilter);
        // With shaderRef null, onDraw takes the normal ImageView path again.
        shaderRef = null;
        heldShader = null;

        postInvalidate();
    }

    @Override
    public ImageView getTargetView() {
        return this;
    }
}
