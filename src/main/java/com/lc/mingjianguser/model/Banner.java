/*
 * Holds a banner's id and two URL strings; toString keeps Object's default output.
 */
package com.lc.mingjianguser.model;

public class Banner {

    public String id;
    public String url;
    public String picurl;

    @Override
    public String toString() {
        return super.toString();
    }
}
