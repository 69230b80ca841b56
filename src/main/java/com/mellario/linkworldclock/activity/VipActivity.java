/*
 * Shows a subscription screen whose exit behaviour depends on an integer "type" extra from the
 * launching intent. onCreate inflates the layout and then calls initView, which reads the extra,
 * looks up the views, sets two price prompt texts and routes clicks to onClick. Leaving by the
 * back image or the system back key records a canceled subscription tagged with where the screen
 * was opened from. For two of the types it also posts an event on the default EventBus before the
 * activity closes.
 */
package com.mellario.linkworldclock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.LCDWatch.R;
import com.mellario.linkworldclock.event.GotoCustomImageEvent;
import com.mellario.linkworldclock.event.GotoSinbaImageEvent;

import mellario.com.digitalclockdomo.EventTrackingConfigure.SubscriptionEvent;

import org.greenrobot.eventbus.EventBus;

public class VipActivity extends Activity implements View.OnClickListener {
    private static final String TAG = VipActivity.class.getSimpleName();
    private Button oneMonthButton, threeMonthButton, oneYearButton;
    private ImageView backImage;
    private TextView shoppingExplainText;
    private TextView middleText;
    private TextView vipMonthText;
    private TextView vipQuarterlyText;
    private TextView vipQuarterlyPromptText;
    private TextView vipYearText;
    private TextView vipYearPromptText;
    /**
     * Where the screen was opened from, read once from the "type" extra. The values 1, 2 and 3
     * pick the tracking label and event used on exit. Any other value exits without tracking,
     * including the default 0 when the extra is absent.
     */
    private int type;

    private void initView() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        Log.d(TAG, "initView: type = " + type);
        backImage = (ImageView) findViewById(R.id.iv_back);
        oneMonthButton = (Button) findViewById(R.id.bt_one_month);
        threeMonthButton = (Button) findViewById(R.id.bt_three_month);
        oneYearButton = (Button) findViewById(R.id.bt_one_year);
        shoppingExplainText = (TextView) findViewById(R.id.tv_shopping_explain);
        middleText = (TextView) findViewById(R.id.tv_middle);
        vipMonthText = (TextView) findViewById(R.id.vipMonth);
        vipQuarterlyText = (TextView) findViewById(R.id.vipQuarterly);
        vipQuarterlyPromptText = (TextView) findViewById(R.id.vipQuarterlyPrompt);
        vipYearText = (TextView) findViewById(R.id.vipYear);
        vipYearPromptText = (TextView) findViewById(R.id.vipYearPrompt);

        // These fixed strings replace whatever text the layout declares for the two prompt views,
        // each time the screen is created.
        vipQuarterlyPromptText.setText("(-$0.98)");
        vipYearPromptText.setText("(-$7.89)");

        // All these views share this activity as their listener, so onClick tells them apart by
        // view id.
        backImage.setOnClickListener(this);
        oneMonthButton.setOnClickListener(this);
        threeMonthButton.setOnClickListener(this);
        oneYearButton.setOnClickListener(this);
        shoppingExplainText.setOnClickListener(this);
        afterInit();
    }

    private void afterInit() {

    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The system back key repeats the same type switch as the back image in onClick. The two must
     * be kept in step so that both exits report the same label and post the same event.
     */
    @Override
    public void onBackPressed() {
        if (type == 1) {
            SubscriptionEvent.trackSubscriptionCanceled(this, "custom_image");
            EventBus.getDefault().post(new GotoCustomImageEvent());
        } else if (type == 2) {
            SubscriptionEvent.trackSubscriptionCanceled(this, "network_image");
            EventBus.getDefault().post(new GotoSinbaImageEvent());
        } else if (type == 3) {
            SubscriptionEvent.trackSubscriptionCanceled(this, "settings");
        }
        // Calling super last lets the tracking and event posting run before the activity finishes.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Log.i("nihao", "type: " + type);
                if (type == 1) {
                    SubscriptionEvent.trackSubscriptionCanceled(this, "custom_image");
                    EventBus.getDefault().post(new GotoCustomImageEvent());
                } else if (type == 2) {
                    SubscriptionEvent.trackSubscriptionCanceled(this, "network_image");
                    EventBus.getDefault().post(new GotoSinbaImageEvent());
                } else if (type == 3) {
                    SubscriptionEvent.trackSubscriptionCanceled(this, "settings");
                }
                // The event is posted before the screen closes, so subscribers receive it while
                // this activity is still finishing.
                finish();
                break;
            case R.id.tv_shopping_explain:
                // Opens the explanation screen on top; this activity stays on the back stack
                // underneath it.
                Intent intentinstructions = new Intent(this, InstructionsActivity.class);
                startActivity(intentinstructions);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById there would
        // otherwise return null and the later setter calls would fail.
        setContentView(R.layout.activity_vip);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
