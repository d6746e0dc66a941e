/*
 * Shows a header image above a four-cell table whose cells open other activities when tapped.
 * initViews builds a one-column header map and the cell list from getTableData. It wraps them in
 * header and data adapters and gives both to the table view, with this activity as the click
 * listener. onItemClick then picks the target activity for the tapped position with a switch, so
 * the order of cells in getTableData and the switch cases must agree.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.DrugStoreActivity;
import com.fenvotor.march.insuranceclaims.NearByDrugActivity;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.piccactivity.DealPasswordActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.HanLianDealActivity;
import com.fenvotor.march.insuranceclaims.ui.BaseToolBarActivity;
import com.fenvotor.march.insuranceclaims.widget.tableview.SimpleTableDataAdapter2;
import com.fenvotor.march.insuranceclaims.view.tableview.SimpleTableHeaderAdapter;
import com.fenvotor.march.insuranceclaims.widget.tableview.TableCellData;
import com.fenvotor.march.insuranceclaims.view.tableview.TableHeaderColumnModel;
import com.fenvotor.march.insuranceclaims.view.tableview.TableView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HYTPayActivity extends BaseToolBarActivity implements SimpleTableDataAdapter2.ClickItemListener {

    @ViewInject(R.id.tableview)
    TableView tableView;

    /**
     * Header columns keyed by column index. LinkedHashMap keeps insertion order, so columns are
     * handed on in the order they are put; initViews adds only key 0.
     */
    private Map<Integer, Pair<String, Integer>> columns;

    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;//大图标

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, which dereferences ivBigIcon; without injection that field is
        // null.
        ViewUtils.inject(this);
        getToolbarTitle().setText("瀚银通直付");
        initViews();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_my_claims;
    }

    private void initViews() {
        ivBigIcon.setImageResource(R.mipmap.hyt_pay_big_icon);
        // A new map on each call, so calling initViews again replaces the header model rather than
        // adding a second column.
        columns = new LinkedHashMap<>();
        columns.put(0, new Pair<>(" ", 2));
        // Looks the table up again by the same id the injection used, so the field holds that view
        // even if injection left it unset.
        tableView = (TableView) findViewById(R.id.tableview);
        // Passing this activity as the listener routes every cell tap to onItemClick with its
        // position.
        SimpleTableDataAdapter2 dataAdapter = new SimpleTableDataAdapter2(this,
                getTableData(), 4, this);
        dataAdapter.setTextSize(18);// 设置项目字号大小
        // The header model gets the single column built above, whose title is a one-space string.
        TableHeaderColumnModel columnModel = new TableHeaderColumnModel(
                columns);
        SimpleTableHeaderAdapter headerAdapter = new SimpleTableHeaderAdapter(
                this, columnModel);
        headerAdapter.setTextSize(20);// 设置表头字号大小
        // 设置表格数据源
        tableView.setTableAdapter(headerAdapter, dataAdapter);
    }

    /**
     * Two cells use the longer constructor with extra values. Keep this list in step with onItemClick:
     * each of the four cells has a case there, and a new cell needs one of its own.
     */
    private List<TableCellData> getTableData() {
        List<TableCellData> myData = new ArrayList<>();
        myData.add(new TableCellData(R.mipmap.hyt_pay_recode, 0, 0, 2, 2));
        myData.add(new TableCellData(R.mipmap.hyt_pay_change_psd, 0, 2, 1, 2));
        myData.add(new TableCellData(R.mipmap.hyt_pay_drug_list, 1, 2));
        myData.add(new TableCellData(R.mipmap.hyt_pay_near_drug, 1, 3));
        return myData;
    }

    @Override
    public void onItemClick(int position) {
        // Cases follow the order of cells in getTableData, so case 0 answers the first cell added.
        // A position with no case, such as 4, falls to default and the tap does nothing.
        switch (position) {
            case 0:
                // Each case passes only this activity and the target class to app.coverBy, so no
                // data from this screen goes with it.
                app.coverBy(this, HanLianDealActivity.class);
                break;
            case 1:
                app.coverBy(this, DealPasswordActivity.class);
                break;
            case 2:
                app.coverBy(this, DrugStoreActivity.class);
                break;
            case 3:
                app.coverBy(this, NearByDrugActivity.class);
                break;
            default:
                break;
        }
    }
}
