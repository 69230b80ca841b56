/*
 * Shows the activity_adweb layout as a plain screen; launchActivity starts it from a given
 * activity with no extras and no result expected.
 */
package mellario.com.digitalclockdomo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mellario.com.digitalclockdomo.R;

public class AdWebActivity extends AppCompatActivity {
    private String url;

    public static void launchActivity(Activity activity) {
        activity.startActivity(new Intent(activity,AdWebActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adweb);
    }


}
