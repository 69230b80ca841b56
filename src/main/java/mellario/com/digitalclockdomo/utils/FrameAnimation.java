/*
 * Plays frame images on an ImageView. One Runnable draws the current frame and reposts itself on
 * the view after each frame's duration. The constructor starts playback, and restart, pause and
 * release all cancel the pending post.
 */
package mellario.com.digitalclockdomo.utils;

import android.widget.ImageView;

/**
 * 说明：帧动画，创建即开始播放
 * frameRes 为各帧的图片资源，duration 为每帧显示的毫秒数，isRepeat 为 true 时播完从第一帧重来
 */
public class FrameAnimation {
    private final ImageView mImageView;
    private final int[] mFrameRes;
    private final int mDuration;
    private final boolean mIsRepeat;
    private int mCurrentFrame;
    private boolean mPaused;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mPaused) {
                return;
            }
            mImageView.setImageResource(mFrameRes[mCurrentFrame]);
            mCurrentFrame++;
            // With three frames and no repeat, frames 0, 1 and 2 are shown, then the chain ends
            // with the last frame left on screen.
            if (mCurrentFrame == mFrameRes.length) {
                if (!mIsRepeat) {
                    return;
                }
                mCurrentFrame = 0;
            }
            mImageView.postDelayed(this, mDuration);
        }
    };

    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        mImageView = imageView;
        mFrameRes = frameRes;
        mDuration = duration;
        mIsRepeat = isRepeat;
        restartAnimation();
    }

    /** 从第一帧重新播放 */
    public void restartAnimation() {
        // Removing first keeps two chains from running at once; the first frame appears on the
        // next pass of the view's queue, not after a delay.
        mImageView.removeCallbacks(mNextFrame);
        mPaused = false;
        mCurrentFrame = 0;
        mImageView.post(mNextFrame);
    }

    public void pauseAnimation() {
        mPaused = true;
        mImageView.removeCallbacks(mNextFrame);
    }

    /** 停止播放，不再持有回调 */
    public void release() {
        pauseAnimation();
    }
}
