/*
 * Shows one of three bundled background images at random, then runs a six-second countdown on a
 * skip button before moving on to either the guide screen or the main screen. The countdown starts
 * only after Glide reports the image ready, so mTimer stays null until then. Tapping the skip
 * button leaves at once. Tapping the image while a countdown is running cancels it and opens
 * WebActivity for a result, and its return with request code 1 leads on to the same next screen.
 * The next screen is chosen from the stored SKIN_DIALOG flag.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Random;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.guide.GuideActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import mehdi.sakout.fancybuttons.FancyButton;

public class HuaweiSplashActivity extends Activity implements View.OnClickListener {
    private ImageView ivSplash;
    private FancyButton fbtCountDownTime;
    private CountDownTimer mTimer;
    private int count;
    /**
     * Holds a drawable resource id picked in initSplashImage, which is then passed to Glide as the
     * load model.
     */
    private int Image_url;
    private String webUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_huawei);
        ivSplash = (ImageView) findViewById(R.id.iv_splash);
        fbtCountDownTime = (FancyButton) findViewById(R.id.fbt_count_down_time);
        ivSplash.setOnClickListener(this);
        fbtCountDownTime.setOnClickListener(this);

        initSplashImage();

    }

    /**
     * Called only from Glide's onResourceReady, so the button shows and the countdown starts once
     * the image is on screen; it ticks every 1000 ms over 6000 ms in total.
     */
    private void initCountDownTimer() {
        fbtCountDownTime.setVisibility(View.VISIBLE);
        long totleTimerCount = 6 * 1000;
        mTimer = new CountDownTimer(totleTimerCount, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (HuaweiSplashActivity.this.isFinishing()) {
                    return;
                }

                // Integer division truncates; for example, with 5500 ms left, time is 5 and the
                // button reads "4 跳过". Below 1000 ms, time is 0 and the text is left unchanged.
                int time = (int) ((millisUntilFinished / 1000));
                if (time > 0) {
                    fbtCountDownTime.setText(time - 1 + " 跳过");
                }
            }

            @Override
            public void onFinish() {
                // Same routing as jumpMianActivity: an unset or false SKIN_DIALOG goes to
                // GuideActivity, true goes to MainActivity.
                Intent intent;
                boolean isDialog = SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
                if (!isDialog) {
                    intent = new Intent(HuaweiSplashActivity.this, GuideActivity.class);
                } else {
                    intent = new Intent(HuaweiSplashActivity.this, MainActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }.start();
    }

    private void initSplashImage() {
        Random random = new Random();
        // nextInt(3) yields 0, 1 or 2, so exactly one of the three branches below always sets
        // Image_url.
        int Resource = random.nextInt(3);

        count = Resource;
        if (count == 0) {
            Image_url = R.drawable.bg1;
        } else if (count == 1) {
            Image_url = R.drawable.bg2;
        } else if (count == 2) {
            Image_url = R.drawable.bg3;
        }

        DrawableRequestBuilder<Integer> mLoadNetImage = Glide.with(this).load(Integer.valueOf(Image_url));
        mLoadNetImage.listener(new RequestListener<Integer, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide show the error drawable as usual; no timer is started
                // on this path, so mTimer stays null.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false after starting the timer still lets Glide put the drawable into
                // ivSplash.
                initCountDownTimer();
                return false;
            }
        });
            mLoadNetImage.placeholder(R.drawable.launch_image);
            mLoadNetImage.error(R.drawable.launch_image);
            mLoadNetImage.into(ivSplash);
    }


    /**
     * Nulling mTimer after cancel is what the image click checks, so a cancelled countdown also
     * disables the image tap.
     */
    public void cencelCountDownTIme() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Cancels the countdown first so its onFinish cannot start a second navigation after this one.
     */
    public void jumpMianActivity() {
        cencelCountDownTIme();
        Intent intent;
        boolean isDialog = SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG);
        if (!isDialog) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted; coming back from WebActivity always moves on.
        if (requestCode == 1) {
            jumpMianActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_splash:
                // Ignores taps before the image has loaded or after the countdown was cancelled.
                if(mTimer == null){
                    return;
                }
                // Stops the countdown so onFinish does not navigate away while WebActivity is in
                // front.
                cencelCountDownTIme();
                Intent web = new Intent(this,WebActivity.class);
                web.putExtra("webUrl",webUrl);
                web.putExtra("title","领取福利");
                startActivityForResult(web,1);
                break;
            case R.id.fbt_count_down_time:
                jumpMianActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a still-running countdown so no tick or onFinish runs on a destroyed activity.
        cencelCountDownTIme();
    }
}
