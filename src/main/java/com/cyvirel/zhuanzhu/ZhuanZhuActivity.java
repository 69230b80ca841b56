/*
 * Runs a focus countdown screen. A seek bar and plus/minus buttons pick the length in 5-minute
 * steps, and the start button drives TimeView through start, pause, continue and cancel, with
 * optional looping background music following the timer's state. Music is picked in a bottom-sheet
 * list whose adapter reads the shared selectedRow field. Separate SharedPreferences files hold the
 * playback and keep-screen-on settings, the satisfaction flag and the accumulated focus time.
 * Locking during a running session needs overlay permission and usage access before LockManager
 * gets the timer's current time value, and when TimeView reports finish the UI returns to idle and
 * the minutes are added to the daily and total counters.
 */
package com.cyvirel.zhuanzhu;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cyvirel.DateFormatter;
import com.cyvirel.DialogPrefs;
import com.cyvirel.DrawableIds;
import com.cyvirel.LayoutIds;
import com.cyvirel.NumberSeekBar;
import com.cyvirel.StringResources;
import com.cyvirel.ToggleState;
import com.cyvirel.ViewIds;
import com.cyvirel.WeatherIds;
import com.cyvirel.WhiteListPrefs;
import com.cyvirel.lock.LockManager;
import mellario.com.digitalclockdomo.Floating.permission.FloatPermissionManager;
import com.cyvirel.zhuanzhu.view.TimeView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZhuanZhuActivity extends AppCompatActivity  {
    /**
     * Set in onCreate to "25" plus the localized minutes suffix; the start handler uses it only as
     * a check before applying focusMinutes to the timer.
     */
    String durationText;
    EditText titleInput;
    Button startButton;
    /**
     * Null whenever no track is loaded: stopMusic releases and clears it, so every handler checks
     * for null before touching it.
     */
    MediaPlayer mediaPlayer;

    Button continueButton;
    Button cancelButton;
    SwitchCompat musicSwitch;
    TextView musicNameView;
    TimeView timeView;
    ViewAnimator animator;

    TextView  sensitivityText;
    NumberSeekBar sensitivitySeekBar;
    ImageView minusButton;
    ImageView plusButton;
    /**
     * Text colors for music rows: dark when playback is enabled, gray when it is switched off.
     */
    static final int DARK_TEXT_COLOR = Color.parseColor("#0a1623");
    static final int GRAY_TEXT_COLOR = Color.parseColor("#7d7d7d");
    private RelativeLayout satisfactionPrompt;//是否满意
    private LinearLayout satisfiedButton;
    private LinearLayout unsatisfiedButton;
    int selectedMusic = 0;
    String selectedMusicName = "虫鸣";
    BottomSheetDialog musicDialog;
    ImageView backgroundView;
    ImageView settingsButton;//专注时间记录

    /**
     * Session length in minutes. The seek bar listener rounds it up to a multiple of 5 with a
     * floor of 5, and the plus button stops adding once it reaches 125.
     */
    int focusMinutes = 25;  //专注分钟

    /**
     * Persists whether background music is enabled under play_key in z_z_pref_name; a null
     * activity writes nothing.
     */
    private void savePlaySetting(boolean isPlay, AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        SharedPreferences preferences = appCompatActivity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        if (isPlay) {
            preferences.edit().putBoolean("play_key",true).apply();
        } else {
            preferences.edit().putBoolean("play_key",false).apply();
        }

    }

    @Override
    public void onBackPressed() {

        // Leaving is refused with a toast while the countdown runs, so a session can only end
        // through cancel or finish.
        if (timeView.isRunning()) {
            Toast.makeText(this, getResources().getString(StringResources.zhuan_f), Toast.LENGTH_SHORT).show();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Reads the keep-screen-on flag (flag_key, default false) into the activity's switch. It is
     * called from initData before that switch's listener is attached, so setting the checked state
     * here does not call setKeepScreenOn.
     */
    private boolean restoreKeepScreenSetting(AppCompatActivity appCompatActivity) {
        SharedPreferences preferences = appCompatActivity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        boolean isChecked = preferences.getBoolean("flag_key", false);
        if (isChecked) {
            musicSwitch.setChecked(true);
        } else {
            musicSwitch.setChecked(false);
        }
        return isChecked;
    }

    private boolean isMusicPlaying() {
        // Reports false when no player exists, so callers need not check for null first.
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }

    /**
     * List adapter for the music sheet. The highlighted flag sets every row's text color, while
     * the outer selectedRow field decides which single row gets the selected background.
     */
    class MusicListAdapter extends BaseAdapter {
        Context context;
        List<String> items;
        boolean highlighted;

        public MusicListAdapter(Context context1, final List<String> objects, boolean highlighted) {
            items = objects;
            context = context1;
            this.highlighted = highlighted;
        }

        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the holder pattern: a fresh row is inflated once and its holder stored as the
            // view tag, and recycled rows reuse the tag instead of repeating findViewById.
            ViewHolder holder = null;

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(LayoutIds.item_music_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(items.get(position));

            //高亮显示以及灰色显示
            if (highlighted) {
                holder.titleView.setTextColor(DARK_TEXT_COLOR);
            } else {
                holder.titleView.setTextColor(GRAY_TEXT_COLOR);
            }

            if (position == selectedRow) {
                holder.itemLayout.setBackground(ContextCompat.getDrawable(context, DrawableIds.ic_selected_bg));
            } else {
                /**
                 * holder 如果被移除屏幕之外，这个holder会被缓存，当我们滑动一定距离后，系统会将selectedRow的上一个holder清除bg
                 *
                 */
                holder.itemLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
            return convertView;
        }

        class ViewHolder {

            TextView titleView;
            LinearLayout itemLayout;

            public ViewHolder(View view) {
                titleView = (TextView) view.findViewById(ViewIds.tv_item_music_name);
                itemLayout = (LinearLayout) view.findViewById(ViewIds.ll_item_layout);
            }
        }
    }

    /**
     * Always releases the current player first, so at most one MediaPlayer exists.
     * MediaPlayer.create returns null when the resource cannot be prepared, and the catch also
     * clears the field, so a failed load leaves no player and returns before any listener is set.
     */
    private void playMusic(int musicId) {
        try {
            stopMusic();
            mediaPlayer = MediaPlayer.create(this, musicId);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer = null;
        }
        if (mediaPlayer == null) return;
        //循环播放
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaPlayer.start();
    }

    /**
     * Releases the player and clears the field. Because the field is then null, a later continue
     * tap cannot restart music after a cancel.
     */
    void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the window and stores the choice under flag_key, so
     * restoreKeepScreenSetting can show it again on the next launch.
     */
    private void setKeepScreenOn(boolean isKeep, AppCompatActivity appCompatActivity) {
        if (appCompatActivity == null) {
            return;
        }
        SharedPreferences preferences = appCompatActivity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);
        if (isKeep) {
            appCompatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            preferences.edit().putBoolean("flag_key", true).apply();
        } else {
            appCompatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            preferences.edit().putBoolean("flag_key", false).apply();
        }
    }

    /**
     * Playback counts as enabled by default (true) until the user turns it off in the music sheet.
     */
    private boolean isPlayEnabled(AppCompatActivity appCompatActivity) {

        SharedPreferences preferences = appCompatActivity.getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE);

        return preferences.getBoolean("play_key", true);
    }

    /**
     * Opens the system usage-access screen. The catch covers devices where no activity handles
     * that intent action.
     */
    private void openUsageAccessSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            startActivityForResult(intent, 1001);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private void openLog(View view){
        Intent in = new Intent(ZhuanZhuActivity.this,ZhuanZhuLogActivity.class);
        startActivity(in);
    }

    /**
     * Builds a new bottom sheet on every call and keeps it in musicDialog so onPause can dismiss
     * it. Closing the sheet by any route copies the chosen track name to musicNameView.
     */
    private void showMusicDialog(View v) {
        musicDialog = new BottomSheetDialog(v.getContext());


        View layout = LayoutInflater.from(this).inflate(LayoutIds.option_music_dialog_view, null);
        musicDialog.setContentView(layout);
        musicDialog.getWindow().findViewById(ViewIds.design_bottom_sheet).setBackgroundResource(DrawableIds.bg_option_settings_window);
        musicDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //显示背景音乐选择的名字
                if (selectedMusicName != null) {
                    musicNameView.setText(selectedMusicName);
                }
            }
        });
        musicDialog.show();

        View completedView = layout.findViewById(ViewIds.iv_window_music_select_completed);
        completedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (musicDialog != null && musicDialog.isShowing()) {
                    musicDialog.dismiss();
                }
            }
        });

        //默认开启的
      SwitchCompat  switchCompat = (SwitchCompat)layout.findViewById(ViewIds.switch_compat);
        // The dialog layout has its own switch, which controls music playback. It is a different
        // view from the activity's keep-screen switch.
        final ListView listView = (ListView) layout.findViewById(ViewIds.music_list_view);

        List<String> list = new ArrayList<>();

        // The loop length comes from chongmingWeatherIds but it indexes zhuanIds, so the two
        // arrays are treated as parallel (track resource and its name at the same index).
        for (int i = 0; i < WeatherIds.chongmingWeatherIds.length; i++) {
            String temp = getResources().getString(WeatherIds.zhuanIds[i]);
            list.add(temp);
        }


        // Row text starts dark or gray according to the stored playback setting.
        final MusicListAdapter musicAdapter = new MusicListAdapter(v.getContext(), list, isPlayEnabled(this));
        listView.setAdapter(musicAdapter);
        boolean isChecked = isPlayEnabled(this);
        switchCompat.setChecked(isChecked);

        // A highlighted row is kept only while playback is enabled and a player exists; otherwise
        // selectedRow becomes -1 and no row shows the selected background.
        if (isChecked && mediaPlayer != null) {

        } else {
            selectedRow = -1;
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning music on only re-enables highlighting and saves the setting; nothing
                // plays until a row is tapped. Turning it off also clears the selection and stops
                // the current player.
                if (isChecked) {
                    if (musicAdapter != null) {
                        musicAdapter.setHighlighted(true);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlaySetting(true, ZhuanZhuActivity.this);
                } else {
                    if (musicAdapter != null) {
                        selectedRow = -1;
                        musicAdapter.setHighlighted(false);
                        musicAdapter.notifyDataSetChanged();
                    }
                    savePlaySetting(false, ZhuanZhuActivity.this);
                    if (mediaPlayer != null) {
                        stopMusic();
                    }


                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row plays it at once, but only while playback is enabled; otherwise
                // only a toast is shown and the previous choice stays.
                if (isPlayEnabled(ZhuanZhuActivity.this)) {
                    selectedMusic = WeatherIds.chongmingWeatherIds[position];
                    selectedMusicName = getResources().getString(WeatherIds.zhuanIds[position]);
                    selectedRow = position;
                    if (musicAdapter != null) {
                        musicAdapter.notifyDataSetChanged();
                    }

                    // A selectedMusic of 0 means no track has been chosen yet, so the first track
                    // is used instead.
                    playMusic(selectedMusic == 0 ? WeatherIds.chongmingWeatherIds[0] : selectedMusic);

                } else {
                    // 如果没有开始播放音乐 就没有必要选择音乐  但是我们现在是要选择
                    Toast.makeText(view.getContext().getApplicationContext(), getResources().getString(StringResources.not_music_playing), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //       需要高亮显示当前默认的selectedMusic
        if (selectedMusicName.equals("虫鸣")) {
            // Runs only while the name still equals its initial literal. Once it is replaced by
            // the resource string, later openings skip this block unless that resource text is the
            // same as the literal.
            selectedMusic = WeatherIds.chongmingWeatherIds[0];
            selectedMusicName = getResources().getString(WeatherIds.zhuanIds[0]);
            selectedRow = 0;
            musicAdapter.notifyDataSetChanged();

        }

    }


    /**
     * Handles every button click on the screen by view id. Only the start and cancel branches
     * reach the commit at the end, which is why the editor is assigned only there; every other
     * branch returns early.
     */
    public void onZhuanZhuClick(View v) {
        SharedPreferences preferences = getSharedPreferences("Countatisfied_zhuanzhu", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        if (v.getId() == ViewIds.bt_start_timer) {

            EventTracker.onEvent("main","main_zhuan","zhuan_start");
            if (timeView.isRunning()) {
                // running: pause the music and show the continue/cancel buttons
                if (mediaPlayer != null && isMusicPlaying()) {
                    mediaPlayer.pause();
                }
                // Pausing keeps the remaining time in TimeView. Child 1 of the animator holds the
                // continue and cancel buttons, so the user must choose one of them next.
                timeView.cancelAndRestore();
                animator.setDisplayedChild(1);

            } else {
                if (timeView != null && !timeView.isRunning()) {

                    //自定义时间
                    if(durationText != null&&durationText.contains(getResources().getString(StringResources.minutes))){
                        try {
                            // validate the duration text
                            Integer.parseInt(durationText.replace(getResources().getString(StringResources.minutes),""));
                            // The duration comes from focusMinutes, not from the parsed text. For
                            // example, 25 minutes becomes 25*60*1000 = 1,500,000 ms; even 125
                            // minutes (7,500,000 ms) fits the int arithmetic before it widens to
                            // long.
                            long total  = focusMinutes*60 *1000;

                            timeView.setTime(total);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    if(titleInput != null){
                        String title = titleInput.getText().toString().trim();
                        if(!TextUtils.isEmpty(title)){
                            // Titles are cut to their first 4 characters, e.g. "Deep work" becomes
                            // "Deep"; shorter titles pass through unchanged.
                            if(title.length()>=4){
                                title = title.substring(0,4);
                            }
                            timeView.setTitle(title);

                        }

                    }
                }
                // not running, resume the time
                timeView.resume();
                startButton.setText(getResources().getString(StringResources.zhuan_e));
                animator.setDisplayedChild(0);

                // The record button stays hidden for the whole session and reappears on cancel or
                // finish.
                settingsButton.setVisibility(View.GONE);
                if(isPlayEnabled(ZhuanZhuActivity.this)){
                    playMusic(selectedMusic == 0 ? WeatherIds.chongmingWeatherIds[0] : selectedMusic);
                }
            }
            editor = preferences.edit();
            // Marks the session as in progress (satisfied=false). This is written on both start
            // and pause, because both go through this branch.
            editor.putBoolean("satisfied", false);
        }else if(v.getId() == ViewIds.bt_continue){
            // Restarts the paused track only if a player still exists, so continuing after music
            // was switched off stays silent.
            if (mediaPlayer != null && !isMusicPlaying()) {
                mediaPlayer.start();
            }

            timeView.startCountDown();

            animator.setDisplayedChild(0);
            String str = getResources().getString(StringResources.zhuan_e);
            startButton.setText(str);
            return;
        }else if (v.getId() == ViewIds.bt_cancel) {
            if (mediaPlayer != null) {
                stopMusic();
            }
            timeView.reset();
            String str = getResources().getString(StringResources.begin_to_focus);
            startButton.setText(str);
            animator.setDisplayedChild(0);

            settingsButton.setVisibility(View.VISIBLE);
            editor = preferences.edit();
            editor.putBoolean("satisfied", true);
        }else if (v.getId() == ViewIds.iv_music) {
            showMusicDialog(v);
            return;
        } else if(v.getId() == ViewIds.iv_settings){
            openLog(v);
            return;
        }else if (v.getId() == ViewIds.iv_back) {
            if (timeView.isRunning()) {
                Toast.makeText(ZhuanZhuActivity.this, getResources().getString(StringResources.zhuan_f), Toast.LENGTH_SHORT).show();
            } else {
                finish();
            }
            return;
        } else {
            return;
        }
        editor.commit();
    }

    /**
     * Asks before locking. The minutes in the message come from timeView.getTime() with integer
     * division, e.g. 1,499,000 ms shows as 24.
     */
    private void showStopConfirm(View v) {
        if (v == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

        long time =timeView.getTime();
        int minutes = (int)(time/1000/60);

        builder.setTitle(getResources().getString(StringResources.tip));
        builder.setMessage(getResources().getString(StringResources.will_start_locking)+minutes+ getResources().getString(StringResources.want_to_continue));
        builder.setNegativeButton(getResources().getString(StringResources.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(StringResources.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Saves the highlighted music row under music_selected_row before locking starts.
                v.getContext().getSharedPreferences("z_z_pref_name", Context.MODE_PRIVATE).edit().putInt("music_selected_row", selectedRow).apply();

                LockManager lockManager = LockManager.getInstance();
                // The lock request gets this activity's class and the timer value read at the
                // moment of confirmation, not the one shown in the message.
                lockManager.setLockRequest(new LockManager.LockRequest(ZhuanZhuActivity.class, timeView.getTime()));
                lockManager.startLock(ZhuanZhuActivity.this);

            }
        });

        AlertDialog tipDialog = builder.create();
        int width = v.getResources().getDisplayMetrics().widthPixels;
        // The dialog width is three quarters of the screen, e.g. 810 px on a 1080 px wide display.
        tipDialog.getWindow().setLayout(width * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipDialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(v.getContext(), DrawableIds.bg_white_list_window));
        tipDialog.show();
    }

    /**
     * Runs two independent checks: overlay permission through FloatPermissionManager (its callback
     * shows a toast when denied) and usage access. A missing usage access always opens the
     * settings prompt, and the confirm dialog appears only when both checks pass.
     */
    void startLocking(View v) {

        FloatPermissionManager permissionChecker = FloatPermissionManager.getInstance();
        boolean hasPermission = permissionChecker.checkPermission(this, new FloatPermissionManager.OnConfirmResult() {
            @Override
            public void confirmResult(boolean confirm) {
                //鉴权结果回调

                if (!confirm) {
                    Toast.makeText(ZhuanZhuActivity.this, getResources().getString(StringResources.zhuan_a), Toast.LENGTH_SHORT).show();
                }
            }
        });


        boolean hasUsageAccess = hasUsageAccess();

        if (!hasUsageAccess) {
            String msg = getResources().getString(StringResources.zhuan_b);
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setTitle(getResources().getString(StringResources.zhuan_c))
                    .setPositiveButton(getResources().getString(StringResources.zhuan_d), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openUsageAccessSettings();
                        }
                    })
                    .setNegativeButton(getResources().getString(StringResources.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }


        if (hasPermission && hasUsageAccess) {
            // show alert dialog

            showStopConfirm(v);
        }
    }


    /**
     * Asks AppOpsManager whether this package may read usage stats. On KITKAT and below, mode
     * stays 0, which equals AppOpsManager.MODE_ALLOWED, so access counts as granted there.
     */
    private boolean hasUsageAccess() {

        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int mode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), getPackageName());
        }
        boolean granted = mode == AppOpsManager.MODE_ALLOWED;
        return granted;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_zhuan_zhu);

        // The isRegistered check avoids registering twice, since EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Starts with 25 minutes to match the initial focusMinutes.
        durationText = "25"+getResources().getString(StringResources.minutes);
        init();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and releases the player so neither outlives the activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        stopMusic();
    }

    /**
     * Finds all views, wires the click handlers, time selection and satisfaction buttons, and
     * calls initData for the finish listener and stored settings.
     */
    private void init() {
        timeView = (TimeView) findViewById(ViewIds.time_view);
        backgroundView = (ImageView) findViewById(ViewIds.iv_bg);
        animator = (ViewAnimator) findViewById(ViewIds.va_animator);

        startButton = (Button) findViewById(ViewIds.bt_start_timer);
        continueButton = (Button) findViewById(ViewIds.bt_continue);
        cancelButton = (Button) findViewById(ViewIds.bt_cancel);
        musicNameView = (TextView) findViewById(ViewIds.tv_music_name);

        musicSwitch = (SwitchCompat) findViewById(ViewIds.switch_compat);
        settingsButton = (ImageView) findViewById(ViewIds.iv_settings);
        titleInput = (EditText) findViewById(ViewIds.et_dialog_settings_new);
        sensitivityText = (TextView) findViewById(ViewIds.sensitivity_num);
        sensitivitySeekBar = (NumberSeekBar) findViewById(ViewIds.sensitivity_seekbar);
        minusButton = (ImageView) findViewById(ViewIds.timer_jian);
        plusButton = (ImageView) findViewById(ViewIds.timer_add);


        // Tapping the root layout asks TimeView to show its title.
        findViewById(ViewIds.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeView.showTitle();
            }
        });

        // Locking is offered only during a running session; otherwise a toast tells the user to
        // start focusing first.
        findViewById(ViewIds.tv_lock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeView.isRunning()) {
                    startLocking(view);
                } else {
                    Toast.makeText(ZhuanZhuActivity.this, "开始专注后开启", Toast.LENGTH_SHORT).show();
                }
            }
        });

        initData();

        // The seek bar listener is not attached yet at this point, so the label is set by hand on
        // the next line instead of through onProgressChanged.
        sensitivitySeekBar.setProgress(focusMinutes);

        sensitivityText.setText(String.valueOf(focusMinutes));

        sensitivitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // While a session runs, dragging shows a toast and leaves focusMinutes and the
                // timer unchanged, although the bar itself still moves.
                if (timeView.isRunning()){
                    ToastHelper.showToast(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                }else{
                    int j =5;
                    // Rounds up to the next multiple of 5, then raises the result to at least 5.
                    // For example, 23 becomes 23-3+5 = 25, 25 stays 25, and 0 becomes 5. Only
                    // focusMinutes and the label receive the rounded value; the bar keeps its raw
                    // position.
                    if (i%5!=0){
                        i =  i- i%5 +j;
                    }
                    if(i<j){
                        i =j;
                    }
                    focusMinutes = i;
                    sensitivityText.setText(String.valueOf(i));


                    //设置时间
                    long milliseconds = i * 60 * 1000;

                    if(timeView!=null){
                        timeView.setTime(milliseconds);
                    }
                }
            }


            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }


            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeView.isRunning()){
                    ToastHelper.showToast(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                }else{
                    // Steps down by 5 by moving the seek bar, whose listener updates focusMinutes,
                    // the label and the timer. Values of 5 or less are left alone.
                    if (focusMinutes > 5) {
                        sensitivitySeekBar.setProgress(focusMinutes - 5);

                    }
                }
            }
        });


        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (timeView.isRunning()){
                    ToastHelper.showToast(ZhuanZhuActivity.this, "专注正在进行", Toast.LENGTH_SHORT);
                }else{
                    // Steps up by 5 through the seek bar while below 125, so the buttons cannot
                    // push past 125.
                    if (focusMinutes < 125) {

                        sensitivitySeekBar.setProgress(focusMinutes + 5);
                    }
                }
            }
        });

        // Holds the satisfied flag shared with onZhuanZhuClick and the finish listener. The prompt
        // is hidden at creation in both branches below.
        SharedPreferences preferences = getSharedPreferences("Countatisfied_zhuanzhu", Context.MODE_PRIVATE);
        satisfactionPrompt = (RelativeLayout) findViewById(ViewIds.alarm_satisfied);
        satisfiedButton = (LinearLayout) findViewById(ViewIds.is_satisfied);
        unsatisfiedButton = findViewById(ViewIds.isno_satisfied);
        // When the flag is set and DialogPrefs reports eligibility with first-dialog state 1, that
        // state moves to 2.
        if (preferences.getBoolean("satisfied", false)) {
            satisfactionPrompt.setVisibility(View.GONE);
        /*评分引导*/
            if (DialogPrefs.shouldShowScoreDialog(this)&&DialogPrefs.getFirstDialogState(this) == 1){
                //有资格显示评分引导，且首次弹窗状态为1
                /*修改首次弹窗状态*/
                DialogPrefs.setFirstDialogState(2,this);//将状态设置为2
            }
            //评分引导

        } else {
            satisfactionPrompt.setVisibility(View.GONE);
        }
        satisfiedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Either button marks the session as rated. The satisfied button also toggles the
                // score-dialog state against its current eligibility and moves a first-dialog
                // state of 0 to 1.
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();

                if (DialogPrefs.shouldShowScoreDialog(ZhuanZhuActivity.this)){
                    DialogPrefs.setScoreDialogState(false,0,ZhuanZhuActivity.this);
                }else {
                    DialogPrefs.setScoreDialogState(true,0,ZhuanZhuActivity.this);
                }
                if (DialogPrefs.getFirstDialogState(ZhuanZhuActivity.this) == 0){
                    //首次弹窗状态为0
                    DialogPrefs.setFirstDialogState(1,ZhuanZhuActivity.this);//将状态设置为1
                }
                satisfactionPrompt.setVisibility(View.GONE);
            }
        });
        unsatisfiedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                satisfactionPrompt.setVisibility(View.GONE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
            }
        });
    }
    /**
     * Restores the keep-screen switch, installs the finish listener, attaches the switch listener
     * and stores the app whitelist. This runs on every creation.
     */
    private void initData() {

        restoreKeepScreenSetting(this);
        // The finish listener returns the screen to idle (start text, record button visible, music
        // stopped) and then records the session.
        timeView.setListener(new TimeView.OnTimeFinishListener() {
            @Override
            public void onFinish() {
                animator.setDisplayedChild(0);
                String str = getResources().getString(StringResources.begin_to_focus);
                startButton.setText(str);
                settingsButton.setVisibility(View.VISIBLE);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopMusic();
                }

                long time = timeView.getTime();
                // Minutes are truncated: a value of 1,559,999 ms records 25.
                int minute = (int)(time/1000/60);
                Log.e("ZhuanZhuActivity ","onFinished "+minute);

                recordFocusTime(ZhuanZhuActivity.this,minute);
                // A finished session moves a first-dialog state of 0 straight to 2.
                if (DialogPrefs.getFirstDialogState(ZhuanZhuActivity.this) == 0){
                    //首次弹窗状态为0
                    DialogPrefs.setFirstDialogState(2,ZhuanZhuActivity.this);//将状态设置为2
                }
                SharedPreferences preferences = getSharedPreferences("Countatisfied_zhuanzhu", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("satisfied", true);
                editor.commit();
            }
        });

        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The activity's switch controls keep-screen-on, not music, despite its field
                // name.
                setKeepScreenOn(isChecked, ZhuanZhuActivity.this);
            }
        });

        // Builds this app's own package plus a fixed set of package names; the HashSet drops
        // duplicates before WhiteListPrefs stores them.
        Set<String> set = new HashSet<>();
        set.add(getPackageName());
        set.add("com.android.contacts");
        set.add("com.android.mms");
        set.add("com.tencent.mobileqq");
        set.add("com.tencent.mm");

        WhiteListPrefs.setWhiteList(ZhuanZhuActivity.this, set);
    }

    /**
     * time is in whatever unit the caller passes; onFinish passes minutes. A null activity
     * records nothing.
     */
    void recordFocusTime(AppCompatActivity activity, long time) {
        if (activity == null) {
            return;
        }

        // Focus totals live in their own preference file, zhuan_zhu_name, apart from the settings
        // and satisfaction files.
        SharedPreferences preferences = activity.getSharedPreferences("zhuan_zhu_name", Context.MODE_PRIVATE);

        long totalTime = preferences.getLong("total_time_key", 0);
        totalTime += time;

        preferences.edit().putLong("total_time_key", totalTime).apply();

        String lastTime = preferences.getString("is_today_key", "");
        // The day counter is keyed by the compact date string. If the stored date is today the
        // minutes are added; otherwise the counter starts again from this session. For example, 50
        // stored yesterday plus a new 25 gives a today value of 25, while the total grows by 25.
        if (lastTime.equals(DateFormatter.formatDateCompact(System.currentTimeMillis()))) {
            long todayTime = preferences.getLong("today_time_key", 0);
            todayTime += time;
            preferences.edit().putLong("today_time_key", todayTime).apply();
        } else {
            preferences.edit().putLong("today_time_key", time).apply();
        }
        // The date is always rewritten, so the next call compares against the day of this session.
        preferences.edit().putString("is_today_key", DateFormatter.formatDateCompact(System.currentTimeMillis())).apply();

    }

    /**
     * The index of the highlighted music row, or -1 for none. It is shared by the adapter, the
     * sheet's handlers and the lock confirmation, which saves it.
     */
    int selectedRow = -1;
    /**
     * Reuses a single static Toast so repeated taps replace the text instead of queuing new
     * toasts. It is created from the application context so the static field does not hold an
     * activity.
     */
    public static class ToastHelper{
        private static Toast toast;

        public static void showToast(Context context, String s, int duration) {
            if (toast == null) {
                toast = Toast.makeText(context.getApplicationContext(), s, duration);
            } else {
                toast.setText(s);
                toast.setDuration(duration);
            }
            toast.show();
        }
    }
    /**
     * Delivered on the main thread because it touches the same player as the UI handlers. Music
     * stops only when the event reports enabled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicCloseEvent(ToggleState om) {
        if(om != null && om.getEnabled()){
            stopMusic();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses an open music sheet when the activity leaves the foreground; its dismiss
        // listener still copies the chosen name to the label.
        if (musicDialog != null && musicDialog.isShowing()) {
            musicDialog.dismiss();
        }
    }
}
