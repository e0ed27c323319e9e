/*
 * Plays one audio file at a time for a soft input fragment, using either a SoundPool or a
 * MediaPlayer chosen at construction and recorded in mediaType. play, isPlaying and stop dispatch
 * to whichever inner player was created; the other player stays null. Each inner player releases
 * its previous instance before loading a new file. An explicit stop (in both modes) and the
 * MediaPlayer's natural completion call the fragment's audioPlayCompleted. MediaPlayer setup
 * errors reach audioPlayException through exception.
 */
package com.library.android.widget.view.inputMethod.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;

import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.view.inputMethod.fragment.SoftInputMethodFragment;

import java.io.IOException;

public class AudioPlayView extends View {

    // 创建软多媒体播放器
    private SoundPoolPlayer soundPoolPlayer = null;
    //创建硬多媒体播放器
    private SoundMediaPlayer soundMediaPlayer = null;

    private BasicActivity activity;
    private SoftInputMethodFragment fragment;

    public static final int SOUND_POOL_TYPE = 0;
    public static final int MEDIA_PLAYER_TYPE = 1;

    /**
     * This selects the player for every later call and must match the player field that was
     * created, because the other player field stays null.
     */
    public int mediaType = SOUND_POOL_TYPE;

    public AudioPlayView(SoftInputMethodFragment softInputMethodFragment) {
        super(softInputMethodFragment.getBasicActivity());
        this.fragment = softInputMethodFragment;
        this.activity = this.fragment.getBasicActivity();
        soundPoolPlayer = new SoundPoolPlayer();
        mediaType = SOUND_POOL_TYPE;
    }

    public AudioPlayView(SoftInputMethodFragment softInputMethodFragment, int mediaType) {
        super(softInputMethodFragment.getBasicActivity());
        this.fragment = softInputMethodFragment;
        this.activity = this.fragment.getBasicActivity();
        // Any value other than the two constants falls back to SoundPool, the same as the
        // one-argument constructor.
        if (mediaType == SOUND_POOL_TYPE) {
            soundPoolPlayer = new SoundPoolPlayer();
            this.mediaType = SOUND_POOL_TYPE;
        } else if (mediaType == MEDIA_PLAYER_TYPE) {
            soundMediaPlayer = new SoundMediaPlayer();
            this.mediaType = MEDIA_PLAYER_TYPE;
        } else {
            soundPoolPlayer = new SoundPoolPlayer();
            this.mediaType = SOUND_POOL_TYPE;
        }

    }

    /**
     * @param token_audio 资源路径
     */
    public void play(String token_audio) {

        // Each call builds a new player instance, releasing the one before.
        if (this.mediaType == MEDIA_PLAYER_TYPE) {
            soundMediaPlayer.allocateMediaPlayer(token_audio);
        } else {
            soundPoolPlayer.allocateSoundPool(token_audio);
        }
    }

