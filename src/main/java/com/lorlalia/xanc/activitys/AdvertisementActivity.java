/*
 * Shows an advertisement image under a round progress bar that counts up for about three seconds
 * and then opens MainActivity. onCreate reads the serialized advert from the intent and goes
 * straight to MainActivity when it is missing; otherwise initView, initListener and initData run
 * in that order, because the listeners and the data step use the views found first. A background
 * thread advances the bar every 50 ms and posts message 100000 to the handler once the count
 * reaches the total. The handler, both click listeners and onDestroy share the volatile running
 * flag, which ends the thread loop and stops the handler from navigating a second time. Tapping
 * the bar skips the ad, and tapping the image forwards the advert to MainActivity with showAdvert
 * set.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.AdvertCoverInfo;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.lorlalia.xanc.views.RoundProgressBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: AdvertisementActivity
 * @Description: 广告页
 */
public class AdvertisementActivity extends BaseActivity {

	private RoundProgressBar progress;
	private ImageView iv_advert;

	private int mCurrentProgress;
	private int mTotalProgress;
	public static final String TAG = AdvertisementActivity.class.getName();
	/**
	 * Cleared by the handler, either click or onDestroy; volatile so the worker thread sees the
	 * change and leaves its loop.
	 */
	private volatile boolean running = true;
	private AdvertCoverInfo advertInfo;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 倒计时结束，进入主页
				case 100000:
					// A click or onDestroy may already have cleared running, so a late countdown
					// message is ignored instead of opening MainActivity again.
					if (!running) {
						break;
					}
					running = false;
					startActivity(new Intent(mContext, MainActivity.class));
					finish();
					break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_advertisement);

		if (getIntent().hasExtra("advertInfo")) {
			advertInfo = (AdvertCoverInfo) getIntent().getSerializableExtra(
					"advertInfo");
		}

		// Without advert data there is nothing to show, so the screen is skipped before any view
		// or thread is set up.
		if (null == advertInfo) {
			startActivity(new Intent(mContext, MainActivity.class));
			finish();
			return;
		}
		initView();
		initListener();
		initData();

	}

	@Override
	protected void onDestroy() {
		running = false;
		// Drops a countdown message that is already queued, so MainActivity is not started after
		// this activity is destroyed.
		mHandler.removeMessages(100000);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		progress = (RoundProgressBar) findViewById(R.id.progress);
		iv_advert = (ImageView) findViewById(R.id.iv_advert);
	}

	@Override
	protected void initListener() {
		progress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				running = false;
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		});

		iv_advert.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != advertInfo) {
					running = false;

					Intent intent = new Intent(mContext, MainActivity.class);
					intent.putExtra("showAdvert", true);
					intent.putExtra("advertInfo", advertInfo);
					startActivity(intent);
					finish();
				}
			}
		});

	}

	@Override
	protected void initData() {

		// 60 steps at 50 ms per step gives about 60 × 50 = 3000 ms before the countdown message is
		// sent.
		mTotalProgress = 60;
		mCurrentProgress = 0;
		progress.setMax(mTotalProgress);
		imageLoader = ImageLoader.getInstance();
		options = ImageOptionUtils.getADImageOptionsFade();
		List<FileDetailInfo> files = advertInfo.getFiles();
		// With a null or empty file list no image is loaded, but the countdown still runs and then
		// leaves.
		if (null != files && files.size() > 0) {

			imageLoader.displayImage(files.get(0).getAttachPath(), iv_advert,
					options);
		}
		new Thread(new ProgressRunable()).start();
	}

	class ProgressRunable implements Runnable {

		@Override
		public void run() {

			while (running) {
				mCurrentProgress++;

				progress.setProgress(mCurrentProgress);

				try {
					Thread.sleep(50);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The equality test fires only on the step that reaches 60, so one message is
				// sent; the loop keeps counting until the handler clears running.
				if (mCurrentProgress == mTotalProgress) {
					mHandler.sendEmptyMessage(100000);
				}

			}

		}
	}

}
