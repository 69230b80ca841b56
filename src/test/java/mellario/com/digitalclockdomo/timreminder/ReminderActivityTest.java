/*
 * Drives the hourly chime screen through Robolectric the way a user reaches it: the More grid is
 * opened, the tile whose title matches the reminder string is clicked, and the activity is built
 * from the intent that click started. Playback is observed by turning every file-descriptor data
 * source into a string made from the asset's start offset, so each played sound can be compared
 * with voice(path) for a known asset. Hour cells are toggled by their visible text. The result is
 * checked in two places: the AlarmItem rows stored through LitePal, and the alarms scheduled on
 * the shadow AlarmManager, matched by the action of their PendingIntent.
 */
package mellario.com.digitalclockdomo.timreminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.MoreActivity;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.service.AlarmService;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

/** C11/C12: the hourly chime screen from the More grid, and its voice picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ReminderActivityTest {

    /**
     * Application context used for assets, the alarm service and every intent built here.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /** The sounds played, each named by where its asset starts in the app's package. */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // Each descriptor source becomes "asset@" plus its start offset, so two sources are equal
        // only when they start at the same offset; voice() builds the same form, which is how
        // assertions tell one asset from another.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // The provider is consulted for each data source a player is given, so recording the
        // source here logs every sound in the order it was loaded; each one reports 1000 ms of
        // media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    @After
    public void tearDown() {
        // MusicPlayUtil is a singleton, so a player left running would carry into the next test;
        // DataSource.reset removes the transform installed in setUp.
        MusicPlayUtil.getInstance().stopMusic();
        DataSource.reset();
    }

    private DataSource voice(String path) throws IOException {
        // Opens the asset's descriptor only to read its start offset, giving the same
        // "asset@offset" key the transform in setUp produces; openFd throws IOException for an
        // asset it cannot open.
        return DataSource.toDataSource("asset@" + app.getAssets().openFd(path).getStartOffset());
    }

    /** More's "整点报时" tile → the chime screen. */
    private ReminderActivity openChimes() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, new Intent(app, MoreActivity.class)).setup().get();
        // Idling lets posted work finish so the grid's children exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = more.findViewById(R.id.recycler_view);
        // Only attached children are scanned, so the tile has to be laid out within the 400x1200dp
        // screen set by the class's qualifiers.
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.tv_zh_title);
            if (title.getText().toString().equals(more.getString(R.string.reminder_title))) {
                grid.getChildAt(i).performClick();
            }
        }
        // The captured intent is reused so the chime screen receives exactly what the tile's click
        // sent.
        Intent intent = shadowOf(more).getNextStartedActivity();
        assertEquals(ReminderActivity.class.getName(), intent.getComponent().getClassName());
        ReminderActivity chimes = Robolectric.buildActivity(ReminderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chimes;
    }

    private static void tapHour(ReminderActivity chimes, String hour) {
        // Hours are split between the AM and PM grids, so both are searched; the hour must be
        // written as the cell shows it, e.g. "9" rather than "09".
        for (int grid : new int[] {R.id.reminder_am_recyclerView, R.id.reminder_pm_recyclerView}) {
            RecyclerView hours = chimes.findViewById(grid);
            for (int i = 0; i < hours.getChildCount(); i++) {
                TextView cell = hours.getChildAt(i).findViewById(R.id.reminder_tv);
                if (cell.getText().toString().equals(hour)) {
                    cell.performClick();
                }
            }
        }
    }

    private ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private ShadowAlarmManager.ScheduledAlarm armed(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager().getScheduledAlarms()) {
            // Alarms are told apart by the action of the intent saved in their PendingIntent,
            // which holds the alarm id as a decimal string, e.g. "200014" for the cell "14".
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(id + "")) {
                return alarm;
            }
        }
        // null means no alarm with this id is scheduled.
        return null;
    }

    private boolean storedOn(int id) {
        // Reads the first stored AlarmItem with this id; an id with no row makes get(0) throw
        // IndexOutOfBoundsException.
        return LitePal.where("alarmId = ?", id + "").find(AlarmItem.class).get(0).isAlarmOn();
    }

    @Test
    // AlarmService and AlarmUtil read System.currentTimeMillis(), which follows the test's clock only in
    // instrumented packages
    @Config(instrumentedPackages = {"mellario.com.digitalclockdomo.service", "mellario.com.digitalclockdomo.utils"})
    public void hoursArmTheirChimeAndEightPmPlaysItsVoice() throws Exception {
        ReminderActivity chimes = openChimes();
        // the first visit opens the auto-start settings, once
        assertNotNull(shadowOf(chimes).getNextStartedActivity());
        // The stored open_permission value of 1 records that first visit.
        assertEquals(1, SharePreferenceUtil.getInt("open_permission"));

        // 9 and 14 are on from the first start; tapping turns them off: stored off, not armed
        tapHour(chimes, "9");
        tapHour(chimes, "14");
        // Turning an hour off must both store it off and cancel its alarm.
        assertFalse(storedOn(200009));
        assertNull(armed(200009));
        assertNull(armed(200014));

        // tapping again turns them on: armed, and the hour's voice is previewed
        tapHour(chimes, "9");
        tapHour(chimes, "14");
        assertTrue(storedOn(200009) && storedOn(200014));
        assertNotNull(armed(200014));
        // 14 was tapped after 9, so the last sound loaded is the 14 o'clock voice.
        assertEquals(voice("voice/default/adidi/adidi_14.m4a"), played.get(played.size() - 1));
        // an hour that is off by default, 20, is armed
        tapHour(chimes, "20");
        // Counting the sounds loaded so far lets the service's playback be checked as exactly one
        // more.
        int previews = played.size();

        // at 20 o'clock AlarmManager fires the chime, and AlarmService plays the 20 voice
        ShadowAlarmManager.ScheduledAlarm twenty = armed(200020);
        // Moving the clock to the trigger time makes the instrumented service and utilities see 20
        // o'clock when the alarm fires.
        SystemClock.setCurrentTimeMillis(twenty.triggerAtTime);
        alarmManager().fireAlarm(twenty);
        shadowOf(Looper.getMainLooper()).idle();
        // Firing sends the PendingIntent, which queues a start of AlarmService; the service is
        // built from that intent and its start command is run by hand with start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(AlarmService.class, service).create().startCommand(0, 1);
        assertEquals(previews + 1, played.size());
        assertEquals(voice("voice/default/adidi/adidi_20.m4a"), played.get(played.size() - 1));
        // and it is armed again for tomorrow
        assertEquals(twenty.triggerAtTime + 24 * 3600 * 1000, armed(200020).triggerAtTime);
    }

    @Test
    public void switchingChimesOnFreesTheHoursAndSaysOn() {
        // With IS_REMINDER false the screen opens with chimes off, so the switch click turns them
        // on.
        SharePreferenceUtil.putBoolean("IS_REMINDER", false);
        ReminderActivity chimes = openChimes();
        chimes.findViewById(R.id.switch_compat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The info line then reads the ON_open string followed by the reminder title.
        assertEquals(chimes.getString(R.string.ON_open) + chimes.getString(R.string.reminder_title),
                ((TextView) chimes.findViewById(R.id.reminder_text_infor)).getText().toString());

        // a finger on the 8 o'clock cell reaches the grid, not a cover left from the "off" state
        RecyclerView hours = chimes.findViewById(R.id.reminder_am_recyclerView);
        // Child 7 of the AM grid is the 8 o'clock cell, as the next assertion confirms.
        View cell = hours.getChildAt(7).findViewById(R.id.reminder_tv);
        assertEquals("8", ((TextView) cell).getText().toString());
        int[] at = new int[2];
        cell.getLocationInWindow(at);
        // Centre of the cell in window coordinates, the space the decor view's touch events use.
        float x = at[0] + cell.getWidth() / 2f, y = at[1] + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Dispatching through the decor view, not clicking the cell, lets the touch meet every
        // view stacked above the grid, so a view still covering the hours would take it and leave
        // 200008 unarmed.
        View window = chimes.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point 50 ms after the DOWN completes a tap.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(armed(200008));
    }

    /**
     * Host fix: Robolectric's AssetManager.list returns every file below the folder with its
     * sub-path ("adidi/adidi_08.m4a"); a device returns the folder's own entries ("adidi").
     */
    @Implements(AssetManager.class)
    public static class ShadowAssetList extends ShadowArscAssetManager14 {
        /**
         * Keeps only each entry's first path segment and drops repeats, in first-seen order, e.g.
         * "adidi/adidi_08.m4a" and "adidi/adidi_14.m4a" both become the single entry "adidi".
         */
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            Set<String> entries = new LinkedHashSet<>();
            for (String entry : ShadowArscAssetManager10.nativeList(ptr, path)) {
                entries.add(entry.split("/")[0]);
            }
            return entries.toArray(new String[0]);
        }
    }

    @Test
    @Config(shadows = ShadowAssetList.class)
    public void choosingAVoiceStoresItsPath() throws Exception {
        // An empty RING_PATH starts the picker with no voice chosen.
        SharePreferenceUtil.putString("RING_PATH", "");
        ReminderActivity chimes = openChimes();
        // Consumes the settings intent so the next call returns the one started by the menu item.
        shadowOf(chimes).getNextStartedActivity(); // the auto-start settings of the first visit
        shadowOf(chimes).clickMenuItem(R.id.reminder_lingsheng);
        Intent intent = shadowOf(chimes).getNextStartedActivity();
        assertEquals(RingTypeSelectActivity.class.getName(), intent.getComponent().getClassName());
        RingTypeSelectActivity voices = Robolectric.buildActivity(RingTypeSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = voices.findViewById(R.id.ring_recycler);
        // The row whose title matches the didi name string is clicked through its item_view.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.title_tv);
            if (name.getText().toString().equals(voices.getString(R.string.ring_name_didi))) {
                list.getChildAt(i).findViewById(R.id.item_view).performClick();
            }
        }
        // the preview is the voice's 8 o'clock
        assertEquals(voice("voice/default/adidi/adidi_08.m4a"), played.get(played.size() - 1));
        // Saving stores the path prefix without hour or extension and finishes the picker.
        voices.findViewById(R.id.save_tv).performClick();
        assertEquals("voice/default/adidi/adidi_", SharePreferenceUtil.getString("RING_PATH"));
        assertTrue(voices.isFinishing());
    }

    @Test
    public void savingWithoutPickingKeepsTheChosenVoice() {
        SharePreferenceUtil.putString("RING_PATH", "voice/default/adidi/adidi_");
        // Built without an intent, so the picker starts only from the stored RING_PATH and saves
        // with nothing picked.
        RingTypeSelectActivity voices = Robolectric.buildActivity(RingTypeSelectActivity.class).setup().get();
        voices.findViewById(R.id.save_tv).performClick();
        assertEquals("voice/default/adidi/adidi_", SharePreferenceUtil.getString("RING_PATH"));
    }
}

