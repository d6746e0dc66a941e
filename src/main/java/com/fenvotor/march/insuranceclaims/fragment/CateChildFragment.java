/*
 * Shows the second level of the goods-type tree under one parent category: a ListView of
 * radio-button rows, with a CategoryButtonListFragment for the selected row shown in
 * frame_product. onCreateView reads the parent from the "cateParent" argument and posts a
 * QueryGoodsType request with Level 2. Its callback fills cateList and calls initView, which
 * rebuilds flagList and fragmentList to match cateList, so all three lists share indices. The
 * first response also shows the first child's fragment; after that, checking a row updates
 * flagList and calls changeFragment to swap the visible child.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsTypeRes;

import java.util.ArrayList;
import java.util.HashMap;

public class CateChildFragment extends BaseFragment{

    View contentView;
    ListView lv_category;
    CategoryAdapter categoryAdapter;
    ArrayList<Fragment> fragmentList;
    ArrayList<QueryGoodsTypeItem> cateList;
    App app;
    QueryGoodsTypeItem queryGoodsTypeItem;
    /**
     * One flag per row of cateList, true only for the selected row; getView reads it to set each
     * radio button.
     */
    ArrayList<Boolean> flagList=new ArrayList<>();;
    /**
     * Set in onCreate and cleared once initView has shown the first child, so only the first
     * non-empty response after onCreate places a fragment automatically; a view rebuilt without a
     * new onCreate keeps it false.
     */
    boolean isFirstCreate = false;
    private String title;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app=(App)getActivity().getApplication();
        contentView=inflater.inflate(R.layout.fragment_child_category,container,false);
        lv_category = (ListView) contentView.findViewById(R.id.lv_category);
        fragmentList = new ArrayList<>();
        cateList  = new ArrayList<>();
        categoryAdapter = new CategoryAdapter();
        lv_category.setAdapter(categoryAdapter);
        title = getArguments().getString("title");
        queryGoodsTypeItem=(QueryGoodsTypeItem) getArguments().getSerializable("cateParent");
        // The request is asynchronous, so the initView call below runs with an empty cateList and
        // builds nothing; the real build happens in the response callback.
        fetchData(queryGoodsTypeItem.getGoodsTypeID(),2);
        initView();
        return contentView;
    }

    public void initView(){
        // Resets the selection to the first row, e.g. three categories give flags true, false,
        // false.
        flagList.clear();
        for(int i = 0 ; i<cateList.size();i++){
            if(i == 0){
                flagList.add(true);
            }else{
                flagList.add(false);
            }
        }
        fragmentList.clear();
        lv_category.setAdapter(categoryAdapter);
        // Builds a fresh child fragment per category, passing the outer title, the category name
        // and the category itself; index i here matches index i of cateList, which the
        // changeFragment call in getView relies on.
        for(int i = 0 ; i < cateList.size();i++){
            CategoryButtonListFragment buttonListFragment=new CategoryButtonListFragment();
            Bundle arg=new Bundle();
            arg.putString("title",title);
            arg.putString("childTitle",cateList.get(i).getGoodsTypeName());
            arg.putSerializable("cateParent",cateList.get(i));
            buttonListFragment.setArguments(arg);
            fragmentList.add(buttonListFragment);
        }
        // Skipped while cateList is empty, so the empty call from onCreateView leaves
        // isFirstCreate true for the first real response.
        if(isFirstCreate && fragmentList.size() != 0){
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

            if (fragmentList.get(0).isAdded()) {
                fragmentTransaction.show(fragmentList.get(0));
            } else {
                fragmentTransaction.replace(R.id.frame_product, fragmentList.get(0), "" + 0).show(fragmentList.get(0));
                Log.i("====",  "替换了。。。");
            }
            // commitAllowingStateLoss lets this run from the network callback even after state has
            // been saved.
            fragmentTransaction.commitAllowingStateLoss();
            isFirstCreate = false;
        }
    }



    /**
     * Only non-null arguments go into the request body, so a null ParentID or Level leaves that
     * key out.
     */
    void fetchData(Long ParentID,Integer Level){
        HashMap<String,Object> arg = new HashMap<>();
        if(ParentID != null){
            arg.put("ParentID",ParentID);
        }
        if(Level != null){
            arg.put("Level",Level);
        }
        JSONObject jo = new JSONObject(arg);
        app.post("QueryGoodsType",jo, new App.CallbackJson(){
            @Override
            public void json(JSONObject jo) {
                // The response can arrive after the fragment is detached; returning here keeps
                // getActivity and the child fragment manager from being used then.
                if (!isAdded()) {
                    return;
                }
                QueryGoodsTypeRes res = JSON.parseObject(jo.toString(), QueryGoodsTypeRes.class);
                cateList.clear();
                for (QueryGoodsTypeItem item : res.getResults()) {
                    cateList.add(item);
                }
                // initView rebuilds flags and child fragments before the refresh, so getView reads
                // a flag for every row of cateList.
                initView();
                categoryAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError(){
            @Override
            public void error(String msg) {

            }
        });
    }


    void changeFragment(Fragment selfFragment,String tag){
        //真正改变fragment（分情况添加，显示，替换）
        for (Fragment thisRegment : fragmentList) {
            getChildFragmentManager().beginTransaction()
                    .hide(thisRegment)
                    .commit();
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);

        // An already added child is just shown; a new one replaces the container contents and goes
        // on the back stack under its position as tag, e.g. "2" for the third row.
        if (selfFragment.isAdded()) {
            fragmentTransaction.show(selfFragment);
        } else {
            fragmentTransaction.replace(R.id.frame_product,selfFragment, tag)
                    .show(selfFragment);
            fragmentTransaction.addToBackStack(tag);
        }
        fragmentTransaction.commit();
    }

    class CategoryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return cateList.size();
        }

        @Override
        public Object getItem(int position) {
            return cateList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryHolder holder;
            if(convertView == null){
                holder = new CategoryHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_category_check,parent,false);
                holder.lin = (LinearLayout) convertView.findViewById(R.id.lin);
                holder.rb = (RadioButton) convertView.findViewById(R.id.rb);
                convertView.setTag(holder);
            }else{
                holder = (CategoryHolder) convertView.getTag();
            }
            // Clearing the listener before setChecked keeps a recycled row from firing the
            // previous row's listener while it is bound.
            holder.rb.setOnCheckedChangeListener(null);
            holder.rb.setChecked(flagList.get(position));
            holder.rb.setText(cateList.get(position).getGoodsTypeName());
            holder.rb.setTag(position);

            holder.rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the check event acts, and unchecking needs no work because this loop
                    // sets every other flag to false; the index is read from the tag set to this
                    // row's position.
                    if(isChecked){
                        for(int i =0 ; i<flagList.size();i++){
                            if(i == (int)buttonView.getTag()){
                                flagList.set(i,true);
                            }else{
                                flagList.set(i,false);
                            }
                        }
                        changeFragment(fragmentList.get(position),(position)+"");
                        // Rebinding applies the new flags, unchecking the old selection and
                        // recoloring backgrounds.
                        categoryAdapter.notifyDataSetChanged();
                        lv_category.smoothScrollToPosition(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            // The background follows the checked state just set from flagList: light blue for the
            // selected row, white otherwise.
            if(holder.rb.isChecked()){
                holder.lin.setBackgroundColor(Color.parseColor("#d2e0fa"));
            }else{
                holder.lin.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            return convertView;
        }
    }

    class CategoryHolder{
        LinearLayout lin;
        RadioButton rb;
    }
}
