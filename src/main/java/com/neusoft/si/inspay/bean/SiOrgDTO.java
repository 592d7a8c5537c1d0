/*
 * Serializable agency record with city code, city name and name; only the name can be read back.
 */
package com.neusoft.si.inspay.bean;

import java.io.Serializable;

/**
 * 经办机构实体
 */
public class SiOrgDTO implements Serializable {

    /**
     * A fixed UID keeps serialized objects readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    private String citycode;
    private String cityname;
    private String name;

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
