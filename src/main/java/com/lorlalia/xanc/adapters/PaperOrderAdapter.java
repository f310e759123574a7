/*
 * Binds one order row: the cover image, paper name, status label, a styled price with its unit, an
 * optional gift line, trimmed dates, the cycle, order number, a type label colored by type code,
 * the copy count and the purchase date. The image box is sized from the screen width passed to the
 * constructor. Taps on the whole row and on the complaint view both go through the item-child
 * click listener, so the host tells them apart by view id.
 */
package com.lorlalia.xanc.adapters;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.NewspaperSubscriber2Bean;
import com.lorlalia.xanc.beans.PaperOrderListBean;
import com.lorlalia.xanc.utils.ImageOptionUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class PaperOrderAdapter extends BaseQuickAdapter<PaperOrderListBean.PaperOrderItemBean> {
    private int screenWidth;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;

    public PaperOrderAdapter(int layoutResId, List<PaperOrderListBean.PaperOrderItemBean> data, int screenWidth) {
        super(layoutResId, data);
        this.screenWidth = screenWidth;
        imageLoader = ImageLoader.getInstance();
        options = ImageOptionUtils.getBaseImageOptionsFade();

    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PaperOrderListBean.PaperOrderItemBean o) {
        baseViewHolder.setOnClickListener(R.id.whole, new OnItemChildClickListener());
        baseViewHolder.setOnClickListener(R.id.tv_complaint, new OnItemChildClickListener());
        ImageView iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // The layout params are changed in place, which makes the image screenWidth/6 wide and
        // screenWidth/5 tall. For example, a width of 1080 px gives 180×216, a portrait box with a
        // 5:6 ratio.
        iv_pic.getLayoutParams().width = screenWidth / 6;
        iv_pic.getLayoutParams().height = screenWidth / 5;
        // Falls back to an empty URL when the newspaper info has no files. The tag comparison
        // below then stops the empty path from being requested again on every bind.
        String url = "";
        if (o.getNewspaperInfo().getFiles() != null && o.getNewspaperInfo().getFiles().size() != 0)
            url = o.getNewspaperInfo().getFiles().get(0).getAttachPath();
        if (!url.equals(iv_pic.getTag())) {
            iv_pic.setTag(url);
            ImageOptionUtils.displayImageLevel(imageLoader, url, iv_pic, options, 50);
        }
        baseViewHolder.setText(R.id.tv_name, o.getNewspaperInfo().getPaperName());
        //状态：1：付款 2：已付款 3：已受理
        TextView tv_state = baseViewHolder.getView(R.id.tv_state);
        // Only the codes "1", "2" and "3" change the label. Any other value leaves the text and
        // selected state that this reused view last got.
        if (o.getOrderStatus().equals("1")) {
            tv_state.setText("付款");
            tv_state.setSelected(false);
        } else if (o.getOrderStatus().equals("2")) {
            tv_state.setText("已付款");
            tv_state.setSelected(true);
        } else if (o.getOrderStatus().equals("3")) {
            tv_state.setText("已受理");
            tv_state.setSelected(true);
        }
        NewspaperSubscriber2Bean.SubSrcs subSrcs = o.getNewspaperSubscriber().getSubscr();
        //价格
        BigDecimal b = new BigDecimal(subSrcs.getPrice());
        double price = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat df = new DecimalFormat("######0.00");
        String priceStr = "￥" + df.format(price) + "/" + subSrcs.getValue();
        SpannableString spanString = new SpannableString(priceStr);
        ForegroundColorSpan spanColor = new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.textColor_black));
        // The black color covers the last two characters. In "￥12.50/月" that is indices 6 to 8,
        // "/月". With a unit longer than one character, it covers only the unit's last two
        // characters.
        spanString.setSpan(spanColor, priceStr.length() - 2, priceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(28);
        // The size span starts 3 + unit length from the end, so it covers the two decimal digits,
        // the slash and the unit. In the example that is 8 - 3 - 1 = 4 to 8, "50/月", drawn at 28
        // px.
        spanString.setSpan(spanSize, priceStr.length() - 3 - subSrcs.getValue().length(), priceStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        baseViewHolder.setText(R.id.tv_price, spanString);
        // The gift line is shown only for a non-null freeInfo with a non-empty name. VISIBLE is
        // set explicitly because a reused view may have been hidden by an earlier item.
        if (o.getFreeInfo() != null && !TextUtils.isEmpty(o.getFreeInfo().getName())) {
            baseViewHolder.setText(R.id.tv_gifts, "赠品：" + o.getFreeInfo().getName());
            baseViewHolder.getView(R.id.tv_gifts).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.tv_gifts).setVisibility(View.GONE);
        }
        // substring(0, 10) keeps the first ten characters of the date string. A string shorter
        // than ten characters throws StringIndexOutOfBoundsException, and the same holds for the
        // end and purchase dates.
        baseViewHolder.setText(R.id.tv_starttime, "起订时间：" + (o.getStartDate()).substring(0, 10));
        baseViewHolder.setText(R.id.tv_endtime, "结束时间：" + (o.getEndDate()).substring(0, 10));
        // The purchase count is joined straight onto the subscription unit. For example, buyNum 3
        // with unit "月" shows "周期：3月".
        baseViewHolder.setText(R.id.tv_time, "周期：" + o.getBuyNum() + subSrcs.getValue());
        baseViewHolder.setText(R.id.tv_ordernum, "订单号：" + o.getOrderNum());
        TextView tv_type = baseViewHolder.getView(R.id.tv_type);
        tv_type.setText(o.getNewspaperSubscriber().getPaperTypeName());
        // Only the codes "zzb" and "dzb" set a color. Other codes keep whatever color this reused
        // view last got.
        if (o.getNewspaperSubscriber().getPaperType().equals("zzb")) {
            tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_blue));
        } else if (o.getNewspaperSubscriber().getPaperType().equals("dzb")) {
            tv_type.setTextColor(ContextCompat.getColor(mContext, R.color.textColor_orange));
        }
        baseViewHolder.setText(R.id.tv_ordercount, "数量：" + o.getOrderCount() + "份");
        baseViewHolder.setText(R.id.tv_buytime, "购买时间：" + o.getCreatedDate().substring(0, 10));
    }
}
