/*
 * Collects a signature for an authorization step, uploads an image of it, then opens a payment
 * screen. The signature comes back from SignatureActivity as an image file path and is shown in
 * signImg. The next button is refused until that has happened. It then renders imgFileView to a
 * JPEG, Base64-encodes it and posts it with InsuredID to "ChinaDFUploadFile". The returned AuthID
 * is kept on App. Without extras the next screen is PayCodeActivity; otherwise the QR type in the
 * "bean" extra picks the pharmacy or automatic payment screen, and the same extras are forwarded.
 */
package com.altetra.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.SignatureActivity;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.ui.homepage.AutoPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PayCodeActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;

import java.io.ByteArrayOutputStream;

import org.apache.commons.codec.binary.Base64;

public class SingPageActivity extends AppCompatActivity {
    private Bundle bundle;
    private App app;
    private TextView toSignBtn;
    private ImageView signImg;
    private RelativeLayout imgFileView;
    /**
     * Gates the next button; it turns true only in onActivityResult and is never reset.
     */
    private boolean isSign=false;
    /**
     * Filled from the "bean" extra, but the upload success callback reads its own copy from bundle
     * instead of this field.
     */
    private QRCodeScanBean qrCodeScanBean;
    private ImageView backImageView;//返回
    private TextView titleView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singpage_activity);
        app= (App) getApplication();

            // 向左按钮
            backImageView = findViewById(R.id.iv_message);
            // 标题
            titleView = findViewById(R.id.toolbar_center_title);
            titleView.setText("授权签名");
            backImageView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Closing this screen returns to whichever screen started it.
                    finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        // Extras may be absent; bundle stays null then, and that later routes the upload result to
        // PayCodeActivity.
        bundle = getIntent().getExtras();
        if (bundle!=null){
            qrCodeScanBean = (QRCodeScanBean) bundle.getSerializable("bean");
        }
        toSignBtn=findViewById(R.id.toSign);
        signImg=findViewById(R.id.signView);
        imgFileView=findViewById(R.id.imgFileView);
        toSignBtn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Request code 0 is not checked on return; onActivityResult only looks at the
                // result code.
                startActivityForResult(new Intent(SingPageActivity.this, SignatureActivity.class),0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.nextBtn).setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(android.view.View v) {
                if (isSign==false){//判断是否签名
                    app.pop(SingPageActivity.this,"请签名！");
                    // The rejected click is tracked here because the return skips the tracking
                    // call at the end.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The dialog stays up until the success or error callback dismisses it.
                CustomProgressDialog.show(SingPageActivity.this,"请稍候...",false,null);
                // 创建一个和当前布局一样大小的Bitmap
                Bitmap bitmap = Bitmap.createBitmap(imgFileView.getWidth(),imgFileView.getHeight(), Bitmap.Config.ARGB_8888);
                //将父布局绘制到bitmap上
                Canvas canvas = new Canvas(bitmap);
                imgFileView.draw(canvas);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // JPEG has no alpha channel, and quality 90 trades some detail for a smaller
                // upload body.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                // commons-codec encodeBase64 gives unchunked Base64 with no line breaks, all
                // ASCII, so the String conversion below keeps every character.
                byte[] buffer = Base64.encodeBase64(bos.toByteArray());
                String FileStream = new String(buffer);
                JSONObject send = new JSONObject();
                send.put("FileStream",FileStream);
                send.put("InsuredID", app.InsuredID);
                send.put("Type", 1);
                app.post("ChinaDFUploadFile", send, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject json) {
                        // Stored on App as a static so later payment screens can read it after
                        // this activity is gone.
                        App.AuthID = json.getInteger("AuthID");
                        CustomProgressDialog.dismissDialog();
                     // Finishing before starting the next screen keeps this page off the back
                     // stack, so Back from the payment screen skips it.
                     finish();

                        if(bundle == null){
                            startActivity(new Intent(SingPageActivity.this,PayCodeActivity.class));

                        }else {
                            Intent intent = new Intent();
                            QRCodeScanBean qrCodeScanBean = (QRCodeScanBean) bundle.getSerializable("bean");
                            // The forwarded extras still hold "bean", so the payment screen gets
                            // the same scanned QR data.
                            intent.putExtras(bundle);
                            // "DrugStore" routes to pharmacy payment and "AMM" to automatic
                            // payment.
                            if (qrCodeScanBean.getQRCodeType().equals("DrugStore")) {
                                intent.setClass(SingPageActivity.this, PharmacyPayActivity.class);
                            } else if (qrCodeScanBean.getQRCodeType().equals("AMM")) {
                                intent.setClass(SingPageActivity.this, AutoPayActivity.class);
                            }
                            startActivity(intent);
                        }



                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String message) {
                        // Only the dialog is dismissed; the user stays here with isSign still true
                        // and can press next again.
                        CustomProgressDialog.dismissDialog();
                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A signature counts only for result code 100 with a non-null "bitmap" path in the
        // returned intent.
        if (resultCode == 100) {
            String path = data.getStringExtra("bitmap");
            if (path!=null){
                isSign=true;
                Log.e("sun", "走到了新规则");
                signImg.setVisibility(android.view.View.VISIBLE);
                // Swaps the sign button for the signature image, so tapping to re-sign is no
                // longer offered.
                toSignBtn.setVisibility(android.view.View.GONE);
                // Decodes the file at the returned path at full size and shows it inside the area
                // that the next button later renders.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                signImg.setImageBitmap(bitmap);
            }
        }
    }
}
