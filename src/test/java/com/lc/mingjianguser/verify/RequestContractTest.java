package com.lc.mingjianguser.verify;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.note.HttpInlet;
import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.conn.GetSendMsg;
import com.lc.mingjianguser.conn.JPushPost;
import com.lc.mingjianguser.conn.WxObtainPost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;

/** The helper framework's request and callback contract, through the app's request classes. */
public class RequestContractTest extends AppTest {

    private final List<String> calls = new ArrayList<>();

    /** Fields are read at execute, type passes through, a refusal fails with the server's message, onEnd follows once. */
    @Test
    public void successRefusalAndSnapshot() {
        GetSendMsg msg = new GetSendMsg(record());
        msg.type = "per";
        msg.mobile = "13800138000";
        msg.execute(1);
        msg.mobile = "13900000000";
        msg.execute(2);
        settle();
        assertEquals(Arrays.asList("success 1 验证码已发送", "end 1 验证码已发送"), calls(1));
        assertEquals(Arrays.asList("fail 2 该手机号未注册", "end 2 该手机号未注册"), calls(2));
        assertNotNull(server.lastCode("13800138000", "per"));
    }

    /** A page instead of JSON, a missing path and a throwing onSuccess: onFail or onEnd still come, once. */
    @Test
    public void errors() throws Exception {
        new Page(record()).execute(3);
        new Missing(record()).execute(4);
        JPushPost push = new JPushPost(new AsyCallBack<String>() {
            @Override
            public void onSuccess(String toast, int type, String s) {
                calls.add("success 5 " + toast);
                throw new IllegalStateException("from the callback");
            }

            @Override
            public void onEnd(String toast, int type) {
                calls.add("end " + type + " " + toast);
            }
        });
        push.order_number = "202506010900001001";
        push.type = 1;
        push.execute(5);
        settle();
        assertEquals(Arrays.asList("fail 3 数据解析失败", "end 3 数据解析失败"), calls(3));
        assertEquals(Arrays.asList("fail 4 网络连接失败", "end 4 网络连接失败"), calls(4));
        assertEquals(Arrays.asList("success 5 推送成功", "end 5 推送成功"), calls(5));
    }

    /** WxObtainPost answers every code with an Info, so a refusal reaches onSuccess with its code. */
    @Test
    public void wxObtainAlwaysSucceeds() {
        WxObtainPost post = new WxObtainPost(new AsyCallBack<WxObtainPost.Info>() {
            @Override
            public void onSuccess(String toast, int type, WxObtainPost.Info info) {
                calls.add(info.code + " " + toast);
            }

            @Override
            public void onFail(String toast, int type) {
                calls.add("fail");
            }
        });
        post.openid = "wx_unknown";
        post.token = "expired";
        post.execute();
        settle();
        assertEquals(Arrays.asList("400 微信授权已失效，请重新授权"), calls);
    }

    private List<String> calls(int type) {
        return calls.stream().filter(c -> c.contains(" " + type + " ")).collect(Collectors.toList());
    }

    private <T> AsyCallBack<T> record() {
        return new AsyCallBack<T>() {
            @Override
            public void onSuccess(String toast, int type, T t) {
                calls.add("success " + type + " " + toast);
            }

            @Override
            public void onFail(String toast, int type) {
                calls.add("fail " + type + " " + toast);
            }

            @Override
            public void onEnd(String toast, int type) {
                calls.add("end " + type + " " + toast);
            }
        };
    }

    /** JPushPost pointed at a path the server answers with an HTML page. */
    @HttpInlet("user_web")
    static class Page extends JPushPost {
        Page(AsyCallBack<String> back) {
            super(back);
        }
    }

    /** JPushPost pointed at a path the server does not have. */
    @HttpInlet("no_such_path")
    static class Missing extends JPushPost {
        Missing(AsyCallBack<String> back) {
            super(back);
        }
    }
}
