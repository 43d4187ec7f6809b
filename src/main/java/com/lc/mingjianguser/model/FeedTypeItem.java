/*
 * Holds an id and a name, both as strings.
 */
package com.lc.mingjianguser.model;

public class FeedTypeItem {

    public String id;
    public String name;
}
