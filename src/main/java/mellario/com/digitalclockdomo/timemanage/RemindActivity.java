/*
 * Shows a reminder for one stored event and plays a sound until it is closed. The event id arrives
 * as the launching intent's action and is looked up in LitePal; with no intent or no matching row
 * the activity finishes at once. The close button may start the floating window service, then
 * stops the music and finishes; onDestroy stops the music again, so leaving by any other route
 * also silences it.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvirel.DateFormatter;

import java.util.List;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.LitePal;

/**
 * <p>描述：事件提醒</p>
 */
public class RemindActivity extends AppCompatActivity implements View.OnClickListener {

    TextView mTvTime;
    TextView mTvTitle;
    TextView mTvContent;
    Button mBtClose;

    void init() {
        mTvTime = (TextView) findViewById(R.id.tv_remind_time);
        mTvTitle = (TextView) findViewById(R.id.tv_remind_title);
        mTvContent = (TextView) findViewById(R.id.tv_remind_content);
        mBtClose = (Button) findViewById(R.id.bt_remind_close);

        mBtClose.setOnClickListener(this);

        Intent intent = getIntent();

        TimeManageItem timeManageItem = null;

        if (intent == null) {
            finish();
            return;
        }

        // 提醒的事件id通过intent的action传入
        List<TimeManageItem> dataList = LitePal.where("id = ?", intent.getAction() + "").find(TimeManageItem.class);

        // A null action turns into the text "null" through the string concatenation above, which
        // matches no id, so the list is empty and the activity finishes below; only the first
        // matching row is used.
        if (dataList != null && dataList.size() > 0) {
            timeManageItem = dataList.get(0);
        }

        if (timeManageItem == null) {
            finish();
            return;
        }


        mTvTime.setText(DateFormatter.formatDateTime(timeManageItem.getTime()));
        mTvTitle.setText(timeManageItem.getTitle());
        mTvContent.setText(timeManageItem.getContent());
        // Music starts only after an event has been found and its details shown.
        MusicPlayUtil.getInstance().playMusic(this);
    }

    @Override
    public void onClick(View v) {
        boolean isOpenWindow = SharePreferenceUtil.getBoolean("OPEN_FLOAT_WINDOW");
        boolean bool = FloatPermissionManager.getInstance().checkPermission(MyApplication.getContext());
        // Both the saved preference and the overlay permission must hold; the alive flag is saved
        // before the service is started.
        if (isOpenWindow && bool) {     //是否开启浮窗并判断权限
            SharePreferenceUtil.putBoolean(Constants.FLOATWINDOW_IS_ALIVE, true);
            FloatActionController.getInstance().startFloatServer(this);     //启动浮窗
        }
        MusicPlayUtil.getInstance().stopMusic();
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayUtil.getInstance().stopMusic();

    }
}
