/*
 * Turns an annotated request object into an HTTP call. execute reads the URL from the class
 * annotations and the public fields into a map on the calling thread, optionally shows the shared
 * loading dialog, then runs send on a pooled thread. The JSON reply goes through the subclass
 * parser, and the result or failure message is posted to the main looper, where deliver hides the
 * dialog and calls the callback. Success means parser returned non-null, and errors become a
 * failure message instead of a thrown exception.
 */
package com.fenrilio.helper.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenrilio.helper.http.note.HttpInlet;
import com.fenrilio.helper.http.note.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Shared request engine of AsyPostForm and AsyGet: snapshots the public fields on execute,
 * talks to the server off the main thread, parses there and calls back on the main thread.
 */
abstract class AsyRequest<T> {

    private static final String TAG = "AsyRequest";
    /**
     * Four daemon threads are shared by every request: at most four run at once, the rest wait in
     * the queue, and the threads do not keep the process alive.
     */
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "asy-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Message a parser may set; it is read under the same lock right after parser returns and
     * passed to the callbacks.
     */
    protected String TOAST;

    private final AsyCallBack<T> back;
    private final boolean post;

    AsyRequest(AsyCallBack<T> back, boolean post) {
        this.back = back;
        this.post = post;
    }

    /**
     * Returning null, as this default does, sends the response to onFail.
     */
    protected T parser(JSONObject json) throws Exception {
        return null;
    }

    public void execute() {
        execute(true, 0);
    }

    public void execute(boolean showDialog) {
        execute(showDialog, 0);
    }

    /**
     * type is not sent; it is handed back unchanged to the callbacks so one callback can tell
     * several calls apart.
     */
    public void execute(int type) {
        execute(true, type);
    }

    private void execute(final boolean showDialog, final int type) {
        // URL and fields are read now on the caller's thread, so changing the fields after execute
        // does not affect this request.
        final String url = url();
        final Map<String, Object> params = params();
        final Handler main = new Handler(Looper.getMainLooper());
        if (showDialog) {
            Http.getInstance().show();
        }
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String toast;
                try {
                    JSONObject json = new JSONObject(send(url, params));
                    synchronized (AsyRequest.this) {
                        result = parser(json);
                        toast = TOAST;
                    }
                } catch (IOException e) {
                    Log.e(TAG, url, e);
                    // IOException covers timeouts, a malformed URL (MalformedURLException) and
                    // HTTP status 400 or above thrown by send.
                    toast = "网络连接失败";
                } catch (Exception e) {
                    // Anything else, such as invalid JSON or an exception from parser, drops any
                    // partial result.
                    Log.e(TAG, url, e);
                    result = null;
                    toast = "数据解析失败";
                }
                final T r = result;
                final String t = toast;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(showDialog, type, r, t);
                    }
                });
            }
        });
    }

    private void deliver(boolean showDialog, int type, T result, String toast) {
        if (showDialog) {
            Http.getInstance().dismiss();
        }
        try {
            // A null result, whether from an error or from parser, counts as failure.
            if (result != null) {
                back.onSuccess(toast, type, this, result);
            } else {
                back.onFail(toast, type);
            }
        } catch (Exception e) {
            Log.e(TAG, "callback failed", e);
        }
        // Exceptions in either callback are only logged, and onEnd runs after onSuccess or onFail
        // in every case.
        try {
            back.onEnd(toast, type, result);
        } catch (Exception e) {
            Log.e(TAG, "onEnd failed", e);
        }
    }

    private String url() {
        // HttpServer is inherited, so a shared base request class can carry the address; HttpInlet
        // is not, so each concrete class needs its own. With neither, the empty URL fails in send
        // as an IOException.
        HttpServer server = getClass().getAnnotation(HttpServer.class);
        HttpInlet inlet = getClass().getAnnotation(HttpInlet.class);
        // The server ends with "/" and the inlet is the path below it.
        return (server == null ? "" : server.value()) + (inlet == null ? "" : inlet.value());
    }

    /** Public instance fields of the request subclasses, read now; null becomes "". */
    private Map<String, Object> params() {
        Map<String, Object> map = new LinkedHashMap<>();
        // The walk starts at the concrete class and stops at the helper package, so only
        // caller-declared fields are sent. A subclass field hides a same-named superclass field
        // because the first name wins.
        for (Class<?> c = getClass(); c != null && !c.getName().startsWith("com.fenrilio.helper."); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(this);
                    // File values stay File objects so send can switch to multipart; others become
                    // strings, e.g. int page = 2 gives "2" and a null String gives an empty value.
                    map.put(field.getName(), value instanceof File ? value : value == null ? "" : String.valueOf(value));
                } catch (IllegalAccessException e) {
                    Log.e(TAG, field.getName(), e);
                }
            }
        }
        return map;
    }

    private String send(String url, Map<String, Object> params) throws IOException {
        boolean multipart = false;
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                multipart = true;
            }
            // URLEncoder writes form encoding, e.g. key q with value "a b&c" becomes q=a+b%26c.
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        if (!post && query.length() > 0) {
            // GET only: the query joins an existing one with & or starts one with ?.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (post) {
                byte[] body;
                if (multipart) {
                    // The boundary separates the parts in the body and must also be named in the
                    // Content-Type header.
                    String boundary = "----asy" + System.nanoTime();
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipart(params, boundary);
                } else {
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    body = query.toString().getBytes(StandardCharsets.UTF_8);
                }
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Fixed-length streaming sends the body with a Content-Length of body.length
                // instead of buffering it again inside the connection.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            // Error statuses become IOException so the caller reports them as network failures;
            // the error body is not read.
            if (code >= 400) {
                throw new IOException("HTTP " + code);
            }
            return new String(read(conn.getInputStream()), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    private static byte[] multipart(Map<String, Object> params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(e.getKey()).append('"');
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                // The content type is guessed from the file name, falling back to
                // application/octet-stream; the whole file is read into memory.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
                        .append(type == null ? "application/octet-stream" : type).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                out.write(read(new FileInputStream(file)));
            } else {
                head.append("\r\n\r\n").append(e.getValue());
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            }
            out.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static byte[] read(InputStream in) throws IOException {
        // Reads to the end of the stream and closes it even when reading fails.
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
