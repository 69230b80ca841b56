/*
 * Exercises the MusicPlayUtil singleton against Robolectric's shadow MediaPlayer. A create
 * listener stores each player and its shadow in creation order, so index 0 is the first player
 * made in a test and index 1 the second. The tests check that a ring loops until stopped, that
 * starting a one-shot asset ends the player already playing, and that a source failing to load
 * leaves nothing playing.
 */
package mellario.com.digitalclockdomo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ShadowMediaPlayer> shadows = new ArrayList<>();

    @Before
    public void setUp() {
        // Each source reports 3000 ms of media, so a source without registered media info does not
        // fail to load.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            players.add(player);
            shadows.add(shadow);
        });
    }

    @After
    public void tearDown() {
        // The singleton outlives each test, so whatever it still plays is stopped here.
        MusicPlayUtil.getInstance().stopMusic();
    }

    @Test
    public void alarmRingLoopsUntilStopped() {
        // a music entry's ring path is a plain file path
        MusicPlayUtil.getInstance().startRing(Uri.parse("/sdcard/Music/wake.mp3"), context);
        assertTrue(MusicPlayUtil.getInstance().isPlaying());
        assertTrue(players.get(0).isLooping());

        MusicPlayUtil.getInstance().stopMusic();
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        // END is the state a player reaches after release, so stopping also releases it.
        assertEquals(ShadowMediaPlayer.State.END, shadows.get(0).getState());
    }

    @Test
    public void chimeReplacesTheRingAndPlaysOnce() throws IOException {
        // playMusic creates the first player; startRes then has to deal with it while creating the
        // second.
        MusicPlayUtil.getInstance().playMusic(context);
        // ParcelFileDescriptor.open needs a real file; the descriptor spans 100 bytes from offset
        // 0.
        File file = File.createTempFile("chime", ".m4a");
        file.deleteOnExit();
        MusicPlayUtil.getInstance().startRes(new AssetFileDescriptor(
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, 100));

        // The ring's player is released and the chime's is started without looping.
        assertEquals(ShadowMediaPlayer.State.END, shadows.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadows.get(1).getState());
        assertFalse(players.get(1).isLooping());
    }

    @Test
    public void unreadableRingPlaysNothing() {
        Uri uri = Uri.parse("/sdcard/Music/gone.mp3");
        // Registers an IOException for the DataSource this Uri maps to, so giving it to a player
        // throws; the player is still created and must end up released.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, uri), new IOException("gone"));
        MusicPlayUtil.getInstance().startRing(uri, context);
        assertFalse(MusicPlayUtil.getInstance().isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadows.get(0).getState());
    }
}
