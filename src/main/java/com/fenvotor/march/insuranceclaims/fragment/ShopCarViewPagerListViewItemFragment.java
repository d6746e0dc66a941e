/*
 * Shows one shopping-cart list, chosen by the TypeTag argument, in a pull-to-refresh list where
 * the user can select rows, change amounts, delete items, open a product or go to payment. Rows
 * come from the QueryGoodsCart request into goodCarList, and each is wrapped in a
 * ShopCarProductHolder with an isChoose flag that myShopCarMagnger reads for the selected total
 * and the pay list. Amount changes and deletions go through EditGoodsCart and change the local
 * item only when the reply carries code 0. Each path that changes selection or amounts rewrites
 * the total label and calls notifyDataSetChanged, so checkboxes and prices stay in step. Screens
 * opened next receive their data through fields of App.dataHolder, set before app.coverBy is
 * called.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.objectbean.MyShopCarMagnger;
import com.fenvotor.march.insuranceclaims.bean.objectbean.ShopCarProductHolder;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.EditGoodsCartRes;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartItem;
import com.fenvotor.march.insuranceclaims.bean.shopBean.resBean.QueryGoodsCartRes;
import com.fenvotor.march.insuranceclaims.productshop.OrderConfirmActivity;
import com.fenvotor.march.insuranceclaims.productshop.ProductDetailActivity;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class ShopCarViewPagerListViewItemFragment extends BaseFragment {

    View contentView;
    App app;
    /**
     * Cart type read from the fragment arguments; fetchData sends it back as the TypeTag field of
     * every query.
     */
    public String tag;

    /**
     * Cart items in server order; the adapter counts rows from this list and the click handlers
     * index into it.
     */
    LinkedList<QueryGoodsCartItem> goodCarList;
    ArrayList<ShopCarProductHolder> shopCarProductList;
    MyShopCarMagnger myShopCarMagnger;


    private CheckBox cb_all;
    private Button btn_to_pay;
    TextView tv_allPrice;
    ShopCarAdapter shopCarAdapter;
    TextView tv_empty;
    View emptyView;
    /**
     * Set on long press and read later, when the dialog option is tapped.
     */
    private int choosedItemPositon;
    ICActivity me;
    PullToRefreshListView lv_car;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        contentView = inflater.inflate(R.layout.fragment_shop_car, container, false);
        app = (App) getActivity().getApplication();

        // getArguments() must carry a "TypeTag" entry; if there are no arguments, this call fails
        // before any view is set up.
        tag = (String) getArguments().getSerializable("TypeTag");
        Log.i("====", "type" + tag);


        // The lists, manager and adapter must exist before initView, which attaches the adapter
        // and reads the manager to show the first total.
        goodCarList = new LinkedList<>();
        shopCarProductList = new ArrayList<>();
        initShopCarProductList();
        myShopCarMagnger = new MyShopCarMagnger(shopCarProductList);
        shopCarAdapter = new ShopCarAdapter();


        initView(contentView);

        lv_car.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        lv_car.onRefreshComplete();
        // setRefreshing(false) enters the refreshing state without scrolling the header into view.
        // This library version calls no refresh listener for it, so the first fetchData runs here;
        // its reply ends the refreshing state.
        lv_car.setRefreshing(false);
        fetchData(tag);

        // Inflated only after initView; the fetchData callbacks attach it to the list, with a
        // message that depends on whether the cart came back empty or the load failed.
        emptyView = getActivity().getLayoutInflater().inflate(R.layout.shop_cart_empty_view, null);
        tv_empty = emptyView.findViewById(R.id.tv_empty);

        return contentView;
    }

    /**
     * 初始化购物车holder列表
     */
    void initShopCarProductList() {
        // Rebuilds every holder from goodCarList with isChoose false, so a reload drops all
        // earlier selections.
        shopCarProductList.clear();
        for (QueryGoodsCartItem queryGoodsCartItem : goodCarList) {
            ShopCarProductHolder shopCarProductHolder = new ShopCarProductHolder();
            shopCarProductHolder.setQueryGoodsCartItem(queryGoodsCartItem);
            shopCarProductHolder.isChoose = false;
            shopCarProductList.add(shopCarProductHolder);
        }
    }

    public void fetchData(String tag) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("TypeTag", tag);
        JSONObject json = new JSONObject(map);
        app.post("QueryGoodsCart", json, new App.CallbackJson() {
            @Override
            public void json(JSONObject json) {
                // The body must parse as QueryGoodsCartRes; its results replace the whole local
                // list rather than being merged into it.
                QueryGoodsCartRes queryGoodsCartRes = JSON.parseObject(json.toString(), QueryGoodsCartRes.class);

                goodCarList.clear();
                goodCarList.addAll(queryGoodsCartRes.getResults());

                initShopCarProductList();

                shopCarAdapter.notifyDataSetChanged();
                // Unchecking the select-all box only fires its listener, which clears all choices,
                // when the box was checked; the total is rewritten on the next line either way.
                cb_all.setChecked(false);
                tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));

                // An empty result keeps the previous rows cleared and shows the empty view with
                // the "cart is empty" message.
                if (goodCarList.size() == 0){
                    tv_empty.setText("当前购物车里空空,快去添加商品吧。");
                    lv_car.setEmptyView(emptyView);
                }
                lv_car.onRefreshComplete();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                // On failure goodCarList is left as it was; the refresh indicator stops and the
                // empty view shows the "pull to reload" message.
                app.pop(getActivity(), msg);
                lv_car.onRefreshComplete();
                tv_empty.setText("加载失败,下拉刷新可重新加载哦。");
                lv_car.setEmptyView(emptyView);

            }
        });
    }


    /**
     * 配置ui
     *
     * @param contentView
     */
    void initView(View contentView) {
        lv_car = contentView.findViewById(R.id.lv_car);
        tv_allPrice = contentView.findViewById(R.id.tv_allprice);

        lv_car.setAdapter(shopCarAdapter);

        //设置总价
        tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));

        //全选按钮
        cb_all = contentView.findViewById(R.id.cb_check_all);
        // Select-all applies the same choice to every holder, then redraws the rows and recomputes
        // the total.
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                myShopCarMagnger.chooseAll(isChecked);
                shopCarAdapter.notifyDataSetChanged();
                tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            }
        });

        //去付款
        btn_to_pay = contentView.findViewById(R.id.btn_to_pay);
        btn_to_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only goes ahead when at least one row is chosen; otherwise it shows a
                // prompt to pick an item.
                if (myShopCarMagnger.getPayGoodList().size() > 0) {
                    ArrayList<QueryGoodsCartItem> payGoodList = myShopCarMagnger.getPayGoodList();
                    // The chosen items are handed to OrderConfirmActivity through the shared
                    // dataHolder rather than through intent extras.
                    App.dataHolder.goodPayList = payGoodList;
                    app.coverBy(getActivity(), OrderConfirmActivity.class);
                } else {
                    app.pop(getActivity(), "请选择至少一件商品");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        lv_car.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions from the inner ListView count the pull-to-refresh header as row 0, so
                // the first cart item arrives as position 1 and maps to index 0.
                App.dataHolder.goodID = goodCarList.get(position - 1).getGoodsID();
                App.dataHolder.canNotShowBottomButtom = true;
                app.coverBy(getActivity(), ProductDetailActivity.class);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        //当列表为空的时候，列表上增添提示
        lv_car.setEmptyView(emptyView);

        //设置长按删除商品
        lv_car.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                choosedItemPositon = position - 1;//由于PullToRefreshListView里面的ListView的编号为int 从1 开始

                // A one-option dialog; tapping it looks up the item by choosedItemPositon at that
                // moment and asks the server to delete it.
                new AlertDialog.Builder(getActivity()).setItems(new String[]{"删除该商品"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        QueryGoodsCartItem queryGoodsCartItem = goodCarList.get(choosedItemPositon);
                        fetchDataDeleteShopCar(queryGoodsCartItem.getGoodsCartID(), "Delete", queryGoodsCartItem);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).show();
                return true;
            }
        });

        //下拉加载
        lv_car.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                fetchData(tag);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    /**
     * 删除购物车商品
     */
    void fetchDataDeleteShopCar(long goodCarsId, String editType, QueryGoodsCartItem queryGoodsCartItem) {

        // Body sent: {"EditType": editType, "GoodsCarts": [{"GoodsCartID": goodCarsId}]}, so one
        // request deletes one cart entry.
        HashMap<String, Object> map = new HashMap<>();
        ArrayList list = new ArrayList();
        HashMap<String, Object> carsMap = new HashMap<>();
        carsMap.put("GoodsCartID", goodCarsId);
        list.add(carsMap);
        map.put("GoodsCarts", list);
        map.put("EditType", editType);
        JSONObject json = new JSONObject(map);

        app.post("EditGoodsCart", json, new App.CallbackJson(){
            @Override
            public void json(JSONObject json) {
                EditGoodsCartRes editGoodsCartRes = JSON.parseObject(json.toString(), EditGoodsCartRes.class);
                // Code 0 counts as success; only then is the item removed, by reference, from both
                // goodCarList and the manager's holders, which keeps row counts in step.
                if (editGoodsCartRes.getCode() == 0) {
                    app.pop(getActivity(), "修改成功");
                    goodCarList.remove(queryGoodsCartItem);
                    myShopCarMagnger.deleteProductHolder(queryGoodsCartItem);
                } else {
                    app.pop(getActivity(), editGoodsCartRes.getMessage());
                }
                // The total and the list are refreshed whether or not the server accepted the
                // deletion.
                tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                shopCarAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(getActivity(), msg);
                shopCarAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        lv_car.getRefreshableView().requestFocusFromTouch();
    }

    /**
     * 配置listview中的每一行view
     */
    class ShopCarAdapter extends BaseAdapter {

        /**
         * The row count comes from goodCarList, but getView reads
         * myShopCarMagnger.productHolderList by the same position, so both must hold the same
         * items in the same order.
         */
        @Override
        public int getCount() {
            return goodCarList.size();
        }

        @Override
        public Object getItem(int position) {
            return goodCarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever rows are removed or reloaded.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // A new row view is inflated only when there is none to recycle; its child views are
            // cached in a ViewHolder stored as the view's tag.
            if (null == convertView) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_shop_car_frame, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.cb = convertView.findViewById(R.id.cb);
                viewHolder.iv_icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
                viewHolder.tv_price = convertView.findViewById(R.id.tv_price);
                viewHolder.tv_des = convertView.findViewById(R.id.tv_describe);
                viewHolder.btn_minus = convertView.findViewById(R.id.btn_minus);
                viewHolder.btn_plus = convertView.findViewById(R.id.btn_plus);
                viewHolder.tv_num = convertView.findViewById(R.id.tv_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ShopCarProductHolder shopCarProductHolder = myShopCarMagnger.productHolderList.get(position);
            QueryGoodsCartItem queryGoodsCartItem = shopCarProductHolder.getQueryGoodsCartItem();

            // Detaching the listener first stops setChecked below from firing the previous
            // binding's listener on a recycled row, which would rewrite a total and send a click
            // event the user never made.
            viewHolder.cb.setOnCheckedChangeListener(null);
            viewHolder.tv_name.setText(queryGoodsCartItem.getGoodsName());
            // An isDiscount value of 1 shows the discount price; any other value, including 0,
            // shows the sell price.
            if (queryGoodsCartItem.getIsDiscount() == 1) {
                viewHolder.tv_price.setText("¥" + formatFloat(queryGoodsCartItem.getDiscountPrice()));
            } else {
                viewHolder.tv_price.setText("¥" + formatFloat(queryGoodsCartItem.getSellPrice()));
            }
            viewHolder.tv_des.setText(queryGoodsCartItem.getGoodsIntroduce());
            viewHolder.tv_num.setText("" + queryGoodsCartItem.getAmount());


            //为每个checkbox设置一个tag
            viewHolder.cb.setTag(myShopCarMagnger.productHolderList.get(position));
            //根据每个holder的选中状态设置展示
            viewHolder.cb.setChecked(myShopCarMagnger.productHolderList.get(position).isChoose);

            //checkbox监听器 触发效应：选中或者取消
            viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    ShopCarProductHolder shopCarProductHolder = (ShopCarProductHolder) buttonView.getTag();
                    shopCarProductHolder.isChoose = isChecked;
                    //更新总价
                    tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });

            // Both amount buttons carry the current holder as their tag, for the same recycling
            // reason as the checkbox.
            viewHolder.btn_minus.setTag(shopCarProductHolder);
            viewHolder.btn_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopCarProductHolder shopCarProductHolder = (ShopCarProductHolder) v.getTag();
                    QueryGoodsCartItem queryGoodsCartItem = shopCarProductHolder.getQueryGoodsCartItem();
                    int amount = queryGoodsCartItem.getAmount();
                    // Only amounts above 1 send a change; for example, 3 requests 2. At 1 no
                    // request is sent and the row is just marked chosen and the total redrawn.
                    if (amount > 1) {
                        int targetAmount = amount - 1;
                        fetchDataChangeShopCar(targetAmount, "Update", shopCarProductHolder);

                    } else {
                        shopCarProductHolder.isChoose = true;
                        notifyDataSetChanged();
                        tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            viewHolder.btn_plus.setTag(shopCarProductHolder);
            viewHolder.btn_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopCarProductHolder shopCarProductHolder = (ShopCarProductHolder) v.getTag();
                    QueryGoodsCartItem queryGoodsCartItem = shopCarProductHolder.getQueryGoodsCartItem();
                    int amount = queryGoodsCartItem.getAmount();
                    int targetAmount = amount + 1;
                    fetchDataChangeShopCar(targetAmount, "Update", shopCarProductHolder);
                    // The redraw runs before the reply arrives, so the shown amount stays the same
                    // until a successful reply sets the new value.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });

            // The product image is loaded into this row's icon on each bind, so recycled rows get
            // the new picture.
            getMorePicture(shopCarProductHolder.getQueryGoodsCartItem().getGoodsPictureUrl(), viewHolder.iv_icon);

            return convertView;
        }

    }


    /**
     * Holds the child views of one cart row so getView does not look them up again on recycled
     * views.
     */
    class ViewHolder {
        CheckBox cb;
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_price;
        TextView tv_num;
        TextView tv_des;
        Button btn_minus;
        Button btn_plus;
    }


    /**
     * 修改 购物车
     *
     * @param amount
     * @param editType
     */
    void fetchDataChangeShopCar(int amount, String editType, ShopCarProductHolder shopCarProductHolder) {

        // Body sent: {"EditType": editType, "GoodsCarts": [{"Amount": amount, "GoodsID": ...,
        // "GoodsCartID": ...}]}, where amount is the new total and not a step.
        HashMap<String, Object> map = new HashMap<>();
        QueryGoodsCartItem queryGoodsCartItem = shopCarProductHolder.getQueryGoodsCartItem();
        long goodsCartID = queryGoodsCartItem.getGoodsCartID();
        long goodsID = queryGoodsCartItem.getGoodsID();
        ArrayList list = new ArrayList();
        HashMap<String, Object> carsMap = new HashMap<>();
        carsMap.put("Amount", amount);
        carsMap.put("GoodsID", goodsID);
        carsMap.put("GoodsCartID", goodsCartID);
        list.add(carsMap);
        map.put("GoodsCarts", list);
        map.put("EditType", editType);
        JSONObject json = new JSONObject(map);

        app.post("EditGoodsCart", json, new App.CallbackJson(){
            @Override
            public void json(JSONObject json) {
                EditGoodsCartRes editGoodsCartRes = JSON.parseObject(json.toString(), EditGoodsCartRes.class);
                // On code 0 the local amount becomes the requested one, e.g. 2 → 3 after a plus,
                // and the row is marked chosen, so the changed item is counted in the total.
                if (editGoodsCartRes.getCode() == 0) {
                    app.pop(getActivity(), "修改成功");
                    queryGoodsCartItem.setAmount(amount);
                    shopCarProductHolder.isChoose = true;
                } else {
                    app.pop(getActivity(), editGoodsCartRes.getMessage());
                }
                // Both the success and the error paths recompute the total and redraw, so the
                // labels always match the holders' current state.
                tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                shopCarAdapter.notifyDataSetChanged();
            }
        }, new App.CallbackError() {
            @Override
            public void error(String msg) {
                app.pop(getActivity(), msg);
                tv_allPrice.setText("¥" + formatFloat(myShopCarMagnger.getAllChoosenPrice()));
                shopCarAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must be an ICActivity; any other host makes this cast throw while the
        // fragment attaches.
        me = (ICActivity) getActivity();
    }
}
