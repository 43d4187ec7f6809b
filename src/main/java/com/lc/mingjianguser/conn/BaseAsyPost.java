/*
 * Base form POST request bound by its HttpServer annotation to Conn.SERVICE; subclasses add a path
 * and a parser.
 */
package com.lc.mingjianguser.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPostForm;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
public class BaseAsyPost<T> extends AsyPostForm<T> {
    public BaseAsyPost(AsyCallBack<T> back) {
        super(back);
    }

}
