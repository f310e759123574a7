/*
 * Runs a report form: a required description, one event type picked from a server-loaded list, up
 * to nine images, a time, an address, an optional voice recording and optional name, phone and
 * email. onCreate restores any saved lists, binds them to two RecyclerView adapters and fetches
 * the type list only when it is empty. Network and worker results come back as Messages to
 * MyHandler on the main thread. A submit first validates on the UI thread, then compresses images
 * on a worker thread into the shared files list and posts 38183. The handler then adds the
 * recording, uploads, and builds the request from the current form fields.
 */
package com.lorlalia.xanc.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.ImagePathsAdapter;
import com.lorlalia.xanc.adapters.ScoopEventAdapter;
import com.lorlalia.xanc.beans.LocationInfo;
import com.lorlalia.xanc.beans.OSSResultBean;
import com.lorlalia.xanc.beans.ReportTypeBean;
import com.lorlalia.xanc.beans.TimesBean;
import com.lorlalia.xanc.beans.resultbeans.FilesResultBean;
import com.lorlalia.xanc.beans.resultbeans.ReportTypeResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.FilesUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.ScoopUploadBean;
import com.lorlalia.xanc.config.ApplicationConfig;
import com.lorlalia.xanc.popup.HotlinePopWindow;
import com.lorlalia.xanc.popup.ImageSelectorPopWindow;
import com.lorlalia.xanc.popup.TimeSelectorPopWindow;
import com.lorlalia.xanc.recorder.MediaManger;
import com.lorlalia.xanc.recorder.view.AudioRecorderLinearlayout;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.DateUtil;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.NumberUtil;
import com.lorlalia.xanc.utils.OSSUploadUtils;
import com.lorlalia.xanc.utils.PictureUtil;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.photoview.PhotoBean;
import com.lorlalia.xanc.views.photoview.PhotoViewActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Listens for clicks, adapter child clicks and recorder events. imagePaths holds real image paths
 * followed by one "" entry, the add-image slot, whenever fewer than MAXSIZE_PHOTO images are
 * chosen.
 */
public class ScoopActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnRecyclerViewItemChildClickListener, AudioRecorderLinearlayout.OnRecordingListener, AudioRecorderLinearlayout.TimeChangeListener {
    private LinearLayout ll_whole;

    private TextView tv_tip, tv_tip_more;
    private ImageView iv_tip_more;

    private EditText et_scoop;

    private RecyclerView rec_eventType;
    private ScoopEventAdapter adapterEvent;
    private ArrayList<ReportTypeBean> typeBeanArrayList;

    private RecyclerView rec_image;
    private ImagePathsAdapter adapterImages;
    private ArrayList<String> imagePaths;

    private TextView tv_time;

    private EditText et_adress;
    private TextView getLocation;

    private AudioRecorderLinearlayout audio_scoop;
    private TextView tv_recorder_state;
    private ImageView iv_recorder;
    private TextView tv_recorder_finish;
    private LinearLayout ll_recorder_time;
    private TextView tv_recorder_time;

    private EditText et_name;
    private EditText et_phone;
    private EditText et_email;

    private TimeSelectorPopWindow timeSelectorPopWindow;
    private ImageSelectorPopWindow imagesPopWindow;

    private HotlinePopWindow hotlinePopWindow;
    private NoticeDialog noticeDialog;

    /**
     * Cap on real images. imagePaths holds at most this many entries; once it is reached the
     * trailing "" slot is dropped.
     */
    private final int MAXSIZE_PHOTO = 9;
    /**
     * Set by a long press on an image and read when the delete dialog is confirmed.
     */
    private int delPosition;

    /**
     * Rebuilt on every submit by the worker thread, then read and extended by the handler after
     * message 38183.
     */
    private ArrayList<FilesUploadBean> files;
    /**
     * Seconds of the finished recording; 0 means none, and onCreate skips the restore in that
     * case.
     */
    private int recoderSeconds;

    private AlertDialog.Builder dialogDel, dialogDel2;
    /**
     * Camera output path reported by the image selector. It is kept in saved state so request 257
     * can still find it if the activity is recreated.
     */
    private String photoPath;

