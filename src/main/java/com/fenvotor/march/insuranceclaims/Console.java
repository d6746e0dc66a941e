/*
 * Serves as the signed-in user's main screen: a ViewFlipper holds five inflated pages, a feature
 * grid, a profile, an about page, a second feature grid and an article feed, and the bottom
 * radio-button handlers switch between them. Feature codes from the lists on app.me pick an icon
 * from bitmapIds and a target screen through three parallel switch statements in onFound,
 * IndexAdapter and FoundAdapter. Profile data, version status, the company logo banner and article
 * content come back through app.post callbacks, which write into the shared App object and then
 * update views. onStop and onResume share app.startTime and app.isActive to log the user out after
 * two hours in the background. A scanned QR code is posted to the server, and the reply picks a
 * payment screen.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.viewpagerindicator.CirclePageIndicator;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.adapter.InformationViewPagerAdapter;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCategoryBean;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCategoryData;
import com.fenvotor.march.insuranceclaims.bean.resBean.GetArticleCollectionRes;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemGetArticleCollection;
import com.fenvotor.march.insuranceclaims.bean.resBean.QRCodeScanBean;
import com.fenvotor.march.insuranceclaims.fragment.InformationFragment;
import com.fenvotor.march.insuranceclaims.piccactivity.FreeConsultationActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.LoveChineseMedicineActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.MedicalGuideActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.OneHeartActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.PharmacyNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.SHMedicareCardActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TaiJiPharmacyActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.transaction.Me;
import com.fenvotor.march.insuranceclaims.transaction.Message;
import com.fenvotor.march.insuranceclaims.transaction.Product;
import com.fenvotor.march.insuranceclaims.transaction.Receipt;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.MyRecordActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AppointOrderActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.AutoPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQuPublicActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.ClaimsQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.PharmacyPayActivity;
import com.fenvotor.march.insuranceclaims.ui.homepage.QuotaQueryActivity;
import com.fenvotor.march.insuranceclaims.ui.mine.MyCouponActivity;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyGridView;
import com.fenvotor.march.insuranceclaims.util.NetworkImageHolderView;
import com.fenvotor.march.insuranceclaims.util.ViewPagerHander;
import com.fenvotor.march.insuranceclaims.view.CustomScrollView;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.xudaojie.qrcodelib.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Keeps its own references to the five flipper pages and to the article page widgets, while user,
 * message and login state live on the shared App instance held in app.
 */
public class Console extends ICActivity {
    /**
     * Icon table indexed by feature code minus one: code 1 uses the first of its 33 entries and
     * code 33 the last. Both grid filters drop codes above its length. Some icons appear twice, so
     * codes 25 and 29, 3 and 30, and 6 and 31 share artwork.
     */
    private int[] bitmapIds = new int[]{R.mipmap.banance, R.mipmap.query, R.mipmap.upload, R.mipmap.insurance, R.mipmap.query_msg, R.mipmap.upload_history
            , R.mipmap.yuna, R.mipmap.yun_shop2, R.mipmap.yun_insure, R.mipmap.gen, R.mipmap.his, R.mipmap.pk_bao, R.mipmap.internet_buy_medicine, R.mipmap.han_yin_tong
            , R.mipmap.online_preliminary, R.mipmap.pharmacy, R.mipmap.jiuzhou, R.mipmap.system_help, R.mipmap.one_heart, R.mipmap.ask, R.mipmap.file, R.mipmap.medical_service
            ,R.mipmap.love, R.mipmap.taijiyaodian, R.mipmap.shcode, R.mipmap.edu_query, R.mipmap.lipai_query,R.mipmap.public_lipai_query
            ,R.mipmap.shcode,R.mipmap.upload,R.mipmap.upload_history,R.mipmap.appoint_order,R.mipmap.my_record};

    /**
     * Set only by initView, so it stays null until the article page has been opened once; onResume
     * and onPause check the displayed page before touching it.
     */
    private ConvenientBanner convenientBanner;//顶部广告条
    /**
     * Created only when initIndexView finds a non-empty code list; otherwise the home grid has no
     * adapter.
     */
    private IndexAdapter indexAdapter;
    private FoundAdapter foundAdapter;
    private LinearLayout meLayout;
    /**
     * Radio button id that was checked at the last real page switch. onFound restores it when it
     * launches a single feature directly, so the bottom bar does not stay on a tab whose page was
     * never shown.
     */
    int checkedId;
    TextView text_version2; //当前版本
    public RelativeLayout messageLayout;
    /**
     * Children are added in onCreate in the order index, me, about, found, info, and every handler
     * selects pages by these child positions 0 to 4.
     */
    ViewFlipper viewFlipper;
    private View indexView;
    private View foundView;
    private View meView;
    private View infoView;
    private View aboutView;
    TextView text_unread;
    App app;
    /**
     * Milliseconds spent in the background, computed in onResume as app.endTime minus
     * app.startTime.
     */
    private long count;
    private RadioGroup rg;
    private RadioButton imageButton;
    private RadioButton imageButton2;
    private LinearLayout llPwd;
    /**
     * Created on the main thread in onCreate; fetchData_me posts showBanner through it once the
     * logo download finishes.
     */
    Handler handler;
    /**
     * Last decoded QR text returned by CaptureActivity, handed on to getOrderInfo.
     */
    private String scanContent;

    /**
     * Runs three checks on every return to the screen: the background timeout, a profile refetch
     * when app.me is flagged stale, and an unread-count refresh. Banner auto-turning is restarted
     * only when the article page is the visible one.
     */
    protected void onResume() {
        super.onResume();

        //时间间隔大于2小时，退出登录页面
        if (!app.isActive) {
            app.isActive = true;
            if (app.startTime != 0) {
                app.endTime = System.currentTimeMillis();
                count = app.endTime - app.startTime;
                // The limit is 2 × 60 × 60 × 1000 = 7,200,000 ms. Coming back after three hours
                // gives a count of 10,800,000, which unbinds push, clears the login and switches
                // to Login. A 30-minute absence (1,800,000) keeps the session. app.startTime is
                // set only by onStop, and only once the app has truly left the foreground.
                if (count > 2 * 60 * 60 * 1000) {
                    app.unbindPushService();
                    app.clearLoginStatus();
                    app.switchTo(this, Login.class);
                }
            }
        }


        // The refetch uses the same branching as onCreate: UserType 3 needs a non-empty IDCardNo
        // and sends it with USER_MSG_HLT, while every other type sends USER_MSG_PKB with no body.
        // The flag is cleared even when a type-3 user has no ID and nothing is fetched.
        if (app.me.needFreshMe) {
            if(app.UserType != 3)
                fetchData_me(app.USER_MSG_PKB,null);
            else if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                JSONObject hlt = new JSONObject();
                hlt.put("IDCardNo", app.IDCardNo);

                fetchData_me(app.USER_MSG_HLT,hlt);
            }
            app.me.needFreshMe = false;
        }

        // The badge is updated inside the callback handed to app.message.sync rather than right
        // after the call.
        app.message.sync(() -> {
            showUnreadCount();
        });

