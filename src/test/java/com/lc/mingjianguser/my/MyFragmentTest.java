/*
 * Robolectric tests of the My tab on MainActivity: the profile, nickname and avatar changes, and
 * the links to verification, addresses, favourites and settings. Most tests start from my(), which
 * logs in the seeded user and switches tabs; server state is edited before opening when a test
 * needs a different profile. Avatar tests feed photos in through the album helper or by writing
 * the camera's output file, then download the stored head url to compare bytes.
 */
package com.lc.mingjianguser.my;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.lc.mingjianguser.BaseApplication;
import com.lc.mingjianguser.R;
import com.lc.mingjianguser.activity.AddressActivity;
import com.lc.mingjianguser.activity.CollectActivity;
import com.lc.mingjianguser.activity.IDVerificationActivity;
import com.lc.mingjianguser.activity.MainActivity;
import com.lc.mingjianguser.activity.SetActivity;
import com.lc.mingjianguser.activity.VerificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyFragmentTest extends MyTest {

    /** The main screen of the seeded user with the My tab shown. */
    private Activity my() {
        BaseApplication.BasePreferences.saveUID("1");
        Activity main = start(MainActivity.class);
        click(main, R.id.main_my_ll);
        return main;
    }

    /** Job 80. */
    @Test
    public void seeMyProfile() throws Exception {
        // Set on the server before opening, so the loaded profile carries verification state 2.
        server.user(SEEDED).put("ren", "2");
        Activity main = my();
        assertEquals("张经理", text(main, R.id.my_name));
        assertEquals("用户ID：100001", text(main, R.id.my_ID));
        assertEquals("手机号：138****8000", text(main, R.id.my_mobile));
        assertEquals("我的推荐码：K7M2Q9", text(main, R.id.my_mycode));
        // Loading the profile also saves its verification state, type and phone to preferences.
        assertEquals("2", BaseApplication.BasePreferences.readRen());
        assertEquals("2", BaseApplication.BasePreferences.readType());
        assertEquals(SEEDED, BaseApplication.BasePreferences.readPhone());
    }

    /** Job 81. */
    @Test
    public void changeNickname() throws Exception {
        Activity main = my();
        click(main, R.id.my_name_edit);
        // The dialog opens showing the current name, and the new name is stored on the server and
        // shown.
        assertEquals("张经理", nickDialog("李经理"));
        assertEquals("昵称修改成功", toast());
        assertEquals("李经理", server.user(SEEDED).optString("username"));
        assertEquals("李经理", text(main, R.id.my_name));
    }

    @Test
    public void changeNicknameRefused() throws Exception {
        Activity main = my();
        click(main, R.id.my_name_edit);
        Dialog d = dialog();
        // Blank input is refused, yet the dialog still closes, so it is opened again for the next
        // case.
        nickDialog("  ");
        assertEquals("请输入昵称", toast());
        assertFalse(d.isShowing());
        click(main, R.id.my_name_edit);
        // Seventeen characters exceed the 16-character limit.
        nickDialog("一二三四五六七八九十一二三四五六七");
        assertEquals("昵称不能超过16个字", toast());
        assertEquals("张经理", text(main, R.id.my_name));
    }

    /** Types the name into the open nickname dialog and confirms; returns the name it showed first. */
    private static String nickDialog(String name) {
        Dialog d = dialog();
        EditText et = d.findViewById(R.id.dialog_name);
        String shown = et.getText().toString();
        et.setText(name);
        click(d.findViewById(R.id.dialog_name_sure));
        return shown;
    }

    /** Job 82: album pick (crop asked, no crop app), upload, new head url. */
    @Test
    public void changeAvatar() throws Exception {
        Activity main = my();
        click(main, R.id.my_touxiang);
        Dialog d = dialog();
        assertEquals("从相册选择", ((TextView) d.findViewById(R.id.dialog_top_tv)).getText().toString());
        // A 3000-byte photo of a fixed byte lets the download be compared exactly.
        byte[] photo = new byte[3000];
        Arrays.fill(photo, (byte) 7);
        pickPicture(main, photo);
        assertEquals("头像修改成功", toast());
        String head = server.user(SEEDED).optString("headurl");
        // The new head url points into the fake server's uploads path.
        assertTrue(head, head.startsWith("http://server.example/uploads/"));
        try (InputStream in = new URL(head).openStream()) {
            // Downloading the url returns the picked bytes unchanged.
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    /** Job 82 by camera; a cancelled shot uploads nothing. */
    @Test
    public void changeAvatarFromCamera() throws Exception {
        Activity main = my();
        String head = server.user(SEEDED).optString("headurl");
        ShadowActivity.IntentForResult shot = camera(main);
        // A cancelled shot with no data leaves the head url as it was.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(head, server.user(SEEDED).optString("headurl"));

        shot = camera(main);
        // The capture intent names an output Uri; writing the photo to its path stands in for what
        // a camera app would write there.
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = {1, 2, 3, 4, 5};
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            os.write(photo);
        }
        // The result has no data, so the app takes the photo from the output file it chose.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        settle();
        assertEquals("头像修改成功", toast());
        try (InputStream in = new URL(server.user(SEEDED).optString("headurl")).openStream()) {
            assertArrayEquals(photo, in.readAllBytes());
        }
    }

    /**
     * Opens the avatar dialog, taps its bottom option, and returns the capture request after
     * checking it is an image capture.
     */
    private static ShadowActivity.IntentForResult camera(Activity main) {
        click(main, R.id.my_touxiang);
        click(dialog().findViewById(R.id.dialog_bottom_layout));
        ShadowActivity.IntentForResult shot = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        return shot;
    }

    /** Job 83. */
    @Test
    public void openVerificationAddressesFavouritesSettings() throws Exception {
        Activity main = my();
        assertEquals(VerificationActivity.class.getName(), started(main, R.id.my_Id_verification));
        // Even when the mode flag was left at "2", opening addresses from My resets it to manage
        // mode "1".
        BaseApplication.addressType = "2";
        assertEquals(AddressActivity.class.getName(), started(main, R.id.my_address_ll));
        assertEquals("1", BaseApplication.addressType);
        assertEquals(CollectActivity.class.getName(), started(main, R.id.my_collect_ll));
        assertEquals(SetActivity.class.getName(), started(main, R.id.my_set_ll));
    }

    @Test
    public void verificationRoutedByState() throws Exception {
        server.user(SEEDED).put("ren", "2");
        Activity main = my();
        // While verification is in review the tap starts nothing, so tap returns null, and a toast
        // explains why.
        assertEquals(null, tap(main, R.id.my_Id_verification));
        assertEquals("认证审核中", toast());
        for (String ren : new String[]{"0", "3"}) {
            server.user(SEEDED).put("ren", ren);
            // States 0 and 3 both route to the ID verification form; my() is called again so each
            // new state is loaded.
            assertEquals(ren, IDVerificationActivity.class.getName(), started(my(), R.id.my_Id_verification));
        }
    }

    /** A refused profile load is shown; the screen keeps its layout texts. */
    @Test
    public void profileRefused() throws Exception {
        // UID 99 has no user on the server, so the profile load is refused with a toast.
        BaseApplication.BasePreferences.saveUID("99");
        Activity main = start(MainActivity.class);
        click(main, R.id.main_my_ll);
        assertEquals("用户不存在，请重新登录", toast());
    }
}
