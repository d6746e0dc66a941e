package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.WebActivity;
import com.altetra.taibao_upload.PicUploadActivity;
import com.altetra.taibao_upload.TaibaoWeituo_;
import com.altetra.taibao_upload.fragment.ManSelectFragment;
import com.altetra.taibao_upload.fragment.PreviewFragment;
import com.altetra.taibao_upload.fragment.SignFragment;
import com.altetra.taibao_upload.fragment.TaibaoTipsDialogFragment;
import com.altetra.taibao_upload.fragment.UploadIdcardPicFragment;
import com.artifex.mupdfdemo.ReaderView;
import com.fenvotor.march.insuranceclaims.ui.homepage.MyClaimsActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.NewDetailClaimForm;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J6 (home menu), J7e (generic and Taibao claim with photos, the signed protocol) and J8 (claim history and
 * corrections), driven from the sign-in the way a user goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp")
public class ClaimJobsTest {

    Drive d;

    @Before
    public void setUp() throws Exception {
        d = new Drive();
        // The user allowed camera and storage when the system asked.
        shadowOf(d.app).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        d.stop();
    }

    @Test
    public void homeMenuOpensItsScreens() {
        Activity main = d.signIn("13800000001", "abc123");
        assertTrue(Drive.settle(() -> main.findViewById(R.id.tv_home_claims).isShown(), 10000));
        List<String> home = Drive.texts(main.findViewById(R.id.frameLayout));
        assertEquals(List.of("理赔服务", "在线商城", "健康服务", "更多"), home);

        // the claims slot opens its sub-menu; an entry opens its screen through MenuUtil.jumpAct
        d.click(R.id.tv_home_claims);
        Activity claims = d.follow(5000);
        assertTrue(claims instanceof MyClaimsActivity);
        shows(claims, "我的理赔", "理赔申请", "上传记录", "理赔进度");
        tap(claims, "理赔进度");
        assertEquals(ReceiptScanList.class, d.follow(5000).getClass());

        // a category of the grid; its entry with a UrlParam opens the web page
        d.current = main;
        tap(main, "更多");
        Activity more = d.follow(5000);
        shows(more, "更多", "消息中心", "无发票理赔", "服务须知");
        tap(more, "服务须知");
        Activity web = d.follow(5000);
        assertEquals(WebActivity.class, web.getClass());
        assertEquals(d.server.baseUrl() + "pages/notice", web.getIntent().getStringExtra("url"));

        // the Me tab shows the HYT row because the menu has that category; it opens its sub-menu
        d.current = main;
        d.click(R.id.btn_me);
        assertTrue(Drive.settle(() -> main.findViewById(R.id.meYhtLayout).isShown(), 5000));
        d.click(R.id.meLookHYTDatailsBtn);
        Activity hyt = d.follow(5000);
        shows(hyt, "瀚银通", "直付", "余额结算", "交易明细");
    }

    @Test
    public void genericClaimWithPhotosIsSubmitted() throws Exception {
        Activity upload = openUpload("13800000001");
        // the service terms box shows ticked, as the claim starts; unticked, the claim stops
        android.widget.CheckBox terms = upload.findViewById(R.id.compensateCheckBxxieyiOk);
        assertTrue(terms.isShown() && terms.isChecked());
        Calendar day = pickInvoiceDate(upload, 3);
        terms.performClick();
        d.click(R.id.btn_next);
        AccountJobsTest.waitToast("请仔细阅读服务条款");
        terms.performClick();
        d.click(R.id.btn_next);
        acceptPrivacy();
        Activity photo = d.follow(10000);
        addFromGallery(photo, picture("invoice", Color.YELLOW));
        ((EditText) gridItem(photo, 1).findViewById(R.id.editText)).setText("FP20240001");
        d.click(R.id.btn_next);
        addFromCamera(photo, Color.CYAN);
        // back from the case record, and Cancel in the question: the page stays with its photo
        shadowOf(photo).clickMenuItem(android.R.id.home);
        assertTrue(d.shown().contains("返回上一页，不会保存当前页面的病历"));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.follow(10000);
        Activity finish = d.current;
        assertEquals(FinshUpLoadActivity.class, finish.getClass());
        String formId = d.app.submitScan.ClaimFormId;
        shows(finish, "您本次申请的理赔号为:" + formId);
        synchronized (d.server.data()) {
            JSONObject form = row(d.server.data().getJSONArray("Forms"), "ClaimFormID", formId);
            assertEquals(d.app.submitScan.ScanId, form.getString("ScanID"));
            assertEquals(101, form.getIntValue("InsuredID"));
            assertEquals(day.getTimeInMillis() / 86400000, form.getLongValue("ReceiptDate") * 1000 / 86400000);
            JSONArray images = form.getJSONArray("Images");
            assertEquals(2, images.size());
            assertEquals(0, images.getJSONObject(0).getIntValue("Type"));
            assertEquals("FP20240001", images.getJSONObject(0).getString("ReceiptNo"));
            assertEquals(1, images.getJSONObject(1).getIntValue("Type"));
            assertEquals(2, d.server.data().getJSONArray("Uploads").size());
        }
    }

