/*
 * Opens the staff list for work type 6 as user 1 and checks the rendered workers, how two sort
 * tabs reorder them, and that tapping a row opens that worker's profile with the row's id.
 */
package com.lc.mingjianguser.staff;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.StaffInfoActivity;
import com.lc.mingjianguser.activity.StaffListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** StaffListActivity (no screen starts it; started with its extra cate_id): job 50. */
public class StaffListTest extends AppTest {

    /** Job 50: the workers of one work type, in each tab's order, opening a profile. */
    @Test
    public void listStaffOfWorkType() throws Exception {
        BaseApplication.BasePreferences.saveUID("1");
        StaffListActivity a = start(StaffListActivity.class, new Intent().putExtra("cate_id", "6"));
        ViewGroup list = a.findViewById(R.id.staff_list_xrecyclerView);
        assertEquals("员工列表", text(a, R.id.title_bar_text));
        // In the default order the nearer worker comes first: 1.0km before 1945.9km.
        assertEquals("王建国\n距离：1.0km\n接单数量：36\n电工\n焊工\n黄文斌\n距离：1945.9km\n接单数量：15\n焊工\n", texts(list));
        // The third tab moves the second worker to the top and the second tab restores the first,
        // so only the first child is read after each switch.
        click(a, R.id.type_three_tv);
        assertTrue(texts(list.getChildAt(0)).startsWith("黄文斌\n"));
        click(a, R.id.type_two_tv);
        assertTrue(texts(list.getChildAt(0)).startsWith("王建国\n"));
        // After the second tab, row 1 is the second worker, so the profile intent must carry id 7
        // in the "id" extra that StaffInfoActivity reads.
        click(list.getChildAt(1));
        Activity info = next(a);
        assertEquals(StaffInfoActivity.class, info.getClass());
        assertEquals("7", info.getIntent().getStringExtra("id"));
    }
}
