/*
 * Hosts a countdown timer that defaults to 25 minutes (1500000 ms). It inflates a layout with a
 * SimpleCircleProgressView, a duration label, a title inside a ViewAnimator and a
 * CustomNumberPicker. resume() stops any previous run, then startTimeAnimation() shows the length
 * and may play a 500 ms sweep. That sweep's end starts a CountDownTimer; with animation off,
 * startCountDown() starts one at once. Each one-second tick stores the remaining time, redraws the
 * circle and label, and posts the label text through EventBus. totalTime, isRunning, isDetached
 * and countDownTimer are shared by the start, tick, finish and stop paths.
 */
package com.cyvirel.zhuanzhu.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.cyvirel.DateFormatter;
import com.cyvirel.LayoutIds;
import com.cyvirel.StringHolder;
import com.cyvirel.StringResources;
import com.cyvirel.ViewIds;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class TimeView extends FrameLayout {

    ViewAnimator viewAnimator;
    TextView durationView, titleView;
    SimpleCircleProgressView circleView;
    CustomNumberPicker numberPicker;

    /**
     * millisUntilFinished from the latest tick. It keeps its value after a stop, and
     * cancelAndRestore copies it into totalTime.
     */
    long remainingTime;
    /**
     * Length in ms that the next start counts down from. getTime returns this, not the time left.
     */
    long totalTime;
    Context context;

    CountDownTimer countDownTimer;
    AnimatorSet animatorSet;

    OnTimeFinishListener listener;

    private SparseArray<String> mTextSpan = new SparseArray<>();


    /**
     * True from the start of a countdown until it finishes or stopTimer runs. A tick that finds it
     * false resets the view.
     */
    boolean isRunning = false;

    /**
     * Chooses between the animated start and restore paths and the immediate ones.
     */
    boolean animationEnabled = true;
    boolean isDetached = false;

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds 17 labels, each a minute count from 5 up to 120 followed by the localized
     * StringResources.minutes text, fetched again for every entry.
     */
    public static String[] getTimeOptions(Context context) {
        String[] timesSections = new String[]{
                "5" + context.getResources().getString(StringResources.minutes)
                , "8" + context.getResources().getString(StringResources.minutes)
                , "15" + context.getResources().getString(StringResources.minutes)
                , "20" + context.getResources().getString(StringResources.minutes)
                , "25" + context.getResources().getString(StringResources.minutes)
                , "30" + context.getResources().getString(StringResources.minutes)
                , "35" + context.getResources().getString(StringResources.minutes)
                , "40" + context.getResources().getString(StringResources.minutes)
                , "45" + context.getResources().getString(StringResources.minutes)
                , "50" + context.getResources().getString(StringResources.minutes)
                , "60" + context.getResources().getString(StringResources.minutes)
                , "70" + context.getResources().getString(StringResources.minutes)
                , "80" + context.getResources().getString(StringResources.minutes)
                , "90" + context.getResources().getString(StringResources.minutes)
                , "100" + context.getResources().getString(StringResources.minutes)
                , "110" + context.getResources().getString(StringResources.minutes)
                , "120" + context.getResources().getString(StringResources.minutes)

        };
        return timesSections;

    }


    private void init(Context context) {
        this.context = context;
        String[] entries = getTimeOptions(context);

        // With this view passed as root, the layout is attached into this FrameLayout and the
        // returned view is this one.
        View v = LayoutInflater.from(context).inflate(LayoutIds.time_view, this);
        circleView = v.findViewById(ViewIds.simple_circle_progress_view);
        viewAnimator = v.findViewById(ViewIds.view_animator);
        titleView = v.findViewById(ViewIds.tv_title);
        durationView = v.findViewById(ViewIds.tv_duration);

        numberPicker = findViewById(ViewIds.number_picker);
        // Must come after the lookups, since it writes to durationView and circleView.
        setDefaultTime();

    }


    private void buildAnimators() {
        animatorSet = new AnimatorSet();
        // The ObjectAnimator sets the circle's "angle" property. The circle is in animate mode, so
        // onDraw draws that angle instead of computing one from time.
        ValueAnimator circleAnimator = ObjectAnimator.ofInt(circleView, "angle", 0, 360);
        circleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int angle = (Integer) animation.getAnimatedValue();

                    circleView.setAngle(angle);
                }
            }
        });

        Log.e("TimeView - ", "time " + totalTime);
        // Counts the label and circle time up from 0 to totalTime. For example, the default run
        // reaches 1500000 ms when the 500 ms set ends.
        ValueAnimator durationAnimator = ValueAnimator.ofFloat(0, totalTime);
        durationAnimator.setInterpolator(new DecelerateInterpolator());
        durationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                try {
                    Float time = (Float) animation.getAnimatedValue();

                    Log.e("TimeView - ", "Animation value 1 : " + time);
                    circleView.setTime(time);
                    // When the animated value is null, the label shows 25 minutes (1500000 ms).
                    String durationText = DateFormatter.formatTimeGmt(time != null ? time.longValue() : 25 * 60000);
                    durationView.setText(durationText);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("TimeView - ", "Animation value 2 : " + e.getMessage());
                }
            }
        });

        // The set's duration applies to both children, so they run together and end together after
        // 500 ms.
        animatorSet.setDuration(500);
        animatorSet.playTogether(circleAnimator, durationAnimator);
    }

    private void reverseAnimators() {
        // Sweeps the circle from full back to empty over 500 ms.
        ValueAnimator animator = ObjectAnimator.ofInt(circleView, "angle", 360, 0);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation != null) {
                    int angle = (Integer) animation.getAnimatedValue();

                    circleView.setAngle(angle);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Leaving animate mode and zeroing time makes onDraw compute 0 degrees, or a full
                // circle if maxTime is not positive.
                circleView.setAnimate(false);
                circleView.setTime(0);
            }
        });
        animator.start();

    }


    private void setDefaultTime() {
        // 25 * 60 * 1000 = 1500000 ms, the default length used throughout this view.
        durationView.setText(DateFormatter.formatTimeGmt(25 * 60 * 1000));
        ((SimpleCircleProgressView) circleView).setMaxTime(25 * 60 * 1000);
        totalTime = 25 * 60 * 1000;
    }

    private void restoreTime() {

        if (circleView == null) {
            return;
        }

        // Takes the length back from the circle's maxTime, which setDefaultTime, setTime and
        // startTimeAnimation store. A value of 0 or less is kept, and the next start replaces it
        // with 25 minutes.
        long time = (long) circleView.getMaxTime();
        totalTime = time;

        // The label falls back to 25 minutes when the stored length is not positive.
        durationView.setText(DateFormatter.formatTimeGmt(time <= 0 ? 25 * 60 * 1000 : time));
        if (animationEnabled) {
            circleView.setAnimate(true);
            circleView.setStartAnimation(false);

            reverseAnimators();
        }
    }

    private void setNumberPickerDividerColor(NumberPicker picker) {
        // Looks for NumberPicker's private field by name. If it is absent, the loop ends with no
        // change. Reflection failures are printed and otherwise ignored.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();

        for (Field dividerField : pickerFields) {
            if (dividerField.getName().equals("mSelectionDivider")) {
                dividerField.setAccessible(true);
                try {
                    ColorDrawable colorDrawable;
                    colorDrawable = new ColorDrawable(Color.parseColor("#0a1623"));
                    dividerField.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

                break;
            }
        }
    }

    public void setTitle(String title) {
        // Concatenating with "" makes a null title show as the text "null".
        titleView.setText("" + title);
    }


    public void showTitle() {
        if (viewAnimator != null) {
            // Child 0 of the ViewAnimator is the one shown.
            viewAnimator.setDisplayedChild(0);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void cancelAndRestore() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The next start counts from where this run stopped. If no tick has run yet, remainingTime
        // is still 0 or holds an earlier run's value. A 0 makes the next start fall back to 25
        // minutes.
        totalTime = remainingTime;
    }

    public void startCountDown() {

        if (totalTime <= 0) {
            // A length of 0 or less is replaced with 25 minutes before the timer is built.
            totalTime = (long) (25 * 60 * 1000);
        }
        String durationText = DateFormatter.formatTimeGmt(totalTime);
        Log.e("TimeView - ", "text 1 -- " + durationText);
        durationView.setText(durationText);

        // An existing timer is reused. CountDownTimer.start() restarts it from the length it was
        // built with, not from the current totalTime.
        if (countDownTimer == null) {

            countDownTimer = new CountDownTimer(totalTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // reset() cancels and drops the timer, and this tick then stops.
                    if (!isRunning | isDetached) {
                        reset();
                        return;
                    }
                    remainingTime = millisUntilFinished;
                    circleView.setTime(millisUntilFinished);
                    String timerText = DateFormatter.formatTimeGmt(millisUntilFinished);
                    durationView.setText(timerText);
                    // Every tick posts the formatted text, so EventBus subscribers see the same
                    // time as the label.
                    EventBus.getDefault().post(new StringHolder(timerText));
                }

                @Override
                public void onFinish() {
                    countDownTimer = null;

                    // A detached view skips all other finish work. Otherwise totalTime is restored from
                    // maxTime first, so the listener reads the full length (also after a pause)
                    // and the next start runs it.
                    if (!isDetached) {
                        totalTime = (long) circleView.getMaxTime();

                        if (getListener() != null) {
                            getListener().onFinish();
                        }
                        circleView.setTime(0);

                        durationView.setText(DateFormatter.formatTimeGmt(totalTime));

                        isRunning = false;

                    }
                }
            };
        }
        // Set before starting so the first tick passes the isRunning check.
        isRunning = true;
        countDownTimer.start();
    }

    public void resume() {
        if (isRunning) {
            return;
        }

        // Clears any animation listeners, animate mode and the old timer before a new run, so the
        // new run builds a fresh timer from totalTime.
        stopTimer(true);
        startTimeAnimation((float) totalTime);
    }

    private void startTimeAnimation(float time) {

        // A length of 0 or less is replaced with 25 minutes and written back to totalTime.
        if (time <= 0) {
            time = 25 * 60 * 1000;
            totalTime = (long) time;
        }
        String durationText = DateFormatter.formatTimeGmt((long) time);
        Log.e("TimeView - ", "text 1 -- " + durationText);
        durationView.setText(durationText);
        // The circle gets the length before any animation. Ticks then show time as a fraction of
        // it, and restoreTime later reads it back.
        circleView.setMaxTime((long) time);
        // The countdown starts from this animation's end listener, or at once with animation
        // disabled.
        if (animationEnabled) {
            circleView.setAnimate(true);
            circleView.setStartAnimation(true);
            buildAnimators();
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    circleView.setAnimate(false);

                    // A timer left over from earlier is reused with its original length.
                    if (countDownTimer == null) {
                        // runs 200 ms longer than the total time
                        countDownTimer = new CountDownTimer(totalTime + 200, 1000) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (!isRunning || isDetached) {
                                    reset();
                                    return;
                                }
                                remainingTime = millisUntilFinished;
                                circleView.setTime(millisUntilFinished);
                                String durationText = DateFormatter.formatTimeGmt(millisUntilFinished);
                                durationView.setText(durationText);
                                EventBus.getDefault().post(new StringHolder(durationText));
                            }

                            @Override
                            public void onFinish() {
                                countDownTimer = null;

                                if (!isDetached) {
                                    // Here the listener runs before totalTime is reset from
                                    // maxTime, unlike the finish path in startCountDown.
                                    if (getListener() != null) {
                                        getListener().onFinish();
                                    }

                                    circleView.setTime(0);

                                    totalTime = (long) circleView.getMaxTime();
                                    durationView.setText(DateFormatter.formatTimeGmt(totalTime));

                                    isRunning = false;
                                }
                            }
                        };
                    }
                    isRunning = true;
                    resetTime(totalTime);
                    countDownTimer.start();
                }
            });
            animatorSet.start();

        } else {
            startCountDown();
        }
    }

    private void resetTime(long time) {
    }

    public void reset() {
        // Stops everything, then restoreTime resets totalTime from the circle's length and, with
        // animation on, sweeps the circle back to empty.
        stopTimer(true);
        restoreTime();
    }

    public OnTimeFinishListener getListener() {
        return listener;
    }

    public long getTime() {
        return totalTime;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDetached = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set first so the tick and finish callbacks skip their work. onAttachedToWindow clears
        // it again.
        isDetached = true;
        super.onDetachedFromWindow();
        // Cancelling stops further ticks and the finish call from reaching the detached view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (animatorSet != null) {
            // Listeners are removed first because AnimatorSet.cancel also calls onAnimationEnd.
            // That would otherwise run the end listener and start a countdown.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
    }


    public void setAnimation(boolean animationEnabled) {
        this.animationEnabled = animationEnabled;
    }

    public void setListener(OnTimeFinishListener listener) {
        this.listener = listener;
    }

    public void setTime(long time) {
        // Does not stop a running timer. The label falls back to 1500000 ms (25 minutes) for a
        // length of 0 or less, while the circle still receives the raw value.
        totalTime = time;
        if (durationView != null & circleView != null) {
            durationView.setText(DateFormatter.formatTimeGmt(time > 0 ? time : 1500000));
            ((SimpleCircleProgressView) circleView).setMaxTime(time);
        }
    }

    private void stopTimer(boolean force) {
        // Leaves animate mode so the circle returns to drawing from time and maxTime.
        circleView.setAnimate(false);
        if (animatorSet != null) {
            // Listeners are removed before cancel for the same reason as on detach: cancel would
            // fire the end listener that starts the countdown.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        isRunning = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    public interface OnTimeFinishListener {
        void onFinish();
    }
}
