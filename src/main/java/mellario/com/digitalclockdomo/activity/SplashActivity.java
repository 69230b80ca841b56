/*
 * Shows the splash layout for a five-second countdown, then opens GuideActivity or MainActivity
 * depending on the saved SKIN_DIALOG flag, and finishes itself. onCreate starts the timer and
 * onDestroy cancels it.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * display time in seconds
     */
    protected int displayDuration = 5;

    /**
     * display timer
     */
    private CountDownTimer displayTimer = new CountDownTimer(displayDuration * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Only feeds the log; the timer's length was fixed when it was built.
            displayDuration--;
            Log.d(TAG, "TMShActivity Display countdown = " + displayDuration);
        }

        @Override
        public void onFinish() {
            Log.d(TAG, "TMShActivity displayTimer finish");
            boolean isFirstStart=SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
            Intent intent;
            // An absent or false SKIN_DIALOG flag sends the user to the guide.
            if (!isFirstStart) {
                intent=new Intent(SplashActivity.this, GuideActivity.class);
            } else {
                intent  = new Intent(SplashActivity.this, MainActivity.class);
            }
            startActivity(intent);
            // Finishing keeps the splash screen out of the back stack.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        displayTimer.start();
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from launching the next screen after the splash is already
        // gone.
        if (displayTimer != null) {
            displayTimer.cancel();
        }
        super.onDestroy();
    }

}
