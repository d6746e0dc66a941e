/*
 * Shows a header image above a four-tile table whose tiles each open another activity when tapped.
 * initViews builds a one-column header map and the tile list from getTableData. It wraps them in
 * header and data adapters and gives both to the table view, with this activity as the click
 * listener. onItemClick maps the tapped position to a target activity by a switch, so tile order
 * and switch cases must match.
 */
package com.fenvotor.march.insuranceclaims.ui.homepage;

import android.os.Bundle;
import android.util.Pair;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.piccactivity.JiuZhouNetworkActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.LoveChineseMedicineActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.OneHeartActivity;
import com.fenvotor.march.insuranceclaims.piccactivity.TaiJiPharmacyActivity;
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

public class OnlineDrugActivity extends BaseToolBarActivity implements SimpleTableDataAdapter2.ClickItemListener {

    @ViewInject(R.id.tableview)
    TableView tableView;
    @ViewInject(R.id.iv_big_icon)
    ImageView ivBigIcon;
    /**
     * Header columns keyed by column index; LinkedHashMap keeps them in insertion order, and only
     * key 0 is added.
     */
    private Map<Integer, Pair<String, Integer>> columns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills tableView and ivBigIcon, which initViews uses straight away.
        ViewUtils.inject(this);
        getToolbarTitle().setText("网上药店");
        initViews();
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_my_claims;
    }

    private void initViews() {
        ivBigIcon.setImageResource(R.mipmap.online_big_icon);
        columns = new LinkedHashMap<>();
        // The only header column, titled with a single space.
        columns.put(0, new Pair<>(" ", 2));
        // Looks the table up again by the id used for injection, so the field is set even if
        // injection missed it.
        tableView = (TableView) findViewById(R.id.tableview);
        // Passing this activity as the listener routes every tile tap to onItemClick with its
        // position.
        SimpleTableDataAdapter2 dataAdapter = new SimpleTableDataAdapter2(this,
                getTableData(), 4, this);
        dataAdapter.setTextSize(18);// 设置项目字号大小
        TableHeaderColumnModel columnModel = new TableHeaderColumnModel(
                columns);
        SimpleTableHeaderAdapter headerAdapter = new SimpleTableHeaderAdapter(
                this, columnModel);
        headerAdapter.setTextSize(20);// 设置表头字号大小
        // 设置表格数据源
        tableView.setTableAdapter(headerAdapter, dataAdapter);
    }

    /**
     * Keep this list in step with onItemClick: each of the four tiles has a matching case there, and a
     * new tile needs its own case.
     */
    private List<TableCellData> getTableData() {
        List<TableCellData> myData = new ArrayList<>();
        // All four tiles use the three-argument constructor, and their last argument runs 0 to 3.
        myData.add(new TableCellData(R.mipmap.online_tai_ji, 0, 0));
        myData.add(new TableCellData(R.mipmap.online_jiu_zhou, 0, 1));
        myData.add(new TableCellData(R.mipmap.online_yi_xin_tang, 0, 2));
        myData.add(new TableCellData(R.mipmap.online_sheng_ai, 0, 3));
        return myData;
    }

    @Override
    public void onItemClick(int position) {
        // Case numbers follow the order tiles are added in getTableData, so case 0 answers the
        // first tile. Any other position, such as 4, hits default and does nothing.
        switch (position) {
            case 0:
                // Passes only this activity and the target class to app.coverBy; nothing from this
                // screen goes along.
                app.coverBy(this, TaiJiPharmacyActivity.class);
                break;
            case 1:
                app.coverBy(this, JiuZhouNetworkActivity.class);
                break;
            case 2:
                app.coverBy(this, OneHeartActivity.class);
                break;
            case 3:
                app.coverBy(this, LoveChineseMedicineActivity.class);
                break;
            default:
                break;
        }
    }
}
