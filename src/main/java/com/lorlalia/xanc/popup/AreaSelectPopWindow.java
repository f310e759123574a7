/*
 * Bottom popup with three linked wheels for choosing a province, city and area, loaded from
 * AddressDao rather than a file. Each level is fetched by parent id: getAddress("0") returns the
 * provinces, and each entry's item id fetches its children. The AddressBean lists and name arrays
 * stay index-aligned, so one wheel position picks both the shown name and the id. Changing the
 * province reloads the cities and then the areas, and changing the city reloads the areas. Confirm
 * sends the joined names plus the three ids to the listener and dismisses; show calls
 * BrightnessUtils.lightOff and dismissal calls lightOn.
 */
package com.lorlalia.xanc.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.R;
import com.lorlalia.xanc.beans.AddressBean;
import com.lorlalia.xanc.dborm.AddressDao;
import com.lorlalia.xanc.utils.BrightnessUtils;
import com.lorlalia.xanc.wheelview.OnWheelChangedListener;
import com.lorlalia.xanc.wheelview.WheelView;
import com.lorlalia.xanc.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

/**
 * Method Description:地区选择器，数据来源于数据库
 */
public class AreaSelectPopWindow extends PopupWindow implements android.view.View.OnClickListener, OnWheelChangedListener {

    private Activity context;
    private AreaListener areaListener;
    /**
     * Created once in the constructor and queried on every wheel change.
     */
    private AddressDao addressDao;
    //wheel view
    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;
    //确认按钮
    private TextView tv_sure;
    /**
     * Province beans, index-aligned with provinceStrs and the province wheel.
     */
    private List<AddressBean> listProvinceStr;
    /**
     * Children of the current province, replaced on each province change.
     */
    private List<AddressBean> listCity;
    /**
     * Children of the current city, possibly empty, index-aligned with areaStrs.
     */
    private List<AddressBean> listArea;
    private String[] provinceStrs;
    private String[] cityStrs;
    private String[] areaStrs;


    public AreaSelectPopWindow(Activity context) {
        super();

        this.context = context;
        this.addressDao = new AddressDao(this.context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_adress_selector, null);
        setContentView(rootView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.popupwindow_anim_default);

        initViews(rootView);
        initDatas();
        initListener();

    }

    private void initViews(View rootView) {
        wheel_province = (WheelView) rootView.findViewById(R.id.pop_wheel_province);
        wheel_city = (WheelView) rootView.findViewById(R.id.pop_wheel_city);
        wheel_area = (WheelView) rootView.findViewById(R.id.pop_wheel_area);
        tv_sure = (TextView) rootView.findViewById(R.id.pop_tv_sure);

        //可视项数量
        wheel_province.setVisibleItems(7);
        wheel_city.setVisibleItems(7);
        wheel_area.setVisibleItems(7);

    }

    private void initDatas() {
        // Entries whose parent id is "0" form the province list.
        listProvinceStr = addressDao.getAddress("0");
        provinceStrs = new String[listProvinceStr.size()];
        for (int i = 0; i < listProvinceStr.size(); i++) {
            provinceStrs[i] = listProvinceStr.get(i).getName();
        }
        wheel_province.setViewAdapter(new ArrayWheelAdapter<>(context, provinceStrs));
        // Starts the cascade from the first province, which assumes at least one province row.
        upDataCitys(listProvinceStr.get(0).getItemId());
    }

    public void upDataCitys(String pId) {
        listCity = addressDao.getAddress(pId);
        cityStrs = new String[listCity.size()];
        for (int i = 0; i < listCity.size(); i++) {
            cityStrs[i] = listCity.get(i).getName();
        }
        wheel_city.setViewAdapter(new ArrayWheelAdapter<>(context, cityStrs));
        // Reset so the city position stays within the new list.
        wheel_city.setCurrentItem(0);
        // Areas load for the first city, so the province needs at least one city.
        upDataAreas(listCity.get(0).getItemId());
    }

    /**
     * The area list may be empty, and then the wheel is blank and confirm omits the area.
     */
    public void upDataAreas(String pId) {
        listArea = addressDao.getAddress(pId);
        areaStrs = new String[listArea.size()];
        for (int i = 0; i < listArea.size(); i++) {
            areaStrs[i] = listArea.get(i).getName();
        }
        wheel_area.setViewAdapter(new ArrayWheelAdapter<>(context, areaStrs));
        wheel_area.setCurrentItem(0);
    }

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

        // The area wheel has no listener because its position is only read at confirm time.
        wheel_province.addChangingListener(this);
        wheel_city.addChangingListener(this);

        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_tv_sure:
                String adress = "";
                String areaId = "";
                // With no areas, the address holds only the province and city and areaId stays "";
                // for example, province 0 and city 2 give provinceStrs[0], a space, then
                // cityStrs[2], with area_id "".
                if (areaStrs != null && areaStrs.length > 0) {
                    adress = provinceStrs[wheel_province.getCurrentItem()] + " " +
                            cityStrs[wheel_city.getCurrentItem()] + " " +
                            areaStrs[wheel_area.getCurrentItem()];
                    // The area id comes from the bean at the area wheel's position, which relies
                    // on listArea matching areaStrs.
                    areaId = listArea.get(wheel_area.getCurrentItem()).getItemId();
                } else {
                    adress = provinceStrs[wheel_province.getCurrentItem()] + " " +
                            cityStrs[wheel_city.getCurrentItem()];
                }


                if (areaListener != null) {
                    // The ids come from the same wheel positions as the names, so they describe
                    // the same selection.
                    areaListener.setArea(
                            adress,
                            listProvinceStr.get(wheel_province.getCurrentItem()).getItemId(),
                            listCity.get(wheel_city.getCurrentItem()).getItemId(),
                            areaId
                    );
                }
                dismiss();


                break;

            default:
                break;
        }

    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == wheel_province) {
            // A wheel position maps to a bean by index, and that bean's item id becomes the parent
            // id for the next level.
            upDataCitys(listProvinceStr.get(newValue).getItemId());
        }
        if (wheel == wheel_city) {
            upDataAreas(listCity.get(newValue).getItemId());
        }
    }

    //回调地址
    public interface AreaListener {
        void setArea(String areaName, String province_id, String city_id, String area_id);
    }

    public void setAreaListener(AreaListener areaListener) {
        this.areaListener = areaListener;
    }

}
