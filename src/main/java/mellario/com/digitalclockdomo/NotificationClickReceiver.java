/*
 * Stops alarm music playback and then vibration through their singleton utilities whenever any
 * broadcast arrives, without reading the intent's action or extras.
 */
package mellario.com.digitalclockdomo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mellario.com.digitalclockdomo.utils.MusicPlayUtil;
import mellario.com.digitalclockdomo.utils.VibratorUtil;

public class NotificationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MusicPlayUtil.getInstance().stopMusic();
        VibratorUtil.getInstance().stopVibrate(context);
    }
}
