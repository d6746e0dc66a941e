/*
 * Tests two flows from the home menu's 健康服务 list against the test server. The first opens the
 * health files, a file's details and its one invoice image. It then returns to the list and grants
 * camera and storage permissions. It fills the upload form with a name, a picked date and a
 * gallery photo, presses next three times, and checks the new HealthFiles record and its place at
 * the top of the reopened list. The second opens the online chat, checks the toast for an empty
 * message, sends a question, and checks that it shows once and is saved in Counseling. photo
 * writes a real JPEG to the cache directory, so the app has a file to read for the gallery result.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileDetailsActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileImageActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.OnlineChatActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.UpLoadCompleteActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J15 health files and J16 live chat, from the home menu's 健康服务 list. */
public class ServiceJobsHealthTest extends ServiceJobsBase {

    @Test
    public void healthFilesListDetailImageAndUploadWithPhoto() throws Exception {
        home();
        // With a null entry, menu returns the 健康服务 list without tapping further; it is kept so the
        // test can come back to it at the end.
        Activity services = menu("健康服务", null);
        tap("健康档案");
        Activity list = d.follow(5000);
        assertTrue(shows(list, "就诊日期"));

        tap("就诊日期：2024-05-01");
        Activity details = d.follow(5000);
        assertTrue(details instanceof HealthFileDetailsActivity);
        assertTrue(Drive.texts(details).contains("姓名：张三"));
        GridView invoices = details.findViewById(R.id.image_list_view01);
        assertEquals(1, invoices.getCount());
        tap(invoices.getChildAt(0).findViewById(R.id.iv_image));
        Activity image = d.follow(5000);
        assertTrue(image instanceof HealthFileImageActivity);
        // Only the tail of the extra is checked, so the server's host and port do not matter.
        assertTrue(image.getIntent().getStringExtra("bitmap").endsWith("img/health-301-invoice.png"));

        // back on the list: upload a new file with a photo from the gallery
        d.current = list;
        // Granted before the upload screen opens, so picking the photo is not stopped by a
        // permission request.
        shadowOf(d.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        d.click(R.id.tv_update);
        Activity upload = d.follow(5000);
        d.type(R.id.et_name, "复诊记录");
        d.click(R.id.text_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 appears as 06 in the 就诊日期 text checked at the
        // end.
        picker.updateDate(2024, 5, 18);
        press(DialogInterface.BUTTON_POSITIVE);
        // The first grid cell opens a choice dialog; its negative button leads to the
        // ACTION_GET_CONTENT request read next.
        tap(((GridView) upload.findViewById(R.id.gridView)).getChildAt(0));
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent gallery = forResult(upload, Intent.ACTION_GET_CONTENT);
        // Hands back a file URI as the gallery would, so the app decodes a real JPEG.
        shadowOf(upload).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(upload))));
        // Polled until the grid holds two cells, which shows that the returned photo was added.
        assertTrue(Drive.settle(() -> ((GridView) upload.findViewById(R.id.gridView)).getCount() == 2, 8000));

        // The form moves on one step per press, and the complete screen is followed only after the
        // third.
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        Activity done = d.follow(8000);
        assertTrue(done instanceof UpLoadCompleteActivity);
        List<JSONObject> files = stored("HealthFiles");
        // The newest record is expected at the end of HealthFiles.
        JSONObject added = files.get(files.size() - 1);
        assertEquals("复诊记录", added.getString("Name"));
        assertEquals(1, added.getJSONArray("HealthFileImgList").size());
        // The single image is the gallery photo, stored with ImgType 0.
        assertEquals(0, added.getJSONArray("HealthFileImgList").getJSONObject(0).getIntValue("ImgType"));
        assertTrue(upload.isFinishing());

        // the user goes back to the health services and opens the files again: the new file is on top
        d.current = services;
        tap("健康档案");
        Activity again = d.follow(5000);
        assertTrue(shows(again, "就诊日期：2024-06-18"));
        // Comparing the indexes of the two texts proves the order on screen: the new file's date
        // comes before the older one.
        assertTrue(Drive.texts(again).indexOf("就诊日期：2024-06-18") < Drive.texts(again).indexOf("就诊日期：2024-05-01"));
    }

    @Test
    public void liveChatSendsAQuestionAndShowsTheHistory() {
        home();
        // menu taps 在线咨询 in the list, and the LiveChat screen has its own 在线咨询 entry that opens
        // the chat itself.
        assertTrue(menu("健康服务", "在线咨询") instanceof LiveChatActivity);
        tap("在线咨询");
        Activity online = d.follow(5000);
        assertTrue(online instanceof OnlineChatActivity);
        assertTrue(shows(online, "建议三个月后空腹复查血脂，并注意低脂饮食。"));

        d.click(R.id.btn_send);
        // An empty message is refused with a toast, checked before any text is typed.
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        d.type(R.id.et_sendmessage, "最近总是失眠怎么办？");
        d.click(R.id.btn_send);
        assertTrue(shows(online, "最近总是失眠怎么办？"));
        // The question must show exactly once, not once for the local echo and again from the
        // reply.
        assertEquals(1, Drive.texts(online).stream().filter(t -> t.equals("最近总是失眠怎么办？")).count());
        // The success toast follows the server's reply, so Counseling is read only after it
        // appears.
        assertTrue(Drive.settle(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000)); // stored once answered
        List<JSONObject> asked = stored("Counseling");
        assertEquals("最近总是失眠怎么办？", asked.get(asked.size() - 1).getString("AskContent"));
    }

    /** A photo as the gallery hands it over: a JPEG file on the device. */
    static File photo(Activity a) throws Exception {
        Bitmap b = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 140, 90));
        // nanoTime keeps the file name different on every call.
        File f = new File(a.getCacheDir(), "gallery-" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Quality 90 JPEG, closed by try-with-resources before the file is handed over.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }
}
