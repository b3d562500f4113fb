/*
 * Carries one delivery address as a bean of getters and setters, and bases its identity on addrid
 * alone. equals and hashCode look at no other field, so two objects with the same addrid count as
 * one in List.contains or a HashSet even when their names, regions or flags differ. It implements
 * Serializable, so whole instances can go through Java serialization.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressListItemVo implements Serializable {
    private String addrid;
    private String recipients;
    private String contact;
    /**
     * provinceid, cityid and districtid are ints, so an address built without them holds 0, not
     * null.
     */
    private int provinceid;
    private int cityid;
    private int districtid;
    private String city;
    private String address;
    private String fulladdress;
    private int state;
    private int sel;
    /**
     * edit and selected take no part in equals or hashCode, so flipping them on an item already
     * stored in a hash set leaves it findable.
     */
    private boolean edit;
    private boolean selected;

    public String getAddrid() {
        return addrid;
    }

    public void setAddrid(String addrid) {
        this.addrid = addrid;
    }

    public String getRecipients() {
        return recipients;
    }

    public void setRecipients(String recipients) {
        this.recipients = recipients;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getProvinceid() {
        return provinceid;
    }

    public void setProvinceid(int provinceid) {
        this.provinceid = provinceid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getDistrictid() {
        return districtid;
    }

    public void setDistrictid(int districtid) {
        this.districtid = districtid;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFulladdress() {
        return fulladdress;
    }

    public void setFulladdress(String fulladdress) {
        this.fulladdress = fulladdress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getSel() {
        return sel;
    }

    public void setSel(int sel) {
        this.sel = sel;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The same address is the same addrid, wherever the object came from. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only an AddressListItemVo or a subclass with a non-null addrid can equal another object;
        // an item whose addrid is null equals nothing but itself.
        if (!(o instanceof AddressListItemVo) || addrid == null) {
            return false;
        }
        return addrid.equals(((AddressListItemVo) o).addrid);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal objects share addrid and so share its hash, and every item
        // with a null addrid hashes to 0.
        return addrid == null ? 0 : addrid.hashCode();
    }
}
