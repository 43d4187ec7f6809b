/*
 * Checks that tapping the add-image button on AddImageActivity starts a multiple-image content
 * pick for request code 188, then answers it with two images and checks that the screen stays
 * open.
 */
package com.lc.mingjianguser.verify;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.lc.mingjianguser.AppTest;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddImageActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AddImageTest extends AppTest {

    /** 114: add_img opens a multiple image pick for result 188; the picked images come back. */
    @Test
    public void pickImages() {
        AddImageActivity a = start(AddImageActivity.class);
        click(a, R.id.add_img);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // The answer has two URIs: the first comes from newRawUri with an empty label and the
        // second is added as a further item, as a multiple pick returns them.
        ClipData clip = ClipData.newRawUri("", Uri.parse("content://media/external/images/media/1"));
        clip.addItem(new ClipData.Item(Uri.parse("content://media/external/images/media/2")));
        Intent data = new Intent();
        data.setClipData(clip);
        // receiveResult matches the pick's own intent to find its request code, so the activity
        // gets 188 back as it asked.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, data);
        settle();
        assertFalse(a.isFinishing());
    }
}
