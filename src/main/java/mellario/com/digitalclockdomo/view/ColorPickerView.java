/*
 * A color-picker panel for the clock preview: it inflates its own layout and shows red, green and
 * blue sliders for a plain color, or gradient mode, angle and speed controls when the stored
 * configuration is colorful. Every slider change, whether from the user or from code, goes through
 * onProgressChanged into reviseSeekBar, which either updates the channel fields and queues an
 * UPDATE_COLOR message or writes a speed to preferences. The queued message makes updateColor
 * recolor the labels, align the sliders and feed the color into the shared gradient config that
 * animates the preview text. Mode and angle clicks write preferences and then
 * changePickerTypeState reloads the gradient config and toggles which containers are visible. The
 * RGB sliders and the background button are gated by the first-launch date fields and the
 * googlePayManager flags, and the listener is asked to show a dialog when they are locked.
 */
package mellario.com.digitalclockdomo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.gradient.GradientOptions;
import app.gradient.impl.Gradient;
import app.gradient.impl.GradientSwitcher;

import com.cysano.gradientcolorview.view.GradientColorTextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.timemanage.view.DigitalTextView;
import mellario.com.digitalclockdomo.utils.ColorfulUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.Preferences;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;
import mellario.com.digitalclockdomo.utils.ViewSizeUtil;

/**
 * Listens to its own sliders and to the mode and angle views, and reports to a single
 * OnColorChangeListener that may be null, so every callback is null-checked.
 */
