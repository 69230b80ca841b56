/*
 * Runs a stopwatch screen that counts in hundredths of a second and records laps. While it runs, a
 * java.util.Timer task recomputes the elapsed time from a wall-clock start every 10 ms. The task
 * then posts message 1 to a main-thread Handler, which redraws the minute, second and hundredth
 * views. The elapsed time survives leaving the screen through the "stoptime" preference, and laps
 * survive as LitePal rows loaded into the adapter. Back navigation is blocked between start and
 * stop, and the shown time is saved whenever back is allowed.
 */
package mellario.com.digitalclockdomo.stopwatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cysano.gradientcolorview.view.GradientColorTextView;
import com.statusbar.util.StatusBarColorHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.LitePal;

public class StopWatchActivity extends AppBaseActivity implements View.OnClickListener {
    private RelativeLayout mStopLayout;
    private RelativeLayout mStartLayout;
    private TextView mMinSecTxt, mMinTxt, mSecTxt;
    private RecyclerView mCountRecycler;
    private StopWatchCountsAdapter mAdapter;
    /**
     * A single Timer serves the whole activity: tasks are scheduled on it and cancelled, and the
     * Timer itself is cancelled only in onDestroy.
     */
    private Timer mTimer = new Timer();
    private TimerTask mTimerTask = null;
    /**
     * Elapsed time in hundredths of a second; the timer thread writes it and the main thread reads
     * it, hence volatile.
     */
    private volatile int mTenMSecs = 0;
    /**
     * Wall-clock milliseconds at which the run would have begun had it never been paused.
     */
    private long startTime;
    /**
     * Elapsed hundredths at the last lap mark; the next lap is measured from this value.
     */
    private int mTempMSecs = 0;
    /**
     * False while the timer runs, so back, the key or the on-screen arrow, is ignored then.
     */
    private boolean mCanBack = true;

    /**
     * Opens this screen with startActivityForResult, passing the caller's request code through.
     */
    public static void launchActivityForResult(Activity activity, int code) {
        Intent intent = new Intent(activity,StopWatchActivity.class);
        activity.startActivityForResult(intent,code);
    }

