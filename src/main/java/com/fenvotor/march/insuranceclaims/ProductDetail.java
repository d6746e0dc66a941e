/*
 * A product detail and points-exchange screen. onCreate picks a user-info endpoint by user type.
 * getInfoAndFetchData stores the user's Score from the first result and only then calls fetchData,
 * which loads the product, fills the text views, fills the image pager and records the exchange
 * price. The exchange button runs detailProductExchange, then createDialog, then exchangeProduct;
 * after a successful exchange, getUserMsg reloads the score using the same endpoint rule. Score,
 * productExchange and insuredAddressID are fields shared by these callbacks, so each balance check
 * uses whatever the latest response stored.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.ui.ICActivityWithTitle;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ProductDetail extends ICActivityWithTitle {
    /**
     * me keeps the activity for use inside the adapter and the nested callbacks.
     */
    Context me;
    TextView productDetailName, productDetailDescription, productDetailRepertory, productDetailExchangeScore, myScores, productDetailScore;
    ViewPager viewPager;
    /**
     * A productExchange of 0 means the price has not been loaded yet. insuredAddressID stays 0
     * unless getAddressInfo succeeds.
     */
    int Score, productId = 0, insuredAddressID, productExchange = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        me = this;
        myScores = (TextView) findViewById(R.id.product_detail_score);
        viewPager = (ViewPager)findViewById(R.id.product_detail_view_pager);
        productDetailName = (TextView)findViewById(R.id.product_detail_name);
        productDetailDescription = (TextView)findViewById(R.id.product_detail_description);
        productDetailRepertory = (TextView)findViewById(R.id.product_detail_repertory);
        productDetailExchangeScore = (TextView)findViewById(R.id.product_detail_exchange_score);
        // The product id comes from app-wide state rather than from Intent extras.
        productId = app.product.productIdToExchange;
        // When canShow is false, the exchange button is hidden from the start, and fetchData never
        // reveals it later.
        if (!app.dataHolder.canShow) {
            ((Button) findViewById(R.id.button8)).setVisibility(View.INVISIBLE);
        }
        // User type 3 posts its ID card number to USER_MSG_HLT, and every other type posts nothing
        // to USER_MSG_PKB. With type 3 and no card number, no request is made, so neither the
        // score nor the product is loaded.
        if (this.app.UserType != 3) {
            getInfoAndFetchData(this.app.USER_MSG_PKB, null);
        }else {
            if (this.app.IDCardNo != null && !this.app.IDCardNo.isEmpty()) {
                JSONObject userCardObject = new JSONObject();
                userCardObject.put("IDCardNo", this.app.IDCardNo);
                getInfoAndFetchData(this.app.USER_MSG_HLT, userCardObject);
            }
        }
    }
    //获取个人信息
    private void getInfoAndFetchData(String API_URL, JSONObject postData){
        app.post(API_URL, postData, (App.CallbackJson) object -> {
            try {
                // A missing level anywhere on the path Results[0].Score, including a null Score
                // being unboxed, ends in the NullPointerException handler, and fetchData is then
                // skipped.
                Score = object.getJSONArray("Results").getJSONObject(0).getInteger("Score");
                myScores.setText(Integer.toString(Score));
                // fetchData runs only after Score is known, so the score view it sets again shows
                // the fresh value.
                fetchData();
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, message -> app.pop(this, message));
    }
    private void getAddressInfo() {
        app.post("InsuredAddressFilter", null, (App.CallbackJson) object -> {
            try {
                // Missing or empty address results lead to the no-address message, and
                // insuredAddressID keeps its earlier value.
                insuredAddressID = object.getJSONArray("Results").getJSONObject(0).getInteger("InsuredAddressID");
            } catch (Exception npe) {
                app.pop(this, R.string.Global_no_address);
            }
        }, message -> app.pop(this, message));
    }
    private void fetchData(){
        JSONObject postProductType = new JSONObject();
        postProductType.put("ProductID", productId);
        app.post("QueryProductInfo", postProductType, (App.CallbackJson) object -> {
            try {

                JSONObject productInfo = object.getJSONArray("Results").getJSONObject(0);
                JSONArray productImgPath = productInfo.getJSONArray("ImageList");
                TextView typeName = (TextView)findViewById(R.id.product_detail_description);
                typeName.setText(productInfo.getString("ProductDesc"));
                TextView point = (TextView)findViewById(R.id.product_detail_exchange_score);
                point.setText(productInfo.getString("ExchangePoint"));
                TextView productName = (TextView)findViewById(R.id.product_detail_name);
                productName.setText(productInfo.getString("ProductName"));
                TextView repertory = (TextView)findViewById(R.id.product_detail_repertory);
                repertory.setText(productInfo.getString("StockNum"));
                TextView myScores = (TextView)findViewById(R.id.product_detail_score);
                myScores.setText(Integer.toString(Score));
                // The button appears once the server's ServiceTime has reached StartSeckillTime
                // (for example 1000 against 900), and only when canShow allows it.
                if (object.getLongValue("ServiceTime") >= productInfo.getLongValue("StartSeckillTime")){
                    if (app.dataHolder.canShow) {
                        ((Button) findViewById(R.id.button8)).setVisibility(View.VISIBLE);
                    }
                }
                // ExchangePoint arrives as text and is parsed to an int here; a nonzero result
                // unlocks detailProductExchange.
                productExchange = Integer.parseInt(productInfo.getString("ExchangePoint"));
                ImageAdapter imageAdapter = new ImageAdapter(this, productImgPath);
                viewPager.setAdapter(imageAdapter);
            } catch (NullPointerException e) {
                app.pop(this, R.string.Global_server_error);
            }
        }, message -> app.pop(this, message));
    }
    //兑换产品
    public void detailProductExchange (View view) {
        // Before fetchData succeeds, productExchange is still 0, so the user gets a message
        // instead of the confirmation dialog.
        if (productExchange == 0) {
            app.pop(this, "Can not get exchangePoint");
        } else {
            createDialog(productId, productExchange);
        }
    }
    //兑换多个或一个产品
    public void exchangeProductDialog(int id, int exchangePoint){
        // Asks for a quantity and compares the total cost, exchangePoint times count, with Score.
        // For example, 200 points times 3 is 600, which exceeds a Score of 500, so the exchange is
        // refused without any request.
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.dialog_exchange_product, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);

        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.Yes,
                        (dialog, id1) -> {
                            dialog.cancel();
                            try {
                                // Text that is not an integer, including an empty field, is
                                // reported as not a number.
                                int count = Integer.parseInt(userInput.getText().toString());
                                if (exchangePoint*count > Score) {
                                    app.pop(this, R.string.ProductExchange_not_enough_money);
                                } else {
                                    exchangeProduct(id, count, insuredAddressID);
                                }
                            }catch (NumberFormatException e){
                                app.pop(this, R.string.ProductExchange_not_number);
                            } catch (NullPointerException e) {

                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id1);

                        })
                .setNegativeButton(R.string.Global_cancel,
                        (dialog, id12) -> {
                            dialog.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, id12);
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
    //兑换产品
    private void exchangeProduct (int id, int count, int insuredAddressID) {
        JSONObject exchangePostData = new JSONObject();
        exchangePostData.put("ProductId", id);
        // On success a confirmation dialog is shown and the score is refreshed, with the user type
        // deciding the endpoint just as in onCreate.
        app.post("ProductExchange", exchangePostData, (App.CallbackJson) json1 -> {
            new android.app.AlertDialog.Builder(me)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("提示")
                    .setMessage("恭喜，兑换成功！")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .show();
            if (app.UserType != 3) {
                getUserMsg(app.USER_MSG_PKB, null);
            }else {
                if (app.IDCardNo != null && !app.IDCardNo.isEmpty()) {
                    JSONObject userCardObject = new JSONObject();
                    userCardObject.put("IDCardNo", app.IDCardNo);
                    getUserMsg(app.USER_MSG_HLT, userCardObject);
                }
            }
        }, DefaultCallbackError -> app.pop(this, DefaultCallbackError));
    }
    //弹出选择框
    public void createDialog(int id, int exchangePoint) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //设置标题
        builder.setTitle(R.string.ProductExchange_reminder);
        //设置内容
        builder.setMessage(R.string.ProductExchange_are_you_sure_exchange_product);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.Yes, (dialog, i) -> {//点击是按钮触发监听事件
            // A single-item exchange: with exchangePoint 500 and Score 300, the request is refused
            // locally and nothing is posted.
            if (exchangePoint*1 > Score) {
                app.pop(this, R.string.ProductExchange_not_enough_money);
            }else {
                exchangeProduct(id, 1, insuredAddressID);
            }
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, i);
        });
        // 点击否按钮触发事件(取消)
        builder.setNegativeButton(R.string.No, (dialog, i) -> {
            dialog.cancel();
            SensorsDataAutoTrackHelper.trackDialog(dialog, i);
        });
        // 显示dialog
        builder.create().show();
    }
    // 获取最新用户信息（积分）
    public void getUserMsg(String api_url, JSONObject postData) {
        app.post(api_url, postData, (App.CallbackJson) response -> {
            // The refresh message is popped before parsing, so it appears even when the response
            // carries no results.
            app.pop(this, "正在刷新积分。。");
            try {
                JSONArray msg = response.getJSONArray("Results");
                JSONObject userMsg = msg.getJSONObject(0);
                Score = userMsg.getInteger("Score");
                // Score and its view are updated together, so later balance checks use the new
                // value.
                myScores.setText(""+Score);
            }catch (Exception e){
                app.pop(this, R.string.Global_no_data);
            }
        }, errorMsg -> app.pop(this, errorMsg));
    }
    /**
     * A pager adapter over the product's ImageList. Each page is an ImageView whose bitmap is
     * downloaded on its own thread.
     */
    public class ImageAdapter extends PagerAdapter
    {
        private JSONArray imageArray;
        Context context;
        ImageAdapter(Context context, JSONArray imageArray){
            this.context = context;
            this.imageArray = imageArray;
        }
        @Override
        public int getCount() {
            // The page count equals the number of entries in ImageList.
            return imageArray.size();
        }
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The ImageView returned by instantiateItem is itself the page key, so an identity
            // comparison matches a view to its page.
            return view == (ImageView)object;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {// 这个方法用来实例化页卡
            ImageView imageView = new ImageView(context);
            JSONObject theImage = imageArray.getJSONObject(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The download and decoding run on a new thread. The bitmap is posted through handler
            // rather than set on the view from the worker thread.
            new Thread(() -> {
                // The address is read from each entry's ShowImage field, and try-with-resources
                // closes the stream on both success and failure.
                try (InputStream imageStream = new URL(theImage.getString("ShowImage"))
                            .openConnection().getInputStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                    handler.post(() ->
                            imageView.setImageBitmap(bitmap));
                } catch (IOException e) {
                    app.pop(me, R.string.Global_network_error);
                }

            }).start();
            ((ViewPager) container).addView(imageView, 0);// 添加页卡
            return imageView;
        }

        /**
         * Removes the page view that instantiateItem added, using the same object it returned.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView)object);
        }
    }
}
