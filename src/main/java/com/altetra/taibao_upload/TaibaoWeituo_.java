/*
 * Runs a four-step wizard in a ViewPager, with a row of status cells above it that mirrors the
 * current step. nowPage is the shared state: the page listener updates it and redraws the status
 * row, the toolbar back action reads it to step back or close, and the status adapter reads it to
 * color the cells. Fragments move the wizard by posting an EventBus TaibaoChangeItemEvent. That
 * event either jumps to a page or, with item -1, hands off to UploadPhoto. Camera and storage
 * permissions are checked each time the activity resumes.
 */
package com.altetra.taibao_upload;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.altetra.insureinfo.NewBaseActivity;
import com.altetra.taibao_upload.fragment.ManSelectFragment;
import com.altetra.taibao_upload.fragment.PreviewFragment;
import com.altetra.taibao_upload.fragment.SignFragment;
import com.altetra.taibao_upload.fragment.UploadIdcardPicFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.UploadPhoto;
import com.fenvotor.march.insuranceclaims.view.PermissionsActivity;
import com.fenvotor.march.insuranceclaims.view.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaibaoWeituo_ extends NewBaseActivity {

    private Toolbar mToolBar;
    private GridView mStatusGridView;
    private ViewPager mViewPager;

    private List<StatusBean> dataList;
    private BaseAdapter statusAdapter;
    private List<Fragment> fragments;
    private String isFlag;
    private String weituoManName;
    private String weituoIdnumber;
    private String tips;

    private PermissionsChecker mPermissionsChecker;

    private int nowPage = 0;

    private static final int REQUEST_CODE = 0;
    /**
     * Set before PermissionsActivity starts, and reset only when a new activity instance is
     * created.
     */
    private boolean mPermissionRequested = false;
    static final String[] PERMISSIONS = new String[] {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};


    /**
     * Permissions are asked for once; the return from PermissionsActivity does not ask again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPermissionsChecker = new PermissionsChecker(this);
        if (!mPermissionRequested && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        mPermissionRequested = true;
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.taibao_activity);
        initView();
        // Registered from creation until destruction, so change events are still handled while
        // another activity covers this one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(){
        // The page order here is the step order that the status row and the back action assume:
        // indexes 0 to 3 pair with status positions 0, 2, 4 and 6.
        fragments = new ArrayList<>();
        fragments.add(new ManSelectFragment());
        fragments.add(new UploadIdcardPicFragment());
        fragments.add(new SignFragment());
        fragments.add(new PreviewFragment());


        mToolBar = findViewById(R.id.toolBar);

        mStatusGridView = findViewById(R.id.statusGridView);
        mViewPager = findViewById(R.id.viewPager);

        setToolbar(mToolBar, "授权委托", v -> {
            // Back steps one page toward the first page and closes the activity only from page 0.
            switch (nowPage){
                case 0:
                    finish();
                    break;
                case 1:
                    mViewPager.setCurrentItem(0);
                    break;
                case 2:
                    mViewPager.setCurrentItem(1);
                    break;
                case 3:
                    mViewPager.setCurrentItem(2);
                    break;

            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });

        // The seven grid cells alternate between step cells at even positions and connector lines
        // at odd positions. Each call builds a fresh cell from the layout rather than reusing
        // convertView.
        statusAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                // dataList is still null when the adapter is attached below, so these null checks
                // keep the first layout pass empty.
                return dataList == null ? 0 : dataList.size();
            }

            @Override
            public StatusBean getItem(int position) {
                return dataList == null ? null : dataList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                StatusBean bean = dataList.get(position);
                convertView = LayoutInflater.from(TaibaoWeituo_.this).inflate(R.layout.taibao_status_item, null, false);
                ImageView imageView = convertView.findViewById(R.id.status_info_icon);
                TextView statusTv = convertView.findViewById(R.id.status_info_text);
                View view = convertView.findViewById(R.id.status_line);
                LinearLayout linearLayout = convertView.findViewById(R.id.status_info_layout);

                // index is the grid position of the current step's icon: step nowPage sits at
                // position nowPage * 2.
                int index = nowPage;
                index = index * 2;

                if((position + 1) % 2 == 0){
                    linearLayout.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.VISIBLE);

                    // For a line, index moves one past the current icon, so the line right after
                    // the current step is colored too. With nowPage 1, index becomes 3: the lines
                    // at positions 1 and 3 get main_color and the line at 5 stays gray.
                    index = index +1;


                    if(index >= position){
                        view.setBackgroundColor(getResources().getColor(R.color.main_color));
                    }else {
                        view.setBackgroundColor(Color.LTGRAY);
                    }

                }else {
                    statusTv.setText(bean.getTitle());
                    statusTv.setTextColor(Color.BLACK);

                    // Steps at or before the current one get the colored icon and black text;
                    // later steps get gray text and the _g icon variants. Position 0 always passes
                    // this test because index is never negative.
                    if (position<=index){
                        switch (position){
                            case 0:
                                imageView.setImageResource(R.drawable.ic_taibao_1_l);
                                break;
                            case 2:
                                imageView.setImageResource(R.drawable.ic_2);
                                break;
                            case 4:
                                imageView.setImageResource(R.drawable.ic_3);
                                break;
                            case 6:
                                imageView.setImageResource(R.drawable.ic_4);
                                break;
                        }
                    }else {
                        statusTv.setTextColor(Color.LTGRAY);
                        switch (position){
                            case 0:
                                imageView.setImageResource(R.drawable.ic_taibao_1_l);
                                break;
                            case 2:
                                imageView.setImageResource(R.drawable.ic_2_g);
                                break;
                            case 4:
                                imageView.setImageResource(R.drawable.ic_3_g);
                                break;
                            case 6:
                                imageView.setImageResource(R.drawable.ic_4_g);
                                break;
                        }
                    }
                }
                return convertView;
            }
        };

        mStatusGridView.setAdapter(statusAdapter);
        dataList = new ArrayList<>();
        // Odd entries back the connector cells; their titles are never drawn because those cells
        // hide the text layout.
        dataList.add(new StatusBean("信息录入"));
        dataList.add(new StatusBean("信息录入"));
        dataList.add(new StatusBean("上传证件"));
        dataList.add(new StatusBean("信息录入"));
        dataList.add(new StatusBean("签字确认"));
        dataList.add(new StatusBean("信息录入"));
        dataList.add(new StatusBean("完成"));
        statusAdapter.notifyDataSetChanged();

        // ViewPager raises a limit below 1 to 1, so neighboring pages stay created.
        mViewPager.setOffscreenPageLimit(0);
        // getItem hands back the prebuilt fragments from the list instead of creating new ones, so
        // each page keeps the same fragment object.
        FragmentPagerAdapter fPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        mViewPager.setAdapter(fPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // nowPage follows the position reported while the pager scrolls, which is the left
                // page during a drag. Every scroll frame redraws the whole status row.
                nowPage = i;
                statusAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeItem(TaibaoChangeItemEvent event){
        // An item of -1 ends the wizard: UploadPhoto starts with this activity's own launch
        // extras, and this activity finishes. Any other value is used as a page index.
        if (event.item == -1){
            Intent intent = new Intent(this, UploadPhoto.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }else{
            mViewPager.setCurrentItem(event.item);
        }
    }
}
