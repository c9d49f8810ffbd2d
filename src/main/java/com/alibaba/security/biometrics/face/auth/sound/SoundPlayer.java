/*
 * Plays short raw sound resources one after another on a dedicated handler thread, so a new prompt
 * waits for the previous one to end. play estimates the time left on the current sound from
 * playStartTime and soundDuration. It posts playWithCallback with that delay and returns how long
 * the caller should expect before the new sound finishes. playWithCallback, stop and releasePlayer
 * synchronize on the instance because the handler thread and callers both reach the shared
 * MediaPlayer. Muting stops current output, and posted tasks then return without playing.
 */
package com.alibaba.security.biometrics.face.auth.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.security.biometrics.face.auth.report.AuthResultReporter;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.alibaba.security.biometrics.util.LogUtil;

import java.io.IOException;
import java.util.ArrayList;

public class SoundPlayer implements SoundPlayback {
    protected Context              context;
    protected HandlerThread        playThread;
    protected Handler              playHandler;
    protected MediaPlayer          player;
    protected int                  resId;

    /**
     * Checked both when play is called and again when the posted task runs, so muting after a post
     * still suppresses that sound.
     */
    protected boolean muted = false;
    protected ArrayList<Integer> queue = new ArrayList<Integer>();
    /**
     * Descriptor of the raw resource currently set as the data source. It is closed before the
     * next one is opened and when playback completes.
     */
    protected AssetFileDescriptor assetDescriptor;

    public SoundPlayer(Context context) {
        this.context = context;

        playThread = new HandlerThread("face-sound-play-thread");
        playThread.start();
        playHandler = new Handler(playThread.getLooper());

        player = new MediaPlayer();
    }

    @Override
    public int play(final int resId) {
        if (muted) {
            return 0;
        }
        long   delayTime = getRemainPlayTime();
        LogUtil.d("=play delayTime=" + delayTime);
        // Start time and estimated duration are recorded before the task runs, so back-to-back
        // calls queue up. For example, play(face_blink) followed at once by play(face_good) gives
        // the second call a delay of about 1400 ms and a return value of about 1400+720=2120.
        playStartTime = System.currentTimeMillis();
        soundDuration = lookupDuration(resId);

        if (delayTime > 0) {
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    playWithCallback(resId, null);
                }
            }, delayTime);

        } else {
            playHandler.post(new Runnable() {
                @Override
                public void run() {
                    playWithCallback(resId, null);
                }
            });
        }

        return (int) (delayTime + soundDuration);

    }

    public synchronized int playWithCallback(final int resId, final SoundCallback callback) {
        LogUtil.d("=play:resid=" + resId);
        try {
            if (muted) {
                LogUtil.d("isMuted");
                if (callback != null) {
                    callback.onFinish();
                }
                return 0;
            }

            soundDuration = lookupDuration(resId);
            this.resId = resId;

            // From KitKat on, a fresh MediaPlayer is created for every sound. On older releases
            // the constructor's player is reused, so after releasePlayer the null check below
            // skips playback there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                releasePlayer();
                this.player = MediaPlayer.create(context, resId);
            }

            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                }
                // reset returns the player to the idle state so that setDataSource can be called
                // again.
                player.reset();

                try {
                    if (null != assetDescriptor) { // 释放之前音频文件
                        assetDescriptor.close();
                    }
                    assetDescriptor = context.getResources().openRawResourceFd(resId);
                    player.setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            try {
                                if (null != assetDescriptor) {
                                    assetDescriptor.close();
                                    assetDescriptor = null;
                                }
                            } catch (IOException e) {
                                LogUtil.e(e.toString());
                            }

                        }
                    });
                    player.prepare();
                    player.start();
                    // Once playback really starts, the timing switches to the actual start time
                    // and the media's real duration, replacing the estimate that play used.
                    playStartTime = System.currentTimeMillis();
                    soundDuration = player.getDuration();
                    LogUtil.i("media time t:" + soundDuration);
                } catch (Throwable e) {
                    AuthResultReporter.getInstance().reportException(e);
                    LogUtil.e("faild to play " + e.toString());
                }
            }
        } catch (Throwable e) {
            AuthResultReporter.getInstance().reportException(e);
            LogUtil.e("faild to play:resid=" + resId);
            return 0;
        }

        // If there is no player, or preparing fails, the estimated duration from lookupDuration is
        // still returned.
        return soundDuration;
    }

    @Override
    public synchronized void stop() {
        // pause and stop run only while a sound is playing. reset runs whenever a player exists,
        // leaving it idle for the next data source.
        if (isPlaying()) {
            player.pause();
            player.stop();
        }
        if (player != null) {
            player.reset();
        }

    }


    @Override
    public void setMuted(boolean isMuted) {
        this.muted = isMuted;
        if (isMuted) {
            stop();
        }
    }

    /**
     * Timing state shared by play and playWithCallback, which run on different threads;
     * getRemainPlayTime reads both values.
     */
    private   int  soundDuration;
    private   long playStartTime;


    public int lookupDuration(int resId) {
        // 各提示音的预估播放时长（毫秒）
        int t = 200;
        // Any resource id not listed falls back to 200 ms.
        if (resId == R.raw.face_very_good) {
            t = 1600;
        } else if (resId == R.raw.face_good) {
            t = 720;
        } else if (resId == R.raw.face_pitch_up) {
            t = 1620;
        } else if (resId == R.raw.face_open_mouth) {
            t = 1350;
        } else if (resId == R.raw.face_yaw_left_right) {
            t = 1600;
        } else if (resId == R.raw.face_blink) {
            t = 1400;
        } else if (resId == R.raw.face_ding) {
            t = 200;
        }
        return t;
    }


    @Override
    public synchronized void releasePlayer() {

        if (player != null) {
            // The completion listener is cleared before release, so this player no longer closes
            // assetDescriptor afterwards.
            player.setOnCompletionListener(null);
            player.reset();
            player.release();
            player = null;
        }
    }


    @Override
    public boolean isMuted() {
        return muted;
    }

    public long getRemainPlayTime() {
        long remainTime = 0;

        // Example: a sound started at 10000 with duration 1600, read at 11000, gives 600.
        remainTime = this.soundDuration + this.playStartTime - System.currentTimeMillis();

        // Negative values (the previous sound has ended) and values above 3000 ms both count as no
        // wait, which caps how long play can defer a sound.
        if (remainTime < 0 || remainTime > 3000) {
            remainTime = 0;
        }

        LogUtil.d("=play getRemainPlayTime remainTime=" + remainTime + ",playtime=" + soundDuration + ",playBeginTime=" + playStartTime);
        return remainTime;

    }


    public boolean isPlaying() {
        try {
            // Throwable is caught because isPlaying can throw on a player in an invalid state;
            // that case reads as not playing.
            return player != null && player.isPlaying();
        } catch (Throwable t) {
            return false;
        }
    }
}
