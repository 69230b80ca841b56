/*
 * Opens the close-mode list with type 1, taps the row titled with the retype-a-phrase string, and
 * follows the intent that tap starts into CharacterOffActivity. There a 7-character phrase is
 * refused with a toast and the screen stays open. A 19-character phrase is accepted: the screen
 * finishes with RESULT_OK and an AlarmCloseInfo that carries the phrase and type 5.
 */
package mellario.com.digitalclockdomo.activity.alarm_off;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.activity.AlarmCloseListActivity;
import mellario.com.digitalclockdomo.bean.AlarmCloseInfo;

/** C6: the retype-a-phrase close mode, from the close-mode list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class CharacterOffActivityTest {

    @Test
    public void aPhraseUnderTenCharactersIsRefused() {
        // the add screen opens the close-mode list with the current type
        Intent list = new Intent(RuntimeEnvironment.getApplication(), AlarmCloseListActivity.class).putExtra("type", 1);
        AlarmCloseListActivity modes = Robolectric.buildActivity(AlarmCloseListActivity.class, list).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = modes.findViewById(R.id.recycler_view);
        // The loop only reaches laid-out children; the tall w400dp-h1200dp screen set on the class
        // gives the list room so the wanted row is among them.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.title_text);
            // Rows are matched by their shown title string, not by their position.
            if (title.getText().toString().equals(modes.getString(R.string.alarm_clock_type_text))) {
                rows.getChildAt(i).performClick();
            }
        }
        // The tapped row starts the phrase screen for a result, and the test opens that screen
        // itself.
        Intent setup = shadowOf(modes).getNextStartedActivityForResult().intent;
        assertEquals(CharacterOffActivity.class.getName(), setup.getComponent().getClassName());
        CharacterOffActivity text = Robolectric.buildActivity(CharacterOffActivity.class, setup).setup().get();
        EditText phrase = text.findViewById(R.id.edit_text);

        // "Get up!" is 7 characters long and must be refused.
        phrase.setText("Get up!");
        text.findViewById(R.id.sure_button).performClick();
        assertEquals(text.getString(R.string.alarm_clock_cancel_text_title1), ShadowToast.getTextOfLatestToast());
        assertFalse(text.isFinishing());

        // This phrase is 19 characters long and must be accepted.
        phrase.setText("Get up, it is seven");
        text.findViewById(R.id.sure_button).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        AlarmCloseInfo info = shadowOf(text).getResultIntent().getParcelableExtra("alarm_info");
        assertEquals("Get up, it is seven", info.getmCtext());
        // The phrase mode comes back as type 5, not the 1 the list was opened with.
        assertEquals(5, info.getmType());
    }
}
