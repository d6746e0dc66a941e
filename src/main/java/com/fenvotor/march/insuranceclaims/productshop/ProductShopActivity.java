/*
 * Hosts a four-tab shop screen in which a RadioGroup chooses which of four fragments is visible in
 * one container. Switching hides every fragment, then shows the chosen one or adds it the first
 * time. The selected tab's index is tracked in isCheckedNum, saved to the instance-state bundle
 * and used on recreation to recheck the same button. On resume, flags in App.dataHolder and app
 * can force the cart tab or the fourth tab, and each flag is cleared once used.
 */
package com.fenvotor.march.insuranceclaims.productshop;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.fragment.CategoryFragment;
import com.fenvotor.march.insuranceclaims.fragment.CategoryListFragment;
import com.fenvotor.march.insuranceclaims.fragment.MyShopCarFragment;
import com.fenvotor.march.insuranceclaims.fragment.MyShopFragment;
import com.fenvotor.march.insuranceclaims.fragment.RecommedFragment;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;

public class ProductShopActivity extends ICActivity implements CategoryListFragment.OnGetSizeListener {
    private RadioGroup rg;
    /**
     * volley请求队列
     */
    public RequestQueue queue;

    //保存上次选中
    int isCheckedNum;

    CategoryFragment categoryFragment;
    MyShopFragment myShopFragment;
    MyShopCarFragment shopCarFragment;
    RecommedFragment recommedFragment;
    /**
     * Holds all four fragments so showFragment can hide them in one pass. Its order differs from
     * the tab order and is used only for hiding.
     */
    ArrayList<Fragment> list;
    FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // queue是一个请求队列对象，它可以为我们缓存所有的HTTP请求，提高网络数据传输的效率
        queue = Volley.newRequestQueue(this);

        rg = (RadioGroup) findViewById(R.id.rg);

        if (savedInstanceState == null) {
            // Diagnostic logging only. recommedFragment and list are still null at this point on a
            // new instance, because they are assigned below.
            Log.i("====", "savedInstanceState==null");
        } else {
            Log.i("====", "savedInstanceState!=null" + savedInstanceState.getString("saveContent"));
        }

        if (recommedFragment != null) {
            Log.i("====", "recommedFragment!=null");
        } else {
            Log.i("====", "recommedFragment==null");
        }

        if (list != null) {
            Log.i("====", "list.size" + list.size());
        } else {
            Log.i("====", "list==null");
        }

        fragmentManager = getSupportFragmentManager();
        categoryFragment = new CategoryFragment();
        myShopFragment = new MyShopFragment();
        shopCarFragment = new MyShopCarFragment();
        recommedFragment = new RecommedFragment();
        list = new ArrayList<Fragment>();
        list.add(categoryFragment);
        list.add(shopCarFragment);
        list.add(myShopFragment);
        list.add(recommedFragment);

        // Registered before the initial check below, so checking the first button fires this
        // listener and shows its fragment.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selected(checkedId);
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });


        if (savedInstanceState == null) {

            ((RadioButton) rg.getChildAt(0)).setChecked(true);

        } else {

            //如果已经存在之前的bundle则读取之前存进去的值
            int i = savedInstanceState.getInt("checkedNum");
            isCheckedNum = i;

            // The index i comes from onSaveInstanceState; if the key is missing, getInt returns 0
            // and the first button is selected.
            RadioButton cb = (RadioButton) rg.getChildAt(i);
            cb.setChecked(true);

            //传入当前RadioGroup中被选中的单选按钮的ID值，防止在恢复数据时候没有及时调用切换方法显示初始的Fragment
            selected(rg.getCheckedRadioButtonId());
        }

        // 透明化状态栏
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }

        // 设置系统栏的颜色
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏着色
        tintManager.setStatusBarTintEnabled(true);
        // 使用特定资源来着色状态栏
        tintManager.setStatusBarTintResource(R.color.shop_title_bg);
    }

    // 透明化状态栏和导航栏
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

    //切换Fragment时要做的操作
    public void selected(int checkedId) {

        // Tab ids map to indices: rb0 is 0 (recommend), rb1 is 1 (category), rb2 is 2 (cart) and
        // rb3 is 3 (my shop). Any other id leaves the shown fragment and isCheckedNum unchanged.
        switch (checkedId) {

            case R.id.rb0:

                showFragment(recommedFragment, "推荐");
                isCheckedNum = 0;

                break;

            case R.id.rb1:

                showFragment(categoryFragment, "分类");
                isCheckedNum = 1;

                break;

            case R.id.rb2:

                showFragment(shopCarFragment, "购物车");
                isCheckedNum = 2;

                break;

            case R.id.rb3:

                showFragment(myShopFragment, "我的");
                isCheckedNum = 3;

                break;
        }
    }


    private void showFragment(Fragment fragment, String name) {

        // All four listed fragments are hidden first, so only the target among them is visible
        // after commit. For example, going from tab 0 to tab 2 hides the recommend fragment and
        // shows or adds the cart fragment.
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        for (Fragment f : list) {
            if (f != null) {
                mTransaction.hide(f);
            }
        }

        // The first time a fragment is chosen it is added to R.id.frame with its tab name as tag.
        // Later picks just show it, which keeps its views and state.
        if (fragment.isAdded()){
            mTransaction.show(fragment);
            Log.i("====", "显示");
        } else {
            mTransaction.add(R.id.frame, fragment, name)
                    .show(fragment);
            Log.i("====", "加入");
        }

        mTransaction.commit();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Child 2 is the cart button; checking it fires the listener, and resetting the flag makes
        // the jump happen once. If both flags are set, the later check wins and tab 3 ends up
        // selected.
        if (App.dataHolder.shouldJumptoShopCar) {
            ((RadioButton) rg.getChildAt(2)).setChecked(true);
            App.dataHolder.shouldJumptoShopCar = false;
        }
        if (app.TEMP_FLAG) {
            ((RadioButton) rg.getChildAt(3)).setChecked(true);
            app.TEMP_FLAG = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels queued Volley requests whose tag is this activity, then stops the queue's dispatchers.
        queue.cancelAll(this);
        queue.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index and a fixed string are written; onCreate reads the index back under
        // checkedNum.
        outState.putString("saveContent", "this is bundle!!!!!!!");
        outState.putInt("checkedNum", isCheckedNum);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
    }

    @Override
    public int measure(PullToRefreshListView listView) {
        return 0;
    }
}
