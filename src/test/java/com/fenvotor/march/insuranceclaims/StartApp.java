package com.fenvotor.march.insuranceclaims;

import android.app.Activity;
import android.app.Dialog;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): runs the app in its host here, Robolectric, the way a new user starts it:
 * the launcher screen, the privacy consent (agree), the splash and GetSecret, the Login screen, a wrong
 * password, then signing in with a seeded account to the home tab with its menu. Prints each screen's class
 * and texts, and saves a picture of each under target/screens/.
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Duser=... -Dpassword=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("user", "13800000001");
        String password = System.getProperty("password", "abc123");
        Drive d = new Drive();
        try {
            Activity loading = d.launch();
            Dialog consent = ShadowDialog.getLatestDialog();
            print(loading, "1-loading");
            if (consent != null) {
                System.out.println("  consent: " + Drive.texts(consent.getWindow().getDecorView()));
                Drive.screenshot(consent.getWindow().getDecorView(), "1-consent");
                d.click("同意");
            }
            Activity login = d.follow(20000);
            print(login, "2-login");

            d.type(R.id.text_username, user);
            d.type(R.id.text_password, password + "-wrong");
            d.click(R.id.btn_login);
            Drive.settle(() -> ShadowToast.getLatestToast() != null, 10000);
            System.out.println("  wrong password -> " + ShadowToast.getTextOfLatestToast());

            d.type(R.id.text_password, password);
            d.click(R.id.btn_login);
            Activity next = d.follow(20000);
            print(next, "3-" + next.getClass().getSimpleName());
            Drive.settle(() -> !AppConstant.indexItems.isEmpty(), 10000);
            Drive.settle(() -> false, 1000);
            print(next, "4-home");
        } finally {
            d.stop();
        }
    }

    private static void print(Activity activity, String name) {
        System.out.println("== " + activity.getClass().getName());
        System.out.println("  " + Drive.texts(activity));
        File png = Drive.screenshot(activity.getWindow().getDecorView(), name);
        if (png != null) {
            System.out.println("  picture: " + png.getPath());
        }
    }
}
