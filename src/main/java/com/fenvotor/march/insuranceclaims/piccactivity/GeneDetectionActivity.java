/*
 * Product screen for gene detection. Each tapped image opens the details screen for a fixed goods
 * id. onCreate sets up the view and status bar and creates an empty goodList. fetchData posts a
 * "QueryGoods" request through app and merges the parsed results into goodList: an entry with a
 * matching goods ID is replaced, and a new one is prepended. Request errors are shown through
 * app.pop.
 */
package com.fenvotor.march.insuranceclaims.piccactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.LinkedList;

@ContentView(R.layout.activity_gene_detection)
public class GeneDetectionActivity extends ICActivity {
    /**
     * Holds one entry per goods ID seen by fetchData. It is created empty in onCreate and updated
     * only by the success callback.
     */
    LinkedList<QueryGoodsItem> goodList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        goodList = new LinkedList<>();
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.plicc_pink_title);
    }

    /**
     * Has the public (View) signature that a layout onClick attribute needs. Each of the four
     * image ids maps to a fixed goods id, passed as the "isGoodsId" string extra. Any other view
     * id starts nothing.
     */
    public void consultClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_consult02:
                intent = new Intent(this, GeneDetectionDetailsActivity.class);
                intent.putExtra("isGoodsId","34");
                startActivity(intent);
                break;
            case R.id.iv_consult03:
                intent = new Intent(this, GeneDetectionDetailsActivity.class);
                intent.putExtra("isGoodsId","35");
                startActivity(intent);
                break;
            case R.id.iv_consult05:
                intent = new Intent(this, GeneDetectionDetailsActivity.class);
                intent.putExtra("isGoodsId","33");
                startActivity(intent);
                break;
            case R.id.iv_consult06:
                intent = new Intent(this, GeneDetectionDetailsActivity.class);
                intent.putExtra("isGoodsId","32");
                startActivity(intent);
                break;
        }
    }


    /**
     * Same flag toggle as on the appointment screen: sets or clears only the translucent-status
     * bit and reapplies the window attributes.
     */
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public void fetchData(JSONObject params) {
        app.post("QueryGoods",
                params, new App.CallbackJson() {
                    @Override
                    public void json(JSONObject result) {
                        QueryGoodsRes goodsRes = JSON.parseObject(result.toString(), QueryGoodsRes.class);
                        LinkedList<QueryGoodsItem> items = goodsRes.getResults();
                        boolean hasItem;
                        // Walking the results from last to first while prepending keeps the
                        // response order at the head. For new results [A, B], B is added first,
                        // giving [B], then A, giving [A, B].
                        for (int i = items.size() - 1; i >= 0; i--) {
                            hasItem = true;
                            for (int j = 0; j < goodList.size(); j++) {
                                // A match replaces the stored item in place, so an ID already
                                // present is neither duplicated nor moved.
                                if (goodList.get(j).getGoodsID() == items.get(i).getGoodsID()) {
                                    hasItem = false;
                                    goodList.set(j, items.get(i));
                                    break;
                                }
                            }
                            if (hasItem) {
                                goodList.addFirst(items.get(i));
                            }
                        }
                    }
                }, new App.CallbackError() {
                    @Override
                    public void error(String msg) {
                        // The message from the error callback is shown unchanged.
                        app.pop(GeneDetectionActivity.this, msg);
                    }
                });
    }
}
