/*
 * Binds live news items into rows with up to three pictures, a location, time, type, plain-text
 * excerpt and read count. Only attached files of type 1 feed the picture strip, whose height is
 * passed to the constructor as-is. Taps on each picture slot, the whole row and the share button
 * go to the base adapter's child-click handling. The read-count threshold follows the same -1, 0
 * and positive rules as the other list adapters, but the count is shown as a bare number.
 */
package com.lorlalia.xanc.adapters;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FileDetailInfo;
import com.lorlalia.xanc.beans.LiveSokolInfo;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

//直播动态适配器
public class LiveSokolListAdapter extends BaseQuickAdapter<LiveSokolInfo> {
    private int pictureHeight;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = ImageOptionUtils.getBaseImageOptionsFade();

    private int readCountMax;


    public void setReadCountMax(int readCountMax) {
        this.readCountMax = readCountMax;
    }

    public LiveSokolListAdapter(int layoutResId, List<LiveSokolInfo> data, int pictureHeight) {
        super(layoutResId, data);
        this.pictureHeight = pictureHeight;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, LiveSokolInfo liveSokolInfo) {

        // Picture taps are registered on every bind, including for slots that end up hidden.
        baseViewHolder.setOnClickListener(R.id.picture1, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.picture2, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.picture3, new OnItemChildClickListener());

        LinearLayout ll_pictures = baseViewHolder.getView(R.id.ll_pictures);
        ViewGroup.LayoutParams pictureLayoutParams = ll_pictures.getLayoutParams();
        pictureLayoutParams.height = pictureHeight;
        ll_pictures.setLayoutParams(pictureLayoutParams);

        ArrayList<FileDetailInfo> pictureUrls = new ArrayList<>();
        // The loop needs a non-null file list, and it keeps type 1 files in their original order.
        for (FileDetailInfo detailInfo : liveSokolInfo.getFiles()) {
            if (detailInfo.getType() == 1) {
                pictureUrls.add(detailInfo);
            }
        }

        ImageView pic0 = baseViewHolder.getView(R.id.picture1);
        ImageView pic1 = baseViewHolder.getView(R.id.picture2);
        ImageView pic2 = baseViewHolder.getView(R.id.picture3);

        if (pictureUrls.size() > 0) {

            ll_pictures.setVisibility(View.VISIBLE);

            String url0 = null;
            String url1 = null;
            String url2 = null;

            int picturesSize = pictureUrls.size();
            if (picturesSize <= 3) {
                // The cases fall through on purpose: with 2 pictures, case 2 sets url1 and then
                // case 1 sets url0, leaving url2 null so its slot is blanked below.
                switch (picturesSize) {
                    case 3:
                        url2 = pictureUrls.get(2).getAttachPath();
                    case 2:
                        url1 = pictureUrls.get(1).getAttachPath();
                    case 1:
                        url0 = pictureUrls.get(0).getAttachPath();
                }
            } else {
                // With more than three pictures, only the first three are shown.
                url2 = pictureUrls.get(2).getAttachPath();
                url1 = pictureUrls.get(1).getAttachPath();
                url0 = pictureUrls.get(0).getAttachPath();
            }

            // An empty slot is made INVISIBLE rather than GONE, so it keeps its place in the
            // strip. The tag check skips reloading a URL already shown in this recycled view.
            if (!TextUtils.isEmpty(url2)) {
                pic2.setVisibility(View.VISIBLE);
                if (!url2.equals(pic2.getTag())) {
                    pic2.setTag(url2);
                    ImageOptionUtils.displayImage(imageLoader, url2, pic2, options);
                }
            } else {
                pic2.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(url1)) {
                pic1.setVisibility(View.VISIBLE);
                if (!url1.equals(pic1.getTag())) {
                    pic1.setTag(url1);
                    ImageOptionUtils.displayImage(imageLoader, url1, pic1, options);
                }
            } else {
                pic1.setVisibility(View.INVISIBLE);
            }
            if (!TextUtils.isEmpty(url0)) {
                pic0.setVisibility(View.VISIBLE);
                if (!url0.equals(pic0.getTag())) {
                    pic0.setTag(url0);
                    ImageOptionUtils.displayImage(imageLoader, url0, pic0, options);
                }
            } else {
                pic0.setVisibility(View.INVISIBLE);
            }

            // A single picture therefore leaves slot two invisible but removes slot three
            // entirely.
            if (picturesSize == 1) {
                pic2.setVisibility(View.GONE);
            }

        } else {
            ll_pictures.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveSokolInfo.getHappenAddress())) {
            baseViewHolder.getView(R.id.sokolLocation).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.sokolLocation, liveSokolInfo.getHappenAddress());
        } else {
            baseViewHolder.getView(R.id.sokolLocation).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(liveSokolInfo.getHappenDate())) {
            // The value is expected as a date and a time separated by one space. For example, the
            // pattern yyyy-MM-dd HH:mm:ss is shown as yyyy.MM.dd HH:mm, because the hyphens become
            // dots and the last three characters, the seconds with their colon, are cut off.
            String[] date = liveSokolInfo.getHappenDate().split(" ");
            baseViewHolder.getView(R.id.sokolDate).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.sokolDate, date[0].replace("-", ".") + " " + date[1].substring(0, date[1].length() - 3));
        } else {
            // Unlike the location, the date, type and content views are made INVISIBLE, so they
            // keep their space in the row.
            baseViewHolder.getView(R.id.sokolDate).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(liveSokolInfo.getRealnewsTypeValue())) {
            baseViewHolder.getView(R.id.sokolType).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.sokolType, liveSokolInfo.getRealnewsTypeValue());
        } else {
            baseViewHolder.getView(R.id.sokolType).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(liveSokolInfo.getRealnewsDesc())) {
            baseViewHolder.getView(R.id.sokolContent).setVisibility(View.VISIBLE);
            // fromHtml strips the markup, and the removed newlines and tabs let the excerpt read
            // as one continuous run.
            baseViewHolder.setText(R.id.sokolContent, Html.fromHtml(liveSokolInfo.getRealnewsDesc()).toString().replace("\n", "").replace("\t", ""));
        } else {
            baseViewHolder.getView(R.id.sokolContent).setVisibility(View.INVISIBLE);
        }

        if (readCountMax != -1 && (readCountMax == 0 || liveSokolInfo.getReadCount() >= readCountMax)) {
            baseViewHolder.getView(R.id.sokolCheckNum).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.sokolCheckNum, "" + liveSokolInfo.getReadCount());
        } else {
            baseViewHolder.getView(R.id.sokolCheckNum).setVisibility(View.GONE);
        }

        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.sokolShare, new OnItemChildClickListener());
    }
}
