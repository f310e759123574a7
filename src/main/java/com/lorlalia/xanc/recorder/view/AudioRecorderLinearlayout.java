/*
 * A clickable LinearLayout that starts an audio recording on one click and stops it on the next.
 * It reports progress and results to listeners. A click while the recorder has no current file
 * path switches to the recording state and asks AudioManager to prepare. Its wellPrepared callback
 * posts a message whose handler starts a one-second timer thread, and that thread feeds time
 * updates and a 180-second finish back through mHandler. A stop click or the limit releases the
 * recorder, reports duration and path, then resets the flags.
 */
package com.lorlalia.xanc.recorder.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorlalia.xanc.config.ApplicationConfig;

public class AudioRecorderLinearlayout extends LinearLayout implements AudioManager.AudioStateListener{
    public static final int DISTANCE_Y_CANCEL = 50;

    private static final int MSG_AUDIO_PREPARED = 0x110;
    private static final int MSG_VOICE_CHANGED = 0x111;
    private static final int MSG_DIAL0G_DIMISS = 0x112;
    private static final int MSG_TIME_CHANGE = 0x113;//发出时间广播
    private static final int	MSG_FINISHE = 0x114;//录音完成

    /**
     * Elapsed seconds; the timer adds 1 per tick, so it holds whole numbers despite being a float.
     */
    private float mTime;

    public int getCurState() {
        return mCurState;
    }
    public AudioManager getmAudioManager(){
        return mAudioManager;
    }
    // 是否已开始准备录音
    private boolean mReady;
    /**
     * Field initializers run after the LinearLayout constructor, so getContext already returns the
     * passed context here.
     */
    private DialogManager mDialogManager = new DialogManager(getContext());
    private AudioManager mAudioManager;
    private TimeChangeListener timeChangeListener;
    public static final int STATE_NORMAL = 1; // 默认状态
    public static final int STATE_RECORDING = 2; // 正在录音
    public static final int STATE_WANT_TO_CANCEL = 3; // "取消"取消


    // 当前的状态
    private int mCurState = STATE_NORMAL;
    private boolean isRecording = false;//录音开始？
    /**
     * The loop exits once this field points at another thread, so a newer timer supersedes an
     * older one.
     */
    private volatile Thread mTimerThread;

    public AudioRecorderLinearlayout(Context context) {
        this(context, null);
    }


    public AudioRecorderLinearlayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // 声音路径文件夹
        String dir = ApplicationConfig.recordDir;


