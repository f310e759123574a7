package com.lorlalia.xanc.recorder.view;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * Records the microphone into an AMR file in the given folder. One instance is shared. The path
 * of the latest recording stays in currentFilePath until it is cancelled or cleared by the
 * screen; an empty path means there is no recording.
 */
public class AudioManager {

    private MediaRecorder mMediaRecorder;
    private String mDir; // 录音文件夹
    private String mCurrentFilePath; // 当前录音文件
    private boolean isPrepared; // 是否正在录音

    private static AudioManager mInstance;

    private AudioStateListener mListener;

    /**
     * 录音准备完毕的回调
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * The folder given on the first call is kept for the life of the process.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * 开始录音：在文件夹中新建一个随机命名的.amr文件并开始写入，成功后回调wellPrepared。
     * When the recorder cannot start, the empty file is removed and the path cleared.
     */
    public void prepareAudio() {
        try {
            isPrepared = false;
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, UUID.randomUUID().toString() + ".amr");
            mCurrentFilePath = file.getAbsolutePath();

            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            isPrepared = true;
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // e.g. no microphone permission
            cancel();
        }
    }

    /**
     * 音量等级，1到maxLevel
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude is 0..32767 since the last call.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 1;
    }

    /**
     * 结束录音，保留文件和路径
     */
    public void release() {
        isPrepared = false;
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (Exception e) {
                // stop throws when nothing was recorded yet.
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * 取消录音：结束录音并删除文件，清空路径
     */
    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            if (file.exists()) {
                file.delete();
            }
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }

    public void setCurrentFilePath(String currentFilePath) {
        mCurrentFilePath = currentFilePath;
    }
}
