// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif:android-gif-drawable), whose
// native decoder cannot load in this host: an ImageView that shows the drawable it is given.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {
    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
