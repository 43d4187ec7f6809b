/*
 * Holds one review tied to an employee id and a user id, with every value kept as a string.
 */
package com.lc.mingjianguser.model;

import java.io.Serializable;

public class StaffEvaluateItem implements Serializable {

    public String id;
    public String employee_id;
    public String user_id;
    public String username;
    public String headurl;
    public String ava;
    public String create_time;
    public String content;

}
