/*
 * Shows the first guide page, a two-column grid of preset colour themes. Each tile is previewed by
 * an animated gradient shader built from that theme's colours, angle, speed and mode. Choosing a
 * tile writes the choice to shared preferences, turns off custom colour and background, posts it
 * through the notification center and highlights it. The next button logs a tracking event, opens
 * the second guide page and closes this one. onCreate must bind views before initData, because
 * initData uses the recycler view and the adapter that getListData creates.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.GradientOptions;
import app.gradient.ShaderFactory;
import app.gradient.impl.Gradient;

import com.mellario.linkworldclock.util.SettingsPrefs;

import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import com.cysano.common.notification.NotificationCenter;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * 指南第一页
 */
public class GuideFirstActivity extends AppCompatActivity {

    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    private List<Gradient> presetGradientAnimators;

    /**
     * Starts this page from the given activity and applies the slide-left transition to that
     * caller.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, GuideFirstActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_first);
        initView();
        initData();
    }


    private void initData() {
        //创建adapter
        mRecyclerView.setLayoutManager(new GridLayoutManager(GuideFirstActivity.this, 2, LinearLayoutManager.VERTICAL, false));
        // Must run before setAdapter and setOnItemSelectedListener, because this call creates
        // myAdapter and the later calls would otherwise reach a null field.
        getListData();
        mRecyclerView.setAdapter(myAdapter);
        // Keeps up to 30 off-screen item views cached instead of rebinding them as the grid
        // scrolls.
        mRecyclerView.setItemViewCacheSize(30);
        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Picking a preset turns off both custom colour and custom background, stores the
                // tile index and marks digital mode, then posts a notification and highlights the
                // tile.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_COLOR, false);
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, false);
                SharePreferenceUtil.putInt(Constants.SELECTED_COLOR_POSITION, position);
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, String.valueOf(true));
                NotificationCenter.defaultCenter().postNotification("NOTIFICATION_LED_CLOCK_SELECTED", SharePreferenceUtil.getInt("SELECTED_COLOR_POSITION"));
                myAdapter.setSelectedItem(position);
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
            public void onAlipayDialogShow(Gradient.Mode gradientMode, boolean enableAnimation, int themeAngle, int speed, int[] colors, int simultaneousColors) {

            }
        });
        // Restores the highlight on entry: when a custom colour is in use, -1 is passed instead of
        // the stored position, so no preset index reaches the adapter.
        int selectedColorPosition = GlobalConfigure.getInstance().getSelectedColorPosition();
        boolean isUseCustomColor = GlobalConfigure.getInstance().isUseCustomColor();
        myAdapter.setSelectedItem(isUseCustomColor ? -1 : selectedColorPosition);
    }


    /**
     * Builds one Gradient per preset in list order, so presetGradientAnimators.get(i) matches
     * theme i; the adapter receives both lists plus the value 60.
     */
    private void getListData() {
        List<PresetDigitalTheme> list = DigitalThemeManager.getInstance().getPresetTheme();
        presetGradientAnimators = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            int[] colors = list.get(i).getPresetThemeColors();
            int angle = list.get(i).getPresetThemeAngle();
            int speed = list.get(i).getPresetThemeSpeed();
            boolean enableAnimation = list.get(i).isPresetThemeEnableAnimation();
            // A preset with animation off and speed 0 is still animated: enableAnimation false
            // with speed 0 becomes true, while false with speed 5 stays false.
            if (!enableAnimation && speed == 0) {
                enableAnimation = true;
            }
            Gradient.Mode gradientMode = getPresetGradientMode(list.get(i));
            final GradientOptions options = new GradientOptions();
            options.setAngle(angle);
            options.setColors(colors);
            options.setEnableAnimation(enableAnimation);
            options.setGradientMode(gradientMode);
            // Every preset shares a 30 fps cap, seven simultaneous colours and mirrored tiling;
            // only colours, angle, speed, animation flag and mode vary per theme.
            options.setMaxFPS(30);
            options.setSimultaneousColors(7);
            options.setSpeed(speed);
            options.setTileMode(Shader.TileMode.MIRROR);
            Gradient animator = ShaderFactory.createShader(options);
            presetGradientAnimators.add(animator);
        }
        myAdapter = new MyAdapter(GuideFirstActivity.this, list, 60, presetGradientAnimators);
    }

    // 151..155: single, linear, radial, sweep, overall
    private Gradient.Mode getPresetGradientMode(final PresetDigitalTheme presetTheme) {
        // Maps the stored mode code to a Gradient mode; an unknown code such as 150 falls to
        // default and keeps SINGLE, so the method never returns null.
        int gradientMode = presetTheme.getPresetThemeGradientMode();
        Gradient.Mode mode = Gradient.Mode.SINGLE;
        switch (gradientMode) {
            case 151:
                mode = Gradient.Mode.SINGLE;
                break;
            case 152:
                mode = Gradient.Mode.LINEAR;

                break;
            case 153:
                mode = Gradient.Mode.RADIAL;
                break;
            case 154:
                mode = Gradient.Mode.SWEEP;
                break;

            case 155:
                mode = Gradient.Mode.OVERALL;
                break;
            default:
                break;
        }
        return mode;
    }

    private void initView() {
        //绑定控件
        mRecyclerView = findViewById(R.id.guide_first_recycleview);

        // The next button logs the theme-colour guide event, opens page two, and finishes this
        // page so back does not return here.
        findViewById(R.id.guide_first_next).setOnClickListener(view -> {
            EventTrackingConfigure.GuideEvent.setThemeColor(GuideFirstActivity.this);
            GuideSecondActivity.launchActivityForResult(GuideFirstActivity.this);
            overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
            finish();
        });

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
