/*
 * Tests the company-info screen that an unreviewed account reaches after login, and the result
 * page shown after submitting. Each test registers its own mobile through SignTests.newAccount,
 * logs in with it and starts the screen the login's intent targets. Photos are supplied by writing
 * a temp file and queuing it as EasyPhotos' next result before tapping the album entry. Review
 * states are switched through the server's /__test/customer/review call.
 */
package com.priretia.sign;

import static com.example.mid.testing.Screens.click;
import static com.example.mid.testing.Screens.target;
import static com.example.mid.testing.Screens.type;
import static com.example.mid.testing.Screens.withText;
import static com.example.mid.testing.TestApp.waitForNext;
import static com.priretia.sign.SignTests.openLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ImproveInfoActivityTest {

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    /** Logs in with an unreviewed account and opens the screen the login sends it to. */
    private static Activity logInUnreviewed(String mobile) {
        // Password 123456 matches the one newAccount registers every account with.
        Activity login = openLogin();
        type(login, R.id.ed_mobile_login, mobile);
        type(login, R.id.ed_password_login, "123456");
        click(login.findViewById(R.id.tv_login));
        // The intent the login produced is taken with waitForNext and started with TestApp.start,
        // giving the test the new activity to drive.
        return TestApp.start(waitForNext());
    }

    /** Picks a photo through the photo popup's album entry (EasyPhotos stand-in) and waits for the upload. */
    private static void upload(Activity screen, View addButton) throws IOException {
        // The picked photo needs a real file path, so a small temp file is written first.
        File image = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        // The result is queued before the album entry is tapped, so the tap returns this one
        // photo.
        EasyPhotos.setNextResult(Collections.singletonList(new Photo(image.getPath())));
        // Clearing the last toast means the wait below can only succeed on this upload's "上传成功",
        // not on one left over from an earlier upload.
        ShadowToast.reset();
        click(addButton);
        click(withText(screen, "从相册选择"));
        TestApp.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lets UI work still queued after the toast run before the caller checks the attachment
        // views.
        TestApp.settle();
    }

    private static void pickFirstArea(Activity screen) {
        // A single tap may not open the area picker yet. So the tap is repeated inside waitFor,
        // idling after each, until the picker's 确定 button can be found.
        TestApp.waitFor(() -> {
            screen.findViewById(R.id.cti_area_improve_info).performClick();
            TestApp.idle();
            return withText(screen, "确定") != null;
        });
        // Confirms whatever the picker starts on, which is the first area; the test never scrolls
        // it.
        click(withText(screen, "确定"));
    }

    /**
     * Fills every required field and uploads both the license and the door photo. The door photo
     * goes through the many-attachment widget's add button, not the single-attachment one. The
     * caller waits for what the submit opens.
     */
    private static void fillAndSubmit(Activity screen, String mobile) throws IOException {
        type(screen, R.id.cei_name_improve_info, "鸿运便利店");
        pickFirstArea(screen);
        type(screen, R.id.cei_address_improve_info, "人民路8号");
        type(screen, R.id.cei_contact_improve_info, "王小明");
        type(screen, R.id.cei_phone_improve_info, mobile);
        upload(screen, screen.findViewById(R.id.view_license_improve_info).findViewById(R.id.iv_add_attachment));
        upload(screen, screen.findViewById(R.id.view_door_photo_improve_info).findViewById(R.id.iv_add_item_upload_many_attachment));
        click(screen.findViewById(R.id.tv_submit_improve_info));
    }

    // J15
    @Test
    public void uploadACertificatePhoto() throws IOException {
        SignTests.newAccount("13900000101");
        Activity improve = logInUnreviewed("13900000101");
        View license = improve.findViewById(R.id.view_license_improve_info);
        upload(improve, license.findViewById(R.id.iv_add_attachment));
        // After an upload, the single-attachment widget shows the image row and hides its add
        // button.
        assertEquals(View.VISIBLE, license.findViewById(R.id.ll_image_attachment).getVisibility());
        assertEquals(View.GONE, license.findViewById(R.id.iv_add_attachment).getVisibility());
    }

    // J16 + J17 reached, then the login rule: checkState 0 with company info -> ImproveResult
    @Test
    public void submitCompanyInfoThenTheResultPage() throws IOException {
        SignTests.newAccount("13900000102");
        Activity improve = logInUnreviewed("13900000102");
        // "完善信息" among the screen's texts confirms the login landed on the info form.
        assertTrue(TestApp.texts(improve.getWindow().getDecorView()).contains("完善信息"));
        fillAndSubmit(improve, "13900000102");
        Intent result = waitForNext();
        // A successful submit opens the result page and finishes the info form.
        assertEquals("com.priretia.sign.activity.ImproveResultActivity", target(result));
        assertTrue(improve.isFinishing());

        // The checkState=0 call leaves the account unreviewed. Its reply's context holds the
        // stored company info, so customerName proves the submit reached the server.
        JsonObject info = TestApp.call("GET", "/__test/customer/review?mobile=13900000102&checkState=0", null, null).get("context").getAsJsonObject();
        assertEquals("鸿运便利店", info.get("customerName").getAsString());
        Activity login = openLogin();
        type(login, R.id.ed_mobile_login, "13900000102");
        type(login, R.id.ed_password_login, "123456");
        click(login.findViewById(R.id.tv_login));
        // With company info stored and state 0, login now goes to the result page instead of the
        // info form.
        assertEquals("com.priretia.sign.activity.ImproveResultActivity", target(waitForNext()));
    }

    // J14
    @Test
    public void rejectedAccountReEditsItsCarriedInfo() throws IOException {
        SignTests.newAccount("13900000103");
        fillAndSubmit(logInUnreviewed("13900000103"), "13900000103");
        // Takes the result-page intent from the submit, so the next logInUnreviewed gets the
        // login's own intent.
        waitForNext();
        // checkState 2 marks the submitted account as rejected.
        TestApp.call("GET", "/__test/customer/review?mobile=13900000103&checkState=2", null, null);

        Activity improve = logInUnreviewed("13900000103");
        // Tag 1 is how the login opens the form for a rejected account. The reject hint and the
        // prefilled name and contact come from the info it carries.
        assertEquals(1, improve.getIntent().getIntExtra("tag", -1));
        assertEquals(View.VISIBLE, improve.findViewById(R.id.tv_hint_reject_improve_info).getVisibility());
        assertEquals("鸿运便利店", Screens.input(improve, R.id.cei_name_improve_info).getText().toString());
        assertEquals("王小明", Screens.input(improve, R.id.cei_contact_improve_info).getText().toString());
        View license = improve.findViewById(R.id.view_license_improve_info);
        // The stored license photo appears only after a wait, while the text fields are already
        // filled.
        TestApp.waitFor(() -> license.findViewById(R.id.ll_image_attachment).getVisibility() == View.VISIBLE);

        type(improve, R.id.cei_name_improve_info, "鸿运便利二店");
        // Only the name changes. The submit passes without new uploads, because the carried photos
        // count as present.
        click(improve.findViewById(R.id.tv_submit_improve_info));
        assertEquals("com.priretia.sign.activity.ImproveResultActivity", target(waitForNext()));
        JsonObject info = TestApp.call("GET", "/__test/customer/review?mobile=13900000103&checkState=0", null, null).get("context").getAsJsonObject();
        assertEquals("鸿运便利二店", info.get("customerName").getAsString());
    }

    // checks
    @Test
    public void missingFieldsAndPhotosAreNamed() throws IOException {
        SignTests.newAccount("13900000104");
        Activity improve = logInUnreviewed("13900000104");
        // Each tap reports only the first missing item, in the order name, area, license photo.
        click(improve.findViewById(R.id.tv_submit_improve_info));
        assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
        type(improve, R.id.cei_name_improve_info, "鸿运便利店");
        Screens.clickAgain(improve.findViewById(R.id.tv_submit_improve_info));
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        pickFirstArea(improve);
        type(improve, R.id.cei_address_improve_info, "人民路8号");
        type(improve, R.id.cei_contact_improve_info, "王小明");
        type(improve, R.id.cei_phone_improve_info, "13900000104");
        // Address, contact and phone are filled first, so the next message can only be the missing
        // license photo.
        Screens.clickAgain(improve.findViewById(R.id.tv_submit_improve_info));
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        // A refused submit queues no intent and keeps the screen open.
        assertNull(TestApp.nextIntent());
        assertFalse(improve.isFinishing());
    }

    // J17
    @Test
    public void resultPageShowsAwaitingReviewAndGoesBack() {
        openLogin();
        // The result page is opened directly by its route after the app is launched, so it is
        // tested without a submit.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/sign/ImproveResult").navigation();
        Activity result = TestApp.startNext();
        assertTrue(TestApp.texts(result.getWindow().getDecorView()).contains("资料已提交，等待审核"));
        click(result.findViewById(R.id.tv_back_improve_result));
        assertTrue(result.isFinishing());
    }
}
