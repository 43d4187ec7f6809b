/*
 * Holds a past address with its latitude and longitude as strings, and is serializable.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class HistoryAddressItem implements Serializable {
    public String id;
    public String address;
    public String lat;
    public String lng;
}
