/*
 * Edits one profile text value and returns it to the calling activity. The "title" extra picks one
 * of three EditTexts: nickname uses content2, job description uses content, and signature uses
 * content3. That same title is checked again on save to read the matching field. Saving hides the
 * keyboard, rejects blank input and screens only the signature against sensitive words. It then
 * passes the trimmed text back under "content" with RESULT_OK.
 */
package com.lorlalia.xanc.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;

public class PersonalInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout back;
    private LinearLayout right;
    private TextView title;
    private EditText content, content2, content3;
    private String titleStr, valueStr;
    private NoticeDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfoedit);

        // Extras are read before initData runs, because initData uses titleStr and valueStr to
        // choose and prefill the field.
        if (getIntent().hasExtra("title")) {
            titleStr = getIntent().getStringExtra("title");
        }

        if (getIntent().hasExtra("value")) {
            valueStr = getIntent().getStringExtra("value");
        }

        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        back = (LinearLayout) findViewById(R.id.back);
        right = (LinearLayout) findViewById(R.id.right);
        title = (TextView) findViewById(R.id.title);
        content = (EditText) findViewById(R.id.content);
        content2 = (EditText) findViewById(R.id.content2);
        content3 = (EditText) findViewById(R.id.content3);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // A title matching none of the three labels changes no field's visibility or filter, and
        // saving then always hits the empty-input toast.
        title.setText(titleStr);

        //过滤emoji表情
        if ("昵称".equals(titleStr)) {
            content.setVisibility(View.GONE);
            content2.setVisibility(View.VISIBLE);
            content3.setVisibility(View.GONE);
            FontUtils.addEmojiFilter(content2);
            if (!TextUtils.isEmpty(valueStr)) {
                content2.setText(valueStr);
            }
            // The cursor goes to the end of the prefilled nickname but is capped at index 8, so a
            // 12-character value puts the cursor at 8.
            int seleciton = valueStr == null ? 0 : valueStr.length();
            if (seleciton > 8) {
                seleciton = 8;
            }
            content2.setSelection(seleciton);
        } else if ("职务描述".equals(titleStr)) {
            content.setVisibility(View.VISIBLE);
            content2.setVisibility(View.GONE);
            content3.setVisibility(View.GONE);
            FontUtils.addEmojiFilter(content);
            if (!TextUtils.isEmpty(valueStr)) {
                content.setText(valueStr);
            }
            // A null value places the cursor at 0 in the empty field.
            content.setSelection(valueStr == null ? 0 : valueStr.length());
        } else if ("个性签名".equals(titleStr)) {
            content.setVisibility(View.GONE);
            content2.setVisibility(View.GONE);
            content3.setVisibility(View.VISIBLE);
            FontUtils.addEmojiFilter(content3);
            if (!TextUtils.isEmpty(valueStr)) {
                content3.setText(valueStr);
            }
            content3.setSelection(valueStr == null ? 0 : valueStr.length());
        }

    }

    /**
     * Built lazily on the first sensitive-word hit and reused afterwards. With one button and no
     * cancel, the dialog can only close through its OK button.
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

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for both back and save before the click is handled.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right:
                String resultStr = "";
                if ("昵称".equals(titleStr)) {
                    resultStr = content2.getText().toString().trim();
                } else if ("职务描述".equals(titleStr)) {
                    resultStr = content.getText().toString().trim();
                } else if ("个性签名".equals(titleStr)) {
                    resultStr = content3.getText().toString().trim();
                }
                // Text is trimmed first, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(resultStr)) {
                    CustomToast.getToast().setLongMsg(R.string.toast_personal_info_edit_empyt);
                } else {
                    //检查敏感词
                    if ("个性签名".equals(titleStr)) {
                        if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(resultStr, 0)) {
                            if (noticeDialog == null) {
                                initNoticDialog();
                            }
                            noticeDialog.show();
                            return;
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("content", resultStr);
                    setResult(RESULT_OK, intent);
                    finish();
                }

                break;
        }
    }
}
