/*
 * Passes the system-dialog-close broadcast on to a listener, using the intent's reason extra to
 * tell Home, long-press Home (assist) and recent apps apart. The receiver exists only after
 * setOnHomePressedListener, so that call must come before startWatch; without it, start and stop
 * do nothing. startWatch and stopWatch must be paired, because unregistering a receiver that is
 * not registered throws.
 */
package mellario.com.digitalclockdomo.utils.keyButton;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统按下 Home / 长按 Home / 最近任务时发出 ACTION_CLOSE_SYSTEM_DIALOGS，reason 区分按键
 */
public class HomeWatcher {

    private final Context mContext;
    private final IntentFilter mFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener mListener;
    private InnerReceiver mReceiver;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
        // Each call makes a new receiver, so set the listener before startWatch and not between
        // start and stop.
        mReceiver = new InnerReceiver();
    }

    public void startWatch() {
        if (mReceiver != null) {
            mContext.registerReceiver(mReceiver, mFilter);
        }
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
        }
    }

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();

        void recent();
    }

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            // Broadcasts without a reason, or with no listener set, are dropped; any other reason
            // values fall through with no callback.
            if (reason == null || mListener == null) {
                return;
            }
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("assist")) {
                mListener.onHomeLongPressed();
            } else if (reason.equals("recentapps")) {
                mListener.recent();
            }
        }
    }
}
