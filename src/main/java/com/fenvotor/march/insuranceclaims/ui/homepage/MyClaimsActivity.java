/*
 * Builds a titled menu screen from server-supplied menu data and routes taps on its rows to other
 * screens. initViews picks one menu list from globals on AppConstant, using the "pId" extra, and
 * turns each entry into a row whose order matches that list, so a tapped position indexes straight
 * back into it. The intent action chooses the toolbar title, the banner and any fixed description
 * text. Taps go to MenuUtil.jumpAct, and jumpAct here maps numeric menu IDs to screens. realUpload
 * and upload pick a claim-upload screen and a numeric type from company IDs held on the shared app
 * object.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.altetra.WebActivity;
import com.altetra.add_need.ZhejiangRenbaoApplyActivity;
import com.altetra.guoshou.UploadJiancai;
import com.altetra.hegongyuan.HegongYuanBillActivity;
import com.altetra.hegongyuan.HegongYuanEduActivity;
import com.altetra.insureinfo.NewUploadInsureInfoActivity;
import com.altetra.jinka.NewUploadInsureInfojinkaActivity;
import com.altetra.tool.ToastTools;
import com.altetra.view.other_value.TijianActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.jalvadex.sensortracksdk.SensorEventUtils;
import com.jalvadex.sensortracksdk.SensorTrackHelper;
import com.fenvotor.march.insuranceclaims.AddFeesActivity;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.AppConstant;
import com.fenvotor.march.insuranceclaims.CloudCareActivity;
import com.fenvotor.march.insuranceclaims.DrugStoreActivity;
import com.fenvotor.march.insuranceclaims.GetBalance;
import com.fenvotor.march.insuranceclaims.HelpActivity;
import com.fenvotor.march.insuranceclaims.Messages;
import com.fenvotor.march.insuranceclaims.NearByDrugActivity;
import com.fenvotor.march.insuranceclaims.PiccActivity;
import com.fenvotor.march.insuranceclaims.PuKangActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ReceiptScanList;
import com.fenvotor.march.insuranceclaims.Upload;
import com.fenvotor.march.insuranceclaims.UploadHistory;
import com.fenvotor.march.insuranceclaims.YunInsureActivity;
import com.fenvotor.march.insuranceclaims.activity.livechatactivity.LiveChatActivity;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.BaseRecyclerAdapter;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.BaseRecyclerAdapter.ItemLayoutContentBean;
import com.fenvotor.march.insuranceclaims.adapter.smartrefresh.SmartViewHolder;
import com.fenvotor.march.insuranceclaims.bean.MenuModel;
import com.fenvotor.march.insuranceclaims.piccactivity.DealPasswordActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.FreeConsultationActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.GeneDetectionActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HFTActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HLDirectPaymentActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianBalance4One;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianDealActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuyuanActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.LoveChineseMedicineActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.MedicalGuideActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.OneHeartActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.PharmacyNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.SHMedicareCardActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TaiJiPharmacyActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductShopActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.PKBSignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.signatyrepad.SignatyrePadActivity;
import com.fenvotor.march.insuranceclaims.transaction.Receipt;
import com.fenvotor.march.insuranceclaims.transaction.SubmitScan;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;
import com.fenvotor.march.insuranceclaims.ui.discovery.MyRecordActivity;
import com.fenvotor.march.insuranceclaims.ui.webview.CommonWebView;
import com.fenvotor.march.insuranceclaims.util.CustomProgressDialog;
import com.fenvotor.march.insuranceclaims.util.JudgeNullUtil;
import com.fenvotor.march.insuranceclaims.util.MenuUtil;
import com.fenvotor.march.insuranceclaims.util.SensorClickUtils;
import com.fenvotor.march.insuranceclaims.view.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to the adapter as the AdapterView.OnItemClickListener it implements,
 * so row taps arrive in onItemClick with the row's adapter position.
 */
