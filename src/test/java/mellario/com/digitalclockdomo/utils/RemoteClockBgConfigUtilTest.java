/*
 * Confirms that the application start alone fetches the remote background list: once the stored
 * config string is non-empty, DigitalThemeManager exposes three network themes, and the first
 * one's background image path is the address of the first picture in that list.
 */
package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;

import com.blankj.utilcode.util.SPStaticUtils;

import java.util.List;

import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.theme.DigitalThemeManager;
import mellario.com.digitalclockdomo.theme.NetworkDigitalTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteClockBgConfigUtilTest {

    @Test
    public void startFetchesTheBackgroundList() throws Exception {
        // MyApplication's start asks the background server for its list and keeps the answer
        Harness.waitFor(() -> !SPStaticUtils.getString(RemoteClockBgConfigUtil.REMOTE_CLOCK_CONFIG).isEmpty());

        // Read only after the wait, so the list reflects the stored config.
        List<NetworkDigitalTheme> themes = DigitalThemeManager.getInstance().getNetworkDigitalThemes();
        assertEquals(3, themes.size());
        assertEquals("http://digitalclock.clockvendor.example/bg/1e3a5f.png",
                themes.get(0).getDigittBackground().getBackgroundImagePath());
    }
}
