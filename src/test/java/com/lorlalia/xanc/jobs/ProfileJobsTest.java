/*
 * Exercises the personal-information screen under Robolectric: each test logs in, opens the
 * screen, changes one field at a time and checks both the screen and the account row the server
 * holds, read with account. Text fields are edited on a separate screen started for a result, and
 * edit hands that result back by hand; birthday and avatar go through a popup. The avatar test
 * answers the image picker and the crop request itself, with JPEG files it writes.
 */
package com.lorlalia.xanc.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.PersonalInfoEditActivity;
import com.lorlalia.xanc.activitys.PersonalInformationActivity;
import com.lorlalia.xanc.imageSelector.ImageSelectorActivity;
import com.lorlalia.xanc.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Personal info (avatar, gender, birthday, nickname, signature, job title). */
public class ProfileJobsTest extends AppTestCase {

    /**
     * Linear scan of the accounts table by id; null when no row matches.
     */
    static JsonObject account(long id) {
        for (JsonObject e : rows("accounts")) {
            if (e.get("id").getAsLong() == id)
                return e;
        }
        return null;
    }

    /** Taps the field, types the text into the edit screen it opens, saves, and hands the result back. */
    static PersonalInfoEditActivity edit(PersonalInformationActivity info, int field, int input, String text) {
        info.findViewById(field).performClick();
        // Takes the next launch made for a result, so any earlier launch of that kind must already
        // have been consumed.
        Intent open = shadowOf(info).getNextStartedActivityForResult().intent;
        PersonalInfoEditActivity e = Robolectric.buildActivity(PersonalInfoEditActivity.class, open).setup().get();
        ((EditText) e.findViewById(input)).setText(text);
        e.findViewById(R.id.right).performClick();
        // The result is handed back only if the edit screen finished; a refused edit leaves it
        // open with no result.
        if (e.isFinishing())
            shadowOf(info).receiveResult(open, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        return e;
    }

    @Test
    public void editNicknameSignatureGenderAndBirthday() throws Exception {
        logInAs(newPhone());
        final long id = storedUser().getId();
        final PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();

        // Each field has its own input id on the edit screen: content2 for the nickname, content3
        // for the signature, content for the job title.
        edit(info, R.id.nickName, R.id.content2, "雁塔小记者");
        waitFor(() -> "雁塔小记者".equals(((TextView) info.findViewById(R.id.nickName)).getText().toString()));
        assertEquals("雁塔小记者", account(id).get("nickName").getAsString());

        edit(info, R.id.description, R.id.content3, "记录身边的事");
        waitFor(() -> "记录身边的事".equals(((TextView) info.findViewById(R.id.description)).getText().toString()));
        // The signature is saved both in the stored user and on the server.
        assertEquals("记录身边的事", storedUser().getDescription());
        assertEquals("记录身边的事", account(id).get("description").getAsString());

        info.findViewById(R.id.tv_personal_gender_female).performClick();
        waitFor(() -> info.findViewById(R.id.tv_personal_gender_female).isSelected());
        // Female is stored as gender 2.
        assertEquals(2, account(id).get("gender").getAsInt());

        info.findViewById(R.id.tv_personal_birthday).performClick();
        PopupWindow pop = popup();
        ((WheelView) pop.getContentView().findViewById(R.id.pop_wheel_year)).setCurrentItem(1990 - 1970);
        ((WheelView) pop.getContentView().findViewById(R.id.pop_wheel_month)).setCurrentItem(4);
        ((WheelView) pop.getContentView().findViewById(R.id.pop_wheel_day)).setCurrentItem(2);
        // The wheels count from their first item: year item 20 from 1970 gives 1990, month item 4
        // gives May and day item 2 gives the 3rd. The screen shows only year and month, while the
        // server gets 1990-5-3.
        pop.getContentView().findViewById(R.id.pop_tv_sure).performClick();
        waitFor(() -> "1990年5月".equals(((TextView) info.findViewById(R.id.tv_personal_birthday)).getText().toString()));
        assertEquals("1990-5-3", account(id).get("birthday").getAsString());
    }

    @Test
    public void emptyTextAndSensitiveSignatureAreRefused() throws Exception {
        startApp();
        logInAs(newPhone());
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();

        // Text of two spaces is refused with a toast, and the edit screen stays open.
        PersonalInfoEditActivity e = edit(info, R.id.nickName, R.id.content2, "  ");
        assertFalse(e.isFinishing());
        assertEquals("内容不能为空", toast());

        // A sensitive word keeps the screen open and shows a notice dialog with its own message
        // view.
        e = edit(info, R.id.description, R.id.content3, "找赌博网站的来");
        assertFalse(e.isFinishing());
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.tv_notice_dialog_msg);
        assertEquals("您输入的内容包含敏感词，请修改后重新提交", msg.getText().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void avatarPickedCroppedAndUploaded() throws Exception {
        logInAs(newPhone());
        final long id = storedUser().getId();
        PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        info.findViewById(R.id.iv_account).performClick();
        PopupWindow pop = popup();
        // Choosing the album starts the image selector for a result.
        pop.getContentView().findViewById(R.id.ll_Photo_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), pick.getComponent().getClassName());

        File photo = jpeg(new File(info.getCacheDir(), "me.jpg"), 320, 240);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getAbsolutePath());
        // The selector's answer is a 320×240 JPEG whose path is listed under imgPaths.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("imgPaths", paths));

        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The app then starts a square crop (aspectX 1) that writes to the EXTRA_OUTPUT path,
        // where the test writes a 240×240 JPEG before reporting success.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(1, crop.getIntExtra("aspectX", 0));
        File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(out, 240, 240);
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // the server is updated before it answers; the stored user after the answer arrives
        waitFor(() -> String.valueOf(storedUser().getPhoto()).endsWith(out.getName()));
        assertTrue(account(id).get("photo").getAsString().endsWith("/" + out.getName()));
        // The server object named after the cropped file holds exactly its bytes.
        assertArrayEquals(Files.readAllBytes(out.toPath()), server.object(out.getName()));
    }

    @Test
    public void jobTitleOfAProminentUser() throws Exception {
        logInAs("13800029002");
        final PersonalInformationActivity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
        // This seed account, id 2002, has the job row visible.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_job).getVisibility());
        // Saved so that the last edit can restore the seed value.
        String before = account(2002).get("position").getAsString();
        edit(info, R.id.job, R.id.content, "首席记者");
        waitFor(() -> "首席记者".equals(((TextView) info.findViewById(R.id.job)).getText().toString()));
        assertEquals("首席记者", account(2002).get("position").getAsString());
        // put the seed account back as it was
        edit(info, R.id.job, R.id.content, before);
        waitFor(() -> before.equals(account(2002).get("position").getAsString()));
    }
}
