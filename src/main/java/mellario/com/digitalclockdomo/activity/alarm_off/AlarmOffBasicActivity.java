/*
 * Base screen for setting how an alarm is dismissed. Subclasses supply a title, an info line, a
 * custom view and the AlarmCloseInfo to edit, and this class wraps them in the shared layout,
 * toolbar and two buttons. onCreate calls initDate before initView, so a subclass must set mInfo
 * and any mode fields in initDate, because initView at once asks for the title, the info text and
 * the view. Pressing sure returns mInfo to the caller under the "alarm_info" extra with RESULT_OK,
 * and the view button previews it through AlarmUtil.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

public abstract class AlarmOffBasicActivity extends AppCompatActivity implements View.OnClickListener{
    protected TextView mViewText;
    protected TextView mInfoText;
    protected TextView mSureText;
    private TextView mTitleText;
    protected LinearLayout mLayout;
    /**
     * Settings being edited. The subclass assigns it in initDate, and it is returned as the result
     * extra on sure.
     */
    public AlarmCloseInfo mInfo;

    protected abstract  View addView();

    protected abstract String setTitle();

    protected abstract void initDate();

    protected abstract String setInfoText();


    protected void initView(){
        mSureText = findViewById(R.id.sure_button);
        mSureText.setOnClickListener(this);
        mViewText = findViewById(R.id.view_button);
        mViewText.setOnClickListener(this);
        mInfoText = findViewById(R.id.info_text);
        mInfoText.setText(setInfoText());
        mLayout = findViewById(R.id.add_layout);
        mTitleText = findViewById(R.id.title_txt);
        mTitleText.setText(setTitle());
        // The subclass view is built after the base views are looked up, then placed in the
        // add_layout container.
        View view = addView();
        mLayout.addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure_button:
                Intent intent = new Intent();
                intent.putExtra("alarm_info", mInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case R.id.view_button:
                AlarmUtil.showAlarmDialog(this,mInfo);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_off_basic_layout);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.bar_color));
        // Must run before initView, which reads the data prepared here.
        initDate();
        initView();
        setupToolbar();
        // The type extra is only logged here; subclasses read it themselves in initDate.
        int type= getIntent().getIntExtra("type",0);
        Log.d("AlarmOffBasicActivity","getdate: "+type);
    }

    /**
     * The action bar title is hidden because the layout shows its own title_txt. The navigation
     * arrow behaves like the back key.
     */
    private void setupToolbar() {
        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
