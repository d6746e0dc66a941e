package com.fenvotor.march.insuranceclaims.ui.mine;

import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.holder.ImageUrlHolder;
import com.fenvotor.march.insuranceclaims.ui.ICActivity;

import java.util.LinkedList;

/**
 * 主被保险人资料上传: the insured person's pictures in a two-column grid (UploadInformationAdapter).
 * The first commit names no server method that lists, uploads or deletes these pictures, so the
 * grid shows the pictures the screen holds and a delete takes one out of it.
 */
public class UploadInfomationActivity extends ICActivity {

    /**
     * The "accountState" extra, 0 when absent. At 1 (approved) the adapter hides the delete icons.
     */
    public int accountState;
    protected final LinkedList<ImageUrlHolder> imageList = new LinkedList<>();
    protected BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_information);
        accountState = getIntent().getIntExtra("accountState", 0);
        adapter = createAdapter();
        ((GridView) findViewById(R.id.gv_upload_information)).setAdapter(adapter);
    }

    protected BaseAdapter createAdapter() {
        return new UploadInformationAdapter(this, imageList, screenWidth);
    }

    /**
     * Called by the adapter's delete icon with the picture's URL.
     */
    public void deleteRelationImage2(String url) {
        for (ImageUrlHolder holder : imageList) {
            if (holder.url != null && holder.url.equals(url)) {
                imageList.remove(holder);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }
}
