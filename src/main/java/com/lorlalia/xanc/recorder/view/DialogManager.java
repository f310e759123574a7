/*
 * Wraps a single Dialog that is built lazily and then reused. Each of the three state methods
 * calls showDialog first, then swaps the icon, the voice bar's visibility and the label.
 * dimissDialog only hides the dialog, so the next state call shows the same one again.
 * updateVoiceLevel writes to the bar only while the dialog is showing, so levels sent before the
 * first state call or after dismissal are dropped.
 */
package com.lorlalia.xanc.recorder.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlalia.xanc.R;

/**
 * The floating hint of the recorder (dialog_recorder): recording with the voice level, release to
 * cancel, or too short. Each state call shows the dialog if it is not showing yet.
 */
public class DialogManager {

    private Context mContext;
    private Dialog mDialog;
    private ImageView mIcon;
    private ProgressBar mVoice;
    private TextView mLabel;

    public DialogManager(Context context) {
        mContext = context;
    }

    /**
     * Inflates the layout and finds the views only on the first call; later calls only show the
     * dialog if it is hidden. The view fields stay null until this runs, which is why every state
     * method calls it before touching them.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_recorder, null);
            mDialog.setContentView(view);
            if (mDialog.getWindow() != null) {
                // The transparent background drops the default dialog frame so only the layout
                // shows.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            // A touch outside does not close the hint; it goes away only through dimissDialog.
            mDialog.setCanceledOnTouchOutside(false);
            mIcon = (ImageView) view.findViewById(R.id.iv_recorder_dialog_icon);
            mVoice = (ProgressBar) view.findViewById(R.id.pb_recorder_dialog_voice);
            mLabel = (TextView) view.findViewById(R.id.tv_recorder_dialog_label);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 正在录音
     */
    public void recording() {
        showDialog();
        mIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        mVoice.setVisibility(View.VISIBLE);
        mLabel.setText("正在录音，再次点击结束");
    }

    /**
     * 将要取消
     */
    public void wantToCancel() {
        showDialog();
        mIcon.setImageResource(android.R.drawable.ic_menu_revert);
        mVoice.setVisibility(View.GONE);
        mLabel.setText("将取消本次录音");
    }

    /**
     * 录音时间过短
     */
    public void tooShort() {
        showDialog();
        mIcon.setImageResource(android.R.drawable.ic_dialog_alert);
        mVoice.setVisibility(View.GONE);
        mLabel.setText("录音时间过短");
    }

    public void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * 更新音量等级，level为1到7
     */
    public void updateVoiceLevel(int level) {
        if (mDialog != null && mDialog.isShowing()) {
            mVoice.setProgress(level);
        }
    }
}
