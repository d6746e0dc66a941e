/*
 * Shows the member's card wallet in either a collapsed view of up to four cards or a full view.
 * onCreate reads the isShowAll mode from the intent. Every onResume reloads the cards via
 * QueryMemberCard and refills the shared AppConstant.memberCardDtos, then builds a list of the
 * first four cards. initView binds the views and picks the list and visibility for the current
 * mode. Switching modes does not redraw in place; resetActivity restarts the activity with the new
 * isShowAll extra.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.adapter.CardBagAdapter;
import com.fenvotor.march.insuranceclaims.bean.MemberCarModel;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员卡包
 */

public class CardBagActivity extends ICActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private Button btn_cardBag_add;
    private ImageView img_noLock;
    private TextView tv_lock;
    private LinearLayout ll_noLockd;
    private ListView listView;
    /**
     * Taken from the application context in onCreate and used for the request, messages and
     * navigation.
     */
    private App app;
    private List<MemberCarModel.MemberCardDto> mMemberCardDtos;
    private CardBagAdapter mCardBagAdapter;
    private TextView tv_title;
    private LinearLayout look_all;
    private LinearLayout ll_look_all;
    private TextView tv_allCard;
    /**
     * Chooses between the collapsed and full view. It is read once from the intent, and only
     * resetActivity carries a new value forward.
     */
    private boolean isShowAll = false;
    private static final String TAG = "CardBagActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardbag);

        Intent intent = getIntent();

        // Missing in the first launch intent, so the screen starts collapsed.
        isShowAll = intent.getBooleanExtra("isShowAll", false);

        app = (App) getApplicationContext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means a card added in AddCardActivity shows up when the user
        // returns.
        initData();
    }

    /**
     * Posts the insured user's ID. The callback replaces the shared list and then draws the
     * screen. A null reply or an error leaves the view untouched.
     */
    private void initData() {
       JSONObject jsonObject=new JSONObject();
        jsonObject.put("InsuredID",app.InsuredID);
        app.post("QueryMemberCard", jsonObject, object -> {
            if(object !=null){
                Log.e("dev", "卡包数据获取"+object.toString());
                MemberCarModel memberCardModel=JSONObject.parseObject(object.toString(), MemberCarModel.class);
                if(memberCardModel.getResults() != null){
                    // Cleared only when Results is non-null. If Results is null, the previously
                    // cached cards stay and are drawn again by initView.
                    AppConstant.memberCardDtos.clear();
                    List<MemberCarModel.MemberCardDto> results=memberCardModel.getResults();
                    AppConstant.memberCardDtos.addAll(results);
                    if (AppConstant.memberCardDtos.size() > 0) {
                        //未展开时只显示前4张卡
                        mMemberCardDtos=new ArrayList<>();
                        // Keeps indexes 0 to 3. With 6 cards, mMemberCardDtos gets cards 0, 1, 2
                        // and 3. That short list is a prefix of the shared list, so list positions
                        // match in both views.
                        for (int i = 0; i < AppConstant.memberCardDtos.size(); i++) {
                            if(i<4){
                                MemberCarModel.MemberCardDto memberCardDto=new MemberCarModel.MemberCardDto();
                                 memberCardDto=AppConstant.memberCardDtos.get(i);
                                mMemberCardDtos.add(memberCardDto);
                            }
                        }
                    }
                }
                // Views are looked up again and rebound on every successful load.
                initView();
            }
        },errorMsg -> app.pop(this,errorMsg));
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.card_title);

        // In the full view, the title is changed to the plain card string.
        if (isShowAll) {
            tv_title.setText(R.string.card);
        }
        look_all = (LinearLayout) findViewById(R.id.look_all);
        ll_look_all = (LinearLayout) findViewById(R.id.ll_look_all);
        look_all.setOnClickListener(this);
        ll_noLockd = (LinearLayout) findViewById(R.id.ll_noLockd);

        tv_allCard = (TextView) findViewById(R.id.tv_allCard);
        // The count always reflects the whole wallet, for example "(6)" even while only four cards
        // are listed.
        tv_allCard.setText("(" + AppConstant.memberCardDtos.size() + ")");
        btn_cardBag_add = (Button) findViewById(R.id.btn_cardBag_add);
        listView = (ListView) findViewById(R.id.lv_card);

        // With no cards, no adapter is set and the list is hidden further down.
        if (AppConstant.memberCardDtos.size() > 0) {
            if (isShowAll) {
                mCardBagAdapter = new CardBagAdapter(this, AppConstant.memberCardDtos);
            } else {
                mCardBagAdapter = new CardBagAdapter(this, mMemberCardDtos);
            }
            mCardBagAdapter.notifyDataSetChanged();

            listView.setAdapter(mCardBagAdapter);

        }
        listView.setOnItemClickListener(this);
        img_noLock = (ImageView) findViewById(R.id.img_noLock);
        tv_lock = (TextView) findViewById(R.id.tv_lock);

        if (AppConstant.memberCardDtos.size() > 0) {
            //展示我的所有卡包,没有显示更多，只添加数据
            if (!isShowAll) {
                // "Look all" appears only when the view is collapsed and there are more than four
                // cards. With 4 cards it stays hidden; with 5 it is shown.
                if (AppConstant.memberCardDtos.size() <= 4) {
                    look_all.setVisibility(View.GONE);
                } else {
                    look_all.setVisibility(View.VISIBLE);
                }
            } else {
                look_all.setVisibility(View.GONE);

            }
            btn_cardBag_add.setVisibility(View.VISIBLE);//添加新卡按钮
            listView.setVisibility(View.VISIBLE);
            ll_noLockd.setVisibility(View.GONE);
        } else {
            //没有卡时显示空状态
            ll_noLockd.setVisibility(View.VISIBLE);
            // In the empty state, the add button and list are hidden and only the no-card layout
            // is shown.
            btn_cardBag_add.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            look_all.setVisibility(View.GONE);
        }
    }

    public void addCard(View v) {
        app.coverBy(this,AddCardActivity.class);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        final MemberCarModel.MemberCardDto cardBagInfo;
        // Reads from the full shared list. This works in both modes because the collapsed list
        // holds the same first four cards in order. The card is passed to CardDetailsActivity as a
        // Serializable extra.
        cardBagInfo = AppConstant.memberCardDtos.get(position);
        Intent intent = new Intent(this, CardDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cardBagInfo", cardBagInfo);
        intent.putExtras(bundle);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    @Override
    public void onClick(View v) {
        // Only the "look all" layout has this class as its listener, so any click here switches to
        // the full view.
        isShowAll = true;
        resetActivity();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Back from the full view returns to the collapsed view. Back from the collapsed view closes
     * the screen.
     */
    public void iv_card_click(View v){
        if(isShowAll){
            isShowAll = false;
            resetActivity();
        }else{
            finish();
        }
    }


    //带着新的显示状态重新打开当前界面
    private void resetActivity() {
        // The launching intent is reused with its isShowAll extra overwritten. The restarted
        // activity reads the new mode in onCreate, and its onResume fetches the cards again.
        Intent intent=getIntent();
        intent.putExtra("isShowAll",isShowAll);
        finish();
        startActivity(intent);
    }


}
