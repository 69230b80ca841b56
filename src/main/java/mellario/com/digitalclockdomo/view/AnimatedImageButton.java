/*
 * Image button that decodes a fixed drawable once and, on every draw, paints it at its top-left
 * corner after the normal image-button drawing, so it sits on top. Both constructors call setup,
 * which makes the bitmap available before onDraw runs.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

import mellario.com.digitalclockdomo.R;

public class AnimatedImageButton extends AppCompatImageButton {
    private Paint paint;
    Bitmap bitmap;

    public AnimatedImageButton(@NonNull Context context) {
        super(context);
        setup();
    }


    public AnimatedImageButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        paint = new Paint();
        bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_buttom_left_one);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap,0,0,paint);
    }
}
