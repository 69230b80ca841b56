/*
 * Shows the preset digital themes in a horizontal grid inside a bottom-docked dialog that cannot
 * be cancelled, and records which theme the user picks. onCreate inflates the layout and then
 * calls three steps in order. initView finds the views and docks the window at the bottom.
 * initData turns each PresetDigitalTheme into a Gradient shader, builds MyAdapter over both lists
 * and marks the current choice. initEvent wires the OK image, which dismisses the dialog and then
 * calls the registered OnclickListener.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.GradientOptions;
import app.gradient.ShaderFactory;
import app.gradient.impl.Gradient;

import com.mellario.linkworldclock.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.utils.StatusBarUtils;

public class SkinDialog extends Dialog {

    private static final String TAG = SkinDialog.class.getSimpleName();

    private ImageView mOktextView;

    /**
     * Optional callback run after OK dismisses the dialog; when it is null, OK only closes the
     * dialog.
     */
    private OnclickListener mOnclickListener;

    private RecyclerView mRecyclerView;

    private MyAdapter myAdapter;

    /**
     * Built by getListData with one shader per preset theme at the same index, and handed to
     * MyAdapter so each cell can draw its theme's gradient.
     */
    private List<Gradient> presetGradientAnimators;

    public SkinDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public SkinDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SkinDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Must run before the adapter is attached, because it creates myAdapter, and each call
     * rebuilds both the shader list and the adapter. Every shader gets a 30 FPS cap, 7
     * simultaneous colors and MIRROR tiling; only the angle, colors, speed, animation flag and
     * mode come from the theme.
     */
    private void getListData() {
        List<PresetDigitalTheme> presetDigitalThemes = DigitalThemeManager.getInstance().getPresetTheme();

        presetGradientAnimators = new ArrayList<>();
        for (int i = 0; i < presetDigitalThemes.size(); i++) {
            int[] presetThemeColors = presetDigitalThemes.get(i).getPresetThemeColors();
            int ang = presetDigitalThemes.get(i).getPresetThemeAngle();
            int speed2 = presetDigitalThemes.get(i).getPresetThemeSpeed();
            boolean isPresetThemeEnableAnimation = presetDigitalThemes.get(i).isPresetThemeEnableAnimation();
            // a theme without speed always has its animation enabled
            if (speed2 == 0) {
                isPresetThemeEnableAnimation = true;
            }
            Gradient.Mode gradientMode = getPresetGradientMode(presetDigitalThemes.get(i));

            final GradientOptions options2 = new GradientOptions();
            options2.setAngle(ang);
            options2.setColors(presetThemeColors);
            options2.setEnableAnimation(isPresetThemeEnableAnimation);
            options2.setGradientMode(gradientMode);
            options2.setMaxFPS(30);
            options2.setSimultaneousColors(7);
            options2.setSpeed(speed2);
            options2.setTileMode(Shader.TileMode.MIRROR);
            Gradient shader2 = ShaderFactory.createShader(options2);
            presetGradientAnimators.add(shader2);
        }
        // The theme list and the shader list line up by index; the 60 is passed to MyAdapter
        // unchanged.
        myAdapter = new MyAdapter(getContext(), presetDigitalThemes, 60, presetGradientAnimators);

    }

    /**
     * Maps the theme's integer mode code to a Gradient.Mode: 151 to 155 select SINGLE, LINEAR,
     * RADIAL, SWEEP and OVERALL in that order, and any other value, for example 0, falls back to
     * SINGLE.
     */
    private Gradient.Mode getPresetGradientMode(PresetDigitalTheme presetDigitalTheme) {
        Gradient.Mode gradientMode = Gradient.Mode.SINGLE;
        switch (presetDigitalTheme.getPresetThemeGradientMode()) {
            case 151:
                gradientMode = Gradient.Mode.SINGLE;
                break;
            case 152:
                gradientMode = Gradient.Mode.LINEAR;
                break;
            case 153:
                gradientMode = Gradient.Mode.RADIAL;
                break;
            case 154:
                gradientMode = Gradient.Mode.SWEEP;
                break;
            case 155:
                gradientMode = Gradient.Mode.OVERALL;
                break;
        }
        return gradientMode;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Horizontal grid with two rows when StatusBarUtils.isShuPing() returns true and one row
        // otherwise; it needs mRecyclerView, so initView must run first.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), StatusBarUtils.isShuPing() ? 2 : 1, GridLayoutManager.HORIZONTAL, false));

        getListData();

        mRecyclerView.setAdapter(myAdapter);
        // Keeps up to 30 off-screen item views instead of rebinding them while scrolling.
        mRecyclerView.setItemViewCacheSize(30);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);
                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, position);
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, "true");//保存需要使用led时钟类型
                // The payload is the int read back under the literal key SELECTED_COLOR_POSITION.
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
                myAdapter.setSelectedItem(position);
            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onAlipayDialogShow(Gradient.Mode mode, boolean supportAnimation,
                                           int angle, int speed, int[] colors, int colorCount) {
            }

            @Override
            public void onAddImageClick() {

            }
        });

        // Highlights the saved preset, but passes -1 while a custom color is active so no preset
        // appears selected; for example, a saved position 3 with custom color on becomes -1.
        int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
        boolean useCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
        if (useCustomColor) {
            selectedColorPosition = -1;
        }
        myAdapter.setSelectedItem(selectedColorPosition);

    }

    private void initEvent() {
        mOktextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then notifies; because back and outside touches are
                // disabled, this button is the dialog's own way to close.
                dismiss();
                if (mOnclickListener != null) {
                    mOnclickListener.onOkClick();
                }
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.dialog_skin_recycleview);
        mOktextView = (ImageView) findViewById(R.id.dialog_skin_ok);

        // Runs after setContentView inside onCreate, so the window already exists.
        setBottomLayout(true);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skin);
        setCanceledOnTouchOutside(false);
        // Both the back key and touches outside the dialog are ignored.
        setCancelable(false);

        // The order matters because initView fetches the views that initData and initEvent use.
        initView();
        initData();
        initEvent();

    }

    /**
     * Only true has an effect: it strips the decor padding, makes the window full width and
     * content height, docks it at the bottom and applies Animation_Bottom. Passing false, or
     * having no window, leaves everything unchanged.
     */
    public void setBottomLayout(boolean isBottom) {
        if (isBottom) {
            Window window = this.getWindow();
            if (window != null) {
                View decor = window.getDecorView();
                decor.setPadding(0, 0, 0, 0);

                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    public void setmOnclickListener(OnclickListener onclickListener) {
        mOnclickListener = onclickListener;
    }

    public interface OnclickListener {
        public void onOkClick();

    }

}
