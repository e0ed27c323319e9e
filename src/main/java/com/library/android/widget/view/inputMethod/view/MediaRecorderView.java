/*
 * Records voice clips from the microphone for a soft input fragment and shows a full-screen popup
 * during recording, with a countdown, a cancel hint and a level meter. recording opens the popup
 * and starts a MediaRecorder that writes into the media cache folder; afterRecord stops it, closes
 * the popup and returns the elapsed seconds. Two Handlers drive the popup: one ticks every second
 * to lower the remaining seconds, the other every 200 ms to redraw the meter from the recorder's
 * amplitude. upToCancel and downToContinue set a flag that afterRecord reads to turn a finished
 * clip into a cancelled one. audioPermission starts a throwaway recording and stops it 200 ms
 * later.
 */
package com.library.android.widget.view.inputMethod.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.library.android.widget.R;
import com.library.android.widget.basic.activity.BasicActivity;
import com.library.android.widget.basic.config.ConfigProperties;
import com.library.android.widget.file.utils.WidgetFileUtils;
import com.library.android.widget.upgrade.log.WidgetLoger;
import com.library.android.widget.utils.WidgetActivityUtils;
import com.library.android.widget.view.inputMethod.fragment.SoftInputMethodFragment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MediaRecorderView extends View {

    private BasicActivity activity;
    private SoftInputMethodFragment fragment;

    /**
     * isRecording treats any non-null recorder as recording. Every release path sets this back to
     * null.
     */
    private MediaRecorder recorder = null;

    // 是否上滑
    private boolean upToCancel = false;
    // 录音弹出窗口
    private PopupWindow audioPopWindow;

    private TextView releaseUpToCancel; // 底部可取消按钮

    // 倒计时对象
    private Button audioImageCounter = null;
    // 取消图标
    private LinearLayout audioImageCancel = null;
    // 界面图标
    private LinearLayout audioImageLayout = null;
    // 声音分贝值
    private ListView decibelProgressBar = null;

    /**
     * Seconds left. It is set from the soft_countdown_from resource when a recording starts and
     * lowered once per second, reaching -1 when time is up. The elapsed time is the start value
     * minus this.
     */
    private int sixtyCountdown = 0; // 秒倒计时
    private int strengthOfSliding = 10; // 滑动力度 10



    /**
     * Handler
     */
    // 倒计时线程
    private final Handler secondHandler = new Handler();
    // 倒计时线程
    private Runnable secondRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick updates the countdown, then schedules the next tick one second later.
            refreshCountdownView();
            updateRecordTime();
        }
    };
    //  声音强度线程
    private final Handler decibelHandler = new Handler();
    private Runnable decibeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each refresh redraws the meter, then schedules the next refresh 200 ms later.
            refreshMicDecibelView();
            updateMicStatus();
        }
    };

    /**
     * Methods
     */

    public MediaRecorderView(SoftInputMethodFragment softInputMethodFragment) {
        super(softInputMethodFragment.getBasicActivity());
        this.fragment = softInputMethodFragment;
        this.activity = this.fragment.getBasicActivity();
    }

    /**
     * 获取滑动力度
     */
    public int getStrengthOfSliding() {
        return strengthOfSliding;
    }

    /**
     * 设置滑动力度
     */
    public void setStrengthOfSliding(int strengthOfSliding) {
        this.strengthOfSliding = strengthOfSliding;
    }


    /**
     * 音频检测权限，*要检查录音权限等同场景必须实现
     */
    public void audioPermission() {
        // Starts a recording that releases itself after 200 ms, without showing the popup or
        // starting the timers.
        allocateAudio(true);
    }

    /**
     * 该界面是否在录音中
     *
     * @return true 正在录音
     */
    public boolean isRecording() {
        return recorder != null;
    }

    public String recording() {
        // The cancel flag is reset for each new recording, so an earlier slide-up does not cancel
        // this one.
        upToCancel = false;
        showAudioPopupWindow();
        // The caller gets the output file path and uses it once afterRecord reports a non-zero
        // length.
        String result = allocateAudio(false);
        return result;
    }

    /**
     * afterRecordStop 录制停止后行为
     *
     * @param afterRecordSend 是否为手动结束
     * @return 录音秒数，0 表示已取消或录音过短
     */
    public int afterRecord(boolean afterRecordSend) {
        // Elapsed seconds are the start value minus the seconds left; for example, a start of 30
        // with 25 left gives 5.
        int rlt = releaseAudio(false);
        hideAudioPopupWindow();
        // On a manual stop, a slide-up cancel or less than one second gives 0. On the automatic
        // path, where the maximum duration was reached, the fragment is sent the full start value
        // and the elapsed count is still returned.
        if (afterRecordSend) {
            if (upToCancel) {
                rlt = 0;
            } else if (rlt < 1) {
                rlt = 0;
            }
        } else {
            fragment.sendAfterRecord(Integer.valueOf(getResources().getString(R.string.soft_countdown_from)));
        }
        return rlt;
    }

    public void upToCancel() {
        // Above 10 seconds left, the mic and cancel icons swap. At 10 or below,
        // refreshCountdownView shows the countdown digits there, so only the hint text changes.
        if (sixtyCountdown > 10) {
            audioImageLayout.setAlpha(0);
            audioImageCancel.setAlpha(1);
        }
        releaseUpToCancel.setVisibility(View.VISIBLE);
        upToCancel = true;
    }

    public void downToContinue() {
        upToCancel = false;
        releaseUpToCancel.setVisibility(View.GONE);
        if (sixtyCountdown > 10) {
            audioImageLayout.setAlpha(1);
            audioImageCancel.setAlpha(0);
        }
    }

    /**
     * 录音时显示Popupwindow
     */
    @SuppressLint("InflateParams")
    private void showAudioPopupWindow() {
        // 加载视图
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View contentView = inflater.inflate(R.layout.popwin_soft_audio, null);
        // 填充视图
        audioImageCounter = (Button) contentView.findViewById(R.id.audioImageCounter);
        audioImageCancel = (LinearLayout) contentView.findViewById(R.id.audioImageCancel);
        audioImageLayout = (LinearLayout) contentView.findViewById(R.id.audioImageLayout);
        releaseUpToCancel = (TextView) contentView.findViewById(R.id.releaseUpToCancel);
        decibelProgressBar = (ListView) contentView.findViewById(R.id.decibelProgressBar);
        // The list starts empty, and refreshMicDecibelView fills it with one row per meter level.
        DecibelAdapter decibelAdapter = new DecibelAdapter(fragment.getBasicActivity(), 0, new ArrayList<String>());
        decibelProgressBar.setAdapter(decibelAdapter);
        // 创建PopupWindow对象
        audioPopWindow = new PopupWindow(contentView);
        // 获取焦点，点击外部不消失
        audioPopWindow.setFocusable(true);
        // Together with the focus and touch settings, the full-screen size makes the popup cover
        // the activity while recording.
        audioPopWindow.setWidth(WidgetActivityUtils.getScreenWidth(activity));
        audioPopWindow.setHeight(WidgetActivityUtils.getScreenHeight(activity));
        audioPopWindow.setOutsideTouchable(false);
        // 显示窗口
        audioPopWindow.showAtLocation(activity.getWindow().getDecorView(),
                Gravity.NO_GRAVITY, 0, 0); //设置layout在Popupwindow中显示的位置
    }

    /**
     * 隐藏Popupwindow
     */
    private void hideAudioPopupWindow() {
        if (audioPopWindow != null) {
            audioPopWindow.dismiss();
        }
    }

    /**
     * 开始录音
     *
     * @param permission 是否为权限检测
     * @return 录音文件路径，权限检测时为null
     */
    @SuppressWarnings("deprecation")
    private String allocateAudio(final boolean permission) {
        String rlt = null;

        // A recorder still running is stopped and released first, so at most one MediaRecorder is
        // held at a time.
        if (isRecording()) {
            releaseAudio(permission);
        }

        sixtyCountdown = Integer.valueOf(getResources().getString(R.string.soft_countdown_from));

        recorder = new MediaRecorder();
        // 这里和视频录制有区别视频要CAMERA
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 输出格式3GP
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // 音频编码AMR_NB
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        File cacheDir = WidgetFileUtils.getOwnCacheDirectory(activity, ConfigProperties.MEDIAS_DIR);
        StringBuilder filePathSB = new StringBuilder(cacheDir.getAbsolutePath());
        // The file name is the current epoch millis followed by ".mp3", inside the media cache
        // folder.
        filePathSB.append("/").append(new Date().getTime()).append("." + "mp3");
        recorder.setOutputFile(filePathSB.toString());
        // The maximum duration is in milliseconds, so 30 seconds gives 30000. The size cap is 1
        // MiB (1048576 bytes). Reaching the duration fires OnInfoListener.
        recorder.setMaxDuration(sixtyCountdown * 1000);
        recorder.setMaxFileSize(1024 * 1024);
        recorder.setOnInfoListener(new OnInfoListener());
        try {
            recorder.prepare();
            recorder.start();
            // In permission mode, recording runs for 200 ms and is then released, with any stop
            // error only logged. Null is returned and the timers below never start.
            if (permission) {
                // 检测权限
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WidgetLoger.i("AudioRecorderView", "检测录音权限！hanler延迟200ms关闭");
                        releaseAudio(permission);
                    }
                }, 200);
                return rlt;
            }
            //开始获取大小
            updateRecordTime();
            //刷新麦的状态
            updateMicStatus();
        } catch (IllegalStateException e) {
            // If starting fails, the fragment is notified and the recorder is dropped, but the
            // path built above is still returned.
            WidgetLoger.e("AudioRecorderView", "开始录音异常IllegalStateException");
            fragment.audioRecordException(e);
            recorder.release();
            recorder = null;
        } catch (IOException e) {
            WidgetLoger.e("AudioRecorderView", "开始录音异常IOException");
            fragment.audioRecordException(e);
            recorder.release();
            recorder = null;
        }
        rlt = filePathSB.toString();
        return rlt;
    }

    /**
     * 释放audio
     *
     * @param permission 是否为权限检测
     */
    private int releaseAudio(boolean permission) {
        try {
            // Both timer callbacks are removed before the recorder is stopped, so no pending tick
            // runs after release.
            secondHandler.removeCallbacks(secondRunnable);
            decibelHandler.removeCallbacks(decibeRunnable);
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            // MediaRecorder.stop throws when too little audio was captured. During the permission
            // probe this is only logged; otherwise the fragment is told.
            if (permission) {
                WidgetLoger.e("AudioRecorderView", "监控不处理异常，初始语音权限检测关闭");
            } else {
                WidgetLoger.e("AudioRecorderView", "录音异常关闭");
                fragment.audioRecordException(e);
            }
        }
        // Released and cleared even when stop throws.
        if (recorder != null) {
            recorder.release();
        }
        recorder = null;
        // Returns the elapsed seconds. After the permission probe no tick has run, so this is the
        // start value minus itself, which is 0.
        return Integer.valueOf(getResources().getString(R.string.soft_countdown_from)) - sixtyCountdown;
    }

    /**
     * 刷新录音倒计时
     */
    private void refreshCountdownView() {
        // The count is decremented first, so the first tick after a start value of 30 leaves 29.
        sixtyCountdown = sixtyCountdown - 1;
        if (sixtyCountdown > -1) {
            // Below 10 seconds, the counter shows the digits and both icons are hidden.
            if (sixtyCountdown < 10 && audioImageCounter != null) {
                audioImageCounter.setAlpha(1);
                audioImageCancel.setAlpha(0);
                audioImageLayout.setAlpha(0);
                audioImageCounter.setText(String.valueOf(sixtyCountdown));
            }
        } else {
            // Once the count passes zero, both pending timer callbacks are removed.
            secondHandler.removeCallbacks(secondRunnable);
            decibelHandler.removeCallbacks(decibeRunnable);
        }
    }

    private void updateRecordTime() {
        secondHandler.postDelayed(secondRunnable, 1000);
    }

    /**
     * 刷新麦声音状态
     */
    private void refreshMicDecibelView() {
        long decibelLevel = decibelToNumber10();
        ArrayAdapter<String> arrayAdapter = ((ArrayAdapter<String>) decibelProgressBar.getAdapter());
        // The meter is rebuilt on every refresh. Rows "1" to "10" are removed, then one row is
        // added per level, so level 3 leaves "1", "2" and "3". A level of 0 or below leaves the
        // list empty.
        for (int each = 1; each <= 10; each++) {
            arrayAdapter.remove(each + "");
        }
        for (int each = 0; each < decibelLevel; each++) {
            arrayAdapter.add((each + 1) + "");
        }
        arrayAdapter.notifyDataSetChanged();
    }

    private void updateMicStatus() {
        decibelHandler.postDelayed(decibeRunnable, 200);
    }

    /**
     * 分贝值换算
     *
     * @return 分贝等级，最大为10
     */
    private long decibelToNumber10() {
        long decibelLevel = 0;
        if (isRecording()) {
            // getMaxAmplitude returns the peak since its previous call, so each 200 ms refresh
            // measures its own window.
            double maxAmp = recorder.getMaxAmplitude();
            double dBratio = (maxAmp / 1);
            double dB = 0d;
            if (dBratio > 1) {
                // 分贝公式
                dB = 20 * Math.log10(dBratio);
            }
            WidgetLoger.i("Developers", "分贝值换算后：" + dB);
            // Converts decibels to a meter level with integer division. An amplitude of 1000 gives
            // 60 dB, and 60/10 - 4 = 2. The peak 32767 gives about 90 dB, which is level 5. An
            // amplitude of 10 gives 20 dB, level -2, which draws no rows.
            decibelLevel = Math.round(dB) / 10 - 4;
            if (decibelLevel > 10) {
                decibelLevel = 10;
            }
        }
        return decibelLevel;
    }

    private class OnInfoListener implements MediaRecorder.OnInfoListener {
        public OnInfoListener() {
        }

        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            switch (what) {
                // Reaching the maximum duration ends the recording through the automatic path of
                // afterRecord.
                case MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED:
                    afterRecord(false);
                    break;
                default:
                    break;
            }
        }
    }

    private class DecibelAdapter extends ArrayAdapter<String> {
        public DecibelAdapter(Context context, int frameResId, List<String> datas) {
            super(context, frameResId, datas);
        }

        @Override
        @SuppressLint({"ViewHolder", "InflateParams"})
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater = fragment.getBasicActivity().getLayoutInflater();
            // Every row inflates the same bar layout and ignores convertView and the row string,
            // so only the row count shows the level.
            View view = layoutInflater.inflate(R.layout.adapter_soft_audio_decibel, null);
            return view;
        }
    }
}