        // Testing the current page also ensures convenientBanner exists, since it is only looked
        // up after onInfo has shown the article page. The 2500 ms interval matches the one set in
        // initView.
        if (viewFlipper.getCurrentView() == infoView) {
            convenientBanner.startTurning(2500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume: turning stops only when the article page is displayed, which is also
        // the only case in which convenientBanner has been found.
        if (viewFlipper.getCurrentView() == infoView) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Banner items from GetArticleCollection. initView resets it to an empty list, and
     * initNetworkHeadImage replaces it before initNetWorkImages hands it to the banner.
     */
    private List<ItemGetArticleCollection> netWorkData;//保存请求下来的广告图片信息对象

    /**
     * Holds the same key string that showBanner and fetchData_me pass to the preference calls.
     */
    public final static String CONSOLE_BANNER = "CONSOLE_BANNER";

    /**
     * Page requested by the launching intent. Only the value 3 is acted on: it opens the profile
     * page instead of the feature grid.
     */
    private int my = 0;

    /**
     * Builds all five pages up front and adds them to the flipper in a fixed order, giving child
     * positions index 0, me 1, about 2, found 3 and info 4. The setTag values 1 to 5 are one
     * higher and are not what the switch handlers use. app.me is replaced and initMeAuthority is
     * called before the grids are built, because initIndexView and initFoundView read their code
     * lists from app.me.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_console);

        my = getIntent().getIntExtra("my", 0);

        rg = (RadioGroup) findViewById(R.id.rg);
        imageButton = (RadioButton) findViewById(R.id.imageButton);
        imageButton2 = (RadioButton) findViewById(R.id.imageButton2);
        // Captures the initially checked bottom button, so onFound has a value to restore even
        // before any page switch.
        checkedId = rg.getCheckedRadioButtonId();

        app = (App) getApplicationContext();
        handler = new Handler();
        app.me = new Me(app);
        app.initMeAuthority(app.InsuredAuthority);

        // Message is created only when missing and is kept across later Console instances, unlike
        // app.me, which is rebuilt on every onCreate.
        if (app.message == null)
            app.message = new Message(app);

        //登录成功开始计时
        app.LOGIN_UNIX_TIME = System.currentTimeMillis();
        //定时定期刷新token
        app.RenewToken(null, null, null, s -> app.pop(this, s));

        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

        // Index
        indexView = li.inflate(R.layout.view_console_index2, null);
        initIndexView();

        indexView.setTag(1);

        // Me
        meView = li.inflate(R.layout.view_console_me, null);
        meLayout = (LinearLayout) meView.findViewById(R.id.me_layout);
        meView.setTag(2);
        llPwd = (LinearLayout) meView.findViewById(R.id.ll_pwd);
        // UserType 3 hides the password row; the same type also loads its profile by ID card
        // number further down.
        if (app.UserType == 3) {
            llPwd.setVisibility(View.GONE);
        } else {
            llPwd.setVisibility(View.VISIBLE);
        }

        // About
        aboutView = li.inflate(R.layout.view_console_about, null);
        aboutView.setTag(3);
        // Found
        foundView = li.inflate(R.layout.view_console_found2, null);
        initFoundView();

        foundView.setTag(4);

        // Info
        infoView = li.inflate(R.layout.view_console_info, null);
        infoView.setTag(5);

        viewFlipper.addView(indexView);
        viewFlipper.addView(meView);
        viewFlipper.addView(aboutView);
        viewFlipper.addView(foundView);
        viewFlipper.addView(infoView);

        // Example: an intent extra my=3 shows child 1 and checks imageButton2. Any other value,
        // including the default 0, shows the feature grid and checks imageButton.
        if (my == 3) {
            viewFlipper.setDisplayedChild(1);
            imageButton2.setChecked(true);
        } else {
            viewFlipper.setDisplayedChild(0);
            imageButton.setChecked(true);
        }

        // Looked up after the five pages are attached to the flipper. Activity.findViewById only
        // reaches views inside inflated pages once they are part of the window's hierarchy, and
        // the same applies to the lookups in fetchData_me's callback.
        text_version2 = (TextView) findViewById(R.id.text_version2);

        // Shows a logo saved by an earlier fetchData_me, if there is one, before the new profile
        // request completes.
        showBanner();

        if(app.UserType != 3)
            fetchData_me(app.USER_MSG_PKB,null);
        else if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
            JSONObject hlt = new JSONObject();
            hlt.put("IDCardNo", app.IDCardNo);

            fetchData_me(app.USER_MSG_HLT,hlt);
        }

        // Runs after text_version2 is found, because VersionCheck writes the version label before
        // sending its request.
        VersionCheck();
    }

    /**
     * 请求获取首页广告条信息
     */
    private void getInfoContent() {
        Map<String, Object> param = new HashMap<>();
        param.put("PageIndex", 1);
        param.put("PageSize", 15);
        param.put("OrderBy", "");
        param.put("ArticleID", null);
        param.put("IsHot", 1);
        // Replaces the earlier PageSize of 15 in the HashMap, so the request asks for 5 hot
        // articles on page 1.
        param.put("PageSize", 5);
        param.put("KeyWords", "");
        JSONObject datas = new JSONObject(param);
        // Each returned article becomes one page view in viewList, which InfoPageAdapter serves.
        // viewList is cleared first, so a repeated call replaces the pages instead of appending.
        // indicator and infoPageAdapter must already exist, which initHeadViewPager ensures by
        // calling this method last.
        app.post("GetArticleCollection", datas, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // The response is re-serialised and parsed by fastjson into the typed result bean.
                GetArticleCollectionRes articleCollectionRes = JSON.parseObject(json.toString(), GetArticleCollectionRes.class);
                pgList = articleCollectionRes.getResults();
                viewList.clear();
                for (final ItemGetArticleCollection item : pgList) {
                    View view = getLayoutInflater().inflate(R.layout.item_info_view_pager, null);
                    ImageView iv_content = view.findViewById(R.id.iv_content);
                    TextView tv_content = view.findViewById(R.id.tv_content);
                    // Images here load through app.bitmapUtils, not through the ImageLoader
                    // configured in initImageLoader.
                    app.bitmapUtils.display(iv_content, item.getImage());
                    view.setTag(item);
                    tv_content.setText(item.getTitle());
                    // Each listener captures its own item, so tapping a page opens
                    // InfoDetailActivity with that article's url in the bundle.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Console.this, InfoDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", item.getUrl());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    viewList.add(view);
                }
                // The indicator is asked to relayout and the adapter is notified, so the dot count
                // matches the new page count; then the pager is reset to the first page.
                indicator.requestLayout();
                infoPageAdapter.notifyDataSetChanged();
                indicator.setCurrentItem(0);//横向指示器默认显示第一页
                onPgEnd = true;
                if (onPgEnd && onListEnd) {

                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                // On failure the error is shown as a popup, and viewList keeps the pages it
                // already held.
                app.pop(Console.this, s);
            }
        });
    }

    /**
     * 请求获取资讯展示页面的标题
     */
    private void getInfoTitleData() {
        // The category request sends no body. Results are appended to titleList and their ids to
        // intList in the same order, and then one InformationFragment per category is added to
        // fragmentList. informationAdapter was built in initView over these same list objects, so
        // it sees the additions when setTabsFromPagerAdapter reads it.
        app.post("GetArticleCategory", null, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                GetArticleCategoryBean bean = JSON.parseObject(json.toString(), GetArticleCategoryBean.class);
                List<GetArticleCategoryData> results = bean.getResults();
                Log.e("123", "标题===》》》》" + results);
                // A null result list leaves the tabs and fragments untouched.
                if (results != null) {
                    titleList.addAll(results);
                    TabLayout.Tab pos1 = messageTab.newTab();
                    for (int i = 0; i < titleList.size(); i++) {
                        View customView = LayoutInflater.from(Console.this).inflate(R.layout.tab_layout_item, null);
                        TextView textView  = customView.findViewById(R.id.text_view);
                        textView.setText(titleList.get(i).getCategoryName());
                        pos1.setCustomView(customView);//设置主题选项卡
                        intList.add(titleList.get(i).getArticleCategoryID());
                    }
                    for (int i = 0; i < titleList.size(); i++) {
                        // Every fragment receives the whole id list plus its own index: for ids
                        // [4, 7, 9] the fragments get (list, 0), (list, 1) and (list, 2).
                        fragmentList.add(InformationFragment.newInstance(intList, i));
                    }
                    messageTab.setTabsFromPagerAdapter(informationAdapter);
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String err) {
                app.pop(Console.this, err);
            }
        });
    }

    /**
     * list is the same object as app.me.IndexList, so the removals below also change the shared
     * list. Codes larger than bitmapIds.length have no icon and are dropped. After a removal ii
     * steps back one, so the element that slides into the freed slot is checked too; for [2, 40,
     * 41, 5] both 40 and 41 go, leaving [2, 5].
     */
    void initIndexView() {
        ArrayList<Integer> list = app.me.IndexList;
        try {
            for (int ii = 0; ii < list.size(); ii++) {
                if (list.get(ii) > bitmapIds.length) {
                    list.remove(list.get(ii));
                    ii--;
                }
            }
        } catch (Exception e) {
            // Any exception, including a null IndexList failing at size(), replaces the list with
            // a new one holding codes 1 to 6. This fallback is not written back to app.me.
            e.printStackTrace();
            list = new ArrayList<>();
            for (int i = 1; i <= 6; i++) {
                list.add(i);
            }
        }
        MyGridView gridView = (MyGridView) indexView.findViewById(R.id.gv_index);
        if (list != null && list.size() > 0) {
            indexAdapter = new IndexAdapter(list);
            gridView.setAdapter(indexAdapter);
        }
        // An empty code list leaves the grid without an adapter and offers an upgrade instead.
        if (list != null && list.size() == 0) {
            showUpdateNewVerson();
        }

        // Only kept as a field; scanning itself is started by the QRcode(View) handler.
        QRcode = (ImageView) indexView.findViewById(R.id.iv_qrcode);
    }

    private ImageView QRcode;

    /**
     * 弹出Dialog对话框
     */
    private void showAlertDialog() {
        // The positive button opens the dialer with a fixed number filled in. ACTION_DIAL leaves
        // the call to the user, so no call permission is needed.
        LinearLayout linerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_view, null);
        //先声明一个 AlertDialog.Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle("医疗服务");
        //设置内容
        builder.setView(linerLayout);
        //设置是否可以点击弹框以外的任意地方消失
        builder.setCancelable(true);
        //添加按钮
        builder.setPositiveButton("拨号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //开启内置拨打电话界面
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //创建并展示
        builder.create().show();
    }

