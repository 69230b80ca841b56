/*
 * Lets the user pick which hours of the day (1–24) get a spoken hourly announcement, and keeps
 * three stores in step: the selected-hours list in preferences, one LitePal AlarmItem per hour,
 * and the alarms scheduled through AlarmUtil. Each hour maps to an AlarmItem whose alarmId is the
 * hour plus reminderId. Tapping an hour in either grid enables or creates that row and plays a
 * sample clip, or disables it and stops playback. A switch and an image both toggle the
 * IS_REMINDER flag; while it is off, overlay views cover the two grids.
 */
package mellario.com.digitalclockdomo.timreminder;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AppBaseActivity;
import mellario.com.digitalclockdomo.adapter.BottomTabbarAdapter;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.AutoRunUtils;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.litepal.LitePal;

public class ReminderActivity extends AppBaseActivity {

    private final static String TAG = ReminderActivity.class.getSimpleName();

    /**
     * Preferences key under which the selected-hours list is read and written whole with
     * getList/putList.
     */
    public static String REMINDER_TIMES_KEY = "REMINDER_TIMES_KEY_";
    /**
     * Offset that turns an hour into an alarm id, e.g. hour 13 gives 200013, so each hour matches
     * at most one AlarmItem looked up by alarmId.
     */
    public static final int reminderId = 200000;

    SwitchCompat mSwichCompat;
    ImageView mIvReminder;
    private RecyclerView amRecyclerView;
    private RecyclerView pmRecyclerView;
    /**
     * Selected hours as decimal strings; initUiView replaces this with the stored list, and the
     * click listener edits it in place.
     */
    private List<String> reminderTimes = new ArrayList<>();

    BottomTabbarAdapter amAdapter;
    BottomTabbarAdapter pmAdapter;
    private TextView tipeInfor;

    /**
     * Chooses the hour for the info text: the smallest selected hour later than now, else the
     * smallest earlier one, else the current hour. 25 is a sentinel above any hour. Example at
     * 14:xx: {9,16,20} gives 16, {9,11} gives 9, {14} gives 14, and an empty list shows "_ _".
     */
    private void changeTextInfor(){
        String text = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (reminderTimes.size() > 0){
            int postHour = 25;
            int preHour = 25;
            for (String temp:reminderTimes){
                // Integer.valueOf throws NumberFormatException if a stored entry is not numeric.
                if (Integer.valueOf(temp)>hour ){
                    postHour = Math.min(Integer.valueOf(temp),postHour);
                }else if (Integer.valueOf(temp)<hour){
                    preHour = Math.min(Integer.valueOf(temp), preHour);
                }
            }
            if (postHour < 25){
                text = String.format(ResourceUtil.getString(R.string.reminder_infor), postHour);
            }else{
                text = String.format(ResourceUtil.getString(R.string.reminder_infor), preHour<25?preHour:hour);
            }
        }else {
            text = String.format(ResourceUtil.getString(R.string.reminder_infor), "_ _");
        }
        tipeInfor.setText(text);
    }



