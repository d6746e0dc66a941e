package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignedActivity;
import java.net.URL;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * J25 e-signature: the PuKang agreement signed by hand and uploaded, which opens the card afterwards. Robolectric's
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
        d.click(R.id.btn_confirm);
        Activity signed = d.follow(5000);
        assertTrue(signed instanceof SignedActivity);

        d.click(R.id.tv_commit);
        assertEquals("您没有签名~", ShadowToast.getTextOfLatestToast());
        drag(signed.findViewById(R.id.signature_pad), 180, 60);
        d.click(R.id.tv_commit);
        assertTrue(signed.isFinishing());
        d.current = pad;
        shadowOf(pad).receiveResult(new Intent(pad, SignedActivity.class), shadowOf(signed).getResultCode(), shadowOf(signed).getResultIntent());
        Drive.settle(() -> false, 300);
        assertTrue(pad.findViewById(R.id.ll_save).isShown());
        assertTrue(!pad.findViewById(R.id.btn_confirm).isShown());

        d.click(R.id.btn_save);
        assertTrue(Drive.settle(pad::isFinishing, 8000));
        assertEquals("您已成功提交了协议签名", ShadowToast.getTextOfLatestToast());
        JSONObject user = stored("Users").get(0);
        assertEquals(1, user.getIntValue("IsAgreeInsuredSignature"));
        assertTrue(new URL(user.getString("SignatureUrl")).openStream().readAllBytes().length > 0);

        // signed once: the card opens directly
        d.current = main;
        menu("更多", null);
        tap("普康宝");
        assertEquals(PuKangActivity.class.getName(), shadowOf(d.app).getNextStartedActivity().getComponent().getClassName());
    }
}
