/*
 * Waits for the application start to store the remote background config, then builds the network
 * theme list from it through OKHttpHelper's callback and checks the stored "have more" flag. The
 * flag is recomputed by shouldShowAddButton from the files in the download folder, so creating
 * files named after the themes one at a time marks each as downloaded.
 */
package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.bean.DigitalThemeModel;

/** The network background list: taken from the stored background config; "more" while one is not downloaded. */
@RunWith(RobolectricTestRunner.class)
public class OKHttpHelperTest {

    @Test
    public void themeListFromStoredConfigAndMoreUntilAllDownloaded() throws Exception {
        // Getting the application ensures its start has run; waitFor is given the condition that
        // the string under REMOTE_CLOCK_CONFIG is non-empty.
        RuntimeEnvironment.getApplication(); // the start fetches the background list from its server
        Harness.waitFor(() -> !SPStaticUtils.getString(RemoteClockBgConfigUtil.REMOTE_CLOCK_CONFIG).isEmpty());
        final List<DigitalThemeModel> themes = new ArrayList<>();
        // The callback appends the entities to themes; the assertions that follow need it to have
        // run before the call returns.
        OKHttpHelper.getNetworkDigitalThemeList(new OKHttpHelper.ThemeDownloadUrls() {
            @Override
            public void downloadUrls(List<DigitalThemeModel> entities) {
                themes.addAll(entities);
            }
        });

        // Three entries: each name is its picture's file name and its data the full download
        // address.
        assertEquals(3, themes.size());
        assertEquals("1e3a5f.png", themes.get(0).getName());
        assertEquals("http://digitalclock.clockvendor.example/bg/5f1e3a.png", themes.get(1).getData());
        assertTrue(SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE));

        // once all three pictures are in the download folder, the cached list has nothing more
        File downloads = GlobalConfigure.getInstance().getNotworkThemeFilePathIn();
        // Empty files suffice; with two of the three present the flag stays true.
        assertTrue(new File(downloads, "1e3a5f.png").createNewFile());
        assertTrue(new File(downloads, "5f1e3a.png").createNewFile());
        GlobalConfigure.getInstance().shouldShowAddButton();
        assertTrue(SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE));
        assertTrue(new File(downloads, "3a5f1e.png").createNewFile());
        // Once the third file exists every theme is in the folder and the flag turns false.
        GlobalConfigure.getInstance().shouldShowAddButton();
        assertFalse(SharePreferenceUtil.getBoolean(Constants.BRACKGROUND_NETWORK_HAVEMORE));
    }
}
