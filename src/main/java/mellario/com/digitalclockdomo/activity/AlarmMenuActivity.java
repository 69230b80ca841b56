/*
 * Lists the user's saved alarms and lets the user add, edit, switch on or off, and delete them.
 * Each change is written to LitePal first, and then AlarmUtil sets or cancels the system alarm.
 * New and edited alarms come back from AddAlarmActivity through onActivityResult, told apart by
 * the two request codes, together with the chosen close method. onStart rebuilds the adapter's
 * list from the database.
 */
package mellario.com.digitalclockdomo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.statusbar.util.StatusBarColorHelper;

import org.litepal.LitePal;

import java.util.List;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.AlarmMenuAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

/**
 * 闹钟列表：列出保存的闹钟，新建、编辑、开关、删除。
 * 闹钟和它的关闭方式（AlarmCloseInfo，mId = 闹钟 id）存在 LitePal，经 AlarmUtil 设置/取消。
 */
public class AlarmMenuActivity extends AppBaseActivity implements View.OnClickListener,
        AlarmMenuAdapter.OnCheckChangeListener {

    private static final int REQUEST_ADD_ALARM = 1;
    private static final int REQUEST_EDIT_ALARM = 2;

    /**
     * 整点报时的闹钟（200001~200024）不在这里列出
     */
    private static final String USER_ALARM_ID_LIMIT = "200000";

    /**
     * Rows loaded in onStart and handed to the adapter; results from the edit screen are copied
     * into these same objects.
     */
    private List<AlarmItem> mAlarmItems;
    private AlarmMenuAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_menu);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.bar_color));
        setupToolbar();

        mAdapter = new AlarmMenuAdapter();
        mAdapter.setmContext(this);
        //编辑
        mAdapter.setOnClickListener(new AlarmMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, AlarmItem item) {
                Intent intent = new Intent(AlarmMenuActivity.this, AddAlarmActivity.class);
                intent.putExtra(AddAlarmActivity.UPDATE_ALARM_INFO, item);
                startActivityForResult(intent, REQUEST_EDIT_ALARM);
            }
        });
        //删除
        mAdapter.setOnDeleteClickListener(new AlarmMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, AlarmItem item) {
                // The scheduled alarm is cancelled before its rows go; then both the alarm row and
                // its close-method row are deleted, and finally the row is dropped from the list.
                AlarmUtil.removeAlarm(AlarmMenuActivity.this, item);
                LitePal.deleteAll(AlarmItem.class, "alarmId = ?", item.getId() + "");
                LitePal.deleteAll(AlarmCloseInfo.class, "mId = ?", item.getId() + "");
                mAdapter.deleteItem(pos);
            }
        });
        mAdapter.setOnCheckedChangeListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.add_alarm_tv).setOnClickListener(this);

        //重置闹钟监听器
        AlarmUtil.resetAlarmListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 回到前台时重读：列表开着时响过的单次闹钟已被关掉
        mAlarmItems = LitePal.where("alarmId < ?", USER_ALARM_ID_LIMIT).find(AlarmItem.class);
        mAdapter.updateList(mAlarmItems);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.alarm_clock);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_alarm_tv) {
            AddAlarmActivity.launchActivityForResult(this, REQUEST_ADD_ALARM);
        }
    }

    @Override
    public void onCheckChange(int pos, AlarmItem item, boolean isChecked) {
        // 绑定列表行时 setChecked 也会回调，状态没变就不处理
        if (item.isAlarmOn() == isChecked) {
            return;
        }
        // isAlarmOn is changed in memory first, so the row written below carries the new state.
        item.setAlarmOn(isChecked);
        if (isChecked) {
            item.updateAll("alarmId = ?", item.getId() + "");
            AlarmUtil.setAlarm(this, item);
        } else {
            // false is the default value, which updateAll would leave out, so setToDefault marks
            // it to be written.
            item.setToDefault("isAlarmOn");
            item.updateAll("alarmId = ?", item.getId() + "");
            AlarmUtil.removeAlarm(this, item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // The close method chosen in AddAlarmActivity comes back for both adding and editing.
        AlarmCloseInfo info = data.getParcelableExtra("alarm_info");
        if (requestCode == REQUEST_ADD_ALARM) {
            AlarmItem item = data.getParcelableExtra(AddAlarmActivity.ADD_NEW_ALARM);
            // The id is assigned and the item saved before the close info, so info.setmId gets the
            // saved item's id.
            item.setAlarmId(nextAlarmId());
            item.save();
            info.setmId(item.getId());
            info.save();
            mAdapter.addItem(item);
            AlarmUtil.setAlarm(this, item);
        } else if (requestCode == REQUEST_EDIT_ALARM) {
            AlarmItem item = data.getParcelableExtra(AddAlarmActivity.UPDATE_ALARM_INFO);
            // updateAll 只写非默认值，关掉的开关要单独写回
            if (!item.isNoticeLater()) {
                item.setToDefault("isNoticeLater");
            }
            if (!item.isVibrator()) {
                item.setToDefault("isVibrator");
            }
            item.updateAll("alarmId = ?", item.getId() + "");
            // Old close-method rows for this alarm are deleted and the returned one is saved, so
            // the returned one replaces whatever was stored.
            LitePal.deleteAll(AlarmCloseInfo.class, "mId = ?", item.getId() + "");
            info.save();
            for (AlarmItem alarmItem : mAlarmItems) {
                if (alarmItem.getId() == item.getId()) {
                    alarmItem.copy(item);
                }
            }
            mAdapter.notifyDataSetChanged();
            // setAlarm is called again so the schedule follows the edited time and settings.
            AlarmUtil.setAlarm(this, item);
        }
    }

    /**
     * 新闹钟的 id：最小的、既没有闹钟用着、也没有同号主键的关闭方式记录的数。
     * AlarmFragmentDialog 和 AddAlarmActivity 先按主键 = 闹钟 id 找关闭方式，再按 mId 找，
     * 这样主键命中的记录一定是这个闹钟自己的。
     */
    private int nextAlarmId() {
        int id = 1;
        // Example: with a close-info row whose key is 1 and an alarm using id 2, ids 1 and 2 are
        // skipped and 3 is returned. The loop ends because there are only finitely many rows.
        while (LitePal.find(AlarmCloseInfo.class, id) != null
                || !LitePal.where("alarmId = ?", id + "").find(AlarmItem.class).isEmpty()) {
            id++;
        }
        return id;
    }
}
