/*
 * Holds one record's name, start time, end time and work text, all as strings.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class StaffRecordItem implements Serializable {

    public String name;
    public String start_time;
    public String end_time;
    public String work;

}