    private MyHandler handler = new MyHandler(this);

    /**
     * Static with a WeakReference so a queued message does not keep a closed activity alive;
     * messages that arrive after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<ScoopActivity> mActivity;

        public MyHandler(ScoopActivity activity) {
            mActivity = new WeakReference<ScoopActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ScoopActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Appends the fetched types. onCreate asks for them only when the list is
                    // empty, so nothing is duplicated on a normal start.
                    case 37://获取数据成功
                        activity.dimssLoading();
                        ReportTypeResultBean reportTypeResultBean = (ReportTypeResultBean) msg.obj;
                        if (reportTypeResultBean != null) {
                            if (reportTypeResultBean.getDataList() != null) {
                                activity.typeBeanArrayList.addAll(reportTypeResultBean.getDataList());
                                activity.adapterEvent.notifyItemRangeChanged(0, activity.typeBeanArrayList.size());
                            }
                        }
                        break;
                    case 38:
                        activity.dimssLoading();
                        String message = (String) msg.obj;
                        if (!TextUtils.isEmpty(message)) {
                            CustomToast.getToast().setShortMsg(message);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;
                    // Both codes show the same connection-error toast.
                    case 90:
                    case 2:
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.toast_connect_error);
                        break;

                    case 39:
                        // Loading stays visible here because Submit continues the request; it is
                        // dismissed in case 41 or 42.
                        FilesResultBean filesResultBean = (FilesResultBean) msg.obj;
                        if (filesResultBean != null) {
                            if (filesResultBean.getDataList() != null) {
                                ScoopUploadBean scoopUploadParBean = activity.SetDatas();
                                scoopUploadParBean.setFileIds(filesResultBean.getDataList().getIds());
                                activity.Submit(scoopUploadParBean);
                            }
                        }
                        break;
                    case 89:
                        // The request is built fresh by SetDatas, so it carries the form as it is
                        // now, plus the uploaded file entries.
                        List<OSSResultBean> OSSResult = (List<OSSResultBean>) msg.obj;
                        if (OSSResult != null && OSSResult.size() > 0) {
                            ScoopUploadBean scoopUploadParBean = activity.SetDatas();
                            scoopUploadParBean.setFiles(OSSResult);
                            activity.Submit(scoopUploadParBean);
                        }
                        break;
                    case 40:
                        activity.dimssLoading();
                        String messageUplodFail = (String) msg.obj;
                        if (!TextUtils.isEmpty(messageUplodFail)) {
                            CustomToast.getToast().setShortMsg(messageUplodFail);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_uploader_fail);
                        }
                        break;
                    case 41:
                        // A successful submit closes the screen.
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.scoop_submit_success);
                        activity.finish();
                        break;
                    case 42:
                        activity.dimssLoading();
                        String messageSubmitFali = (String) msg.obj;
                        if (!TextUtils.isEmpty(messageSubmitFali)) {
                            CustomToast.getToast().setShortMsg(messageSubmitFali);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // Runs on the main thread after the worker has filled files with compressed
                    // images.
                    case 38183:
                        // images are compressed; add the recording and upload
                        if (!TextUtils.isEmpty(activity.audio_scoop.getmAudioManager().getCurrentFilePath())) {
                            File file = new File(activity.audio_scoop.getmAudioManager().getCurrentFilePath());
                            FilesUploadBean filesUploadBean = new FilesUploadBean();
                            filesUploadBean.setFile(file);
                            filesUploadBean.setName(file.getName());
                            activity.files.add(filesUploadBean);
                        }
                        // With at least one file it uploads first; with none it submits the form
                        // directly.
                        if (activity.files.size() > 0) {
                            activity.upLoadFilesOss();
                        } else {
                            activity.Submit(activity.SetDatas());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoop);
        // Lists are restored before initData, which creates new lists only when these are still
        // null, so the adapters bind to the restored data.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
            imagePaths = savedInstanceState.getStringArrayList("imagePaths");
            typeBeanArrayList = (ArrayList<ReportTypeBean>) savedInstanceState.getSerializable("typeBeanArrayList");
        }
        initView();
        initData();
        initListener();
        // The audio state is restored after initView, because it needs audio_scoop.
        if (savedInstanceState != null) {
            if (savedInstanceState.getInt("recoderSeconds") != 0) {
                recoderFinish(savedInstanceState.getInt("recoderSeconds"));
            }
            if (!TextUtils.isEmpty(savedInstanceState.getString("recorderPath"))) {
                audio_scoop.getmAudioManager().setCurrentFilePath(savedInstanceState.getString("recorderPath"));
            }
        }

        // Fetches types only when none were restored. After recreation the saved list is redrawn
        // without a network call.
        if (typeBeanArrayList.size() == 0) {
            showLoading();
            XANCNetWorkUtils.ScoopType(handler);
        } else {
            adapterEvent.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        ll_whole = (LinearLayout) findViewById(R.id.ll_whole);
        tv_tip = (TextView) findViewById(R.id.tv_scoop_tip);
        iv_tip_more = (ImageView) findViewById(R.id.iv_scoop_tip_more);
        tv_tip_more = (TextView) findViewById(R.id.tv_scoop_tip_more);
        et_scoop = (EditText) findViewById(R.id.et_scoop);
        rec_eventType = (RecyclerView) findViewById(R.id.rec_scoop_eventType);
        rec_image = (RecyclerView) findViewById(R.id.rec_scoop_image);
        tv_time = (TextView) findViewById(R.id.tv_scoop_time);
        et_adress = (EditText) findViewById(R.id.et_scoop_adress);
        getLocation = (TextView) findViewById(R.id.tv_scoop_get_location);
        audio_scoop = (AudioRecorderLinearlayout) findViewById(R.id.audio_scoop);
        tv_recorder_state = (TextView) findViewById(R.id.tv_scoop_recorder_state);
        iv_recorder = (ImageView) findViewById(R.id.iv_scoop_recorder);
        tv_recorder_finish = (TextView) findViewById(R.id.tv_scoop_recorder_finish);
        ll_recorder_time = (LinearLayout) findViewById(R.id.ll_scoop_recorder_time);
        tv_recorder_time = (TextView) findViewById(R.id.tv_scoop_recorder_time);
        et_name = (EditText) findViewById(R.id.et_scoop_name);
        et_phone = (EditText) findViewById(R.id.et_scoop_phone);
        et_email = (EditText) findViewById(R.id.et_scoop_email);

    }

    @Override
    protected void initListener() {
        getLocation.setOnClickListener(this);
        adapterEvent.setOnRecyclerViewItemChildClickListener(this);
        adapterImages.setOnRecyclerViewItemChildClickListener(this);
        // A long press stores the position and opens the delete dialog. The builder is created on
        // first use and reused after that.
        adapterImages.setOnItemLongClickListner(new ImagePathsAdapter.OnItemLongClickListner() {
            @Override
            public void OnLongClickItem(int position) {
                hideInput();
                delPosition = position;
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
            }
        });
        audio_scoop.setOnRecordingListener(this);
        audio_scoop.setTimeChangeListener(this);
    }

    /**
     * Builds the confirm dialog once. Both buttons share one listener, which acts only on the
     * positive button.
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case AlertDialog.BUTTON_POSITIVE:// "确认"按钮删除图片
                        // Removes the image at delPosition. If exactly MAXSIZE_PHOTO - 1 real
                        // images are left, the list was full and had no slot, so a "" slot is
                        // appended. Example: 9 images, delete index 3, 8 remain, and "" is added
                        // at index 8.
                        adapterImages.notifyItemRemoved(delPosition);
                        imagePaths.remove(delPosition);
                        if (getImagesSize() == MAXSIZE_PHOTO - 1) {
                            imagePaths.add("");
                            adapterImages.notifyItemInserted(imagePaths.size() - 1);
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }


    @Override
    protected void initData() {
        SpannableString spanString = new SpannableString(getResources().getString(R.string.scoop_tip));
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.textColor_black));
        // Colours the first five characters of the tip text black.
        spanString.setSpan(span, 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_tip.setText(spanString);
        et_scoop.clearFocus();

        // Event types are shown as a five-column grid. With the item animator removed, selection
        // updates redraw without the default change animation.
        rec_eventType.setLayoutManager(new GridLayoutManager(this, 5));
        rec_eventType.setItemAnimator(null);
        if (typeBeanArrayList == null) {
            typeBeanArrayList = new ArrayList<>();
        }
        adapterEvent = new ScoopEventAdapter(R.layout.item_scoop_event_type, typeBeanArrayList);
        rec_eventType.setAdapter(adapterEvent);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rec_image.setLayoutManager(linearLayoutManager);
        // A fresh list starts with only the "" add slot.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
            imagePaths.add("");
        }
        adapterImages = new ImagePathsAdapter(R.layout.item_imagepaths, imagePaths);
        rec_image.setAdapter(adapterImages);

        Calendar calendar = Calendar.getInstance();
        // Default time is now, written as year.month.day hour:minute. The time picker callback
        // uses the same shape, and SetDatas sends this text as is.
        tv_time.setText(DateUtil.getYearFromCalendar(calendar) + "." + DateUtil.getMonthFromCalendar(calendar) + "." + DateUtil.getDayFromCalendar(calendar) + " " + DateUtil.getHourFromCalendar(calendar) + ":" + DateUtil.getMinuteFromCalendar(calendar));
        FontUtils.addEmojiFilter(et_scoop);
        FontUtils.addEmojiFilter(et_name);
        FontUtils.addEmojiFilter(et_email);
        FontUtils.addEmojiFilter(et_phone);
        FontUtils.addEmojiFilter(et_adress);
    }

    /**
     * Hides the keyboard only when some view holds focus, since that view's window token is
     * needed.
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    0);
    }

    @Override
    public void onClick(View v) {
        hideInput();
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_right:
                if (hotlinePopWindow == null) {
                    hotlinePopWindow = new HotlinePopWindow(this);
                }
                hotlinePopWindow.show(ll_whole);
                break;
            // Toggles the tip between 3 and 10 lines. The selected state of iv_tip_more records
            // whether it is expanded.
            case R.id.ll_scoop_tip_more:
                if (iv_tip_more.isSelected()) {
                    tv_tip.setMaxLines(3);
                    iv_tip_more.setSelected(false);
                    tv_tip_more.setText(getString(R.string.scoop_expand));
                } else {
                    tv_tip.setMaxLines(10);
                    iv_tip_more.setSelected(true);
                    tv_tip_more.setText(getString(R.string.scoop_pack_up));
                }
                break;
            case R.id.ibt_scoop_recorder_delete:
                // state 2: recording in progress
                if (audio_scoop.getCurState() != 2 && !TextUtils.isEmpty(audio_scoop.getmAudioManager().getCurrentFilePath())) {
                    releaseAudio(true);
                    recoderSeconds = 0;
                    tv_recorder_state.setVisibility(View.VISIBLE);
                    tv_recorder_finish.setVisibility(View.GONE);
                    iv_recorder.setImageResource(R.mipmap.live_record_new);
                }
                break;
            case R.id.tv_scoop_time_selector:
            case R.id.tv_scoop_time:
                // The picker is built once; its callback writes the chosen time in the same format
                // as initData.
                if (timeSelectorPopWindow == null) {
                    timeSelectorPopWindow = new TimeSelectorPopWindow(this, 0);
                    timeSelectorPopWindow.initDatas();
                    timeSelectorPopWindow.setTimeListener(new TimeSelectorPopWindow.TimeListener() {
                        @Override
                        public void setTime(TimesBean time) {
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(time.getYears()).append(".").append(time.getMonths()).append(".").append(time.getDays()).append(" ").append(time.getHours()).append(":").append(time.getMinutes());
                            tv_time.setText(stringBuffer.toString());
                        }
                    });
                }
                timeSelectorPopWindow.show(ll_whole);
                break;
            case R.id.tv_scoop_get_location:
                // The chosen place comes back as request code 7 in onActivityResult.
                startActivityForResult(new Intent(mContext, MapLocationSelectActivity.class), 7);
                break;
            case R.id.tv_scoop_submit:
                // Submitting is refused while a recording is in progress.
                if (audio_scoop.getCurState() == 2) {
                    CustomToast.getToast().setShortMsg("音频正在录制中，不能提交");
                } else {
                    // checkSubmit returns true when a check fails, and it has already shown the
                    // message.
                    if (!checkSubmit()) {
                        showLoading();
                        // Image compression runs off the main thread; the result is handed back
                        // through the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // files is cleared first, so a second submit after a failure does
                                // not send the images twice.
                                if (files == null) {
                                    files = new ArrayList<>();
                                } else {
                                    files.clear();
                                }
                                for (String path : imagePaths) {
                                    if (!TextUtils.isEmpty(path)) {
                                        File photoDir = new File(ApplicationConfig.pictureDir);
                                        if (!photoDir.exists()) {
                                            photoDir.mkdirs();
                                        }
                                        // Each compressed copy is named after the current time in
                                        // milliseconds. An image whose output file does not exist
                                        // after compression is left out of the upload.
                                        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                                        PictureUtil.compressPicture(path, outFile);
                                        if (outFile.exists()) {
                                            FilesUploadBean filesUploadBean = new FilesUploadBean();
                                            filesUploadBean.setFile(outFile);
                                            filesUploadBean.setName(outFile.getName());
                                            files.add(filesUploadBean);
                                        }
                                    }
                                }
                                // Posts to the main thread, where case 38183 adds the recording
                                // and starts the upload.
                                handler.sendEmptyMessage(38183);//直接上传
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    /**
     * Passes the request and the handler to XANCNetWorkUtils.AddDisclose; the reply is expected
     * back through the handler.
     */
    public void Submit(ScoopUploadBean scoopUploadParBean) {
        XANCNetWorkUtils.AddDisclose(scoopUploadParBean, handler);
    }

