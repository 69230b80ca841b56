/*
 * Shows a dialog with an animated GIF, a title, an info text and cancel/OK buttons. onCreate sets
 * the layout, disables closing by an outside touch and binds the views, and the GIF is loaded
 * while binding. Either button reports its choice to an OnCloseListener as a boolean and then
 * dismisses the dialog.
 */
package mellario.com.digitalclockdomo.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import mellario.com.digitalclockdomo.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 开启锁屏弹框
 */
public class LockTipeDialog extends Dialog implements View.OnClickListener {
    /**
     * Set only by the constructor that takes an OnCloseListener; with the other constructors it
     * stays null and the buttons just dismiss.
     */
    private OnCloseListener listener;

    private TextView ClockTipCancel;
    private TextView ClockTipOk;
    private TextView ClockTipInfro;
    private TextView ClockTipTitle;
    private GifImageView ClockTipImage;

    public LockTipeDialog(final Context context) {
        super(context);
    }

    public LockTipeDialog(final Context context, final int themeResId, String title) {
        super(context, themeResId);
    }

    public LockTipeDialog(final Context context, final int themeResId, final OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    protected LockTipeDialog(final Context context, final boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initView() {

        ClockTipImage = (GifImageView) findViewById(R.id.clock_tip_image);
        ClockTipTitle = (TextView) findViewById(R.id.clock_tip_title);
        ClockTipInfro = (TextView) findViewById(R.id.clock_tip_infro);
        ClockTipCancel = (TextView) findViewById(R.id.clock_tip_cancel);
        ClockTipOk = (TextView) findViewById(R.id.clock_tip_ok);

        ClockTipCancel.setOnClickListener(this);
        ClockTipOk.setOnClickListener(this);

        startGif();
    }

    //GiF动图
    private void startGif() {
        GifDrawable gifDrawable;
        try {
            // If the GIF cannot be decoded, the exception is printed and the image view is left
            // without a drawable, so the dialog still opens.
            gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.tipedialog);
            ClockTipImage.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Cancel reports false and OK reports true, in each case before the dialog is dismissed.
        // Any other view id returns early without dismissing.
        switch (v.getId()) {
            case R.id.clock_tip_cancel:
                if(listener!=null){
                    listener.onClick(this, false);
                }
                break;
            case R.id.clock_tip_ok:
                if(listener!=null){
                    listener.onClick(this, true);
                }
                break;
            default:
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lock_tipe_dialog);
        // Outside touches are ignored, so the dialog closes only through the buttons or a back
        // press.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /**
     * 设置按钮监听
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
