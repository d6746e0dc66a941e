/*
 * Shows one health file passed in by HealthFileActivity: its name, clinic date and upload date as
 * labelled text, then its images split by type into three horizontal grids. Views must be found
 * before initData runs. initData reads the intent extras, sorts each image URL into one of three
 * lists, and then either fills that list's grid with setGridViewData or hides its section when the
 * list is empty.
 */
package com.fenvotor.march.insuranceclaims.activity.livechatactivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.adapter.liveChatAdapter.HealthFileImageAdapter;
import com.fenvotor.march.insuranceclaims.bean.healthFileBean.HealthFileImage;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HealthFileDetailsActivity extends ICActivity {

    private TextView tv_pload_name, tv_clinic, tv_inPut;
    private GridView image_list_view01, image_list_view02, image_list_view03;
    private HealthFileImageAdapter adapter01, adapter02, adapter03;
    private List<HealthFileImage> dataImage;
    private List<String> image01, image02, image03;
    private LinearLayout ll01, ll02, ll03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_file_details);
        initFindViewID();
        initData();

    }

    private void initData() {
        image_list_view01.setFocusable(false);
        dataImage = new LinkedList<>();
        image01 = new ArrayList<>();
        image02 = new ArrayList<>();
        image03 = new ArrayList<>();

        Intent intent = getIntent();
        String Name = intent.getStringExtra("Name");
        String clinicDate = intent.getStringExtra("ClinicDate");
        String inputTime = intent.getStringExtra("InputTime");

        tv_pload_name.setText("姓名：" + Name);
        tv_clinic.setText("就诊日期：" + clinicDate);
        tv_inPut.setText("上传日期：" + inputTime);
        dataImage.clear();
        // The list built above is replaced by the one carried in the intent under
        // "HealthFileImgList".
        dataImage = (List<HealthFileImage>) intent.getSerializableExtra("HealthFileImgList");
        for (int i = 0; i < dataImage.size(); i++) {
            HealthFileImage item = dataImage.get(i);
            int imgType = item.getImgType();
            String imgUrl = item.getImgUrl();

            // Type 0 goes to the first grid, type 1 to the second, and any other value to the
            // third.
            if (imgType == 0) {
                image01.add(imgUrl);
            } else if (imgType == 1) {
                image02.add(imgUrl);
            } else {
                image03.add(imgUrl);
            }
        }

        // An empty type list hides its whole section instead of leaving an empty grid on screen.
        if (image01.size() != 0) {
            setGridViewData(ll01, image01, image_list_view01, adapter01);
        } else {
            ll01.setVisibility(View.GONE);
        }
        if (image02.size() != 0) {
            setGridViewData(ll02, image02, image_list_view02, adapter02);
        } else {
            ll02.setVisibility(View.GONE);
        }
        if (image03.size() != 0) {
            setGridViewData(ll03, image03, image_list_view03, adapter03);
        } else {
            ll03.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the section visible and sizes the grid to a single row that holds every image. Each
     * column is 150 dp wide and the grid gets 154 dp per image, so 3 images at density 2 give a
     * 924 px grid with 300 px columns. The adapter is created here from the list, replacing the
     * one passed in.
     */
    public void setGridViewData(LinearLayout ll, List<String> list, GridView gv, HealthFileImageAdapter hrc) {

        ll.setVisibility(View.VISIBLE);
        int size = list.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        //设置显示的大小，拉伸GridView
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (154 * size * density), LinearLayout.LayoutParams.MATCH_PARENT);
        gv.setLayoutParams(params);
        gv.setColumnWidth((int) (150 * density)); // 设置列表项宽
        // This spacing is in raw pixels, unlike the density-scaled widths above.
        gv.setHorizontalSpacing(8); // 设置列表项水平间距
        gv.setStretchMode(GridView.NO_STRETCH);
        //设置Grid列数
        gv.setNumColumns(size);

        //将适配器的数量设置为数据的数量
        hrc = new HealthFileImageAdapter(this, list);
        gv.setAdapter(hrc);
        hrc.notifyDataSetChanged();
    }

    private void initFindViewID() {
        tv_pload_name = (TextView) findViewById(R.id.tv_pload_name);
        tv_clinic = (TextView) findViewById(R.id.tv_clinic);
        tv_inPut = (TextView) findViewById(R.id.tv_inPut);
        image_list_view01 = (GridView) findViewById(R.id.image_list_view01);
        image_list_view02 = (GridView) findViewById(R.id.image_list_view02);
        image_list_view03 = (GridView) findViewById(R.id.image_list_view03);
        ll01 = (LinearLayout) findViewById(R.id.ll01);
        ll02 = (LinearLayout) findViewById(R.id.ll02);
        ll03 = (LinearLayout) findViewById(R.id.ll03);
    }
}