    // Refreshes the display on the main thread for each timer tick
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    updateView();
                    break;
            }
        }
    };

    /**
     * Zeroes the count and redraws, then removes tick messages still queued for the Handler.
     */
    private void clearDate() {
        mTenMSecs = 0;
        updateView();
        mHandler.removeMessages(1);
    }

    /**
     * Formats hundredths as mm:ss.hh, each part zero-padded to two digits, with minutes wrapping
     * at 60; for example 6543 gives 65 secs and 1 min, then 5 secs and 43 hundredths, so
     * "01:05.43".
     */
    private String getTime(int msecs) {
        StringBuffer sb = new StringBuffer();
        int secs = msecs / 100;
        int min = secs / 60 % 60;
        sb.append((min < 10 ? "0" : "") + min + ":");
        secs = secs % 60;
        sb.append((secs < 10 ? "0" : "") + secs + ".");
        msecs = msecs % 100;
        sb.append((msecs < 10 ? "0" : "") + msecs);
        return sb.toString();
    }

    private void initView() {
        mStopLayout = findViewById(R.id.stop_layout);
        mStartLayout = findViewById(R.id.start_layout);
        GradientColorTextView bgTextview = findViewById(R.id.minute_and_second_bg_led);
        // One digital font is shared by the background digits and the three time views.
        Typeface typeface = Typeface.createFromAsset(
                getAssets(), "fonts/Digital-7Mono.ttf");
        bgTextview.setTypeface(typeface);
        mMinTxt = findViewById(R.id.min_text);
        mMinTxt.setTypeface(typeface);
        mSecTxt = findViewById(R.id.sec_text);
        mSecTxt.setTypeface(typeface);
        mMinSecTxt = findViewById(R.id.minsec_text);
        mMinSecTxt.setTypeface(typeface);
        // A saved nonzero time is shown at once, so the stopwatch resumes where it was left; zero
        // keeps the initial display.
        if (SharePreferenceUtil.getInt("stoptime")!= 0){
            mTenMSecs = SharePreferenceUtil.getInt("stoptime");
            updateView();
        }
        ImageButton startBtn = findViewById(R.id.start_button);
        startBtn.setOnClickListener(this);
        ImageButton restartBtn = findViewById(R.id.restart_button);
        restartBtn.setOnClickListener(this);
        ImageButton stopBtn = findViewById(R.id.stop_button);
        stopBtn.setOnClickListener(this);
        ImageButton countBtn = findViewById(R.id.count_button);
        countBtn.setOnClickListener(this);
        mCountRecycler = findViewById(R.id.count_recycler);
        mCountRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Laps saved earlier are reloaded, so the list survives leaving the screen, and the next
        // lap is measured from the mark where they end.
        List<StopWatchCount> list = LitePal.findAll(StopWatchCount.class);
        // Each saved lap adds to the mark, so laps of 300 and 450 hundredths give mTempMSecs 750.
        if (list != null && list.size() > 0) {
            mAdapter = new StopWatchCountsAdapter(list);
            for (StopWatchCount count : list) {
                mTempMSecs += count.getmMSecs();
            }
        } else {
            mAdapter = new StopWatchCountsAdapter();
        }
        mCountRecycler.setAdapter(mAdapter);
        // The on-screen arrow goes through onBackPressed, so it obeys the same mCanBack check and
        // saves the time as well.
        findViewById(R.id.more_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Hides the title and up arrow; a navigation click still routes through onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void startTimer() {
        // Continue from the time already shown instead of restarting at zero
        startTime = System.currentTimeMillis() - mTenMSecs * 10L;
        // The null check keeps a second start from scheduling another task while one is already
        // running.
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    synchronized (StopWatchActivity.this) {
                        // A task cancelled by stopTimer may already be inside run. stopTimer nulls
                        // the field under the same lock, so this check keeps that task from
                        // writing the time after the stop.
                        if (mTimerTask != this) {
                            return;
                        }
                        // The time is recomputed from the clock rather than incremented, so late
                        // ticks do not drift. For example, a shown 12.34 s gives 1234, startTime
                        // is set 12340 ms back, and a tick 50 ms later yields 12390 / 10 = 1239.
                        // The cast applies to the millisecond difference before the division.
                        mTenMSecs = (int) (System.currentTimeMillis() - startTime) / 10;
                    }
                    mHandler.sendEmptyMessage(1);
                }
            };
            // First run after 10 ms, then every 10 ms.
            mTimer.schedule(mTimerTask, 10, 10);
        }
    }

    private void stopTimer() {
        // The task is cancelled, then cleared under the lock that run checks, and pending redraw
        // messages are dropped.
        if (mTimerTask != null) {
            mTimerTask.cancel();
            synchronized (this) {
                mTimerTask = null;
            }
            mHandler.removeMessages(1);
        }
    }

    private void updateView() {
        // Uses the same split as getTime but fills three separate views; 6543 gives 1, 5 and 43.
        int min = mTenMSecs / 100 / 60 % 60;
        int sec = mTenMSecs / 100 % 60;
        int msec = mTenMSecs % 100;
        mMinTxt.setText((min < 10 ? "0" : "") + min + ":");
        mSecTxt.setText((sec < 10 ? "0" : "") + sec + ".");
        mMinSecTxt.setText((msec < 10 ? "0" : "") + msec);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_watch);
        StatusBarColorHelper.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        initView();
        setupToolbar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the stopwatch runs, the back key is consumed here so it never reaches
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mCanBack) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The task is stopped first, then the Timer's own thread is ended.
        stopTimer();
        mTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation is used; the closing screen plays the activity_close animation.
        overridePendingTransition(0, R.anim.activity_close);
    }

    @Override
    public void onBackPressed() {
        if (!mCanBack) {
            return;
        }
        // Stores the displayed time before leaving, so initView shows it again next time.
        SharePreferenceUtil.putInt("stoptime",mTenMSecs);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_button:
                // Swaps the start controls for the stop controls and blocks back until stop is
                // pressed.
                mStartLayout.setVisibility(View.GONE);
                mStopLayout.setVisibility(View.VISIBLE);
                mCanBack = false;
                startTimer();
                break;
            case R.id.restart_button:
                // Resets the display, the lap list, the lap mark, the saved rows and the stored
                // time together, so a reopened screen starts empty.
                clearDate();
                mAdapter.clearItem();
                mTempMSecs = 0;
                mTenMSecs = 0;
                LitePal.deleteAll(StopWatchCount.class);
                SharePreferenceUtil.putInt("stoptime",0);
                break;
            case R.id.stop_button:
                // Stopping saves the time right away, not only on back.
                mStartLayout.setVisibility(View.VISIBLE);
                mStopLayout.setVisibility(View.GONE);
                stopTimer();
                SharePreferenceUtil.putInt("stoptime",mTenMSecs);
                mCanBack = true;
                break;
            case R.id.count_button:
                // A lap is the time since the previous mark: with the mark at 500 and now 1234,
                // the lap is 734, shown as "00:07.34", and the mark moves to 1234.
                int now = mTenMSecs;
                int mills = now - mTempMSecs;
                mTempMSecs = now;
                StopWatchCount count = new StopWatchCount();
                count.setmValue(getTime(mills));
                count.setmMSecs(mills);
                // Saved as a LitePal row, so initView reloads it.
                count.save();
                mAdapter.addItem(count);
                // The adapter shows the newest lap at position 0, so scrolling there reveals the
                // lap just added.
                mCountRecycler.scrollToPosition(0);
                break;
        }
    }
}
