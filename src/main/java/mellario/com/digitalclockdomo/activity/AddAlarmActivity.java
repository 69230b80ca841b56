/*
 * Lets the user create a new alarm or edit one passed in under UPDATE_ALARM_INFO, using a time
 * picker header above a six-row settings list. Each row tap is routed by its title to a dialog,
 * the ringtone picker or the close-mode screen, and their results flow back into the fields, which
 * mirror what the list shows. Saving builds an AlarmItem from those fields plus the AlarmCloseInfo
 * for the chosen close mode and returns both as the activity result. In onCreate the edited alarm
 * and its close info must be loaded before the list is built from them.
 */
package mellario.com.digitalclockdomo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.statusbar.util.StatusBarColorHelper;
import mellario.com.digitalclockdomo.EventTrackingConfigure;
import mellario.com.digitalclockdomo.Floating.FloatActionController;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.adapter.MyListAdapter;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.SimpleArrowItem;
import mellario.com.digitalclockdomo.bean.SimpleSwitchItem;
import mellario.com.digitalclockdomo.bean.SimpleTitleItem;
import mellario.com.digitalclockdomo.utils.AlarmUtil;
import mellario.com.digitalclockdomo.utils.ResourceUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;
import mellario.com.digitalclockdomo.view.TimePickerView;

import org.litepal.LitePal;

public class AddAlarmActivity extends AppBaseActivity implements View.OnClickListener, MyListAdapter.OnItemClickListener, TimePickerView.OnTimePickerListener {

    private static final String TAG = AddAlarmActivity.class.getName();

    /**
     * Result extra keys: a saved new alarm comes back under ADD_NEW_ALARM and an edited one under
     * UPDATE_ALARM_INFO, which is also the key the caller uses to pass in the alarm to edit.
     */
    public static final String ADD_NEW_ALARM = "ADD_NEW_ALARM";
    public static final String UPDATE_ALARM_INFO = "UPDATE_ALARM_INFO";

    /**
     * 以下是即将向闹钟接口传出的参数
     */
    private int time; //表示一天中的分钟 0 - 23:59;
    /**
     * Starts as a resource label, then is replaced by the edited alarm's tag in getData or by the
     * tag dialog.
     */
    private String tag = ResourceUtil.getString(R.string.alarm_clock); //用户可自定义的描述
    private String ringtonePath; //铃声路径
    private boolean isNoticeLater; //稍后提醒
    private boolean isVibrator; //震动反馈
    /**
     * Space-separated day indices such as "1 3 5"; only makeRepeatTimeString assigns it, so for a
     * new alarm it stays null until the repeat dialog is used.
     */
    private String repeatDay; //重复时间
    private int icon; //关闭方式的图标
    private String closeTitle = ResourceUtil.getString(R.string.alarm_clock_tipe_title); //取消的方式名
    private String ringTitle; //闹铃的名称
    /**
     * Close mode code from the close-mode screen; initData copies it from an edited alarm, and it
     * is passed back to that screen so the screen starts from the current mode.
     */
    private int type;//闹钟关闭的方式


    /**
     * 是否为新建闹钟
     */
    private boolean isNewAlarm;

    /**
     * 列表选中项的下标位置
     */
    private int mPosition;

    /**
     * 如果此次操作是编辑，那么就有原始的闹钟
     */
    private AlarmItem mAlarmItem;
    /**
     * 列表适配器
     */
    private MyListAdapter myListAdapter;

    //界面反馈的闹钟关闭的信息
    private AlarmCloseInfo info;