    /**
     * Plays the sample clip for one hour from the app assets. A non-empty RING_PATH is a prefix
     * completed with a two-digit hour, e.g. "8" becomes prefix + "08.m4a". When RING_PATH is
     * empty, hasLocaleRing() is used as the whole path. If opening fails, RING_PATH is reset to
     * hasLocaleRing() and the lookup is tried once more. A second failure is only printed.
     */
    private void getAssetFile(String url){
        String path;
        AssetManager manager = getAssets();
        url = Integer.valueOf(url) <= 9 ? "0"+url:url;

        if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))){
            path = GlobalConfigure.getInstance().hasLocaleRing();
        }else {
            path = SharePreferenceUtil.getString("RING_PATH")+url+".m4a";
        }

        try {
            AssetFileDescriptor fd = manager.openFd(path);
            MusicPlayUtil.getInstance().startRes(fd);
        } catch (IOException e) {
            // Saving the fallback means later previews and this retry use it instead of the prefix
            // that just failed.
            SharePreferenceUtil.putString("RING_PATH", GlobalConfigure.getInstance().hasLocaleRing());
            try {
                if (TextUtils.isEmpty(SharePreferenceUtil.getString("RING_PATH"))){
                    path = GlobalConfigure.getInstance().hasLocaleRing();
                }else {
                    path = SharePreferenceUtil.getString("RING_PATH")+url+".m4a";
                }
                AssetFileDescriptor fd = manager.openFd(path);
                MusicPlayUtil.getInstance().startRes(fd);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            e.printStackTrace();
        }

    }

    /**
     * init
     */
    private void initUiView() {


        mIvReminder = findViewById(R.id.reminder_action);
        mSwichCompat = findViewById(R.id.switch_compat);
        tipeInfor = findViewById(R.id.reminder_text_infor);

        // Both adapters below receive this same list reference, which the click listener then
        // edits.
        reminderTimes = SharePreferenceUtil.getList(REMINDER_TIMES_KEY);

        // Six columns for twelve labels gives two rows per grid.
        GridLayoutManager amManager = new GridLayoutManager(this, 6);

        String[] amWeekName = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
        amRecyclerView = findViewById(R.id.reminder_am_recyclerView);
        amAdapter = new BottomTabbarAdapter(true, this, amWeekName);
        amAdapter.setmReminderSelectTimmes(reminderTimes);
        amAdapter.setOnItemClickListener(onItemClickListener);
        amRecyclerView.setAdapter(amAdapter);
        amRecyclerView.setLayoutManager(amManager);
        // Disables the grid's own nested scrolling so it scrolls with its parent.
        amRecyclerView.setNestedScrollingEnabled(false);

        GridLayoutManager pmManager = new GridLayoutManager(this, 6);

        String[] pmWeekName = {"13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24"};
        pmRecyclerView = findViewById(R.id.reminder_pm_recyclerView);
        pmAdapter = new BottomTabbarAdapter(true, this, pmWeekName);
        pmAdapter.setmReminderSelectTimmes(reminderTimes);
        pmAdapter.setOnItemClickListener(onItemClickListener);
        pmRecyclerView.setAdapter(pmAdapter);
        pmRecyclerView.setLayoutManager(pmManager);
        pmRecyclerView.setNestedScrollingEnabled(false);
        // When reminders are off, overlays are shown over both grids. Their empty click listeners
        // make them clickable, so taps are consumed instead of reaching the hour cells beneath.
        if (!SharePreferenceUtil.getBoolean("IS_REMINDER")){
            findViewById(R.id.reminder_am_unused).setVisibility(View.VISIBLE);
            findViewById(R.id.reminder_pm_unused).setVisibility(View.VISIBLE);
            findViewById(R.id.reminder_am_unused).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            findViewById(R.id.reminder_pm_unused).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        // Keeps the image, overlays, info text and stored flag in line with the switch, then
        // redraws both grids.
        mSwichCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSelect) {
                mIvReminder.setSelected(isSelect);
                findViewById(R.id.reminder_am_unused).setVisibility(isSelect ? View.GONE : View.VISIBLE);
                findViewById(R.id.reminder_pm_unused).setVisibility(isSelect ? View.GONE : View.VISIBLE);
                tipeInfor.setText((isSelect?ResourceUtil.getString(R.string.ON_open):ResourceUtil.getString(R.string.alarm_clock_type_text3))+ResourceUtil.getString(R.string.reminder_title));
                SharePreferenceUtil.putBoolean("IS_REMINDER", isSelect);
                amAdapter.notifyDataSetChanged();
                pmAdapter.notifyDataSetChanged();
            }
        });
        // The listener is already attached, so this runs it whenever the stored flag differs from
        // the switch's current state.
        mSwichCompat.setChecked(SharePreferenceUtil.getBoolean("IS_REMINDER"));
        mIvReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the image, then drives the switch. setChecked calls the switch listener
                // when the state changes, so the lines after it repeat the same updates.
                v.setSelected(!v.isSelected());
                mSwichCompat.setChecked(v.isSelected());
                tipeInfor.setText((!v.isSelected()?ResourceUtil.getString(R.string.alarm_clock_type_text3):ResourceUtil.getString(R.string.ON_open))+ResourceUtil.getString(R.string.reminder_title));
                SharePreferenceUtil.putBoolean("IS_REMINDER", v.isSelected());
                amAdapter.notifyDataSetChanged();
                pmAdapter.notifyDataSetChanged();
            }
        });

        // reminder_action is the same view as mIvReminder. Setting its state and the text here
        // covers the case where setChecked above did not change anything.
        findViewById(R.id.reminder_action).setSelected(SharePreferenceUtil.getBoolean("IS_REMINDER"));
        tipeInfor.setText((SharePreferenceUtil.getBoolean("IS_REMINDER")?ResourceUtil.getString(R.string.ON_open):ResourceUtil.getString(R.string.alarm_clock_type_text3))+ResourceUtil.getString(R.string.reminder_title));

    }

    /**
     * isEndTime true adds the hour, enables or creates its alarm, and plays the clip; false
     * removes it and disables its alarm. Either way, the list is saved after every tap.
     */
    BottomTabbarAdapter.OnItemClickListener onItemClickListener = new BottomTabbarAdapter.OnItemClickListener() {
        @Override
        public void onItemSelected(int selectedId, String time, boolean isEndTime) {
            if (reminderTimes == null){

            }else {
                if (isEndTime) {
                    if (!reminderTimes.contains(time)) {
                        reminderTimes.add(time);
                        // Same hour-to-id formula used for removal below, e.g. "7" gives 200007.
                        int alarmId = Integer.valueOf(time) + reminderId;
                        // Reuses an existing row for this hour instead of saving a duplicate.
                        List<AlarmItem> alarmItems = LitePal.where("alarmId = ?", alarmId + "").find(AlarmItem.class);
                        if (alarmItems != null && alarmItems.size() > 0) {
                            alarmItems.get(0).setAlarmOn(true);
                            alarmItems.get(0).updateAll("alarmId = ?", alarmItems.get(0).getId()+"");
                            //设置闹钟
                            AlarmUtil.setAlarm(ReminderActivity.this, alarmItems.get(0));
                        } else {
                            // Stored time is the hour times 60, e.g. 13 gives 780.
                            int s = Integer.valueOf(time) * 60;
                            AlarmItem alarmItem = new AlarmItem(alarmId);
                            alarmItem.setTime(s);
                            // Tag is a fixed text followed by a two-digit hour, e.g. "7" gives the
                            // suffix "07".
                            alarmItem.setTag(Integer.valueOf(time)<=9?"整点报时0"+time:"整点报时"+time );
                            // Repeat set lists days 0 through 6, so the alarm repeats on all seven
                            // days.
                            alarmItem.setRepeatDay("0 1 2 3 4 5 6");
                            alarmItem.setAlarmOn(true);
                            alarmItem.save();
                            //设置闹钟
                            AlarmUtil.setAlarm(ReminderActivity.this, alarmItem);
                        }
                    }
                    // The clip plays even when the hour was already in the list.
                    getAssetFile(time);
                } else {
                    if (reminderTimes.contains(time)) {
                        reminderTimes.remove(time);

                        List<AlarmItem> alarmItems = LitePal.where("alarmId = ?", (Integer.valueOf(time)+reminderId) + "").find(AlarmItem.class);
                        if (alarmItems.size() > 0){
                            // LitePal's setToDefault makes the next update write isAlarmOn back to
                            // its default value.
                            alarmItems.get(0).setToDefault("isAlarmOn");
                            alarmItems.get(0).updateAll("alarmId = ?", alarmItems.get(0).getId()+"");
                            AlarmUtil.removeAlarm(ReminderActivity.this, alarmItems.get(0));
                        }
                    }
                    MusicPlayUtil.getInstance().stopMusic();

                }
                // Saved after each tap, so selections persist without going through back
                // navigation.
                SharePreferenceUtil.putList(REMINDER_TIMES_KEY, reminderTimes);
            }

        }
    };


    /**
     * Opens this screen from an Activity; the caller receives the result under requestCode.
     */
    public static void launchActivityForResult(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, ReminderActivity.class), requestCode);
    }

    private void setAlarmTone() {
        startActivity(new Intent(this, RingTypeSelectActivity.class));
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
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
    public void onBackPressed() {
        super.onBackPressed();
        // Saves the list again when leaving by back, after the superclass has handled it.
        SharePreferenceUtil.putList(REMINDER_TIMES_KEY, reminderTimes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        StatusBarColorHelper.setColor(this, ResourceUtil.getColor(R.color.bar_color));
        setupToolbar();
        initUiView();
        // Runs the permission prompt on every creation until the stored open_permission value
        // equals 1.
        if (SharePreferenceUtil.getInt("open_permission") != 1){
            AutoRunUtils.openPermission(this);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reminder_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.reminder_lingsheng:
                setAlarmTone();
                return true;

            // Routes the toolbar home item through onBackPressed so the list is saved there too.
            case android.R.id.home:
                onBackPressed();
                break;

        }
        return super.onOptionsItemSelected(menuItem);
    }


}
