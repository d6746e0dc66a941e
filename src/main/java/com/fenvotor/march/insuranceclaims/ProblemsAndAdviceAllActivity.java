/*
 * A tabbed list of problems and suggestions, with one fragment per type sharing one container. The
 * IsPublish value from the Intent is given to every fragment as an argument. Radio-button clicks
 * switch tabs through setIndexSelected, which hides the current fragment and then adds or shows
 * the chosen one. Fragments are tagged with their index, so after recreation initFragment finds
 * them again by tag instead of creating duplicates. mIndex must name the fragment that is actually
 * visible, because it is the one that gets hidden on the next switch.
 */
package com.fenvotor.march.insuranceclaims;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.fragment.GoodAdviceFragment;
import com.fenvotor.march.insuranceclaims.fragment.PaymentProblemsFragment;
import com.fenvotor.march.insuranceclaims.fragment.QuotaProblemsFragment;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.List;

public class ProblemsAndAdviceAllActivity extends ICActivity implements View.OnClickListener {

    private FrameLayout fragment_problem; // fragment
    private RadioGroup problems_group;
    private RadioButton quota_button; // 额度问题
    private RadioButton payment_button; // 直付问题
    private RadioButton good_button; // 好的建议

    /**
     * This becomes -1 when the Intent lacks the extra, and that value is forwarded to the
     * fragments unchanged.
     */
    private int isPublish; // 1:全部；0：我的
    // 上一次显示的Fragment的index
    private int mIndex;
    // 保存所有的Fragment的集合
    private List<Fragment> fragmentList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problems_all);

        //  初始化控件id
        initViewId();
        // 获取传递过来的数据
        isPublish = getIntent().getIntExtra("IsPublish", -1);
        initFragment();
        initListener();
    }

    // 初始化事件
    private void initListener(){
        quota_button.setOnClickListener(this);
        payment_button.setOnClickListener(this);
        good_button.setOnClickListener(this);
    }

    /**
     * 初始化Fragment
     */
    private void initFragment(){
        //  初始化三个Fragment并保存到集合
        fragmentList = new ArrayList<>();
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the tabs; reuse them by tag.
        Fragment fragment1 = fm.findFragmentByTag("0");
        Fragment fragment2 = fm.findFragmentByTag("1");
        Fragment fragment3 = fm.findFragmentByTag("2");
        if (fragment1 == null) fragment1 = new QuotaProblemsFragment();
        if (fragment2 == null) fragment2 = new PaymentProblemsFragment();
        if (fragment3 == null) fragment3 = new GoodAdviceFragment();
        // One Bundle instance is given to all three fragments, so each reads the same IsPublish
        // value.
        Bundle bundle = new Bundle();
        bundle.putInt("IsPublish", isPublish);
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragment3.setArguments(bundle);
        // The list order fixes each tab's index, which must match the tags "0" to "2" and the
        // indexes used in onClick.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        fragmentList.add(fragment3);
        // On first creation only the first fragment is added here. mIndex starts at 0, so the following
        // setIndexSelected(0) returns at once and this add is what shows it.
        if (!fragment1.isAdded())
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_problem, fragment1, "0").commit();
        //  默认选定第一个Fragment
        setIndexSelected(0);
        // After recreation, continue from the restored visible fragment.
        for (int i = 0; i < fragmentList.size(); i++) {
            // The last added fragment that is not hidden becomes mIndex; if none qualifies, mIndex
            // keeps its current value.
            if (fragmentList.get(i).isAdded() && !fragmentList.get(i).isHidden()) mIndex = i;
        }
    }


    /**
     * //  初始化控件id
     */
    private void initViewId(){
        fragment_problem = findViewById(R.id.fragment_problem);
        problems_group = findViewById(R.id.problems_group);
        quota_button = findViewById(R.id.quota_button); // 额度问题
        payment_button = findViewById(R.id.payment_button); // 直付问题
        good_button = findViewById(R.id.good_button); // 好的建议
    }


    /**
     * Example: from tab 0, clicking payment_button calls setIndexSelected(1). Fragment 0 is
     * hidden, fragment 1 is added with tag "1" the first time (later it is only shown), and mIndex
     * becomes 1.
     */
    public void setIndexSelected(int index) {
        // The early return means a repeated click on the current tab does nothing, and it also
        // makes the initial setIndexSelected(0) a no-op.
        if (mIndex == index)
            return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The previous fragment is hidden first, so only the chosen one stays visible in the
        // shared container.
        ft.hide(fragmentList.get(mIndex));
        if (!fragmentList.get(index).isAdded()) {
            // The tag is the index as text, which is what initFragment looks up after recreation.
            ft.add(R.id.fragment_problem, fragmentList.get(index), String.valueOf(index)).show(fragmentList.get(index));
        } else {
            ft.show(fragmentList.get(index));
        }
        ft.commit();
        // mIndex is updated after the commit, so the next call hides this fragment.
        mIndex = index;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.quota_button: // 额度问题
                setIndexSelected(0);
                break;
            case R.id.payment_button: // 直付问题
                setIndexSelected(1);
                break;
            case R.id.good_button: // 好的建议
                setIndexSelected(2);
                break;
            default:
                break;
        }
        // The click is reported to the analytics helper after the switch, for every view routed
        // here, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }



}
