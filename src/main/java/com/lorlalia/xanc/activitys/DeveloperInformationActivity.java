/*
 * Shows the project's credits in an auto-scrolling list and starts the scrolling 1.5 seconds after
 * the screen is created. initData builds the rows from two ordered maps. A message with what 1 is
 * posted with a delay to MyHandler, which calls start on the AutoPollRecyclerView. onDestroy stops
 * the scrolling and drops any pending message, so start cannot run on a destroyed screen.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.DeveloperAdapter;
import com.lorlalia.xanc.beans.DeveloperBean;
import com.lorlalia.xanc.views.AutoPollRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DeveloperInformationActivity extends BaseActivity implements View.OnClickListener {
    private AutoPollRecyclerView recyclerview;
    /**
     * Created with the activity and used only for the delayed start message sent from onCreate.
     */
    private MyHandler myHandler = new MyHandler(this);

    /**
     * Holds the activity through a WeakReference, so the delayed message does not keep a finished
     * screen alive.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<DeveloperInformationActivity> mActivity;

        public MyHandler(DeveloperInformationActivity activity) {
            mActivity = new WeakReference<DeveloperInformationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeveloperInformationActivity activity = mActivity.get();
            if (activity != null) {
                // Only what 1 is handled; it starts the list's automatic scrolling.
                switch (msg.what) {
                    case 1:
                        activity.recyclerview.start();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_information);
        initView();
        initData();
        initListener();
        // The 1500 ms delay gives the list time to show its rows before scrolling starts.
        myHandler.sendEmptyMessageDelayed(1, 1500);
    }

    @Override
    protected void initView() {
        recyclerview = (AutoPollRecyclerView) findViewById(R.id.recyclerview);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // LinkedHashMap keeps insertion order, so rows appear in the order of the put calls. Here
        // the key is the role and the value is the person, which lets one person hold two roles.
        LinkedHashMap<String, String> producers = new LinkedHashMap<String, String>();
        producers.put("项目总负责人", "成员01");
        producers.put("项目运营总监", "成员02");
        producers.put("项目开发总监", "成员03");
        producers.put("媒体技术顾问", "成员03");
        producers.put("数字报工程师", "成员04");
        // This map is keyed the other way, by person, so each name must be unique; putting an
        // existing key again would overwrite that person's role in place.
        LinkedHashMap<String, String> developers = new LinkedHashMap<String, String>();
        developers.put("成员05", "项目经理");
        developers.put("成员06", "项目执行经理");
        developers.put("成员07", "QA");
        developers.put("成员08", "服务端架构师");
        developers.put("成员09", "iOS架构师");
        developers.put("成员10", "安卓架构师");
        developers.put("成员11", "iOS工程师");
        developers.put("成员12", "安卓工程师");
        developers.put("成员13", "iOS工程师");
        developers.put("成员14", "安卓工程师");
        developers.put("成员15", "iOS工程师");
        developers.put("成员16", "需求&测试");
        developers.put("成员17", "需求分析师");
        developers.put("成员18", "服务端工程师");
        developers.put("成员19", "服务端工程师");
        developers.put("成员20", "服务端工程师");
        developers.put("成员21", "服务端工程师");
        developers.put("成员22", "服务端工程师");
        developers.put("成员23", "IT运维规划师");
        developers.put("成员24", "IT运营");
        developers.put("成员25", "UI交互设计师");
        developers.put("成员26", "H5前端高级工程师");
        developers.put("成员27", "H5前端工程师");
        ArrayList<DeveloperBean> listDatas = new ArrayList<DeveloperBean>();
        // Rows built with 1 and 2 carry no name or position and mark the start of the first and
        // second groups. Every person row is built with 3.
        listDatas.add(new DeveloperBean(1));
        Iterator<String> iter_producer = producers.keySet().iterator();
        while (iter_producer.hasNext()) {
            String key = iter_producer.next();
            String val = producers.get(key);
            DeveloperBean developerBean = new DeveloperBean(3);
            // The first map is keyed by role, so the value becomes the name.
            developerBean.setName(val);
            developerBean.setPosition(key);
            listDatas.add(developerBean);
        }
        listDatas.add(new DeveloperBean(2));
        Iterator<String> iter_developer = developers.keySet().iterator();
        while (iter_developer.hasNext()) {
            String key = iter_developer.next();
            String val = developers.get(key);
            DeveloperBean developerBean = new DeveloperBean(3);
            // The second map is keyed by person, so the key becomes the name; the fields are
            // swapped compared with the first loop.
            developerBean.setName(key);
            developerBean.setPosition(val);
            listDatas.add(developerBean);
        }

        DeveloperAdapter adapter = new DeveloperAdapter(this, listDatas);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Stopping the scroll and clearing the handler before super.onDestroy prevents a delayed
        // start from running after the screen closes.
        recyclerview.stop();
        myHandler.removeCallbacksAndMessages(null);// 将Handler里面清空
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
