/*
 * Bottom popup with three linked wheels for choosing a province, city and area from the bundled
 * address.json asset. The JSON is an array of single-key objects: each province object maps its
 * name to an array of city objects, and each city object maps its name to an array of area
 * strings. The constructor inflates the layout, finds the views, loads the data and then wires the
 * listeners, and the views must exist before loading fills their adapters. Turning the province
 * wheel rebuilds the cities and resets to the first city, and turning the city wheel rebuilds the
 * areas. Confirm joins the chosen names with spaces, hands them to the listener and dismisses;
 * show calls BrightnessUtils.lightOff and dismissal calls lightOn.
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
import com.lorlalia.xanc.utils.BrightnessUtils;
import com.lorlalia.xanc.utils.SystemUtils;
import com.lorlalia.xanc.wheelview.OnWheelChangedListener;
import com.lorlalia.xanc.wheelview.WheelView;
import com.lorlalia.xanc.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdressSelectorPopWindow extends PopupWindow implements android.view.View.OnClickListener, OnWheelChangedListener {

    private Activity context;
    private AddressListener addressListener;
    //wheel view
    private WheelView wheel_province;
    private WheelView wheel_city;
    private WheelView wheel_area;
    //确认按钮
    private TextView tv_sure;
    /**
     * Province JSON objects in file order, so index i matches provinceStrs[i] and the province
     * wheel position.
     */
    private ArrayList<JSONObject> listProvinceObj;
    /**
     * Holds only the current province's city objects and is refilled on each province change,
     * index-aligned with cityStrs.
     */
    private ArrayList<JSONObject> listCitysObj;
    private String[] provinceStrs;
    private String[] cityStrs;
    /**
     * Area names of the current city, set to an empty array when that city's area list cannot be
     * read.
     */
    private String[] areaStrs;


    public AdressSelectorPopWindow(Activity context) {
        super();

        this.context = context;

        // Inflated without a parent, so the size set on the popup below decides its layout.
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

    private void initListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                BrightnessUtils.lightOn(context);
            }
        });

        // Only the province and city wheels are watched, because the area wheel's position is just
        // read at confirm time.
        wheel_province.addChangingListener(this);
        wheel_city.addChangingListener(this);

        tv_sure.setOnClickListener(this);
    }

    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        BrightnessUtils.lightOff(context);
    }

    private void initDatas() {
        listProvinceObj = new ArrayList<JSONObject>();
        listCitysObj = new ArrayList<JSONObject>();

        ArrayList<String> listProvinceStr = new ArrayList<String>();
        String jsonStr = SystemUtils.getJson(context, "address.json");
        try {
            JSONArray jsonAll = new JSONArray(jsonStr);
            for (int i = 0; i < jsonAll.length(); i++) {
                JSONObject jsonProvince = jsonAll.getJSONObject(i);
                // Each province object is expected to hold one key, its name, and that same key
                // later looks up its city array.
                String strProvince = jsonProvince.names().getString(0);


                listProvinceObj.add(jsonProvince);
                listProvinceStr.add(strProvince);
            }

            provinceStrs = listProvinceStr.toArray(new String[listProvinceStr.size()]);
            wheel_province.setViewAdapter(new ArrayWheelAdapter<>(context, provinceStrs));

            // Fills the cities and then the areas for the first province, so all three wheels show
            // data before any scroll; this assumes at least one province is present.
            upDataCitys(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        //可视项数量
        wheel_province.setVisibleItems(7);
        wheel_city.setVisibleItems(7);
        wheel_area.setVisibleItems(7);
    }

    /**
     * Rebuilds the city wheel for the province at index, a position shared by provinceStrs and
     * listProvinceObj; for example, index 2 reads the array stored under provinceStrs[2] in
     * listProvinceObj.get(2). It then resets to the first city and cascades to that city's areas.
     */
    public void upDataCitys(int index) {
        // Cleared first so city indexes line up with the new cityStrs and not with the previous
        // province's cities.
        listCitysObj.clear();
        try {
            JSONArray jsonArrayCitys = listProvinceObj.get(index).getJSONArray(provinceStrs[index]);

            ArrayList<String> listCitysStr = new ArrayList<String>();
            for (int j = 0; j < jsonArrayCitys.length(); j++) {
                JSONObject jsonCity = jsonArrayCitys.getJSONObject(j);
                String strCity = jsonCity.names().getString(0);
                listCitysObj.add(jsonCity);
                listCitysStr.add(strCity);
            }
            cityStrs = listCitysStr.toArray(new String[listCitysStr.size()]);
            wheel_city.setViewAdapter(new ArrayWheelAdapter<>(context, cityStrs));
            // Reset to the top so the city position cannot point past a shorter new list.
            wheel_city.setCurrentItem(0);

            // Areas follow the first city, matching the reset position above.
            upDataAreas(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the area wheel for the city at index, a position in listCitysObj and cityStrs; areas
     * are plain strings, not objects.
     */
    public void upDataAreas(int index) {
        try {
            JSONArray jsonArrayAreas = listCitysObj.get(index).getJSONArray(cityStrs[index]);
            ArrayList<String> listAreaStr = new ArrayList<String>();
            for (int j = 0; j < jsonArrayAreas.length(); j++) {
                String strArea = jsonArrayAreas.getString(j);
                listAreaStr.add(strArea);
            }
            areaStrs = listAreaStr.toArray(new String[listAreaStr.size()]);
            wheel_area.setViewAdapter(new ArrayWheelAdapter<>(context, areaStrs));
            wheel_area.setCurrentItem(0);
        } catch (JSONException e) {
            e.printStackTrace();
            // When the city has no readable area array, the wheel is emptied so areas from an
            // earlier city cannot be confirmed.
            areaStrs = new String[0];
            wheel_area.setViewAdapter(new ArrayWheelAdapter<>(context, areaStrs));
        }
    }

    private void initViews(View rootView) {
        wheel_province = (WheelView) rootView.findViewById(R.id.pop_wheel_province);
        wheel_city = (WheelView) rootView.findViewById(R.id.pop_wheel_city);
        wheel_area = (WheelView) rootView.findViewById(R.id.pop_wheel_area);
        tv_sure = (TextView) rootView.findViewById(R.id.pop_tv_sure);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_tv_sure:
                // Names are looked up at the current wheel positions; for example, province 0 and
                // city 1 give provinceStrs[0], a space, then cityStrs[1].
                String adress = provinceStrs[wheel_province.getCurrentItem()] + " " +
                        cityStrs[wheel_city.getCurrentItem()];
                try {
                    // With an empty areaStrs this indexing throws and the catch keeps the
                    // province-and-city string with no trailing space.
                    adress += " " + areaStrs[wheel_area.getCurrentItem()];
                } catch (Exception e) {
                    //ingore ,the area is null,because the data is not full
                }
                // The listener is optional; without one the popup just closes.
                if (addressListener != null) {
                    addressListener.setAddress(adress);
                }
                dismiss();


                break;

            default:
                break;
        }

    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Both checks run independently, and a province change reaches the areas through
        // upDataCitys.
        if (wheel == wheel_province) {
            upDataCitys(newValue);
        }
        if (wheel == wheel_city) {
            upDataAreas(newValue);
        }
    }

    //回调地址
    public interface AddressListener {
        void setAddress(String address);
    }

    public void setAddressListener(AddressListener addressListener) {
        this.addressListener = addressListener;
    }

}
