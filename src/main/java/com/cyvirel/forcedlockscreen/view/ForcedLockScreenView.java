/*
 * Shows a full-screen lock overlay for a timed session, with clock, date and session-span labels,
 * and on every TimeTickEvent received through EventBus checks whether the session has ended or
 * whether a whitelisted app it launched is still in front. Three controls open popups that share
 * the single popupWindow field: an exit confirmation, a grid of whitelisted apps, and a music list
 * whose play switch and chosen row persist in SharedPreferences. Launching an app hides the lock
 * and records targetPackage, which the tick handler then watches, through usage events or running
 * processes, to decide whether to show the lock again. Ending the session, by time or by
 * confirmation, unregisters from EventBus and hands control to LockLauncher.
 */
package com.cyvirel.forcedlockscreen.view;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.cyvirel.BitmapDecoder;
import com.cyvirel.DateFormatter;
import com.cyvirel.DrawableIds;
import com.cyvirel.LayoutIds;
import com.cyvirel.StringResources;
import com.cyvirel.StyleIds;
import com.cyvirel.ToggleState;
import com.cyvirel.ViewIds;
import com.cyvirel.WeatherIds;
import com.cyvirel.WhiteListPrefs;
import com.cyvirel.lock.LockManager;
import com.cyvirel.lock.TimeTickEvent;
import com.cyvirel.lock.controller.LockLauncher;
import com.cyvirel.zhuanzhu.AppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForcedLockScreenView extends LinearLayout implements View.OnClickListener {
    ImageView backgroundView;
    TextView dateView;
    TextView timeView;
    TextView lockSpanView;
    TextView musicNameView;
    Button closeButton;
    Button whiteListButton;
    LinearLayout musicLayout;
    PopupWindow popupWindow;
    Context context;
    /**
     * Resource id of the track last chosen in the music list; stays 0 until a row is tapped while
     * playback is switched on.
     */
    int musicId = 0;
    /**
     * Title of the chosen track, copied to musicNameView when the music popup closes; while null
     * the label is left unchanged.
     */
    String musicName = null;
    /**
     * Epoch milliseconds read from the LockManager config in init; lockEndTime is this plus the
     * configured duration and is compared with the clock on every tick.
     */
    long lockStartTime;
    long lockEndTime;
    /**
     * Only one player is held at a time; playMusic releases the previous one before creating the
     * next.
     */
    MediaPlayer mediaPlayer;
    /**
     * Package of the whitelisted app most recently launched from the grid; refreshLockState only
     * hides the lock once launchApp has set this.
     */
    String targetPackage = "";
    /**
     * Filled by loadWhiteList and handed by reference to WhiteListAdapter, so a tapped grid
     * position indexes straight into this list.
     */
    List<AppInfo> whiteListApps = new ArrayList<>();
    /**
     * -1 means no row is highlighted; switching playback off resets it to -1.
     */
    int selectedRow = -1; /*选中音乐行号*/
    //从缓存加载一次音乐选中行号
    boolean prefLoaded = true;
    /**
     * True until the first MediaPlayer is created successfully, so playMusic posts
     * ToggleState(true) at most once for this view.
     */
    boolean firstPlay = true;
    /**
     * Look-back window for usage queries; 60 seconds becomes 60 * 1000 = 60000 ms before the
     * query.
     */
    int usageWindowSeconds = 60;
    Set<String> seenPackages = new HashSet<>();
    /**
     * Events collected by the latest usage query, in the order UsageEvents returns them; rebuilt
     * on each check.
     */
    List<UsageEvents.Event> usageEvents = new ArrayList<>();
    /**
     * Row text colours in the music list: the first is used while playback is switched on, the
     * second while it is off.
     */
    final static int selectedMusicColor = Color.parseColor("#0a1623");
    final static int unselectedMusicColor = Color.parseColor("#7d7d7d");

    public ForcedLockScreenView(Context context) {
        this(context, null);
    }

    public ForcedLockScreenView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * The other two constructors delegate here, so init runs once whichever constructor is used.
     */
    public ForcedLockScreenView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        init(context);
    }

    void init(Context context) {
        // EventBus throws when the same subscriber is registered twice, so the check keeps a
        // repeated init from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = context;
        bringToFront();
        // Inflating with this as the root attaches the layout's views as children of this
        // LinearLayout.
        View view = LayoutInflater.from(context).inflate(LayoutIds.forced_lock_screen_float_view, this);
        backgroundView = view.findViewById(ViewIds.iv_forced_screen_bg);
        dateView = view.findViewById(ViewIds.tv_date);
        timeView = view.findViewById(ViewIds.tv_time);
        lockSpanView = view.findViewById(ViewIds.tv_lock_span);
        musicNameView = view.findViewById(ViewIds.tv_music_name);
        closeButton = view.findViewById(ViewIds.bt_close);
        whiteListButton = view.findViewById(ViewIds.bt_white_list);
        musicLayout = view.findViewById(ViewIds.music_layout);

        closeButton.setOnClickListener(this);
        whiteListButton.setOnClickListener(this);
        musicLayout.setOnClickListener(this);

        lockStartTime = LockManager.getInstance().getConfig().getStartTime();
        long duration = LockManager.getInstance().getConfig().getDuration();
        // For example a start of 1,000,000 ms and a duration of 1,800,000 ms give an end of
        // 2,800,000 ms, the instant refreshLockState treats as the session end.
        lockEndTime = lockStartTime + duration;
        String locktime_prefix = view.getResources().getString(StringResources.time_lock);
        String lockStartTimeOfDay = DateFormatter.formatTimeOfDay(lockStartTime, true);
        String lockEndTimeOfDay = DateFormatter.formatTimeOfDay(lockEndTime, true);
        // The label is the prefix, a blank line, then the start and end times of day joined by " -
        // ".
        String spanTime = locktime_prefix + "\n\n" + lockStartTimeOfDay + " - " + lockEndTimeOfDay;
        lockSpanView.setText(spanTime);
        dateView.setText(DateFormatter.getDateWithWeekday());
        // Has to run after backgroundView and context are assigned, because setBackground returns
        // early when either is null.
        setBackground(DrawableIds.bg_default);
    }

    @Override
    public void onClick(View v) {
        // The three views given this listener in init are told apart by id.
        int id = v.getId();
        if (id == ViewIds.bt_close) {/*显示退出锁屏*/
            showExitDialog(v);
        } else if (id == ViewIds.bt_white_list) {
            showWhiteListDialog(v);
        } else if (id == ViewIds.music_layout) {
            showMusicDialog(v);
        }
    }

    /**
     * Hides the lock before resolving the launch intent so the chosen app can come to the front;
     * each failure path, whether a lookup exception, a null intent or a failed start, calls
     * showLock again.
     */
    private void launchApp(int position) {
        LockManager.getInstance().hideLock();
        AppInfo info = whiteListApps.get(position);
        // Recorded before the launch so the next tick's background check follows this package.
        targetPackage = info.packageName;
        Intent intent = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            intent = packageManager.getLaunchIntentForPackage(info.packageName);
        } catch (Exception e) {
            try {
                LockManager.getInstance().showLock();
            } catch (Exception exception) {
            }
        }
        if (intent == null) {
            LockManager.getInstance().showLock();
            return;
        }
        // Required because context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LockManager.getInstance().showLock();
        }
    }
    /**
     * MediaPlayer.create returns null when the resource cannot be prepared; that case, or an
     * exception, ends the call without playing.
     */
    private void playMusic(Context context, int musicId) {
        try {
            releaseMediaPlayer();
            mediaPlayer = MediaPlayer.create(context, musicId);
            // Posted only on the first successful creation for this view.
            if (firstPlay && mediaPlayer != null) {
                EventBus.getDefault().post(new ToggleState(true));
                firstPlay = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
        if (null == mediaPlayer) {
            return;
        }
        // Restarting in the completion callback loops the track until the player is released.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Nulling the field after release lets this be called repeatedly, for example from the switch
     * handler and from onDetachedFromWindow, without touching a released player.
     */
    void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.e("ForcedLockScreenView ", "onAttachedToWindow ");
    }

    @Override
    protected void onDetachedFromWindow() {
        // Leaving the window stops playback and closes any open popup so neither outlives the
        // overlay.
        super.onDetachedFromWindow();
        releaseMediaPlayer();
        dismissPopup();
        Log.e("ForcedLockScreenView ", "onDetachedFromWindow ");
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onUpdateTimeEvent(TimeTickEvent updateTimeEvent) {
        refreshLockState();
    }

    /**
     * Builds a bottom popup listing tracks; the switch reads and writes the play_key preference,
     * and the highlighted row comes from the shared selectedRow field.
     */
    private void showMusicDialog(View v) {
        if (null == v) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(LayoutIds.option_music_dialog_view, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), DrawableIds.bg_option_settings_window));
        popupWindow.setAnimationStyle(StyleIds.popup_window_animation);
        SwitchCompat playSwitch = view.findViewById(ViewIds.switch_compat);
        ListView musicListV = view.findViewById(ViewIds.music_list_view);
        ImageView ivCompleted = view.findViewById(ViewIds.iv_window_music_select_completed);
        ivCompleted.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        playSwitch.setChecked(isMusicPlaying(context));
        // The stored row is read only on the first opening; later openings keep the in-memory
        // selectedRow, including -1 after the switch was turned off.
        if (prefLoaded) {
            SharedPreferences preferences = context.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
            selectedRow = preferences.getInt("music_selected_row", -1);
            prefLoaded = false;
        }
        List<String> musicNames = new ArrayList<String>();
        // Names are taken from WeatherIds.zhuanIds at the same index used for
        // WeatherIds.chongmingWeatherIds, so zhuanIds must be at least as long.
        for (int i = 0; i < WeatherIds.chongmingWeatherIds.length; i++) {
            String name = getResources().getString(WeatherIds.zhuanIds[i]);
            musicNames.add(name);
        }
        // The adapter's playing flag starts from the stored switch state and sets the row text
        // colour.
        final MusicListAdapter musicAdapter = new MusicListAdapter(v.getContext(), musicNames, isMusicPlaying(v.getContext()));
        musicListV.setAdapter(musicAdapter);
        playSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only recolours rows and stores the flag; playback starts
                // when a row is tapped.
                if (isChecked) {
                    if (null != musicAdapter) {
                        musicAdapter.setSelected(true);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlayKey(true, buttonView.getContext());
                } else {
                    if (null != musicAdapter) {
                        // Turning it off clears the highlighted row, stores false, posts
                        // ToggleState(true) and stops any player.
                        selectedRow = -1;
                        musicAdapter.setSelected(false);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlayKey(false, buttonView.getContext());
                    EventBus.getDefault().post(new ToggleState(true));
                    if (mediaPlayer != null) {
                        releaseMediaPlayer();
                    }
                }
            }
        });
        musicListV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemV, int position, long id) {
                boolean playing = isMusicPlaying(itemV.getContext());
                // A tap plays the row only while play_key is true; otherwise a toast is shown and
                // the selection and current track stay as they were.
                if (playing) {
                    musicId = WeatherIds.chongmingWeatherIds[position];
                    musicName = getResources().getString(WeatherIds.zhuanIds[position]);
                    selectedRow = position;
                    if (null != musicAdapter) {
                        musicAdapter.notifyDataSetChanged();
                    }
                    // Falls back to the first track id when the chosen entry is 0.
                    playMusic(itemV.getContext(), musicId == 0 ? WeatherIds.chongmingWeatherIds[0] : musicId);
                } else {
                    Context applicationContext = itemV.getContext().getApplicationContext();
                    String string = view.getResources().getString(StringResources.not_music_playing);
                    Toast.makeText(applicationContext, string, Toast.LENGTH_SHORT).show();
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The label under the controls changes only after a track has been picked at least
                // once.
                if (null != musicName) {
                    musicNameView.setText(musicName);
                }
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }


    /**
     * apply() updates the in-memory preferences at once, so isMusicPlaying sees the new value
     * immediately even before it reaches disk.
     */
    private void savePlayKey(boolean value, Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "z_z_pref_name", Context.MODE_PRIVATE);
        if (value) {
            preferences.edit().putBoolean("play_key", true).apply();
        } else {
            preferences.edit().putBoolean("play_key", false).apply();
        }
    }

    /**
     * A null context counts as switched off.
     */
    private boolean isMusicPlaying(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "z_z_pref_name", Context.MODE_PRIVATE);
        return preferences.getBoolean("play_key", false);
    }

    /**
     * API 21 and above ask the usage-stats service, older versions inspect running processes; both
     * answer true when the target app is judged not to be in front.
     */
    private boolean getBackgroundRunningProcess() {
        boolean background;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            background = isBackgroundByUsage(context);
        } else {
            background = isTargetInBackground(context, true);
        }
        return background;
    }

    /**
     * Returns false only when the first event for targetPackage in the last usageWindowSeconds is
     * not MOVE_TO_BACKGROUND; a null context or service, no events, or no event for the target all
     * count as background, which makes refreshLockState show the lock.
     */
    private boolean isBackgroundByUsage(Context context) {
        if (context == null) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            if (usm != null) {
                long now = System.currentTimeMillis();
                UsageEvents usageEvents = usm.queryEvents(now - usageWindowSeconds * 1000, now);
                UsageEvents.Event sortedEvent = new UsageEvents.Event();
                if (usageEvents != null) {
                    // The shared lists are emptied so each check sees only this query's events.
                    seenPackages.clear();
                    this.usageEvents.clear();
                    while (usageEvents.hasNextEvent()) {
                        boolean getUsageEvent = usageEvents.getNextEvent(sortedEvent);
                        if (getUsageEvent) {
                            this.usageEvents.add(sortedEvent);
                            // getNextEvent fills the object passed in, so a fresh Event is made
                            // after each stored one to keep earlier entries from being
                            // overwritten.
                            sortedEvent = new UsageEvents.Event();
                        }
                    }
                    // 以目标应用的第一条事件判断：不是退到后台即视为在前台
                    for (UsageEvents.Event event : this.usageEvents) {
                        String packageName = event.getPackageName();
                        if (!packageName.equals(targetPackage)) {
                            continue;
                        }
                        if (event.getEventType() != UsageEvents.Event.MOVE_TO_BACKGROUND) {
                            return false;
                        }
                        // The loop stops at the first event for the target either way; later
                        // events for it are not looked at.
                        break;
                    }
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Matches the process whose name equals targetPackage; any importance other than FOREGROUND or
     * VISIBLE counts as background, and no matching process also counts as background.
     */
    private boolean isTargetInBackground(Context context, boolean recursion) {
        ActivityManager m = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = m.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.processName.equals(targetPackage)) {
                if (info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                        info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                    return true;
                else
                    return false;
            }
        }
        return true;
    }

    /*
     * 显示退出锁屏弹框
     * */
    private void showExitDialog(View v) {
        // Confirming calls finishLock; cancelling only closes the popup and the session continues.
        if (null == v) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(LayoutIds.times_tips_popup_view, null);
        // The popup spans four fifths of the screen width, multiplying before dividing in
        // integers, e.g. 1080 px gives 864 px.
        int width = (v.getResources().getDisplayMetrics().widthPixels) * 4 / 5;
        // Replaces the shared popupWindow reference; the button listeners below read that field
        // when clicked.
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), DrawableIds.bg_white_list_window));
        popupWindow.setAnimationStyle(StyleIds.white_list_popup_window_animation);
        TextView tvContent = view.findViewById(ViewIds.tv_content);
        String content = view.getResources().getString(StringResources.determine_the_exit);
        tvContent.setText(content);
        view.findViewById(ViewIds.bt_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        view.findViewById(ViewIds.bt_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finishLock(LockManager.getInstance().getConfig().getLockActivityClass());
            }
        });
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * The reference is cleared only when the popup is showing; a popup already closed by an
     * outside touch stays referenced until the next one replaces it.
     */
    void dismissPopup() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Once the current time reaches lockEndTime, closes any popup, starts the configured lock
     * activity and finishes the lock; before that, refreshes the clock and shows or hides the lock
     * from the target app's state.
     */
    private void refreshLockState() {
        boolean hasEnded = System.currentTimeMillis() >= lockEndTime;
        if (hasEnded) {
            if (null != context) {
                dismissPopup();
                try {
                    // A failure to start the activity is swallowed so finishLock still runs.
                    Intent intent = new Intent(context, LockManager.getInstance().getConfig().getLockActivityClass());
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
            finishLock(LockManager.getInstance().getConfig().getLockActivityClass());
            return;
        }
        if (null != timeView) {
            timeView.setText(DateFormatter.getCurrentTimeOfDay());
        }
        boolean background = getBackgroundRunningProcess();
        if (background) {
            Log.e("ForcedLockScreenView ", "background " + background);
            LockManager.getInstance().showLock();
        } else {
            // Hiding is skipped until launchApp has recorded a target package.
            if (!"".equals(targetPackage)) {
                Log.e("ForcedLockScreenView ", "!background hide " + background);
                LockManager.getInstance().hideLock();
            }
            Log.e("ForcedLockScreenView ", "!background " + background);
        }

    }

    /**
     * Unregistering first stops further ticks from reaching refreshLockState after the session
     * ends; LockLauncher then takes over with this view's context.
     */
    public void finishLock(Class targetClass) {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != context) {
            LockLauncher.getInstance().launch(context);
        }


    }

    /**
     * 显示常用 APP 列表框
     */
    private void showWhiteListDialog(View v) {
        // The whitelist is reloaded on every opening, so the grid reflects the current stored set.
        View view = LayoutInflater.from(context).inflate(LayoutIds.white_list_poput_view, null);
        int width = (v.getResources().getDisplayMetrics().widthPixels) * 4 / 5;
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), DrawableIds.bg_white_list_window));
        popupWindow.setAnimationStyle(StyleIds.white_list_popup_window_animation);
        ImageView ivComplete = view.findViewById(ViewIds.iv_complete);
        ivComplete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        GridView gridView = view.findViewById(ViewIds.white_list_grid_view);
        // Must run before the adapter is built, because the adapter reads whiteListApps directly.
        loadWhiteList(v.getContext());
        final WhiteListAdapter adapter = new WhiteListAdapter(v.getContext(), whiteListApps);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemV, int position, long id) {
                // The popup is closed first, then launchApp hides the lock and starts the app at
                // the tapped position.
                dismissPopup();
                launchApp(position);
            }
        });
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Rebuilds whiteListApps from the stored package names in the set's iteration order; a package
     * that is no longer installed throws NameNotFoundException and is skipped, so the list can be
     * shorter than the stored set.
     */
    private void loadWhiteList(Context context) {
        if (null == context) {
            return;
        }
        whiteListApps.clear();
        Set<String> packageNames = WhiteListPrefs.getWhiteList(context);
        PackageManager packageManager = context.getPackageManager();
        Iterator<String> iterator = packageNames.iterator();
        while (iterator.hasNext()) {
            try {
                String pkg = iterator.next();
                PackageInfo packageInfo = packageManager.getPackageInfo(pkg, 0);
                AppInfo info = new AppInfo();
                String appName = packageInfo.applicationInfo.loadLabel(packageManager)
                        .toString();
                info.label = appName;
                info.packageName = packageInfo.packageName;
                Drawable logo = packageInfo.applicationInfo.loadIcon(packageManager);
                info.icon = logo;
                whiteListApps.add(info);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Row text colour follows the playing flag for every row, while the row highlight follows the
     * outer selectedRow, so one notifyDataSetChanged refreshes both.
     */
    class MusicListAdapter extends BaseAdapter {
        List<String> musicNames;
        Context context;
        boolean playing;

        public MusicListAdapter(Context context, List<String> musicNames, boolean play) {
            this.musicNames = musicNames;
            this.context = context;
            playing = play;
        }

        public void setSelected(boolean selected) {
            playing = selected;
        }

        @Override
        public int getCount() {
            // A null list yields an empty adapter.
            return musicNames != null ? musicNames.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return musicNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A newly inflated row gets a ViewHolder stored as its tag, and a recycled row takes
            // the holder back, so child lookups happen once per row view.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(
                        LayoutIds.item_music_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.nameView.setText(musicNames.get(position));
            if (playing) {
                holder.nameView.setTextColor(selectedMusicColor);
            } else {
                holder.nameView.setTextColor(unselectedMusicColor);
            }
            // Every row sets its background explicitly so a recycled view does not keep an old
            // highlight.
            if (position == selectedRow) {
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, DrawableIds.ic_selected_bg));
            } else {
                holder.itemLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            LinearLayout itemLayout;

            public ViewHolder(View itemView) {
                nameView = itemView.findViewById(ViewIds.tv_item_music_name);
                itemLayout = itemView.findViewById(ViewIds.ll_item_layout);
            }
        }
    }

    /**
     * Overloads View.setBackground with a resource id: the image is decoded through
     * BitmapDecoder.decodeSampledBitmap into backgroundView rather than set as this layout's
     * background, and a null bitmap leaves the current image.
     */
    public void setBackground(int bgId) {
        if (null == backgroundView || null == context) {
            return;
        }
        Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(context, bgId);
        if (null != bitmap) {
            backgroundView.setImageBitmap(bitmap);
        }
    }
}
