/*
 * Shows the list of related insured persons for the current user and lets the user open a detail
 * screen to add one or edit one. onCreate wires the toolbar, the add icon and row clicks, creates
 * the Volley queue and calls getAllRelation. getAllRelation POSTs to GetRelationInsured, parses
 * the reply into relationInsureRes and rebuilds the adapter through setListItem. Both adding
 * (request code 1) and tapping a row (request code 2) start RelationDetailActivity, and every
 * return reloads the list. The add menu and the add icon appear only when app.me.canEditRelation
 * is 1.
 */
package com.fenvotor.march.insuranceclaims;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.bean.resBean.ItemRelationInsured;
import com.fenvotor.march.insuranceclaims.bean.resBean.RelationInsureRes;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RelationPersonActivity extends ICActivity {
    private Toolbar toolbar;
    private ListView lv;
    private ImageView iv_add;
    private RelationAdapter relationAdapter;
    /**
     * Latest parsed server reply, null until the first successful response; row clicks index its
     * getResults() list by position, which is the same list the adapter shows.
     */
    private RelationInsureRes relationInsureRes;
    /**
     * Created in onCreate before the first load; onDestroy cancels every request tagged with this
     * activity.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced on each showProgressDialog call, so the response and error listeners dismiss
     * whichever dialog was created last.
     */
    private ProgressDialog pd;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // A null app.me is treated like canEditRelation not being 1. Returning false then means
        // no options menu is shown at all.
        if(app.me!=null && app.me.canEditRelation==1) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.add_person, menu);
            return true;
        }else {
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not inspected, so any menu item opens the detail screen in add mode, the
        // same way the add icon does.
        Intent intent=new Intent(RelationPersonActivity.this,RelationDetailActivity.class);
        Bundle bundle=new Bundle();
        bundle.putBoolean("isAdd", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        // The result from super is returned, and the analytics call runs only after it.
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_releation_insure);
        ////////////////////////toolbar////////////////////////////////
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        toolbar.setTitle("连带被保险人");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ////////////////////////listView///////////////////////////////
        lv = (ListView) findViewById(R.id.lv_relation_person);
        iv_add = (ImageView) findViewById(R.id.iv_add);

        // Same rule as onCreateOptionsMenu: a null app.me or any value other than 1 hides the icon
        // and takes up no space.
        if(app.me!=null && app.me.canEditRelation==1){
            iv_add.setVisibility(View.VISIBLE);
        }else {
            iv_add.setVisibility(View.GONE);
        }

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(RelationPersonActivity.this,RelationDetailActivity.class);
                Bundle bundle=new Bundle();
                bundle.putBoolean("isAdd", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(RelationPersonActivity.this,RelationDetailActivity.class);
                Bundle bundle=new Bundle();

                bundle.putBoolean("isAdd", false);
                // The position maps straight to the results index because the adapter wraps that
                // same list; the cast is needed for Bundle.putSerializable.
                bundle.putSerializable("itemRelationInsured", (Serializable) relationInsureRes.getResults().get(position));
                intent.putExtras(bundle);
                // Request code 2 marks an edit, but onActivityResult ignores the code and reloads
                // in either case.
                startActivityForResult(intent, 2);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // The queue must exist before getAllRelation, which adds its request to it.
        requestQueue= Volley.newRequestQueue(this);
        getAllRelation();
    }

    @Override
    public void iv_click(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only requests tagged at setTag(this) are cancelled, so their listeners do not run after
        // the activity is gone.
        requestQueue.cancelAll(this);
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The list reloads for every request code and result code, including a cancelled detail
        // screen, so adds and edits always show.
        getAllRelation();
    }

    private void setListItem() {
        // A new adapter is built on each load around the reply's own list, which replaces the old
        // rows all at once.
        relationAdapter = new RelationAdapter(this,relationInsureRes.getResults());
        lv.setAdapter(relationAdapter);
        relationAdapter.notifyDataSetChanged();
    }

    private void getAllRelation() {
        // The dialog is shown before the request goes out; the success and error listeners both
        // dismiss it.
        showProgressDialog("正在获取连带被保险人。。。");
        // POST with a null body to SERVER_BASE plus the endpoint name; the user context travels
        // only in the headers below.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, app.SERVER_BASE +"GetRelationInsured", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                // The Volley JSONObject is turned back into text so fastjson can map it onto
                // RelationInsureRes.
                relationInsureRes = JSON.parseObject(response.toString(), RelationInsureRes.class);
                setListItem();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // On error the list keeps what it last showed, or stays empty on the first load.
                Toast.makeText(RelationPersonActivity.this,"网络访问异常....",Toast.LENGTH_LONG).show();
            }
        }) {
            /**
             * 修改头部信息
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are rebuilt from the current app fields each time Volley asks for
                // them.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("HY-TPA-Token",app.HY_TPA_TOKEN);
                headers.put("Content_Type", app.CONTENT_TYPE);
                headers.put("Accept", app.ACCEPT);
                headers.put("HY-TPA-Client",app.HY_TPA_CLIENT);
                return headers;
            }

        };
                    // This tag is what cancelAll(this) in onDestroy matches on.
                    jsonObjectRequest.setTag(this);

        requestQueue.add(jsonObjectRequest);
    }

    private void getAllRelation2() {
        showProgressDialog("正在获取连带被保险人。。。");

         app.post("GetRelationInsured", null, new App.CallbackJson() {
            @Override
            public void json(com.alibaba.fastjson.JSONObject obj) {

            }
        }, new App.CallbackError() {
            @Override
            public void error(String info) {

            }
        });
    }

    /**
     * Binds each ItemRelationInsured to a row showing its name, sex, relation type and ID card
     * number, plus a separator line.
     */
    class RelationAdapter extends BaseAdapter{
        LayoutInflater mInflater;
        ArrayList<ItemRelationInsured> mRelationList;

        public RelationAdapter(Context context, ArrayList<ItemRelationInsured> relationList) {
            this.mInflater = LayoutInflater.from(context);
            this.mRelationList = relationList;
        }

        @Override
        public int getCount() {
            if (mRelationList.size()>0){
                return mRelationList.size();
            }else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            // Returns null for an empty list or a null entry; on a non-empty list, a position past
            // the end makes ArrayList.get throw.
            if (mRelationList.size() > 0 && mRelationList.get(position) != null){
                return mRelationList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is offered.
            if (convertView == null){
                convertView = mInflater.inflate(R.layout.releation_insure_list, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.relation_name);
            TextView sex = (TextView) convertView.findViewById(R.id.relation_sex);
            TextView guanxi = (TextView) convertView.findViewById(R.id.relation_guanxi);
            TextView idcarid = (TextView) convertView.findViewById(R.id.relation_idcard);
            View view = convertView.findViewById(R.id.relation_view);

            name.setText(mRelationList.get(position).getName());
            sex.setText(mRelationList.get(position).getSex());
            guanxi.setText(mRelationList.get(position).getRelationType());
            idcarid.setText(mRelationList.get(position).getIDCardNo());
            // 最后一项不显示分隔线
            if (position == mRelationList.size() - 1){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    private void showProgressDialog(String content) {
        pd = new ProgressDialog(RelationPersonActivity.this);
        pd.setMessage(content);
        pd.show();
    }
}