    /**
     * Reads every field from the views at call time. The type is the code of the first selected
     * bean, and onItemChildClick keeps at most one selected. Name, phone and email are set only
     * when non-empty, so blank ones stay unset.
     */
    public ScoopUploadBean SetDatas() {
        ScoopUploadBean scoopUploadParBean = new ScoopUploadBean();
        scoopUploadParBean.setRealnewsDesc(et_scoop.getText().toString().trim());
        for (ReportTypeBean typeBean : typeBeanArrayList) {
            if (typeBean.isSelected()) {
                scoopUploadParBean.setRealnewsType(typeBean.getCode());
                break;
            }
        }
        scoopUploadParBean.setHappenDate(tv_time.getText().toString().trim());
        scoopUploadParBean.setHappenAddress(et_adress.getText().toString().trim());
        if (!TextUtils.isEmpty(et_name.getText().toString().trim())) {
            scoopUploadParBean.setName(et_name.getText().toString().trim());
        }

        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            scoopUploadParBean.setPhone(et_phone.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(et_email.getText().toString().trim())) {
            scoopUploadParBean.setEmail(et_email.getText().toString().trim());
        }
        return scoopUploadParBean;
    }


    /**
     * A one-button notice that the back key and outside taps cannot close; only its OK button
     * dismisses it.
     */
    public void initNoticDialog() {
        noticeDialog = new NoticeDialog(mContext);
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.setTitleText("提示");
        noticeDialog.setOnlyOneBut();
        noticeDialog.setMsgText("您输入的内容包含敏感词，请修改后重新提交");
        noticeDialog.setOkText("关闭");
        noticeDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeDialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure: description, sensitive words, event type,
     * time, address, then phone and email only if filled. The phone check is length only, so a
     * trimmed 10-character entry is rejected and any 11 characters pass.
     */
    private boolean checkSubmit() {
        if (TextUtils.isEmpty(et_scoop.getText().toString().trim())) {
            CustomToast.getToast().setShortMsg(R.string.scoop_error_conent);
            return true;
        }
        if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(et_scoop.getText().toString().trim(), 0)) {
            if (noticeDialog == null) {
                initNoticDialog();
            }
            noticeDialog.show();
            return true;
        }
        boolean isHasSelected = false;
        for (ReportTypeBean typeBean : typeBeanArrayList) {
            if (typeBean.isSelected()) {
                isHasSelected = true;
                break;
            }
        }
        if (!isHasSelected) {
            CustomToast.getToast().setShortMsg(R.string.scoop_error_event);
            return true;
        }
        if (TextUtils.isEmpty(tv_time.getText().toString().trim())) {
            CustomToast.getToast().setShortMsg(R.string.scoop_error_date);
            return true;
        }
        if (TextUtils.isEmpty(et_adress.getText().toString().trim())) {
            CustomToast.getToast().setShortMsg(R.string.scoop_error_adress);
            return true;
        }
        if (!TextUtils.isEmpty(et_phone.getText().toString().trim())) {
            if (et_phone.getText().toString().trim().length() != 11) {
                CustomToast.getToast().setShortMsg(R.string.toast_error_phone);
                return true;
            }
        }
        if (!TextUtils.isEmpty(et_email.getText().toString().trim())) {
            if (!NumberUtil.isEmail(et_email.getText().toString().trim())) {
                CustomToast.getToast().setShortMsg(R.string.toast_error_email);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        hideInput();
        switch (view.getId()) {
            case R.id.tv_event:
                // Single choice: every flag is cleared, then the tapped one is set, and the whole
                // range is redrawn.
                for (ReportTypeBean bean : typeBeanArrayList) {
                    bean.setIsSelected(false);
                }
                typeBeanArrayList.get(position).setIsSelected(true);
                baseQuickAdapter.notifyItemRangeChanged(0, typeBeanArrayList.size());
                break;
            case R.id.iv_image:
                // An empty path is the add slot, which opens the selector with the remaining
                // capacity. Example: 3 images chosen, so up to 6 more.
                if (TextUtils.isEmpty(imagePaths.get(position))) {
                    if (imagesPopWindow == null) {
                        imagesPopWindow = new ImageSelectorPopWindow(this);
                        // Records the camera output path so request 257 can read it.
                        imagesPopWindow.setSaveInstanceStateListener(new ImageSelectorPopWindow.SaveInstanceStateListener() {
                            @Override
                            public void onSave(String path) {
                                photoPath = path;
                            }
                        });
                    }
                    imagesPopWindow.setImagesize(MAXSIZE_PHOTO - getImagesSize());
                    imagesPopWindow.show(ll_whole);
                } else {
                    // The viewer gets only real images. Because "" can only be last, the tapped
                    // position also indexes that list.
                    ArrayList<PhotoBean> photos = new ArrayList<>();
                    for (String path : imagePaths) {
                        if (!TextUtils.isEmpty(path)) {
                            PhotoBean photoBean = new PhotoBean();
                            photoBean.setPath(path);
                            photos.add(photoBean);
                        }
                    }
                    Intent intentPhoto = new Intent(this, PhotoViewActivity.class);
                    intentPhoto.putExtra("photos", photos);
                    intentPhoto.putExtra("index", position);
                    intentPhoto.putExtra("noLoad", true);
                    startActivity(intentPhoto);
                }
                break;
        }
    }

    /**
     * Counts only real images and skips the "" slot.
     */
    public int getImagesSize() {
        int size = 0;
        for (String path : imagePaths) {
            if (!TextUtils.isEmpty(path)) {
                size += 1;
            }
        }
        return size;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    LocationInfo info = (LocationInfo) data.getSerializableExtra("locationInfo");
                    if (info != null) {
                        et_adress.setText(info.getLocationName());
                    }
                    break;
                case 256:// images picked from the gallery
                    if (data.hasExtra("imgPaths")) {
                        ArrayList<String> paths = data.getStringArrayListExtra("imgPaths");
                        addImgs(paths);
                    }
                    break;
                case 257:// photo taken with the camera
                    // Camera photo: rotateBitmap writes a corrected copy to outFile. If it returns
                    // an empty path, the original photo path is used.
                    final String path = photoPath;
                    if (!TextUtils.isEmpty(path)) {
                        File photoDir = new File(ApplicationConfig.pictureDir);
                        if (!photoDir.exists()) {
                            photoDir.mkdirs();
                        }
                        File outFile = new File(photoDir, System.currentTimeMillis() + ".jpg");
                        String newPath = PictureUtil.rotateBitmap(path, outFile);
                        ArrayList<String> paths = new ArrayList<>();
                        if (!TextUtils.isEmpty(newPath)) {
                            paths.add(newPath);
                        } else {
                            paths.add(path);
                        }
                        addImgs(paths);
                    }
                    break;
            }

        }
    }