        // Registering as the listener is what later delivers wellPrepared to this view.
        mAudioManager = AudioManager.getInstance(dir);
        mAudioManager.setOnAudioStateListener(this);

        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty current file path starts a new take: state switches first,
                        // mReady marks that preparation was requested, then prepareAudio runs.
                        if (TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
                            changeState(STATE_RECORDING);
                            mReady = true;
                            mAudioManager.prepareAudio();
                        }else if (mCurState == STATE_RECORDING) {
                            if (mReady) {
                                // mTime grows in whole seconds, so below 0.6 means no tick yet; a
                                // stop after 0.8 s still sees 0 and is treated as too short,
                                // deleting the take and hiding the dialog 1300 ms later.
                                if (!isRecording || mTime < 0.6f) {
                                    mDialogManager.tooShort();
                                    // 清除掉刚刚录得，重新录制
                                    mAudioManager.cancel();
                                    mHandler.sendEmptyMessageDelayed(MSG_DIAL0G_DIMISS, 1300);
                                } else if (mCurState == STATE_RECORDING) {
                                    // 正常录制结束
                                    mDialogManager.dimissDialog();
                                    // release
                                    mAudioManager.release();

                                    if (onRecordingListener != null) {
                                        if (mTime > 180) {
                                            mTime = 180;
                                        }
                                        onRecordingListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                                    }

                                }
                            }
                            // 回归正常状态
                            reset();

                        } else if (onRecordingListener != null && !TextUtils.isEmpty(mAudioManager.getCurrentFilePath())) {
                            // Reached when a file path exists but no recording runs, so a new take
                            // is refused until the existing one is removed.
                            Toast.makeText(context, "已有录音，请先删除后重新录制", Toast.LENGTH_SHORT).show();
                        }


                    }
                }
        );


    }

    private Runnable mGetVoiceLevelRunable = new Runnable() {
        @Override
        public void run() {
            // Flag and thread identity are checked before and after each sleep, so reset or a
            // replacement timer stops it without a stale tick.
            while (isRecording && mTimerThread == Thread.currentThread()) {
                try {
                    Thread.sleep(1000);
                    if (!isRecording || mTimerThread != Thread.currentThread()) {
                        break;
                    }
                    mTime += 1;
                    // Tick 180 sends the finish message instead; its reset clears isRecording and
                    // ends this loop.
                    if (mTime >= 180){
                        mHandler.sendEmptyMessage(MSG_FINISHE);
                    }else
                        mHandler.sendEmptyMessage(MSG_TIME_CHANGE);//时间广播，单位秒
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread creating the view, so ticks and
     * readiness become dialog and listener calls there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    isRecording = true;
                    mTimerThread = new Thread(mGetVoiceLevelRunable);
                    mTimerThread.start();
                    break;
                case MSG_VOICE_CHANGED:

                    mDialogManager.updateVoiceLevel(
                            mAudioManager.getVoiceLevel(7));
                    break;

                case MSG_DIAL0G_DIMISS:

                    mDialogManager.dimissDialog();

                    break;
                case MSG_TIME_CHANGE:
                    if (timeChangeListener != null){
                        timeChangeListener.onTimeListener((int) mTime);
                    }
                    break;
                // Same shutdown as a stop click, triggered by the 180-second limit.
                case MSG_FINISHE:
                    mDialogManager.dimissDialog();
                    mAudioManager.release();
                    if (onRecordingListener != null) {
                        if (mTime > 180) {
                            mTime = 180;
                        }
                        onRecordingListener.onFinish(mTime, mAudioManager.getCurrentFilePath());
                    }
                    reset();
                    break;
            }
        };
    };
    public void setTimeChangeListener(TimeChangeListener timeChangeListener){
        this.timeChangeListener = timeChangeListener;
    }
    /**
     * 准备好了
     */
    @Override
    public void wellPrepared() {
        // Posting moves the timer start onto the handler's thread, whichever thread reports
        // readiness.
        mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
    }

    /**
     * 恢复状态及标志位
     */
    private void reset() {
        isRecording = false;
        mReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * True when x is outside the width or y strays more than DISTANCE_Y_CANCEL beyond top or
     * bottom; with height 100, y = -60 or 151 cancels, y = 140 does not.
     */
    private boolean wantToCancel(int x, int y) {
        if (x < 0 || x > getWidth()) {
            return true;
        }
        // 判断是否在录制按钮上面
        if (y < -DISTANCE_Y_CANCEL || y > getHeight() + DISTANCE_Y_CANCEL) {
            return true;
        }
        return false;
    }

    private void changeState(int state) {

        // Repeating the current state does nothing, so callbacks fire once per transition.
        if (mCurState != state) {
            //当前状态改变
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    if (onRecordingListener != null) {
                        onRecordingListener.stateNormal();
                    }
                    break;
                case STATE_RECORDING:
                    if (onRecordingListener != null) {
                        onRecordingListener.stateRecording();
                    }
                    // On the first click isRecording is still false, so that switch shows no
                    // recording dialog.
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    if (onRecordingListener != null) {
                        onRecordingListener.stateWantToCancel();
                    }
                    mDialogManager.wantToCancel();
                    break;
            }
        }

    }
    public interface OnRecordingListener{
        public void click(String fileName);
        /**
         * Receives the duration in seconds, at most 180, and the recorder's current file path.
         */
        public void onFinish(float time,String filePath);
        public void stateNormal();
        public void stateRecording();
        public void stateWantToCancel();
    }
    public interface TimeChangeListener {
        void onTimeListener(int time);
    }
    private OnRecordingListener onRecordingListener;

    public void setOnRecordingListener(OnRecordingListener onRecordingListener) {
        this.onRecordingListener = onRecordingListener;
    }
}
