/*
 * Shows a dialog offering the PRO purchase, laid out for either the Google Play build or the other
 * build depending on GooglePayManager.isGooglePlay(). The constructor stores the clock text
 * settings and the dialog type and sets the layout. onCreate then runs initView to bind views,
 * fill in prices and wire clicks, adjusts the use option for a SkinActivity host and, for the
 * COLOR_FONT type only, drives a gradient animation over the preview time text. onStart and onStop
 * resume and halt that animation, and cancel reports which page the dialog was cancelled from
 * before it closes.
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

/**
 * PRO去买PRO版对话框
 */

public class AliPayHorizontalDialog extends Dialog {
    private final static String TAG = AliPayHorizontalDialog.class.getSimpleName();

    private Activity activity;
    /**
     * Created only in onCreate for COLOR_FONT dialogs and null for every other type, which is why
     * onStart and onStop check it before use.
     */
    private Gradient changeableModeGradientAnimator;

    private ImageView closeImage;
    private GradientColorTextView TopTimeText;
    private ImageView horTopSkinImage;
    private ImageView TopBackImage;
    private RelativeLayout bottomLayout;
    /**
     * Gradient settings for the time preview; they are read only when onCreate builds the
     * GradientOptions for a COLOR_FONT dialog.
     */
    private Gradient.Mode gradientMode;
    private boolean textAnimation;
    private int textAngle;
    private int textSpeed;
    private int[] textColors;
    private String timeStr;
    private String SUBSCRIPTION_TIME = "one_month";
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    private RelativeLayout BottomMontyLayout;
    private FrameLayout BottomMontySelectLayout;
    private RelativeLayout BottomQuarterlyLayout;
    private FrameLayout BottomQuarterlySelectLayout;
    private RelativeLayout BottomYearLayout;
    private FrameLayout BottomYearSelectLayout;

    /**
     * Host callbacks; onUseClick receives this dialog when the use option is tapped.
     */
    public interface OnBuyListener {
       void onBuyClick(Dialog dialog, String month,String currency,float money);
       void onUseClick(Dialog dialog);
    }
    private OnBuyListener onBuyListener;
    private DialogDataUtil.DIALOG_TYPE dialogType;
    private RelativeLayout TopLayout;

    private TextView horBottomMontyTopText;
    private TextView horQuarterlyExplainText;
    private TextView horQuarterlyPriceText;
    private TextView horBottomYearTopText;
    private TextView horBottomMontyCenterText;
    private TextView horBottomQuarterCenterText;
    private TextView horBottomYearCenterText;

    private TextView horBottomQuarterlyTopText;
    private LinearLayout googlePayLayout;
    private ImageView googlePayImage;
    private LinearLayout aliPayLayout;
    private RelativeLayout horBuyLayout;
    private RelativeLayout horUseLayout;
    private View horCenterView;

    private TextView horBuyText;
    private TextView horExplanTextOne;
    private TextView horExplanTextTwo;
    private TextView horExplanTextThree;
    private int selectBackColor;
    private int strokeColor;
    private GradientDrawable yearDrawable;
    private GradientDrawable quarterlyDrawable;
    private GradientDrawable montyDrawable;

    /**
     * setContentView runs here, before onCreate, so the views that initView looks up already exist
     * when the dialog is first shown.
     */
    public AliPayHorizontalDialog(Activity context, int themeResId, OnBuyListener onBuyListener,
                                  Gradient.Mode mode, boolean textAnimation, int textAngle, int textSpeed, int[] textColors,
                                  String timeStr, DialogDataUtil.DIALOG_TYPE dialogType) {
        super(context, themeResId);
        activity=context;
        this.onBuyListener=onBuyListener;
        setContentView(R.layout.alipay_horizontal_dialog);
        this.gradientMode=mode;
        this.textAnimation=textAnimation;
        this.textAngle=textAngle;
        this.textSpeed=textSpeed;
        this.textColors=textColors;
        this.timeStr=timeStr;
        this.dialogType=dialogType;

        selectBackColor = Color.parseColor("#fbf4e0");
        strokeColor = Color.parseColor("#c1aa72");
    }