    /**
     * Inserts the new paths just before the trailing "" slot. If that fills the list, the slot is
     * removed. Example: 7 images + "" (size 8); adding 2 gives size 10 = MAXSIZE_PHOTO + 1, so ""
     * is dropped, leaving 9 images. The count stays within the limit only because the selector is
     * given the remaining capacity.
     */
    public void addImgs(ArrayList<String> paths) {
        adapterImages.notifyItemRangeInserted(imagePaths.size() - 1, paths.size());
        imagePaths.addAll(imagePaths.size() - 1, paths);
        if (imagePaths.size() == MAXSIZE_PHOTO + 1) {
            adapterImages.notifyItemRemoved(imagePaths.size() - 1);
            imagePaths.remove(imagePaths.size() - 1);
        }
    }

    public void upLoadFiles() {
        // Sends files to XANCNetWorkUtils.FileUpload with the handler.
        XANCNetWorkUtils.FileUpload(files, handler);
    }

    /**
     * Creates a new uploader for each call and gives it the shared files list and the handler.
     */
    public void upLoadFilesOss() {
        OSSUploadUtils ossUpload = new OSSUploadUtils();
        ossUpload.uploadFiles(files, handler);
    }

    @Override
    public void onFinish(float seconds, String filePath) {
        recoderFinish((int) seconds);
    }