    public boolean isPlaying() {
        // SoundPool exposes no playing state, so in SoundPool mode this always reports false.
        if (this.mediaType == MEDIA_PLAYER_TYPE) {
            return soundMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void stop() {
        if (this.mediaType == MEDIA_PLAYER_TYPE) {
            soundMediaPlayer.stopMediaPlayer();
        } else {
            soundPoolPlayer.stopSoundPool();
        }
        // The fragment is told playback finished on every stop, in either mode, even if nothing
        // was playing.
        fragment.audioPlayCompleted();
    }

    public void exception(Exception e) {
        fragment.audioPlayException(e);
    }

    /**
     * 音频播放
     */
    private class SoundPoolPlayer {

        @SuppressWarnings("deprecation")
        private SoundPool soundPool = null;
        // 音频加载ID
        private int soundPoolLoadId = 0;
        // 音频播放ID
        private int soundPoolStreamId = 0;

        /**
         * 初始化软多媒体播放器，为播放重复利用
         *
         * @param filePath 资源路径
         */
        @SuppressWarnings("deprecation")
        private void allocateSoundPool(String filePath) {
            if (soundPool != null) {
                soundPool.release();
            }
            // A new pool allows at most one stream at a time (maxStreams 1) and plays on the music
            // stream.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
            soundPool.setOnLoadCompleteListener(new CompleteListener());
            // load returns at once with a sample ID. Playback is started from CompleteListener
            // because the sample can only be played once loading completes.
            soundPoolLoadId = soundPool.load(filePath, 10); // 优先级参数当前无效
        }

        /**
         * 在音量上播放声音
         */
        private void playSound() {
            AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // 返回当前AudioManager对象的最大音量值
            float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // 获取当前音量
            float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // 获取音量调节比
            float volumnRatio = volumnCurrent / audioMaxVolumn;

            // The stream ID is kept so stopSoundPool can stop this exact stream. A loop value of 1
            // makes SoundPool repeat the sound once after the first play.
            soundPoolStreamId = soundPool.play(
                    soundPoolLoadId, // 声音ID
                    volumnRatio, volumnRatio, 1, // 优先级
                    1, // 循环次数，0无不循环，-1无限循环
                    1.0f); // 播放速度，范围0.5-2.0(0.5为一半速率，1为原速)
        }

        /**
         * 停止播放
         */
        private void stopSoundPool() {
            if (soundPool != null) {
                // The pool is stopped, then released, then nulled. A later stop is then a no-op,
                // and the next play builds a fresh pool.
                soundPool.stop(soundPoolStreamId);
                soundPool.release();
                soundPool = null;
            }
        }

        private class CompleteListener implements SoundPool.OnLoadCompleteListener {
            public CompleteListener() {
                super();
            }

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                playSound();
            }
        }
    }

    /**
     * 音频播放
     */
    private class SoundMediaPlayer {
        // 创建媒体播放器
        private MediaPlayer mediaPlayer = null;

        /**
         * 初始化软多媒体播放器，为播放重复利用
         *
         * @param filePath 资源路径
         */
        private void allocateMediaPlayer(String filePath) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            try {
                // Errors go to the fragment's audioPlayException, and nothing is played.
                mediaPlayer.setDataSource(filePath);
            } catch (IllegalArgumentException e) {
                exception(e);
                return;
            } catch (SecurityException e) {
                exception(e);
                return;
            } catch (IllegalStateException e) {
                exception(e);
                return;
            } catch (IOException e) {
                exception(e);
                return;
            }
            // The completion listener is attached only after the data source is set, so a failed
            // setup never reports completion.
            mediaPlayer.setOnCompletionListener(new CompletionListener());
            mediaPlayer.setLooping(false); // 不循环播放
            // 播放
            playSound();
        }

        /**
         * 播放
         */
        private void playSound() {
            // 同步准备
            try {
                // prepare is synchronous and blocks the calling thread until the file is ready. On
                // failure the fragment is told and start is skipped.
                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                exception(e);
                return;
            } catch (IOException e) {
                exception(e);
                return;
            }
            // Seeking to 0 makes each play begin at the start of the file.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }


        /**
         * 返回是否在播放
         *
         * @return false没播放
         */
        private boolean isPlaying() {
            // Returns false before the first play and after stopMediaPlayer has cleared the
            // player.
            if (mediaPlayer == null) {
                return false;
            }
            return mediaPlayer.isPlaying();
        }

        /**
         * 停止播放
         */
        private void stopMediaPlayer() {
            // Stop happens only while playing; a player that already finished is released too.
            if (isPlaying()) {
                mediaPlayer.stop();
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        private class CompletionListener implements MediaPlayer.OnCompletionListener {
            CompletionListener() {
            }

            @Override
            public void onCompletion(MediaPlayer mp) {
                // The natural end of the file notifies the fragment. The player is kept until the
                // next play or stop releases it.
                fragment.audioPlayCompleted();
            }
        }

        private class PrepareListener implements MediaPlayer.OnPreparedListener {
            PrepareListener() {
            }

            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        }
    }

}
