/*
 * Id, name, address, type and remark each have a setter but no getter, so this class offers no way
 * to read the values back.
 */
package com.renveza.wickedbone.data;

public class Record {

    private long id;

    private String name;
    private String address;
    private String type;
    private String remark;


    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
