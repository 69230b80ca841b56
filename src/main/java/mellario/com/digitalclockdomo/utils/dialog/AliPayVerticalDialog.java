/*
 * Shows a subscription dialog offering monthly, quarterly and lifetime options, with its views,
 * text and prices switched between two sets by GooglePayManager.isGooglePlay(). The constructor
 * stores the caller's gradient settings, clock text and dialog type, and sets the content view.
 * onCreate then runs initView to bind views and fill in prices, and adjusts the use button when
 * the host is a SkinActivity. For COLOR_FONT it also builds a GradientSwitcher that paints the
 * preview clock text, which onStart and onStop restart and stop. cancel records a cancellation
 * event named after the dialog type.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.mellario.linkworldclock.activity.InstructionsActivity;

import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;

public class AliPayVerticalDialog extends Dialog {
    private static final String TAG = AliPayVerticalDialog.class.getSimpleName();

    /**
     * Receives the use-button click; it may be null, in which case the click does nothing.
     */
    private OnBuyListener onBuyListener;
    /**
     * Picks both the cancellation event name in cancel() and, in onCreate, whether the gradient
     * clock preview is built (COLOR_FONT) or hidden (every other value).
     */
    private DialogDataUtil.DIALOG_TYPE dialogType;

    private ImageView closeImage;


    private RelativeLayout verTopLayout;
    private RelativeLayout verBottomMontyLayout;
    private RelativeLayout verBottomQuarterlyLayout;
    private RelativeLayout verBottomYearLayout;
    private FrameLayout verBottomMontySelectLayout;
    private FrameLayout verBottomQuarterlySelectLayout;
    private FrameLayout verBottomYearSelectLayout;

    private GradientColorTextView verTopTimeText;
    private ImageView verTopSkinImage;
    private ImageView verTopBackImage;

    private TextView verBottomMontyTopText;
    private TextView verBottomMontyCenterText;

    private TextView verBottomQuarterlyTopText;
    private TextView verBottomQuarterlyCenterText;

    private TextView verBottomYearTopText;
    private TextView verBottomYearCenterText;

    private RelativeLayout bottomLayout;
    private RelativeLayout verUseLayout;
    private View verCenterView;
    private RelativeLayout verBuyLayout;

    private TextView verBuyText;

    private TextView verExplanTextOne;
    private TextView verExplanTextTwo;
    private TextView verExplanTextThree;

    private TextView verQuarterlyExplainText;
    private TextView verQuarterlyPriceText;

    private LinearLayout googlePayLayout;
    private ImageView googlePayImage;
    private LinearLayout aliPayLayout;

    /**
     * The clock text, gradient colours, angle, speed, mode and animation flag are kept from the
     * constructor only to configure the GradientSwitcher in onCreate.
     */
    private String timeStr;
    private int[] textColors;
    private int textAngle;
    private int textSpeed;
    private Gradient.Mode gradientMode;
    private boolean textAnimation;
    private Activity activity;
    /**
     * Created only for COLOR_FONT dialogs and null otherwise, which is why onStart and onStop
     * check it before use.
     */
    private Gradient changeableModeGradientAnimator;

    private int selectBackColor;
    private int strokeColor;

    private GradientDrawable quarterlyDrawable;
    private GradientDrawable montyDrawable;
    private GradientDrawable yearDrawable;


    public AliPayVerticalDialog(Activity activity, int st, OnBuyListener onBuyListener, Gradient.Mode mode, boolean textAnimation, int angle, int speed, int[] colors, String str, DialogDataUtil.DIALOG_TYPE type) {
        // st is passed to Dialog as the theme resource id.
        super(activity, st);
        // Set here rather than in onCreate, so the views exist before initView looks them up.
        this.setContentView(R.layout.alipay_vertical_dialog);
        this.activity = activity;
        this.onBuyListener = onBuyListener;
        this.gradientMode = mode;
        this.textAnimation = textAnimation;
        this.textAngle = angle;
        this.textSpeed = speed;
        this.textColors = colors;
        this.timeStr = str;
        this.dialogType = type;

        // Both colours are parsed once here from fixed hex strings.
        selectBackColor = Color.parseColor("#fbf4e0");
        strokeColor = Color.parseColor("#c1aa72");
    }

    /**
     * Field initialisers run before the constructor body, so the manager is already set when
     * initView reads it.
     */
    private GooglePayManager googlePayManager=GooglePayManager.getInstance();

    /**
     * 初始化视图
     */
    @SuppressLint("StringFormatMatches")
    private void initView() {
        closeImage = (ImageView) this.findViewById(R.id.verCloseImage);
        verTopTimeText = (GradientColorTextView) this.findViewById(R.id.verTopTimeText);
        verTopSkinImage = (ImageView) this.findViewById(R.id.verTopSkinImage);
        verTopLayout = (RelativeLayout) this.findViewById(R.id.verTopLayout);
        verTopBackImage = (ImageView) this.findViewById(R.id.verTopBackImage);

        verBottomMontyLayout = (RelativeLayout) this.findViewById(R.id.verBottomMontyLayout);
        verBottomMontySelectLayout = (FrameLayout) this.findViewById(R.id.verBottomMontySelectLayout);
        verBottomQuarterlyLayout = (RelativeLayout) this.findViewById(R.id.verBottomQuarterlyLayout);
        verBottomQuarterlySelectLayout = (FrameLayout) this.findViewById(R.id.verBottomQuarterlySelectLayout);
        verBottomYearLayout = (RelativeLayout) this.findViewById(R.id.verBottomYearLayout);
        verBottomYearSelectLayout = (FrameLayout) this.findViewById(R.id.verBottomYearSelectLayout);


        // One of two bottom layouts is chosen by isGooglePlay(); onCreate hides whichever one is
        // picked.
        bottomLayout = (RelativeLayout) this.findViewById(googlePayManager.isGooglePlay()?R.id.verBottomBackLayout:R.id.verBottomBackLayout_google);

        // Posted so it runs after layout; in onCreate the top layout still has height 0. The
        // background image is then stretched to the top layout's measured height.
        verTopLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verTopBackImage.getLayoutParams();
                params.height = verTopLayout.getHeight();
                verTopBackImage.setLayoutParams(params);
            }
        });

        // After layout, the year row's height is written into the year selection frame's
        // LayoutParams. That same params object is then set on all three selection frames, so the
        // monthly, quarterly and year frames all take the year row's height.
        verBottomYearLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) verBottomYearSelectLayout.getLayoutParams();
                params.height = verBottomYearLayout.getHeight();

                verBottomMontySelectLayout.setLayoutParams(params);
                verBottomYearSelectLayout.setLayoutParams(params);
                verBottomQuarterlySelectLayout.setLayoutParams(params);
            }
        });

        // The use button comes from a different view id per store; its click hands this dialog to
        // onUseClick when a listener is set.
        verUseLayout = (RelativeLayout) this.findViewById(googlePayManager.isGooglePlay()?R.id.verUseLayout_google:R.id.verUseLayout);
        verUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyListener != null) {
                    onBuyListener.onUseClick(AliPayVerticalDialog.this);
                }
            }
        });
        verCenterView = this.findViewById(R.id.verCenterView);
        verBuyLayout = (RelativeLayout) this.findViewById(R.id.verBuyLayout);

        // In the isGooglePlay() layout, tapping the buy text only records a "colorful_font"
        // subscription event with a fixed price of 1.99 and "life_time".
        if (GooglePayManager.getInstance().isGooglePlay()) {
            verBuyText = (TextView) this.findViewById(R.id.verBuyText_google);
            verBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(), "colorful_font", 1.99f, GlobalConfigure.SubscriptionSelect.getCurrencyString(), "life_time");
                }
            });
            this.findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isShow is cleared before InstructionsActivity starts and the dialog is
                    // dismissed, so the shared flag no longer reports this dialog as showing.
                    DialogDataUtil.isShow=false;
                    getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
        } else {
            verBuyText = (TextView) this.findViewById(R.id.verBuyText);
            this.findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogDataUtil.isShow=false;
                    Intent intent = new Intent(getContext(), InstructionsActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                }
            });
        }

        verExplanTextOne = (TextView) this.findViewById(R.id.verExplanTextOne);
        verExplanTextTwo = (TextView) this.findViewById(R.id.verExplanTextTwo);
        verExplanTextThree = (TextView) this.findViewById(R.id.verExplanTextThree);

        verQuarterlyExplainText = (TextView) this.findViewById(R.id.verQuarterlyExplainText);
        // The free_trial format string is filled with the number 3.
        verQuarterlyExplainText.setText(String.format(activity.getResources().getString(R.string.free_trial), 3));
        verQuarterlyPriceText = (TextView) this.findViewById(R.id.verQuarterlyPriceText);

        verBottomMontyTopText = (TextView) this.findViewById(R.id.verBottomMontyTopText);
        // setFlags replaces the paint flags with just the strike-through flag, so the former
        // prices are drawn struck through.
        verBottomMontyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        verBottomQuarterlyTopText = (TextView) this.findViewById(R.id.verBottomQuarterlyTopText);
        verBottomQuarterlyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        verBottomYearTopText = (TextView) this.findViewById(GooglePayManager.getInstance().isGooglePlay()?R.id.verBottomYearTopText_google:R.id.verBottomYearTopText);
        verBottomYearTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        verBottomMontyCenterText = (TextView) this.findViewById(R.id.verBottomMontyCenterText);
        verBottomQuarterlyCenterText = (TextView) this.findViewById(R.id.verBottomQuarterlyCenterText);
        verBottomYearCenterText = (TextView) this.findViewById(GooglePayManager.getInstance().isGooglePlay()?R.id.verBottomYearCenterText_google:R.id.verBottomYearCenterText);

        googlePayLayout = (LinearLayout) this.findViewById(R.id.verGoogleLayout);
        googlePayImage = (ImageView) this.findViewById(R.id.verGoogleImage);
        aliPayLayout = (LinearLayout) this.findViewById(R.id.verAliPayLayout);

        // In the isGooglePlay() layout, the alternate payment row is hidden and the prices come
        // from GooglePayManager's static fields. The quarterly line is built as trial_end followed
        // by the quarterly string, formatted with quarterPrice, in parentheses.
        if (googlePayManager.isGooglePlay()) {
            aliPayLayout.setVisibility(View.GONE);
            verExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            verExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            verExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));

            verBottomMontyCenterText.setText(GooglePayManager.monthPrice);
            verQuarterlyPriceText.setText(activity.getString(R.string.trial_end)+"("+String.format(activity.getResources().getString(R.string.quarterly), GooglePayManager.quarterPrice)+")");
            verBottomYearCenterText.setText(GooglePayManager.lifetimePrice);

            verBottomMontyTopText.setText(GooglePayManager.monthFormerPrice);
            verBottomYearTopText.setText(activity.getResources().getString(R.string.price) + GooglePayManager.lifetimeFromePrice);

        } else {
            // Otherwise the buy text becomes the buy string, the isGooglePlay() rows are hidden,
            // and the former prices are fixed strings prefixed by the price string.
            verBuyText.setText(activity.getResources().getString(R.string.buy));
            googlePayLayout.setVisibility(View.GONE);
            googlePayImage.setVisibility(View.GONE);
            aliPayLayout.setVisibility(View.VISIBLE);

            verExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            verExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            verExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));

            verBottomMontyTopText.setText(activity.getResources().getString(R.string.price) + " \u00a53.99");
            verBottomQuarterlyTopText.setText(activity.getResources().getString(R.string.price) + " \u00a511.97");
            verBottomYearTopText.setText(activity.getResources().getString(R.string.price) + " \u00a547.88");
        }

    }


    /**
     * Callbacks from the dialog's buttons. onUseClick gets this dialog; onBuyClick carries the
     * dialog, two time strings and a price.
     */
    public interface OnBuyListener {
        void onUseClick(Dialog dialog);

        void onBuyClick(Dialog dialog, String time, String useTime, float price);
    }


    @Override
    public void cancel() {
        // Every branch uses the same stored activity and differs only in the event name.
        // COLOR_FONT gives "colorful_font", ADD_BACKGROUND gives "change_background_image", and
        // any other type, including null, gives "custom_color". The event is recorded before
        // super.cancel() closes the dialog.
        String eventName = "";
        Activity activity ;
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            activity  = this.activity;
            eventName = "colorful_font";
        } else if (dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            activity  = this.activity;
            eventName = "change_background_image";
        } else {
            activity = this.activity;
            eventName = "custom_color";
        }
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity, eventName);
        super.cancel();
    }


    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Dismisses the dialog each time its content view changes.
        this.dismiss();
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
        // Must run first, because the visibility changes below use views that initView binds.
        initView();
        // Only a SkinActivity host changes the use button. If its interstitial is not ready, the
        // use button and its divider are hidden; if it is ready and isGooglePlay() is true, both
        // are shown; otherwise they keep their layout defaults.
        if(activity instanceof SkinActivity){
            if(!((SkinActivity) activity).interstitalIsReady){
                verUseLayout.setVisibility(View.GONE);
                verCenterView.setVisibility(View.GONE);
            }
            else if(GooglePayManager.getInstance().isGooglePlay()){
                verUseLayout.setVisibility(View.VISIBLE);
                verCenterView.setVisibility(View.VISIBLE);
            }

        }
        bottomLayout.setVisibility(View.GONE);
        if (dialogType == DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            GradientOptions options = new GradientOptions();
            options.setAngle(textAngle);
            options.setColors(textColors);
            options.setEnableAnimation(textAnimation);
            options.setGradientMode(gradientMode);
            // The animation is capped at 30 frames per second, with 7 colours visible at once and
            // the gradient mirrored past its edges.
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(textSpeed);
            options.setTileMode(Shader.TileMode.MIRROR);
            changeableModeGradientAnimator = new GradientSwitcher(options);
            // The animator starts now, but the text view is attached only after it has been laid
            // out, through the posted runnable.
            changeableModeGradientAnimator.start();

            verTopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(verTopTimeText);
                }
            });

            // The font name is chosen by isItalicTypeface() and loaded from the assets "fonts/"
            // folder with a ".ttf" suffix.
            String typefaceStr = GlobalConfigure.getInstance().isItalicTypeface() ? "Digital-7Mono" : "Digital-7Mono-Italic";
            Typeface typeface = Typeface.createFromAsset(this.activity.getAssets(), "fonts/" + typefaceStr + ".ttf");
            verTopTimeText.setTypeface(typeface);
            verTopSkinImage.setVisibility(View.GONE);
        } else {
            verTopTimeText.setVisibility(View.GONE);
        }
    }

}
