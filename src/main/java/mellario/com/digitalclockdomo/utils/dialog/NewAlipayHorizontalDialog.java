/*
 * Shows a horizontal upsell dialog for a paid feature and logs a cancellation event when the user
 * backs out of it. The constructor inflates the layout and stores the look settings. onCreate then
 * runs initView to find and size the views and attaches the click handlers, while onStart and
 * onStop start and stop the clock-text gradient. Only the COLOR_FONT type builds that gradient;
 * every other type hides the clock text and keeps the skin image. It reads and fills the shared
 * DialogDataUtil.textDialogLinearGradient, and the look and close buttons clear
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

public class NewAlipayHorizontalDialog extends Dialog {
    private ImageView horBackgroundImage;
    private ImageView horUseImage;
    private ImageView newHorCloseImage;
    private RelativeLayout horLayout;
    private RelativeLayout horLookLayout;
    private RelativeLayout newHorUseLayout;
    private GradientColorTextView newHorTopTimeText;
    private ImageView newHorTopSkinImage;
    private TextView horUseText;
    private TextView newHorExplainText;

    /**
     * Read once in onCreate to decide whether the use button is offered at all.
     */
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    private Activity activity;
    /**
     * textAnimation, textAngle, gradientMode, textSpeed and textColors only take effect for
     * COLOR_FONT, where initView copies them into GradientOptions.
     */
    private boolean textAnimation;
    private int textAngle;
    /**
     * Stays null unless dialogType is COLOR_FONT, which is why onStart and onStop check it before
     * use.
     */
    private Gradient changeableModeGradientAnimator;
    private Gradient.Mode gradientMode;

    private int textSpeed;
    private int[] textColors;
    private NewAlipayHorDialogListener newAlipayHorDialogListener;
    /**
     * Selects both the layout variant in initView and the label logged on cancel or close; any
     * type other than COLOR_FONT or ADD_BACKGROUND is logged as custom_color.
     */
    private DialogDataUtil.DIALOG_TYPE dialogType;

    /**
     * A null listener is allowed; the use button then does nothing when tapped.
     */
    public NewAlipayHorizontalDialog(Activity activity, int themeResId, NewAlipayHorDialogListener newAlipayHorDialogListener, Gradient.Mode borderMode, boolean textAnimation, int textAngle, int textSpeed, int[] textColors, String textString,DialogDataUtil.DIALOG_TYPE dialogType) {
        super(activity, themeResId);
        this.activity = activity;
        this.newAlipayHorDialogListener = newAlipayHorDialogListener;
        // Inflating here means the findViewById calls in initView find their views when onCreate
        // runs on the first show.
        setContentView(R.layout.alipay_horizontal_dialog_new);
        this.gradientMode = borderMode;
        this.textAnimation = textAnimation;
        this.textAngle = textAngle;
        this.textSpeed = textSpeed;
        this.textColors = textColors;
        this.dialogType = dialogType;

    }

    /**
     * Called once from onCreate; it caches the views and applies the size, shader and gradient
     * setup that depends on dialogType.
     */
    private void initView() {
        horLayout = findViewById(R.id.newHorLayout);
        newHorTopSkinImage = findViewById(R.id.newHorTopSkinImage);
        horBackgroundImage = findViewById(R.id.newHorBackgroundImage);
        newHorTopTimeText = findViewById(R.id.newHorTopTimeText);
        newHorUseLayout = findViewById(R.id.newHorUseLayout);
        horLookLayout = findViewById(R.id.newHorLookLayout);
        horUseText = findViewById(R.id.newHorUseText);
        horUseImage = findViewById(R.id.newHorUseImage);
        newHorCloseImage = findViewById(R.id.newHorCloseImage);
        newHorExplainText = findViewById(R.id.newHorExplainText);
        // Posted so it runs after the first layout pass, when horLayout has a real height; the
        // background image is then stretched to that height.
        horLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) horBackgroundImage.getLayoutParams();
                layoutParams1.height = horLayout.getHeight();
                horBackgroundImage.setLayoutParams(layoutParams1);
            }
        });


        // A gradient saved by an earlier dialog is reused; otherwise this text gets a two-colour
        // gradient spanning x 0 to 200 and mirrored beyond that.
        if (DialogDataUtil.textDialogLinearGradient != null) {
            horUseText.getPaint().setShader(DialogDataUtil.textDialogLinearGradient);
        } else {
            LinearGradient linearGradient = new LinearGradient(0, 0, 200, 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
            horUseText.getPaint().setShader(linearGradient);
        }

        // After layout, the first dialog stores a gradient as wide as the measured text (for a
        // 340px view it spans 0 to 340) for later dialogs to reuse; this dialog keeps the shader
        // it already set.
        horUseText.post(new Runnable() {
            @Override
            public void run() {
                if (DialogDataUtil.textDialogLinearGradient == null) {
                    DialogDataUtil.textDialogLinearGradient = new LinearGradient(0, 0, horUseText.getWidth(), 0, Color.parseColor("#ffA8166D"), Color.parseColor("#ff511FB5"), Shader.TileMode.MIRROR);
                }
            }
        });

        // Pins the use icon to the right edge of its parent, with top and right margins of 4
        // pixels, because setMargins takes pixels.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) horUseImage.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, 4, 4, 0);
        horUseImage.setLayoutParams(layoutParams);

        // Only the colourful-font upsell previews an animated clock: it shows the gradient time
        // text and hides the skin image.
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            GradientOptions options = new GradientOptions();
            options.setAngle(textAngle);
            options.setColors(textColors);
            options.setEnableAnimation(textAnimation);
            options.setGradientMode(gradientMode);
            // The animation is capped at 30 frames per second with 7 colours visible at once, and
            // MIRROR tiling repeats the gradient past its end.
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(textSpeed);
            options.setTileMode(Shader.TileMode.MIRROR);

            changeableModeGradientAnimator = new GradientSwitcher(options);
            changeableModeGradientAnimator.start();

            // The text view is attached as a target after layout so the gradient applies to a
            // measured view; the animator is already running from the start call above.
            newHorTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(newHorTopTimeText);
                }
            });
            // The font file under assets/fonts is chosen from the GlobalConfigure italic flag.
            String path = "Digital-7Mono";
            if (!GlobalConfigure.getInstance().isItalicTypeface()) {
                path = "Digital-7Mono-Italic";
            }

            Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/" + path + ".ttf");
            newHorTopTimeText.setTypeface(typeFace);

            newHorTopSkinImage.setVisibility(View.GONE);
        } else {
            newHorTopTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for back-press cancellation and for any direct cancel() call. The close and look
     * buttons use dismiss(), which does not pass through here, so each exit is logged at most
     * once.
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

        // When GooglePayManager does not report Google Play, the use button is hidden, leaving
        // only the look and close actions.
        if (!googlePayManager.isGooglePlay()) {
            newHorUseLayout.setVisibility(View.GONE);
        }

        // The dialog does not close itself here; the listener receives this dialog and decides
        // whether to dismiss it.
        newHorUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newAlipayHorDialogListener != null) {
                    newAlipayHorDialogListener.onUseClick(NewAlipayHorizontalDialog.this);
                }
            }
        });

        // Dismisses before opening VipActivity and logs no cancellation on this path; the result
        // comes back to the host activity's onActivityResult with request code 1101.
        horLookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogDataUtil.isShow = false;
                dismiss();

                Intent intent = new Intent(activity, VipActivity.class);
                activity.startActivityForResult(intent, 1101);
            }
        });

        // The cancel() tracking is repeated by hand here because dismiss() does not call cancel();
        // without it, closing through this image would go unrecorded.
        newHorCloseImage.setOnClickListener(new View.OnClickListener() {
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
     * Callback for the use button; implementers get the dialog so they can dismiss it after
     * acting.
     */
    public interface NewAlipayHorDialogListener {
        public void onUseClick(NewAlipayHorizontalDialog dialog);
    }
}