public class ColorPickerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private static final String TAG = ColorPickerView.class.getName();

    /**
     * Message code for mHandler; when it is handled, updateColor runs with whatever red, green and
     * blue hold at delivery time.
     */
    private static final int UPDATE_COLOR = 1001;
    private int oldHeight = 0;
    private Context context;
    private OnColorChangeListener mOnColorChangeListener;
    /**
     * Color Lv
     */
    private DigitalTextView mRedLv, mGreenLv, mBlueLv;
    private GradientColorTextView mHourAndMinuteLv;
    /**
     * Color Slider.
     */
    private SeekBar mRedSeekBar, mGreenSeekBar, mBlueSeekBar;
    /**
     * Current channel values, each 0 to 255 as slider progress. They are written by
     * setInitProgress and reviseSeekBar and read by the handler, so they must be set before a
     * message is queued.
     */
    private int red, green, blue;

    private ImageView mImageView;
    private RelativeLayout mLinearLayout;
    private RelativeLayout colorContainer;
    private LinearLayout colorfulContainer;
    /**
     * Cached copy of GlobalConfigure's colorful flag, refreshed only in changePickerTypeState.
     * When it is false, updateColor replaces the gradient colors with the single picked color.
     */
    private boolean isColorful = false;

    private RelativeLayout gradientSubContainer;
    private SeekBar gradientSpeedBar;
    private LinearLayout colorfulSubContainer;
    private ImageView colorfulTypeLinear;
    private ImageView colorfulTypeCenter;
    private ImageView colorfulTypeScanning;

    private ImageView mBackgroundBt;

    private SeekBar colorfulSpeedbar;

    /**
     * One config object shared by the animator; each change is made with setters and only takes
     * effect on the following refreshIfDirty call.
     */
    private GradientOptions changeableModeGradientConfig;
    private Gradient changeableModeGradientAnimator;

    private LinearLayout dynamicAngle;
    private TextView dynamic0TypeButton;
    private TextView dynamic90TypeButton;
    private TextView dynamic45TypeButton;
    private TextView dynamic135TypeButton;

    /**
     * Upper end of the inverted colorful speed scale: stored speed = maxSpeed - progress, so
     * progress 600 gives speed 1500, and a stored speed s seeds progress 2100 - s.
     */
    private int maxSpeed = 2100;
    private GooglePayManager googlePayManager = GooglePayManager.getInstance();
    // date of the app's first launch
    private int year = 0;
    /**
     * Zero in any of these means the first-launch date was not parsed, and then the date-based
     * unlock branches in the button handler and isShow cannot pass.
     */
    private int month = 0;
    private int day = 0;

    /**
     * Built with the no-Looper Handler constructor, so it is bound to the thread creating the
     * view. Because delivery is deferred, a redraw happens after the current slider callback
     * returns, and repeated messages each draw the latest values.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_COLOR:
                    updateColor(red, green, blue);
                    break;
            }
            return false;
        }
    });
    private Preferences preferences;

    /**
     * Each constructor fetches preferences before setup, because setup reads the first-launch date
     * from it.
     */
    public ColorPickerView(Context context) {
        super(context);
        preferences = Preferences.getSharedPreference();
        setup(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preferences = Preferences.getSharedPreference();
        setup(context);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        preferences = Preferences.getSharedPreference();
        setup(context);
    }

    /**
     * Detaches the preview text from the animator and stops it; after this the preview no longer
     * animates. Safe to call before setup has built the animator.
     */
    public void removeTargets() {
        if (changeableModeGradientAnimator != null) {
            changeableModeGradientAnimator.removeTarget(mHourAndMinuteLv);
            changeableModeGradientAnimator.stop();
        }
    }

    /**
     * Inflates R.layout.color_picker into this view, then finds every child before it is used.
     * setProgress on each RGB slider runs before its listener is attached, so seeding does not
     * reach reviseSeekBar.
     */
    public void setup(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.color_picker, this);
        mLinearLayout = (RelativeLayout) findViewById(R.id.color_picker_container);
        colorContainer = (RelativeLayout) findViewById(R.id.color_picker_type_container);
        mImageView = (ImageView) findViewById(R.id.color_picker_img);
        /**
         * Hour & Minute LV
         */
        mHourAndMinuteLv = (GradientColorTextView) findViewById(R.id.hour_minute_lv);
        /***************RGB Lv********************************************************************************/
        mRedLv = (DigitalTextView) findViewById(R.id.red_color_lv);
        mGreenLv = (DigitalTextView) findViewById(R.id.green_color_lv);
        mBlueLv = (DigitalTextView) findViewById(R.id.blue_color_lv);
        /***************Red Slider****************************************************************************/
        mRedSeekBar = (SeekBar) findViewById(R.id.red_seek_bar);
        mRedSeekBar.setProgress(red);
        mRedSeekBar.setOnSeekBarChangeListener(this);
        /***************Green Slider**************************************************************************/
        mGreenSeekBar = (SeekBar) findViewById(R.id.green_seek_bar);
        mGreenSeekBar.setProgress(green);
        mGreenSeekBar.setOnSeekBarChangeListener(this);
        /***************Blue Slider***************************************************************************/
        mBlueSeekBar = (SeekBar) findViewById(R.id.blue_seek_bar);
        mBlueSeekBar.setProgress(blue);
        mBlueSeekBar.setOnSeekBarChangeListener(this);

        // The background button goes straight to onSetBgSelected when the internal-test flag is on
        // or the first-launch date passes the fixed limits. Otherwise store builds require one of
        // the VIP flags and show the ADD_BACKGROUND dialog when neither is set, while other builds
        // proceed.
        mBackgroundBt = (ImageView) findViewById(R.id.iv_bg_skin);
        mBackgroundBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (GlobalConfigure.internalTestIsopend()) {
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onSetBgSelected();
                    }
                    return;
                } else if (year != 0 && month != 0 && day != 0 && year <= 2018 && month <= 6 && day <= 16) {
                    if (mOnColorChangeListener != null) {
                        mOnColorChangeListener.onSetBgSelected();
                    }
                    return;
                }

                if (googlePayManager.isGooglePlay()) {
                    if (googlePayManager.isIsVip() || googlePayManager.isUnclockVIP()) {
                        if (mOnColorChangeListener == null) {
                            return;
                        }
                    } else {
                        if (mOnColorChangeListener != null) {
                            mOnColorChangeListener.onDialogShow(DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND);
                        }
                        return;
                    }
                } else {
                    if (mOnColorChangeListener == null) {
                        return;
                    }
                }
                mOnColorChangeListener.onSetBgSelected();
            }
        });
        // Loads the digital font from assets; the "-Italic" file is chosen when isItalicTypeface()
        // returns false.
        String name = "Digital-7Mono";
        if (!GlobalConfigure.getInstance().isItalicTypeface()) {
            name += "-Italic";
        }
        Typeface df = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + name + ".ttf");
        mHourAndMinuteLv.setTypeface(df);

        // The animator is created and restarted here, but the preview text is added as its target
        // only later, from a Runnable queued on that view.
        changeableModeGradientConfig = ColorfulUtil.getChangeableModeGradientConfig();
        changeableModeGradientAnimator = new GradientSwitcher(changeableModeGradientConfig);
        changeableModeGradientAnimator.restart();

        mHourAndMinuteLv.post(new Runnable() {
            @Override
            public void run() {
                changeableModeGradientAnimator.addTarget(mHourAndMinuteLv);
            }
        });

        colorfulContainer = (LinearLayout) findViewById(R.id.colorful_picker_type_container);
        gradientSubContainer = (RelativeLayout) findViewById(R.id.color_picker_gradient_container);
        gradientSpeedBar = (SeekBar) findViewById(R.id.color_picker_gradient_speed_bar);
        // Overall-mode speed is stored inverted: progress = 10100 - speed, so a speed of 3000
        // shows progress 7100.
        gradientSpeedBar.setProgress(10100 - GlobalConfigure.getInstance().getGradientSpeed());
        gradientSpeedBar.setOnSeekBarChangeListener(this);

        colorfulSubContainer = (LinearLayout) findViewById(R.id.color_picker_colorful_container);
        colorfulTypeLinear = (ImageView) findViewById(R.id.color_picker_static_linear);
        colorfulTypeCenter = (ImageView) findViewById(R.id.color_picker_static_center);
        colorfulTypeScanning = (ImageView) findViewById(R.id.color_picker_static_scanning);

        dynamicAngle = (LinearLayout) findViewById(R.id.color_picker_dynamic_angle);
        dynamic0TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_0);
        dynamic45TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_45);
        dynamic90TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_90);
        dynamic135TypeButton = (TextView) findViewById(R.id.color_picker_dynamic_135);

        colorfulSpeedbar = (SeekBar) findViewById(R.id.color_picker_colorful_speed_bar);

        // The colorful speed bar is only seeded in colorful non-overall mode; a stored speed of 0
        // means animation is off and maps to progress 0 rather than 2100.
        if(GlobalConfigure.getInstance().isColorful()){
            if(Constants.GRADIENTMODE_OVERALL != GlobalConfigure.getInstance().getGradientMode()){
                int colorSpeed = GlobalConfigure.getInstance().getGradientSpeed();
                colorfulSpeedbar.setProgress(colorSpeed == 0 ? 0 : maxSpeed - colorSpeed);
            }
        }

        // The listener is attached after seeding, so the initial setProgress does not write the
        // speed back to preferences.
        colorfulSpeedbar.setOnSeekBarChangeListener(this);

        // All three mode thumbnails show the same rainbow colors; each cast assumes the image's
        // drawable is a GradientDrawable.
        int[] listColors = context.getResources().getIntArray(R.array.rainbow_colorful);
        GradientDrawable typeLinear = (GradientDrawable) colorfulTypeLinear.getDrawable();
        typeLinear.setColors(listColors);
        GradientDrawable typeCenter = (GradientDrawable) colorfulTypeCenter.getDrawable();
        typeCenter.setColors(listColors);
        GradientDrawable typeScanning = (GradientDrawable) colorfulTypeScanning.getDrawable();
        typeScanning.setColors(listColors);

        colorfulTypeLinear.setOnClickListener(this);
        colorfulTypeCenter.setOnClickListener(this);
        colorfulTypeScanning.setOnClickListener(this);
        dynamic0TypeButton.setOnClickListener(this);
        dynamic45TypeButton.setOnClickListener(this);
        dynamic90TypeButton.setOnClickListener(this);
        dynamic135TypeButton.setOnClickListener(this);
        // Applies the stored mode and angle to the config, the containers and the selection states
        // before the date is read.
        changePickerTypeState();

        // Splits the stored first-launch date into year, month and day numbers. Any exception,
        // such as a null date, is swallowed and leaves the fields at 0.
        try {
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            Date d = preferences.getAppFirstLaunchDate();
            year = Integer.parseInt(yearFormat.format(d));
            month = Integer.parseInt(monthFormat.format(d));
            day = Integer.parseInt(dayFormat.format(d));
        } catch (Exception e) {
        }
    }

    /**
     * Re-seeds the speed bar for the current mode. Unlike in setup the listeners are attached now,
     * so a changed progress runs reviseSeekBar and writes the speed back: speed 3000 gives
     * progress 7100 and writes 10100 - 7100 = 3000. A colorful speed of 0 gives progress 0, which
     * rewrites animation off.
     */
    public void setupUI() {
        int colorSpeed = GlobalConfigure.getInstance().getGradientSpeed();
        if(GlobalConfigure.getInstance().isColorful()){
            if(Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode()){
                gradientSpeedBar.setProgress(10100 - colorSpeed);
            } else {
                colorfulSpeedbar.setProgress(colorSpeed == 0 ? 0 : maxSpeed - colorSpeed);
            }
        }
        changePickerTypeState();
    }

    /**
     * The fields are set before anything else, because the queued updateColor reads them.
     * setProgress sets each slider to the given value, and it runs only
     * when StatusBarUtils.isShuPing() is true. The later updateColor still forces each slider to
     * the exact value.
     */
    public void setInitProgress(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        if(StatusBarUtils.isShuPing()){
            mRedSeekBar.setProgress(red);
            mGreenSeekBar.setProgress(green);
            mBlueSeekBar.setProgress(blue);
        }
        sendUpdateColorMessage();
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        this.mOnColorChangeListener = l;
    }

    /**
     * Draws the three channel labels in the picked color; the "R: ", "G: " and "B: " prefixes are
     * added only when isShuPing() is true.
     */
    public void updateColor(int red, int green, int blue) {
        int color = Color.rgb(red, green, blue);

        String r = (StatusBarUtils.isShuPing() ? "R: ":"") + red;
        String g = (StatusBarUtils.isShuPing() ? "G: ":"") + green;
        String b = (StatusBarUtils.isShuPing() ? "B: ":"") + blue;
        mRedLv.setTextColor(color);
        mGreenLv.setTextColor(color);
        mBlueLv.setTextColor(color);
        mRedLv.setText(r);
        mGreenLv.setText(g);
        mBlueLv.setText(b);


        /**
         * Only move the sliders whose progress differs, so that
         * onProgressChanged is not triggered needlessly.
         */
        if (red != mRedSeekBar.getProgress()) {
            mRedSeekBar.setProgress(red);
        }
        if (green != mGreenSeekBar.getProgress()) {
            mGreenSeekBar.setProgress(green);
        }
        if (blue != mBlueSeekBar.getProgress()) {
            mBlueSeekBar.setProgress(blue);
        }
        // In colorful mode the gradient colors set by changePickerTypeState are kept; otherwise
        // the preview becomes a single-color gradient of the picked color.
        if (!isColorful) {
            changeableModeGradientConfig.setColors(new int[]{color});
            changeableModeGradientConfig.refreshIfDirty();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // For RGB sliders, a locked state (isShow true) suppresses the start callback; the two
        // speed bars always report the current triple.
        if (seekBar.getId() == R.id.red_seek_bar || seekBar.getId() == R.id.green_seek_bar || seekBar.getId() == R.id.blue_seek_bar) {
            if (isShow()) {
                return;
            }

            if (mOnColorChangeListener != null) {
                mOnColorChangeListener.onStartTrackingTouch(red, green, blue);
            }
        } else {
            if (mOnColorChangeListener != null)
                mOnColorChangeListener.onStartTrackingTouch(red, green, blue);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing a locked RGB slider asks for the CUSTOM_COLOR dialog instead of reporting the
        // stop.
        if (seekBar.getId() == R.id.red_seek_bar || seekBar.getId() == R.id.green_seek_bar || seekBar.getId() == R.id.blue_seek_bar) {
            if (isShow()) {
                diaLogShow();
                return;
            }

            if (mOnColorChangeListener != null) {
                mOnColorChangeListener.onStopTrackingTouch(red, green, blue);
            }
        } else {
            if (mOnColorChangeListener != null)
                mOnColorChangeListener.onStopTrackingTouch(red, green, blue);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress from updateColor or setupUI also lands
        // here. The loop ends because updateColor only sets sliders whose progress differs, so the
        // follow-up message finds them all equal.
        reviseSeekBar(seekBar, progress);
    }

    /**
     * Returns true when RGB editing is locked: a store build where neither isIsVip nor
     * isUnclockVIP is set. The internal-test flag and the first-launch date check both unlock
     * first.
     */
    private boolean isShow() {
        if (GlobalConfigure.internalTestIsopend()) {
            return false;
        } else if (year != 0 && month != 0 && day != 0 && year <= 2018 && month <= 6 && day <= 16) {
            return false;
        }
        return googlePayManager.isGooglePlay() && !googlePayManager.isIsVip() && !googlePayManager.isUnclockVIP();
    }

    /**
     * Skipped while DialogDataUtil.isShow is set, so releasing a slider repeatedly does not stack
     * dialogs.
     */
    private void diaLogShow() {
        if (!DialogDataUtil.isShow && mOnColorChangeListener != null)
            mOnColorChangeListener.onDialogShow(DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR);
    }

    /**
     * For an RGB slider it stores the channel, queues a redraw and notifies the listener at once,
     * so onColorChange sees the new triple before the labels are repainted. Speed bars write
     * straight to preferences and to the shared config on every step.
     */
    private void reviseSeekBar(SeekBar seekBar, int progress) {
        switch (seekBar.getId()) {
            case R.id.red_seek_bar:
                red = progress;
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null)
                    mOnColorChangeListener.onColorChange(red, green, blue);
                break;
            case R.id.blue_seek_bar:
                blue = progress;
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null)
                    mOnColorChangeListener.onColorChange(red, green, blue);
                break;
            case R.id.green_seek_bar:
                green = progress;
                sendUpdateColorMessage();
                if (mOnColorChangeListener != null)
                    mOnColorChangeListener.onColorChange(red, green, blue);
                break;
            case R.id.color_picker_gradient_speed_bar:
                // Progress is clamped to at least 100 so the stored speed never exceeds 10000:
                // progress 50 becomes 100 and stores 10000, while progress 7100 stores 3000.
                if(progress <=100){
                    progress = 100;
                }
                SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 10100 - progress);
                changeableModeGradientConfig.setSpeed(10100 - progress);
                changeableModeGradientConfig.refreshIfDirty();
                break;
            case R.id.color_picker_colorful_speed_bar:
                // Progress 70 or below turns animation off with speed 0. Above that, speed = 2100
                // - progress, so progress 71 gives 2029 and progress 600 gives 1500.
                if(progress <= 70) {
                    SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, false);
                    SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, 0);
                    changeableModeGradientConfig.setSpeed(0);
                    changeableModeGradientConfig.setEnableAnimation(false);
                    changeableModeGradientConfig.refreshIfDirty();
                } else {
                    SharePreferenceUtil.putBoolean(Constants.ENABLEANIMATION, true);
                    SharePreferenceUtil.putInt(Constants.GRADIENT_SPEED, maxSpeed - progress);
                    changeableModeGradientConfig.setSpeed(maxSpeed - progress);
                    changeableModeGradientConfig.setEnableAnimation(true);
                    changeableModeGradientConfig.refreshIfDirty();
                }
                break;
        }
    }

    /**
     * The redraw is sent as a message rather than called directly, so it runs after the current
     * slider callback has finished.
     */
    private void sendUpdateColorMessage() {
        Message msg = new Message();
        msg.what = UPDATE_COLOR;
        mHandler.sendMessage(msg);
    }

    /**
     * Makes the whole picker container clickable; a null listener or an uninflated container
     * leaves any previous listener in place.
     */
    public void setOnItemClick(OnClickListener onClickListener) {
        if (mLinearLayout != null && onClickListener != null)
            mLinearLayout.setOnClickListener(onClickListener);
    }

    /**
     * Takes a drawable resource id and uses it as the container background.
     */
    public void setBorder(int drawable) {
        mLinearLayout.setBackgroundResource(drawable);
    }

    /**
     * Color Callback.
     */
    public interface OnColorChangeListener {
        void onColorChange(int red, int green, int blue);

        void onSetBgSelected();

        void onDialogShow(DialogDataUtil.DIALOG_TYPE dialogType);

        void onStartTrackingTouch(int red, int green, int blue);

        void onStopTrackingTouch(int red, int green, int blue);
    }

    public ImageView getBrackGound() {
        return mImageView;
    }

    /**
     * Reloads mode, colors, angle, speed and animation flag from ColorfulUtil into the shared
     * config, then shows the RGB or colorful container and, within colorful, the overall-speed or
     * mode-and-angle section. When the mode is not linear, radial or sweep, the thumbnail
     * selection and the angle row are left unchanged.
     */
    private void changePickerTypeState(){
        this.isColorful = GlobalConfigure.getInstance().isColorful();

        changeableModeGradientConfig.setGradientMode(ColorfulUtil.getChangeableGradientMode());
        changeableModeGradientConfig.setColors(ColorfulUtil.getChangeableGradientColors());
        changeableModeGradientConfig.setAngle(ColorfulUtil.getChangeableGradientAngle());
        changeableModeGradientConfig.setSpeed(ColorfulUtil.getChangeableGradientSpeed());
        changeableModeGradientConfig.setEnableAnimation(ColorfulUtil.getChangeableGradientIsEnableanimation());
        changeableModeGradientConfig.refreshIfDirty();

        mHourAndMinuteLv.setShadowRadius(0);
        colorContainer.setVisibility(isColorful ? View.GONE : View.VISIBLE);
        colorfulContainer.setVisibility(isColorful ? View.VISIBLE : View.GONE);
        // Set to true only in the linear branch, so the angle row opens for linear mode and closes
        // for radial and sweep.
        boolean isShow;
        gradientSubContainer.setVisibility(Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode() ? View.VISIBLE : View.GONE);
        colorfulSubContainer.setVisibility(Constants.GRADIENTMODE_OVERALL == GlobalConfigure.getInstance().getGradientMode() ? View.GONE : View.VISIBLE);
        if (Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode()) {
            colorfulTypeLinear.setSelected(true);
            colorfulTypeCenter.setSelected(false);
            colorfulTypeScanning.setSelected(false);
            isShow = Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode();
            viewTranslationAnimation(isShow);
        } else if (Constants.GRADIENTMODE_RADIAL == GlobalConfigure.getInstance().getGradientMode()) {
            colorfulTypeLinear.setSelected(false);
            colorfulTypeCenter.setSelected(true);
            colorfulTypeScanning.setSelected(false);
            isShow = Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode();
            viewTranslationAnimation(isShow);
        } else if (Constants.GRADIENTMODE_SWEEP == GlobalConfigure.getInstance().getGradientMode()) {
            colorfulTypeLinear.setSelected(false);
            colorfulTypeCenter.setSelected(false);
            colorfulTypeScanning.setSelected(true);
            isShow = Constants.GRADIENTMODE_LINEAR == GlobalConfigure.getInstance().getGradientMode();
            viewTranslationAnimation(isShow);
        }

        // Exactly one angle button is marked when the stored angle matches a known constant; any
        // other value leaves the previous selection.
        if (Constants.ANGLE_0 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(true);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(false);
        } else if (Constants.ANGLE_90 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(true);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(false);
        } else if(Constants.ANGLE_45 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(true);
            dynamic135TypeButton.setSelected(false);
        } else if(Constants.ANGLE_135 == GlobalConfigure.getInstance().getGradientAngle()) {
            dynamic0TypeButton.setSelected(false);
            dynamic90TypeButton.setSelected(false);
            dynamic45TypeButton.setSelected(false);
            dynamic135TypeButton.setSelected(true);
        }
    }

    /**
     * In isShuPing layouts, the angle row's height is animated between 0 and its measured height
     * plus 10 over 300 ms. Otherwise the row only fades, stays VISIBLE and keeps its space.
     */
    private void viewTranslationAnimation(final boolean isShow) {
        if (StatusBarUtils.isShuPing()) {

            final ViewGroup.LayoutParams layoutParams = dynamicAngle.getLayoutParams();
            // Returns when the row is already in the target state, so repeated calls with the same
            // mode do not restart the animation.
            if (layoutParams == null || (!isShow && dynamicAngle.getVisibility() == View.GONE)
                    || (isShow && dynamicAngle.getVisibility() == View.VISIBLE)) {
                return;
            }
            // The row is made visible before the collapse too, so it can be seen shrinking;
            // onAnimationEnd hides it once the height reaches 0.
            dynamicAngle.setVisibility(View.VISIBLE);
            int height = ViewSizeUtil.getViewHeight(dynamicAngle) + 10;
            //获取动画
            ValueAnimator animator = ValueAnimator.ofInt(isShow ? 0 : height, isShow ? height : 0);
            //添加更新监听器
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int h = (Integer) valueAnimator.getAnimatedValue();
                    //更新View的高度
                    layoutParams.height = h;
                    dynamicAngle.setLayoutParams(layoutParams);
                    // The layout of the whole picker is requested again so the surrounding views
                    // follow the row's changing height.
                    requestLayout();
                }
            });
            //添加监听器
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (!isShow) dynamicAngle.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (isShow) dynamicAngle.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            animator.setDuration(300);
            //启动动画
            animator.start();
        } else {
            dynamicAngle.setVisibility(View.VISIBLE);
            if (isShow) {
                dynamicAngle.animate().alpha(1);
            } else {
                dynamicAngle.animate().alpha(0);
            }
        }
    }

    /**
     * Tapping a view that is already selected writes nothing. Otherwise the matching mode or angle
     * is stored and changePickerTypeState rebuilds the config and the selection states.
     */
    @Override
    public void onClick(View view) {
        if (view.isSelected()) return;
        if (view.getId() == R.id.color_picker_static_linear) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_LINEAR);
        } else if (view.getId() == R.id.color_picker_static_center) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_RADIAL);
        } else if (view.getId() == R.id.color_picker_static_scanning) {
            SharePreferenceUtil.putInt(Constants.CURRENT_GRADIENTMODE, Constants.GRADIENTMODE_SWEEP);
        } else if (view.getId() == R.id.color_picker_dynamic_0) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_0);
        } else if (view.getId() == R.id.color_picker_dynamic_90) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_90);
        }  else if (view.getId() == R.id.color_picker_dynamic_45) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_45);
        }  else if (view.getId() == R.id.color_picker_dynamic_135) {
            SharePreferenceUtil.putInt(Constants.GRADIENT_ANGLE, Constants.ANGLE_135);
        }
        changePickerTypeState();
    }
}
