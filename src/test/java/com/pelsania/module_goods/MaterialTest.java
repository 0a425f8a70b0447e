/*
 * Exercises the sales material flow for a goods id: the list screen, the publish editor, and the
 * poster screen it leads to. The album picker is fed ready-made files through
 * EasyPhotos.setNextResult before the choose button is clicked: real PNGs for photos and sized
 * files for videos. Results are checked on screen, through the next intent, through toasts and the
 * clipboard, and against the server's material list. Server state outlives each test, because the
 * server runs once per class.
 */
package com.pelsania.module_goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.mid.testing.Screens;
import com.example.mid.testing.TestApp;
import com.google.gson.JsonArray;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** Sales materials: list, share as poster, save, delete; publishing with photos; the long poster. */
@RunWith(RobolectricTestRunner.class)
public class MaterialTest {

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
        TestApp.login();
    }

    /**
     * Opens the material list for one goods id and lets loading settle. There is no text to wait
     * for here, since the list may be empty.
     */
    private static Activity materials(String goodsId) {
        Activity screen = TestApp.open(ARouter.getInstance().build("/goodsInfo/MaterialList").withString("goodsId", goodsId));
        TestApp.settle();
        return screen;
    }

    /**
     * Reads the goods' materials straight from the server without going through any screen, so
     * tests can tell whether a publish or delete was stored.
     */
    private static JsonArray serverMaterials(String goodsId) {
        return TestApp.authed("POST", "/material/info/" + goodsId, "{}").getAsJsonObject("context")
                .getAsJsonArray("goodsMaterialShareVOList");
    }

    /** Two real PNG files the album stand-in hands back. */
    private static List<Photo> photos() throws Exception {
        List<Photo> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The files go into the app's cache dir so the app can read them by absolute path.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            // The sizes differ, 60x40 for the first and 60x60 for the second, so the two images
            // are distinct.
            ImageIO.write(new BufferedImage(60, 40 + i * 20, BufferedImage.TYPE_INT_RGB), "png", file);
            photos.add(new Photo(file.getAbsolutePath()));
        }
        return photos;
    }

    /** Publishes two photos on the publish screen and returns the poster screen it asks for. */
    private static Intent publishPhotos(Activity publish) throws Exception {
        Screens.click(Screens.first(publish, R.id.iv_add_item_publish_material));
        // Queued before the choose click so the picker hands back these two files.
        EasyPhotos.setNextResult(photos());
        Screens.click(Screens.first(publish, R.id.tv_choose_photo));
        // Both photos are in the grid once two delete icons are visible.
        TestApp.waitFor(() -> Screens.all(publish.getWindow().getDecorView(), R.id.iv_delete_item_publish_material).stream()
                .filter(android.view.View::isShown).count() == 2);
        Screens.click(publish, R.id.btn_save_publish_material);
        // Saving with photos starts the poster screen. Its intent is returned for the caller to
        // check or start.
        return TestApp.nextIntent();
    }

    /** A video file of the given size the album stand-in hands back. */
    private static List<Photo> video(long size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + size + ".mp4");
        // setLength gives the file the wanted size without writing content; only the size matters
        // here.
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return Arrays.asList(new Photo(file.getAbsolutePath()));
    }

    /** Picks a video on the publish screen and publishes it with a copy text. */
    private static void publishVideo(Activity publish, String text) throws Exception {
        Screens.click(Screens.first(publish, R.id.iv_add_item_publish_material));
        // 2048 bytes stays under the editor's video size limit.
        EasyPhotos.setNextResult(video(2048));
        Screens.click(Screens.first(publish, R.id.tv_choose_video));
        // A visible play icon shows the video was accepted.
        TestApp.waitFor(() -> Screens.all(publish.getWindow().getDecorView(), R.id.iv_play_publish_material).stream()
                .anyMatch(android.view.View::isShown));
        ((android.widget.EditText) publish.findViewById(R.id.et_publish_material)).setText(text);
        Screens.click(publish, R.id.btn_save_publish_material);
        // Video publishing completes on the spot with a success toast, whereas photos go on to the
        // poster.
        TestApp.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void listShowsTheGoodsMaterialsAndPublishOpensTheEditor() {
        Activity screen = materials("g001");
        assertTrue(Screens.texts(screen).contains("天然好水，办公家用都合适！"));
        Screens.clickText(screen, "发布素材");
        Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.PublishMaterialActivity", Screens.target(next));
        assertEquals("g001", next.getStringExtra("goodsId"));
    }

    @Test
    public void emptyListOffersPublishing() {
        Activity screen = materials("g005");
        // Expects g005 to have no materials: no material text and no share button appear.
        assertFalse(Screens.texts(screen).contains("天然好水"));
        assertTrue(Screens.all(screen.getWindow().getDecorView(), R.id.btn_share_item_material_list).isEmpty());
    }

    @Test
    public void shareImageMaterialOpensTheLongPoster() {
        Activity screen = materials("g001");
        Screens.click(Screens.first(screen, R.id.btn_share_item_material_list));
        Intent next = TestApp.nextIntent();
        assertEquals("com.pelsania.module_goods.activity.PosterActivity", Screens.target(next));
        assertEquals(1, next.getIntExtra("tag", -1));
        assertEquals("天然好水，办公家用都合适！", next.getStringExtra("title"));
        // The share uses the material's own text as the title and its image list.
        assertEquals(Arrays.asList("https://img.mall.example/material/mt01.jpg"), next.getStringArrayListExtra("imageUrls"));
    }

    @Test
    public void publishWithPhotosUploadsThemAndOpensThePosterToShare() throws Exception {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g004"));
        // Saving with nothing added is refused with a warning toast.
        Screens.click(publish, R.id.btn_save_publish_material);
        assertEquals("请添加素材", ShadowToast.getTextOfLatestToast());
        Thread.sleep(600);
        Intent next = publishPhotos(publish);
        // After publishing photos, the save button reads 长图分享.
        assertEquals("长图分享", Screens.texts(publish, R.id.btn_save_publish_material).trim());
        assertEquals("com.pelsania.module_goods.activity.PosterActivity", Screens.target(next));
        assertEquals(0, next.getIntExtra("tag", -1));
        ArrayList<String> urls = next.getStringArrayListExtra("imageUrls");
        assertEquals(2, urls.size());
        // The urls point at the server's files path, so the photos were uploaded rather than
        // passed as local paths.
        assertTrue(urls.get(0).startsWith(System.getProperty("mid.baseUrl") + "/files/"));
    }

    @Test
    public void publishAVideoMaterial() throws Exception {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g002"));
        publishVideo(publish, "送水上门");
        // A published video finishes the editor and is stored at once: exactly one material on the
        // server, holding the typed text.
        assertTrue(publish.isFinishing());
        JsonArray list = serverMaterials("g002");
        assertEquals(1, list.size());
        assertEquals("送水上门", list.get(0).getAsJsonObject().get("context").getAsString());
    }

    @Test
    public void editorRefusesLargeVideosAndWarnsAtTheCopyLimit() throws Exception {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g002"));
        Screens.click(Screens.first(publish, R.id.iv_add_item_publish_material));
        // 21 * 1024 * 1024 = 22020096 bytes, which is over the limit, so the video is refused with
        // a toast. The L keeps the product a long.
        EasyPhotos.setNextResult(video(21L * 1024 * 1024));
        Screens.click(Screens.first(publish, R.id.tv_choose_video));
        assertEquals("视频文件过大", ShadowToast.getTextOfLatestToast());
        // 500 characters reach the copy limit, and the warning shows as soon as the text is set.
        char[] text = new char[500];
        Arrays.fill(text, '好');
        ((android.widget.EditText) publish.findViewById(R.id.et_publish_material)).setText(new String(text));
        assertEquals("文案内容已达上限哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareVideoMaterialSavesItAndCopiesTheText() throws Exception {
        // Publishes first so the list has a video material to share.
        publishVideo(TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g003")), "鲜榨好喝");
        Activity screen = materials("g003");
        Screens.click(Screens.first(screen, R.id.btn_share_item_material_list));
        // Sharing a video shows the save success popup; by then the copy text must be on the
        // clipboard.
        TestApp.waitFor(() -> !Screens.all(screen.getWindow().getDecorView(), R.id.iv_close_save_material_success).isEmpty());
        android.content.ClipboardManager clip = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("鲜榨好喝", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playingAVideoMaterialOpensThePlayer() throws Exception {
        // Empty copy text is enough, since only a video material is needed.
        publishVideo(TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g005")), "");
        Activity screen = materials("g005");
        Screens.click(Screens.first(screen, R.id.iv_video_play_item_material_list));
        // The play click opens a player popup with a back button. Pressing back removes the
        // popup's views again.
        assertFalse(Screens.all(screen.getWindow().getDecorView(), R.id.iv_back_popup_play_video).isEmpty());
        Screens.click(Screens.first(screen, R.id.iv_back_popup_play_video));
        assertTrue(Screens.all(screen.getWindow().getDecorView(), R.id.iv_back_popup_play_video).isEmpty());
    }

    @Test
    public void leavingTheEditorAsksFirst() {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g004"));
        // Cancel does not leave the editor directly. It asks first, and confirming finishes the
        // screen.
        Screens.clickText(publish, "取消");
        assertTrue(Screens.texts(publish).contains("当前未保存，确定退出编辑？"));
        Screens.click(Screens.first(publish, R.id.tv_confirm_popup_hint));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void posterSaveReleasesTheMaterialAndOffersSharing() throws Exception {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g007"));
        // Starts the poster screen from the intent that publishing asked for.
        Activity poster = TestApp.start(publishPhotos(publish));
        TestApp.waitFor(() -> poster.findViewById(R.id.titleBar_poster) != null
                && Screens.texts(poster).contains("保存并分享"));
        // Nothing is stored yet: publishing photos only leads to the poster, and the poster's save
        // button stores the material.
        assertEquals(0, serverMaterials("g007").size());
        Screens.clickText(poster, "保存并分享");
        // After saving, the material shows up on the server and the share sheet opens.
        TestApp.waitFor(() -> serverMaterials("g007").size() == 1);
        TestApp.waitFor(() -> !Screens.all(poster.getWindow().getDecorView(), R.id.mtv_friends_share_popup).isEmpty());
        // The editor finishes too once the poster has saved.
        assertTrue(publish.isFinishing());
    }

    @Test
    public void saveAndDeleteOwnMaterial() throws Exception {
        Activity publish = TestApp.open(ARouter.getInstance().build("/goodsInfo/PublishMaterial").withString("goodsId", "g006"));
        Activity poster = TestApp.start(publishPhotos(publish));
        TestApp.waitFor(() -> Screens.texts(poster).contains("保存并分享"));
        Screens.clickText(poster, "保存并分享");
        // Stores a material through the poster first, so the list has one to download and delete.
        TestApp.waitFor(() -> serverMaterials("g006").size() == 1);

        Activity screen = materials("g006");
        // The download shows a success popup, which is closed here before deleting.
        Screens.click(Screens.first(screen, R.id.btn_down_item_material_list));
        TestApp.waitFor(() -> !Screens.all(screen.getWindow().getDecorView(), R.id.iv_close_save_material_success).isEmpty());
        Screens.click(Screens.first(screen, R.id.iv_close_save_material_success));

        Screens.click(Screens.first(screen, R.id.btn_delete_item_material_list));
        // Delete asks for confirmation; the material is removed from the server only after
        // confirming.
        assertTrue(Screens.texts(screen).contains("确定要删除素材吗？"));
        Screens.click(Screens.first(screen, R.id.tv_confirm_popup_hint));
        TestApp.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, serverMaterials("g006").size());
    }
}
