/*
 * Runs a countdown timer screen. The wheel picker reports hours, minutes and seconds through
 * onTimeSelected, and the start button hides the picker, shows the progress ring and drives it
 * from an Android CountDownTimer. Runs of five seconds or more are also handed to
 * AlarmUtil.setTimerAlarm, while shorter runs ring by starting AlarmService directly when the
 * countdown ends. Pause, restart and finish all remove the alarm item built with
 * Integer.MAX_VALUE. onStop writes the remaining time, the total, the pause flag and the
 * wall-clock time to SharePreferenceUtil, and onCreate reads them back through initDate and then
 * initView, so a running countdown resumes with the stopped gap subtracted.
 */
package mellario.com.digitalclockdomo.timer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.statusbar.util.StatusBarColorHelper;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.activity.RingToneSelectActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class TimerActivity extends AppBaseActivity implements View.OnClickListener, TimerPickView.OnTimePickerListener {
    /**
     * Picker selection, kept current by onTimeSelected; getmillis turns these fields into the full
     * duration.
     */
    private int mHour;
    private int mMinute;
    private int mSecond;
    private TextView mTitleTxt;
    private ImageButton mStartButton,mRestartButton,mParseButton,mSwitchButton;

    private CountDownTimer mTimer;
    /**
     * mtempTime is the remaining milliseconds, updated on every tick. mTotalTime is the total
     * restored from save_time and is used only when the picker fields are all zero.
     */
    private long mtempTime, mTotalTime;
    /**
     * isParsing is true while a countdown is paused with time left. mRingSelf is true when the
     * current run is too short for a system alarm and must ring through startService.
     */
    private boolean isParsing,mRingSelf;
    private String ringtoneTitle, ringtonePath;
    private RelativeLayout mAllButton;
    private TimerPickView timePickerView;
    private LinearLayout bannerViewContainer;
    private LinearLayout llEmpty;
    private TimerCircleView timeCircleView;

    /**
     * 清除定时器数据
     */
    private void clearDate() {
        // Zeroing both times makes the next onCreate skip restoring, because initView only
        // restores when save_temp_time holds at least one whole second.
        SharePreferenceUtil.putBoolean("isParsing", false);
        SharePreferenceUtil.putLongValue("save_temp_time", 0);
        SharePreferenceUtil.putLongValue("save_time", 0);
    }


    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TimerActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_close);
    }

    /**
     * Example: 1 h 2 min 3 s gives 3,600,000 + 120,000 + 3,000 = 3,723,000 ms. The result is zero
     * while nothing has been picked.
     */
    private long getmillis() {
        return mHour * 3600 * 1000 + mMinute * 60 * 1000 + mSecond * 1000;
    }

    private void initDate() {
        // The tone stays null unless a non-empty path is stored under TIMER_TONE_PATH.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH))){
            ringtonePath = SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH);
            ringtoneTitle = SharePreferenceUtil.getString(Constants.TIMER_TONE_TITLE);
        }
        mtempTime = SharePreferenceUtil.getLong("save_temp_time");
        mTotalTime =SharePreferenceUtil.getLong("save_time");
        isParsing = SharePreferenceUtil.getBoolean("isParsing");
        if (mTotalTime == 0){
            mHour = 0;
            mSecond = 0;
            mMinute = 0;
        }
    }

    private void initView() {
        mStartButton = (ImageButton)findViewById(R.id.start_button);
        mStartButton.setOnClickListener(this);
        mRestartButton = (ImageButton)findViewById(R.id.restart_button);
        mRestartButton.setOnClickListener(this);
        mParseButton = (ImageButton)findViewById(R.id.parse_button);
        mParseButton.setOnClickListener(this);
        mTitleTxt = (TextView)findViewById(R.id.value_tv);
        mSwitchButton = (ImageButton)findViewById(R.id.switch_button);
        mSwitchButton.setOnClickListener(this);
        mTitleTxt.setText(ringtoneTitle);
        RelativeLayout view = (RelativeLayout)findViewById(R.id.item_view);
        view.setOnClickListener(this);
        llEmpty = findViewById(R.id.ll_empty);
        llEmpty.setOnClickListener(this);
        timePickerView = new TimerPickView(this);
        timePickerView = (TimerPickView)findViewById(R.id.pick_view);
        timePickerView.setTimePickerListener(this);
        mAllButton = (RelativeLayout)findViewById(R.id.all_button);
        mAllButton.setOnClickListener(this);
        timeCircleView = new TimerCircleView(this);
        timeCircleView = findViewById(R.id.circle_view);
        timeCircleView.setOnClickListener(this);
        setupToolbar();
        // Restores only when at least one whole second was left at onStop; for example, 800 ms
        // gives 0 and the picker stays shown.
        if ((mtempTime / 1000) != 0){
            long lastTime = System.currentTimeMillis();
            // lastTime is the present wall-clock time and currentTime is the one stored in onStop,
            // so their difference is how long the activity was stopped.
            long currentTime = SharePreferenceUtil.getLong("system_time");
            // A paused timer only redraws its saved ratio; for example, 30,000 ms left of 120,000
            // fills a quarter of the ring.
            if (SharePreferenceUtil.getBoolean("isParsing")){
                mParseButton.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                timeCircleView.setProgress(mtempTime / (float)mTotalTime,mtempTime);
            }else {
                // If the stopped gap exceeds the time left by half a second or more, the padded
                // duration in startCountDown is zero or below and CountDownTimer goes straight to
                // onFinish.
                mParseButton.setVisibility(View.VISIBLE);
                mStartButton.setVisibility(View.GONE);
                // subtract the time that passed while the activity was stopped
                startCountDown(mtempTime - (lastTime - currentTime));
            }
            timeCircleView.setVisibility(View.VISIBLE);
            timePickerView.setVisibility(View.GONE);
        }
    }


    private void setAlarmTone() {
        Intent intent = new Intent(this, RingToneSelectActivity.class);
        intent.putExtra("title", ringtoneTitle);
        intent.putExtra("path", ringtonePath);
        // onActivityResult accepts any OK result that carries extras, whatever the request code.
        startActivityForResult(intent, 100);
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The toolbar title is hidden and the up arrow acts as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void startCountDown() {
        // The extra 500 ms makes the first tick show the full duration. For 60,000 ms the first
        // tick reports about 60,500, which shows as 00:01:00 with a ratio just above 1 and draws a
        // full ring. Ticks come every half second.
        mTimer = new CountDownTimer(getmillis() + 500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Kept so that onStop can save it and the pause and resume paths can restart from
                // it.
                mtempTime = millisUntilFinished;
                timeCircleView.setProgress(millisUntilFinished / (float)getmillis(),millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Returns the screen to the picker and clears the saved times, so a later onCreate
                // does not restore a finished timer.
                timeCircleView.setProgress(0,0);
                mParseButton.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                timePickerView.setVisibility(View.VISIBLE);
                timeCircleView.setVisibility(View.GONE);
                SharePreferenceUtil.putLongValue("save_temp_time",0);
                SharePreferenceUtil.putLongValue("save_time",0);
                // Only runs under five seconds ring here; the longer ones were passed to
                // AlarmUtil.setTimerAlarm at start.
                if (mRingSelf) {
                    startService();
                }
                // Integer.MAX_VALUE is the id this class gives the timer's alarm item in every
                // removal and in the finish dialog.
                AlarmUtil.removeAlarm(TimerActivity.this, new AlarmItem(Integer.MAX_VALUE));
            }
        }.start();
    }

    /**
     * Used when resuming from pause or after onStop; currentTime is the remaining milliseconds,
     * not a clock time.
     */
    private void startCountDown(long currentTime) {
        long totalTime = getmillis();
        // With all picker fields zero, the total comes from mTotalTime so the ratio still has a
        // denominator. For example, 30,000 ms left of a saved 120,000 gives 0.25, a 90 degree arc.
        if (totalTime == 0){
            totalTime = mTotalTime;
        }
        timeCircleView.setProgress(currentTime / (float)totalTime,currentTime);
        mTimer = new CountDownTimer(currentTime+500, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                mtempTime = millisUntilFinished;
                long totalTime = getmillis();
                if (totalTime == 0){
                    totalTime = mTotalTime;
                }
                timeCircleView.setProgress(millisUntilFinished / (float)totalTime,millisUntilFinished);
            }

            @Override
            public void onFinish() {
                timeCircleView.setProgress(0,0);
                mParseButton.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                timePickerView.setVisibility(View.VISIBLE);
                timeCircleView.setVisibility(View.GONE);
                SharePreferenceUtil.putLongValue("save_temp_time",0);
                SharePreferenceUtil.putLongValue("save_time",0);
                if (mRingSelf) {
                    startService();
                }
                AlarmUtil.removeAlarm(TimerActivity.this, new AlarmItem(Integer.MAX_VALUE));
            }
        }.start();
    }

    private void startService() {
        // Builds the item the alarm service rings with: the chosen tone, plus the timer finish
        // text as its tag.
        AlarmItem alarmItem = new AlarmItem();
        alarmItem.setRingTonePath(ringtonePath);
        alarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
        // Both flags are stored before the service is started.
        SharePreferenceUtil.putBoolean("auto_start", true);
        SharePreferenceUtil.putBoolean("is_timer", true);
        Intent intentService = new Intent(this, AlarmService.class);
        intentService.putExtra(Constants.ALARM_ITEM, alarmItem);
        // From API 26, a service started while the app may be in the background has to go through
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intentService);
        } else {
            startService(intentService);
        }
        // Cleared so that a later finish rings here only if start sets the flag again.
        mRingSelf = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data.getExtras() != null) {
            ringtonePath = data.getExtras().getString("path");
            ringtoneTitle = data.getExtras().getString("title");
            mTitleTxt.setText(ringtoneTitle);
            // Persisted so that initDate loads this tone on the next onCreate.
            SharePreferenceUtil.putString(Constants.TIMER_TONE_TITLE, ringtoneTitle);
            SharePreferenceUtil.putString(Constants.TIMER_TONE_PATH, ringtonePath);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view:
                String permission;
                // From API 33, audio files are read under READ_MEDIA_AUDIO instead of the broad
                // storage permission. Request code 201 is matched in onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 33) {
                    permission = Manifest.permission.READ_MEDIA_AUDIO;
                } else {
                    permission = Manifest.permission.READ_EXTERNAL_STORAGE;
                }
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{permission}, 201);
                } else {
                    setAlarmTone();
                }
                break;
            case R.id.ll_empty:
                // ll_empty shows the button bar and switch_button hides it again.
                mAllButton.setVisibility(View.VISIBLE);
                break;
            case R.id.switch_button:
                mAllButton.setVisibility(View.GONE);
                break;
            case R.id.start_button:
                // Start is ignored when nothing was picked and no paused time exists.
                if (getmillis() == 0 && !SharePreferenceUtil.getBoolean("isParsing")) {
                    return;
                }
                timePickerView.setVisibility(View.GONE);
                timeCircleView.setVisibility(View.VISIBLE);
                mParseButton.setVisibility(View.VISIBLE);
                mStartButton.setVisibility(View.GONE);

                // Under 5 seconds no system alarm is set: 4 s gives 4000 / 1000 = 4 < 5, so the
                // finish rings via startService. When resuming, the remaining time is used.
                mRingSelf = (isParsing ? mtempTime : getmillis()) / 1000 <5;
                // Resuming restarts from the remaining time and clears the pause flag both in
                // memory and in preferences, so a later initView does not treat the timer as
                // paused.
                if (isParsing) {
                    if (!mRingSelf){
                        // The system alarm is given the remaining milliseconds, not the original
                        // total.
                        AlarmUtil.setTimerAlarm(this, mtempTime, ringtonePath);
                    }
                    isParsing = false;
                    SharePreferenceUtil.putBoolean("isParsing", false);
                    startCountDown(mtempTime);
                } else {
                    if (!mRingSelf){
                        AlarmUtil.setTimerAlarm(this, getmillis(), ringtonePath);
                    }
                    startCountDown();
                }
                break;
            case R.id.restart_button:
                // Restart cancels the run, drops the alarm and zeroes the saved state. It returns
                // to the picker, whose selection in mHour, mMinute and mSecond is left unchanged.
                timePickerView.setVisibility(View.VISIBLE);
                timeCircleView.setVisibility(View.GONE);
                mParseButton.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                if (mTimer != null) {
                    mTimer.cancel();
                }
                isParsing = false;
                AlarmUtil.removeAlarm(this,new AlarmItem(Integer.MAX_VALUE));
                mtempTime = 0;
                clearDate();
                break;
            case R.id.parse_button:
                // Pausing keeps mtempTime from the last tick; starting again goes through the
                // isParsing branch of start_button.
                mParseButton.setVisibility(View.GONE);
                mStartButton.setVisibility(View.VISIBLE);
                AlarmUtil.removeAlarm(this,new AlarmItem(Integer.MAX_VALUE));
                isParsing = true;
                SharePreferenceUtil.putBoolean("isParsing",true);
                mTimer.cancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);
        StatusBarColorHelper.setStatusBarColorNoAlpha(this, ResourceUtil.getColor(R.color.bar_color));
        // initDate must run before initView, which reads the restored times and tone.
        initDate();
        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the permission is denied, the tone is simply left unchanged.
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAlarmTone();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the activity show over the lock screen, turn the screen on and keep it on while the
        // timer is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        FloatActionController.getInstance().stopMonkServer(this);
        // This class only ever clears from_timer. When it is 1, the finish dialog is shown for the
        // timer alarm and the screen is reset as in onFinish, but without starting the service.
        if (SharePreferenceUtil.getInt("from_timer") == 1) {
            AlarmItem alarmItem = new AlarmItem(Integer.MAX_VALUE);
            alarmItem.setAlarmId(Integer.MAX_VALUE);
            alarmItem.setTag(ResourceUtil.getString(R.string.digital_clock_timer_finish));
            alarmItem.setRingTonePath(SharePreferenceUtil.getString(Constants.TIMER_TONE_PATH));
            AlarmUtil.showAlarmDialog(this, alarmItem, true);
            SharePreferenceUtil.putInt("from_timer", 0);
            timeCircleView.setProgress(0,0);
            mParseButton.setVisibility(View.GONE);
            mStartButton.setVisibility(View.VISIBLE);
            timePickerView.setVisibility(View.VISIBLE);
            timeCircleView.setVisibility(View.GONE);
            SharePreferenceUtil.putLongValue("save_temp_time",0);
            SharePreferenceUtil.putLongValue("save_time",0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Cancelling stops ticks from updating views after the activity is destroyed.
            mTimer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the remaining time, the total (only when the picker holds one) and the wall-clock
        // time, which initView uses to subtract the time spent stopped.
        SharePreferenceUtil.putLongValue("save_temp_time",mtempTime);
        // Keeping the earlier total when the picker reads zero lets a restored run still compute
        // its ratio.
        if (getmillis() != 0) {
            SharePreferenceUtil.putLongValue("save_time", getmillis());
        }
        SharePreferenceUtil.putLongValue("system_time",System.currentTimeMillis());
    }

    @Override
    public void onTimeSelected(int hour, int minute, int second) {
        // Called by TimerPickView on each wheel selection; getmillis reads these fields.
        mHour = hour;
        mMinute = minute;
        mSecond = second;
    }
}
