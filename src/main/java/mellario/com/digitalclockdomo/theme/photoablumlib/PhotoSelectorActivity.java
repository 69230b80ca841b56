/*
 * Shows the device's images, newest first, in a three-column grid and copies the tapped one into
 * the custom theme directory. onCreate builds the grid. It loads at once if read access is
 * granted; otherwise it asks for access and loads from the permission callback. loadImages fills
 * two index-aligned lists, content URIs and display names, which the adapter and the click handler
 * both read by position. A tap streams the image into a new file, sets RESULT_OK only when the
 * copy completes, and finishes in every case.
 */
package mellario.com.digitalclockdomo.theme.photoablumlib;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mellario.com.digitalclockdomo.GlobalConfigure;

/**
 * 相册选图：列出设备上的图片（MediaStore），点一张就复制到自定义背景目录（文件名以 Brackground 开头），返回 RESULT_OK
 */
public class PhotoSelectorActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * From API 33 on, reading images needs the media-images permission; older releases use the
     * general external storage read permission.
     */
    private static final String PERMISSION = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Same order and length as names: entry i of each list describes the same row of the query.
     */
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private GridView gridView;

    public static void launchActivityForResult(Activity activity, ImageDir.Type type, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PhotoSelectorActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gridView = new GridView(this);
        gridView.setNumColumns(3);
        gridView.setOnItemClickListener(this);
        setContentView(gridView);
        if (checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{PERMISSION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If access is denied, no adapter is set and the grid stays empty; the request code is not
        // checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        // Only the ID and display name are projected, so column 0 and column 1 below are those
        // two; rows come newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        // Resource id 0 is never inflated because getView is overridden and builds the ImageView
        // itself.
        gridView.setAdapter(new ArrayAdapter<Uri>(this, 0, uris) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                // Cell height is a third of the grid width, so with three columns each cell is
                // close to square; a grid 1080 px wide gives 360 px cells.
                imageView.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / 3));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(PhotoSelectorActivity.this).load(getItem(position)).into(imageView);
                return imageView;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = names.get(position);
        // Keeps the source extension, so IMG_1.png gives .png; a null name or one without a dot
        // falls back to .jpg.
        String suffix = name != null && name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')) : ".jpg";
        // The millisecond timestamp keeps each copy's name distinct from earlier copies.
        File file = new File(GlobalConfigure.getInstance().getCustomThemeFilePath(), "Brackground" + System.currentTimeMillis() + suffix);
        try (InputStream in = getContentResolver().openInputStream(uris.get(position)); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            setResult(RESULT_OK);
        } catch (Exception e) {
            file.delete();
        }
        finish();
    }
}
