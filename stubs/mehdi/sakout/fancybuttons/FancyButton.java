// Stand-in for FancyButtons' FancyButton (com.github.medyo:fancybuttons), which no registry here
// serves: a plain button view (click listener, visibility and text come from Button).
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button {
    public FancyButton(Context context) {
        super(context);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
