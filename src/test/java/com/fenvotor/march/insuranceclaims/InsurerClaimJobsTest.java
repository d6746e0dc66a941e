/*
 * Drives four claim-upload flows end to end on the app's real screens, each signing in as a
 * different account so the upload router opens a different screen class, which each test asserts
 * first. Each test fills the flow's forms, adds pictures through the camera or gallery helpers,
 * and after every picture waits until the server holds the running total of uploads before going
 * on. It then submits and checks what the server recorded. Because uploads(n) counts uploads of
 * every kind together, the order of the pictures and signatures fixes every later count. The
 * private helpers reset d.current to the form after each child screen closes, because text taps
 * and waitFor's failure message follow the driver's current screen.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.add_need.LookPdfImgactivity;
import com.altetra.guoshou.UploadJiancai;
import com.altetra.guoshou.UploadPhotoJiancai;
import com.altetra.insureinfo.NewUploadInsureInfoActivity;
import com.altetra.jinka.NewUploadInsureInfojinkaActivity;
import com.altetra.renbao_upload.EntrustRenBaoAty;
import com.altetra.sh_canlian.SH_CanlianUploadActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J7a-J7d: a claim with photos, each flow chosen by the upload router from the signed-in user's profile. */
public class InsurerClaimJobsTest extends InsurerClaimBase {

