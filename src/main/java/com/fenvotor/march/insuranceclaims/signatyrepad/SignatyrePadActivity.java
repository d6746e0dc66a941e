/*
 * A signing screen for the HYT agreement texts, with the same capture, decode and upload flow as
 * the PKB screen. The launching intent's flags set an entry mode. Mode 1001 shows the main scan
 * reminder, passes the mode on to SignedActivity and makes a successful upload return result 1000.
 * Mode 1002 shows only the HYT reminder. An UPDATE_ACTION broadcast hides the confirm button and
 * the agree/disagree group and shows the save/delete row.
 */
package com.fenvotor.march.insuranceclaims.signatyrepad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.apache.commons.codec.binary.Base64;

/**
 * 协议签名界面
 */
public class SignatyrePadActivity extends ICActivity {
    /**
     * This is the same action string the PKB screen registers, so one broadcast reaches each of
     * the two screens that is currently registered.
     */
    public static final String UPDATE_ACTION = "update_action"; // 设置一个动作
    /**
     * initData and the listeners compare SIGN_FLAG against the literals 1001 and 1002, which have
     * the same values as these constants.
     */
    private static final int SCAN_QR_FLAG = 1001; //扫码接单标志位
    private static final int SCAN_QR_HYT_FLAG = 1002; //扫码提示标志位

