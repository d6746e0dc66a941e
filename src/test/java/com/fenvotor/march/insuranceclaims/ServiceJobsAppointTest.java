/*
 * Runs three service flows started from the 健康服务 menu after home(). The appointment test opens the
 * guide web page and then the booking form, and takes one refusal toast for each spinner left
 * unset. It then checks that the stored appointment carries the insured person's name and birth
 * date together with the chosen area and department. The health-check test checks only which asset
 * page a package loads. The doctor-guide test fills a demand form, including a sex picked from a
 * dialog, and reads the stored Demands entry.
 */
package com.fenvotor.march.insuranceclaims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Spinner;
import com.alibaba.fastjson.JSONObject;
import com.altetra.renbao_car.DaoyiDaozXuqiuActivity;
import com.altetra.view.other_value.TijianDateilsActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AppointOrderActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AppointOrderActivity2;
import java.util.List;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J17 appointments (预约陪诊), health checks (健康体检) and the doctor guide (导医导诊), from 健康服务. */
public class ServiceJobsAppointTest extends ServiceJobsBase {

    @Test
    public void appointmentIsBookedWithTheInsuredsDataAreaAndDepartment() {
        home();
        Activity guide = menu("健康服务", "预约陪诊");
        assertTrue(guide instanceof AppointOrderActivity);
        // The page counts as ready once the submit button is shown, and loaded() must then report
        // the server's pages/guide address.
        assertTrue(Drive.settle(() -> guide.findViewById(R.id.btn_submit).isShown(), 8000));
        assertEquals(d.server.baseUrl() + "pages/guide", loaded(guide));

        d.click(R.id.btn_submit);
        Activity form = d.follow(5000);
        assertTrue(form instanceof AppointOrderActivity2);
        // The form starts with the insured person's ID number. Its digits 7 to 14, 19850312, are
        // the birth date checked in the stored record.
        assertTrue(shows(form, "110101198503120011"));
        d.click(R.id.btn_submit);
        assertEquals("请选择就诊地区", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spn_hospital_name)).setSelection(2);
        Drive.settle(() -> false, 300);
        d.click(R.id.btn_submit);
        assertEquals("请选择就诊科室", ShadowToast.getTextOfLatestToast());
        ((Spinner) form.findViewById(R.id.spn_hospital_department)).setSelection(3);
        Drive.settle(() -> false, 300);
        d.type(R.id.et_state, "复诊陪同");
        d.click(R.id.btn_submit);
        assertTrue(Drive.settle(() -> !stored("Appointments").isEmpty(), 8000));
        JSONObject a = stored("Appointments").get(0);
        assertEquals("张三", a.getString("Name"));
        assertEquals("上海市", a.getString("AreaName"));
        assertEquals("妇科", a.getString("Department"));
        assertEquals("1985-03-12", a.getString("Birthdate"));
        assertEquals("复诊陪同", a.getString("Symptom"));
        // The field name OrderTpye is read exactly as the record spells it.
        assertEquals(1, a.getIntValue("OrderTpye"));
        assertTrue(Drive.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        assertEquals("提交成功！我们的工作人员将稍后联系您,请耐心等待，谢谢", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Pressing the dialog's positive button closes the form as well as the dialog.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    @Test
    public void healthCheckPackageShowsItsPageFromTheAssets() {
        home();
        menu("健康服务", "健康体检");
        tap("体检套餐三");
        Activity details = d.follow(5000);
        assertTrue(details instanceof TijianDateilsActivity);
        // The package page is HTML loaded with loadDataWithBaseURL. The asset base URL lets the
        // relative image tijian_3.jpg resolve to a file in the app's assets.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView(details.getWindow().getDecorView())).getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("<img src=\"tijian_3.jpg\""));
    }

    @Test
    public void doctorGuideDemandReachesTheSecondBackEnd() {
        home();
        menu("健康服务", "导医导诊");
        d.click(R.id.toZixunBtn);
        Activity demand = d.follow(5000);
        assertTrue(demand instanceof DaoyiDaozXuqiuActivity);
        d.type(R.id.nameEd, "张三");
        d.click(R.id.confrimBtn);
        // With only a name entered, the form is refused first on sex.
        assertEquals("性别非法", ShadowToast.getTextOfLatestToast());
        d.click(R.id.sexBtn);
        // Item 1 of the sex dialog is stored as 女, as the PersonSex check below shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        d.type(R.id.cardIdEd, "110101198503120011");
        d.type(R.id.phoneNumberEd, "13800000001");
        d.type(R.id.xuqiuEd, "需要预约专家门诊");
        d.click(R.id.confrimBtn);
        assertTrue(Drive.settle(() -> !stored("Demands").isEmpty(), 8000));
        List<JSONObject> demands = stored("Demands");
        assertEquals("女", demands.get(0).getString("PersonSex"));
        assertEquals("需要预约专家门诊", demands.get(0).getString("DemandRemark"));
        // InsuredID 101 was not typed into the form, so it comes from the signed-in user.
        assertEquals(101, demands.get(0).getIntValue("InsuredID"));
        assertTrue(Drive.settle(demand::isFinishing, 5000));
        // The success toast is checked only after the demand screen has finished.
        assertEquals("您的需求以提交成功！", ShadowToast.getTextOfLatestToast());
    }
}
