/*
 * Creates or edits one TimeManageItem stored with LitePal, and can schedule an AlarmManager
 * broadcast to TimeManageAlarmReceiver for it. init reads the launching intent: an id_key of -1
 * starts a blank form, and any other id loads that row into the fields. The time picker fills
 * remindTime and isRemindTimeSet, and the priority dialog fills remindPriorityIndex, which
 * classify shows. The save button hides the keyboard and runs save() 300 ms later; save() writes
 * asynchronously and its callback may add an alarm, set RESULT_OK and finish the activity.
 */
package mellario.com.digitalclockdomo.timemanage;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.KeyboardUtils;
import com.cyvirel.DateFormatter;
import com.statusbar.util.StatusBarColorHelper;

import java.util.Calendar;

import mellario.com.digitalclockdomo.MyApplication;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;
import mellario.com.digitalclockdomo.timemanage.service.TimeManageAlarmReceiver;
import mellario.com.digitalclockdomo.utils.BuriedPoint;
import mellario.com.digitalclockdomo.utils.ResourceUtil;

import org.litepal.LitePal;
import org.litepal.crud.callback.SaveCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class AddTimeEventActivity extends AppCompatActivity {

    static final String TAG = AddTimeEventActivity.class.getSimpleName();
    /**
     * A formatted time part equal to this is shown as the "none" text, so a stored midnight time
     * reads as no reminder time.
     */
    static final String ZERO_HM = "00:00";

    /**
     * Reminder moment in epoch milliseconds. It starts as now and is replaced by the
     * selected_millis extra, the stored item time, or a pick in the time picker.
     */
    long remindTime = System.currentTimeMillis();
    /**
     * Priority from 1 to 4, where 1 is shown as none by classify; the radio dialog sets it and
     * save() stores it.
     */
    int remindPriorityIndex = 1;
    /**
     * True only after the time picker returns a time still in the future. It is reset when the
     * picker opens or is cancelled, and it decides whether save() adds an alarm and marks alarm
     * status 1.
     */
    boolean isRemindTimeSet = false;

    EditText mTitle;
    EditText mContent;
    TextView mRemindInfo;
    TextView mRemindDate;
    TextView mPriorityInfo;
    ImageView mIvPriority;
    Dialog mPromotionsDialog;

    Toast mToast;
    /**
     * year, month and day come from the selected_date extra; month is 1-based, since onTimeSet
     * subtracts 1 for Calendar.
     */
    int year;
    int month;
    int day;
    /**
     * Non-null means edit mode: save() updates this row instead of inserting a new one.
     */
    TimeManageItem mTimeManageItem;
    /**
     * Set when a save is queued so repeated taps are ignored; only an empty title clears it,
     * because every other path finishes the activity.
     */
    boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_time_event);
        StatusBarColorHelper.setStatusBarColor(this, ResourceUtil.getColor(R.color.c_0a1623), 0);
        init();
    }

    private void init() {
        mTitle = findViewById(R.id.et_title);
        mContent = findViewById(R.id.et_content);
        mRemindInfo = findViewById(R.id.tv_remind);
        mRemindDate = findViewById(R.id.tv_remind_date);
        mPriorityInfo = findViewById(R.id.tv_priority);
        mIvPriority = findViewById(R.id.iv_priority);

        KeyboardUtils.showSoftInput(mTitle);
        mRemindInfo.setText(getResources().getString(R.string.wu));
        Intent intent = getIntent();
        if (intent != null) {
            // Falls back to the current time when the caller passed no selected_millis extra.
            remindTime = intent.getLongExtra("selected_millis", System.currentTimeMillis());
            long id = intent.getLongExtra("id_key", -1);
            int[] selectedDate = intent.getIntArrayExtra("selected_date");

            // An id of -1 means a new item. The date label is built with zero padding, so month 3
            // and day 7 become "-03-07".
            if (id == -1) {
                if (selectedDate.length == 3) {
                    year = selectedDate[0];
                    month = selectedDate[1];
                    day = selectedDate[2];
                    mRemindDate.setText(year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day));
                }

            } else {// 编辑
                // Edit mode still takes year, month and day from the extra, so a time picked now
                // lands on the passed date, not on the item's stored date.
                if (selectedDate.length == 3) {
                    year = selectedDate[0];
                    month = selectedDate[1];
                    day = selectedDate[2];
                }
                // If this yields no row, the form stays blank and mTimeManageItem stays null, so
                // save() later inserts a new item.
                mTimeManageItem = LitePal.find(TimeManageItem.class, id);
                if (mTimeManageItem != null) {
                    mTitle.setText(mTimeManageItem.getTitle());
                    mContent.setText(mTimeManageItem.getContent());
                    remindTime = mTimeManageItem.getTime();
                    int priorityIndex = mTimeManageItem.getPriorityIndex();
                    remindPriorityIndex = priorityIndex;
                    classify(priorityIndex);
                    try {
                        // The formatted value is split at a space into date and time parts; if it
                        // has fewer parts, the exception is swallowed and the labels keep their
                        // defaults.
                        String s = DateFormatter.formatDateTime(mTimeManageItem.getTime());
                        String[] split = s.split(" ");
                        mRemindDate.setText(split[0]);
                        mRemindInfo.setText(ZERO_HM.equalsIgnoreCase(split[1]) ? getResources().getString(R.string.wu) : split[1]);
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Dispatches clicks by view id for close, save, reminder time and priority.
     */
    public void onAddEventClick(final View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.bt_save:
                if (isSaving) {
                    break;
                }
                isSaving = true;
                hideKeyboard();
                // save() runs 300 ms later through the view's message queue; isSaving blocks a
                // second queued save in the meantime.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                }, 300);
                BuriedPoint.decodeBitmap("main_Schedule_management", "Schedule_management", "sort_save");
                break;
            case R.id.rl_remind_layout:
                // Cleared before the picker opens, so a cancelled dialog or a past time leaves no
                // alarm to add.
                isRemindTimeSet = false;
                showRemindDialog(view);
                break;
            case R.id.rl_priority_layout:
                showPriorityDialog(view);
                break;
        }


    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The focused view and its window token are checked before use, because hiding needs a
        // token.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true and shows the title error toast when the text is null or empty; only the title
     * is passed here.
     */
    private boolean checkContentEmpty(String content) {
        if (TextUtils.isEmpty(content)) {
            // show error
            showToast(getResources().getString(R.string.biaotibuenng));
            return true;
        }
        return false;
    }

    /**
     * Runs on the UI thread after the delay; title and content are trimmed, so a title of only
     * spaces counts as empty.
     */
    private void save() {
        String title = mTitle.getText().toString().trim();
        String content = mContent.getText().toString().trim();
        if (checkContentEmpty(title)) {
            isSaving = false;
            return;
        }
        boolean updateMode = (mTimeManageItem != null);
        final TimeManageItem item = !updateMode ? new TimeManageItem() : mTimeManageItem;
        if (updateMode) {
            final long id = mTimeManageItem.getId();
            Log.e(TAG, "id " + id);
            mTimeManageItem.setTitle(title);
            mTimeManageItem.setContent(content);
            mTimeManageItem.setTime(remindTime);
            mTimeManageItem.setPriorityIndex(remindPriorityIndex);
            mTimeManageItem.setCompleted(mTimeManageItem.getCompleted());
            // Becomes 1 when a future time was just picked; otherwise the stored alarm status is
            // kept.
            mTimeManageItem.setAlarmStatus(isRemindTimeSet ? 1 : mTimeManageItem.getAlarmStatus());
            // Day key derived from remindTime, so an edit without a new pick keeps the stored
            // item's day.
            mTimeManageItem.setDayString(DateFormatter.formatDateCompact(remindTime));
            // Updates by id; the callback runs the same toast, alarm and finish steps whatever
            // rowsAffected is.
            mTimeManageItem.updateAsync(id).listen(new UpdateOrDeleteCallback() {
                @Override
                public void onFinish(int rowsAffected) {
                    showToast(getResources().getString(R.string.xiugaichengg));
                    if (isRemindTimeSet) {
                        addAlarm(mTimeManageItem);
                    }
                    setResult(RESULT_OK);
                    finish();
                }
            });

        } else {
            item.setTitle(title);
            item.setContent(content);
            item.setTime(remindTime);
            item.setPriorityIndex(remindPriorityIndex);
            // A new item gets completed value 11, and alarm status 1 only if a future time was
            // picked.
            item.setCompleted(11);
            item.setAlarmStatus(isRemindTimeSet ? 1 : 0);
            item.setDayString(DateFormatter.formatDateCompact(remindTime));
            // The alarm is added inside the callback, after the save has given the item its id,
            // which addAlarm puts into the intent action.
            item.saveAsync().listen(new SaveCallback() {
                @Override
                public void onFinish(boolean success) {
                    if (success) {
                        showToast(getResources().getString(R.string.baocunchengg));
                        if (isRemindTimeSet) {
                            addAlarm(item);
                        }
                        setResult(RESULT_OK);
                    } else {
                        showToast(getResources().getString(R.string.baocunshib));
                    }
                    // Finishes on failure too, but without RESULT_OK, so the caller sees a
                    // cancelled result.
                    finish();
                }
            });

        }
    }


    /**
     * The action is the item id as text, so each item gets its own PendingIntent under the shared
     * request code 100. Scheduling the same item again matches the existing PendingIntent, and
     * AlarmManager replaces the earlier alarm.
     */
    private void addAlarm(TimeManageItem item) {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(this, TimeManageAlarmReceiver.class);
        intent.setAction("" + item.getId());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Before API 19, set() fires at the given time, so setExact is only needed from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // Uses the field remindTime, which save() has just copied into the item. If this
                // throws, the exception is logged and an inexact alarm is set instead.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, remindTime, pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
                alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime, pendingIntent);
            }
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, remindTime, pendingIntent);
        }
    }


    private void showPriorityDialog(View rootView) {
        if (rootView == null) {
            return;
        }
        // Kept in a field so the close button and the radio listener can dismiss it.
        mPromotionsDialog = new Dialog(rootView.getContext(), R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(rootView.getContext());
        View dialogContentView = inflater.inflate(R.layout.dialog_priority, null);
        View bt = dialogContentView.findViewById(R.id.bt_close_priority_dialog);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPromotionsDialog != null) {
                    mPromotionsDialog.dismiss();
                }
            }
        });
        RadioGroup rb_priority = dialogContentView.findViewById(R.id.rb_priority);
        rb_priority.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e(TAG, "check " + checkedId);
                // Radio ids map to priorities 1 to 4; any other id leaves the value unchanged.
                switch (checkedId) {
                    case R.id.rb_none:
                        remindPriorityIndex = 1;
                        break;
                    case R.id.rb_low:
                        remindPriorityIndex = 2;
                        break;
                    case R.id.rb_middle:
                        remindPriorityIndex = 3;
                        break;
                    case R.id.rb_high:
                        remindPriorityIndex = 4;
                        break;
                }
                // Picking an option closes the dialog, and the dismiss listener then refreshes the
                // icon and label; that also runs for the close button and outside taps.
                if (mPromotionsDialog != null) {
                    mPromotionsDialog.dismiss();
                }

            }
        });
        mPromotionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                classify(remindPriorityIndex);
            }
        });
        mPromotionsDialog.setCanceledOnTouchOutside(true);
        mPromotionsDialog.setContentView(dialogContentView);
        // After setContentView the content view's params are cast to MarginLayoutParams and its
        // width set to three quarters of the screen, for example 1080 px becomes 810.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogContentView.getLayoutParams();
        int screenWidth = rootView.getResources().getDisplayMetrics().widthPixels * 3 / 4;
        layoutParams.width = screenWidth;
        dialogContentView.setLayoutParams(layoutParams);
        mPromotionsDialog.show();
    }


    private void showRemindDialog(final View rootView) {
        if (rootView == null) {
            return;
        }
        // clear() zeroes the calendar fields, so hour and minute read 0 and the 24-hour picker
        // opens at 00:00.
        Calendar c = Calendar.getInstance();
        c.clear();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        Context context = rootView.getContext();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                isRemindTimeSet = true;
                // Starts from now and overrides the date, hour and minute, so seconds and
                // milliseconds stay those of the current moment. Month 3 becomes Calendar index 2,
                // because Calendar months are zero-based.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DATE, day);

                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                remindTime = calendar.getTimeInMillis();
                // A past time still updates remindTime and the labels, so it is saved, but no
                // alarm is added.
                if (System.currentTimeMillis() > remindTime) {
                    isRemindTimeSet = false;
                }
                String s = DateFormatter.formatDateTime(remindTime);
                String[] split = s.split(" ");
                mRemindDate.setText(split[0]);
                mRemindInfo.setText(split[1]);
                Toast.makeText(rootView.getContext(), getResources().getString(R.string.shezhichengg), Toast.LENGTH_SHORT).show();

            }

        }, hour, minute, true);
        // Cancelling leaves remindTime as it was and only drops the flag.
        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isRemindTimeSet = false;
            }
        });
        timePickerDialog.show();
    }


    /**
     * One Toast is reused, so a new message replaces the visible one; it uses the application
     * context, so it can still show after the activity finishes.
     */
    void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(content);
        mToast.show();
    }

    /**
     * Flips the soft keyboard between shown and hidden.
     */
    void toggleSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) AddTimeEventActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Maps priority 1 to 4 to an icon and a label; any other value leaves both views unchanged.
     */
    void classify(int index) {
        switch (index) {
            case 1:
                mIvPriority.setImageResource(R.drawable.ic_priority_none);
                mPriorityInfo.setText(getResources().getString(R.string.wu));
                break;
            case 2:
                mIvPriority.setImageResource(R.drawable.ic_priority_low);
                mPriorityInfo.setText(getResources().getString(R.string.di));
                break;
            case 3:
                mIvPriority.setImageResource(R.drawable.ic_priority_middle);
                mPriorityInfo.setText(getResources().getString(R.string.zhong));
                break;
            case 4:
                mIvPriority.setImageResource(R.drawable.ic_priority_high);
                mPriorityInfo.setText(getResources().getString(R.string.gao));
                break;

        }
    }
}
