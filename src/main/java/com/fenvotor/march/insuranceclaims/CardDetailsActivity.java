/*
 * Shows the details of one member card. The card arrives as a Serializable extra named
 * "cardBagInfo" and its local fields are shown at once. On each resume, QueryMemberCardDetail is
 * posted with the card's MemberCardID. When Code is 0, the first result overwrites those text
 * views with server values. A non-zero code shows the server Message. A failed request leaves the
 * intent values on screen with no message.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.altetra.isme.entity.CardDetailsEntity;
import com.fenvotor.march.insuranceclaims.bean.MemberCarModel;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.text.SimpleDateFormat;
import java.util.List;

public class CardDetailsActivity extends ICActivity {
    private MemberCarModel.MemberCardDto mCardBagInfo;
    private ImageView img_card;
    private TextView tv_cardId;
    private TextView tv_Privilegethat;
    private TextView tv_validity;
    private TextView tv_phone;
    private TextView tv_notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carddetails);
        // initData must run first because initView reads mCardBagInfo for its text.
        initData();
        initView();
    }

    private void initData() {
        mCardBagInfo = new MemberCarModel.MemberCardDto();
        mCardBagInfo = (MemberCarModel.MemberCardDto) getIntent().getSerializableExtra("cardBagInfo");
    }

    private void initView() {
        tv_Privilegethat = (TextView) findViewById(R.id.tv_Privilegethat);
        tv_validity = (TextView) findViewById(R.id.tv_validity);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_notes = (TextView) findViewById(R.id.tv_notes);
        img_card = (ImageView) findViewById(R.id.img_card);
        // The same fixed image is shown for every card; nothing in the card data changes it.
        img_card.setImageResource(R.mipmap.clubcard_shengai_details);
        tv_cardId = (TextView) findViewById(R.id.tv_cardId);
        tv_cardId.setText(mCardBagInfo.getCardNumber());


        tv_Privilegethat.setText(mCardBagInfo.getPrivilege());
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        // The intent value shown here is later replaced by the server's EndDateType when the
        // detail request succeeds.
        tv_validity.setText(mCardBagInfo.getValiditPeriod());
        tv_phone.setText(mCardBagInfo.getTell());
        tv_notes.setText(mCardBagInfo.getUseRemark());
    }

    @Override
    protected void onResume() {
        super.onResume();
        JSONObject jsonObject=new JSONObject();
        try {
            // onCreate has already bound the views, so the callback below can write to them.
            jsonObject.put("MemberCardID", mCardBagInfo.getMemberCardID());

            app.post("QueryMemberCardDetail",jsonObject, json -> {
                if(json !=null){
                    // The fastjson object is serialised to a string and parsed again with Gson
                    // into CardDetailsEntity.
                    CardDetailsEntity cardDetailsEntity=new Gson().fromJson(json.toJSONString(),CardDetailsEntity.class);
                    Log.e("dev","卡包详情放回的数据"+json.toString());
                    if(cardDetailsEntity.getCode()==0){
                        List<CardDetailsEntity.ResultsBean> resultsBeanList=cardDetailsEntity.getResults();
                        // Only the first result is used. An empty or null list keeps the values
                        // taken from the intent.
                        if(resultsBeanList!=null && !resultsBeanList.isEmpty()){
                        CardDetailsEntity.ResultsBean resultsBean=resultsBeanList.get(0);
                        tv_Privilegethat.setText(resultsBean.getPrivilegeDesc());
                        tv_validity.setText(resultsBean.getEndDateType());
                        tv_phone.setText(resultsBean.getTelNum());
                        tv_notes.setText(resultsBean.getUseDesc());
                        tv_cardId.setText(resultsBean.getCardNo());
                        }
                    }else{
                        // The message is read from the raw JSON, not from the Gson entity.
                        app.pop(this,json.getString("Message"));
                    }
                }
            }, new App.CallbackError() {
                // Errors are ignored, with no message or retry.
                @Override
                public void error(String message) {

                }
            });
        } catch (JSONException e) {
            // A JSONException from building the request is only logged, so the screen keeps the
            // intent values.
            e.printStackTrace();
        }
    }
}
