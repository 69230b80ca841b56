/*
 * Hosts the clock-skin picker, where two tabs switch between a digital-colour fragment with a
 * bottom RGB picker and an analog fragment without it. Picker callbacks and the preset-colour
 * notification write the chosen RGB to shared preferences and set the custom-colour flag. The
 * picker border and background tint are then derived from GlobalConfigure's theme state. Features
 * behind a purchase open a subscription dialog, and its outcome returns through buySuccess or
 * onActivityResult, which branch on the DialogDataUtil.dialogType recorded when the dialog opened.
 * onCreate registers two NotificationCenter observers that onDestroy removes, and onBackPressed
 * reports RESULT_OK to the caller.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.cysano.common.notification.NotificationCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import androidx.core.graphics.ColorUtils;
import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.fragment.ColorFragment;
import mellario.com.digitalclockdomo.fragment.SimulationFragment;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.theme.ThemeBackgroundActivity;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AppUtil;
import mellario.com.digitalclockdomo.utils.BitmapUtil;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayHorizontalDialog;
import mellario.com.digitalclockdomo.utils.dialog.NewAlipayVerticalDialog;
import mellario.com.digitalclockdomo.view.ColorPickerView;

public class SkinActivity extends AppBaseActivity {
    /**
     * Request code for ThemeBackgroundActivity; onActivityResult refreshes the picker background
     * only when this code comes back together with RESULT_OK.
     */
    private static final int START_THEMEBG_ACTIVITY_FOR_RESULT_CODE=1100;
    /**
     * Request code for the subscription flow; onActivityResult applies the gated feature only when
     * the returned intent carries the boolean extra "use" set to true.
     */
    private static int VIP_ACTIVITY = 1101;

    private ColorFragment colorFragment;

    private SimulationFragment simulationFragment;

    /**
     * Fragment currently shown; initView and the tab clicks keep it pointing at one of the two
     * fragments held in fragmentList.
     */
    private Fragment lastFragment;

    private FragmentManager fragmentManager;
    /**
     * Every fragment that showFragment may hide; a fragment missing from this list would stay
     * visible after a tab switch.
     */
    private List<Fragment> fragmentList=new ArrayList<>();

    private LinearLayout numberClockContainer;
    private LinearLayout simulationClockContainer;
    private ImageView numberClockIv;
    private ImageView simulationIv;
    private ImageView backIv;
    private ColorPickerView bottomToolContainer;
    public boolean interstitalIsReady = false;
    private static final String TAG = SkinActivity.class.getName();
    /**
     * Last colour reported by onColorChange, kept in memory so buySuccess and onActivityResult can
     * persist it once a CUSTOM_COLOR purchase completes.
     */
    private int red;
    private int green;
    private int blue;

    /**
     * Finds the fragments declared in activity_skin by id, so it only works after setContentView,
     * and attaches the shared click listener to the back icon and both tabs.
     */
    private void initView() {
        colorFragment = (ColorFragment) getSupportFragmentManager().findFragmentById(R.id.colorFragment);
        simulationFragment = (SimulationFragment) getSupportFragmentManager().findFragmentById(R.id.simulationFragment);
        lastFragment = colorFragment;
        fragmentList.add(colorFragment);
        fragmentList.add(simulationFragment);
        backIv = (ImageView) findViewById(R.id.iv_back_skin);
        backIv.setOnClickListener(viewClickListener);
        numberClockContainer = (LinearLayout) findViewById(R.id.ll_number_container_skin);
        numberClockContainer.setOnClickListener(viewClickListener);
        numberClockIv = (ImageView) findViewById(R.id.iv_number_clock_skin);
        simulationClockContainer = (LinearLayout) findViewById(R.id.ll_simulation_container_skin);
        simulationClockContainer.setOnClickListener(viewClickListener);
        simulationIv = (ImageView) findViewById(R.id.iv_simulation_clock_skin);
        bottomToolContainer = (ColorPickerView) findViewById(R.id.ll_bottom_tool_container_skin);
        // The border is selected only when the digital theme is active and custom colour is on;
        // the observer and onActivityResult repeat this exact expression, so change them together.
        bottomToolContainer.setBorder((GlobalConfigure.getInstance().isDigitalTheme() && GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);
    }

    /**
     * The caller receives RESULT_OK when the user leaves through onBackPressed.
     */
    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SkinActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On API 19 and lower the status bar is also given a transparent colour through the
        // helper; newer versions rely on the fullscreen flag alone.
        if (Build.VERSION.SDK_INT <= 19) {
            StatusBarColorHelper.setStatusBarColor(this, getResources().getColor(R.color.transparent), 0);
        }
        setContentView(R.layout.activity_skin);
        fragmentManager = getSupportFragmentManager();
        // initView must run before performClick below, because the tab listeners are attached
        // there.
        initView();

        AlarmUtil.resetAlarmListener(SkinActivity.this);
        // Simulates a tap on the tab matching the current theme, so startup goes through the same
        // path that sets the icons, picker visibility and visible fragment.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            numberClockContainer.performClick();
        } else {
            simulationClockContainer.performClick();
        }
        setFooter();
        // Registered after the views exist because both observers touch bottomToolContainer;
        // onDestroy removes them.
        NotificationCenter.getInstance().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.getInstance().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        // Cycles a launch counter through 0..13: a stored 12 becomes 13, while a stored 13 becomes
        // 14 and is saved as 0.
        int showDialogCount = SharePreferenceUtil.getInt("showdialog");
        showDialogCount += 1;
        SharePreferenceUtil.putInt("showdialog", showDialogCount < 14 ? showDialogCount : 0);
    }

    /**
     * Seeds the picker with the RGB GlobalConfigure reports, wires its callbacks and loads its
     * background image.
     */
    private void setFooter() {
        int colorPickerRed = GlobalConfigure.getInstance().getColorPickerRed();
        int colorPickerGreen = GlobalConfigure.getInstance().getColorPickerGreen();
        int colorPickerBlue = GlobalConfigure.getInstance().getColorPickerBlue();
        bottomToolContainer.setInitProgress(colorPickerRed, colorPickerGreen, colorPickerBlue);

        bottomToolContainer.setOnColorChangeListener(new ColorPickerView.OnColorChangeListener() {
            @Override
            public void onSetBgSelected() {
                // Marks custom colour before opening ThemeBackgroundActivity for result and
                // starting the network theme download.
                useCustomColor();
                ThemeBackgroundActivity.launchActivityForResult(SkinActivity.this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                GlobalConfigure.getInstance().downloadeNetworkTheme();
                EventTrackingConfigure.ChangeBgEvent.trackClickBrackGroundBottom(SkinActivity.this);
            }

            @Override
            public void onDialogShow(DialogDataUtil.DIALOG_TYPE type) {
                // buySuccess and onActivityResult read this static after the dialog closes to
                // decide which gated feature to apply.
                DialogDataUtil.dialogType = type;
                dialogShow();
            }

            @Override
            public void onStartTrackingTouch(int r, int g, int b) {
                // RGB is saved both when a drag starts and when it stops, but only the stop also
                // switches to custom colour.
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, r);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, g);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, b);
            }

            @Override
            public void onStopTrackingTouch(int r, int g, int b) {
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, r);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, g);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, b);
                useCustomColor();
            }

            @Override
            public void onColorChange(int r, int g, int b) {
                // Only caches the values; nothing is saved until a touch stops or a purchase
                // completes.
                red = r;
                green = g;
                blue = b;
            }
        });

        bottomToolContainer.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                useCustomColor();
            }
        });
        BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
    }

    private View.OnClickListener viewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The digital tab shows the colour fragment with the picker; the analog tab hides the
            // picker with GONE so it takes no layout space.
            if (v == numberClockContainer) {
                setNumberClockSelected(true);
                setSimulationClockSelected(false);
                bottomToolContainer.setVisibility(View.VISIBLE);
                lastFragment = colorFragment;
                showFragment(lastFragment);
                AppUtil.continuousClick(19, new AppUtil.ContinuousClickLinster() {
                    @Override
                    public void click(int times) {
                    }

                    @Override
                    public void clickEnd() {
                        if (GooglePayManager.getInstance().isGooglePlay() && GooglePayManager.getInstance().isUnclockVIP()) {
                            Log.d(TAG, "clickEnd: \u6d88\u8017\u5185\u8d2d");
                            GooglePayManager.getInstance().consume(GooglePayManager.lifetimePurchaseToken);
                        }
                    }
                });
            } else if (v == simulationClockContainer) {
                setNumberClockSelected(false);
                setSimulationClockSelected(true);
                bottomToolContainer.setVisibility(View.GONE);
                lastFragment = simulationFragment;
                showFragment(lastFragment);
                AppUtil.continuousClick(19, new AppUtil.ContinuousClickLinster() {
                    @Override
                    public void click(int times) {

                    }

                    @Override
                    public void clickEnd() {
                        SharePreferenceUtil.putBoolean("INTERNAL_TEST", !GlobalConfigure.internalTestIsopend());
                    }
                });
            } else if (v == backIv) {
                // The back icon follows the system back path, so the theme-change flag and
                // RESULT_OK are set the same way.
                onBackPressed();
            }
        }
    };

    /**
     * obj is an Integer index into the preset theme list; a null obj only refreshes the border and
     * leaves colour and preferences as they are.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object obj) {
            bottomToolContainer.setBorder((GlobalConfigure.getInstance().isDigitalTheme() && GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);
            if (obj != null) {
                Integer selectedPresetColor = (Integer) obj;
                PresetDigitalTheme presetDigitalTheme = (PresetDigitalTheme) DigitalThemeManager.getInstance().getPresetTheme().get(selectedPresetColor);
                int color = presetDigitalTheme.getDigitaColor();
                // Masking before shifting drops alpha, so for 0xFF3366CC the result is R 0x33
                // (51), G 0x66 (102), B 0xCC (204).
                int targetR = (color & 0x00FF0000) >> 16;
                int targetG = (color & 0x0000FF00) >> 8;
                int targetB = color & 0x000000FF;
                // Moves the picker to the preset colour, refreshes the background tint, saves the
                // RGB, then asks the picker to redraw with setupUI.
                bottomToolContainer.updateColor(targetR, targetG, targetB);
                updateBottomToolContainerBG();
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, targetR);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, targetG);
                SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, targetB);
                bottomToolContainer.setupUI();
            }
        }
    };

    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object obj) {
            // Choosing the analog clock always deselects the picker border, whatever the theme
            // state.
            bottomToolContainer.setBorder(R.drawable.border_deselected);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled background choice leaves the picker untouched.
        if (requestCode == START_THEMEBG_ACTIVITY_FOR_RESULT_CODE && resultCode == Activity.RESULT_OK) {
            updateBottomToolContainerBG();
            bottomToolContainer.setBorder((GlobalConfigure.getInstance().isDigitalTheme() && GlobalConfigure.getInstance().isUseCustomColor()) ? R.drawable.border_selected : R.drawable.border_deselected);
            useCustomColor();
        }
        // A null intent or a missing or false "use" extra applies nothing; the three branches
        // match buySuccess and must be kept in step with it.
        if (requestCode == VIP_ACTIVITY) {
            Log.v("==onActivityResult==", "\u8ba2\u9605\u8fd4\u56de");
            if (data != null && data.getBooleanExtra("use", false)) {
                if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
                    useCustomColor();
                    ThemeBackgroundActivity.launchActivityForResult(this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
                    GlobalConfigure.getInstance().downloadeNetworkTheme();
                } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
                    SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
                    useCustomColor();
                    BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
                } else {
                    // Any other dialog type only refreshes the colour fragment's items.
                    colorFragment.adapterItem();
                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reloads the picker background, then tints it only when the theme is not colourful, custom
     * colour is off and the selected position is below the preset count minus 3.
     */
    private void updateBottomToolContainerBG() {
        BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
        if (!GlobalConfigure.getInstance().isColorful() && !GlobalConfigure.getInstance().isUseCustomColor() && GlobalConfigure.getInstance().getSelectedColorPosition() < GlobalConfigure.getInstance().getPresetThemesCount() - 3) {
            int color = GlobalConfigure.getInstance().getSkinColor();
            // blendARGB with ratio 0.7 toward opaque black keeps 30% of each channel, so 200
            // becomes 60 and, after the second blend on the next line, 18 before it goes to
            // getSkinColor with 65.
            color = ColorUtils.blendARGB(color, 0xff000000, 0.7F);
            color = GlobalConfigure.getInstance().getSkinColor(ColorUtils.blendARGB(color, 0xff000000, 0.7F), 65);
            bottomToolContainer.getBrackGound().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // DST mode keeps the destination pixels, so the background image draws without any
            // tint.
            bottomToolContainer.getBrackGound().setColorFilter(Color.parseColor("#00000000"), PorterDuff.Mode.DST);
        }
    }


    private void setNumberClockSelected(boolean isSelected) {

        boolean isItalic = GlobalConfigure.getInstance().isItalicTypeface();
        if (isSelected) {
            // The icon depends on the italic-typeface setting as well as on the selection state.
            numberClockIv.setImageResource(isItalic ? R.drawable.ic_eight_clock_zhengti : R.drawable.ic_eight_clock_xieti);
        } else {
            numberClockIv.setImageResource(isItalic ? R.drawable.ic_eight_clock_light_zhengti : R.drawable.ic_eight_clock_light_xieti);
        }
    }

    private void setSimulationClockSelected(boolean isSelected) {
        if (isSelected) {
            simulationIv.setImageResource(R.drawable.ic_clock_skin_simulation_light);
        } else {
            simulationIv.setImageResource(R.drawable.ic_clock_skin_simulation_gray);
        }
    }

    /**
     * Hides every other fragment and shows the target in one transaction; commit schedules it
     * rather than running it at once.
     */
    private void showFragment(Fragment showFragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentList) {
            if (fragment != showFragment) {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.show(showFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FloatActionController.getInstance().stopMonkServer(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void dialogShow() {
        Log.d(TAG, "dialogShow: ");
        // 订阅弹窗：横屏用横版，竖屏用竖版；DialogDataUtil 带着是哪个功能（dialogType）和主题的渐变参数
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            new NewAlipayHorizontalDialog(this, R.style.MyDialog, null, DialogDataUtil.gradientMode, DialogDataUtil.textAnimation, DialogDataUtil.textAngle,
                    DialogDataUtil.textSpeed, DialogDataUtil.textColors, "", DialogDataUtil.dialogType).show();
        } else {
            new NewAlipayVerticalDialog(this, R.style.MyDialog, null, DialogDataUtil.gradientMode, DialogDataUtil.textAnimation, DialogDataUtil.textAngle,
                    DialogDataUtil.textSpeed, DialogDataUtil.textColors, "", DialogDataUtil.dialogType).show();
        }
    }

    /**
     * Public counterpart of the subscription branch in onActivityResult, with the same three
     * outcomes chosen by DialogDataUtil.dialogType.
     */
    public void buySuccess() {
        if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.ADD_BACKGROUND) {
            useCustomColor();
            ThemeBackgroundActivity.launchActivityForResult(this, START_THEMEBG_ACTIVITY_FOR_RESULT_CODE);
            GlobalConfigure.getInstance().downloadeNetworkTheme();
        } else if (DialogDataUtil.dialogType == DialogDataUtil.DIALOG_TYPE.CUSTOM_COLOR) {
            // Saves the colour cached by onColorChange, which may differ from the one last saved
            // on touch.
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_RED, red);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_GREEN, green);
            SharePreferenceUtil.putInt(Constants.COLOR_PICKER_BLUE, blue);
            useCustomColor();
            BitmapUtil.loadBrackGroundImage(bottomToolContainer.getBrackGound());
        } else {
            colorFragment.adapterItem();
        }
    }

    /**
     * Only sets the preference flag; refreshing the UI is left to the caller.
     */
    private void useCustomColor() {
        SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, true);
    }

    @Override
    public void onBackPressed() {
        // Sets current_theme_change and RESULT_OK before finish, so the caller sees both.
        SharePreferenceUtil.putBoolean("current_theme_change", true);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Observers are removed before super.onDestroy so later notifications cannot reach
        // destroyed views; Glide.clear cancels any pending load into the background view.
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        Glide.clear(bottomToolContainer.getBrackGound());
        bottomToolContainer.removeTargets();
        super.onDestroy();
    }
}
