/*
 * Drives two Taibao claims for a guoshou user through the app under Robolectric. Both start with
 * claimFormSignedFor, which signs in, fills the UploadJiancai form for the chosen spinner entry,
 * uploads four card photos and a signature, and accepts the privacy dialog. The relative's claim
 * then follows into the TaibaoWeituo_ pager and checks the stored entrustment signature's two IDs.
 * The user's own claim goes into the photo screen, picks the bank for the card on file, and checks
 * the form the server stores. After following a screen, each test points d.current back at the
 * screen whose views it taps next.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.viewpager.widget.ViewPager;
import com.alibaba.fastjson.JSONObject;
import com.altetra.guoshou.UploadJiancai;
import com.altetra.guoshou.UploadPhotoJiancai;
import com.altetra.taibao_upload.TaibaoWeituo_;
import com.altetra.taibao_upload.fragment.ManSelectFragment;
import com.altetra.taibao_upload.fragment.PreviewFragment;
import com.altetra.taibao_upload.fragment.SignFragment;
import com.altetra.taibao_upload.fragment.UploadIdcardPicFragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J7c, Taibao branch: a guoshou user insured with Taibao claims for an adult relative paid to the user's own card, and for himself. */
public class InsurerClaimTaibaoTest extends InsurerClaimBase {

    /**
     * Spinner entry 1 is the relative, so the claim passes through the entrustment before the
     * photos.
     */
    @Test
    public void guoshouTaibaoBranch() {
        claimFormSignedFor(1, "吴建军", "330101196006060031", "13900000217");

        // the entrustment for the relative: who, the agent's ID card, the signature, the preview
        Activity weituo = d.follow(10000);
        assertEquals(TaibaoWeituo_.class, weituo.getClass());
        // d.current must point at the pager so that waitFor and tap read its views rather than the
        // claim form's.
        d.current = weituo;
        waitFor("吴建军");
        // Each page's next button is looked up inside that page's fragment, in the order who, ID
        // card, signature, preview.
        tap(ClaimJobsTest.page(weituo, ManSelectFragment.class).findViewById(R.id.nextBtn));
        android.view.View idPage = ClaimJobsTest.page(weituo, UploadIdcardPicFragment.class);
        addPhoto(weituo, idPage.findViewById(R.id.idcardAimg), "相册", Color.CYAN);
        // The app keeps each uploaded ID-card side in a field of the application object. The wait
        // for a non-empty value makes sure that side's upload has ended before the other side is
        // added.
        assertTrue(until(() -> d.app.aibaoIdcardUploadA != null && !d.app.aibaoIdcardUploadA.isEmpty()));
        addPhoto(weituo, idPage.findViewById(R.id.idcardBimg), "相册", Color.MAGENTA);
        assertTrue(until(() -> d.app.taibaoIdcardUploadB != null && !d.app.taibaoIdcardUploadB.isEmpty()));
        tap(idPage.findViewById(R.id.nextBtn));
        android.view.View signPage = ClaimJobsTest.page(weituo, SignFragment.class);
        sign(signPage.findViewById(R.id.qianming));
        tap(signPage.findViewById(R.id.nextBtn));
        // The pager must reach index 3, the fourth page (the preview), before that page's next
        // button is tapped.
        assertTrue(until(() -> ((ViewPager) weituo.findViewById(R.id.viewPager)).getCurrentItem() == 3));
        tap(ClaimJobsTest.page(weituo, PreviewFragment.class).findViewById(R.id.nextBtn));
        Activity photo = d.follow(10000);
        assertEquals(UploadPhoto.class, photo.getClass());

        // The privacy choice made on the claim form is stored once, and the entrustment signature
        // is the upload record of kind SaveSignImage.
        assertEquals(1, stored("PrivacyAccepted").size());
        JSONObject sign = stored("Uploads").stream().map(o -> (JSONObject) o)
                .filter(u -> "SaveSignImage".equals(u.getString("Kind"))).findFirst().orElse(null);
        assertTrue("no entrustment signature stored", sign != null);
        // The signature must link insured 117 with the relative's record 217.
        assertEquals(117, sign.getIntValue("InsuredID"));
        assertEquals(217, sign.getIntValue("RefInsuredID"));
    }

