package com.fenrilio.helper.http;

/**
 * Result of a request, delivered on the main thread. The framework calls the 4-argument
 * onSuccess or onFail, then the 3-argument onEnd; the longer forms default to the shorter ones.
 * No other members, so names in anonymous subclasses resolve to the enclosing class.
 */
public class AsyCallBack<T> {

    public void onSuccess(String toast, int type, T t) throws Exception {
    }

    public void onSuccess(String toast, int type, Object o, T t) throws Exception {
        onSuccess(toast, type, t);
    }

    public void onFail(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type) throws Exception {
    }

    public void onEnd(String toast, int type, Object o) throws Exception {
        onEnd(toast, type);
    }
}
