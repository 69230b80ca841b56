/*
 * Turns each battery broadcast into three values (charging, full and percent) and passes them to
 * the listener set through setMyBatteryListener. With no listener set, the broadcast is read but
 * the values are dropped.
 */
package mellario.com.digitalclockdomo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {

    public BatteryReceiver.MyBatteryListener myBatteryListener;

    @Override
    public void onReceive(Context arg0, Intent intent) {

        int status = intent.getIntExtra("status", -1);

        boolean isFull = status == BatteryManager.BATTERY_STATUS_FULL;
        // A full battery also counts as charging; a missing status (-1) gives false for both.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;

        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        // The float result is truncated: level 57 of scale 100 gives 57, and level 1 of scale 3
        // gives 33. A missing level reads as 0 percent.
        int percent = (int) (((float) level / (float) scale) * 100);

        if (myBatteryListener != null) {
            myBatteryListener.onListener(isCharging, isFull, percent);
        }

    }

    public void setMyBatteryListener(MyBatteryListener my) {
        this.myBatteryListener = my;
    }


    public MyBatteryListener getMyBatteryListener() {
        return myBatteryListener;
    }


    public interface MyBatteryListener {
        void onListener(boolean isCharging, boolean isFull, int percent);
    }


}