    /** The user's own claim: the photos, then the card on file with its bank chosen, which the claim carries. */
    @Test
    public void guoshouTaibaoOwnClaimCarriesTheCard() {
        // Spinner entry 0 is the user himself, so no entrustment comes between the form and the
        // photo screen.
        claimFormSignedFor(0, "吴十七", "330101198801170017", "13800000017");
        Activity photos = d.follow(10000);
        assertTrue(photos instanceof UploadPhotoJiancai);
        invoiceWithNumber(photos, 6, "JX20240117");
        tap("下一步 上传药品清单");
        waitFor("下一步 上传其他资料");
        tap("下一步 上传其他资料");
        // The card typed on the claim form is offered back here; answering 是 keeps it, and the
        // bank is then chosen on a list screen.
        waitFor("是否使用银行卡：6222020000000117");
        tap("是");
        tap(photos.findViewById(R.id.bankString));
        d.follow(10000);
        waitFor("中国工商银行");
        tap("中国工商银行");
        // Once the bank list has closed, d.current goes back to the photo screen so that its next
        // button can be found.
        d.current = photos;
        tap(photos.findViewById(R.id.btn_next));
        // The claim counts as sent once a form record exists and the photo screen is finishing.
        // The first form must carry the card and the chosen bank.
        assertTrue(until(() -> !stored("Forms").isEmpty() && photos.isFinishing()));
        JSONObject form = (JSONObject) stored("Forms").get(0);
        assertEquals("6222020000000117", form.getString("CardNo"));
        assertEquals("中国工商银行", form.getString("Bank"));
    }

    /** Signs in the guoshou user insured with Taibao and fills, signs and sends the claim form for one person. */
    private void claimFormSignedFor(int person, String name, String idCard, String phone) {
        signIn("13800000017");
        Activity up = openClaim();
        assertTrue(up instanceof UploadJiancai);
        Spinner persons = up.findViewById(R.id.spin_person);
        // The spinner's entries come from the server, so they are awaited before one is chosen.
        until(() -> persons.getCount() > 1);
        persons.setSelection(person);
        // Runs the main looper's pending tasks so the app handles the new selection before the
        // date is picked.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        pickDate(up.findViewById(R.id.text_date), 2024, 4, 10);
        addPhoto(up, up.findViewById(R.id.idcardAimg), "相册", Color.RED);
        // The counts passed to uploads rise by one with each photo, and the signature below makes
        // the fifth.
        uploads(1);
        addPhoto(up, up.findViewById(R.id.idcardBimg), "相册", Color.BLUE);
        uploads(2);
        addPhoto(up, up.findViewById(R.id.bankcardAimg), "相册", Color.GREEN);
        uploads(3);
        addPhoto(up, up.findViewById(R.id.bankcardBimg), "相册", Color.YELLOW);
        uploads(4);
        ((EditText) up.findViewById(R.id.name_et)).setText(name);
        ((EditText) up.findViewById(R.id.idcard)).setText(idCard);
        ((EditText) up.findViewById(R.id.bankcard_et)).setText("6222020000000117");
        ((EditText) up.findViewById(R.id.phone)).setText(phone);
        ((EditText) up.findViewById(R.id.address)).setText("杭州市西湖区2号");
        // Each picker field is tapped to open its choices, and then a choice is tapped by its
        // text.
        tap(up.findViewById(R.id.guanxi));
        tap("被保险人");
        tap(up.findViewById(R.id.country));
        tap("中国");
        tap(up.findViewById(R.id.cardtype));
        tap("身份证");
        tap(up.findViewById(R.id.sex));
        tap("男");
        tap(up.findViewById(R.id.job));
        tap("工程师");
        pickDate(up.findViewById(R.id.idcardYouxiaoqiStartBtn), 2015, 0, 1);
        pickDate(up.findViewById(R.id.idcardYouxiaoqiEndBtn), 2035, 0, 1);
        tap("下一步");
        signFor(up);
        uploads(5);
        waitFor("我已阅读并同意");
        // The privacy dialog is the latest dialog after the signature; its radio is clicked before
        // its button.
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.renbao_radio).performClick();
        tap(privacy.findViewById(R.id.renbao_btn));
    }
}
