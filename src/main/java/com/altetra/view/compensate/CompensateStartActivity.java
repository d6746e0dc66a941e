/*
 * Hosts the claim upload flow by placing CompensateStartFragment in the fragmentLayout container,
 * under a toolbar that serves as the support action bar. initView adds the fragment only when the
 * container is empty, so a fragment that the FragmentManager restored after recreation is reused
 * instead of duplicated.
 */
package com.altetra.view.compensate;

import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.altetra.view.compensate.fragment.CompensateStartFragment;
import com.fenvotor.march.insuranceclaims.R;

public class CompensateStartActivity extends AppCompatActivity implements CompensateView {
    FrameLayout fragmentlayout;
    Toolbar toolbar;
    private Fragment startFragment;
    private Fragment uploadInventoryFragment;
    private Fragment uploadCaseFragment;
    private Fragment uploadInvoiceFragment;
    private Fragment uploadOtherInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compensate_start_layout);
        toolbar = (Toolbar) findViewById(R.id.toolBars);
        setSupportActionBar(toolbar);
        toolbar.setTitle("理赔上传");
        toolbar.setNavigationIcon(R.drawable.ic_back_24dp);
        if (toolbar == null) {
            Log.e("sun", "等于空");
        }

        initView();
    }

    private void initView() {
        if (startFragment == null) {
            startFragment = new CompensateStartFragment();
        }

        FragmentManager fragmentManger = getSupportFragmentManager();
        // After a configuration change the FragmentManager restores the previous fragment into
        // this container, so adding another one would stack a second copy on top of it.
        Fragment existing = fragmentManger.findFragmentById(R.id.fragmentLayout);
        if (existing != null) {
            startFragment = existing;
            return;
        }
        FragmentTransaction ft = fragmentManger.beginTransaction();
        ft.add(R.id.fragmentLayout, startFragment);
        ft.commit();
    }

    @Override
    public void changeFragment(int num) {
    }


}