    // 注册广播(更新UI,移除提交按钮，设置保存按钮显示)
    BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            btn_confirm.setVisibility(View.GONE);
            ll_save.setVisibility(View.VISIBLE);
            agree_yes_or_no.setVisibility(View.GONE);
        }
    };
    private RadioGroup agree_yes_or_no;
    private Button btn_confirm;
    private TextView tv_pad_content;
    private TextView tv_pad_title;
    private TextView textView87;
    private TextView tv_company;
    private Bitmap bm;
    private ImageView iv_signed; //签名保存照片
    private Button btn_save;
    private Button btn_del;
    private LinearLayout ll_save;
    private TextView tv_hyt_remind;
    private TextView tv_main_remind;
    private LinearLayout ll_layout;
    private ScrollView scroll_view;
    /**
     * Read in initData and the click listeners. A plain start gives 0, and 0 matches neither mode.
     */
    private int SIGN_FLAG; //协议标志位(取自Intent的flags)
    private int offset = 0; //线性布局对ScrollView的初始位置进行偏移

    /**
     * PKBSignatyrePadActivity also assigns this field in its onCreate, so both screens and
     * SignedActivity work with one qm.png.
     */
    public static String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "qm.png";

    /**
     * 实现线性布局完成状态View后,对ScrollView滑动位置的初始化
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Deferred until after layout so the measured height and the scroll range are valid.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (ll_layout == null) {
                    return;
                }
                // A measured height such as 900 scrolls to the bottom. Only a height of 0 sends
                // the view back to the top.
                offset = ll_layout.getMeasuredHeight();
                //已签名(保存区可见)或布局有高度时滚动到底部,否则回到顶部
                if (ll_save.getVisibility() == View.VISIBLE) {
                    scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                } else {
                    if (offset > 0) {
                        scroll_view.fullScroll(ScrollView.FOCUS_DOWN);
                    } else {
                        offset = 0;
                        scroll_view.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signatyre_pad);
        // 签名图片保存在应用私有目录
        path = getFilesDir().getAbsolutePath() + File.separator + "qm.png";
        // 取Intent的flags作为标志位,默认为零
        SIGN_FLAG = getIntent().getFlags();
        // SIGN_FLAG is already set at this point, which initData needs in order to pick the
        // reminder.
        initFindView();
        initData();
        initListener();
        // 取得action
        IntentFilter updateFilter = new IntentFilter(UPDATE_ACTION);
        //注册android广播
        registerReceiver(updateReceiver, updateFilter);
    }

    /**
     * 初始化基本数据
     */
    private void initData() {
        textView87.setText(R.string.hyt_pad_title);
        tv_pad_title.setText(R.string.hyt_pad_title);
        tv_pad_content.setText(R.string.hyt_pad_content);
        tv_company.setText(R.string.hyt_pad_company);
        tv_hyt_remind.setText(R.string.hyt_pad_remind);
        tv_main_remind.setText(R.string.main_scan_remind);
        // 根据标志位显示对应的提示
        if (1001 == SIGN_FLAG) {
            // Mode 1001 makes only the main reminder visible and 1002 only the HYT reminder. Any
            // other value, such as 0, leaves both at their layout visibility.
            tv_main_remind.setVisibility(View.VISIBLE);
        } else if (1002 == SIGN_FLAG) {
            tv_hyt_remind.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Click事件
     */
    private void initListener() {
        //确认按键
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only mode 1001 is passed on to SignedActivity as its intent flags. Other modes
                // start it with no extra flags.
                if (1001 == SIGN_FLAG) {
                    Intent intent = new Intent(SignatyrePadActivity.this, SignedActivity.class);
                    intent.setFlags(SIGN_FLAG);
                    startActivityForResult(intent, 1);
                } else {
                    startActivityForResult(new Intent(SignatyrePadActivity.this, SignedActivity.class), 1);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Saving needs a decoded bitmap. Until a code-100 result has arrived, it only shows a
        // toast.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bm != null) {
                    commitSignedPhoto(bm);
                } else {
                    Toast.makeText(SignatyrePadActivity.this, "提交签名失败，请稍后再进行尝试~", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        //删除按键
        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete reopens signing without the mode flags even in mode 1001. A new code-100
                // result then replaces the preview and the bitmap.
                startActivityForResult(new Intent(SignatyrePadActivity.this, SignedActivity.class), 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 初始化FindView
     */
    private void initFindView() {
        agree_yes_or_no = (RadioGroup) findViewById(R.id.agree_yes_or_no);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_pad_content = (TextView) findViewById(R.id.tv_pad_content);
        tv_pad_title = (TextView) findViewById(R.id.tv_pad_title);
        textView87 = (TextView) findViewById(R.id.textView87);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_hyt_remind = (TextView) findViewById(R.id.tv_hyt_scan_remind);
        tv_main_remind = (TextView) findViewById(R.id.tv_main_scan_remind);
        iv_signed = (ImageView) findViewById(R.id.iv_signed);
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_del = (Button) findViewById(R.id.btn_del);
        ll_save = (LinearLayout) findViewById(R.id.ll_save);
        ll_layout = (LinearLayout) findViewById(R.id.ll_layout);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * 注销接收器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it, the receiver would keep this
        // destroyed activity referenced.
        unregisterReceiver(updateReceiver);
    }

    /**
     * 签名结束后回调结果(回调处理)
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only result code 100 decodes the file. With inSampleSize 2, for example, an 800×400
        // image becomes 400×200.
        if (resultCode == 100) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // 将图片压缩至原图大小的1/2
            opts.inSampleSize = 2;
            // 根据文件属性，取得文件对象的位图图片
            bm = BitmapFactory.decodeFile(path, opts);
            iv_signed.setImageBitmap(bm);
        }
    }

    //将签名文件转化为BASE64并提交
    private void commitSignedPhoto(Bitmap bitmap) {
        // The PNG bytes are held in memory, then Base64-encoded into ImgData with IsAgree fixed at
        // 1.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        /**
         * 参数1 转成png
         * 参数2 压缩质量 0~100
         * 参数3 输出流
         */
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        /**
         * 使用Base64对ByteArray进行编码
         */
        byte[] bytes = Base64.encodeBase64(baos.toByteArray());
        String base64 = new String(bytes);
        Log.i("123", "base64===>>>" + base64);

        JSONObject jo = new JSONObject();
        jo.put("IsAgree", 1);
        jo.put("ImgData", base64);
        // Success sets the app-wide AGREE_SIGNATYLE to 1, shows a message and finishes, returning
        // 1000 only in mode 1001. Failure shows the error and keeps the screen open for another
        // try.
        app.post("UploadInsuredSignature", jo, (App.CallbackJson) t -> {
            //打标记公共操作
            app.AGREE_SIGNATYLE = 1;
            app.pop(this, "您已成功进行协议签名");
            // 扫码接单进入时返回结果码1000
            if (1001 == SIGN_FLAG) {
                setResult(1000);
            }
            finish();
        }, t -> {
            app.pop(this, t);
        });
    }


    /**
     * 滑动到底部
     *
     * @param scroll
     */
    public static void scrollToBottom(final View scroll, final View inner, final View add) {
        // Scrolls to the inner view's measured height plus add's current height, for example 1500
        // + 200 = 1700. A null for any of the three views skips the scroll, and posting waits for
        // layout.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (scroll == null) {
                    return;
                }
                if (inner == null) {
                    return;
                }
                if (add == null) {
                    return;
                }
                //内部布局高度加上附加View的高度
                int offset = inner.getMeasuredHeight() + add.getHeight();
                if (offset < 0) {
                    offset = 0;
                }
                scroll.scrollTo(0, offset);
            }
        });
    }


}
