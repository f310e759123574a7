/*
 * Shows a fixed screen built from activity_agreement and finishes when the back view is clicked;
 * initView and initData have nothing to do.
 */
package com.lorlalia.xanc.activitys;

import android.os.Bundle;
import android.view.View;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;

/**
 * 用户协议，由登录页打开
 */
public class AgreementActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        // The init calls follow setContentView because initListener looks up the back view in the
        // inflated layout and would get null before it.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
