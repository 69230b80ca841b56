/*
 * Shows the second guide page, a two-column grid of preset digital themes. Selecting a tile
 * switches on the custom background, marks digital mode and sets a "guidefirst" flag in
 * preferences. The next button logs an event and then branches on location access. If fine
 * location is missing, it opens the third page to ask for it. If it is already granted, it marks
 * the guide done and goes straight to the main screen.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gradient.impl.Gradient;

import com.mellario.linkworldclock.util.SettingsPrefs;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.adapter.MyAdapter;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.PresetDigitalTheme;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * 指南第二页
 */
public class GuideSecondActivity extends AppCompatActivity {

    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Opens this page from the caller and applies the slide-left transition to that caller.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, GuideSecondActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_second);
        initView();
        initData();
    }

    private void initData() {
        //创建adapter
        mRecyclerView.setLayoutManager(new GridLayoutManager(GuideSecondActivity.this, 2, LinearLayoutManager.VERTICAL, false));
        // Creates myAdapter, so it has to precede setAdapter and the listener registration below.
        getListData();
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.setItemViewCacheSize(30);

        myAdapter.setOnItemSelectedListener(new MyAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Writes the same three flags whichever tile was tapped, since the position
                // argument is not read.
                SharePreferenceUtil.putBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG, true);
                SettingsPrefs.putString(SettingsPrefs.KEY_DIGITAL_OR_CLOCK, String.valueOf(true));
                SharePreferenceUtil.putBoolean("guidefirst", true);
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


    }


    private void getListData() {

        // Uses the digital theme list and the two-argument adapter constructor, so no gradient
        // previews are built for this page as they are on page one.
        List<PresetDigitalTheme> list = DigitalThemeManager.getInstance().getPresetDigitalThemes();
        myAdapter = new MyAdapter(GuideSecondActivity.this, list);

    }


    private void initView() {
        //绑定控件
        mRecyclerView = findViewById(R.id.guide_second_recycleview);

        // Logs the theme-background event before branching, so it is recorded on both paths.
        findViewById(R.id.guide_second_next).setOnClickListener(view -> {
            EventTrackingConfigure.GuideEvent.setThemeBg(GuideSecondActivity.this);
            //权限
            if (ContextCompat.checkSelfPermission(GuideSecondActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                GuideThirdActivity.launchActivityForResult(GuideSecondActivity.this);
            } else {
                SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
                MainActivity.launchActivityForResult(GuideSecondActivity.this);
            }
            overridePendingTransition(R.anim.move_in_left, R.anim.move_out_left);
            // Finishing after either launch removes this page from the back stack.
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
