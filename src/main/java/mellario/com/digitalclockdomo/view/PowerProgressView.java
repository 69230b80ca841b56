/*
 * A plain View subclass that only forwards each of the four standard View constructors to its
 * superclass and adds no drawing or measuring of its own.
 */
package mellario.com.digitalclockdomo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PowerProgressView extends View {
    public PowerProgressView(Context context) {
        super(context);
    }

    public PowerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PowerProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
