/*
 * Shows the comments attached to one item, whose id and type arrive in the launching intent, and
 * lets the user page through them, post a comment or reply, praise a comment and delete one. Each
 * request goes through XANCNetWorkUtils with this activity's MyHandler, and the handler applies
 * each result to the shared listDatas list and the adapter on the main thread. The page number in
 * uploadBean is shared by the initial load, pull-to-refresh and load-more. The handler uses it to
 * tell a first-page reload from an appended page, and to decide which refresh animation to end.
 * The input panel and saveCommentUploadBean go through showInput and hideInput together, so a
 * reply is set up by filling the bean before the panel opens.
 */
package com.lorlalia.xanc.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.adapters.CommentAdapter;
import com.lorlalia.xanc.beans.QueryCommentsBean;
import com.lorlalia.xanc.beans.SaveCommentUploadBean;
import com.lorlalia.xanc.beans.resultbeans.QueryCommentsResultBean;
import com.lorlalia.xanc.beans.upLoaderBean.DeleteCommentUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.DoPraiseUploadBean;
import com.lorlalia.xanc.beans.upLoaderBean.QueryCommentsUploadBean;
import com.lorlalia.xanc.request.XANCNetWorkUtils;
import com.lorlalia.xanc.utils.FontUtils;
import com.lorlalia.xanc.utils.SensitiveWordUtils;
import com.lorlalia.xanc.views.CustomToast;
import com.lorlalia.xanc.views.NoticeDialog;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullToRefreshLayout;
import com.lorlalia.xanc.views.pulltorefreshlayout.PullableRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CommentActivity extends BaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener,BaseQuickAdapter.OnRecyclerViewItemChildClickListener {

    private PullToRefreshLayout refresh_view;
    private PullableRecyclerView recyclerview;
    private FrameLayout fl_comment, fl_comment_input;
    /**
     * Backing list owned by the adapter; it is changed in place and then the adapter is notified,
     * never replaced.
     */
    private ArrayList<QueryCommentsBean.CommentsBean> listDatas;
    private CommentAdapter adapter;
    private QueryCommentsUploadBean uploadBean;
    private EditText et_comment;
    /**
     * Comment and adapter position from the last item-child click; the delete dialog reads both
     * when its confirm button is pressed.
     */
    private QueryCommentsBean.CommentsBean bean;
    /**
     * Draft for a new comment or reply; hideInput sets it to null and showInput builds a fresh one
     * unless a reply parent is already set.
     */
    private SaveCommentUploadBean saveCommentUploadBean;
    private NoticeDialog noticeDialog;
    private int belongType;
    private int intemPosition;
    private long id;

    private AlertDialog.Builder dialogDel;
    private MyHandler handler = new MyHandler(this);

    /**
     * Holds the activity only through a weak reference, so a pending network reply does not keep a
     * finished activity alive; messages that arrive after it is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<CommentActivity> mActivity;

        public MyHandler(CommentActivity activity) {
            mActivity = new WeakReference<CommentActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CommentActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Query result. A page is applied only when its page number matches the one
                    // last requested, so a stale reply is not merged. For example, with 20 rows
                    // shown and page 3 requested, a page-3 reply of 10 rows gives pos 20 and
                    // notifyItemRangeInserted(20, 10). A page-1 reply clears the list first, so
                    // pos is 0 and the whole set is redrawn.
                    case 73:
                        activity.dimssLoading();
                        QueryCommentsResultBean queryCommentsResultBean = (QueryCommentsResultBean) msg.obj;
                        if (queryCommentsResultBean == null || queryCommentsResultBean.getDataList() == null || queryCommentsResultBean.getDataList().getDataList() == null) {
                            activity.undoLoadMorePage();
                            break;
                        }
                        ArrayList<QueryCommentsBean.CommentsBean> list = queryCommentsResultBean.getDataList().getDataList();
                        if (list != null && list.size() > 0 && activity.getUploadBean().getCurrentPage() == queryCommentsResultBean.getDataList().getCurrentPage()) {
                            if (activity.getUploadBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                            }
                            int pos = activity.getListDatas().size();
                            activity.getListDatas().addAll(list);
                            // Insertions are drawn without animation; the delete case puts an
                            // animator back for removals.
                            activity.getRecyclerview().setItemAnimator(null);
                            if (pos == 0) {
                                activity.getAdapter().notifyDataSetChanged();
                            } else {
                                activity.getAdapter().notifyItemRangeInserted(pos, list.size());
                            }
                        } else {
                            // Empty or mismatched page: a first-page request clears the visible
                            // list. An empty page also rolls back the load-more page number.
                            if (activity.getUploadBean().getCurrentPage() == 1) {
                                activity.getListDatas().clear();
                                activity.getAdapter().notifyDataSetChanged();
                            }
                            if (list.size() == 0) {
                                activity.undoLoadMorePage();
                            }
                            CustomToast.getToast().setShortMsg(R.string.toast_nomore);
                        }
                        break;
                    case 74:
                        activity.dimssLoading();
                        activity.undoLoadMorePage();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_obtain_fail);
                        }
                        break;

                    // Praise succeeded: msg.obj is read as the list index. The like count is
                    // raised locally by one and that single row is redrawn, without fetching
                    // again.
                    case 7:
                        activity.dimssLoading();
                        int poistion = (int) msg.obj;
                        int count = activity.getListDatas().get(poistion).getLikeCount() + 1;
                        activity.getListDatas().get(poistion).setLikeCount(count);
                        activity.getAdapter().notifyItemRangeChanged(poistion, 1);
                        CustomToast.getToast().setShortMsg(R.string.toast_praise_success);
                        break;
                    case 8:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;

                    // Comment saved: the input panel is closed and its draft dropped. The list is
                    // not fetched again here.
                    case 75:
                        activity.dimssLoading();
                        CustomToast.getToast().setShortMsg(R.string.toast_comment_success);
                        activity.hideInput();
                        break;

                    case 76:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                    // Delete succeeded: msg.obj is read as the list index, and the row is removed
                    // from the list and from the adapter with the default removal animation.
                    case 77:
                        activity.dimssLoading();
                        int delPosition = (int) msg.obj;
                        activity.getListDatas().remove(delPosition);
                        activity.getRecyclerview().setItemAnimator(new DefaultItemAnimator());
                        activity.getAdapter().notifyItemRangeRemoved(delPosition, 1);
                        break;

                    case 78:
                        activity.dimssLoading();
                        if (!TextUtils.isEmpty((String) msg.obj)) {
                            CustomToast.getToast().setShortMsg((String) msg.obj);
                        } else {
                            CustomToast.getToast().setShortMsg(R.string.toast_handler_fali);
                        }
                        break;
                }
                // Runs after every message code, so the pull or load-more indicator is ended
                // whatever the outcome.
                activity.reFreshComplete();
            }
        }
    }

    public ArrayList<QueryCommentsBean.CommentsBean> getListDatas() {
        return listDatas;
    }

    /**
     * Reverses the increment made by onLoadMore, so the next load-more asks for the same page
     * again; for example page 4 that failed goes back to 3. It finishes the load-more itself
     * because, after going from 2 to 1, reFreshComplete would end a refresh instead. Page 1 is
     * left unchanged.
     */
    private void undoLoadMorePage() {
        if (uploadBean.getCurrentPage() > 1) {
            refresh_view.loadmoreFinish(0);
            uploadBean.setCurrentPage(uploadBean.getCurrentPage() - 1);
        }
    }

    public PullableRecyclerView getRecyclerview() {
        return recyclerview;
    }

    public CommentAdapter getAdapter() {
        return adapter;
    }

    public QueryCommentsUploadBean getUploadBean() {
        return uploadBean;
    }

    /**
     * The order matters: initData creates the adapter that initListener registers on, and
     * uploadBean must exist before the first query and before any handler callback reads its page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        id = getIntent().getLongExtra("id", 0);
        belongType = getIntent().getIntExtra("belongType", 0);
        initView();
        initData();
        initListener();
        uploadBean = new QueryCommentsUploadBean();
        uploadBean.setBelongId(id);
        uploadBean.setBelongType(belongType);
        showLoading();
        XANCNetWorkUtils.QueryComments(uploadBean, handler);
    }


    @Override
    protected void initView() {
        refresh_view = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        recyclerview = (PullableRecyclerView) findViewById(R.id.recyclerview);
        fl_comment_input = (FrameLayout) findViewById(R.id.fl_comment_input);
        fl_comment = (FrameLayout) findViewById(R.id.fl_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);

    }

    @Override
    protected void initListener() {
        refresh_view.setOnRefreshListener(this);
        adapter.setOnRecyclerViewItemChildClickListener(this);
    }

    @Override
    protected void initData() {
        if (listDatas == null) {
            listDatas = new ArrayList<QueryCommentsBean.CommentsBean>();
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommentAdapter(R.layout.item_comment, listDatas);
        recyclerview.setAdapter(adapter);
        saveCommentUploadBean = new SaveCommentUploadBean();
        FontUtils.addEmojiFilter(et_comment);
    }

    /**
     * Passes the signed-in account id to the adapter on every resume, so the rows pick up a login
     * made while the activity was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loginInfo != null && adapter != null) {
            adapter.setAccid(loginInfo.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Opening the input needs a signed-in user, because showInput reads the account id
            // from loginInfo.
            case R.id.fl_comment:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    showInput();
                }
                break;
            case R.id.fl_comment_input:
                hideInput();
                break;
            case R.id.tv_comment_cancel:
                hideInput();
                break;
            // The text is trimmed before checking, so input made only of spaces counts as empty
            // and is not sent. Text that fails the sensitive-word check opens the notice dialog,
            // and no request is made.
            case R.id.tv_comment_send:
                if (TextUtils.isEmpty(et_comment.getText().toString().trim())) {
                    CustomToast.getToast().setShortMsg(getString(R.string.comment_input_hint));
                } else {
                    String content = et_comment.getText().toString().trim();
                    // Relies on showInput having created saveCommentUploadBean when the panel
                    // opened.
                    saveCommentUploadBean.setContent(content);
                    if (SensitiveWordUtils.getInstance().isContaintSensitiveWord(content, 0)) {
                        if (noticeDialog == null) {
                            initNoticDialog();
                        }
                        noticeDialog.show();
                    } else {
                        showLoading();
                        XANCNetWorkUtils.SaveComment(saveCommentUploadBean, handler);
                    }
                }
                break;
        }
    }

    /**
     * Built lazily on the first failed send and reused after that. It cannot be cancelled by Back
     * or an outside touch, only by its single button.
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
     * Does nothing while the panel is already open, so a reply chosen then does not change the
     * hint. A bean with no parent id is rebuilt as a plain comment on this item. A bean with a
     * parent id, set by the reply click, is kept and the hint names the person being answered.
     */
    public void showInput() {
        if (!fl_comment.isSelected()) {
            fl_comment.setSelected(true);
            fl_comment_input.setVisibility(View.VISIBLE);
            fl_comment.setVisibility(View.GONE);
            et_comment.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(et_comment, 0);
            if (saveCommentUploadBean == null || saveCommentUploadBean.getParentId() == 0) {
                saveCommentUploadBean = new SaveCommentUploadBean();
                saveCommentUploadBean.setAcctId(loginInfo.getId());
                saveCommentUploadBean.setBelongType(belongType);
                saveCommentUploadBean.setBelongId(id);
                et_comment.setHint(getString(R.string.comment_input_hint));
            } else {
                et_comment.setHint("回复" + saveCommentUploadBean.getParentName());
            }
        }

    }

    /**
     * Clears the text, hides the keyboard, swaps back to the collapsed bar and drops the draft.
     * The next showInput therefore starts a new plain comment unless a reply has been set up
     * first.
     */
    public void hideInput() {
        et_comment.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        fl_comment.setSelected(false);
        fl_comment_input.setVisibility(View.GONE);
        fl_comment.setVisibility(View.VISIBLE);
        saveCommentUploadBean = null;
    }

    /**
     * Back first closes an open input panel and is consumed; only when the panel is closed does it
     * reach the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && fl_comment.isSelected()) {
            hideInput();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resets to page 1 so the handler clears the list before applying the reply.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        uploadBean.setCurrentPage(1);
        XANCNetWorkUtils.QueryComments(uploadBean, handler);
    }

    /**
     * The page is raised before the request is sent. If no rows come back, undoLoadMorePage lowers
     * it again.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        uploadBean.setCurrentPage(uploadBean.getCurrentPage() + 1);
        XANCNetWorkUtils.QueryComments(uploadBean, handler);
    }

    /**
     * Records the clicked comment and its position before acting, because the delete dialog uses
     * them later.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        bean = (QueryCommentsBean.CommentsBean) baseQuickAdapter.getItem(i);
        intemPosition = i;
        switch (view.getId()) {
            case R.id.tv_comments_delete:
                if (dialogDel == null) {
                    initDelDialog();
                }
                dialogDel.show();
                break;
            case R.id.tv_comments_praise:
                showLoading();
                DoPraiseUploadBean praiseUploadBean = new DoPraiseUploadBean();
                // The praise request carries the row position, and the praise-success case reads
                // it back to update that row.
                praiseUploadBean.setBelongType(6);
                praiseUploadBean.setId(bean.getId());
                praiseUploadBean.setPosition(i);
                if(loginInfo!=null)
                praiseUploadBean.setAcctId(loginInfo.getId());
                XANCNetWorkUtils.DoPraise(praiseUploadBean, handler);
                break;
            // A reply fills the draft with a parent id and name before calling showInput, which
            // keeps that draft and shows the reply hint.
            case R.id.tv_comment_replay:
                if (loginInfo == null) {
                    loginDialog.show();
                } else {
                    saveCommentUploadBean = new SaveCommentUploadBean();
                    saveCommentUploadBean.setAcctId(loginInfo.getId());
                    saveCommentUploadBean.setBelongType(belongType);
                    saveCommentUploadBean.setBelongId(id);
                    // The id is turned into an int by parsing its string form, so an id outside
                    // the int range throws NumberFormatException.
                    saveCommentUploadBean.setParentId(Integer.parseInt("" + bean.getId()));
                    saveCommentUploadBean.setParentName(bean.getAcctName());
                    showInput();
                }
                break;
        }
    }

    /**
     * The builder is created once and reused for later deletes. Its listener reads bean and
     * intemPosition when a button is pressed, so it always acts on the last clicked row. Only the
     * positive button sends a request, and either button dismisses the dialog.
     */
    public void initDelDialog() {
        dialogDel = new AlertDialog.Builder(this);
        dialogDel.setTitle("提示");
        dialogDel.setMessage("是否确认删除?");
        DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        DeleteCommentUploadBean bean = new DeleteCommentUploadBean();
                        bean.setAcctId(loginInfo.getId());
                        bean.setId(CommentActivity.this.bean.getId());
                        bean.setDeletePosition(intemPosition);
                        showLoading();
                        XANCNetWorkUtils.deleteComment(bean, handler);
                        break;
                }
                dialog.dismiss();
            }
        };
        dialogDel.setPositiveButton("确认", dialogOnClickListener);
        dialogDel.setNegativeButton("取消", dialogOnClickListener);
        dialogDel.create();
    }

    /**
     * Page 1 means the last request was a full reload, so the pull indicator is ended; any other
     * page ends the load-more indicator.
     */
    public void reFreshComplete() {
        if (uploadBean.getCurrentPage() == 1) {
            refresh_view.refreshFinish(0);
        } else {
            refresh_view.loadmoreFinish(0);
        }
    }


}