    public static void launchActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AddAlarmActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.bar_color));
        // A non-null alarm here means edit mode; everything built below reads mAlarmItem, so it
        // has to be set first.
        mAlarmItem = getIntent().getParcelableExtra(UPDATE_ALARM_INFO);
        if (mAlarmItem != null) {
            //编辑闹钟时从LitePal数据库读取关闭信息
            info = LitePal.find(AlarmCloseInfo.class, mAlarmItem.getId());
            // If the primary-key lookup misses, every stored row is scanned for one whose mId
            // equals the alarm id; when several match, the last one wins.
            if (info == null) {
                List<AlarmCloseInfo> infoList = LitePal.findAll(AlarmCloseInfo.class);
                for (int i = 0; i < infoList.size(); i++) {
                    if (infoList.get(i).getmId() == mAlarmItem.getId()) {
                        info = infoList.get(i);
                    }
                }
            }

            if (info != null) {
                Log.d("zxy", "diff:" + info.getmSdiffict() + "number:" + info.getmSnumber());
            }
        }

        // Decides at save time which result key is used and whether the close info is tied to an
        // existing alarm id.
        isNewAlarm = mAlarmItem == null;
        // initView runs first because getData, called from it, fills the editable fields from the
        // alarm; initData then adds the ringtone title, path and close type.
        initView();
        initData();
        //重置闹钟监听器
        AlarmUtil.resetAlarmListener(this);
    }

    /**
     * 对已存在的闹钟项获取数据
     */
    private void initData() {
        // ringTitle is not part of AlarmItem; it is looked up in SharePreferenceUtil under the
        // ringtone path, where saveAndBackToMenu stored it.
        if (mAlarmItem != null) {
            ringTitle = SharePreferenceUtil.getString(mAlarmItem.getRingTonePath());
            ringtonePath = mAlarmItem.getRingTonePath();
            type = mAlarmItem.getAlarmType();
            Log.d(TAG, "initData: " + mAlarmItem.getId());

        }
    }

    //初始化界面
    private void initView() {
        //初始化界面布局的逻辑

        /*顶部标题*/
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        String title = ResourceUtil.getString(mAlarmItem != null ? R.string.edit__alarm : R.string.add__alarm);
        if (!TextUtils.isEmpty(title))
            title_tv.setText(title);

        /*底部的取消和保存按钮*/
        ((TextView) findViewById(R.id.cancel_tv)).setOnClickListener(this);
        ((TextView) findViewById(R.id.save_tv)).setOnClickListener(this);

        /*列表部分*/
        //1.在列表中，准备好数据
        List<SimpleTitleItem> datas = getData();
        //2.用这些数据构建好列表的适配器
        myListAdapter = new MyListAdapter(datas);
        //3.把上面的列表绑定到recyclerView里面
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(myListAdapter);
        //4.在RecyclerView中添加选择时间的控件
        TimePickerView timePickerView = new TimePickerView(this);
        timePickerView.setTimePickerListener(this);
        myListAdapter.setHeaderView(timePickerView);
        //注意把点击事件对接绑定在Adapter上
        myListAdapter.setOnItemClickListener(this);


        //5.和TimePickView 对接
        /*
        若是修改闹钟的时候，才有时间，否者就是当前的时间准备
         */
        if (mAlarmItem != null) {
            // When editing, time was already set in getData from the alarm's stored value, so only
            // the picker needs the hour and minute here.
            timePickerView.setInitTime(mAlarmItem.getHour(), mAlarmItem.getMinute());
        } else {
            Calendar c = Calendar.getInstance();
            long timeInMillis = System.currentTimeMillis();
            c.setTimeInMillis(timeInMillis);
            int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
            int minuteOfHour = c.get(Calendar.MINUTE);
            timePickerView.setInitTime(hourOfDay, minuteOfHour);

            // Minutes since midnight, e.g. 07:30 gives 7 * 60 + 30 = 450; set here so saving
            // without touching the picker keeps the shown time.
            time = hourOfDay * 60 + minuteOfHour;
        }

    }

    /**
     * 接着是列表部分
     * 准备好数据
     */
    private List<SimpleTitleItem> getData() {
        List<SimpleTitleItem> simpleTitleItemList = new ArrayList<SimpleTitleItem>();

        // These defaults are for a new alarm: never repeat, the tag and close title from the field
        // initializers, and both switches off.
        String repeatStr = ResourceUtil.getString(R.string.never_repeat);

        //下面这些是出初始化列表时无论如何都要创建的SimpleTitleItem
        if (mAlarmItem != null) {
            //执行到这，代表是修改已有闹钟
            Integer[] daysArray = getRepeatArray();
            // Besides the label, this call sets repeatDay from the saved days, so an unchanged
            // edited alarm keeps its repeat schedule on save.
            repeatStr = makeRepeatTimeString(daysArray);
            time = mAlarmItem.getTime();
            tag = mAlarmItem.getTag();
            ringtonePath = mAlarmItem.getRingTonePath();
            isNoticeLater = mAlarmItem.isNoticeLater();
            isVibrator = mAlarmItem.isVibrator();
            closeTitle = mAlarmItem.getAlarmTitle();
            icon = mAlarmItem.getIcon();

        }

        //注意：Item名字与点击事件关联
        SimpleTitleItem simpleTitleItemRepeat = new SimpleArrowItem(ResourceUtil.getString(R.string.repeat), repeatStr);
        // Row titles double as routing keys: onItemSelected and onSwitchChanged compare the tapped
        // title with these same string resources.
        SimpleTitleItem simpleTitleItemTag = new SimpleArrowItem(ResourceUtil.getString(R.string.label_tag), tag);
        // The ringtone row shows the display name saved in SharePreferenceUtil under the ringtone
        // path key.
        SimpleTitleItem simpleTitleItemRingTone = new SimpleArrowItem(ResourceUtil.getString(R.string.sound__ring), SharePreferenceUtil.getString(ringtonePath));
        SimpleTitleItem simpleTitleItemRemindLater = new SimpleSwitchItem(ResourceUtil.getString(R.string.remind_later), isNoticeLater);
        // The vibration switch shows the inverse of isVibrator, and onSwitchChanged inverts it
        // back, so switch on means isVibrator false.
        SimpleTitleItem simpleTitleItemVibration = new SimpleSwitchItem(ResourceUtil.getString(R.string.shock), !isVibrator);
        SimpleTitleItem simpleTitleItemCloseType = new SimpleArrowItem(ResourceUtil.getString(R.string.close_alarm_ways), closeTitle);

        //放入simpleTitleItemList装配
        simpleTitleItemList.add(simpleTitleItemRepeat);
        // The order of adds sets the display order: repeat, tag, ringtone, remind later,
        // vibration, close mode.
        simpleTitleItemList.add(simpleTitleItemTag);
        simpleTitleItemList.add(simpleTitleItemRingTone);
        simpleTitleItemList.add(simpleTitleItemRemindLater);
        simpleTitleItemList.add(simpleTitleItemVibration);
        simpleTitleItemList.add(simpleTitleItemCloseType);

        return simpleTitleItemList;
    }

    /**
     * Parses the edited alarm's repeatDay into day indices: "1 3 5" gives {1, 3, 5}, "4" gives
     * {4}, and null or empty gives an empty array; a non-numeric part makes parseInt throw
     * NumberFormatException. It reads mAlarmItem, so it is only called in edit mode.
     */
    private Integer[] getRepeatArray() {
        Integer[] daysArray;
        if (TextUtils.isEmpty(mAlarmItem.getRepeatDay())) {
            daysArray = new Integer[0];
        } else if (mAlarmItem.getRepeatDay().contains(" ")) {
            String[] numberStr = mAlarmItem.getRepeatDay().split(" ");
            daysArray = new Integer[numberStr.length];
            for (int i = 0; i < numberStr.length; i++) {
                daysArray[i] = Integer.parseInt(numberStr[i]);
            }

        } else {
            daysArray = new Integer[1];
            daysArray[0] = Integer.parseInt(mAlarmItem.getRepeatDay());
        }
        return daysArray;
    }

    /**
     * 保存闹钟并返回
     */
    private void saveAndBackToMenu() {
        // The fields hold the latest values from every dialog, switch and picker callback, so the
        // new item reflects all edits made on this screen.
        AlarmItem newAlarmItem = new AlarmItem(time, repeatDay, tag, ringtonePath,
                isNoticeLater, isVibrator, icon, closeTitle, type);

        Intent intent = new Intent();
        AlarmCloseInfo closeInfo;
        // A new alarm returns the close info picked on the close-mode screen, or an empty one if
        // none was chosen.
        if (isNewAlarm) {
            intent.putExtra(ADD_NEW_ALARM, newAlarmItem);
            closeInfo = info;
            if (closeInfo == null)
                closeInfo = new AlarmCloseInfo();
        } else {
            //以UPDATE_ALARM_INFO得到更新信息
            newAlarmItem.setAlarmId(mAlarmItem.getId());
            intent.putExtra(UPDATE_ALARM_INFO, newAlarmItem);

            if (info == null)
                info = new AlarmCloseInfo();
            // The close info is tied to the alarm through mId, the same field the fallback scan in
            // onCreate matches on.
            info.setmId(mAlarmItem.getId());
            closeInfo = info;
        }
        // Both branches leave closeInfo non-null, so alarm_info is always present in the result.
        intent.putExtra("alarm_info", closeInfo);

        //以铃声路径为键保存铃声名称
        SharePreferenceUtil.putString(newAlarmItem.getRingTonePath(), ringTitle);

        setResult(RESULT_OK, intent);

        // The result is set before finishing; finish runs from a separate thread after a 300 ms
        // pause, and an interrupt during the sleep skips finish.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(300);
                    AddAlarmActivity.this.finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Opens a multi-choice weekday dialog; new alarms start with no day checked, edited ones with
     * their saved days rather than any earlier pick in this session. The selection callback turns
     * the chosen indices into both the row label and repeatDay through makeRepeatTimeString.
     */
    private void setAlarmRepeatTime(final int position) {
        Integer[] daysArray;
        if (isNewAlarm) {
            daysArray = new Integer[]{};
        } else {
            daysArray = getRepeatArray();
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.items(R.array.week_string_array);
        builder.itemsCallbackMultiChoice(daysArray, new MaterialDialog.ListCallbackMultiChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {

                String info = makeRepeatTimeString(which);
                //去更新数据
                if (myListAdapter != null)
                    myListAdapter.updateItem(position, info);

                return false;
            }
        });
        builder.positiveText(ResourceUtil.getString(R.string.choose));
        builder.negativeText(ResourceUtil.getString(android.R.string.cancel));
        builder.show();
    }

    /**
     * Shows a text input with the current tag as hint and prefill; the entered text replaces the
     * tag field and the row label.
     */
    private void setAlarmTag(final int position, String content) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(R.string.set_tag);
        builder.inputType(InputType.TYPE_CLASS_TEXT);
        builder.input(content, content, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                Log.d(TAG, "onInput: " + input);
                String tag = input.toString();
                AddAlarmActivity.this.tag = tag;
                //更新对应的item
                if (myListAdapter != null)
                    myListAdapter.updateItem(position, tag);


            }
        });
        builder.show();
    }

    /**
     * Starts the ringtone picker with request code 100, passing the current title and full path
     * under the same keys onActivityResult reads back.
     */
    private void setAlarmTone() {
        Intent intent = new Intent(this, RingToneSelectActivity.class);
        intent.putExtra("title", ringTitle);
        intent.putExtra("path", ringtonePath);//选择的铃声的全路径
        startActivityForResult(intent, 100);
    }

    /**
     * Builds the row label and, as a side effect, sets repeatDay. Seven indices give the every-day
     * label and "0 1 2 3 4 5 6", none give never-repeat and ""; otherwise, e.g. {1, 3}, the label
     * joins short day names 1 and 3 with a space and repeatDay becomes "1 3". The seven check
     * counts entries only, and each index must fall inside the short name array.
     */
    public String makeRepeatTimeString(Integer[] which) {
        if (which.length == 7) {
            repeatDay = "0 1 2 3 4 5 6";
            return ResourceUtil.getString(R.string.every_day);
        } else if (which.length == 0) {

            repeatDay = "";
            return ResourceUtil.getString(R.string.never_repeat);
        } else {

            String[] shortArray = ResourceUtil.getStringArray(R.array.week_string_array_short2);
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilderDays = new StringBuilder();
            for (int i = 0; i < which.length; i++) {
                int data = which[i];
                if (i == 0) {
                    stringBuilder.append(shortArray[data]);
                } else {
                    stringBuilder.append(" ").append(shortArray[data]);
                    stringBuilderDays.append(" ");
                }
                stringBuilderDays.append(data);
            }
            repeatDay = stringBuilderDays.toString();
            return stringBuilder.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 100 is the ringtone picker: the returned path and title replace the current ones
        // and update the row whose position was saved in mPosition.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                ringtonePath = data.getExtras().getString("path");
                String title = data.getExtras().getString("title");
                ringTitle = title;
                myListAdapter.updateItem(mPosition, title);
            }
        } else if (requestCode == 101) {
            // Request 101 is the close-mode screen, which returns title, icon, type and alarm_info
            // extras; the row at mPosition shows the new title and info takes the returned close
            // info.
            if (resultCode == RESULT_OK) {
                if (data.getExtras() != null) {
                    closeTitle = data.getExtras().getString("title");
                    icon = data.getExtras().getInt("icon");
                    type = data.getExtras().getInt("type");
                    myListAdapter.updateItem(mPosition, closeTitle);
                    info = data.getParcelableExtra("alarm_info");
                    Log.d("zxy", "sunmbe" + info.getmSnumber() + "diff:" + info.getmSdiffict());
                }
            }

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.save_tv:
                EventTrackingConfigure.AlarmUseEvent.savedAlarm(this);
                saveAndBackToMenu();
                break;
        }
    }

    @Override
    public void onItemSelected(int position, String title) {
        // Routing compares the tapped row's title with string resources, so the rows built in
        // getData must keep these titles.
        if (title.equals(ResourceUtil.getString(R.string.repeat))) {
            setAlarmRepeatTime(position);
        } else if (title.equals(ResourceUtil.getString(R.string.label_tag))) {
            setAlarmTag(position, tag);
        } else if (title.equals(ResourceUtil.getString(R.string.sound__ring))) {
            EventTrackingConfigure.AlarmUseEvent.changeRing(this);
            // Remembers which row to update when the picker result arrives in onActivityResult.
            mPosition = position;
            //选择铃声操作
            if (Build.VERSION.SDK_INT >= 33) {
                String[] perms = {Manifest.permission.READ_MEDIA_AUDIO};
                int checkSelfPermission = ContextCompat.checkSelfPermission(this, perms[0]);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, perms, 201);
                } else {
                    setAlarmTone();
                }
            } else {
                //读取存储权限
                String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
                int checkSelfPermission = ContextCompat.checkSelfPermission(this, perms[0]);
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, perms, 201);
                } else {
                    setAlarmTone();
                }
            }
        } else if (title.equals(ResourceUtil.getString(R.string.close_alarm_ways))) {
            //进入关闭方式的选择界面
            EventTrackingConfigure.AlarmUseEvent.changeMode(this);
            mPosition = position;
            // Passes the current type and close info so the close-mode screen starts from them;
            // its result returns with request code 101.
            AlarmCloseListActivity.launchActivityForResult(this, 101, type, info);
        }

    }

    @Override
    public void onSwitchChanged(int position, String title, boolean isOpen) {
        Log.d(TAG, "onSwitchChanged: " + title + " 开关: " + isOpen);
        // Only the remind-later and vibration rows have switches; the vibration value is stored
        // inverted to match how getData shows it.
        if (title.equals(ResourceUtil.getString(R.string.remind_later))) {
            isNoticeLater = isOpen;
        } else if (title.equals(ResourceUtil.getString(R.string.shock))) {
            isVibrator = !isOpen;
        }

    }

    @Override
    public void onTimeSelected(int hourOfDay, int minuteOfHour, int seconds) {
        EventTrackingConfigure.AlarmUseEvent.changeTime(this);
        // Stores minutes since midnight and ignores seconds, e.g. 23:59 gives 23 * 60 + 59 = 1439.
        time = ((hourOfDay) * 60 + minuteOfHour);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 201) {
            // Only the first grant result is checked, since the request asked for one permission;
            // a denial leaves the picker closed.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAlarmTone();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time this screen resumes it calls stopMonkServer on the shared
        // FloatActionController instance.
        FloatActionController floatActionController = FloatActionController.getInstance();
        floatActionController.stopMonkServer(this);
    }
}
