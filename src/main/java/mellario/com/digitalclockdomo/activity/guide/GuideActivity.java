/*
 * Routes app start to the first guide page until the SKIN_DIALOG flag in shared preferences is
 * set, and to the main screen after that. It then finishes itself so it is not left in the back
 * stack.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/**
 * 第一次中间开屏页
 */
public class GuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        //判断是否显示
        int in;
        int out;
        // SKIN_DIALOG is set true only by the later guide pages, so a first run lands on the
        // colour-theme page with a slide animation instead of the open animation.
        if (!SharePreferenceUtil.getBoolean(Constants.SKIN_DIALOG)) {
            GuideFirstActivity.launchActivityForResult(this);
            in=R.anim.move_in_left;
            out=R.anim.move_out_left;
        } else {
            MainActivity.launchActivityForResult(this);
            in=R.anim.activity_open;
            out=0;
        }
        overridePendingTransition(in,out);
        finish();
    }

}
