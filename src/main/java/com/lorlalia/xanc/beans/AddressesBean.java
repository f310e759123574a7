package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The region table bundled as the areas.txt asset.
 */
public class AddressesBean {

    @Expose
    private List<AddressBean> list;

    public List<AddressBean> getList() {
        return list;
    }
}
