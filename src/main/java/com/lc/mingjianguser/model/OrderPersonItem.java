/*
 * Holds a person's picture URL, name, category and phone number, all as strings.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class OrderPersonItem implements Serializable {
    public String headurl;
    public String name;
    public String cate;
    public String tel;
}
