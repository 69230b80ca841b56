/*
 * Animates a source image sliding horizontally across a destination image, drawn centred in the
 * view. init reads the images from attributes 1 and 0 and builds the combined shader. onDraw
 * paints it and calls updateProgress, which moves the source, rebuilds the shader and schedules
 * the next frame 20 ms later, so each frame schedules the next.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import mellario.com.digitalclockdomo.R;

public class ArrowAnimatedView extends View {
    private Shader srcShader, desShader;
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    /**
     * Horizontal offset of the source; it runs from contentWidth down to -contentWidth and wraps.
     */
    private float progress = 0f;
    private static final String TAG = ArrowAnimatedView.class.getName();

    public ArrowAnimatedView(Context context) {
        super(context);
        init(null, 0);
    }

    public ArrowAnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ArrowAnimatedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    private float contentWidth;
    private float contentHeight;
    private static final float TRIANGLE_TRANSLATE_PER_SECOND = 100;
    private static final int INVALIDATE_DELAY = 20;


    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.ArrowAnimatedView, defStyle, 0);

        Bitmap srcBitmap = null;
        Bitmap desBitmap = null;
        // attribute index 1: moving source image
        if (typedArray.hasValue(1)) {
            int sourceId = typedArray.getResourceId(1, 0);
            srcBitmap = BitmapFactory.decodeResource(getResources(), sourceId);
        }

        // attribute index 0: destination image
        if (typedArray.hasValue(0)) {
            int sourceId = typedArray.getResourceId(0, 0);
            desBitmap = BitmapFactory.decodeResource(getResources(), sourceId);
        }


        typedArray.recycle();

        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        if (srcBitmap != null) {

            srcShader = new BitmapShader(srcBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            contentWidth = srcBitmap.getWidth();
            contentHeight = srcBitmap.getHeight();
            matrix.setTranslate(contentWidth, 0);
            srcShader.setLocalMatrix(matrix);
        }

        if (desBitmap != null) {

            desShader = new BitmapShader(desBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            if (srcShader != null) {
                // The first shader acts as destination and the second as source, so with DST_ATOP
                // the moving image shows only where the destination is opaque and the destination
                // shows where the moving image is transparent.
                ComposeShader composeShader = new ComposeShader(srcShader, desShader, PorterDuff.Mode.DST_ATOP);

                paint.setShader(composeShader);
            }
        }


    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Centring offsets: a 300-px view with a 100-px source gives translateX 100.
        float translateX = (getWidth() - contentWidth) / 2;
        float translateY = (getHeight() - contentHeight) / 2;

        Shader originShader = paint.getShader();
        // Without both images the paint has no shader, so nothing is drawn and no frame is
        // scheduled.
        if (originShader == null) {
            return;
        }
        matrix.setTranslate(translateX, translateY);
        originShader.setLocalMatrix(matrix);

        canvas.drawPaint(paint);
        // Moves 2 px per frame: with contentWidth 100 the offset goes 0, -2, …, -100, then jumps
        // to 100.
        progress -= 2;
        if (progress <= -contentWidth) {
            progress = contentWidth;
        }
        updateProgress(progress);


    }


    /**
     * Wraps the destination in a solid colour (a gradient from the colour to itself) using
     * DST_ATOP, so the colour fills the destination's shape. Each call wraps the previous result,
     * and the paint uses it only once updateProgress rebuilds the shader.
     */
    public void updateColor(final int color) {
        if (paint != null) {
            Shader linearGradient = new LinearGradient(0, 0, 100, 100, color, color, Shader.TileMode.CLAMP);
            final ComposeShader composeShader = new ComposeShader(linearGradient, desShader, PorterDuff.Mode.DST_ATOP);
            desShader = composeShader;
            invalidate();
        }


    }

    /**
     * Needs both shaders; it moves the source to x, rebuilds the paint's shader and requests the
     * next onDraw after INVALIDATE_DELAY ms.
     */
    public void updateProgress(float x) {
        if (srcShader != null && desShader != null) {
            matrix.setTranslate(x, 0);
            srcShader.setLocalMatrix(matrix);


            final ComposeShader composeShader = new ComposeShader(srcShader, desShader, PorterDuff.Mode.DST_ATOP);
            paint.setShader(composeShader);

            postInvalidateDelayed(INVALIDATE_DELAY);
        }

    }

}
