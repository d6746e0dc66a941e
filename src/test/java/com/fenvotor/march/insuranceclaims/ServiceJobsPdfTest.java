/*
 * Tests the authorisation agreement on the pharmacy payment screen. In the first test, an account
 * whose agreement is a PDF is refused payment while the box is unticked. It then opens the PDF
 * viewer, checks that one page is rendered to a bitmap, and confirms. Its second payment opens the
 * agreement again, and the server's list of served paths shows the file was fetched once. In the
 * second test, a signInTaibao account gets a picture agreement instead. pharmacyPayment walks to
 * the payment screen through a QR scan result. It keeps the direct-payment screen in a field, so
 * the menu walk and the possible signature happen only on the first call within a test.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import com.altetra.view.PDFViewDialogActivity;
import com.altetra.view.PDFViewDialogImageActivity;
import com.artifex.mupdfdemo.MuPDFReaderView;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import io.github.xudaojie.qrcodelib.CaptureActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J26 the pharmacy payment's authorisation agreement: a PDF downloaded and shown, or a picture. */
public class ServiceJobsPdfTest extends ServiceJobsBase {

    @Test
    public void agreementPdfIsDownloadedAndShown() {
        Activity main = d.signIn("13800000219", "abc123");
        Activity pay = pharmacyPayment(main);
        String name = "意外健康险授权委托书.pdf";
        // The checkbox label ends with the agreement's file name.
        assertTrue(shows(pay, "我已查看并确认" + name));
        // no authorisation signed yet: the box is unticked and paying is refused
        d.type(R.id.et_PayAmount, "10");
        d.click(R.id.btn_ensure_pay);
        assertEquals("请勾选" + name, ShadowToast.getTextOfLatestToast());
        // The refused payment created no order on the server.
        assertTrue(stored("HytOrders").isEmpty());
        d.click(R.id.tv_agree);
        Activity pdf = d.follow(8000);
        assertTrue(pdf instanceof PDFViewDialogActivity);
        assertTrue(Drive.texts(pdf).contains(name));
        MuPDFReaderView reader = pdf.findViewById(R.id.readerView);
        // The downloaded document has exactly one page.
        assertEquals(1, reader.getAdapter().getCount());
        ImageView page = (ImageView) reader.getDisplayedView();
        // A non-null bitmap on the displayed page shows that the page was rendered, not only
        // opened.
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());
        d.click(R.id.btn_ensure);
        assertTrue(pdf.isFinishing());

        // on the next payment, the agreement comes from the copy kept under its own name
        pay.finish();
        d.current = pharmacyPayment(main);
        d.click(R.id.tv_agree);
        assertTrue(d.follow(8000) instanceof PDFViewDialogActivity);
        // Exactly one /docs/ request across both openings means the second agreement was read from
        // the local copy.
        assertEquals(List.of("/docs/" + name), d.server.served().stream().filter(p -> p.startsWith("/docs/")).collect(Collectors.toList()));
    }

    @Test
    public void agreementPictureIsShown() {
        d.signInTaibao();
        // signInTaibao returns no screen, so the main screen is taken from follow.
        Activity pay = pharmacyPayment(d.follow(20000));
        assertTrue(shows(pay, "我已查看并确认意外健康险授权委托书"));
        d.click(R.id.tv_agree);
        Activity picture = d.follow(8000);
        assertTrue(picture instanceof PDFViewDialogImageActivity);
        assertEquals(d.server.baseUrl() + "img/grant.png", picture.getIntent().getStringExtra("pdfPath"));
        assertTrue(Drive.texts(picture).contains("意外健康险授权委托书"));
    }

    /**
     * JUnit makes a new instance for each test method, so this is null at the start of every test.
     */
    private Activity direct;

    /** Me → 瀚银通 → 直付 (once, behind the direct-pay agreement's signature) → scan the drug store's code → the payment screen. */
    private Activity pharmacyPayment(Activity main) {
        if (direct == null) {
            d.current = main;
            d.click(R.id.btn_me);
            // Waits for the Me tab's button to be shown before clicking it.
            Drive.settle(() -> main.findViewById(R.id.meLookHYTDatailsBtn).isShown(), 5000);
            d.click(R.id.meLookHYTDatailsBtn);
            Activity hyt = d.follow(5000);
            tap("直付");
            direct = d.follow(5000);
            // When the direct-pay agreement is unsigned, 直付 opens the signature pad first; after
            // saving, 直付 is tapped again.
            if (direct instanceof SignatyrePadActivity) {
                // Granted before signing and saving, so the save is not stopped by a permission
                // request.
                shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                signOn(direct, R.id.tv_save);
                d.click(R.id.btn_save);
                // Polled because the pad finishes only after the save completes.
                assertTrue(Drive.settle(direct::isFinishing, 8000));
                d.current = hyt;
                tap("直付");
                direct = d.follow(5000);
            }
            assertTrue(direct instanceof HLDirectPaymentActivity);
        }
        d.current = direct;
        tap("扫一扫付款");
        Intent scan = null;
        // Drains every started-for-result intent and keeps the last one aimed at CaptureActivity.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult i; (i = shadowOf(direct).getNextStartedActivityForResult()) != null; ) {
            if (i.intent.getComponent() != null && CaptureActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
                scan = i.intent;
            }
        }
        assertNotNull(scan);
        // the scanner's intent is in the application's list too; the next screen comes after it
        shadowOf(d.app).clearNextStartedActivities();
        // the scanner reads the drug store's code
        shadowOf(direct).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HYQR-DRUG-201"));
        Activity pay = d.follow(8000);
        // Compares the exact class, so a subclass screen would fail.
        assertEquals(PharmacyPayActivity.class, pay.getClass());
        return pay;
    }
}