    /**
     * Returns each run of digits in order: "a12b345" gives ["12", "345"], and text without digits
     * gives an empty list.
     */
    private List<String> getNumbers(String content) {
        List<String> numberList = new ArrayList<>();
        Pattern pattern = Pattern.compile("(\\d+)");
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            numberList.add(matcher.group(1).toString());
        }
        return numberList;
    }

    /**
     * Filters app.me.FoundList the same way initIndexView filters IndexList, in place on the
     * shared list, and falls back to codes 7 to 12 when the list cannot be read.
     */
    void initFoundView() {
        ArrayList<Integer> list = app.me.FoundList;
        try {
            for (int ii = 0; ii < list.size(); ii++) {
                if (list.get(ii) > bitmapIds.length) {
                    list.remove(list.get(ii));
                    ii--;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<>();
            for (int i = 7; i <= 12; i++) {
                list.add(i);
            }
        }
        MyGridView gridView = (MyGridView) foundView.findViewById(R.id.gv_found);
        if (list != null && list.size() > 0) {
            foundAdapter = new FoundAdapter(list);
            gridView.setAdapter(foundAdapter);
        }
        if (list != null && list.size() == 0) {
            showUpdateNewVerson();
        }
    }

    /**
     * Reads the file path that fetchData_me saved under CONSOLE_BANNER. An empty preference, or a
     * file BitmapFactory cannot decode, leaves the banner as it is.
     */
    void showBanner() {
        String banner = app.getPreference("CONSOLE_BANNER", "");
        if (!banner.isEmpty()) {
            Bitmap bannerImage = BitmapFactory.decodeFile(banner);
            if (bannerImage != null) {
                ImageView imageView = (ImageView) findViewById(R.id.image_banner);
                imageView.setImageBitmap(bannerImage);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                // The height keeps the image's aspect ratio at full screen width: a 600 × 200
                // image on a 1080-pixel-wide display gets 1080 × 200 / 600 = 360 pixels.
                // Multiplying before dividing keeps integer precision.
                params.height = size.x * bannerImage.getHeight() / bannerImage.getWidth();

                imageView.requestLayout();
            }
        }
    }

    /**
     * Removing messageLayout's children drops the article fragments' views when leaving the
     * article page, and message 2 stops the header pager's paging. checkedId is refreshed so a
     * later direct launch from Found can restore this tab.
     */
    public void onIndex(View v) {
        if (infoView != null && messageLayout != null) {
            messageLayout.removeAllViews();
        }
        if(viewPagerHander != null){
            viewPagerHander.sendEmptyMessage(2);//关闭
        }
        viewFlipper.setDisplayedChild(0);
        checkedId = rg.getCheckedRadioButtonId();
    }

    public void onMe(View v) {
        if (infoView != null && messageLayout != null) {
            messageLayout.removeAllViews();
        }
        if(viewPagerHander != null){
            viewPagerHander.sendEmptyMessage(2);//关闭
        }
        // Replays the entry animation of the profile rows each time this page is opened.
        LayoutAnimationController lac =
                AnimationUtils.loadLayoutAnimation(this, R.anim.layout_transx_alpha);
        meLayout.setLayoutAnimation(lac);
        meLayout.startLayoutAnimation();
        viewFlipper.setDisplayedChild(1);
        checkedId = rg.getCheckedRadioButtonId();
    }

    /**
     * Found behaves in two ways depending on app.me.FoundList. With exactly one code it launches
     * that feature at once and re-checks the previous bottom button, so the flipper stays on its
     * page. With zero or several codes it shows child 3, and a null list only shows a popup.
     */
    public void onFound(View v) {
        if(viewPagerHander != null){
            viewPagerHander.sendEmptyMessage(2);//关闭
        }
        ImageView imageView = (ImageView) foundView.findViewById(R.id.iv_title);
        BitmapFactory.decodeResource(getResources(), R.mipmap.showadver);
        // The header image is sized to the screen width by half of it, e.g. 1080 × 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.parseColor("#ffffff"));
        imageView.setLayoutParams(params);
        // v must sit directly inside a RadioGroup, because its parent is cast. This local shadows
        // the rg field.
        RadioGroup rg = (RadioGroup) v.getParent();
        ArrayList<Integer> list = app.me.FoundList;
        if (list != null) {
            //以下一种请求一个新页面
            if (infoView != null && messageLayout != null) {
                if (list.size() > 1) {//防止点击了发现以后能控制到别的页面
                    messageLayout.removeAllViews();
                }
            }
            if (list.size() == 1) {
                switch (list.get(0)) {
                    case 1:
                        // UserType 1 or 2 and UserType 3 or 4 go to different balance screens; any
                        // other type does nothing.
                        if (app.UserType == 1 || app.UserType == 2) {
                            app.coverBy(this, GetBalance.class);
                        } else if (app.UserType == 3 || app.UserType == 4) {
                            app.coverBy(this, HanLianBalance.class);
                        }
                        break;
                    case 2:
                        // A fresh Receipt is stored on app before the list opens, as codes 3, 21
                        // and 30 do with SubmitScan.
                        app.receipt = new Receipt(app);
                        app.coverBy(this, ReceiptScanList.class);
                        break;
                    case 3:
                        app.submitScan = new SubmitScan(app);
                        app.coverBy(this, Upload.class);
                        break;
                    case 4:
                        app.coverBy(this, PiccActivity.class);
                        break;
                    case 5:
                        app.coverBy(this, Messages.class);
                        break;
                    case 6:
                        app.coverBy(this, UploadHistory.class);
                        break;
                    case 7:
                        //云爱云服务平台
                        app.coverBy(this, CloudCareActivity.class);
                        break;
                    case 8:
                        //云爱商城
                        app.coverBy(this, ProductShopActivity.class);
                        break;
                    case 9:
                        //云爱保险
                        app.coverBy(this, YunInsureActivity.class);
                        break;
                    case 10:
                        //基因检测
                        app.coverBy(this, GeneDetectionActivity.class);
                        break;
                    case 11:
                        //医保医院对接数据查询
                        app.coverBy(this, MedicalGuideActivity.class);
                        break;
                    case 12:
                        //浦康医疗
                        if (app.AGREE_SIGNATYLE >= 0) {
                            app.coverBy(this, PuKangActivity.class);
                        } else {
                            app.coverBy(this, PKBSignatyrePadActivity.class);
                        }

                        break;
                    case 13:
                        //药保在线
                        app.pop(this, R.string.NotOpen);
                        break;
                    case 14:
                        //汉医通
                        if (app.AGREE_SIGNATYLE == -1) {
                            //以下未进行签名
                            app.coverBy(this, SignatyrePadActivity.class);
                        } else {
                            //以下已进行签名，跳转到汉医通的购药页面
                            app.coverBy(this, HLDirectPaymentActivity.class);
                        }
                        break;
                    case 15:
                        //在线初复诊
                        app.coverBy(this, FreeConsultationActivity.class);
                        break;
                    case 16:
                        //药店网络
                        app.coverBy(this, PharmacyNetworkActivity.class);
                        break;
                    case 17:
                        //九州网络
                        app.coverBy(this, JiuZhouNetworkActivity.class);
                        break;
                    case 18:
                        //系统帮助
                        app.coverBy(this, HelpActivity.class);
                        break;
                    case 19:
                        //最新活动
                        app.coverBy(this, OneHeartActivity.class);
                        break;
                    case 20:
                        //专家咨询
                        app.coverBy(this, LiveChatActivity.class);
                        break;
                    case 21:
                        //健康档案
                        app.submitScan = new SubmitScan(app);
                        app.coverBy(this, HealthFileActivity.class);
                        break;
                    case 22:
                        //口腔门诊
                        showAlertDialog();
                        break;
                    case 23:
                        //爱心中草药
                        app.coverBy(this, LoveChineseMedicineActivity.class);
                        break;
                    case 24:
                        //太极药房
                        app.coverBy(this, TaiJiPharmacyActivity.class);
                        break;
                    case 25:
                        //上海医保电子码
                        app.coverBy(this, SHMedicareCardActivity.class);
                        break;
                    case 26:
                        //额度查询
                        app.coverBy(this, QuotaQueryActivity.class);
                        break;
                    case 27:
                        //理赔查询
                        app.coverBy(this, ClaimsQueryActivity.class);
                        break;
                    case 28:
                        //公益理赔申请
                        app.coverBy(this, ClaimsQuPublicActivity.class);
                        break;
                    case 29:
                        //上海医保电子码
                        app.coverBy(this, SHMedicareCardActivity.class);
                        break;
                    case 30:
                        //上传
                        app.submitScan = new SubmitScan(app);
                        // Codes 30 and 31 open the same screens as 3 and 6 but pass
                        // SWITCH_TO_NEW_UPLOAD_IMAGE (1002) as the type.
                        app.coverByType(this, Upload.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                        break;
                    case 31:
                        //传送记录
                        app.coverByType(this, UploadHistory.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                        break;
                    case 32:
                        app.coverBy(this, AppointOrderActivity.class);
                        break;
                    case 33:
                        app.coverBy(this, MyRecordActivity.class);
                        break;
                    default:
                        break;
                }
                // Tapping Found checked its button, but the flipper did not move, so the earlier
                // button is checked again.
                rg.check(checkedId);
            } else {
                viewFlipper.setDisplayedChild(3);
                checkedId = rg.getCheckedRadioButtonId();
            }
        } else {
            app.pop(this, "发现页暂无任何内容……");
        }
    }

    /**
     * Article list of the last getInfoContent response; viewList holds one page view per entry.
     */
    private LinkedList<ItemGetArticleCollection> pgList = new LinkedList<>();
    private LinkedList<ItemGetArticleCollection> lvList = new LinkedList<>();

    /**
     * 资讯部分
     */
    private TabLayout messageTab;
    private RelativeLayout rlayout;
    public CustomScrollView sv_scroll_view;
    private ViewPager viewPager;
    private LinearLayout search01, search02;
    private ImageView ivBackToTop;//回到顶部
    /**
     * onPgEnd is raised once the header pages have been built.
     */
    private boolean onPgEnd = false, onListEnd = false;
    private InformationViewPagerAdapter informationAdapter;
    /**
     * titleList and fragmentList are recreated by initView and shared with informationAdapter,
     * whereas intList is created once with the activity and keeps its ids across calls to
     * getInfoTitleData.
     */
    private List<GetArticleCategoryData> titleList;
    private List<Fragment> fragmentList;
    private List<Integer> intList = new ArrayList<>();
    InfoPageAdapter infoPageAdapter;
    private CirclePageIndicator indicator;
    /**
     * One-based index of the selected category tab: tab position 2 gives 3.
     */
    public int numID;
    /**
     * Pixel thresholds measured after layout in onInfo. searchLayoutTop is the height of the
     * header block, and backToTop adds the height of the tab bar.
     */
    private int backToTop;
    private int searchLayoutTop;
    /**
     * Page views for InfoPageAdapter, rebuilt by getInfoContent.
     */
    ArrayList<View> viewList = new ArrayList<>();
    private boolean isFirstFount = true;
    /**
     * Created by initHeadViewPager and null before then, which is why the page-switch handlers
     * check it before sending message 2.
     */
    private ViewPagerHander viewPagerHander;

    /**
     * 切换到资讯页并进行相关的初始化操作
     */
    public void onInfo(View view) {
        if(viewFlipper.getDisplayedChild() == 4){
            return;
        }
        viewFlipper.setDisplayedChild(4);
        initView();
        initImageLoader();//初始化ImageLoader
        initNetworkHeadImage();//网络请求获取ConvenientBanner中的数据
        getInfoTitleData();//根据标题数据填充TabLayout
        initListener();
        // Heights are read in a posted runnable because they are zero until the layout pass. For
        // example, a 400 px header and a 120 px tab bar give searchLayoutTop 400 and backToTop
        // 520.
        rlayout.post(new Runnable() {
            @Override
            public void run() {
                searchLayoutTop = rlayout.getHeight();
                backToTop = searchLayoutTop + messageTab.getHeight();
            }
        });
    }

    /**
     * Implements a sticky tab bar: messageTab moves between search02, its place in the scrolling
     * content, and search01, where it is pinned, and only one of the two containers is visible at
     * a time. Each move checks the current parent first, because adding a view that still has a
     * parent throws IllegalStateException.
     */
    private void initListener() {
        messageTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (messageTab.getParent() != search02) {
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0, 0);
                    ivBackToTop.setVisibility(View.GONE);
                }
                int position = tab.getPosition();
                numID = position + 1;
                // No ViewPager hosts informationAdapter, so messageLayout acts as its container,
                // and these three calls do by hand what a pager does to show one page.
                Fragment fragment = (Fragment) informationAdapter.instantiateItem(messageLayout, position);
                //将当前fragment设为显示的页面
                informationAdapter.setPrimaryItem(messageLayout, position, fragment);
                //调用finishUpdate完成页面切换
                informationAdapter.finishUpdate(messageLayout);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        sv_scroll_view.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // With searchLayoutTop 400 and backToTop 520: scrollY 300 keeps the tab inline and
                // hides the button, 450 pins the tab with the button hidden, and 600 pins it with
                // the button shown.
                if (scrollY >= searchLayoutTop) {
                    if (messageTab.getParent() != search01) {
                        search02.removeView(messageTab);
                        search01.addView(messageTab);
                        search01.setVisibility(View.VISIBLE);
                        search02.setVisibility(View.GONE);
                    }
                } else {
                    if (messageTab.getParent() != search02) {
                        search01.removeView(messageTab);
                        search02.addView(messageTab);
                        search01.setVisibility(View.GONE);
                        search02.setVisibility(View.VISIBLE);
                    }
                }
                if (scrollY > backToTop) {
                    ivBackToTop.setVisibility(View.VISIBLE);
                } else {
                    ivBackToTop.setVisibility(View.GONE);
                }
            }
        });
        // Acts only while the tab is pinned in search01. The button is only visible beyond
        // backToTop, which lies past searchLayoutTop, so a visible button always meets this
        // condition.
        ivBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (messageTab.getParent() != search02) {
                    search01.removeView(messageTab);
                    search02.addView(messageTab);
                    search01.setVisibility(View.GONE);
                    search02.setVisibility(View.VISIBLE);
                    sv_scroll_view.smoothScrollTo(0, 0);
                    ivBackToTop.setVisibility(View.GONE);
                }
            }
        });
        sv_scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    // 当ScrollView滚动到底部时
                    if (view.getScrollY() + view.getHeight() == sv_scroll_view.getChildAt(0).getMeasuredHeight()) {

                    }
                }
                // Returning false leaves the touch to the ScrollView, so normal scrolling still
                // works.
                return false;
            }
        });
    }

    /**
     * 初始化Viewpager
     */
    private void initHeadViewPager(View view) {
        // The pager is screen width by half that height. Messages to viewPagerHander are 1 for the
        // delayed page turn, 2 to stop and 3 to resume, as the comments at each call state;
        // dragging sends 2 and going idle sends 3. getInfoContent runs last because its callback
        // uses indicator and infoPageAdapter.
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2);
        viewPager.setLayoutParams(params);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        viewPagerHander = new ViewPagerHander(viewPager, indicator);

        final float density = getResources().getDisplayMetrics().density;
        // The radius is 3 dp converted to pixels: at density 3.0 that is 9 pixels. The stroke
        // below is 1 dp.
        indicator.setRadius(3 * density);//单位为dp，*density
        indicator.setPageColor(Color.WHITE);
        // 0xff6699ff is an opaque ARGB colour, with alpha ff followed by red, green and blue.
        indicator.setFillColor(0xff6699ff);
        indicator.setStrokeColor(0xff6699ff);
        indicator.setStrokeWidth(1 * density);
        infoPageAdapter = new InfoPageAdapter();
        viewPager.setAdapter(infoPageAdapter);
        indicator.setViewPager(viewPager);
        viewPagerHander.sendEmptyMessageDelayed(1, 3000);//三秒后换页
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                indicator.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        //手动拖动时停止自动翻页
                        viewPagerHander.sendEmptyMessage(2);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        //停止拖动后恢复自动翻页
                        viewPagerHander.sendEmptyMessage(3);
                }
            }
        });
        getInfoContent();
    }

    /**
     * Configures the global ImageLoader instance with memory and disk caching, a placeholder for
     * empty URIs, MD5-named disk files, one cached size per image in memory, and LIFO order so the
     * newest requests load first. Thread priority is Thread.NORM_PRIORITY − 2 = 3.
     */
    private void initImageLoader() {// UIL 框架各项属性配置
        // 配置 DisplayImageOptions 属性
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.empty_picture)
                .cacheInMemory(true).cacheOnDisk(true).build();
        // 创建 ImageLoaderConfiguration 配置信息
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // 初始化 UIL
        ImageLoader.getInstance().init(configuration);

    }

    /**
     * 链接网络获取ConvenientBanner中的数据
     */
    private void initNetworkHeadImage() {
        // Same request as getInfoContent with the user's CompanyID added. PageSize again ends at 5
        // because the second put wins. CompanyID is whatever fetchData_me last stored on app.me.
        Map<String, Object> param = new HashMap<>();
        param.put("PageIndex", 1);
        param.put("PageSize", 15);
        param.put("OrderBy", "");
        param.put("ArticleID", null);
        param.put("IsHot", 1);
        param.put("PageSize", 5);
        param.put("KeyWords", "");
        param.put("CompanyID", app.me.CompanyID);
        JSONObject datas = new JSONObject(param);
        app.post("GetArticleCollection", datas, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                GetArticleCollectionRes articleCollectionRes = JSON.parseObject(json.toString(), GetArticleCollectionRes.class);
                netWorkData = articleCollectionRes.getResults();
                // The banner pages are set only after netWorkData holds the response.
                initNetWorkImages();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {
                app.pop(Console.this, s);
            }
        });
    }

    /**
     * 初始化ConvenientBanner
     */
    private void initNetWorkImages() {
        //网络加载例子
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    // The creator makes a new NetworkImageHolderView for each page, and
                    // ConvenientBanner binds each one to a netWorkData entry. The two indicator
                    // mipmaps are the normal and focused dots, aligned to the right.
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, netWorkData)
                //设置指示器是否可见
                .setPointViewVisible(true)
                //设置指示器的图片
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                //设置指示器的位置，左、中、右。
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    /**
     * Finds the article page views and creates new fragmentList and titleList objects each time,
     * then builds informationAdapter over those exact objects, so later additions in
     * getInfoTitleData reach the adapter without copying. Auto-turning starts here every 2500 ms,
     * and onPause and onResume later stop and restart it.
     */
    private void initView() {
        messageTab = (TabLayout) findViewById(R.id.message_tab);
        messageLayout = (RelativeLayout) findViewById(R.id.message_layout);
        sv_scroll_view = (CustomScrollView) findViewById(R.id.sv_scroll_view);
        convenientBanner = (ConvenientBanner) findViewById(R.id.convenientBanner);
        ivBackToTop = (ImageView) findViewById(R.id.iv_back_to_top);
        search01 = (LinearLayout) findViewById(R.id.search01);
        search02 = (LinearLayout) findViewById(R.id.search02);
        rlayout = findViewById(R.id.rl_layout);

        netWorkData = new ArrayList<>();
        fragmentList = new ArrayList<>();
        titleList = new ArrayList<>();
        informationAdapter = new InformationViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleList);

        // 开始自动翻页
        convenientBanner.startTurning(2500);
    }

    /**
     * The company text is requested until one load succeeds. onAboutInited is set inside the
     * success path, so a failed or malformed response lets the next visit try again. The text is
     * the Content field of the first Results entry.
     */
    public void onAbout(View v) {

        viewFlipper.setDisplayedChild(2);

        if (!onAboutInited) {
            TextView text_about = (TextView) findViewById(R.id.text_about);
            TextView text_version = (TextView) findViewById(R.id.text_version);
            app.pop(this, R.string.Global_loading);
            app.post("GetCompanyProfile", null, (json) -> {
                try {
                    text_about.setText(json.getJSONArray("Results").getJSONObject(0).getString("Content"));
                    text_version.setText(getString(R.string.Console_versions) + app.__HY_TPA_CLIENT__);
                    onAboutInited = true;
                } catch (Exception e) {
                    app.pop(this, R.string.Global_server_error);
                }
            }, err -> {
                app.pop(this, err);
            });
        }
    }

    public void onUpload(View v) {
        // A fresh SubmitScan is stored on app before Upload opens, as feature code 3 does.
        app.submitScan = new SubmitScan(app);
        app.coverBy(this, Upload.class);
    }

    public void onLines(View v) {
        app.coverBy(this, GetBalance.class);
    }

    public void onQuery(View v) {
        // A fresh Receipt is stored on app before the receipt list opens, matching feature code 2.
        app.receipt = new Receipt(app);
        app.coverBy(this, ReceiptScanList.class);
    }

    public void onYunaiShop(View v) {
        app.coverBy(this, ProductShopActivity.class);
    }

    public void onExchange(View v) {
        // A new Product is placed on app before the exchange screen opens.
        app.product = new Product(app);
        app.coverBy(this, MyProductExchange.class);
    }

    public void onPicc(View v) {
        app.coverBy(this, PiccActivity.class);
    }

    public void onMessage(View v) {
        app.coverBy(this, Messages.class);
    }

    public void onUploadHistory(View v) {
        app.coverBy(this, UploadHistory.class);
    }

    /**
     * Set by onAbout after the first successful load, and never reset.
     */
    boolean onAboutInited = false;

    /**
     * 获取用户个人信息并展示
     */
    void fetchData_me(String requestName,JSONObject requestParam) {
        // Called with USER_MSG_PKB and no body, or with USER_MSG_HLT and an IDCardNo body. The
        // first Results entry is copied into app.me and into app-level URLs, phone and
        // InsuredAuthority. Then the profile page is filled, bind_me wires up the edit rows, and
        // the company logo is downloaded as the banner. Any exception while reading the response,
        // such as a missing Results array, shows a server error popup.
        app.pop(this, R.string.Console_fetching_data);
        app.post(requestName,requestParam, (json) -> {
            try {
                JSONObject text = json.getJSONArray("Results").getJSONObject(0);
                app.me.RealName = text.getString("RealName");
                app.me.Tel = text.getString("Tel");
                app.me.Bank = text.getString("Bank");
                app.me.CardNo = text.getString("CardNo");
                app.me.Sex = text.getString("Sex");
                app.me.YiBaoUrl = text.getString("YiBaoUrl");
                app.me.BirthDay = text.getString("BirthDay");
                app.me.IDCardNo = text.getString("IDCardNo");
                app.me.CompanyID = text.getInteger("CompanyID");
                app.me.PCompanyID = text.getInteger("PCompanyID");
                Log.i("123", "PCompanyID===>>>" + app.me.PCompanyID);
                Log.i("123", "CompanyID -->>" + app.me.CompanyID);
                app.InsuranceCompanyIntroduceUrl = text.getString("InsuranceCompanyIntroduceUrl");
                app.InsuranceCompanyAgreementUrl = text.getString("InsuranceCompanyAgreementUrl");
                app.InsuranceMsgUrl = text.getString("InsuranceMsgUrl");
                app.InsuranceHelpUrl = text.getString("InsuranceHelpUrl");
                app.me.CompanyName = text.getString("CompanyName");
                app.InsuranceCompanyTel = text.getString("InsuranceCompanyTel");
                app.InsuredAuthority = text.getString("InsuredAuthority");

                if (!TextUtils.isEmpty(app.me.RealName))
                    ((TextView) findViewById(R.id.text_name)).setText(app.me.RealName);
                // The name is trimmed for the label, and the same text is shown in a tooltip above
                // the label when it is tapped.
                final String s1 = text.getString("CompanyName").trim();
                TextView text_company = (TextView) findViewById(R.id.text_company);
                text_company.setText(s1);
                text_company.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SimpleTooltip.Builder(Console.this)
                                .anchorView(text_company)
                                .text(s1)
                                .textColor(Color.WHITE)
                                .backgroundColor(Color.BLACK)
                                .arrowColor(Color.BLACK)
                                .gravity(Gravity.TOP) //设置箭头指向和弹框显示的位置
                                .animated(true)
                                .transparentOverlay(true)
                                .build()
                                .show();
                    }
                });

                String IDCardNo = text.getString("IDCardNo");
                // An empty or missing number is shown as it is. Otherwise only the first and last
                // four characters remain, with six asterisks between them, whatever the number's
                // length.
                if (IDCardNo == null || IDCardNo.isEmpty()) {
                    ((TextView) findViewById(R.id.text_IDCardNo)).setText(IDCardNo);
                } else {
                    int end = IDCardNo.length();
                    IDCardNo = IDCardNo.substring(0, 4) + "******" + IDCardNo.substring(end - 4, end);
                    ((TextView) findViewById(R.id.text_IDCardNo)).setText(IDCardNo);
                }


                ((TextView) findViewById(R.id.text_tel)).setText(app.me.Tel);
                ((TextView) findViewById(R.id.text_bank)).setText(app.me.Bank);

                String CardNo = text.getString("CardNo");
                // Card numbers of six characters or fewer are shown unmasked. Longer ones keep
                // their first and last four characters, so 1234567812345678 shows as
                // 1234******5678.
                if (CardNo == null || CardNo.length() <= 6) {
                    ((TextView) findViewById(R.id.text_account)).setText(CardNo);
                } else {
                    int end = CardNo.length();
                    CardNo = CardNo.substring(0, 4) + "******" + CardNo.substring(end - 4, end);
                    ((TextView) findViewById(R.id.text_account)).setText(CardNo);
                }

                app.me.CodeTel = text.getString("Tel");
                app.me.EnableEditBank = text.getIntValue("EnableEditBank");
                app.me.myInfoFetched = true;
                // bind_me runs after EnableEditBank has been stored, because its bank branch reads
                // that value.
                bind_me();

                // The logo is copied to ConsoleBanner.jpg in the app's folder on external storage,
                // and its path is saved under CONSOLE_BANNER. A failed copy still saves the path,
                // and showBanner then has nothing to decode. showBanner is posted through handler,
                // which was created on the main thread, so the view update runs there.
                app.download(text.getString("InsuranceCompanyLogoUrl"), (file) -> {

                    File file2 = new File(Util.getExternalStorageRoot() + "/" + getString(R.string.app_name) + "/ConsoleBanner.jpg");
                    try {
                        FileUtils.copyFile(file, file2);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("Console::fetchData_me", file2.getAbsolutePath());

                    app.setPreference("CONSOLE_BANNER", file2.getAbsolutePath());
                    handler.post(this::showBanner);
                }, (err) -> {
                    app.pop(this, err);
                });
            } catch (Exception e) {
                e.printStackTrace();
                app.pop(this, R.string.Global_server_error);
            }
        }, err -> {
            app.pop(this, err);
        });
    }

    /**
     * 查看个人信息并进行界面处理
     */
    void bind_me() {
        //银行
        if (app.me.EnableEditBank == 0 || app.me.canEditBank == 0) {
            ((View) findViewById(R.id.text_bank).getParent()).setOnClickListener((v) -> {
                // Bank row: editing is refused with a hint when either EnableEditBank from the
                // server or canEditBank is 0, and the row's tip icon is hidden.
                hintDialog(R.string.Console_static_bank);
            });
            findViewById(R.id.bank_tip).setVisibility(View.INVISIBLE);
        } else if (app.me.canEditBank == 1) {
            ((View) findViewById(R.id.text_bank).getParent()).setOnClickListener((v) -> {
                // The field name and its current value are stored on app.me as the pending edit
                // before UpdateInsuredInfo opens. A canEditBank value other than 0 or 1 attaches
                // no listener.
                app.me.currentUpdate = "Bank";
                app.me.currentValue = app.me.Bank;
                app.coverBy(this, UpdateInsuredInfo.class);
            });
        }

        //账户
        if (app.me.canEditAccount == 1) {
            ((View) findViewById(R.id.text_account).getParent()).setOnClickListener((v) -> {
                // The account and phone rows follow the bank rule but check canEditAccount and
                // canEditPhone alone: 1 opens the editor, 0 shows a hint and hides the row's icon,
                // and any other value leaves the row without a click handler.
                app.me.currentUpdate = "Account";
                app.me.currentValue = app.me.CardNo;
                app.coverBy(this, UpdateInsuredInfo.class);
            });
        } else if (app.me.canEditAccount == 0) {
            ((View) findViewById(R.id.text_account).getParent()).setOnClickListener((v) -> {
                hintDialog(R.string.Console_static_account);
            });
            findViewById(R.id.bank_account).setVisibility(View.INVISIBLE);
        }

        //手机
        if (app.me.canEditPhone == 1) {
            ((View) findViewById(R.id.text_tel).getParent()).setOnClickListener((v) -> {
                app.me.currentUpdate = "Tel";
                app.me.currentValue = app.me.Tel;
                app.coverBy(this, UpdateInsuredInfo.class);
            });
        } else if (app.me.canEditPhone == 0) {
            ((View) findViewById(R.id.text_tel).getParent()).setOnClickListener((v) -> {
                hintDialog(R.string.Console_static_phone);
            });
            findViewById(R.id.bank_phone).setVisibility(View.INVISIBLE);
        }
        //我的优惠券
        ((View) findViewById(R.id.my_coupon).getParent()).setOnClickListener(v -> {
            // The coupon screen opens with a plain Intent rather than through app.coverBy.
            Intent i = new Intent(this, MyCouponActivity.class);
            startActivity(i);
        });
    }

    //我的地址
    public void onAddress(View v) {
        app.coverBy(this, Address.class);
    }

    public void onRelation(View v) {
        app.coverBy(this, RelationPersonActivity.class);
    }

    public void onChangePassword(View v) {
        app.coverBy(this, UpdatePassWord.class);
    }

    public void onExit(View v) {
        // Confirming logs out with the same three steps as the two-hour timeout in onResume:
        // unbind push, clear the login, and switch to Login.
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sd.setTitleText("确定要退出？");
        sd.setCancelText("取消");
        sd.setConfirmText("确定");
        sd.showCancelButton(true);
        sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sd.dismiss();
            }
        });
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                app.unbindPushService();
                app.clearLoginStatus();
                app.switchTo(Console.this, Login.class);
            }
        });
        sd.show();
    }

    public void onAboutHelp(View v) {
        app.coverBy(this, AboutHelpActivity.class);
    }

    public void onProblemsAdvice(View v) {
        app.coverBy(this, ProblemsAndAdviceActivity.class);
    }

    public void onF_Q(View v) {
        app.coverBy(this, F_QActivity.class);
    }

    /**
     * Sends a fingerprint of the client version string. A CheckResult above 0 means a newer
     * version exists; its URL and number are kept for onUpdateVersion before the notice appears.
     * When the client is up to date it stays silent, unlike onCurrentVersion.
     */
    void VersionCheck() {
        text_version2.setText(app.__HY_TPA_CLIENT__);
        JSONObject Fingerprint = new JSONObject();
        Fingerprint.put("Fingerprint", app.getFingerPrint(app.__HY_TPA_CLIENT__));
        app.post("VersionCheck", Fingerprint, (json) -> {
            try {
                if (0 < json.getIntValue("CheckResult")) {
                    LatestVersionUrl = json.getString("LatestVersionUrl");
                    LatestVersion = json.getString("LatestVersion");
                    showUpdateNotice();
                }
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, err -> {
            app.pop(this, err);
        });
    }

    /**
     * Manual check with the same request as VersionCheck, except that a CheckResult of 0 or less
     * shows a no-update hint.
     */
    public void onCurrentVersion(View v) {
        text_version2.setText(app.__HY_TPA_CLIENT__);
        JSONObject Fingerprint = new JSONObject();
        Fingerprint.put("Fingerprint", app.getFingerPrint(app.__HY_TPA_CLIENT__));
        app.post("VersionCheck", Fingerprint, (json) -> {
            try {
                if (0 < json.getIntValue("CheckResult")) {
                    LatestVersionUrl = json.getString("LatestVersionUrl");
                    LatestVersion = json.getString("LatestVersion");
                    showUpdateNotice();
                } else {
                    hintDialog(R.string.Console_has_no_update);
                }
            } catch (Exception e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, err -> {
            app.pop(this, err);
        });
    }

    /**
     * Set only by a positive version check. LatestVersionUrl stays null until then, and
     * onUpdateVersion uses that to decide whether to check first.
     */
    String LatestVersion;
    String LatestVersionUrl;

    /**
     * The analytics call runs on both buttons after their action, so the tap is recorded whichever
     * choice is made.
     */
    void showUpdateNotice() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage(getString(R.string.Console_new_version1) + LatestVersion + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK, (v, w) -> {
                    onUpdateVersion(null);
                    SensorsDataAutoTrackHelper.trackDialog(v, w);
                })
                .setNegativeButton(R.string.Global_cancel, (v, w) -> {
                    SensorsDataAutoTrackHelper.trackDialog(v, w);
                })
                .show();
    }

    /**
     * Shown when a grid ends up with no codes. It has the same buttons as showUpdateNotice with a
     * different lead-in message.
     */
    void showUpdateNewVerson() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.Global_tip)
                .setMessage(getString(R.string.Console_try_to_new_version1) + LatestVersion + getString(R.string.Console_new_version2))
                .setPositiveButton(R.string.Global_OK, (v, w) -> {
                    onUpdateVersion(null);
                    SensorsDataAutoTrackHelper.trackDialog(v, w);
                })
                .setNegativeButton(R.string.Global_cancel, (v, w) -> {
                    SensorsDataAutoTrackHelper.trackDialog(v, w);
                })
                .show();
    }

    public void onUpdateVersion(View v) {
        // With no URL known, the tap runs a manual check instead, which may then show the notice.
        // With a URL, it opens in an ACTION_VIEW handler such as a browser.
        if (LatestVersionUrl == null) {
            onCurrentVersion(v);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LatestVersionUrl));
        startActivity(intent);
    }

    /**
     * Shows a string resource as content beside the launcher icon. bind_me uses it for rows that
     * cannot be edited, and onCurrentVersion when no update exists.
     */
    public void hintDialog(int resId) {
        String contentText = getString(resId);
        SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        sd.setTitleText("提示：");
        sd.setContentText(contentText);
        sd.setCustomImage(R.mipmap.ic_launcher);
        sd.show();


    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a real move to the background starts the timer: while another activity of this app
        // is in front, the process is still foreground and nothing is recorded. onResume later
        // compares app.startTime with the time of its return.
        if (!isAppOnForeground()) {
            app.startTime = System.currentTimeMillis();
            app.isActive = false;
        }
    }

    /**
     * super is not called, so Back sends the user to the home screen and leaves this activity in
     * place instead of finishing it.
     */
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        this.startActivity(intent);
    }

    /**
     * 获取未读消息
     */
    void showUnreadCount() {
        // A count above 0 is shown as text, so 3 shows "3", and 0 or less hides the badge. Nothing
        // happens while text_unread is null.
        int n = app.message.getUnreadCount();
        if (text_unread != null) {
            if (0 < n) {
                text_unread.setText("" + n);
                text_unread.setVisibility(View.VISIBLE);
            } else {
                text_unread.setVisibility(View.GONE);
            }
        }
    }

    public boolean isAppOnForeground() {
        // 获取Activity管理器
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for a running process whose name equals the package name and whose importance is
        // IMPORTANCE_FOREGROUND. A null process list counts as background.
        String packageName = getApplicationContext().getPackageName();

        // 获取当前运行的进程列表
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            // 进程列表为空，则返回false
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    public void onShardSDK(View view) {
        showShare();
    }

    private void showShare() {
        // Initialises ShareSDK on every call, then fills a OnekeyShare with title, text, image and
        // link fields for the various platforms, and shows the share sheet with SSO disabled
        // during authorisation.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("理赔查询系统");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本，所有平台都需要这个字段
        oks.setText("APP下载二维码");
        // imageUrl是图片的网络地址
        oks.setImageUrl("http://203.0.113.9/images/ProdAppImage.png");
        // url在微信、Email和Linked-In等平台(如果没有填写titleUrl的话)使用
        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论，仅在QQ空间使用
        oks.setComment("我是测试评论文本");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite("ShareSDK");
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 打开二维码扫描
     */
    public void QRcode(View view) {
        // The scanner's result comes back to onActivityResult under REQUEST_QR_CODE, which is 2.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, REQUEST_QR_CODE);
    }

    private static final int REQUEST_QR_CODE = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (resultCode == RESULT_OK && data != null) {
            // Only OK results that carry data are read, and the decoded text is in the "result"
            // extra. The switch has no other case, so other request codes are ignored.
            switch (requestCode) {
                case REQUEST_QR_CODE: {
                    scanContent = data.getStringExtra("result");
                    getOrderInfo(scanContent);
                }
            }
        }
    }

    /**
     * 通过二维码获取订单信息并跳转相应的支付界面
     */
    private void getOrderInfo(String scanContent) {
        // Empty text returns before any dialog or request.
        if (android.text.TextUtils.isEmpty(scanContent)) {
            return;
        }
        showDialog("正在加载中，请稍后...");
        JSONObject datas = new JSONObject();
        datas.put("QRCodeContext", scanContent);
        app.post("QRCodeScan", datas, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // The loading dialog is dismissed first on both the success and the error path. An
                // empty Results array or a null first entry ends silently.
                pd.dismiss();
                JSONArray results = json.getJSONArray("Results");
                if (results == null || results.isEmpty()) return;
                JSONObject object = results.getJSONObject(0);
                if(object == null) return;
                String qrCodeType = object.getString("QRCodeType");
                QRCodeScanBean bean = new QRCodeScanBean();
                bean.setMerchantName(object.getString("MerchantName"));
                bean.setShopName(object.getString("ShopName"));
                // PayAmount arrives as a string and is converted with Double.valueOf, so "12.50"
                // becomes 12.5.
                bean.setPayAmount(Double.valueOf(object.getString("PayAmount")));
                bean.setQRCodeType(object.getString("QRCodeType"));
                Intent intent = null;
                Bundle data = new Bundle();
                data.putSerializable("bean", bean);
                data.putString("QRCodeContext", scanContent);
                // QRCodeType picks the screen: "DrugStore" opens PharmacyPayActivity and "AMM"
                // opens AutoPayActivity. Both receive the bean and the raw QR text in their
                // extras.
                if(qrCodeType.equals("DrugStore")){
                    //药店支付界面
                    intent = new Intent(Console.this, PharmacyPayActivity.class);

                }else if(qrCodeType.equals("AMM")){
                    //判断二维码类型,并跳转到自动支付商家界面
                    intent = new Intent(Console.this, AutoPayActivity.class);
                }
                // 未知的二维码类型不跳转
                if (intent == null) return;
                intent.putExtras(data);
                startActivity(intent);
            }
        }, new App.CallbackError() {
            @Override
            public void error(String err) {
                pd.dismiss();
                app.pop(Console.this, err);
            }
        });
    }

    // Adapter
    class IndexAdapter extends BaseAdapter {
        /**
         * The filtered code list from initIndexView; each grid cell shows one code, and item ids
         * are simply positions.
         */
        private ArrayList<Integer> list;

        public IndexAdapter(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_icon, null);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
                ViewGroup.LayoutParams params = holder.iv_icon.getLayoutParams();
                // Fits three square icons per row after 40 dp of total margin: on a 1080 px screen
                // at density 3 that is (1080 − 120) / 3 = 320 px a side. The size is set only when
                // a cell is inflated, and recycled cells keep it.
                params.width = (DensityUtil.getScreenWidth(Console.this) - DensityUtil.dip2px(Console.this, 40)) / 3;
                params.height = params.width;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is bitmapIds[code − 1], so code 25 shows the 25th entry. The try/catch
            // absorbs an out-of-range code such as 0, which leaves the cell's previous image.
            try {
                int result = list.get(position);
                if (result <= bitmapIds.length) {
                    holder.iv_icon.setImageResource(bitmapIds[result - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener replaces the old one on every bind, so a recycled cell launches the
            // code at its current position.
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (list.get(position)) {
                        case 1:
                            if (app.UserType == 1 || app.UserType == 2) {
                                app.coverBy(Console.this, GetBalance.class);
                            } else if (app.UserType == 3 || app.UserType == 4) {
                                app.coverBy(Console.this, HanLianBalance.class);
                            }
                            break;
                        case 2:
                            app.receipt = new Receipt(app);
                            app.coverBy(Console.this, ReceiptScanList.class);
                            break;
                        case 3:
                            app.submitScan = new SubmitScan(app);
                            // The home grid opens upload and history with SWITCH_TO_UPLOAD_IMAGE
                            // (1001). Codes 30 and 31 use 1002, and the Found page opens 3 and 6
                            // without a type.
                            app.coverByType(Console.this, Upload.class, SWITCH_TO_UPLOAD_IMAGE);
                            break;
                        case 4:
                            app.coverBy(Console.this, PiccActivity.class);
                            break;
                        case 5:
                            app.coverBy(Console.this, Messages.class);
                            break;
                        case 6:
                            app.coverByType(Console.this, UploadHistory.class, SWITCH_TO_UPLOAD_IMAGE);
                            break;
                        case 7:
                            //云爱云服务平台
                            app.coverBy(Console.this, CloudCareActivity.class);
                            break;
                        case 8:
                            //云爱商城
                            app.coverBy(Console.this, ProductShopActivity.class);
                            break;
                        case 9:
                            //云爱保险
                            app.coverBy(Console.this, YunInsureActivity.class);
                            break;
                        case 10:
                            //基因检测
                            app.coverBy(Console.this, GeneDetectionActivity.class);
                            break;
                        case 11:
                            //医保医院对接数据查询
                            app.coverBy(Console.this, MedicalGuideActivity.class);
                            break;
                        case 12:
                            //浦康医疗
                            if(app.AGREE_SIGNATYLE >= 0){
                                app.coverBy(Console.this, PuKangActivity.class);
                            }else{
                                app.coverBy(Console.this, PKBSignatyrePadActivity.class);
                            }

                            break;
                        case 13:
                            //药保在线
                            app.pop(Console.this,getResources().getString(R.string.NotOpen));
                            break;
                        case 14:
                            //汉医通
                            if(app.AGREE_SIGNATYLE == -1){
                                //以下未进行签名
                                app.coverBy(Console.this, SignatyrePadActivity.class);
                            }else{
                                //以下已进行签名，跳转到汉医通的购药页面
                                app.coverBy(Console.this, HLDirectPaymentActivity.class);
                            }

                            break;
                        case 15:
                            //在线初复诊
                            app.coverBy(Console.this, FreeConsultationActivity.class);
                            break;
                        case 16:
                            //药店网络
                            app.coverBy(Console.this, PharmacyNetworkActivity.class);
                            break;
                        case 17:
                            //九州网络
                            app.coverBy(Console.this, JiuZhouNetworkActivity.class);
                            break;
                        case 18:
                            //系统帮助
                            app.coverBy(Console.this, HelpActivity.class);
                            break;
                        case 19:
                            //最新活动
                            app.coverBy(Console.this, OneHeartActivity.class);
                            break;
                        case 20:
                            //专家咨询
                            app.coverBy(Console.this, LiveChatActivity.class);
                            break;
                        case 21:
                            //健康档案
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(Console.this, HealthFileActivity.class);
                            break;
                        case 22:
                            //口腔门诊
                            showAlertDialog();
                            break;
                        case 23:
                            //爱心中草药
                            app.coverBy(Console.this, LoveChineseMedicineActivity.class);
                            break;
                        case 24:
                            //太极药店
                            app.coverBy(Console.this, TaiJiPharmacyActivity.class);
                            break;
                        case 25:
                            //上海医保电子码
                            app.coverBy(Console.this, SHMedicareCardActivity.class);
                            break;
                        case 26:
                            //额度查询
                            app.coverBy(Console.this, QuotaQueryActivity.class);
                            break;
                        case 27:
                            //理赔查询
                            app.coverBy(Console.this, ClaimsQueryActivity.class);
                            break;
                        case 28:
                            //公益理赔申请
                            app.coverBy(Console.this, ClaimsQuPublicActivity.class);
                            break;
                        case 29:
                            //上海医保电子码
                            app.coverBy(Console.this, SHMedicareCardActivity.class);
                            break;
                        case 30:
                            //上传
                            app.submitScan = new SubmitScan(app);
                            app.coverByType(Console.this, Upload.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                            break;
                        case 31:
                            //传送记录
                            app.coverByType(Console.this, UploadHistory.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                            break;
                        case 32:
                            //预约挂号
                            app.coverBy(Console.this, AppointOrderActivity.class);
                            break;
                        // Code 33 reaches this default and does nothing; only FoundAdapter and
                        // onFound handle it.
                        default:
                            break;
                    }
                    // Reports the tap to the analytics helper after whichever case ran.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        /**
         * Caches the views of one cell so getView avoids repeating findViewById on recycled cells.
         */
        class ViewHolder {
            ImageView iv_icon;
            TextView text_unread;
        }
    }

    /**
     * Type values passed to coverByType: 1001 from home-grid codes 3 and 6, and 1002 from codes 30
     * and 31 in every launcher.
     */
    private static final int SWITCH_TO_UPLOAD_IMAGE = 1001; //上传页面图标
    private static final int SWITCH_TO_NEW_UPLOAD_IMAGE = 1002;//智能理赔上传页面图标

    // Adapter
    class FoundAdapter extends BaseAdapter {
        /**
         * Uses the same cell layout, sizing and code table as IndexAdapter. It differs in hiding
         * the unread label and in opening codes 3 and 6 without a type.
         */
        private ArrayList<Integer> list;

        public FoundAdapter(ArrayList<Integer> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_image_icon, null);
                holder = new ViewHolder();
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.text_unread = (TextView) convertView.findViewById(R.id.text_unread);
                ViewGroup.LayoutParams params = holder.iv_icon.getLayoutParams();
                params.width = (DensityUtil.getScreenWidth(Console.this) - DensityUtil.dip2px(Console.this, 40)) / 3;
                params.height = params.width;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            int result = list.get(position);
            try {
                // Codes above bitmapIds.length keep the cell's previous icon.
                if (result <= bitmapIds.length) {
                    holder.iv_icon.setImageResource(bitmapIds[result - 1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // INVISIBLE hides the label but keeps its space in the cell.
            holder.text_unread.setVisibility(View.INVISIBLE);
            holder.iv_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Codes above 33 match no case, so the tap only reaches the analytics call.
                    switch (list.get(position)) {
                        case 1:
                            if (app.UserType == 1 || app.UserType == 2) {
                                app.coverBy(Console.this, GetBalance.class);
                            } else if (app.UserType == 3 || app.UserType == 4) {
                                app.coverBy(Console.this, HanLianBalance.class);
                            }
                            break;
                        case 2:
                            app.receipt = new Receipt(app);
                            app.coverBy(Console.this, ReceiptScanList.class);
                            break;
                        case 3:
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(Console.this, Upload.class);
                            break;
                        case 4:
                            app.coverBy(Console.this, PiccActivity.class);
                            break;
                        case 5:
                            app.coverBy(Console.this, Messages.class);
                            break;
                        case 6:
                            app.coverBy(Console.this, UploadHistory.class);
                            break;
                        case 7:
                            //云爱云服务平台
                            app.coverBy(Console.this, CloudCareActivity.class);
                            break;
                        case 8:
                            //云爱商城
                            app.coverBy(Console.this, ProductShopActivity.class);
                            break;
                        case 9:
                            //云爱保险
                            app.coverBy(Console.this, YunInsureActivity.class);
                            break;
                        case 10:
                            //基因检测
                            app.coverBy(Console.this, GeneDetectionActivity.class);
                            break;
                        case 11:
                            //医保医院对接数据查询
                            app.coverBy(Console.this, MedicalGuideActivity.class);
                            break;
                        case 12:
                            //浦康医疗
                            if(app.AGREE_SIGNATYLE >= 0){
                                app.coverBy(Console.this, PuKangActivity.class);
                            }else{
                                app.coverBy(Console.this, PKBSignatyrePadActivity.class);
                            }
                            break;
                        case 13:
                            //药保在线
                            app.pop(Console.this,getResources().getString(R.string.NotOpen));
                            break;
                        case 14:
                            //汉医通
                            if(app.AGREE_SIGNATYLE == -1){
                                //以下未进行签名
                                app.coverBy(Console.this, SignatyrePadActivity.class);
                            }else{
                                //以下已进行签名，跳转到汉医通的购药页面
                                app.coverBy(Console.this, HLDirectPaymentActivity.class);
                            }
                            break;
                        case 15:
                            //在线初复诊
                            app.coverBy(Console.this, FreeConsultationActivity.class);
                            break;
                        case 16:
                            //药店网络
                            app.coverBy(Console.this, PharmacyNetworkActivity.class);
                            break;
                        case 17:
                            //九州网络
                            app.coverBy(Console.this, JiuZhouNetworkActivity.class);
                            break;
                        case 18:
                            //系统帮助
                            app.coverBy(Console.this, HelpActivity.class);
                            break;
                        case 19:
                            //一心保
                            app.coverBy(Console.this, OneHeartActivity.class);
                            break;
                        case 20:
                            //专家咨询
                            app.coverBy(Console.this, LiveChatActivity.class);
                            break;
                        case 21:
                            //健康档案
                            app.submitScan = new SubmitScan(app);
                            app.coverBy(Console.this, HealthFileActivity.class);
                            break;
                        case 22:
                            //口腔门诊
                            showAlertDialog();
                            break;
                        case 23:
                            //爱心中草药
                            app.coverBy(Console.this, LoveChineseMedicineActivity.class);
                            break;
                        case 24:
                            //太极药房
                            app.coverBy(Console.this, TaiJiPharmacyActivity.class);
                            break;
                        case 25:
                            //上海医保电子码
                            app.coverBy(Console.this, SHMedicareCardActivity.class);
                            break;
                        case 26:
                            //额度查询
                            app.coverBy(Console.this, QuotaQueryActivity.class);
                            break;
                        case 27:
                            //理赔查询
                            app.coverBy(Console.this, ClaimsQueryActivity.class);
                            break;
                        case 28:
                            //公益理赔申请
                            app.coverBy(Console.this, ClaimsQuPublicActivity.class);
                            break;
                        case 29:
                            //上海医保电子码
                            app.coverBy(Console.this, SHMedicareCardActivity.class);
                            break;
                        case 30:
                            //智能理赔上传
                            app.submitScan = new SubmitScan(app);
                            app.coverByType(Console.this, Upload.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                            break;
                        case 31:
                            //智能理赔传送记录
                            app.coverByType(Console.this, UploadHistory.class, SWITCH_TO_NEW_UPLOAD_IMAGE);
                            break;
                        case 32:
                            //预约挂号
                            app.coverBy(Console.this, AppointOrderActivity.class);
                            break;
                        // Only the Found grid and the Found tab open MyRecordActivity for code 33.
                        case 33:  //我的就诊档案
                            app.coverBy(Console.this, MyRecordActivity.class);
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView iv_icon;
            TextView text_unread;
        }
    }

    /**
     * Serves viewList directly as pages. The page object is the view itself, which is why
     * isViewFromObject compares identity. Views are added and removed by position, so viewList
     * should only change together with notifyDataSetChanged, as in getInfoContent.
     */
    class InfoPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
    }
}
