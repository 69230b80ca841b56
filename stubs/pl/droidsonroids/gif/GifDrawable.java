// Stand-in for android-gif-drawable's GifDrawable (pl.droidsonroids.gif:android-gif-drawable), whose
// native decoder cannot load in this host: shows the GIF resource's first frame, decoded by the platform.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GifDrawable extends BitmapDrawable {
    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }
}
