/*
 * Tests the background picker screen as opened with a plain intent. One test puts an image into
 * the media store, goes through the photo picker to copy it in as a custom background, selects it
 * and deletes it, checking the files on disk, the tile count and the preferences at each step. The
 * other waits until the app's start-up has stored the remote background list, then taps the last
 * "more" tile and waits for the download to appear on disk. The helpers share the screen and its
 * RecyclerView, set by open(), and lay the grid out at a fixed size so tiles can be found by
 * adapter position.
 */
package mellario.com.digitalclockdomo.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import mellario.com.digitalclockdomo.Constants;
import mellario.com.digitalclockdomo.GlobalConfigure;
import mellario.com.digitalclockdomo.Harness;
import mellario.com.digitalclockdomo.R;
import mellario.com.digitalclockdomo.theme.photoablumlib.PhotoSelectorActivity;
import mellario.com.digitalclockdomo.utils.RemoteClockBgConfigUtil;
import mellario.com.digitalclockdomo.utils.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlertDialog;

/** The background screen as the skin screen's background button opens it (that button and a preset pick: SkinActivityTest). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ThemeBackgroundActivityTest {

    /**
     * Set by open(); each test must call open() before tile() or tap().
     */
    private ThemeBackgroundActivity screen;
    private RecyclerView grid;

    /**
     * Builds the activity anew on each call and replaces both fields.
     */
    private void open() {
        Intent fromSkin = new Intent(RuntimeEnvironment.getApplication(), ThemeBackgroundActivity.class);
        screen = Robolectric.buildActivity(ThemeBackgroundActivity.class, fromSkin).setup().get();
        grid = screen.findViewById(R.id.recycler_view);
    }

    /**
     * Scrolling and then measuring and laying out at 480 by 800 makes the grid bind the view
     * holder for that position; without the layout, findViewHolderForAdapterPosition has nothing
     * to return.
     */
    private View tile(int position) {
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position) {
        tile(position).findViewById(R.id.border_bg_btn).performClick();
        // Runs the main-thread work the click posts, so the effects can be checked at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagePickedFromTheDeviceIsAddedChosenAndDeleted() throws Exception {
        RuntimeEnvironment.getApplication();
        // The permission is granted before the screen opens, so the picker can read the media
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // one image on the device
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues image = new ContentValues();
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The three written bytes are the content the copied file is later checked against by
        // length.
        try (OutputStream out = resolver.openOutputStream(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image))) {
            out.write(new byte[]{1, 2, 3});
        }
        open();
        // Tile count before the add, used to check both the add and the delete.
        int tiles = grid.getAdapter().getItemCount();

        // Position 0 is the "add" tile; it starts the picker for a result.
        tap(0); // "add"
        Intent toPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
        PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class, toPicker).setup().get();
        // The picker's content root holds the GridView as its first child.
        GridView photos = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, photos.getAdapter().getCount());
        // Picking the only image makes the picker set RESULT_OK; the result is then handed back to
        // the background screen by hand.
        photos.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // receiveResult makes the screen's result handler run, as the platform would when the
        // picker closes.
        shadowOf(screen).receiveResult(toPicker, Activity.RESULT_OK, null);

        // the copy is the first tile after "add"
        assertEquals(tiles + 1, grid.getAdapter().getItemCount());
        // The copy lands in the custom theme folder, and it is the only file there.
        File[] custom = GlobalConfigure.getInstance().getCustomThemeFilePath().listFiles();
        assertEquals(1, custom.length);
        // Length 3 matches the three bytes written into the media store.
        assertEquals(3, custom[0].length());
        // The name keeps the "Brackground" spelling followed by digits.
        assertTrue(custom[0].getName(), custom[0].getName().matches("Brackground\\d+\\.png"));
        tap(1);
        // Choosing the tile stores the file name without ".png" as the current background id.
        assertEquals(custom[0].getName().replace(".png", ""), SharePreferenceUtil.getString(Constants.CURRENT_BACKGROUND_ID));
        assertTrue(SharePreferenceUtil.getBoolean(Constants.WEATHER_TO_USE_CUSTOM_BG));

        // tick it, delete, confirm
        tile(1).findViewById(R.id.border_deleteSelect_btn).performClick();
        // The delete button appears once a tile is ticked.
        View delete = screen.findViewById(R.id.iv_ok_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // Confirms the dialog's positive button, then idles so the deletion's main-thread work
        // runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(custom[0].exists());
        // The delete brings the tile count back to what it was and hides the delete button again.
        assertEquals(tiles, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void moreTileDownloadsTheFirstListedNetworkBackground() throws Exception {
        RuntimeEnvironment.getApplication(); // the start fetches the background list
        // Polls until start-up has stored a non-empty remote list; without it the network tiles
        // would not exist.
        Harness.waitFor(() -> !SPStaticUtils.getString(RemoteClockBgConfigUtil.REMOTE_CLOCK_CONFIG).isEmpty());
        open();
        int more = grid.getAdapter().getItemCount() - 1; // add, 7 presets, 3 network, more
        // The last position is 11: "add", 7 presets and 3 network tiles take positions 0 to 10.
        assertEquals(11, more);

        tap(more);
        File downloaded = new File(GlobalConfigure.getInstance().getNotworkThemeFilePathIn(), "1e3a5f.png");
        // The download runs off the main thread, so the file is polled for before it is read.
        Harness.waitFor(downloaded::exists);
        shadowOf(Looper.getMainLooper()).idle();
        byte[] png = Files.readAllBytes(downloaded.toPath());
        // Bytes 1 to 3 of a PNG file are "PNG", so this checks that a real image was saved.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // done: the two others are still to come, so the "more" tile is back
        assertEquals(View.VISIBLE, tile(more).findViewById(R.id.border_bg_btn).getVisibility());
        // The loading bar is hidden again once the download ends.
        assertEquals(View.GONE, tile(more).findViewById(R.id.ic_skin_loadingSeekbar).getVisibility());
    }
}
