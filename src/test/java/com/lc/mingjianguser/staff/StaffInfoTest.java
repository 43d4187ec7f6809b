/*
 * Drives the staff profile screen against the test server as signed-in user 1. The tests check the
 * rendered header, work record, certificate and evaluation text, toggle the favourite and compare
 * it with the server's favourites list, and open the certificate picture dialog. Each test gets a
 * fresh screen from profile, which passes the worker id as the "id" extra. icon reads the
 * favourite state by the resource the drawable came from.
 */
package com.lc.mingjianguser.staff;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.CollectActivity;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.dialog.BigIconDialog;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** StaffInfoActivity: jobs 47-49. */
public class StaffInfoTest extends AppTest {

    /**
     * Stores user id 1 before each test, so every screen started below runs as that signed-in
     * user.
     */
    @Before
    public void login() {
        BaseApplication.BasePreferences.saveUID("1");
    }

    /** Job 47: the top, work record, certificate and evaluation rows. */
    @Test
    public void viewStaffProfile() {
        StaffInfoActivity a = profile("1");
        // Worker 1 starts already favourited. zy_shoucang2 is the icon the toggle test reaches
        // after a successful favourite.
        assertEquals(R.mipmap.zy_shoucang2, icon(a));
        // The whole window's text is read in view order, so startsWith pins the title bar, name,
        // order count and work types in exactly that order.
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("员工主页\n返回\n王建国\n接单数量：36\n电工\n焊工\n收藏\n"));
        assertTrue(shown, shown.contains("北京城建安装有限公司\n2015-03~2020-12\n电工\n"));
        assertTrue(shown, shown.contains("资质证书\n低压电工作业证\n查看\n熔化焊接与热切割作业证\n查看\n"));
        // Evaluations sit further down the list. Scrolling to position 3 and settling lets those
        // rows be laid out before their text is read.
        RecyclerView list = a.findViewById(R.id.staff_info_xrecyclerView);
        list.scrollToPosition(3);
        settle();
        shown = texts(list);
        // Comparing the two indexes fixes the order of the evaluations, not just their presence.
        assertTrue(shown, shown.contains("王女士\n2025-04-02 12:05\n准时到场，很专业。\n")
                && shown.indexOf("王女士") < shown.indexOf("李先生"));
    }

    /** Job 47: a worker with no rating yet shows an empty score. */
    @Test
    public void viewUnratedStaffProfile() throws Exception {
        // Blanks worker 8's score on the test server before the screen loads, so the header must
        // still render with an empty score.
        server.employee("8").put("score", "");
        String shown = texts(profile("8").getWindow().getDecorView());
        assertTrue(shown, shown.startsWith("员工主页\n返回\n周建华\n接单数量：12\n"));
    }

    /** Job 48: favouriting and unfavouriting change the server's favourites. */
    @Test
    public void favouriteAndUnfavouriteStaff() {
        StaffInfoActivity a = profile("2");
        // Worker 2 begins unfavourited, so the first click below must add and the second must
        // remove.
        assertEquals(R.mipmap.zy_shoucang, icon(a));
        click(a, R.id.item_staff_collect_ll);
        assertEquals("收藏成功", toast());
        assertEquals(R.mipmap.zy_shoucang2, icon(a));
        // The favourites screen reads its list from the server, so this proves the add reached the
        // server and not just the icon.
        Activity collect = start(CollectActivity.class);
        assertTrue(texts(collect.findViewById(R.id.collect_xrecyclerView)).contains("李志强"));

        click(a, R.id.item_staff_collect_ll);
        assertEquals("已取消收藏", toast());
        assertEquals(R.mipmap.zy_shoucang, icon(a));
        // A fresh profile for the same worker reloads its state, which confirms that the removal
        // was stored.
        assertEquals(R.mipmap.zy_shoucang, icon(profile("2")));
    }

    /** Job 49: the certificate picture opens large and a tap closes it. */
    @Test
    public void viewCertificatePicture() {
        StaffInfoActivity a = profile("1");
        // Tapping look on the first certificate row is expected to show a BigIconDialog, which
        // dialog() returns.
        click(a, R.id.item_work_type_look);
        Dialog d = dialog();
        assertTrue(d instanceof BigIconDialog && d.isShowing());
        SimpleDraweeView img = d.findViewById(R.id.dialog_img);
        // The Fresco controller's string form includes its image URI, so the upload URL is matched
        // there. The message argument prints the controller if the check fails.
        assertTrue(String.valueOf(img.getController()),
                String.valueOf(img.getController()).contains("http://api-host.example/uploads/cert/e1-1.png"));
        d.findViewById(R.id.dialog_rl).performClick();
        assertFalse(d.isShowing());
    }

    private StaffInfoActivity profile(String id) {
        return start(StaffInfoActivity.class, new Intent().putExtra("id", id));
    }

    /**
     * Robolectric's shadow recovers the resource id the drawable was built from, since drawables
     * cannot be compared by content here.
     */
    private static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.item_staff_collect_img)).getDrawable()).getCreatedFromResId();
    }
}
