/*
 * Base GET request whose HttpServer annotation sets Conn.SERVICE as the server; it only forwards
 * the callback.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyGet<T> extends AsyGet<T> {
    public BaseAsyGet(AsyCallBack<T> back) {
        super(back);
    }
}
