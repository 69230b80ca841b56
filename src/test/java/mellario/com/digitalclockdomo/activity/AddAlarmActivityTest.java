/*
 * Tests the add-alarm screen end to end: it is reached from the alarm list, given repeat days, a
 * ringtone and a close mode, saved, and then checked against what LitePal stored and what
 * AlarmManager armed. Navigation reuses the static helpers in AlarmMenuActivityTest. Each child
 * screen (days dialog, ringtone picker, close-mode list, sums setup) is built from the intent its
 * parent started for a result. Its result intent is then handed back by hand with receiveResult,
 * innermost screen first. The main looper is idled after clicks whose effects are posted rather
 * than run at once.
 */
package mellario.com.digitalclockdomo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Calendar;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.alarm_off.ArithmeticOffActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;
import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.utils.MusicPlayUtil;

/** C2–C4: on the add screen, pick repeat days, a ringtone from the music list and the sums close mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class AddAlarmActivityTest {

    /** The device's media store: one ringtone and one song. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Answers every query with exactly one row and ignores selection, args and sort order.
         * URIs under the internal audio URI get the ringtone values (id 5, "Chime"); all others
         * get the song values (id 7, "Wake up"). For example, projection {_id, title} on the
         * internal URI yields {5, "Chime"}.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A prefix match, so an internal URI with an id or path appended still counts as a
            // ringtone query.
            boolean ringtones = uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString());
            // With no projection the cursor falls back to four standard columns, so the DATA path
            // and title are still present.
            String[] columns = projection != null ? projection
                    : new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE_KEY};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case MediaStore.Audio.Media._ID: row[i] = ringtones ? 5 : 7; break;
                    case MediaStore.Audio.Media.TITLE: row[i] = ringtones ? "Chime" : "Wake up"; break;
                    case MediaStore.Audio.Media.DATA: row[i] = "/sdcard/Music/wake.mp3"; break;
                    // Any other requested column gets its own name with double quotes removed as
                    // its value, so no cell is left null.
                    default: row[i] = columns[i].replace("\"", ""); break;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded; writes are inert, returning null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Stops playback through the shared MusicPlayUtil instance so music started during one test
     * does not carry into the next.
     */
    @After
    public void tearDown() {
        MusicPlayUtil.getInstance().stopMusic();
    }

    /**
     * Only children currently attached to the ViewGroup are searched, so a RecyclerView row that
     * is not laid out is never found. The first child whose text view matches exactly is returned;
     * no match throws AssertionError and fails the test.
     */
    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(textId);
            if (title != null && title.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void repeatOnMondayAndWednesday() {
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        menu.get().findViewById(R.id.add_alarm_tv).performClick();
        // This for-result intent is kept because save later needs it to route the add screen's
        // result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> addScreen = AlarmMenuActivityTest.openAddAlarm(menu, started);
        AddAlarmActivity add = addScreen.get();
        // Sets 06:30 directly, as the time wheels would report it.
        add.onTimeSelected(6, 30, 0);

        // repeat row → the days dialog; tick Monday and Wednesday, choose
        RecyclerView rows = add.findViewById(R.id.recycler_view);
        // The click goes to the row's root_view, the view that carries the listener, not to the
        // row container.
        row(rows, R.id.title_tv, add.getString(R.string.repeat)).findViewById(R.id.root_view).performClick();
        // Idling lets the days dialog show so getLatestDialog returns it.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog days = (MaterialDialog) ShadowDialog.getLatestDialog();
        row(days.getRecyclerView(), R.id.md_title, "Monday").performClick();
        row(days.getRecyclerView(), R.id.md_title, "Wednesday").performClick();
        // Only the positive action commits the ticked days to the add screen.
        days.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AlarmMenuActivityTest.save(menu, started, addScreen);
        // The filter skips alarm rows with ids of 200000 and up. The single alarm saved here is
        // then the first result.
        AlarmItem stored = LitePal.where("alarmId < ?", "200000").find(AlarmItem.class).get(0);
        // The expected value ties Monday to 0 and Wednesday to 2, stored space-separated.
        assertEquals("0 2", stored.getRepeatDay());
        // armed for the next Monday or Wednesday at 06:30
        Calendar next = Calendar.getInstance();
        // Starts from today at 06:30:00.000 and steps one day at a time until the moment is not in
        // the past and is a Monday or Wednesday. For example, on a Tuesday at 08:00 it lands on
        // Wednesday 06:30; on a Monday at 05:00 it stays on today.
        next.set(Calendar.HOUR_OF_DAY, 6);
        next.set(Calendar.MINUTE, 30);
        next.set(Calendar.SECOND, 0);
        // Milliseconds are zeroed because triggerAtTime is compared exactly.
        next.set(Calendar.MILLISECOND, 0);
        while (next.getTimeInMillis() < System.currentTimeMillis()
                || (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY && next.get(Calendar.DAY_OF_WEEK) != Calendar.WEDNESDAY)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Stays 0 when no scheduled alarm matches, which fails the final assertion.
        long armedAt = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : AlarmMenuActivityTest.alarmManager().getScheduledAlarms()) {
            // Each PendingIntent's action holds the alarm's row id as text; if several match, the
            // last one wins.
            if (shadowOf(alarm.operation).getSavedIntent().getAction().equals(stored.getId() + "")) {
                armedAt = alarm.triggerAtTime;
            }
        }
        assertEquals(next.getTimeInMillis(), armedAt);
    }

    @Test
    public void pickRingtoneAndCloseMode() {
        // Registers the fake provider under the media store authority, so both the internal and
        // external audio queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Every source reports a 3000 ms duration and no delay, so ShadowMediaPlayer accepts the
        // fake file path.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The picker needs this permission before it can read the media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ActivityController<AlarmMenuActivity> menu = AlarmMenuActivityTest.openAlarmList();
        menu.get().findViewById(R.id.add_alarm_tv).performClick();
        ShadowActivity.IntentForResult started = shadowOf(menu.get()).getNextStartedActivityForResult();
        ActivityController<AddAlarmActivity> addScreen = AlarmMenuActivityTest.openAddAlarm(menu, started);
        AddAlarmActivity add = addScreen.get();
        RecyclerView rows = add.findViewById(R.id.recycler_view);

        // ringtone row → the picker; tap the song, save
        row(rows, R.id.title_tv, add.getString(R.string.sound__ring)).findViewById(R.id.root_view).performClick();
        ShadowActivity.IntentForResult ring = shadowOf(add).getNextStartedActivityForResult();
        // setup runs create, start and resume, and the idle afterwards lets the lists load.
        RingToneSelectActivity picker = Robolectric.buildActivity(RingToneSelectActivity.class, ring.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // "Wake up" is the title the provider gives to non-internal queries, so this taps the song
        // rather than the ringtone.
        row(picker.findViewById(R.id.music_recycler), R.id.title_tv, "Wake up").findViewById(R.id.item_view).performClick();
        picker.findViewById(R.id.save_tv).performClick();
        // Passes the picker's own result intent back to the add screen as RESULT_OK.
        shadowOf(add).receiveResult(ring.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The ringtone row's subtitle now shows the picked title.
        assertEquals("Wake up", ((TextView) row(rows, R.id.title_tv, add.getString(R.string.sound__ring))
                .findViewById(R.id.sub_title_tv)).getText().toString());

        // close-mode row → the list; sums → their setup, sure
        row(rows, R.id.title_tv, add.getString(R.string.close_alarm_ways)).findViewById(R.id.root_view).performClick();
        ShadowActivity.IntentForResult modes = shadowOf(add).getNextStartedActivityForResult();
        AlarmCloseListActivity closeList = Robolectric.buildActivity(AlarmCloseListActivity.class, modes.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The close-mode list's rows carry their label in title_text, unlike the add screen's
        // title_tv.
        row(closeList.findViewById(R.id.recycler_view), R.id.title_text, add.getString(R.string.alarm_clock_type_arithmetic)).performClick();
        ShadowActivity.IntentForResult setup = shadowOf(closeList).getNextStartedActivityForResult();
        // Choosing the sums mode must open its setup screen before the choice is returned.
        assertEquals(ArithmeticOffActivity.class.getName(), setup.intent.getComponent().getClassName());
        ArithmeticOffActivity sums = Robolectric.buildActivity(ArithmeticOffActivity.class, setup.intent).setup().get();
        // Confirms the setup without changing any of its defaults.
        sums.findViewById(R.id.sure_button).performClick();
        // The order matters: the setup's result reaches the close list first, and only then is the
        // close list's result read and given to the add screen.
        shadowOf(closeList).receiveResult(setup.intent, Activity.RESULT_OK, shadowOf(sums).getResultIntent());
        shadowOf(add).receiveResult(modes.intent, Activity.RESULT_OK, shadowOf(closeList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(add.getString(R.string.alarm_clock_type_arithmetic), ((TextView) row(rows, R.id.title_tv,
                add.getString(R.string.close_alarm_ways)).findViewById(R.id.sub_title_tv)).getText().toString());

        AlarmMenuActivityTest.save(menu, started, addScreen);
        AlarmItem stored = LitePal.where("alarmId < ?", "200000").find(AlarmItem.class).get(0);
        // The stored ringtone path is the DATA value of the picked song.
        assertEquals("/sdcard/Music/wake.mp3", stored.getRingTonePath());
        // 3 is the alarm type the sums close mode saves.
        assertEquals(3, stored.getAlarmType());
        // The close settings row is linked to the alarm through mId, which equals the alarm's row
        // id.
        AlarmCloseInfo info = LitePal.where("mId = ?", stored.getId() + "").find(AlarmCloseInfo.class).get(0);
        // This is the value saved when the sums setup is confirmed untouched.
        assertEquals(1, info.getmAnumber());
    }
}
