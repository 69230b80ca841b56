/*
 * A dialog that shows a reminder's time, title and content with a close button. onCreateView
 * inflates the layout and binds the views, the setters write into those views, and closing
 * dismisses the dialog before passing the click on to an optional listener.
 */
package mellario.com.digitalclockdomo.timemanage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cyvirel.DateFormatter;

import mellario.com.digitalclockdomo.R;

public class RemindFragmentDialog extends DialogFragment implements View.OnClickListener {

    View.OnClickListener onCloseClickListener;

    Button mBtClose;
    TextView mTvTime;
    TextView mTvTitle;
    TextView mTvContent;

    private void initView(View view) {
        mTvTime = (TextView) view.findViewById(R.id.tv_remind_time);
        mTvTitle = view.findViewById(R.id.tv_remind_title);
        mTvContent = view.findViewById(R.id.tv_remind_content);
        mBtClose = view.findViewById(R.id.bt_remind_close);

        mBtClose.setOnClickListener(this);
    }

    public View.OnClickListener getOnCloseClickListener() {
        return onCloseClickListener;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is wired to this listener, so any other id is ignored.
        int id = v.getId();
        if (id == R.id.bt_remind_close) {
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            dismiss();

            if (getOnCloseClickListener() != null) {
                getOnCloseClickListener().onClick(v);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_time_remind_layout, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Text set before onCreateView has run is dropped because the views are still null, so call
     * the setters once the dialog's view exists.
     */
    public void setContent(String content) {
        if (mTvContent != null) {
            mTvContent.setText(content);
        }

    }


    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.onCloseClickListener = onCloseClickListener;
    }


    /**
     * Takes a millisecond timestamp and shows the text DateFormatter.formatDateTime returns for
     * it.
     */
    public void setTime(long time) {
        if (mTvTime != null) {
            mTvTime.setText(DateFormatter.formatDateTime(time));
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }


}
