package com.lorlalia.xanc.beans;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One province, city or district. Read from the server or the areas.txt asset and kept in a local
 * table (AddressDao queries the columns itemId, parrentId, name and level).
 */
@DatabaseTable(tableName = "address")
public class AddressBean {

    /**
     * Local row id.
     */
    @DatabaseField(generatedId = true)
    private int mid;

    @DatabaseField
    @Expose
    private String itemId;

    /**
     * Parent itemId; "0" for a province.
     */
    @DatabaseField
    @Expose
    private String parrentId;

    @DatabaseField
    @Expose
    private String name;

    /**
     * 1 province, 2 city, 3 district.
     */
    @DatabaseField
    @Expose
    private int level;

    public String getItemId() {
        return itemId;
    }

    public String getName() {
        return name;
    }
}
