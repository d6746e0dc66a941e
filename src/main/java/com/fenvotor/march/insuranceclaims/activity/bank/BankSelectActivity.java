/*
 * Shows a searchable, paged list of banks backed by a BankSelectVM. The activity creates the view
 * model, which loads page 1 at once. Edits in the keyword box start a new search after a 400 ms
 * pause, and pulling up at the end of the list asks for the next page. The adapter is given the
 * view model's own bankModels list, so rows the view model adds or clears appear once
 * bankDataChanged fires and the observer calls notifyDataSetChanged.
 */
package com.fenvotor.march.insuranceclaims.activity.bank;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.activity.bank.adapter.BankSelectAdapter;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

@ContentView(R.layout.activity_bank_select)
public class BankSelectActivity extends ICActivity {
    private BankSelectVM vm;
    private SmartRefreshLayout srlRefreshView;
    private RecyclerView rvBank;
    private EditText etKeyword;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        vm = new BankSelectVM(this);
        // The first page is requested before the observer exists. Because bankDataChanged is
        // LiveData, an observer attached later still receives the latest posted value once the
        // activity is active.
        vm.refresh();

        initView();
        initAdapterAndObserver();
    }

    private void initAdapterAndObserver() {
        srlRefreshView = findViewById(R.id.srlRefreshView);
        rvBank = findViewById(R.id.rvBank);
        // Pull-down refresh is off, so page 1 is only reloaded on creation or through a keyword
        // search.
        srlRefreshView.setEnableRefresh(false);
        srlRefreshView.setEnableLoadmore(true);
        srlRefreshView.setOnLoadmoreListener(refreshLayout -> vm.loadMore());

        BankSelectAdapter adapter = new BankSelectAdapter(this, vm.bankModels);
        rvBank.setAdapter(adapter);

        vm.bankDataChanged.observe(this, aBoolean -> {
            if (aBoolean != null && aBoolean) {
                adapter.notifyDataSetChanged();
            }
            // This runs for both true and false, so the load-more indicator stops after a failure
            // too. A false value only skips redrawing the list.
            srlRefreshView.finishLoadmore();
        });
    }

    private void initView() {
        etKeyword = findViewById(R.id.etKeyword);
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Debounce: drop the pending search and search again 400 ms after the last edit
                mHandler.removeCallbacksAndMessages(null);
                // The text is read when the delayed task runs, so the search uses whatever the box
                // holds 400 ms after the final edit.
                mHandler.postDelayed(() -> vm.loadByKeword(etKeyword.getText().toString()), 400);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops any queued search so it cannot reach the view model after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