    /**
     * Called once from onCreate. Several ids depend on isGooglePlay(), because the layout holds a
     * separate copy of some views for each build. Each lookup binds the copy for the running
     * build, so only those copies get text and listeners.
     */
    @SuppressLint("StringFormatMatches")
    private void initView(){
        closeImage= (ImageView) findViewById(R.id.horCloseImage);

        TopTimeText= (GradientColorTextView) findViewById(R.id.horTopTimeText);
        horTopSkinImage= (ImageView) findViewById(R.id.horTopSkinImage);
        TopLayout= (RelativeLayout) findViewById(R.id.horTopLayout);
        TopBackImage= (ImageView) findViewById(R.id.horTopBackImage);
        // Binds horBottomBackLayout on Google Play and the _google id otherwise; onCreate hides
        // whichever view is bound here.
        bottomLayout= (RelativeLayout) findViewById(googlePayManager.isGooglePlay()?R.id.horBottomBackLayout:R.id.horBottomBackLayout_google);

        BottomMontyLayout= (RelativeLayout) findViewById(R.id.horBottomMontyLayout);
        BottomMontySelectLayout= (FrameLayout) findViewById(R.id.horBottomMontySelectLayout);

        BottomQuarterlyLayout= (RelativeLayout) findViewById(R.id.horBottomQuarterlyLayout);
        BottomQuarterlySelectLayout= (FrameLayout) findViewById(R.id.horBottomQuarterlySelectLayout);
        BottomYearLayout= (RelativeLayout) findViewById(R.id.horBottomYearLayout);
        BottomYearSelectLayout= (FrameLayout)findViewById(R.id.horBottomYearSelectLayout);

        // getHeight() is zero until layout has run, so the back image takes the top layout's
        // height in a posted task that runs after the layout pass.
        TopLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) TopBackImage.getLayoutParams();
                params.height=TopLayout.getHeight();
                TopBackImage.setLayoutParams(params);
            }
        });

        // Same deferral: once the year option is laid out, its height is written into the year
        // frame's LayoutParams. That one params object is then set on all three selection frames,
        // so the monthly, quarterly and yearly highlights share the year row's height.
        BottomYearLayout.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) BottomYearSelectLayout.getLayoutParams();
                params.height=BottomYearLayout.getHeight();
                BottomMontySelectLayout.setLayoutParams(params);
                BottomYearSelectLayout.setLayoutParams(params);
                BottomQuarterlySelectLayout.setLayoutParams(params);
            }
        });
        horBuyLayout= (RelativeLayout) findViewById(R.id.horBuyLayout);
        horUseLayout= (RelativeLayout) findViewById(googlePayManager.isGooglePlay()?R.id.horUseLayout_google:R.id.horUseLayout);
        // Tapping the use option hands this dialog to the listener; with no listener set, the tap
        // does nothing.
        horUseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyListener != null) {
                    onBuyListener.onUseClick(AliPayHorizontalDialog.this);
                }
            }
        });
        horCenterView=findViewById(R.id.horCenterView);
        horExplanTextOne= (TextView) findViewById(R.id.horExplanTextOne);
        horExplanTextTwo= (TextView) findViewById(R.id.horExplanTextTwo);
        horExplanTextThree= (TextView) findViewById(R.id.horExplanTextThree);
        horBottomMontyTopText= (TextView) findViewById(R.id.horBottomMontyTopText);
        // Strike-through marks the former price; Paint.setFlags replaces the paint's whole flag
        // set rather than adding one flag.
        horBottomMontyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        horQuarterlyExplainText= (TextView) findViewById(R.id.horQuarterlyExplainText);
        // R.string.free_trial is formatted with the integer 3 as its argument; the lint
        // suppression on initView covers this call.
        horQuarterlyExplainText.setText(String.format(activity.getResources().getString(R.string.free_trial),3));
        horQuarterlyPriceText= (TextView) findViewById(R.id.horQuarterlyPriceText);

        horBottomYearTopText= (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay()?R.id.horBottomYearTopText_google:R.id.horBottomYearTopText);
        horBottomYearTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        horBottomQuarterlyTopText= (TextView) findViewById(R.id.horBottomQuarterlyTopText);
        horBottomQuarterlyTopText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        horBottomMontyCenterText= (TextView) findViewById(R.id.horBottomMontyCenterText);
        horBottomQuarterCenterText= (TextView) findViewById(R.id.horBottomQuarterlyCenterText);
        horBottomYearCenterText= (TextView) findViewById(GooglePayManager.getInstance().isGooglePlay()?R.id.horBottomYearCenterText_google:R.id.horBottomYearCenterText);
        googlePayLayout= (LinearLayout) findViewById(R.id.horGooglePayLayout);


        googlePayImage= (ImageView) findViewById(R.id.horGooglePayImage);
        aliPayLayout= (LinearLayout) findViewById(R.id.horAliPayLayout);
        // Google Play build: the AliPay block is hidden, and prices come from GooglePayManager's
        // static strings.
        if (googlePayManager.isGooglePlay()){

            horBuyText= (TextView) findViewById(R.id.horBuyText_google);
            // On this path the buy text only records a go-subscription event with the fixed page
            // colorful_font, revenue 1.99, the configured currency string and the period
            // life_time.
            horBuyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTrackingConfigure.SubscriptionEvent.trackGoSubscription(getContext(),
                            "colorful_font", 1.99f, GlobalConfigure.SubscriptionSelect.getCurrencyString(), "life_time");

                }
            });
            // Clears the shared DialogDataUtil.isShow flag, opens the instructions screen from the
            // dialog's context and then closes the dialog; the other build wires the same steps to
            // its own link id.
            findViewById(R.id.tv_shopping_explain_google).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogDataUtil.isShow = false;
                        getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
                        dismiss();
                    }
            });
            aliPayLayout.setVisibility(View.GONE);
            horExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            horExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            horExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));
            horBottomMontyCenterText.setText(GooglePayManager.monthPrice);
            // Reads as trial_end followed, in parentheses, by the quarterly string formatted with
            // quarterPrice.
            horQuarterlyPriceText.setText(activity.getString(R.string.trial_end)+"(" +
                    String.format(activity.getResources().getString(R.string.quarterly),GooglePayManager.quarterPrice) +")");
            horBottomYearCenterText.setText(GooglePayManager.lifetimePrice);
            horBottomMontyTopText.setText(GooglePayManager.monthFormerPrice);
            // The lifetime former price is prefixed with R.string.price, while the monthly former
            // price above is set without a prefix.
            horBottomYearTopText.setText(activity.getResources().getString(R.string.price)+GooglePayManager.lifetimeFromePrice);
        }else{
            horBuyText= (TextView) findViewById(R.id.horBuyText);
            findViewById(R.id.tv_shopping_explain).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogDataUtil.isShow = false;
                    getContext().startActivity(new Intent(getContext(), InstructionsActivity.class));
                    dismiss();
                }
            });
            horBuyText.setText(activity.getResources().getString(R.string.buy));
            googlePayLayout.setVisibility(View.GONE);
            googlePayImage.setVisibility(View.GONE);
            horExplanTextOne.setText(activity.getResources().getString(R.string.explan_1));
            horExplanTextTwo.setText(activity.getResources().getString(R.string.explan_2));
            horExplanTextThree.setText(activity.getResources().getString(R.string.explan_3));
            // Monthly former price is 3.99; the quarterly 11.97 and yearly 47.88 below are exactly
            // three and twelve times that figure.
            horBottomMontyTopText.setText(activity.getResources().getString(R.string.price)+" \u00a53.99");
            horBottomQuarterlyTopText.setText(activity.getResources().getString(R.string.price)+" \u00a511.97");
            horBottomYearTopText.setText(activity.getResources().getString(R.string.price)+" \u00a547.88");
        }
    }

    /**
     * Dialog.cancel runs on a back press or an outside touch, not on a plain dismiss(). The dialog
     * type maps to the tracked page: COLOR_FONT gives colorful_font, ADD_BACKGROUND gives
     * change_background_image, and any other type, null included since == is used, gives
     * custom_color. The event is logged before super.cancel() closes the dialog.
     */
    @Override
    public void cancel() {
        String page_parameter = "";
        if (dialogType==DialogDataUtil.DIALOG_TYPE.COLOR_FONT) {
            page_parameter = "colorful_font";
        }  else if(dialogType==DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            page_parameter = "change_background_image";
        }else{
            page_parameter = "custom_color";
        }
        EventTrackingConfigure.SubscriptionEvent.trackSubscriptionCanceled(activity,page_parameter);

        super.cancel();

    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        dismiss();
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

    /**
     * Runs once, on first show; initView has to come first because every later step uses the views
     * it binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // For a SkinActivity host, the use option and its divider are hidden while the
        // interstitial is not ready. They are shown when it is ready on Google Play, and are
        // otherwise left as the layout declares them. Any other host keeps the layout default.
        if(activity instanceof SkinActivity ){
            if(!((SkinActivity)activity).interstitalIsReady){
                horUseLayout.setVisibility(View.GONE);
                horCenterView.setVisibility(View.GONE);
            }else{
                if(googlePayManager.isGooglePlay()){
                    horUseLayout.setVisibility(View.VISIBLE);
                    horCenterView.setVisibility(View.VISIBLE);
                }
            }
        }
        // Hidden for every dialog type.
        bottomLayout.setVisibility(View.GONE);
        // Only the colorful-font dialog previews the clock. It builds a mirrored gradient from the
        // constructor's settings, capped at 30 FPS with seven simultaneous colours. Other types
        // hide the time text and keep the skin image.
        if(dialogType==DialogDataUtil.DIALOG_TYPE.COLOR_FONT){
            GradientOptions options = new GradientOptions();
            options.setAngle(textAngle);
            options.setColors(textColors);
            options.setEnableAnimation(textAnimation);
            options.setGradientMode(gradientMode);
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(textSpeed);
            options.setTileMode(Shader.TileMode.MIRROR);
            // The animator starts before it has a target; the text view is added in a posted task,
            // so it joins after the view has been laid out.
            changeableModeGradientAnimator = new GradientSwitcher(options);
            changeableModeGradientAnimator.start();
            TopTimeText.post(new Runnable() {
                @Override
                public void run() {
                    changeableModeGradientAnimator.addTarget(TopTimeText);
                }
            });
            // GlobalConfigure's italic flag chooses between two font files under assets/fonts:
            // true selects the name without the -Italic suffix. Typeface.createFromAsset throws if
            // the file is absent.
            String typeName;
            if (GlobalConfigure.getInstance().isItalicTypeface()) {
                typeName = "Digital-7Mono";
            } else {
                typeName = "Digital-7Mono-Italic";
            }
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + typeName + ".ttf");
            TopTimeText.setTypeface(typeface);
            horTopSkinImage.setVisibility(View.GONE);
        }else{
            TopTimeText.setVisibility(View.GONE);
        }
    }

}
