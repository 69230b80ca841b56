/*
 * Alarm dialog with two buttons that fills the screen over a transparent background and cannot be
 * cancelled. Callers register handlers through the chainable setters before showing it. onCreate
 * wires both buttons to onClick, which sends the left button to the notice-later handler and the
 * right button to the close handler, then dismisses.
 */
package mellario.com.digitalclockdomo.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import mellario.com.digitalclockdomo.R;

public class AlarmDialog extends Dialog implements View.OnClickListener {


    private View.OnClickListener mCloseListener;
    private View.OnClickListener mNoticeLaterListener;

    public AlarmDialog(Context context) {
        super(context, R.style.MyDialog);
    }


    private void initView() {
        ((Button) findViewById(R.id.left_btn)).setOnClickListener(this);
        ((Button) findViewById(R.id.right_btn)).setOnClickListener(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // requestFeature has to come before setContentView, or Android throws.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.alarm_dialog);
        // The transparent background plus MATCH_PARENT sizing lets the layout fill the screen
        // without the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public AlarmDialog setOnCloseClick(View.OnClickListener closeClick) {
        mCloseListener = closeClick;
        return this;
    }

    /**
     * Returns this so calls can be chained, for example new
     * AlarmDialog(ctx).setOnCloseClick(a).setOnNoticeLaterClick(b).show().
     */
    public AlarmDialog setOnNoticeLaterClick(View.OnClickListener closeClick) {
        mNoticeLaterListener = closeClick;
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.left_btn:
                if (mNoticeLaterListener != null) {
                    mNoticeLaterListener.onClick(view);
                }
                break;
            case R.id.right_btn:
                if (mCloseListener != null) {
                    mCloseListener.onClick(view);
                }
                break;
            default:
                // Any other view id returns without dismissing; either button still dismisses when
                // its handler is null.
                return;
        }
        this.dismiss();
    }
}
