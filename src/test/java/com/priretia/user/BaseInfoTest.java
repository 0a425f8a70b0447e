/*
 * Drives the base-info screen under Robolectric against a test server that starts once for the
 * class and is reset before each test. Every test enters through open(), which waits for the
 * seeded address and lets background loading settle, then reaches rows by their position in the
 * screen's RecyclerView. One test checks what is shown. One edits the area, contact and door
 * photos, then reads the saved values back from the server with authenticated GETs. One checks the
 * toasts for empty required rows.
 */
package com.priretia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonObject;
import com.priretia.base.weight.UploadManyAttachmentView;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The 1400dp-tall screen lets the RecyclerView lay out more rows at once than a default screen
 * would, which matters because rows are looked up by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1400dp")
public class BaseInfoTest {

    /**
     * Row positions in the base-info list; position 2 has no constant here.
     */
    private static final int NAME = 0;
    private static final int AREA = 1;
    private static final int CONTACT = 3;
    private static final int PHONE = 4;

    @BeforeClass
    public static void server() {
        TestApp.startServer();
    }

    @AfterClass
    public static void stop() {
        TestApp.stopServer();
    }

    @Before
    public void login() {
        UserTests.freshServer(TestApp.MOBILE);
    }

    private static Activity open() {
        Activity info = TestApp.open("/user/BaseInfo");
        // The address comes from the server's seeded customer, so seeing it means the detail reply
        // has been bound to the rows.
        UserTests.waitForText(info, "漕溪北路88号");
        // the area picker reads address.json on a worker thread
        TestApp.settle();
        return info;
    }

    private static View row(Activity info, int position) {
        return Screens.row(info, R.id.recyclerView_base_info, position);
    }

    private static void photos(int count) {
        List<Photo> photos = new ArrayList<>();
        try {
            for (int i = 0; i < count; i++) {
                File photo = File.createTempFile("door", ".jpg");
                // The loop index is written into each file, so the files' contents differ from one
                // another.
                Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) i, (byte) 0xD9});
                photos.add(new Photo(photo.getPath()));
            }
        } catch (IOException e) {
            // Turns a failed temp-file write into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
        // Queues the photos as the album's next result; it is used when the test later taps the
        // choose-photo button.
        EasyPhotos.setNextResult(photos);
    }

    @Test
    public void baseInfoShowsTheCompanyRowsAndTheLicence() {
        Activity info = open();
        String texts = Screens.texts(info);
        for (String shown : new String[]{"上海鸿运商贸有限公司", "上海市上海市徐汇区", "张伟", "李娜", "营业执照"}) {
            assertTrue(shown, texts.contains(shown));
        }
        // the licence is on file, no ID card
        TestApp.waitFor(() -> info.findViewById(R.id.view_id_card_base_info).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, info.findViewById(R.id.view_license_base_info).getVisibility());
    }

    @Test
    public void editTheAreaContactAndDoorPhotosThenSave() {
        Activity info = open();
        row(info, AREA).findViewById(R.id.tv_base_info_item).performClick();
        TestApp.idle();
        // Confirming the picker without a choice keeps its preselected entry; the province, city
        // and area ids asserted after saving are the ones that entry carries.
        Screens.clickText(info, "确定");
        assertTrue(Screens.texts(info).contains("北京市北京市东城区"));
        // the rows are bound again: only the account and salesman rows stay read-only
        for (int position = 0; position < 7; position++) {
            View field = row(info, position).findViewById(R.id.ed_text_common_edit);
            // Positions 0 to 4 must be editable and 5 and 6 must not.
            assertEquals(position < 5, field.isEnabled());
        }
        Screens.type(row(info, CONTACT), R.id.cei_base_info_item, "赵敏");

        // one door photo on file: the album may add two more
        photos(3);
        UploadManyAttachmentView doorPhotos = info.findViewById(R.id.view_door_photo_base_info);
        Screens.click(doorPhotos, R.id.iv_add_item_upload_many_attachment);
        Screens.click(info.getWindow().getDecorView(), R.id.tv_choose_photo);
        // The view must end up holding the photo on file plus the added ones, three in all.
        TestApp.waitFor(() -> doorPhotos.getUploadImageUrls().size() == 3);

        Screens.click(info, R.id.tv_save_base_info);
        // The screen finishes itself once the save succeeds, so this waits for the request to
        // complete.
        TestApp.waitFor(info::isFinishing);
        assertEquals("更新基本信息成功", UserTests.toast());
        JsonObject detail = TestApp.authed("GET", "/customer/customerBase", null).getAsJsonObject("context");
        assertEquals("赵敏", detail.get("contactName").getAsString());
        assertEquals("110000", detail.get("provinceId").getAsString());
        assertEquals("110100", detail.get("cityId").getAsString());
        assertEquals("110101", detail.get("areaId").getAsString());
        String doors = TestApp.authed("GET", "/customer/invoice", null).getAsJsonObject("context").get("doorPhotoImg").getAsString();
        // Counts "url" keys: a value holding three of them splits into four pieces, and 4 - 1 = 3
        // photos.
        assertEquals(3, doors.split("\"url\"").length - 1);
    }

    @Test
    public void saveChecksTheRequiredRows() {
        Activity info = open();
        Screens.type(row(info, NAME), R.id.cei_base_info_item, "");
        Screens.click(info, R.id.tv_save_base_info);
        assertEquals("请填写名称", UserTests.toast());
        Screens.type(row(info, NAME), R.id.cei_base_info_item, "上海鸿运商贸有限公司");
        Screens.type(row(info, PHONE), R.id.cei_base_info_item, "");
        // Lets time pass between two taps on the same save button, as before every repeated tap in
        // these tests.
        Screens.pastThrottle();
        Screens.click(info, R.id.tv_save_base_info);
        assertEquals("请填写联系方式", UserTests.toast());
    }
}
