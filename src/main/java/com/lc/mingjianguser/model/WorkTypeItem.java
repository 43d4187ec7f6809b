/*
 * Holds one work type with low, medium and high values and a selected value, all as strings.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class WorkTypeItem implements Serializable {
    public String id;
    public String name;
    public String low;
    public String medium;
    public String high;
    public String image;
    public String selected;
}
