/*
 * Lock-screen strip that turns an upward swipe into unlock callbacks and hosts two ad buttons
 * whose clicks go to one OnClickAd listener. onTouchEvent records where the finger went down, and
 * each move or lift goes through checkSuccessUp, which reports progress, failure or success to
 * OnSwipeRightListener and swaps the arrow and text views. setSkinColor picks either a tinted
 * arrow or an animated gradient shared by the text and the colourful arrow, and the gradient's
 * targets are dropped when the view becomes GONE. A global layout listener on the ad container
 * resizes the ad text whenever that container's width changes.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gradient.GradientOptions;
import app.gradient.ShaderFactory;
import app.gradient.impl.Gradient;

import com.cysano.gradientcolorview.view.GradientColorImageView;
import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

public class SwipeRightView extends RelativeLayout {

    private static final String TAG = SwipeRightView.class.getSimpleName();

    public ArrowAnimatedView arrowAnimatedView;

    private GradientColorImageView animatedGradientImageView;


    public GradientColorTextView textView;

    private Gradient gradientAnimator;

    private TextView adTextView;
    /**
     * Finger position at ACTION_DOWN and at the latest move or lift, in this view's coordinates.
     */
    private float startX, startY;
    private float endX, endY;
    /**
     * Last ad container width seen by the layout listener; it is 0 until the first layout pass.
     */
    private int currentWidth = 0;
    private OnSwipeRightListener onSwipeRightListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // Stops parents from intercepting, so the later move and up events of this gesture
                // reach this view.
                getParent().requestDisallowInterceptTouchEvent(true);
                startX = event.getX();
                startY = event.getY();
                if (onSwipeRightListener != null) {

                    // Reports a zero height without success at the start of each gesture.
                    // ACTION_CANCEL sends the same call.
                    onSwipeRightListener.onSlideToUnclock(0, true,false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (onSwipeRightListener != null) {

                    onSwipeRightListener.onSlideToUnclock(0, true,false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                checkSuccessUp(false);
                break;
            case MotionEvent.ACTION_UP:
                endX = event.getX();
                endY = event.getY();
                checkSuccessUp(true);
                break;
            default:
                break;
        }
        // Consumes every event, so this view receives the whole gesture.
        return true;
    }

    /**
     * Compares vertical travel with a size-based threshold; itemHeight is negative when the finger
     * moved up. The threshold is 300 px when a third of the height exceeds 300, otherwise a
     * quarter of the height. A height of 1200 gives 300, and 900 gives 225 because 300 is not
     * above 300.
     */
    private void checkSuccessUp(boolean isUp) {
        int height = getHeight();
        double itemHeight = endY - startY;
        int i = height / 3;
        double centerHeight = i > 300 ? 300 : height / 4;
        if (isUp) {
            // On lift, the arrow for the current skin comes back and the hint text is hidden.
            arrowAnimatedView.setVisibility(GlobalConfigure.getInstance().isColorful() ? GONE: VISIBLE);
            animatedGradientImageView.setVisibility(GlobalConfigure.getInstance().isColorful() ? VISIBLE : GONE);
            textView.setVisibility(GONE);

            // For an upward swipe past the threshold, success is reported only if the path is
            // within 20 degrees of vertical; otherwise nothing is reported.
            if (itemHeight < -centerHeight){
                // Angle of the swipe away from the vertical axis
                double angle = Math.toDegrees(Math.atan(Math.abs(endX - startX) / Math.abs(itemHeight)));
                // For example, 400 px up and 100 px sideways gives atan(0.25), about 14 degrees,
                // which counts as success.
                if (angle <= 20){
                    if (onSwipeRightListener != null) {
                        onSwipeRightListener.onSlideToUnclock((float)itemHeight, isUp, true);
                    }
                }
            }else if (itemHeight < 0 && itemHeight > -centerHeight){
                // This branch covers an upward lift shorter than the threshold. A lift exactly at
                // the threshold, or with no upward travel, sends no callback.
                if (onSwipeRightListener != null) {
                    onSwipeRightListener.onSlideToUnclock((float)itemHeight, isUp, false);
                }
            }
        }else{
            // While dragging, nothing changes, not even visibility, when no listener is set.
            if (onSwipeRightListener == null) {
                return;
            }
            // During a drag, the hint text replaces both arrows.
            arrowAnimatedView.setVisibility(GONE);
            animatedGradientImageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
            // Downward or zero travel is not reported while dragging. Upward travel is passed on
            // as progress and never as success.
            if (itemHeight >= 0){
                return;
            }

            if (onSwipeRightListener != null) {
                onSwipeRightListener.onSlideToUnclock((float)itemHeight, isUp, false);
            }
        }
    }

    public interface OnSwipeRightListener{
        void onSlideToUnclock(float height, boolean isUp, boolean isSuccess);
        void onChangeScreenBrightness(float brightness, boolean isUp);
    }

    public void setOnSwipeRightListener(OnSwipeRightListener onSwipeRightListener) {
        this.onSwipeRightListener = onSwipeRightListener;
    }

    private View tuiAButton;

    public SwipeRightView(Context context) {
        super(context);
        init(context);
    }

    public SwipeRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private OnClickAd onClickAdListener;

    public void setOnClickAdListener(OnClickAd onClickAdListener) {
        this.onClickAdListener = onClickAdListener;
    }

    public interface OnClickAd{
        void onClickAdButton();
    }

    /**
     * Inflates the layout into this view and looks up the children that the touch, skin and
     * font-size code rely on.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.swipe_right_view, this, true);
        arrowAnimatedView = (ArrowAnimatedView) findViewById(R.id.arrow_btn);
        animatedGradientImageView = (GradientColorImageView) findViewById(R.id.arrow_btn_colorful);
        textView = (GradientColorTextView) findViewById(R.id.tv_swipe_unlock);
        // The arrow is turned 90 degrees, and the hint text stays hidden until a drag starts.
        arrowAnimatedView.setRotation(90.0f);
        arrowAnimatedView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        tuiAButton = findViewById(R.id.tuiA_Ad_button);
        // Both ad buttons forward to the same listener and do nothing if none is set.
        tuiAButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdListener != null) {
                    onClickAdListener.onClickAdButton();
                }
            }
        });
        findViewById(R.id.tuiA_Ad_buttonhengping).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickAdListener != null) {
                    onClickAdListener.onClickAdButton();
                }

            }
        });

        mObserverView = (LinearLayout) findViewById(R.id.tuiA_Ad_lockscreen);

        // Registers the width watcher that keeps the ad text size in step with its container.
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
        adTextView = (TextView) findViewById(R.id.tuiA_Ad_lockscreen_text);
        textView.setText(ResourceUtil.getString(R.string.swipe_unlock));

        // Uses the larger of the last seen width and the container's current width. Before the
        // first layout both can be 0, and the layout listener resizes the text once a real width
        // appears.
        int mW = currentWidth < mObserverView.getWidth() ? mObserverView.getWidth() : currentWidth;
        updateFontSize(mW);
    }

    public void setSkinColor(){
        // Detaches and stops any previous gradient first, so a repeated call does not leave old
        // targets animating.
        removeTargets();
        if (gradientAnimator != null){
            gradientAnimator.stop();
        }
        if (GlobalConfigure.getInstance().isColorful()){
            arrowAnimatedView.setVisibility(GONE);
            animatedGradientImageView.setVisibility(VISIBLE);
            // Builds a 90-degree linear gradient over the changeable colours, animated at up to 30
            // frames per second with mirror tiling.
            GradientOptions options = new GradientOptions();
            options.setAngle(90);
            options.setColors(ColorfulUtil.getChangeableGradientColors());
            options.setEnableAnimation(true);
            options.setGradientMode(Gradient.Mode.LINEAR);
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(600);
            options.setTileMode(Shader.TileMode.MIRROR);
            gradientAnimator = ShaderFactory.createShader(options);
            gradientAnimator.restart();
            addTargets();

        }else{
            arrowAnimatedView.setVisibility(VISIBLE);
            arrowAnimatedView.updateColor(GlobalConfigure.getInstance().getSkinColor());
            animatedGradientImageView.setVisibility(GONE);
            // In this branch gradientAnimator is left stopped but not cleared, so later calls
            // still stop it and detach its targets.
            textView.setTextColor(ColorfulUtil.getChangeableGradientColors()[0]);
        }
    }

    private void addTargets(){
        if (gradientAnimator == null){
            return;
        }
        // Adding targets is deferred through textView.post, so it runs on the UI thread after
        // setSkinColor returns.
        textView.post(new Runnable() {
            @Override
            public void run() {
                gradientAnimator.addTarget(textView);
                gradientAnimator.addTarget(animatedGradientImageView);
            }
        });
    }

    private void removeTargets(){
        if (gradientAnimator == null){
            return;
        }
        gradientAnimator.removeTarget(textView);
        gradientAnimator.removeTarget(animatedGradientImageView);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only GONE stops the gradient; INVISIBLE leaves it running. Nothing here restarts it, so
        // setSkinColor has to run again.
        if (visibility == GONE){
            removeTargets();
            if (gradientAnimator == null){
                return;
            }
            gradientAnimator.stop();

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed before adding, so repeated attaches do not register the listener twice.
        mObserverView.getViewTreeObserver().removeGlobalOnLayoutListener(onMiddleLayoutListener);
        mObserverView.getViewTreeObserver().addOnGlobalLayoutListener(onMiddleLayoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(onMiddleLayoutListener);
        super.onDetachedFromWindow();
    }

    //设置广告文字大小
    private void updateFontSize(int width) {
        // Ad text size is the container width in sp divided by 3.11 for the plain typeface, or by
        // 2.99 or 2.97 for italic depending on StatusBarUtils.isShuPing(). For example, 311 sp
        // wide with the plain typeface gives 100 sp.
        if (getContext() == null) {
            return;
        }
        float textSize = ViewSizeUtil.px2sp(getContext(), width) / (GlobalConfigure.getInstance().isItalicTypeface() ? (StatusBarUtils.isShuPing() ? 2.99f: 2.97f) : 3.11f);
        adTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // Shifts the ad button up 50 px when isShuPing() is false.
        tuiAButton.setTranslationY(StatusBarUtils.isShuPing() ? 0f : -50f);
    }


    private LinearLayout mObserverView;

    private ViewTreeObserver.OnGlobalLayoutListener onMiddleLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass, but only a changed width recomputes the font size.
            int width = mObserverView.getWidth();
            if (currentWidth != width) {
                updateFontSize(width);
            }
            currentWidth = width;
        }
    };
}
