package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import java.net.URL;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J25 e-signature: the PuKang and direct-pay agreements signed by hand and uploaded (the claim forms' SignatureActivity
 * is signed in the claim flows' tests). Robolectric's
 * native graphics can't decode a file on this JVM (it reaches into java.io's file descriptors), so pictures are the
 * legacy graphics' stand-ins here.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ServiceJobsSignatureTest extends ServiceJobsBase {

    @Test
    public void pukangAgreementIsSignedByHandAndUploaded() throws Exception {
        Activity main = home();
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity pad = menu("更多", "普康宝");
        assertTrue(pad instanceof PKBSignatyrePadActivity);
        signOn(pad, R.id.tv_commit);
        d.click(R.id.btn_save);
        assertTrue(Drive.settle(pad::isFinishing, 8000));
        assertEquals("您已成功提交了协议签名", ShadowToast.getTextOfLatestToast());
        JSONObject user = user101();
        assertEquals(1, user.getIntValue("IsAgreeInsuredSignature"));
        assertTrue(new URL(user.getString("SignatureUrl")).openStream().readAllBytes().length > 0);

        // signed once: the card opens directly
        d.current = main;
        menu("更多", null);
        tap("普康宝");
        assertEquals(PuKangActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void directPayAgreementIsSignedBeforeTheCardOpens() {
        Activity main = home();
        shadowOf(d.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        d.click(R.id.btn_me);
        Drive.settle(() -> main.findViewById(R.id.meLookHYTDatailsBtn).isShown(), 5000);
        d.click(R.id.meLookHYTDatailsBtn);
        Activity hyt = d.follow(5000);
        tap("直付");
        Activity pad = d.follow(5000);
        assertTrue(pad instanceof SignatyrePadActivity);
        assertTrue(pad.findViewById(R.id.tv_hyt_scan_remind).isShown());
        assertTrue(pad.findViewById(R.id.agree_yes_or_no).isShown());
        signOn(pad, R.id.tv_save);
        assertTrue(!pad.findViewById(R.id.agree_yes_or_no).isShown());
        d.click(R.id.btn_save);
        assertTrue(Drive.settle(pad::isFinishing, 8000));
        assertEquals("您已成功进行协议签名", ShadowToast.getTextOfLatestToast());
        assertEquals(1, user101().getIntValue("IsAgreeInsuredSignature"));
        d.current = hyt;
        tap("直付");
        assertEquals(HLDirectPaymentActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
    }
}
