/*
 * Owns at most one MediaPlayer inside a lazily created singleton. Every start method first stops
 * and releases the current player, then prepares a new one synchronously, and stores it only once
 * playback has begun. Looping is on for ringtones from a URI and off for asset sounds.
 */
package mellario.com.digitalclockdomo.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * 说明：铃声播放（同一时间只放一个，新的播放先停掉旧的）
 * 铃声（Uri、文件路径、默认闹铃）循环播放直到 stopMusic；assets 里的提示音只放一遍
 */
public class MusicPlayUtil {
    private static final String TAG = "MusicPlayUtil";

    private static MusicPlayUtil instance;
    private MediaPlayer mediaPlayer;

    public static synchronized MusicPlayUtil getInstance() {
        if (instance == null) {
            instance = new MusicPlayUtil();
        }
        return instance;
    }

    /** 播放系统默认闹铃 */
    public void playMusic(Context context) {
        startRing(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM), context);
    }

    /** 循环播放一个铃声：content:// 或 file:// 的 Uri，或不带 scheme 的文件路径 */
    public synchronized void startRing(Uri uri, Context context) {
        stopMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            // If setting the source or preparing fails, the new player is released and mediaPlayer
            // stays null from the earlier stopMusic.
            start(player, true);
        } catch (IOException e) {
            Log.e(TAG, "startRing: " + uri, e);
            player.release();
        }
    }

    /** 播放一遍 assets 里的声音 */
    public synchronized void startRes(AssetFileDescriptor fd) {
        stopMusic();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // Closing the descriptor is allowed once setDataSource has returned, so it happens
            // before preparing.
            fd.close();
            start(player, false);
        } catch (IOException e) {
            Log.e(TAG, "startRes", e);
            player.release();
        }
    }

    private void start(MediaPlayer player, boolean looping) throws IOException {
        player.setLooping(looping);
        player.prepare();
        player.start();
        // Assigned last, so an exception from prepare or start leaves no half-started player in
        // the field.
        mediaPlayer = player;
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public synchronized void stopMusic() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // release frees the player's resources, and the field is nulled so that isPlaying and
            // a second stopMusic do nothing.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
