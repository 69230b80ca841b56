package mellario.com.digitalclockdomo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.os.Looper;

import com.mellario.linkworldclock.bean.CityIndexItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import mellario.com.digitalclockdomo.bean.AlarmItem;
import mellario.com.digitalclockdomo.bean.MoreItem;
import mellario.com.digitalclockdomo.stopwatch.StopWatchCount;
import mellario.com.digitalclockdomo.timemanage.bean.TimeManageItem;

/** The storage rules the screens rest on, through the app's own model classes. */
@RunWith(RobolectricTestRunner.class)
public class LitePalStorageTest {

    private static TimeManageItem event(String title, String day, int status) {
        TimeManageItem item = new TimeManageItem();
        item.setTitle(title);
        item.setDayString(day);
        item.setCompleted(status);
        assertTrue(item.save());
        return item;
    }

    @Test
    public void findsByConditionWithArgumentsInOrder() {
        event("b", "20240101", 11);
        event("a", "20240101", 11);
        event("c", "20240101", 10);
        event("d", "20240102", 11);
        List<TimeManageItem> list = LitePal.where("dayString = ? AND completeStatus = ?", "20240101", "11")
                .order("title desc").find(TimeManageItem.class);
        assertEquals(2, list.size());
        assertEquals("b", list.get(0).getTitle());
        assertEquals("a", list.get(1).getTitle());
        assertEquals("a", LitePal.find(TimeManageItem.class, list.get(1).getId()).getTitle());
    }

    @Test
    public void updatesById() {
        long id = event("old", "20240101", 11).getId();
        TimeManageItem change = new TimeManageItem();
        change.setTitle("new");
        assertEquals(1, change.update(id));
        TimeManageItem stored = LitePal.find(TimeManageItem.class, id);
        assertEquals("new", stored.getTitle());
        assertEquals("20240101", stored.getDayString()); // fields not set stay

        // MoreActivity.move: "index" is a column like any other
        MoreItem first = new MoreItem();
        first.setIndex(0);
        first.save();
        MoreItem second = new MoreItem();
        second.setIndex(1);
        second.save();
        ContentValues values = new ContentValues();
        values.put("index", 2);
        assertEquals(1, LitePal.update(MoreItem.class, values, first.getId()));
        List<MoreItem> tabs = LitePal.order("index asc").find(MoreItem.class);
        assertEquals(second.getId(), tabs.get(0).getId());
        assertEquals(2, tabs.get(1).getIndex());
    }

    @Test
    public void updateAllMarksCitiesAndSetToDefaultUnmarksThem() {
        new CityIndexItem(0, "Xi'an, China").save();
        new CityIndexItem(1, "Tokyo, Japan").save();
        CityIndexItem added = new CityIndexItem();
        added.setAlreadyAdd(true);
        assertEquals(1, added.updateAll("cityAndCountryName = ?", "Xi'an, China"));
        List<CityIndexItem> open = LitePal.where("isAlreadyAdd = ?", "0").find(CityIndexItem.class);
        assertEquals(1, open.size());
        assertEquals(1, open.get(0).getIndex());

        CityIndexItem removed = new CityIndexItem();
        removed.setToDefault("isAlreadyAdd");
        removed.updateAll("cityAndCountryName = ?", "Xi'an, China");
        open = LitePal.where("isAlreadyAdd = ?", "0").order("cityAndCountryName asc").find(CityIndexItem.class);
        assertEquals("Tokyo, Japan", open.get(0).getCityAndCountryName());
        assertEquals(0, open.get(1).getIndex()); // updateAll left the index alone
    }

    @Test
    public void setToDefaultOverridesTheFieldInTheNextUpdate() {
        AlarmItem alarm = new AlarmItem(7);
        alarm.setAlarmOn(true);
        alarm.save();
        AlarmItem stored = LitePal.where("alarmId = ?", "7").find(AlarmItem.class).get(0);
        assertTrue(stored.isAlarmOn());
        stored.setToDefault("isAlarmOn");
        stored.updateAll("alarmId = ?", stored.getId() + "");
        assertTrue(LitePal.where("alarmId = ? AND isAlarmOn = ?", "7", "1").find(AlarmItem.class).isEmpty());
    }

    @Test
    public void deletesOneRowOrAllMatching() {
        TimeManageItem gone = event("gone", "20240101", 11);
        event("kept", "20240101", 11);
        assertEquals(1, gone.delete());
        assertNull(LitePal.find(TimeManageItem.class, gone.getId()));
        assertEquals(1, LitePal.findAll(TimeManageItem.class).size());

        new AlarmItem(3).save();
        new AlarmItem(4).save();
        assertEquals(1, LitePal.deleteAll(AlarmItem.class, "alarmId = ?", "3"));
        assertTrue(LitePal.where("alarmId = ?", "3").find(AlarmItem.class).isEmpty());
        assertEquals(1, LitePal.where("alarmId = ?", "4").find(AlarmItem.class).size());
        new StopWatchCount().save();
        LitePal.deleteAll(StopWatchCount.class);
        assertTrue(LitePal.findAll(StopWatchCount.class).isEmpty());
    }

    @Test
    public void saveAsyncCallsBackOnTheMainThread() {
        final Boolean[] result = new Boolean[1];
        final Thread[] thread = new Thread[1];
        TimeManageItem item = new TimeManageItem();
        item.setTitle("async");
        item.saveAsync().listen(success -> {
            result[0] = success;
            thread[0] = Thread.currentThread();
        });
        Harness.waitFor(() -> result[0] != null);
        assertTrue(result[0]);
        assertSame(Looper.getMainLooper().getThread(), thread[0]);
        assertEquals("async", LitePal.find(TimeManageItem.class, item.getId()).getTitle());
    }

    @Test
    public void rowSurvivesRestartAndSaveRewritesIt() {
        long id = event("kept", "20240101", 11).getId();
        LitePal.initialize(RuntimeEnvironment.getApplication());
        TimeManageItem stored = LitePal.find(TimeManageItem.class, id);
        stored.setTitle("renamed");
        assertTrue(stored.save());
        List<TimeManageItem> all = LitePal.findAll(TimeManageItem.class);
        assertEquals(1, all.size());
        assertEquals("renamed", all.get(0).getTitle());
        assertEquals(id, all.get(0).getId());
    }
}
