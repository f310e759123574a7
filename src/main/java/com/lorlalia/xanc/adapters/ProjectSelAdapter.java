/*
 * Lists commodities with an image, name, price, quantity label and an editable quantity field. The
 * minus and plus views report through the item-child click listener, while typing writes the
 * parsed number straight into the bean through a TextWatcher. Each watcher is stored on its
 * EditText under the key R.id.et_num, so the next bind of a reused view can detach it before new
 * text is set.
 */
package com.lorlalia.xanc.adapters;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.FindComyCommodityBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProjectSelAdapter extends BaseQuickAdapter<FindComyCommodityBean> {
    private int screenWidth;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public ProjectSelAdapter(int layoutResId, List<FindComyCommodityBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final FindComyCommodityBean o) {
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // The image is a square screenWidth/8 on a side, for example 135 px on a 1080 px screen.
        iv_pic.getLayoutParams().width = screenWidth / 8;
        iv_pic.getLayoutParams().height = screenWidth / 8;
        // With no files, the image and tag are left alone, so a reused view keeps showing the
        // previous item's picture.
        if (o.getFiles() != null && o.getFiles().size() > 0) {
            String url = o.getFiles().get(0).getAttachPath();
            if (!url.equals(iv_pic.getTag())) {
                iv_pic.setTag(url);
                ImageOptionUtils.displayImage(imageLoader, url, iv_pic, options);
            }
        }
        // The old watcher must come off before setText below. Otherwise, seeding this item's
        // number would fire the watcher bound to the previous bean and overwrite that bean's
        // number, and watchers would pile up on the field with every bind.
        Object oldWatcher = baseViewHolder.getView(R.id.et_num).getTag(R.id.et_num);
        if (oldWatcher instanceof TextWatcher) {
            ((EditText) baseViewHolder.getView(R.id.et_num)).removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The field is filled after the old watcher is removed and before the new one is added.
        // That way, showing the current number never calls setNumber.
        baseViewHolder.setText(R.id.tv_name, o.getCommodityName() + ":")
                .setText(R.id.tv_price, "￥" + o.getPrice())
                .setText(R.id.tv_number, "数量：" + o.getNumber())
                .setText(R.id.et_num, "" + o.getNumber());
        baseViewHolder.setOnClickListener(R.id.tv_subtract, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_add, new OnItemChildClickListener());

        EditText et_num = baseViewHolder.getView(R.id.et_num);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed and parsed, and -1 is stored when it is empty or not an int.
                // For example, "12" gives 12 while "", "abc" and "99999999999" (overflow) all give
                // -1.
                String numString = charSequence.toString().trim();
                int num = -1;
                if (!TextUtils.isEmpty(numString)) {
                    try {
                        num = Integer.valueOf(numString);
                    } catch (NumberFormatException e) {
                    }
                }
                // This runs on every keystroke and changes the bean in place. The tv_number label
                // still shows the old value until the row is bound again.
                o.setNumber(num);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        et_num.addTextChangedListener(watcher);
        // A keyed tag is used so this slot stays separate from the view's plain tag.
        et_num.setTag(R.id.et_num, watcher);
    }
}
