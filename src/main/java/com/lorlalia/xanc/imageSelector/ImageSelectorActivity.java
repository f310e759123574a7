/*
 * Lets the user pick up to maxSize images from the device gallery, browsed by folder. initData
 * queries MediaStore once, newest first, and groups the paths into folderImages, building one
 * FolderBean per folder in the order each is first met. showFolder points the grid at one folder's
 * list, and ImageAdapter toggles paths in selected. selected is shared across folders, so picks
 * survive a folder switch. On finish, mode decides whether the selection goes out on RxBus or as
 * the activity result.
 */
package com.lorlalia.xanc.imageSelector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlalia.xanc.BaseActivity;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.imageSelector.bean.FolderBean;
import com.lorlalia.xanc.rxbus.CodeBean;
import com.lorlalia.xanc.rxbus.RxBus;
import com.lorlalia.xanc.rxbus.RxCode;
import com.lorlalia.xanc.views.CustomToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册选图：按文件夹浏览系统图库，最多选 extra "maxSize" 张。
 * extra "mode" 为 1 时结果以 RxCode.CODE_IMG_SEL_FINISH 发出，否则作为结果 "imgPaths" 返回
 */
public class ImageSelectorActivity extends BaseActivity implements View.OnClickListener {
    private GridView gv_images;
    private TextView tv_dir_name;
    private TextView tv_finish;
    /**
     * Created on the first tap of the folder name and reused after that.
     */
    private ListImageDirPopupWindow dirPopupWindow;

    private int maxSize;
    private int mode;
    /**
     * One FolderBean per directory, in the order its first image was met, so the folder holding
     * the newest image comes first.
     */
    private List<FolderBean> folders = new ArrayList<FolderBean>();
    /**
     * Maps each directory to its image paths. LinkedHashMap keeps insertion order, which matches
     * the order of folders.
     */
    private LinkedHashMap<String, List<String>> folderImages = new LinkedHashMap<String, List<String>>();
    /**
     * The paths the grid shows now. It points at a list inside folderImages rather than a copy,
     * and starts empty so the adapter works before any folder is shown.
     */
    private List<String> images = new ArrayList<String>();
    /**
     * Paths chosen across all folders, in the order they were picked. It is an ArrayList because
     * putStringArrayListExtra needs one.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private ImageAdapter adapter = new ImageAdapter();

    /**
     * initView must run before initData, because initData writes to tv_dir_name and tv_finish.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        initView();
        initListener();
        initData();
    }

    @Override
    protected void initView() {
        gv_images = (GridView) findViewById(R.id.gv_images);
        tv_dir_name = (TextView) findViewById(R.id.tv_dir_name);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        gv_images.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.back).setOnClickListener(this);
        tv_dir_name.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // maxSize defaults to 1 and mode to 0, so without extras a single image is picked and
        // returned as the activity result.
        maxSize = getIntent().getIntExtra("maxSize", 1);
        mode = getIntent().getIntExtra("mode", 0);
        // Only the DATA column is read, so index 0 is the file path. Sorting by DATE_MODIFIED desc
        // puts the newest images first in every folder's list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        // query may return null; the folder list then stays empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Example: /sdcard/DCIM/Camera/a.jpg gives the key /sdcard/DCIM/Camera, and all
                // images with that parent share one entry.
                String dir = new File(path).getParent();
                if (!folderImages.containsKey(dir)) {
                    folderImages.put(dir, new ArrayList<String>());
                    FolderBean folderBean = new FolderBean();
                    folderBean.setDir(dir);
                    // The first path met for a folder is its newest image, which serves as the
                    // folder's cover.
                    folderBean.setFirstImgPath(path);
                    folders.add(folderBean);
                }
                folderImages.get(dir).add(path);
            }
            cursor.close();
        }
        // Counts are filled after the scan, when each folder's list is complete.
        for (FolderBean folderBean : folders) {
            folderBean.setCount(folderImages.get(folderBean.getDir()).size());
        }
        // With no images the label shows the empty text and the grid stays empty.
        if (folders.isEmpty()) {
            tv_dir_name.setText(R.string.image_selector_empty);
        } else {
            showFolder(folders.get(0));
        }
        // Shows the counter with selected.size() at 0 before anything is picked.
        updateFinish();
    }

    /**
     * Points images at the folder's list and redraws the grid. selected is left as is, so picks
     * made in other folders remain.
     */
    private void showFolder(FolderBean folderBean) {
        images = folderImages.get(folderBean.getDir());
        tv_dir_name.setText(folderBean.getName());
        adapter.notifyDataSetChanged();
    }

    private void updateFinish() {
        tv_finish.setText(getString(R.string.image_selector_finish, selected.size(), maxSize));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Leaves without setting a result, so a caller waiting for one gets
                // RESULT_CANCELED and no paths.
                finish();
                break;
            case R.id.tv_dir_name:
                // There is nothing to list when no folder was found, so no popup is built.
                if (folders.isEmpty()) {
                    break;
                }
                if (dirPopupWindow == null) {
                    // The popup is built once, with the first folder marked as current. Its
                    // listener then moves the mark, closes the popup and shows the chosen folder.
                    dirPopupWindow = new ListImageDirPopupWindow(this, folders, folders.get(0).getDir());
                    dirPopupWindow.setOnDirSelectedListener(new ListImageDirPopupWindow.OnDirSelectedListener() {
                        @Override
                        public void onSeleted(FolderBean folderBean) {
                            dirPopupWindow.setCurrentDirPath(folderBean.getDir());
                            dirPopupWindow.dismiss();
                            showFolder(folderBean);
                        }
                    });
                }
                dirPopupWindow.showAsDropDown(findViewById(R.id.rl_title));
                break;
            case R.id.tv_finish:
                // In mode 1 the selected list itself, not a copy, is posted on RxBus, and the
                // activity finishes without a result.
                if (mode == 1) {
                    CodeBean codeBean = new CodeBean();
                    codeBean.code = RxCode.CODE_IMG_SEL_FINISH;
                    codeBean.object = selected;
                    RxBus.getDefault().post(codeBean);
                } else {
                    // In any other mode the paths go back under imgPaths with RESULT_OK, even when
                    // none were picked.
                    setResult(RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", selected));
                }
                finish();
                break;
        }
    }

    /**
     * Grid adapter over images; each cell shows a thumbnail and a check mark that follows
     * selected.
     */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_selector, parent, false);
            }
            final String path = images.get(position);
            ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            ImageLoader.getInstance().displayImage("file://" + path, iv_image);
            final View iv_check = convertView.findViewById(R.id.iv_check);
            // The check state is reset on every bind, because a recycled view may still carry
            // another path's mark.
            iv_check.setSelected(selected.contains(path));
            // A new listener is set on each bind, so a recycled cell toggles the path it shows
            // now, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a picked image unpicks it, and a new pick is allowed only while the
                    // count is below maxSize. Example: with maxSize 3 and 3 picked, a fourth image
                    // shows the limit toast and nothing changes.
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() < maxSize) {
                        selected.add(path);
                    } else {
                        CustomToast.getToast().setShortMsg(getString(R.string.image_selector_max, maxSize));
                    }
                    // The mark and the counter are refreshed after every tap, whichever branch
                    // ran.
                    iv_check.setSelected(selected.contains(path));
                    updateFinish();
                }
            });
            return convertView;
        }
    }
}
