/*
 * Holds one history entry's id and text content.
 */
package com.lc.mingjianguser.model;

public class HistoryItem {

    public String id;
    public String content;
}
