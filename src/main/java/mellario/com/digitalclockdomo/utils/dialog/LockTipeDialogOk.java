/*
 * Shows a result dialog after a lock-screen change, with title and info text chosen by the isOpen
 * flag given to the constructor. onCreate sets the layout, blocks closing by an outside touch and
 * fills the texts. The close image dismisses the dialog and then notifies an optional
 * OnDialogCloseListener.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import mellario.com.digitalclockdomo.R;

/**
 * 开启成功后弹框
 */
public class LockTipeDialogOk extends Dialog implements View.OnClickListener {
    private OnDialogCloseListener listener;

    private TextView title;
    private TextView infro;
    /**
     * Set only through the four-argument constructor; otherwise false, so the dialog shows the OFF
     * texts.
     */
    private boolean isOpen;
    private ImageView cancel;

    public LockTipeDialogOk(final Context context) {
        super(context);
    }

    public LockTipeDialogOk(final Context context, final int themeResId) {
        super(context, themeResId);
    }

    public LockTipeDialogOk(final Context   context, final int themeResId, boolean isOpen, final OnDialogCloseListener listener) {
        super(context, themeResId);
        this.isOpen = isOpen;
        this.listener = listener;
    }

    protected LockTipeDialogOk(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {

        cancel = (ImageView) findViewById(R.id.toDay_cancel);

        cancel.setOnClickListener(this);

        title = (TextView) findViewById(R.id.clock_tipe_subTitle);
        infro = (TextView) findViewById(R.id.clock_tipe_subInfro);

        // When isOpen is true the ON_success texts are shown; otherwise the OFF_clock title and
        // OFF_tipe info are shown.
        if (isOpen) {
            title.setText(R.string.ON_success);

            String string = getContext().getString(R.string.ON_success_tipe);
            infro.setText(string);
        } else {
            title.setText(R.string.OFF_clock);
            infro.setText(R.string.OFF_tipe);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toDay_cancel:
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing; a null listener is skipped.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_tipe_dialog_ok);
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 设置按钮监听
     */
    public interface OnDialogCloseListener {
        void onClick();
    }
}
