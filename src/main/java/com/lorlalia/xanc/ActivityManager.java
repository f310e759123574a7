package com.lorlalia.xanc;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the app's open activities. BaseActivity and BaseFragmentActivity push themselves in
 * onCreate and pop themselves in onDestroy, so the top of the stack is the newest screen still
 * alive. BaseApplication uses it to show its download dialogs over whatever screen is current.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private Stack<Activity> activityStack = new Stack<Activity>();

    private ActivityManager() {
    }

    public synchronized static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    /**
     * 添加activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 从栈中移除activity
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 获取当前activity（栈顶），栈为空时返回null
     */
    public Activity getCurrentActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * 关闭所有activity
     */
    public void removeAllActivity() {
        // A copy is walked because each finish may later call removeActivity from onDestroy.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }
}