    /**
     * Switches the recorder area to the finished state and shows the length. It is also called
     * from onCreate when restoring.
     */
    public void recoderFinish(int seconds) {
        recoderSeconds = seconds;
        tv_recorder_state.setVisibility(View.GONE);
        tv_recorder_finish.setVisibility(View.VISIBLE);
        tv_recorder_finish.setText("新录音" + "(" + recoderSeconds + "秒)");
        ll_recorder_time.setVisibility(View.GONE);
        iv_recorder.setImageResource(R.mipmap.live_record_new);
    }

    @Override
    public void stateNormal() {
        tv_recorder_state.setText(getString(R.string.str_recorder_normal));
    }

    @Override
    public void stateRecording() {
        tv_recorder_state.setText(getString(R.string.str_recorder_recording));
        ll_recorder_time.setVisibility(View.VISIBLE);
        iv_recorder.setImageResource(R.mipmap.live_record_end);
    }

    @Override
    public void stateWantToCancel() {
        tv_recorder_state.setText(getString(R.string.str_recorder_want_cancel));
    }

    @Override
    public void click(String filePath) {
        // Plays the given recording; nothing is done when playback ends.
        MediaManger.playSound(filePath, new MediaPlayer.OnCompletionListener() {
            /**
             * Called when the end of a media source has been reached during playback.
             *
             * @param mp the MediaPlayer that reached the end of the file
             */
            @Override
            public void onCompletion(MediaPlayer mp) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback but keeps the recording file. Pending messages are removed so none are
        // handled after destroy.
        releaseAudio(false);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onCreate.
        outState.putString("photoPath", photoPath);
        outState.putStringArrayList("imagePaths", imagePaths);
        outState.putSerializable("typeBeanArrayList", typeBeanArrayList);
        outState.putInt("recoderSeconds", recoderSeconds);
        outState.putString("recorderPath", audio_scoop.getmAudioManager().getCurrentFilePath());

    }

    /**
     * Does nothing when there is no recording path. Otherwise it releases playback, deletes the
     * file only when asked, and clears the path so later checks see no recording.
     */
    public void releaseAudio(boolean isDelete) {
        if (!TextUtils.isEmpty(audio_scoop.getmAudioManager().getCurrentFilePath())) {
            MediaManger.release();
            if (isDelete) {
                File file = new File(audio_scoop.getmAudioManager().getCurrentFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
            audio_scoop.getmAudioManager().setCurrentFilePath("");
        }
    }

    /**
     * 录音时间更新
     *
     * @param time
     */
    @Override
    public void onTimeListener(int time) {
        // Shows the elapsed recording time in seconds.
        tv_recorder_time.setText(time + "s");
    }

}
