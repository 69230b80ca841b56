/*
 * Lists the preset digital clock themes in a two-column grid, and draws each tile with a gradient
 * shader built from that theme's colors, angle, speed and mode. Choosing a tile writes the choice
 * to preferences and posts NOTIFICATION_LED_CLOCK_SELECTED. A tile that raises onAlipayDialogShow
 * instead logs a subscription-dialog event, fills DialogDataUtil and opens the host SkinActivity's
 * dialog. Two NotificationCenter observers keep the highlighted tile in step: a simulation pick
 * clears it, and an LED pick re-reads it from GlobalConfigure. The gradients are started in
 * onStart and stopped in onStop.
 */
package mellario.com.digitalclockdomo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.GradientOptions;
import app.gradient.ShaderFactory;
import app.gradient.impl.Gradient;

import com.cysano.common.notification.NotificationCenter;
import com.mellario.linkworldclock.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.SkinActivity;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.bean.GooglePayManager;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.DialogDataUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class ColorFragment extends Fragment {


    private static final String TAG = ColorFragment.class.getName();

    private RecyclerView mRecyclerView;
    private MyAdapter myAdapter;

    private GooglePayManager googlePayManager = GooglePayManager.getInstance();

    private boolean isAuto = false;
    private Activity activity;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Holds one Gradient per preset theme, in the same order as the adapter's items. It is filled
     * by getListData during onCreateView, and onStart and onStop iterate it, so they rely on the
     * view having been created first.
     */
    private List<Gradient> presetGradientAnimators;


    /**
     * Registered under NOTIFICATION_SIMULATION_SELECTED. It passes -1 instead of a tile position,
     * the same value initView uses when a custom color is active.
     */
    private Observer onSimulatioinSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            myAdapter.setSelectedItem(-1);
        }
    };

    /**
     * Recomputes the highlight from GlobalConfigure on every LED selection, including this
     * fragment's own posts. Unlike initView, it applies no Google Play offset to the stored
     * position.
     */
    private Observer onLedClockSelectedObserve = new Observer() {
        @Override
        public void update(Observable observable, Object o) {

            int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
            boolean useCustomColor = GlobalConfigure.getInstance().isUseCustomColor();

            myAdapter.setSelectedItem( useCustomColor? -1: selectedColorPosition);
        }
    };

    /**
     * Builds shader options for each theme with fixed limits (30 FPS, 7 simultaneous colors,
     * mirrored tiling). It then hands the themes and the gradients to the adapter together, so
     * index i in each list describes the same tile.
     */
    private void getListData() {

        List<PresetDigitalTheme> digitalThemes = DigitalThemeManager.getInstance().getPresetTheme();
        presetGradientAnimators = new ArrayList<>();
        for (int i = 0; i < digitalThemes.size(); i++) {
            int[] presetThemeColors = digitalThemes.get(i).getPresetThemeColors();
            int presetThemeAngle = digitalThemes.get(i).getPresetThemeAngle();
            int presetThemeSpeed = digitalThemes.get(i).getPresetThemeSpeed();
            boolean presetThemeEnableAnimation = digitalThemes.get(i).isPresetThemeEnableAnimation();

            // A theme with animation off and speed 0 is still created with animation on, e.g.
            // {enable=false, speed=0} becomes {enable=true, speed=0}. Any non-zero speed keeps the
            // flag as stored.
            if (!presetThemeEnableAnimation && presetThemeSpeed == 0){
                presetThemeEnableAnimation =true;
            }
            Gradient.Mode presetGradientMode = getPresetGradientMode(digitalThemes.get(i));
            GradientOptions options = new GradientOptions();
            options.setAngle(presetThemeAngle);
            options.setColors(presetThemeColors);
            options.setEnableAnimation(presetThemeEnableAnimation);
            options.setGradientMode(presetGradientMode);
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(presetThemeSpeed);
            options.setTileMode(Shader.TileMode.MIRROR);
            Gradient gradientAnimator = ShaderFactory.createShader(options);
            presetGradientAnimators.add(gradientAnimator);
        }
        if (myAdapter != null && digitalThemes != null) {
            myAdapter.updatePreset(digitalThemes, 60, presetGradientAnimators);
        }
    }


    /**
     * Maps the stored integer codes 151 to 155 to a Gradient.Mode. Any other code keeps the
     * initial SINGLE, since the switch has no default.
     */
    private Gradient.Mode getPresetGradientMode(PresetDigitalTheme digitalTheme) {
        Gradient.Mode gradientMode = Gradient.Mode.SINGLE;
        switch (digitalTheme.getPresetThemeGradientMode()) {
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


    private void initView(View view) {
        int spanCount = 2;
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(layoutManager);
        myAdapter = new MyAdapter(getActivity(), null, 60);
        mRecyclerView.setAdapter(myAdapter);
        // Keeps up to 30 off-screen item views cached rather than recycled, so scrolling back to
        // them needs no rebinding.
        mRecyclerView.setItemViewCacheSize(30);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking a preset turns off both the custom color and the custom background flags
                // before the chosen position is stored.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);
                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, position);
                // Stored as the string "true"; SimulationFragment writes "false" to the same key
                // when a simulation face is picked.
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK,"true");
                Log.d(TAG,"onItemSelected: 数字时钟样式"+position);
                // Posting this name also reaches this fragment's own onLedClockSelectedObserve.
                // SimulationFragment observes the same name to clear its highlight while the
                // digital theme is active.
                NotificationCenter.getInstance().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
                SharePreferenceUtil.putBoolean("guidefirst", false);
            }

            @Override
            public void onHeaderSelected(int position) {

            }

            @Override
            public void onFooterSelected(int position) {

            }

            @Override
            public void onAddImageClick() {

            }

            @Override
            public void onAlipayDialogShow(Gradient.Mode mode, boolean mIsAnimation, int speed, int colorNumber, int[] colors, int angle) {

                if (getContext() != null) {
                    EventTrackingConfigure.SubscriptionEvent.trackShowSubscriptionDialog(getContext(), "colorful_font");
                }
                // 参数按 MyAdapter 的次序：模式、动画、角度、速度、颜色、条目位置；交给 SkinActivity 的订阅弹窗
                DialogDataUtil.dialogType = DialogDataUtil.DIALOG_TYPE.COLOR_FONT;
                DialogDataUtil.gradientMode = mode;
                DialogDataUtil.textAnimation = mIsAnimation;
                DialogDataUtil.textAngle = speed;
                DialogDataUtil.textSpeed = colorNumber;
                DialogDataUtil.textColors = colors;
                DialogDataUtil.position = angle;
                ((SkinActivity) getActivity()).dialogShow();
            }
        });
        // The highlight is restored here only when the digital theme is active; otherwise
        // setSelectedItem is not called during setup.
        if (GlobalConfigure.getInstance().isDigitalTheme()) {
            int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
            if (googlePayManager.isGooglePlay() && SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)){
                // When googlePayManager reports Google Play and SKIN_DIALOG is set, the stored
                // position grows by one for every full six. For example, 5 stays 5, 6 becomes 7,
                // and 13 becomes 13 + 2 = 15.
                selectedColorPosition = selectedColorPosition +selectedColorPosition/6;
            }
            boolean useCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
            myAdapter.setSelectedItem(useCustomColor? -1 : selectedColorPosition);
        }
        myAdapter.setVip(false);
        // Runs last so that myAdapter already exists; getListData skips updatePreset when the
        // adapter is null.
        getListData();
    }

    public static ColorFragment newInstance(int sectionNumber) {
        ColorFragment fragment = new ColorFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets the host forward a selection to the adapter. It does nothing before onCreateView
     * because a null adapter is skipped.
     */
    public void adapterItem() {

        if (myAdapter != null) {
            myAdapter.selectItem();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_skin, container, false);
        initView(rootView);
        // The observers are added each time the view is created and removed in onDestroy. Both
        // update methods use myAdapter, which initView has just assigned.
        NotificationCenter.getInstance().addObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.getInstance().addObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        Log.v("=====ColorFragment====", "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroy() {
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_SIMULATION_SELECTED", onSimulatioinSelectedObserve);
        NotificationCenter.getInstance().removeObserver("NOTIFICATION_LED_CLOCK_SELECTED", onLedClockSelectedObserve);
        super.onDestroy();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the animation of every preset gradient when the fragment becomes visible; null
        // entries are skipped.
        if (presetGradientAnimators.size()>0){
            for (int i = 0; i < presetGradientAnimators.size(); i++) {

                Gradient gradient = presetGradientAnimators.get(i);
                if (gradient != null) {
                    gradient.start();
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Stops the animations before super.onStop, mirroring onStart.
        if (presetGradientAnimators.size()>0){
            for (int i = 0; i < presetGradientAnimators.size(); i++) {

                Gradient gradient = presetGradientAnimators.get(i);
                if (gradient != null) {
                    gradient.stop();
                }
            }
        }
        super.onStop();
    }
}
