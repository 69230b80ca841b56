package mellario.com.digitalclockdomo.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class CalendarActivityTest {

    private static String text(CalendarActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The 宜/忌 rows show once the answer is in (a new request hides them first). */
    private static void waitForTheAlmanac(CalendarActivity a) {
        Harness.waitFor(() -> a.findViewById(R.id.tv_yi).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePickedNewYearsDayShowsItsLunarDateAndTheAlmanacInChinese() {
        // More's calendar tile sends this plain intent
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class)).setup().get();

        waitForTheAlmanac(a); // of today, asked on opening

        a.findViewById(R.id.ll_select).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(popup, DatePicker.class).updateDate(2024, 1, 10);
        find(popup, android.widget.Button.class).performClick();

        // 2024-02-10 is 正月初一 of 甲辰, the dragon year; the screen names the day by its festival
        assertEquals("2-10", text(a, R.id.tv_month_day));
        assertEquals("甲辰年春节", text(a, R.id.tv_lunar));
        assertEquals("【农历】春节", text(a, R.id.tv_lunar_day));

        waitForTheAlmanac(a);
        // the stand-in almanac: 丙寅 month, 甲辰 day, a 满 day
        assertEquals("祭祀 祈福 开市", text(a, R.id.tv_yi));
        assertEquals("动土 栽种 服药", text(a, R.id.tv_ji));
        assertTrue(text(a, R.id.tv_lunar_detail), text(a, R.id.tv_lunar_detail).endsWith("甲辰  [龙年]  丙寅月 甲辰日"));
    }
}
