/*
 * Tests the rules of the claim form: the end of coverage, company 219's amount cap and daily
 * limit, company 20's required photos, and the Taibao amount and ID-card rules. They reuse a
 * ClaimJobsTest instance for its Drive, its sign-in and navigation helpers and its pictures. Each
 * test signs in a seeded user, walks to the claim form, and checks the toast or screen the rule
 * produces. Native graphics and a tall screen let the form's views lay out so they can be found
 * and clicked.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.altetra.taibao_upload.PicUploadActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The checks that the claim flow (J7e) holds: the coverage end (InsuredExpired), company 219's daily
 * upload limit (EasyVehicleLimit) and amount cap, and the Taibao amount and ID-card rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2000dp")
public class ClaimJobsRulesTest {

    final ClaimJobsTest t = new ClaimJobsTest();

    @Before
    public void setUp() throws Exception {
        t.setUp();
    }

    @After
    public void tearDown() {
        t.tearDown();
    }

    @Test
    public void invoiceAfterTheCoverageEndIsRefused() throws Exception {
        // Ten days before now (10 × 86,400,000 ms), formatted as yyyy-MM-dd; the expected toast
        // embeds this same string.
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 10 * 86400000L));
        synchronized (t.d.server.data()) {
            ClaimJobsTest.row(t.d.server.data().getJSONArray("Users"), "LoginName", "13800000001").put("CoverageEnd", end);
        }
        Activity upload = t.openUpload("13800000001");
        // An invoice dated 3 days ago is later than a coverage end 10 days ago, so it is refused;
        // 12 days ago falls within the coverage.
        t.pickInvoiceDate(upload, 3);
        t.d.click(R.id.btn_next);
        assertToast("您的保障已于" + end + "到期");
        // Peek leaves the queue as it is; no screen was started by the refusal.
        assertNull(shadowOf(t.d.app).peekNextStartedActivity());

        // an invoice from within the cover goes on
        t.pickInvoiceDate(upload, 12);
        t.d.click(R.id.btn_next);
        t.acceptPrivacy();
        assertEquals(UploadPhoto.class, t.d.follow(10000).getClass());
    }

    @Test
    public void company219CapsTheAmountAndAsksTheServerBeforeEachUpload() throws Exception {
        Activity upload = t.openUpload("13800000219");
        // The amount field is shown only for this company's user.
        assertTrue(upload.findViewById(R.id.yicheMoneyLayout).isShown());
        t.pickInvoiceDate(upload, 2);
        t.d.click(R.id.btn_next);
        assertToast("请输入金额");
        t.d.type(R.id.yicheMoneyEd, "2000.01");
        t.d.click(R.id.btn_next);
        // 2000.01 is over the cap, while exactly 2000 passes below, so the cap is inclusive.
        assertToast("每次申请金额不能大于 2000 !");
        t.d.type(R.id.yicheMoneyEd, "2000");
        t.d.click(R.id.btn_next);
        t.acceptPrivacy();
        t.photosAndSubmit(t.d.follow(10000));
        synchronized (t.d.server.data()) {
            JSONObject form = ClaimJobsTest.row(t.d.server.data().getJSONArray("Forms"), "ClaimFormID", t.d.app.submitScan.ClaimFormId);
            assertEquals(2000.0, form.getDoubleValue("ApplyAmount"), 0.001);
        }

        // the day's upload is used: the server says no, and the claim form does not open
        while (shadowOf(t.d.app).getNextStartedActivity() != null) {
            // the screens and the camera started so far
        }
        // The claims sub-menu kept by openUpload is made current again, so the second claim starts
        // without signing in again.
        t.d.current = t.menu;
        ClaimJobsTest.tap(t.menu, "理赔申请");
        // The server refuses the second upload of the day and no form opens.
        assertToast("今日已上传1次，已达上限");
        assertNull(shadowOf(t.d.app).peekNextStartedActivity());
    }

    @Test
    public void taibaoNeedsTheAmountAndFrom10000TheIdCard() throws Exception {
        // The Taibao sign-in already started the main screen, so openUpload(null) follows it
        // instead of signing in.
        t.d.signInTaibao();
        Activity upload = t.openUpload(null);
        t.pickInvoiceDate(upload, 2);
        t.d.click(R.id.btn_next);
        t.acceptPrivacy();
        // For Taibao the missing amount is reported only after the privacy notice.
        assertToast("请输入申请总金额");
        // below 10,000, for oneself: straight to the upload steps, no entrustment, no ID card
        t.d.type(R.id.yicheMoneyEd, "9999.99");
        t.d.click(R.id.btn_next);
        assertEquals(UploadPhoto.class, t.d.follow(10000).getClass());
        Drive.settle(() -> false, 500);
        // Below 10,000 no ID-card screen follows the upload steps.
        assertNull(shadowOf(t.d.app).peekNextStartedActivity());

        // 10,000: the ID card is asked for; cancelling it ends the upload when the steps come back
        upload = t.uploadFromMenu();
        t.pickInvoiceDate(upload, 2);
        t.d.type(R.id.yicheMoneyEd, "10000");
        t.d.click(R.id.btn_next);
        Activity photo = t.d.follow(10000);
        // At 10,000 the ID-card screen opens on top of the upload steps.
        Activity idCard = t.d.follow(5000);
        assertEquals(PicUploadActivity.class, idCard.getClass());
        idCard.findViewById(R.id.cancelBtn).performClick();
        assertTrue(idCard.isFinishing());
        // Resuming the upload steps after the cancel finishes them too.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(photo);
        assertTrue(photo.isFinishing());
    }

    @Test
    public void company20AsksThreeOtherPhotosAndSendsEachOnce() throws Exception {
        Activity upload = t.openUpload("13800000020");
        t.pickInvoiceDate(upload, 3);
        t.d.click(R.id.btn_next);
        t.acceptPrivacy();
        Activity photo = t.d.follow(10000);
        t.addFromGallery(photo, t.picture("invoice", Color.YELLOW));
        ((EditText) ClaimJobsTest.gridItem(photo, 1).findViewById(R.id.editText)).setText("FP20240020");
        t.d.click(R.id.btn_next);
        t.addFromGallery(photo, t.picture("case", Color.CYAN));
        t.d.click(R.id.btn_next);
        t.d.click(R.id.btn_next);
        t.addFromGallery(photo, t.picture("id-front", Color.RED));
        t.addFromGallery(photo, t.picture("id-back", Color.GREEN));
        t.d.click(R.id.btn_next);
        // ID card front and back alone are refused; the bank card photo is required as well.
        assertToast("请上传身份证正反面和银行卡或存折");
        t.addFromGallery(photo, t.picture("bank-card", Color.BLUE));
        t.d.click(R.id.btn_next);
        assertEquals(FinshUpLoadActivity.class, t.d.follow(10000).getClass());
        JSONArray images = t.imagesOf(t.d.app.submitScan.ClaimFormId);
        assertEquals(5, images.size());
        // Five images with five distinct paths, so no photo was sent twice.
        assertEquals(5, images.stream().map(i -> ((JSONObject) i).getString("ImagePath")).distinct().count());
    }

    /**
     * Waits up to 10 s for the toast, then asserts, so a timeout fails showing the last toast's
     * text.
     */
    static void assertToast(String text) {
        Drive.settle(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