    @Test
    public void claimHistoryShowsTheClaimAndTakesACorrectionAndACancel() throws Exception {
        submitGenericClaim();
        String formId = d.app.submitScan.ClaimFormId;
        Activity main = home;

        // upload history → the claim form → add a drug list photo on the case-record tab, save
        d.current = main;
        d.click(R.id.tv_home_claims);
        tap(d.follow(5000), "上传记录");
        Activity history = d.follow(5000);
        assertEquals(UploadHistory.class, history.getClass());
        tap(history, "其他");                    // the list opens on "未通过"; the new claim is under "其他"
        awaitText(history, "张三");
        tap(history, "张三");
        Activity form = d.follow(5000);
        assertEquals(DetailClaimForm.class, form.getClass());
        assertTrue(Drive.settle(() -> ((TextView) form.findViewById(R.id.text_claim_form_ID)).getText().toString().contains(formId), 10000));
        d.click(R.id.btn_drug);
        shadowOf(form).clickMenuItem(R.id.action_edit);
        ShadowLooper.idleMainLooper();
        ViewGroup grid = form.findViewById(R.id.gridView);
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pickPicture(form, picture("case-2", Color.MAGENTA), () -> grid.getChildCount() == 3);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(Drive.settle(() -> imagesOf(formId).size() == 3, 10000));

        // the no-invoice claims' record (更多 → menu 31) opens the form in the newer detail screen
        d.current = main;
        tap(main, "更多");
        tap(d.follow(5000), "无发票理赔记录");
        Activity newHistory = d.follow(5000);
        assertEquals(UploadHistory.class, newHistory.getClass());
        tap(newHistory, "其他");
        awaitText(newHistory, "张三");
        tap(newHistory, "张三");
        Activity newForm = d.follow(5000);
        assertEquals(NewDetailClaimForm.class, newForm.getClass());
        assertTrue(Drive.settle(() -> ((TextView) newForm.findViewById(R.id.text_claim_form_ID)).getText().toString().contains(formId), 10000));
        // a case record deleted and the edit cancelled: a later save keeps it
        d.current = newForm;
        d.click(R.id.btn_drug);
        shadowOf(newForm).clickMenuItem(R.id.action_edit);
        ViewGroup newGrid = newForm.findViewById(R.id.gridView);
        assertTrue(Drive.settle(() -> newGrid.getChildCount() == 3, 5000));
        newGrid.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, newGrid.getChildCount());
        shadowOf(newForm).clickMenuItem(R.id.action_cancel);
        shadowOf(newForm).clickMenuItem(R.id.action_edit);
        ShadowToast.reset();
        shadowOf(newForm).clickMenuItem(R.id.action_save);
        assertTrue(Drive.settle(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(3, imagesOf(formId).size());

        // claim progress (Me → 理赔查询) → the batch → the claim form → its invoice → the photo
        d.current = main;
        d.click(R.id.btn_me);
        d.click(R.id.meTolipeiCheckBtn);
        Activity list = d.follow(5000);
        assertEquals(ReceiptScanList.class, list.getClass());
        awaitText(list, "张三");
        tap(list, "张三");
        Activity batch = followParcelled();
        android.widget.ListView forms = batch.findViewById(R.id.smallBillListView);
        assertTrue(Drive.settle(() -> forms.getChildCount() == 1, 10000));
        forms.performItemClick(forms.getChildAt(0), 0, 0);
        Activity small = d.follow(5000);
        shows(small, formId);
        d.current = small;
        d.click(R.id.smallLookFileLayout);
        Activity files = d.follow(5000);
        android.widget.GridView cases = files.findViewById(R.id.datailsFileGridView_bingli);
        // the case record and the correction's, plus the add tile (the form can still be edited)
        assertTrue(Drive.settle(() -> cases.getAdapter().getCount() == 3, 10000));
        // both case records deleted, one after the other, and submitted: the form keeps only its invoice
        tap(files, "病历");
        for (int n = 3; n > 1; n--) {
            int shown = n;
            assertTrue(Drive.settle(() -> cases.getChildCount() == shown, 5000));
            cases.getChildAt(1).findViewById(R.id.btn_delete).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        shadowOf(files).clickMenuItem(R.id.action_submit);
        assertTrue(Drive.settle(files::isFinishing, 10000));
        assertEquals(1, imagesOf(formId).size());
                android.widget.ListView invoices = small.findViewById(R.id.fapiaoList);
        assertTrue(Drive.settle(() -> invoices.getChildCount() == 1, 10000));
        invoices.performItemClick(invoices.getChildAt(0), 0, 0);
        Activity invoice = d.follow(5000);
        shows(invoice, "FP20240001");
        d.current = invoice;
        d.click(R.id.compensate_fapiao_img);
        assertEquals(PhotoView.class, d.follow(5000).getClass());

        // cancel the claim form: the stand-in withdraws it and the progress list shows it
        d.current = small;
        d.click(R.id.cancelBtn);
        d.click("确定");
        assertTrue(Drive.settle(small::isFinishing, 10000));
        d.current = main;
        d.click(R.id.meTolipeiCheckBtn);
        Activity again = d.follow(5000);
        awaitText(again, "退单");
    }

    @Test
    public void newerClaimFormWithdrawsTheClaim() throws Exception {
        submitGenericClaim();
        String formId = d.app.submitScan.ClaimFormId;
        d.current = home;
        tap(home, "更多");
        tap(d.follow(5000), "无发票理赔记录");
        Activity history = d.follow(5000);
        tap(history, "其他");
        awaitText(history, "张三");
        tap(history, "张三");
        Activity form = d.follow(5000);
        assertTrue(Drive.settle(() -> ((TextView) form.findViewById(R.id.text_claim_form_ID)).getText().toString().contains(formId), 10000));
        d.current = form;
        assertTrue(form.findViewById(R.id.upload_history_delete).isShown());
        d.click(R.id.upload_history_delete);
        d.click("确定");
        assertTrue(Drive.settle(form::isFinishing, 10000));
    }

    @Test
    public void taibaoClaimGoesThroughEntrustmentAndIdCard() throws Exception {
        d.signInTaibao();
        Activity upload = openUpload(null);
        android.widget.Spinner persons = upload.findViewById(R.id.spin_person);
        // for her husband, who is paid to his own card, the Taibao tips ask how to go on (cancelled here)
        persons.setSelection(2);
        ShadowLooper.idleMainLooper();
        pickInvoiceDate(upload, 5);
        d.type(R.id.yicheMoneyEd, "12000");
        d.click(R.id.btn_next);
        acceptPrivacy();
        androidx.fragment.app.FragmentManager fragments = ((androidx.fragment.app.FragmentActivity) upload).getSupportFragmentManager();
        assertTrue(Drive.settle(() -> fragments.findFragmentByTag("taibao") instanceof TaibaoTipsDialogFragment
                && ((TaibaoTipsDialogFragment) fragments.findFragmentByTag("taibao")).getDialog().isShowing(), 10000));
        View tips = fragments.findFragmentByTag("taibao").getView();
        assertEquals(List.of("温馨提示", "理赔款是否支付至被保险人本人的银行卡？选“否”将通过授权委托书支付至您的银行卡。", "否", "是", "取消", "确定"),
                Drive.texts(tips));
        tips.findViewById(R.id.canelBtn).performClick();
        ShadowLooper.idleMainLooper();

        // the claim is for the user's father, paid to her card, 12,000 yuan: entrustment first, then the ID card (≥ 10,000)
        persons.setSelection(1);
        ShadowLooper.idleMainLooper();
        pickInvoiceDate(upload, 5);
        d.type(R.id.yicheMoneyEd, "12000");
        d.click(R.id.btn_next);
        Activity weituo = d.follow(10000);
        assertEquals(TaibaoWeituo_.class, weituo.getClass());
        shows(weituo, "李建国", "310101196205080015", "李娜");
        page(weituo, ManSelectFragment.class).findViewById(R.id.nextBtn).performClick();
        ShadowLooper.idleMainLooper();
        View idPage = page(weituo, UploadIdcardPicFragment.class);
        idPage.findViewById(R.id.idcardAimg).performClick();
        pickPicture(weituo, picture("id-front", Color.GREEN), () -> !d.app.aibaoIdcardUploadA.isEmpty());
        idPage.findViewById(R.id.idcardBimg).performClick();
        pickPicture(weituo, picture("id-back", Color.BLUE), () -> !d.app.taibaoIdcardUploadB.isEmpty());
        idPage.findViewById(R.id.nextBtn).performClick();
        ShadowLooper.idleMainLooper();
        View signPage = page(weituo, SignFragment.class);
        sign(signPage.findViewById(R.id.qianming));
        signPage.findViewById(R.id.nextBtn).performClick();
        assertTrue(Drive.settle(() -> ((androidx.viewpager.widget.ViewPager) weituo.findViewById(R.id.viewPager)).getCurrentItem() == 3, 10000));
        page(weituo, PreviewFragment.class).findViewById(R.id.nextBtn).performClick();
        ShadowLooper.idleMainLooper();

        // the upload steps open on the ID-card rule: the claimant's ID card, front and back
        Activity photo = d.follow(10000);
        assertEquals(UploadPhoto.class, photo.getClass());
        Activity idCard = d.follow(5000);
        assertEquals(PicUploadActivity.class, idCard.getClass());
        String agentFront = d.app.aibaoIdcardUploadA;
        String agentBack = d.app.taibaoIdcardUploadB;
        idCard.findViewById(R.id.idcardAimg).performClick();
        pickPicture(idCard, picture("claimant-front", Color.GREEN), () -> !agentFront.equals(d.app.aibaoIdcardUploadA));
        idCard.findViewById(R.id.idcardBimg).performClick();
        pickPicture(idCard, picture("claimant-back", Color.BLUE), () -> !agentBack.equals(d.app.taibaoIdcardUploadB));
        idCard.findViewById(R.id.nextBtn).performClick();
        assertTrue(idCard.isFinishing());
        String front = d.app.aibaoIdcardUploadA;

        d.current = photo;
        addFromGallery(photo, picture("invoice", Color.YELLOW));
        ((EditText) gridItem(photo, 1).findViewById(R.id.editText)).setText("TB20240001");
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.click("是");                           // use the bank card on file
        d.click(R.id.btn_next);
        Activity finish = d.follow(10000);
        assertEquals(FinshUpLoadActivity.class, finish.getClass());

        synchronized (d.server.data()) {
            JSONObject form = row(d.server.data().getJSONArray("Forms"), "ClaimFormID", d.app.submitScan.ClaimFormId);
            assertEquals(201, form.getIntValue("InsuredID"));
            assertEquals(12000.0, form.getDoubleValue("ApplyAmount"), 0.001);
            assertEquals("6222020000000103", form.getString("CardNo"));
            assertEquals("中国工商银行", form.getString("Bank"));
            JSONArray images = form.getJSONArray("Images");
            assertEquals(front, images.getJSONObject(1).getString("ImagePath"));
            assertEquals(3, images.getJSONObject(1).getIntValue("Type"));
            assertEquals(3, images.getJSONObject(2).getIntValue("Type"));
            row(d.server.data().getJSONArray("Uploads"), "Kind", "SaveSignImage");
        }
    }

    /**
     * J7e with the insurer's protocol (tag 10004): 更多 → 太保理赔申请书, the first tap turns to the protocol's second
     * page and the second opens the pad (saved empty once, then signed); the pages go up as images, the claim is submitted.
     */
    @Test
    @Config(qualifiers = "+420dpi") // 1080 pixels wide, the width that the code's signature point is for
    public void taibaoProtocolIsSignedOnItsSecondPage() throws Exception {
        Activity main = d.signIn("13800000001", "abc123");
        assertTrue(Drive.settle(() -> main.findViewById(R.id.tv_home_claims).isShown(), 10000));
        tap(main, "更多");
        menu = d.follow(5000);
        tap(menu, "太保理赔申请书");
        Activity upload = d.follow(5000);
        assertEquals(Upload.class, upload.getClass());
        ReaderView reader = upload.findViewById(R.id.readerView);
        assertEquals(2, reader.getAdapter().getCount());
        d.click(R.id.singBtn);
        assertEquals(1, reader.getDisplayedViewIndex());
        d.click(R.id.singBtn);
        ShadowActivity.IntentForResult req = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(d.app).clearNextStartedActivities();
        Activity pad = Robolectric.buildActivity(SignatureActivity.class, req.intent).setup().get();
        shadowOf(pad).clickMenuItem(R.id.save);
        assertEquals("请签名！", ShadowToast.getTextOfLatestToast());
        assertFalse(pad.isFinishing());
        InsurerClaimBase.sign(pad.findViewById(R.id.qianming));
        shadowOf(pad).clickMenuItem(R.id.save);
        shadowOf(upload).receiveResult(req.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        assertTrue(Drive.settle(() -> d.app.submitScan.getImgList() != null && upload.findViewById(R.id.scrollView).isShown()
                && ((android.widget.Spinner) upload.findViewById(R.id.spin_person)).getAdapter() != null
                && d.app.tipsString != null, 10000));
        assertEquals(2, d.app.submitScan.getImgList().size());

        pickInvoiceDate(upload, 3);
        d.click(R.id.btn_next);
        acceptPrivacy();
        photosAndSubmit(d.follow(10000));

        // the protocol's pages: the first as rendered (595 x 842 points), the signed one with the signature at (230, 762)
        List<Bitmap> pages = new ArrayList<>();
        for (Object o : imagesOf(d.app.submitScan.ClaimFormId)) {
            if (((JSONObject) o).getIntValue("Type") == 2) {
                try (InputStream in = new URL(((JSONObject) o).getString("ImagePath")).openStream()) {
                    pages.add(BitmapFactory.decodeStream(in));
                }
            }
        }
        assertEquals(2, pages.size());
        pages.sort(Comparator.comparing(b -> b.getHeight() / (float) b.getWidth()));
        assertEquals(595f / 842, pages.get(0).getWidth() / (float) pages.get(0).getHeight(), 0.01);
        Bitmap signed = pages.get(1);
        float k = signed.getWidth() / 1080f;
        boolean ink = false;
        for (int x = Math.round(230 * k); x < 450 * k; x++) {
            for (int y = Math.round(762 * k); y < 862 * k; y++) {
                int c = signed.getPixel(x, y);
                ink |= Color.red(c) + Color.green(c) + Color.blue(c) < 300;
            }
        }
        assertTrue("no stroke of the signature where it was drawn", ink);
    }

    // ------------------------------------------------------------------------------------------ helpers

    /** The view of the wizard page that this fragment class shows. */
    static View page(Activity a, Class<?> cls) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == cls) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** In the photo-source dialog: "相册"; the system's chooser answers with the picture; waits until done. */
    void pickPicture(Activity a, File picture, java.util.function.BooleanSupplier done) {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult req = requested(a, Intent.ACTION_GET_CONTENT);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Drive.settle(done, 10000));
    }

    /** A stroke across the signature pad, as a finger draws it. */
    static void sign(View pad) {
        long t = android.os.SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int i = 1; i <= 5; i++) {
            pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, 10 + i * 20, 10 + i * 8, 0));
        }
        pad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 110, 50, 0));
    }


    Activity home;

    /**
     * The generic claim (13800000001): invoice date 3 days ago, an invoice from the gallery with its
     * number, a case record from the camera, submitted; leaves d.current on the finish screen.
     */
    Calendar submitGenericClaim() throws Exception {
        Activity upload = openUpload("13800000001");
        Calendar day = pickInvoiceDate(upload, 3);
        d.click(R.id.btn_next);
        acceptPrivacy();
        photosAndSubmit(d.follow(10000));
        return day;
    }

    /** The upload steps: an invoice from the gallery with its number, a case record from the camera, submit. */
    void photosAndSubmit(Activity photo) throws Exception {
        assertEquals(UploadPhoto.class, photo.getClass());
        addFromGallery(photo, picture("invoice", Color.YELLOW));
        ((EditText) gridItem(photo, 1).findViewById(R.id.editText)).setText("FP20240001");
        d.click(R.id.btn_next);
        addFromCamera(photo, Color.CYAN);
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        d.click(R.id.btn_next);
        assertEquals(FinshUpLoadActivity.class, d.follow(10000).getClass());
    }

    JSONArray imagesOf(String formId) {
        synchronized (d.server.data()) {
            return row(d.server.data().getJSONArray("Forms"), "ClaimFormID", formId).getJSONArray("Images");
        }
    }

    Activity menu;

    /** Signs in (unless already in) and goes home → claims slot → "理赔申请" to the claim form, loaded. */
    Activity openUpload(String user) {
        Activity main = home = user == null ? d.follow(20000) : d.signIn(user, "abc123");
        assertTrue(Drive.settle(() -> main.findViewById(R.id.tv_home_claims).isShown(), 10000));
        d.click(R.id.tv_home_claims);
        menu = d.follow(5000);
        return uploadFromMenu();
    }

    /** In the claims sub-menu: "理赔申请" to the claim form, loaded. */
    Activity uploadFromMenu() {
        d.current = menu;
        tap(menu, "理赔申请");
        Activity upload = d.follow(5000);
        assertEquals(Upload.class, upload.getClass());
        assertTrue(Drive.settle(() -> ((android.widget.Spinner) upload.findViewById(R.id.spin_person)).getAdapter() != null
                && d.app.tipsString != null, 10000));
        Drive.settle(() -> false, 300);
        return upload;
    }

    /** Picks the invoice date, daysAgo days before today, in the date dialog. */
    Calendar pickInvoiceDate(Activity upload, int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        upload.findViewById(R.id.text_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return day;
    }

    /** The privacy notice before the first upload: tick and confirm. */
    void acceptPrivacy() {
        assertTrue(Drive.settle(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.renbao_radio) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.renbao_radio).performClick();
        dialog.findViewById(R.id.renbao_btn).performClick();
    }

    /** The tile at position i of the photo grid. */
    static View gridItem(Activity photo, int i) {
        return ((ViewGroup) photo.findViewById(R.id.gridView)).getChildAt(i);
    }

    /** A JPEG that the test writes, as a phone's gallery holds one. */
    File picture(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        File f = new File(d.app.getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Add tile → "相册": the system's chooser answers with the picture; waits for its upload. */
    void addFromGallery(Activity photo, File picture) {
        int before = d.app.submitScan.ClaimInfos.size();
        gridItem(photo, 0).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult req = requested(photo, Intent.ACTION_GET_CONTENT);
        shadowOf(photo).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(Drive.settle(() -> d.app.submitScan.ClaimInfos.size() > before, 10000));
    }

    /** Add tile → "拍照": the camera writes its picture where the app asked; waits for its upload. */
    void addFromCamera(Activity photo, int color) throws Exception {
        int before = d.app.submitScan.ClaimInfos.size();
        gridItem(photo, 0).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult req = requested(photo, MediaStore.ACTION_IMAGE_CAPTURE);
        File out = new File(((Uri) req.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        out.getParentFile().mkdirs();
        picture("camera", color).renameTo(out);
        shadowOf(photo).receiveResult(req.intent, Activity.RESULT_OK, null);
        assertTrue(Drive.settle(() -> d.app.submitScan.ClaimInfos.size() > before, 10000));
    }

    /** The latest request for a result with this action (earlier ones were screens already shown). */
    static ShadowActivity.IntentForResult requested(Activity a, String action) {
        for (ShadowActivity.IntentForResult r; (r = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (action.equals(r.intent.getAction())) {
                return r;
            }
        }
        throw new AssertionError("no " + action + " was asked for");
    }

    /** The row of a stand-in table whose key has the value. */
    static JSONObject row(JSONArray rows, String key, Object value) {
        for (Object o : rows) {
            if (String.valueOf(value).equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        throw new AssertionError("no " + key + " " + value + " in " + rows);
    }


    /**
     * Like Drive.follow, but the intent goes through a Parcel first, as it does on a phone on its way
     * through the system (a Map extra, such as a JSONObject, arrives as a HashMap).
     */
    Activity followParcelled() {
        Intent[] next = new Intent[1];
        assertTrue(Drive.settle(() -> (next[0] = shadowOf(d.app).getNextStartedActivity()) != null, 5000));
        android.os.Parcel p = android.os.Parcel.obtain();
        next[0].writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        try {
            return d.show(Class.forName(copy.getComponent().getClassName()).asSubclass(Activity.class), copy);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows the text. */
    static void awaitText(Activity a, String text) {
        if (!Drive.settle(() -> Drive.find(a.getWindow().getDecorView(), text) != null, 10000)) {
            throw new AssertionError("\"" + text + "\" not in " + a.getClass().getSimpleName() + ": " + Drive.texts(a));
        }
    }

    /** Asserts that the screen shows each text. */
    static void shows(Activity a, String... texts) {
        List<String> all = Drive.texts(a);
        for (String t : texts) {
            assertTrue("\"" + t + "\" not in " + a.getClass().getSimpleName() + ": " + all, all.contains(t));
        }
    }

    /** Taps the row or tile that shows the text (the nearest view that takes clicks). */
    static void tap(Activity a, String text) {
        View v = Drive.find(a.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in " + Drive.texts(a), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        ShadowLooper.idleMainLooper();
    }
}
