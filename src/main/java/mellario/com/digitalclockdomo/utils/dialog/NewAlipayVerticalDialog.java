/*
 * Shows a vertical upsell dialog for a paid feature and logs a cancellation event whenever the
 * user leaves it without buying. The constructor inflates the layout and keeps the look settings.
 * onCreate runs initView to find, size and style the views and then binds the three buttons, and
 * onStart and onStop restart and stop the time-text gradient. A gradient is built only for
 * COLOR_FONT; other types hide the time text and show the skin image. The use-button shader is
 * shared through DialogDataUtil.textDialogLinearGradient, and the look and close buttons reset
 * DialogDataUtil.isShow.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import com.cysano.gradientcolorview.view.GradientColorTextView;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.VipActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

public class NewAlipayVerticalDialog extends Dialog {

    /**
     * Consulted once in onCreate to decide whether the use button stays visible.
     */
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    private RelativeLayout verLayout;
    private RelativeLayout verLookLayout;
    private RelativeLayout newVerUseLayout;
    private ImageView verBackgroundImage;
    private ImageView verUseImage;
    private ImageView newVerCloseImage;
    private ImageView newVerTopSkinImage;
    private GradientColorTextView newVerTopTimeText;
    private TextView verUseText;
    private TextView newVerExplainText;
    private Activity activity;
    /**
     * May be null, in which case tapping the use button has no effect.
     */
    private NewAlipayVerDialogListener newAlipayVerDialogListener;

    /**
     * These gradient settings are only copied into GradientOptions when dialogType is COLOR_FONT
     * and are ignored otherwise.
     */
    private boolean textAnimation;
    private int textAngle;
    /**
     * Assigned only for COLOR_FONT; the null checks in onStart and onStop cover every other type.
     */
    private Gradient changeableModeGradientAnimator;
    private Gradient.Mode gradientMode;

    private int textSpeed;
    private int[] textColors;
    /**
     * Drives the layout variant and the event label; COLOR_FONT maps to colorful_font,
     * ADD_BACKGROUND to change_background_image, and anything else to custom_color.
     */
    private DialogDataUtil.DIALOG_TYPE dialogType;

    public NewAlipayVerticalDialog(Activity activity, int themeResId, NewAlipayVerDialogListener newAlipayVerDialogListener, Gradient.Mode borderMode, boolean textAnimation, int textAngle, int textSpeed, int[] textColors, String textString, DialogDataUtil.DIALOG_TYPE dialogType) {
        super(activity, themeResId);
        // The layout is inflated before onCreate, so initView can look up views as soon as the
        // dialog is first shown.
        setContentView(R.layout.alipay_vertical_dialog_new);
        this.activity = activity;
        this.newAlipayVerDialogListener = newAlipayVerDialogListener;
        this.gradientMode = borderMode;
        this.textAnimation = textAnimation;
        this.textAngle = textAngle;
        this.textSpeed = textSpeed;
        this.textColors = textColors;
        this.dialogType = dialogType;

    }

    /**
     * Runs once from onCreate and applies view setup that depends on dialogType.
     */
    private void initView() {
        verLayout = findViewById(R.id.newVerLayout);
        newVerTopSkinImage = findViewById(R.id.newVerTopSkinImage);
        verBackgroundImage = findViewById(R.id.newVerBackgroundImage);
        newVerTopTimeText = findViewById(R.id.newVerTopTimeText);
        newVerUseLayout = findViewById(R.id.newVerUseLayout);
        verLookLayout = findViewById(R.id.newVerLookLayout);
        verUseText = findViewById(R.id.newVerUseText);
        verUseImage = findViewById(R.id.newVerUseImage);
        newVerCloseImage = findViewById(R.id.newVerCloseImage);
        newVerExplainText = findViewById(R.id.newVerExplainText);

        // Deferred until after layout so verLayout reports its measured height, which becomes the
        // background image height.
        verLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) verBackgroundImage.getLayoutParams();
                layoutParams1.height = verLayout.getHeight();
                verBackgroundImage.setLayoutParams(layoutParams1);
            }
        });

        // Reuses a gradient left by an earlier dialog; if none exists yet, a two-colour gradient
        // from x 0 to 200, mirrored past that range, is applied.
        if (DialogDataUtil.textDialogLinearGradient != null) {
            verUseText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        } else {
            LinearGradient linearGradient = new LinearGradient(0, 0, 200, 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
            verUseText.getPaint().setShader(linearGradient);
        }

        // Once the text is measured, a gradient matching its width is stored only if none exists,
        // so only the first dialog fills the shared value; the shader set above stays on this
        // view.
        verUseText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textDialogLinearGradient == null) {
                    DialogDataUtil.textDialogLinearGradient = new LinearGradient(0, 0, verUseText.getWidth(), 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        // Aligns the use icon to the parent's right edge with 4-pixel top and right margins, since
        // setMargins works in pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) verUseImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 4, 4, 0);
        verUseImage.setLayoutParams(layoutParams);

        // For the colourful-font upsell the animated time text replaces the skin image; for every
        // other type the time text is hidden instead.
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            GradientOptions options = new GradientOptions();
            options.setAngle(textAngle);
            options.setColors(textColors);
            options.setEnableAnimation(textAnimation);
            options.setGradientMode(gradientMode);
            // Frames are limited to 30 per second and 7 colours are visible together, mirrored
            // where the gradient ends.
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(textSpeed);
            options.setTileMode(Shader.TileMode.MIRROR);
            changeableModeGradientAnimator = new GradientSwitcher(options);
            changeableModeGradientAnimator.start();

            // The animator already runs from the start call above; the view is added as a target
            // only after layout, so it has a size when the gradient draws.
            newVerTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(newVerTopTimeText);
                }
            });

            // The assets/fonts file name depends on the GlobalConfigure italic flag.
            String path = "Digital-7Mono";
            if (!GlobalConfigure.getInstance().isItalicTypeface()) {
                path = "Digital-7Mono-Italic";
            }
            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/" + path + ".ttf");
            newVerTopTimeText.setTypeface(typeFace);
            newVerTopSkinImage.setVisibility(View.GONE);

        } else {
            newVerTopTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Reached on back press or an explicit cancel(); the buttons below call dismiss(), which skips
     * this override, so no exit is logged twice.
     */
    @Override
    public void cancel() {
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");

        } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");

        } else {
            EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");

        }
        super.cancel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shown again after a dismiss: the clock text animates again.
        if (changeableModeGradientAnimator != null) {
            changeableModeGradientAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed: the gradient stops, so it no longer runs on or holds the text view.
        if (changeableModeGradientAnimator != null) {
            changeableModeGradientAnimator.stop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // The use button is removed when GooglePayManager does not report Google Play.
        if (!googlePayManager.isGooglePlay()) {
            newVerUseLayout.setVisibility(View.GONE);
        }

        // The listener gets this dialog and is responsible for dismissing it; the dialog remains
        // open otherwise.
        newVerUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newAlipayVerDialogListener != null) {
                    newAlipayVerDialogListener.onUseClick(NewAlipayVerticalDialog.this);
                }
            }
        });
        // Closes before launching VipActivity, without logging a cancellation; request code 1101
        // identifies the result in the host activity's onActivityResult.
        verLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                dismiss();
                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivityForResult(intent, 1101);
            }
        });

        // Logs the same event as cancel() because dismiss() never calls it; removing this leaves
        // closes through this image untracked.
        newVerCloseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "colorful_font");

                } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "change_background_image");

                } else {
                    EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, "custom_color");
                }
                dismiss();
            }
        });
    }

    /**
     * Notified when the use button is tapped, receiving the dialog so the implementer can close
     * it.
     */
    public interface NewAlipayVerDialogListener {
        public void onUseClick(NewAlipayVerticalDialog dialog);
    }

}
