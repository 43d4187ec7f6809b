/*
 * Holds app-wide values as interface constants, which are implicitly public, static and final and
 * are read directly or inherited by implementing classes.
 */
package com.lc.mingjianguser.util;

public interface GLobalConstant {
    /**
     * 项目名称
     */
    String PROJECT_NAME = "MingJiangUser";
    /**
     * 图片文件夹名称
     */
    String PHOTO_FODLER = "PICTURES";
    /**
     * 测试用的 定义一分钱
     */
    boolean PAY_ONEFEN = true;
    /**
     * 定义LOGABLE
     */
    boolean LOGABLE = true;
    /**
     * 定义倒计时间60.1s
     */
    long COUNTDOWN = 60100;
    /**
     * 定义开屏等待2s
     */
    long WELTIME = 2000;
    /**
     * 历史记录条数
     */
    int HISTORY_LENGTH = 9;

    int CITY_LENGTH = 3;
}
