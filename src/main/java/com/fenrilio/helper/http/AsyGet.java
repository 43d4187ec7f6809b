package com.fenrilio.helper.http;

/**
 * Sends the public fields of the request as a GET query.
 */
public class AsyGet<T> extends AsyRequest<T> {

    public AsyGet(AsyCallBack<T> back) {
        super(back, false);
    }
}
