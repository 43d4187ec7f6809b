package com.fenrilio.helper.http;

/**
 * Sends the public fields of the request as a POST form (multipart when a File is set).
 */
public class AsyPostForm<T> extends AsyRequest<T> {

    public AsyPostForm(AsyCallBack<T> back) {
        super(back, true);
    }
}