public class MyClaimsActivity extends BaseToolBarActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "MyClaimsActivity";
    /**
     * Used both as the upload type for menu IDs 30 and 31 and as the flag value set on the
     * signature-pad intents in jumpAct.
     */
    private static final int SCAN_QR_HYT_FLAG = 1002;

    /**
     * Created only in initViews, and only when fragmentType is 0 and an action is present, so it
     * stays null on every early-return path.
     */
    private BaseRecyclerAdapter<ItemLayoutContentBean> mAdapter;
    /**
     * Holds the menu IDs of itemHomeList in the same order, rebuilt on each initViews call.
     */
    private ArrayList<Integer> itemId;
    /**
     * Row models for the adapter; every action case except nearby_shop adds exactly one entry per
     * itemHomeList entry, in order.
     */
    private ArrayList<ItemLayoutContentBean> itemResIdNew;
    /**
     * Source menu list chosen in initViews; onItemClick reads it by row position, which relies on
     * it lining up with itemResIdNew.
     */
    private List<MenuModel.IndexItem.APPMenuListEntity> itemHomeList;

    /**
     * Both views are bound by ViewUtils.inject in onCreate, not by findViewById; they are null
     * until that call.
     */
    @ViewInject(R.id.recyclerView)
    RecyclerView mRecycleView;
    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("sun", "测试我饿理赔");

        super.onCreate(savedInstanceState);
        // Injection must run after super.onCreate and before initViews, because initViews
        // immediately uses mRecycleView and ivBigIcon.
        ViewUtils.inject( this);
        getToolbarTitle().setText("我的理赔");
        initViews();
    }



    private void initViews() {
        // The launching intent must carry an extras bundle, since getExtras() is dereferenced
        // without a check; a missing "pId" reads as 0 and then matches neither fast path.
        int pId = getIntent().getExtras().getInt("pId");
        String title = getIntent().getExtras().getString("title");
        String bannerUrl = getIntent().getExtras().getString("BannerUrl");

        // Sends the page-view event before any menu checks, so it fires even when the method later
        // returns without building a list.
        sensorTracking(pId);

        itemId = new ArrayList<Integer>();
        itemResIdNew = new ArrayList<ItemLayoutContentBean>();
        List<String> itemDesIdNew = new ArrayList<String>();
        // When fragmentType is not 0, nothing below runs: no menu list, no adapter, and
        // onItemClick also does nothing but track.
        if (app.fragmentType == 0) {
            // pId 1 and 2 use dedicated cached menu objects; if either cache is null the code
            // falls through to scanning indexItems by category ID instead.
            if (pId == 1 && AppConstant.lpMenuInfo != null) {
                itemHomeList = AppConstant.lpMenuInfo.getAPPMenuList();

            } else if (pId == 2 && AppConstant.hytMenuInfo != null) {
                itemHomeList = AppConstant.hytMenuInfo.getAPPMenuList();

            } else {
                //获取全部menu
                List<MenuModel.IndexItem> indexItems = AppConstant.indexItems;
                // With no usable index list the screen keeps only the default title and an empty
                // list.
                if (!JudgeNullUtil.iList(indexItems)) {
                    return;
                }
                //根据pId获取不同menuList
                for (int i = 0; i < indexItems.size(); i++) {
                    // The loop does not break, so if several categories share this ID the last
                    // match wins; if none match, itemHomeList keeps its earlier value (null on
                    // first run).
                    if (indexItems.get(i).getMenuCategoryID() == pId) {
                        itemHomeList = indexItems.get(i).getAPPMenuList();
                    }
                }
            }
            // Cleared before refilling so a repeat call does not accumulate IDs.
            itemId.clear();

            // Returns before any row is built when no menu list was found, leaving the adapter
            // unset.
            if (!JudgeNullUtil.iList(itemHomeList)) {
                return;
            }
            // The inner list check repeats the one just made and is true on every pass; each
            // entry's ID is appended in list order.
            for (int i = 0; i < itemHomeList.size(); i++) {
                if (JudgeNullUtil.iList(itemHomeList)) {
                    //保存menuID
                    int menuID = itemHomeList.get(i).getMenuID();
                    itemId.add(menuID);
                }
            }

            // A null action ends setup here, after itemId is filled but before any row or adapter
            // exists.
            String action = getIntent().getAction();
            if (action == null) {
                return;
            }
            // Each case sets the toolbar title and banner, then copies name, icon URL and marker
            // from each menu entry into a row, differing only in the fixed description text.
            switch (action) {
                case "myclaims": // 我要理赔
                    getToolbarTitle().setText("我的理赔");
                    ivBigIcon.setImageResource(R.mipmap.banner_paizhaosahngchuan);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();
                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt, menuMarker));

                    }


                    break;
                case "more"://  更多 ---
                    getToolbarTitle().setText("更多");
                    ivBigIcon.setImageResource(R.mipmap.banner_hanyingshenghuo);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        int menuID = itemHomeList.get(i).getMenuID();
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String menuMarker = itemHomeList.get(i).getMenuMarker();
                        // Only here and in baoxian_menhu do rows get fixed description text,
                        // chosen by menu ID; for example an entry with ID 36 gets the
                        // online-pharmacy label and ID 25 the product-enrolment label, while all
                        // other IDs get an empty string.
                        if (menuID == 34 || menuID == 36) {
                            itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, "网上药店",menuMarker));
                        } else if (menuID == 29 || menuID == 25) {
                            itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, "专属产品投保",menuMarker));
                        } else {
                            String desTxt = "";

                            itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));

                        }

                    }
                    break;
                case "baoxian_menhu"://  保险门户
                    getToolbarTitle().setText("保险门户");
                    ivBigIcon.setImageResource(R.mipmap.banner_hanyingshenghuo);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        int menuID = itemHomeList.get(i).getMenuID();
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String menuMarker = itemHomeList.get(i).getMenuMarker();

                        if (menuID == 29 || menuID == 25) {
                            itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, "专属产品投保",menuMarker));
                        } else {
                            String desTxt = "";

                            itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));

                        }
                    }
                    break;
                // Adds no rows and keeps the layout's banner, so this screen shows an empty list
                // and has no rows to tap.
                case "nearby_shop":// 附近商户
                    getToolbarTitle().setText("附近商户");
                    break;
                case "health_service"://  健康服务
                    getToolbarTitle().setText("健康服务");
                    ivBigIcon.setImageResource(R.mipmap.banner_jiankangtijian);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";
                        String menuMarker = itemHomeList.get(i).getMenuMarker();
                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
                case "online_shop":// 网上药店
                    getToolbarTitle().setText("网上药店");
                    ivBigIcon.setImageResource(R.mipmap.banner_wangshangyaodian);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();

                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
                case "dao_yi_dao_zheng": // 到医到诊
                    getToolbarTitle().setText("就医服务");
                    ivBigIcon.setImageResource(R.mipmap.banner_hanyingshenghuo);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();

                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
                case "hanyingtong":// 瀚银通
                    getToolbarTitle().setText("瀚银通");
                    ivBigIcon.setImageResource(R.mipmap.banner_hanyingshenghuo);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();

                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
                case "online_help":// 在线帮助
                    getToolbarTitle().setText("在线帮助");
                    ivBigIcon.setImageResource(R.mipmap.banner_hanyingshenghuo);
                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();

                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
                // Unknown actions take the title and banner URL from the extras; Glide loads the
                // remote image into the banner view.
                default:
                    getToolbarTitle().setText(title);
                    Glide.with(this).load(bannerUrl).into(ivBigIcon);

                    for (int i = 0; i < itemHomeList.size(); i++) { // 遍历所有数据
                        String menuName = itemHomeList.get(i).getMenuName();
                        String menuIcon = itemHomeList.get(i).getMenuIcon();
                        String desTxt = "";

                        String menuMarker = itemHomeList.get(i).getMenuMarker();
                        itemResIdNew.add(new ItemLayoutContentBean(menuName, menuIcon, desTxt,menuMarker));
                    }
                    break;
            }
            mRecycleView.setItemAnimator(new DefaultItemAnimator());
            // A plain vertical list; FullyLinearLayoutManager is the project's own manager class.
            mRecycleView.setLayoutManager(new FullyLinearLayoutManager(this));

            // The adapter receives the same list instance that was just filled, so rows appear in
            // itemHomeList order.
            mAdapter = new BaseRecyclerAdapter<ItemLayoutContentBean>(itemResIdNew, R.layout.common_imageview_new, this) {
                @Override
                protected void onBindViewHolder(SmartViewHolder holder, ItemLayoutContentBean model, int position) {
                    // Title and description are set on every bind; an empty description leaves the
                    // text view blank rather than hidden.
                    holder.text(R.id.itemTitleTv, model.title);
                    holder.text(R.id.itemDesTv, model.desText);

                    TextView tvMarker = holder.itemView.findViewById(R.id.tv_marker);
                    // Visibility is set in both branches because row views are recycled; setting
                    // only GONE would leave a reused row's marker hidden after it scrolls onto a
                    // row that has one.
                    if (TextUtils.isEmpty(model.marker)) {
                        tvMarker.setVisibility(View.GONE);
                    }else {
                        tvMarker.setVisibility(View.VISIBLE);
                        holder.text(R.id.tv_marker, model.marker);
                    }

                    ImageView imageView = holder.itemView.findViewById(R.id.itemImage);
                    // Glide shows the placeholder while loading, and ties the request to this
                    // activity's lifecycle.
                    Glide.with(MyClaimsActivity.this).load(model.menuIconUrl).placeholder(R.drawable.icon_menu_def).into(imageView);
                }
            };
            // Setting the adapter last means the list is shown only once the rows are fully built.
            mRecycleView .setAdapter(mAdapter);
        }
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {

        return R.layout.activity_my_claims;
    }
    //神策页面埋点
    private void sensorTracking(int pId) {
        // Only pId 5, 4 and 8 send a page-view event, each with a fixed page name; any other pId
        // records nothing here.
        switch (pId) {
            case 5:
                SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("健康服务"));
                break;
            case 4:
                SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("网上药店"));
                break;
            case 8:
                SensorTrackHelper.Companion.trackPageIn(SensorEventUtils.Companion.getPageEvent("更多功能"));
                break;
            default:
                break;
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * position comes from the row list, and indexes itemHomeList directly because both lists share
     * order and length.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same gate as initViews: with fragmentType not 0, itemHomeList may be unset, so the
        // lookup is skipped and only the list tracking call runs.
        if (app.fragmentType == 0) {
            MenuModel.IndexItem.APPMenuListEntity menu = itemHomeList.get(position);
            int menuID = menu.getMenuID();
            //埋点
            SensorClickUtils.secondMenuEventClick(menuID);
            // Routing goes through MenuUtil.jumpAct with the whole menu entry, not through this
            // class's jumpAct(int).
            MenuUtil.jumpAct(this,menu);
        }
        // Runs for every tap, whichever branch was taken, so the analytics SDK sees each list
        // click.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
    /**
     * Maps a menu ID to a target screen through a chain of independent if statements; since menuID
     * is one value, at most one branch opens a screen. IDs with no branch, such as 47, 52 or 53,
     * only record the click event.
     */
    public void jumpAct(int menuID) {
        // The click event is recorded before any check, so even unhandled IDs are tracked.
        SensorClickUtils.secondMenuEventClick(menuID);
        if (menuID == 1) {
            // The CompanyID check comes first, so a user with that company gets this screen
            // whatever their UserType; for other companies, user types outside 1 to 4 open
            // nothing.
            if (app.me.CompanyID == 386) {
                app.coverBy(this, HanLianBalance4One.class);
            } else if (app.UserType == 1 || app.UserType == 2) {
                app.coverBy(this, GetBalance.class);
            } else if (app.UserType == 3 || app.UserType == 4) {
                app.coverBy(this, HanLianBalance.class);
            }
        }
        if (menuID == 2) {

            // app.receipt is shared state on the application object, so a new Receipt replaces any
            // earlier one before the scan list opens.
            app.receipt = new Receipt(app);
            app.coverBy(this, ReceiptScanList.class);
        }
        if (menuID == 3) {
            toUploadFile(menuID);
        }
        if (menuID == 4) {
            app.coverBy(this, PiccActivity.class);

        }
        if (menuID == 5) {
            app.coverBy(this, Messages.class);


        }
        // Opens the upload history with type 1001, the same type upload uses for menu ID 3; menu
        // ID 31 below uses SCAN_QR_HYT_FLAG, matching ID 30.
        if (menuID == 6) {

            app.coverByType(this, UploadHistory.class, 1001);


        }
        if (menuID == 7) {
            //我订购的产品
            app.coverBy(this, CloudCareActivity.class);

        }
        if (menuID == 8) {
            //查询筛查产品
            app.coverBy(this, ProductShopActivity.class);
        }
        if (menuID == 9) {
            app.coverBy(this, YunInsureActivity.class);

        }
        if (menuID == 10) {
            //基因检测
            app.coverBy(this, GeneDetectionActivity.class);
        }
        if (menuID == 11) {
            //用户就医指南
            app.coverBy(this, MedicalGuideActivity.class);
        }
        // When AGREE_SIGNATYLE is 1 the target screen opens directly; otherwise the signature pad
        // opens first. Menu IDs 14 and 37 follow the same rule with a different pair of screens.
        if (menuID == 12) {

            //保险外购药
            if (1 == app.AGREE_SIGNATYLE) {
                app.coverBy(this, PuKangActivity.class);
            } else {
                app.coverBy(this, PKBSignatyrePadActivity.class);
            }
        }
        if (menuID == 13) {
            //暂未开放
            app.pop(this, this.getResources().getString(R.string.NotOpen));

        }
        if (menuID == 14) {

            if (1 == app.AGREE_SIGNATYLE) {
                app.coverBy(this, HLDirectPaymentActivity.class);
            } else {
                // The flags are written twice: setFlags replaces the whole flag set, so after the
                // next two lines the intent carries only the SCAN_QR_HYT_FLAG value as its flags.
                Intent intent = new Intent(this, SignatyrePadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(SCAN_QR_HYT_FLAG);
                startActivity(intent);
            }


        }
        if (menuID == 15) {
            app.coverBy(this, FreeConsultationActivity.class);

        }
        //药房网络
        if (menuID == 16) {
            app.coverBy(this, PharmacyNetworkActivity.class);

        }
        //九州药房网络
        if (menuID == 17) {
            app.coverBy(this, JiuZhouNetworkActivity.class);

        }
        if (menuID == 18) {
            //在线帮助
            app.coverBy(this, HelpActivity.class);
        }
        if (menuID == 19) {
            app.coverBy(this, OneHeartActivity.class);
        }
        if (menuID == 20) {
            //在线咨询
            app.coverBy(this, LiveChatActivity.class);
        }
        // As with the receipt for ID 2, a fresh SubmitScan is stored on app before the next screen
        // opens.
        if (menuID == 21) {
            //我的档案
            app.submitScan = new SubmitScan(app);
            app.coverBy(this, com.fenvotor.march.insuranceclaims.activity.livechatactivity.HealthFileActivity.class);
        }
        // Opens a dialog instead of another screen; the dial happens only if the user presses the
        // positive button.
        if (menuID == 22) {
            //电话咨询
            showAlertDialog();

        }
        if (menuID == 23) {
            //吾爱中医
            app.coverBy(this, LoveChineseMedicineActivity.class);

        }
        if (menuID == 24) {
            //太极药店
            app.coverBy(this, TaiJiPharmacyActivity.class);

        }
        if (menuID == 49) {
            //九元医疗
            app.coverBy(this, JiuyuanActivity.class);


        }
        if (menuID == 50) {
            app.coverBy(this, HFTActivity.class);

        }
        if (menuID == 25) {

            app.pop(this, "暂未开通，敬请期待");
        }
        if (menuID == 26) {
            /** 额度查询 */
            app.coverBy(this, QuotaQueryActivity.class);
        }
        if (menuID == 27) {
            /** 理赔服务 */
            app.coverBy(this, ClaimsQueryActivity.class);
        }
        if (menuID == 28) {
            /** 投保和理赔 */
            app.coverBy(this, ClaimsQuPublicActivity.class);

        }
        if (menuID == 29) {
            /** 医保线上结算 */
            app.coverBy(this, SHMedicareCardActivity.class);
        }
        if (menuID == 30) {
            toUploadFile(menuID);
        }
        if (menuID == 31) {
            app.coverByType(this, UploadHistory.class, SCAN_QR_HYT_FLAG);
        }
        if (menuID == 32) {
            /** 预约管理 */
            app.coverBy(this, AppointOrderActivity.class);
        }
        if (menuID == 33) {
            /**我的健康*/
            app.coverBy(this, MyRecordActivity.class);
        }
        // Several IDs open the same web view class and differ only in the numeric type passed; for
        // example 34 passes 10001 and 36 passes 10003.
        if (menuID == 34) {
            app.coverByType(this, CommonWebView.class, 10001);
        }
        if (menuID == 35) {
            app.coverByType(this, CommonWebView.class, 10009);
        }
        //网上商城
        if (menuID == 36) {
            app.coverByType(this, CommonWebView.class, 10003);
        }
        if (menuID == 37) {
            /**电子签名*/
            if (1 == app.AGREE_SIGNATYLE) {
                app.coverBy(this, HLDirectPaymentActivity.class);
            } else {
                Intent intent = new Intent(this, SignatyrePadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(SCAN_QR_HYT_FLAG);
                startActivity(intent);
            }
        }
        if (menuID == 38) {//我要体检
            toUploadFile(menuID);
        }
        if (menuID == 39) {//我要疫苗
            toUploadFile(menuID);
        }
        if (menuID == 40) {//预约体检
            app.coverByType(this, TijianActivity.class, 10007);
        }
        if (menuID == 41) {//外购余额
            app.coverBy(this, HanLianBalance.class);
        }
        if (menuID == 42) {//交易记录
            app.coverBy(this, HanLianDealActivity.class);
        }
        if (menuID == 43) {
            //智能药房
            app.coverBy(this, DrugStoreActivity.class);
        }
        if (menuID == 44) {
            //设置交易密码
            app.coverBy(this, DealPasswordActivity.class);
        }
        if (menuID == 45) {
            //到店支付
            app.coverBy(this, AddFeesActivity.class);
        }
        if (menuID == 46) {
            //附近的药店
            app.coverBy(this, NearByDrugActivity.class);
        }
        if (menuID == 48) {
            app.coverByType(this, CommonWebView.class, 10010);
        }
        if (menuID == 51) {
            app.coverByType(this, CommonWebView.class, 12001);
        }
        // These IDs start their screens with a plain Intent instead of the app helpers used above.
        if (menuID == 54) {
            startActivity(new Intent(this, HegongYuanEduActivity.class));
        }
        if (menuID == 55) {
            startActivity(new Intent(this, HegongYuanBillActivity.class));
        }
        // The URL comes from a field on app, so this and the next branch depend on that field
        // being set before the tap.
        if (menuID == 56) {//网上药店
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "万芸网上药店");
            intent.putExtra("url", app.wangyun_url);
            startActivity(intent);
        }
        if (menuID == 57) {//康爱多网上药店
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", "康爱多网上药店");
            intent.putExtra("url", app.KadUrl);
            startActivity(intent);
        }
    }

    /**
     * 电话咨询
     */
    private void showAlertDialog() {
        // Inflated with a null parent because AlertDialog.Builder.setView attaches the view
        // itself.
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.custom_view, null);

        // Cancelable, so back or an outside touch closes the dialog without using either button.
        AlertDialog dlg = new AlertDialog.Builder(this)
                .setTitle("医疗服务")
                .setView(layout)
                .setCancelable(true)
                .setPositiveButton("拨号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //拨号包含进入拨号界面但是不直接拨打
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                        // ACTION_DIAL only opens the dialer with the number filled in, so no
                        // call-phone permission is needed; the button press is tracked after the
                        // dialer is started.
                        startActivity(intent);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).create();
        dlg.show();
    }

    public void toUploadFile(final int menuID) {

        Log.e("sun", "开始理赔");

    }
    /**
     * Decides whether an upload may start: users whose PCompanyID is 219 must first get server
     * approval; all other users go straight to upload with the same menu ID.
     */
    private void realUpload(int menuID) {
        if (app.me.PCompanyID == 219) {
            // The flag on app is reset before the request is sent, whatever the server later
            // answers.
            app.isAginUoload = false;
            JSONObject object = new JSONObject();
            object.put("InsuredID", app.InsuredID);
            // Not cancelable, so the user waits for a reply; both the success and error callbacks
            // dismiss it.
            CustomProgressDialog.show(this, "请稍后...", false, null);
            // Sends the insured ID to the "EasyVehicleLimit" endpoint; only the success callback
            // can lead to an upload.
            app.post("EasyVehicleLimit", object, new App.CallbackJson() {
                @Override
                public void json(JSONObject jObj) {
                    CustomProgressDialog.dismissDialog();
                    Log.e("sun", "成功" + jObj.toJSONString());
                    // fastjson's getIntValue returns 0 when "Code" is missing, so a reply without
                    // it is treated as success.
                    int code = jObj.getIntValue("Code");
                    String message = jObj.getString("Message");
                    if (code == 0) {
                        // getBooleanValue returns false when "IsCanUploadIt" is absent, so a
                        // success reply without the flag blocks the upload and shows the server's
                        // message.
                        if (!jObj.getBooleanValue("IsCanUploadIt")) {
                            ToastTools.showLong(MyClaimsActivity.this, message);
                        } else {
                            //允许上传
                            upload(menuID);
                        }

                    } else {
                        //错误
                        ToastTools.showLong(MyClaimsActivity.this, message);
                    }
                }
            }, new App.CallbackError() {
                @Override
                public void error(String s) {
                    // On a transport error the raw error text is shown in a long toast and no
                    // upload starts.
                    CustomProgressDialog.dismissDialog();
                    Log.e("sun", "失败" + s);
                    ToastTools.showLong(MyClaimsActivity.this, s);
                }
            });

        } else {
            // Other users skip the server check entirely.
            upload(menuID);
        }
    }


    /**
     * 校验保单是否过期
     */
    private void checkInsureStatus(final int menuID) {
        JSONObject object = new JSONObject();
        object.put("InsuredID", app.InsuredID);
        CustomProgressDialog.show(this, "请稍后...", false, null);
        app.post("", object, new App.CallbackJson() {
            @Override
            public void json(JSONObject jObj) {
                if (jObj.getIntValue("Code") == 0) {
                    boolean isExpired = jObj.getBoolean("IsExpired");
                }
            }
        }, new App.CallbackError() {
            @Override
            public void error(String s) {

            }
        });
    }


    /**
     * Chooses the upload type from the menu ID, then the upload screen from company IDs on app.
     * For example, menu ID 38 with PCompanyID 380 opens UploadJiancai with type 10004.
     */
    private void upload(int menuID) {
        // A new SubmitScan is stored on app before any upload screen opens, replacing earlier scan
        // state.
        app.submitScan = new SubmitScan(app);
        // 1001 is also the fallback, so any menu ID not listed below uploads with type 1001.
        int type = 1001;
        switch (menuID) {
            case 3: /*理赔云*/
                type = 1001;
                break;
            case 30:/*企业专区 理赔*/
                type = SCAN_QR_HYT_FLAG;
                break;
            case 38:/*我要体检 */
                type = 10004;
                break;
            case 39:/*我要疫苗 */
                type = 10005;
                break;

        }
        // The PCompanyID checks run before the InsuranceCompanyId ones, so a user matching both is
        // routed by PCompanyID alone.
        if (app.me.PCompanyID == 360||app.me.PCompanyID == 358) {
            app.coverByTypeDefault(this, NewUploadInsureInfojinkaActivity.class, type);
        } else if (app.me.PCompanyID == 380) {
            app.coverByTypeDefault(this, UploadJiancai.class, type);

        } else if (app.InsuranceCompanyId == 23 || app.InsuranceCompanyId == 24 || app.InsuranceCompanyId == 28
                || app.InsuranceCompanyId == 1 || app.InsuranceCompanyId == 46) {
            app.coverByTypeDefault(this, NewUploadInsureInfoActivity.class, type);

        } else if (app.InsuranceCompanyId == 18) {
            app.coverByTypeDefault(this, ZhejiangRenbaoApplyActivity.class, type);
        } else {
            // Only this fallback uses coverByType; every other branch above uses
            // coverByTypeDefault.
            app.coverByType(this, Upload.class, type);
        }
    }
}
