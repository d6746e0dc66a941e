/*
 * Shows the PKB card screen: a logo scaled to the screen width, the masked card number, and the
 * holder's name fetched from QueryUserProfile. xUtils annotations bind the layout and views, so
 * ViewUtils.inject must run before any injected field is touched. Each button handler opens the
 * balance, transaction, drug store, nearby store or add-fee screen.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.bean.resBean.PersonInfo;
import com.fenvotor.march.insuranceclaims.bean.resBean.QueryUserProfileRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

/**
 * xUtils applies this layout during ViewUtils.inject, which is why onCreate has no setContentView
 * call.
 */
@ContentView(R.layout.activity_pukang2)
public class PuKangActivity extends ICActivity {

   @ViewInject(R.id.iv_logo)
   private ImageView iv_logo;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_card)//卡号
    private TextView tv_card;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

      // Makes the logo's height keep the bitmap's aspect ratio at the full screen width. For
      // example, a 400×200 icon on a 1080-pixel-wide screen gives a ratio of 0.5 and a height of
      // 540.
      Bitmap bitmap=BitmapFactory.decodeResource(this.getResources(), R.mipmap.pukangicon);
       Display display= getWindowManager().getDefaultDisplay();
       DisplayMetrics displayMetrics=new DisplayMetrics();
       display.getMetrics(displayMetrics);
       float rat= (float) bitmap.getHeight()/bitmap.getWidth();
       int hei= (int) (displayMetrics.widthPixels*rat);
        iv_logo.getLayoutParams().height=hei;

        sharedPreferences=getSharedPreferences("personInfor",MODE_PRIVATE);
        editor=sharedPreferences.edit();
        //卡号前六位以*遮盖显示
        if (app.PKBExternalUserCode == null || app.PKBExternalUserCode.isEmpty()) {
            // With no card code, a tip is shown, both labels are hidden, and no profile request is
            // sent.
            app.pop(this,getString(R.string.my_tip));
            tv_card.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
        } else {
            // Keeps everything after the sixth character. For example, a 10-character code shows
            // six asterisks followed by its last four characters.
            String s="******"+app.PKBExternalUserCode.substring(6);
            tv_card.setText(getString(R.string.card_num)+s);
            JSONObject jo = new JSONObject();
            jo.put("CardCode", app.PKBExternalUserCode);
            getPersonInfor(jo);
        }
    }

    //账户余额
    public void yu_e(View view) {
        app.coverBy(this,BalanceActivity.class);
    }

    //交易信息
    public void jiaoyi(View view) {
        app.coverBy(this,DealActivity.class);
    }

    //药店信息
    public void yaodian(View view) {
        app.coverBy(this,DrugStoreActivity.class);
    }

    //附近药店
    public void fujin(View view) {
        app.coverBy(this,NearByDrugActivity.class);
    }

    //立即加保
    public void add_fee(View view) {
        app.coverBy(this,PKBAddFeeActivity.class);
    }

    //获取姓名
    private void getPersonInfor(JSONObject param) {
        // Shows the progress dialog held in pd; every path through both callbacks below dismisses
        // it.
        showDialog("正在获取数据");
        app.post("QueryUserProfile", param, new App.CallbackJson() {
            @Override
            public void json(JSONObject result) {
                QueryUserProfileRes res = JSON.parseObject(result.toString(), QueryUserProfileRes.class);
                // An empty Results list leaves the name label blank and stores nothing under
                // PersonName.
                if (res.getResults().isEmpty()) {
                    pd.dismiss();
                    return;
                }
                PersonInfo info = res.getResults().get(0);
                // The name is saved under PersonName as well as shown on screen.
                app.setPreference("PersonName",info.getPersonName());
                tv_name.setText(info.getPersonName());
                pd.dismiss();

            }
        }, new App.CallbackError() {
            @Override
            public void error(String message) {
                app.pop(PuKangActivity.this, message);
                // On error, PersonName is overwritten with a single space.
                app.setPreference("PersonName"," ");
                pd.dismiss();

            }
        });
    }



}
