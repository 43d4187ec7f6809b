/*
 * Holds a city's id, name and code, all as strings.
 */
package com.lc.mingjianguser.model;

public class CityBean {
    public String id;
    public String name;
    public String code;
}
