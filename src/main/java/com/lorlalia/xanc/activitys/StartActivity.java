/*
 * Shows a splash screen that waits two seconds, then starts a three-second countdown ring,
 * requests an advert list and reveals the invite-code label, and opens MainActivity when the
 * countdown finishes. A background thread fills the address table from the bundled areas.txt asset
 * when it holds nothing. Timer ticks and network replies are posted to the static MyHandler, which
 * reaches the activity through a weak reference and updates views on the main thread. onClick
 * routes the ring, advert image and invite-code label ids, and each branch that leaves cancels the
 * countdown first so onFinish cannot open MainActivity a second time.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.beans.AddressesBean;
import com.lorlalia.xanc.beans.AdvertCoverInfo;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.resultbeans.AdvertCoverResultBean;
import com.lorlalia.xanc.beans.resultbeans.ObjectResultOldBean;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.popup.RecomendWindow;
import com.lorlalia.xanc.request.GsonUtils;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.utils.SystemUtils;
import com.lorlalia.xanc.views.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class StartActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = StartActivity.class.getName();

    private ImageView iv_advert;
    private RoundProgressBar progress;
    /**
     * Length of the countdown in milliseconds, also used as the ring's maximum, so progress is
     * measured in elapsed milliseconds.
     */
    private final int LOAD_DISPLAY_TIME = 3000;
    /**
     * Grows by 50 on each timer tick and is copied into the ring by message 272.
     */
    private int currentProgress;
    private CountDownTimer timer;

    /**
     * Created at field initialisation so the delayed message sent in onCreate and the timer
     * callbacks all share one handler.
     */
    private MyHandler myHandler = new MyHandler(StartActivity.this);
    private RecomendWindow recomendWindow;
    private ImageLoader imageLoader= ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getUserBgImageOptions();

    private TextView tv_invitecode;
    private AdvertCoverInfo advertInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        initView();
        initData();
        initListener();
        // The label stays hidden until message 273 arrives, the same moment the countdown and
        // advert request begin.
        tv_invitecode.setVisibility(View.INVISIBLE);
        // Message 273 calls loadDate after 2000 ms, so without a tap MainActivity opens about 5000
        // ms after creation (2000 ms wait plus the 3000 ms countdown).
        myHandler.sendEmptyMessageDelayed(273,2000);
    }

    public void loadDate(){
        progress.setVisibility(View.VISIBLE);
        // timer is built in initData, which onCreate runs before this message can arrive, so it is
        // never null here.
        timer.start();
        // The reply is posted to myHandler and read as an AdvertCoverResultBean under message 27.
        XANCNetWorkUtils.getAdvertList(1, 0, 7, myHandler);
    }

    @Override
    protected void initView() {
        iv_advert = (ImageView) findViewById(R.id.iv_advert);
        progress = (RoundProgressBar) findViewById(R.id.progress);
        tv_invitecode = (TextView) findViewById(R.id.tv_invitecode);
    }

    @Override
    protected void initListener() {
        progress.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        progress.setMax(LOAD_DISPLAY_TIME);
        // Ticks every 50 ms, so a full run gives about 60 ticks; for example, after 20 ticks
        // currentProgress is 1000 and the ring shows one third.
        timer = new CountDownTimer(LOAD_DISPLAY_TIME,50) {
            @Override
            public void onTick(long l) {
                // Ticks run on the main thread, but the ring is updated through message 272 so
                // that branch can also check the popup.
                currentProgress = currentProgress + 50;
                myHandler.sendEmptyMessage(272);
            }
            @Override
            public void onFinish() {
                // Sets the ring to exactly 3000, because the summed ticks may stop short of the
                // maximum.
                progress.setProgress(LOAD_DISPLAY_TIME);
                startActivity(new Intent(StartActivity.this,MainActivity.class));
                finish();
            }
        };

         // Database reads and JSON parsing run off the main thread; the thread does not touch any
         // view.
         new Thread(){
            @Override
            public void run() {
                super.run();
                AddressDao addressDao=new AddressDao(mContext);
                List<AddressBean> list = addressDao.getAddress("0");
                // The table is filled only when the lookup with "0" returns null or empty, so
                // later launches skip the parse.
                if(list==null||list.size()==0){
                    String json = SystemUtils.getJson(mContext, "areas.txt");
                    if(!TextUtils.isEmpty(json)){
                        ObjectResultOldBean<AddressesBean> bean = GsonUtils.json2OldObject(json, AddressesBean.class);
                        // A code of 0 is the only one treated as success; any other code, or a
                        // null parse result, leaves the table empty until the next launch tries
                        // again.
                        if(bean!=null&&bean.getCode()==0){
                            List<AddressBean> adds=bean.getData().getList();
                            addressDao.setAddress(adds);
                        }
                    }
                }
            }
        }.start();


    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer keeps onFinish from starting MainActivity after the activity is
        // gone, and clearing the messages keeps a pending 273 from calling loadDate on a destroyed
        // screen.
        timer.cancel();
        myHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void loadImg(){
        // Uses only the first attached file; the message-27 handler calls this only after checking
        // that advertInfo has a non-empty file list.
        imageLoader.displayImage(advertInfo.getFiles().get(0).getAttachPath(), iv_advert, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, android.view.View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                // The image becomes visible only after a successful load, so a failed download
                // leaves it in its layout state.
                iv_advert.setVisibility(View.VISIBLE);
            }
        });
        // The listener is set even if the load later fails, and only after advertInfo is assigned,
        // so the advert branch of onClick always has advertInfo.
        iv_advert.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.progress:
                timer.cancel();
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.iv_advert:
                // A tap is ignored when linkType is 0 and the description is empty; otherwise the
                // advert is passed to MainActivity through the intent.
                if(advertInfo.getLinkType()==0&&TextUtils.isEmpty(advertInfo.getAdvertDesc())) return;
                timer.cancel();
                Intent intent = new Intent(mContext,MainActivity.class);
                intent.putExtra("showAdvert",true);
                intent.putExtra("advertInfo",advertInfo);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_invitecode:
                timer.cancel();
                    // A logged-in user with isInputInvite set gets a reused popup anchored on the
                    // advert image and stays on this screen; everyone else leaves.
                    if(loginInfo!=null&&loginInfo.isInputInvite()){
                        if(recomendWindow==null){
                            recomendWindow = new RecomendWindow(this);
                        }
                        recomendWindow.show(iv_advert);
                    }else{
                        // MainActivity is started first, so the login or invite-code screen opened
                        // next sits above it in the back stack.
                        startActivity(new Intent(this,MainActivity.class));
                        if(loginInfo==null){
                            startActivity(new Intent(this, LoginActivity.class));
                        }else{
                            startActivity(new Intent(this, InviteCodeActivity.class));
                        }
                        finish();
                    }

        }
    }
    /**
     * Static with a weak reference so pending messages do not keep a finished activity in memory;
     * once it is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<StartActivity> mActivity;

        public MyHandler(StartActivity activity) {
            mActivity = new WeakReference<StartActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StartActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 272:
                        // While the recommendation popup is showing, the next tick cancels the
                        // countdown so the screen does not close behind it.
                        if(activity.recomendWindow!=null&&activity.recomendWindow.isShowing()){
                            activity.timer.cancel();
                        }else{
                            activity.progress.setProgress(activity.currentProgress);
                        }
                        break;
                    case 27:
                        AdvertCoverResultBean advertBean = (AdvertCoverResultBean) msg.obj;
                        if(advertBean!=null){
                            List<AdvertCoverInfo> adverts = advertBean.getDataList();
                            if(adverts!=null&&adverts.size()!=0){
                                activity.advertInfo = adverts.get(0);
                                List<FileDetailInfo> files = activity.advertInfo.getFiles();
                                // Only when the first advert has at least one file is the image
                                // loaded; otherwise advertInfo is kept but nothing is shown.
                                if(activity.advertInfo.getFiles()!=null&&files.size()!=0){
                                    activity.loadImg();
                                }
                            }
                        }
                        break;
                    case 273:
                        activity.loadDate();
                        activity.tv_invitecode.setVisibility(View.VISIBLE);
                            break;
                }
            }
        }
    }
}
