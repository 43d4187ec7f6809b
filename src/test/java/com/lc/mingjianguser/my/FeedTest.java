/*
 * Robolectric tests of the feedback screen: picking a category from a dialog of one NumberPicker
 * column, sending text, and the empty-text check. The picker's views are found by tag in the
 * dialog's decor view.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.FeedActivity;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedTest extends MyTest {

    /** Job 101. */
    @Test
    public void chooseFeedbackCategory() throws Exception {
        Activity f = login(FeedActivity.class);
        assertEquals("功能建议", text(f, R.id.feed_type_tv));
        click(f, R.id.feed_type_ll);
        View picker = dialog().getWindow().getDecorView();
        NumberPicker column = picker.findViewWithTag("options1");
        assertArrayEquals(new String[]{"功能建议", "使用问题", "订单问题", "其他"}, column.getDisplayedValues());
        // Value 2 lands on the third entry, as the final assertion confirms.
        column.setValue(2);
        // Only the submit button copies the picker's value to the screen label.
        click(picker.findViewWithTag("submit"));
        assertEquals("订单问题", text(f, R.id.feed_type_tv));
    }

    /** Job 102. */
    @Test
    public void sendFeedback() throws Exception {
        Activity f = login(FeedActivity.class);
        type(f, R.id.feed_content, "希望增加夜间施工的选项");
        // The counter shows the typed characters, eleven here, over the 200 limit.
        assertEquals("11/200", text(f, R.id.feed_num));
        click(f, R.id.feed_sure);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(f.isFinishing());
    }

    @Test
    public void sendFeedbackChecks() throws Exception {
        Activity f = login(FeedActivity.class);
        // Spaces alone count as no description, so nothing is sent and the screen stays open.
        type(f, R.id.feed_content, "   ");
        click(f, R.id.feed_sure);
        assertEquals("请输入反馈描述", toast());
        assertFalse(f.isFinishing());
    }
}