    /** J7a: claim type, invoice types, ID card and document photos with the invoice's data, bank card and power of attorney, submit. */
    @Test
    public void canlianClaimWithPhotos() {
        // The account decides the flow: signIn waits until the menu and the company ID have
        // loaded, so the router has a profile to choose from.
        signIn("13800000005");
        Activity up = openClaim();
        assertTrue(up instanceof SH_CanlianUploadActivity);
        waitFor("门诊理赔");
        tap("门诊理赔");
        waitFor("门诊医疗");
        tap("门诊医疗");
        tap("下一步");
        waitFor("身份证照片");

        // Each picture is followed by uploads with the cumulative total: 1 after the first ID
        // side, 2 after the second, and so on. The test then never runs ahead of an upload that is
        // still in flight.
        addPhoto(up, up.findViewById(R.id.idcardAimg), "拍照", Color.RED);
        uploads(1);
        addPhoto(up, up.findViewById(R.id.idcardBimg), "相册", Color.BLUE);
        uploads(2);
        // The add cells are read again for every picture, because adding a picture lays the groups
        // out again and the earlier views may be stale.
        addPhoto(up, addCells(up).get(0), "相册", Color.GREEN);
        uploads(3);
        addPhoto(up, addCells(up).get(1), "相册", Color.YELLOW);
        uploads(4);

        // The invoice sheet is the newest dialog. Its date row opens a picker, and confirm accepts
        // the date it shows by default.
        tap("填写发票详情");
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.fapiaoDateLayout));
        confirm();
        ((EditText) sheet.findViewById(R.id.fapiaoEd)).setText("SH20240001");
        ((EditText) sheet.findViewById(R.id.cashEd)).setText("120.5");
        tap(sheet.findViewById(R.id.confrimBtn));
        // The sheet has to be closed before "下一步" is tapped, or the text tap could find the
        // sheet's views instead of the screen's.
        until(() -> !sheet.isShowing());
        tap("下一步");
        waitFor("请核对您的收款银行卡信息");

        // another holder's card: the power of attorney is asked for, with the card's photo
        tap("修改");
        ((EditText) up.findViewById(R.id.bankUserName)).setText("孙七母");
        ((EditText) up.findViewById(R.id.bankNumber)).setText("6222 0200 0000 0999");
        // the last bank of the list (上海银行)
        android.widget.Spinner banks = up.findViewById(R.id.bankListSp);
        // Selects the spinner's last entry; the user record checked below must carry that entry's
        // name and code.
        banks.setSelection(banks.getCount() - 1);
        Drive.settle(() -> false, 300);
        // The first confirm has no power-of-attorney picture yet, so the app refuses with this
        // toast; the two pictures that follow are what lets the second confirm through.
        shadowOf(up).clickMenuItem(R.id.menuConfrim);
        assertEquals("请上传授权委托书图片", ShadowToast.getTextOfLatestToast());
        addPhoto(up, up.findViewById(R.id.bankCardIm), "相册", Color.CYAN);
        uploads(5);
        addPhoto(up, up.findViewById(R.id.wtsImg), "拍照", Color.MAGENTA);
        uploads(6);
        // The second confirm goes through and brings back the summary with "修改"; "确认" on it
        // submits the claim.
        shadowOf(up).clickMenuItem(R.id.menuConfrim);
        waitFor("修改");
        tap("确认");
        waitFor("资料上传成功，请等待审核");

        // The single form holds six images, one per upload. Exactly one has Type 0, and it carries
        // the number and amount typed into the invoice sheet; four have Type 3.
        JSONObject form = (JSONObject) stored("Forms").get(0);
        assertEquals(106, form.getIntValue("InsuredID"));
        JSONArray images = form.getJSONArray("Images");
        assertEquals(6, images.size());
        JSONObject invoice = (JSONObject) images.stream().filter(i -> ((JSONObject) i).getIntValue("Type") == 0).findFirst().get();
        assertEquals("SH20240001", invoice.getString("ReceiptNo"));
        assertEquals(120.5, invoice.getDoubleValue("ApplyAmount"), 0.001);
        assertEquals(4, images.stream().filter(i -> ((JSONObject) i).getIntValue("Type") == 3).count());
        // Reads the server's Users collection directly, so it locks on the same object that
        // stored() locks on while copying.
        synchronized (d.server.data()) {
            JSONObject user = (JSONObject) d.server.data().getJSONArray("Users").stream()
                    .filter(u -> ((JSONObject) u).getIntValue("InsuredID") == 106).findFirst().get();
            assertEquals("孙七母", user.getString("AccountName"));
            // The card number was typed with spaces and is expected back without them.
            assertEquals("6222020000000999", user.getString("CardNo"));
            assertEquals("上海银行", user.getString("Bank"));
            assertEquals("BOSH", user.getString("BankCode"));
        }
        tap("完成");
        assertTrue(up.isFinishing());
    }

    /** J7b: insured person, applicant, event data, the signed application, photos, submit. */
    @Test
    public void jinkaClaimWithPhotos() {
        // A different account, so the router opens the other insured-info form.
        signIn("13800000006");
        Activity form = openClaim();
        assertTrue(form instanceof NewUploadInsureInfojinkaActivity);
        tap("已阅读并确认");
        // The insured person is picked by name from a list. The applicant row is given null, so
        // the edit screen that this row opens is the one that is sent.
        person(form, "请选择出险人", "周八");
        person(form, "请选择申请人", null);
        event(form, "门诊", "2024-05-01 09:30", "1500");
        form.findViewById(R.id.check_bank).performClick();
        tap("下一步");
        waitFor("身份证照片");

        addPhoto(form, form.findViewById(R.id.idcardAimg), "相册", Color.RED);
        uploads(1);
        addPhoto(form, form.findViewById(R.id.idcardBimg), "拍照", Color.BLUE);
        uploads(2);
        addPhoto(form, addCells(form).get(0), "相册", Color.GREEN);
        uploads(3);
        addPhoto(form, addCells(form).get(1), "相册", Color.YELLOW);
        uploads(4);
        // After the photo step, "已阅读并确认" leads to the signature screen; the saved signature is
        // upload 5.
        tap("下一步");
        tap("已阅读并确认");
        signFor(form);
        uploads(5);
        // Once the signature comes back, the form opens the application preview.
        Activity preview = d.follow(10000);
        assertTrue(preview instanceof LookPdfImgactivity);
        applicationFormShown(preview);
        tap("确定");
        // Plays the preview closing and the form resuming, then waits until a form record exists
        // and the form has finished.
        backTo(form);
        assertTrue(until(() -> !stored("Forms").isEmpty() && form.isFinishing()));

        JSONObject claim = (JSONObject) stored("ExtendClaims").get(0);
        assertEquals("1500", claim.getString("ApplyMoney"));
        assertEquals("2024-05-01 09:30", claim.getString("RiskTime"));
        assertEquals(2, claim.getIntValue("PayType"));
        JSONObject form1 = (JSONObject) stored("Forms").get(0);
        assertEquals(107, form1.getIntValue("InsuredID"));
        JSONArray images = form1.getJSONArray("Images");
        // The form has four images although five uploads were made: one of Type 0 and one of Type
        // 2.
        assertEquals(4, images.size());
        assertEquals(1, images.stream().filter(i -> ((JSONObject) i).getIntValue("Type") == 0).count());
        assertEquals(1, images.stream().filter(i -> ((JSONObject) i).getIntValue("Type") == 2).count());
        // At least one upload must carry the ClaimID of the extended claim record.
        assertTrue(stored("Uploads").stream().anyMatch(u -> claim.getString("ClaimID").equals(((JSONObject) u).getString("ClaimID"))));
    }

    /**
     * J7c: the claimant's ID and bank card photos and details, the agreement, the signature, the privacy consent
     * (the Renbao branch), then the photos step by step (invoice with its number, case record, drug list, other), submit.
     */
    @Test
    public void guoshouClaimWithPhotos() {
        signIn("13800000007");
        Activity up = openClaim();
        assertTrue(up instanceof UploadJiancai);
        // Waits until the person spinner has items, so the screen's data has loaded before any
        // field is set.
        until(() -> ((android.widget.Spinner) up.findViewById(R.id.spin_person)).getCount() > 0);
        // Months count from 0, so 4 here is May: 10 May 2024.
        pickDate(up.findViewById(R.id.text_date), 2024, 4, 10);
        addPhoto(up, up.findViewById(R.id.idcardAimg), "相册", Color.RED);
        uploads(1);
        addPhoto(up, up.findViewById(R.id.idcardBimg), "拍照", Color.BLUE);
        uploads(2);
        addPhoto(up, up.findViewById(R.id.bankcardAimg), "相册", Color.GREEN);
        uploads(3);
        addPhoto(up, up.findViewById(R.id.bankcardBimg), "相册", Color.YELLOW);
        uploads(4);
        ((EditText) up.findViewById(R.id.name_et)).setText("吴九");
        ((EditText) up.findViewById(R.id.idcard)).setText("330101198711110079");
        ((EditText) up.findViewById(R.id.bankcard_et)).setText("6222020000000108");
        ((EditText) up.findViewById(R.id.phone)).setText("13800000007");
        ((EditText) up.findViewById(R.id.address)).setText("杭州市西湖区1号");
        // Each of these fields opens a list, and choose taps the item by its text.
        choose(up, R.id.guanxi, "被保险人");
        choose(up, R.id.country, "中国");
        choose(up, R.id.cardtype, "身份证");
        choose(up, R.id.sex, "男");
        choose(up, R.id.job, "工程师");
        // ID card validity runs from 1 January 2015 to 1 January 2035; the end date is checked
        // later in the profile's audit as "2035-01-01".
        pickDate(up.findViewById(R.id.idcardYouxiaoqiStartBtn), 2015, 0, 1);
        pickDate(up.findViewById(R.id.idcardYouxiaoqiEndBtn), 2035, 0, 1);
        // the agreement, unticked: nothing goes on after the signature
        up.findViewById(R.id.compensateCheckBxxieyiOk).performClick();
        // First pass, with the agreement unticked: the signature is still saved and uploaded
        // (upload 5), but the app stops with the terms toast.
        tap("下一步");
        signFor(up);
        uploads(5);
        assertEquals("请仔细阅读服务条款", ShadowToast.getTextOfLatestToast());
        // Ticked again, the second signature (upload 6) goes on to the privacy dialog.
        up.findViewById(R.id.compensateCheckBxxieyiOk).performClick();
        tap("下一步");
        signFor(up);
        uploads(6);
        waitFor("我已阅读并同意");
        // The privacy dialog is chosen with its radio button and confirmed; the server should then
        // hold exactly one consent record.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.renbao_radio).performClick();
        tap(privacy.findViewById(R.id.renbao_btn));
        Activity photos = d.follow(10000);
        assertTrue(photos instanceof UploadPhotoJiancai);
        assertEquals(1, stored("PrivacyAccepted").size());

        // The invoice picture is upload 7, its number goes into the grid's second cell, and the
        // screen moves on to the case records step.
        android.widget.GridView grid = invoiceWithNumber(photos, 7, "JX20240001");
        // On the case records step the grid's first cell is again the add cell; this picture is
        // upload 8.
        addPhoto(photos, grid.getChildAt(0), "相册", Color.DKGRAY);
        uploads(8);
        // The drug list and other steps are passed with no pictures, and btn_next submits.
        tap("下一步 上传药品清单");
        waitFor("下一步 上传其他资料");
        tap("下一步 上传其他资料");
        tap(photos.findViewById(R.id.btn_next));
        assertTrue(until(() -> !stored("Forms").isEmpty() && photos.isFinishing()));

        JSONObject form1 = (JSONObject) stored("Forms").get(0);
        assertEquals(108, form1.getIntValue("InsuredID"));
        assertEquals(Integer.valueOf(0), form1.getInteger("IfUseFund")); // the account has no fund to use
        JSONArray images = form1.getJSONArray("Images");
        // The form lists six images. The four card photos are also checked separately, as the four
        // files of the claim profile.
        assertEquals(6, images.size());
        assertTrue(images.stream().anyMatch(i -> "JX20240001".equals(((JSONObject) i).getString("ReceiptNo"))));
        synchronized (d.server.data()) {
            JSONObject profile = d.server.data().getJSONObject("ClaimProfiles").getJSONObject("108");
            assertEquals(4, profile.getJSONArray("Files").size());
            assertEquals("2035-01-01", profile.getJSONObject("Audit").getString("IDCardEndDate"));
            assertEquals("工程师", profile.getJSONObject("Audit").getString("Occupation"));
        }
    }

    /** Taps the field and chooses the item in the list that it opens. */
    private void choose(Activity screen, int field, String item) {
        // Taps the field to open its list, then taps the item by its text in the driver's current
        // screen.
        tap(screen.findViewById(field));
        tap(item);
    }

    /**
     * J7d: the insured relative and the applicant with their ID cards' dates, the event data, the Renbao power of
     * attorney for the relative (bank card and its photo), the signature, the signed application shown.
     */
    @Test
    public void insureinfoClaimWithPowerOfAttorney() {
        signIn("13800000008");
        Activity form = openClaim();
        assertTrue(form instanceof NewUploadInsureInfoActivity);
        // Both people's ID dates fall on 1 March, because fillIdCard uses month 2 and day 1; the
        // first person's expiry is checked later as "2035-03-01".
        idCard(form, "请选择出险人", "郑建华", 2000, 2035);
        idCard(form, "请选择申请人", null, 2012, 2032);
        event(form, "意外医疗", "2024-06-01 10:00", "3200");
        tap("提交并签名");

        // the relative is of age and not the applicant: the power of attorney is asked ("否": not signed yet)
        Dialog ask = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) ask.findViewById(R.id.selectNo)).performClick();
        // OK on the question starts the entrust screen for a result. started() skips plain starts
        // to reach it, and the test builds that screen from the same intent.
        tap(ask.findViewById(R.id.okBtn));
        ShadowActivity.IntentForResult r = started(form);
        Activity entrust = Robolectric.buildActivity(EntrustRenBaoAty.class, r.intent).setup().get();
        d.current = entrust;
        // The insured relative's name must already be filled in on the entrust screen before its
        // bank fields are set.
        waitFor("郑建华");
        tap(entrust.findViewById(R.id.soutuoManBankName));
        // The bank name opens a list screen. After a bank is tapped, d.current is set back to the
        // entrust screen for the next taps.
        Activity banks = d.follow(10000);
        waitFor("中国银行");
        tap("中国银行");
        d.current = entrust;
        ((EditText) entrust.findViewById(R.id.soutuoManBankNumber)).setText("6217000000000209");
        // The photo button starts a picker on the entrust screen, so galleryGives answers on that
        // screen rather than on the form.
        tap(entrust.findViewById(R.id.ivBankPhoto));
        galleryGives(entrust, Color.CYAN);
        tap(entrust.findViewById(R.id.nextBtn));
        assertTrue(until(entrust::isFinishing));
        d.current = form;
        // Hands the entrust screen's result code and data back to the form, as the system would;
        // only then does "去签名" appear.
        shadowOf(form).receiveResult(r.intent, shadowOf(entrust).getResultCode(), shadowOf(entrust).getResultIntent());
        waitFor("去签名");
        tap("去签名");
        signFor(form);
        // the signed form closes once the application form is made, and that form is shown
        assertTrue(until(form::isFinishing));
        Activity preview = d.follow(10000);
        assertTrue(preview instanceof LookPdfImgactivity);
        applicationFormShown(preview);

        // The reference card record holds the bank and number typed on the entrust screen, and its
        // front image is an uploaded path.
        JSONObject card = (JSONObject) stored("RefIDCards").get(0);
        assertEquals("6217000000000209", card.getString("cardNo"));
        assertEquals("中国银行", card.getString("bank"));
        assertTrue(card.getString("FrontImage").contains("/WebSer/uploadImages/"));
        JSONObject claim = (JSONObject) stored("ExtendClaims").get(0);
        assertEquals("3200", claim.getString("ApplyMoney"));
        JSONObject signed = (JSONObject) stored("Uploads").stream()
                .filter(u -> "ExtendInsuredUploadFile".equals(((JSONObject) u).getString("Kind"))).findFirst().get();
        // The signed upload must point to the same JointPhotosID as the card record and to the
        // same ClaimID as the claim.
        assertEquals(card.getIntValue("JointPhotosID"), signed.getIntValue("JointPhotosID"));
        assertEquals(claim.getString("ClaimID"), signed.getString("ClaimID"));
        List<Object> people = stored("ExtendInsured");
        assertEquals(2, people.size());
        assertEquals("2035-03-01", ((JSONObject) people.get(0)).getString("ExpireDate"));
    }

    /**
     * The 理赔申请书 preview shows the application form, not the bare signature: a picture other than the
     * uploaded signature, an upright page, written on from its top.
     */
    private void applicationFormShown(Activity preview) {
        // reduce keeps the last signature upload, which is the one the preview follows; the
        // preview's url must not be that signature's path.
        JSONObject signature = (JSONObject) stored("Uploads").stream()
                .filter(u -> "ExtendInsuredUploadFile".equals(((JSONObject) u).getString("Kind"))).reduce((a, b) -> b).get();
        assertTrue(!signature.getString("FilePath").equals(preview.getIntent().getStringExtra("url")));
        android.widget.ImageView image = preview.findViewById(R.id.iv_look_pdf_img);
        assertTrue(until(() -> image.getDrawable() != null));
        android.graphics.drawable.Drawable shown = image.getDrawable();
        int w = shown.getIntrinsicWidth(), h = shown.getIntrinsicHeight();
        // A page is taller than it is wide. For example, a 1240x1754 drawable passes, while a
        // landscape signature strip fails.
        assertTrue(w + "x" + h, h > w);
        android.graphics.Bitmap page = android.graphics.Bitmap.createBitmap(w, h, android.graphics.Bitmap.Config.ARGB_8888);
        shown.setBounds(0, 0, w, h);
        shown.draw(new android.graphics.Canvas(page));
        int dark = 0;
        // Counts pixels in the top half whose red channel is below 128; an all-white top half
        // gives 0 and fails, and any dark text there passes.
        for (int y = 0; y < h / 2; y++) {
            for (int x = 0; x < w; x++) {
                dark += Color.red(page.getPixel(x, y)) < 128 ? 1 : 0;
            }
        }
        assertTrue(dark > 0);
    }

    /** The person's form with the ID card's dates (1 March of the given years) chosen in its date pickers; sent. */
    private void idCard(Activity form, String row, String name, int from, int to) {
        // Opens the person's edit screen, fills the ID fields, and waits until confirm closes it
        // before handing back to the form.
        Activity edit = personForm(form, row, name);
        fillIdCard(edit, from, to);
        shadowOf(edit).clickMenuItem(R.id.menuConfrim);
        assertTrue(until(edit::isFinishing));
        d.current = form;
    }

    /** Picks the person (or, for the applicant, the user) and sends the person's form as it was filled in before. */
    private void person(Activity form, String row, String name) {
        // Same as personForm, but the edit screen is sent as loaded, once the ID number field
        // shows its value.
        d.current = form;
        tap(row);
        Activity next = d.follow(10000);
        if (name != null) {
            waitFor(name);
            tap(name);
            next = d.follow(10000);
        }
        Activity edit = next;
        until(() -> ((android.widget.TextView) edit.findViewById(R.id.newUploadInsureInfoResetIdcardNumberTv)).length() > 0);
        shadowOf(edit).clickMenuItem(R.id.menuConfrim);
        assertTrue(until(edit::isFinishing));
        d.current = form;
    }

    /** The event data (出险信息) screen: type, time and amount, saved. */
    private void event(Activity form, String type, String time, String money) {
        // Saving the event screen must finish it at once, which is checked without waiting.
        d.current = form;
        tap("请填写出险信息");
        Activity e = d.follow(10000);
        ((EditText) e.findViewById(R.id.et_out_insurance_type)).setText(type);
        ((EditText) e.findViewById(R.id.et_out_risk_time)).setText(time);
        ((EditText) e.findViewById(R.id.et_out_apply_money)).setText(money);
        tap(e.findViewById(R.id.btn_out_history_save));
        assertTrue(e.isFinishing());
        d.current = form;
    }
}
