/*
 * Shows the final guide page, which asks for location access through two View-taking handlers,
 * cancelPosition and openPosition. Every exit here goes through finish, which is overridden to
 * also open the main screen. SKIN_DIALOG is set by both handlers and again in onStop, so the
 * launcher sends later starts straight to the main screen.
 */
package mellario.com.digitalclockdomo.activity.guide;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MainActivity;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

public class GuideThirdActivity extends AppCompatActivity {

    /**
     * Opens this page with slide-in for it and the close animation applied to the caller.
     */
    public static void launchActivityForResult(Activity activity) {
        Intent intent = new Intent(activity, GuideThirdActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.move_in_left, R.anim.activity_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide_third);
    }


    public void cancelPosition(View view) {
        EventTrackingConfigure.GuideEvent.cancelPosition(this);
        // Skipping still marks the guide as done before finishing, which opens the main screen.
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
        finish();
    }

    public void openPosition(View view) {
        EventTrackingConfigure.GuideEvent.setPosition(this);
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
        requestPermissions();

    }

    private void requestPermissions() {
        // If either fine or coarse location is already granted, the page closes at once; otherwise
        // both are requested together under request code 10010.
        if (ContextCompat.checkSelfPermission(GuideThirdActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(GuideThirdActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            finish();
        } else {
            ActivityCompat.requestPermissions(GuideThirdActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                    10010);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Closes whatever the user answered; neither the request code nor the grant results are
        // examined.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Starting the main screen after super.finish makes every finish call on this page lead to
        // the main screen.
        MainActivity.launchActivityForResult(this);
    }

    @Override
    protected void onStop() {
        // Setting the flag on stop covers leaving the page without pressing either button.
        SharePreferenceUtil.putBoolean(Constants.SKIN_DIALOG, true);
        super.onStop();
    }

}
