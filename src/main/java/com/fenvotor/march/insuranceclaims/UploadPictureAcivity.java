package com.fenvotor.march.insuranceclaims;

import android.widget.BaseAdapter;

import com.fenvotor.march.insuranceclaims.adapter.PictureAdapter;
import com.fenvotor.march.insuranceclaims.ui.mine.UploadInfomationActivity;

/**
 * The pictures of a related insured person, opened from RelationDetailActivity with the extras
 * "insuredId" and "accountState". The same screen as UploadInfomationActivity, shown through
 * PictureAdapter.
 */
public class UploadPictureAcivity extends UploadInfomationActivity {

    @Override
    protected BaseAdapter createAdapter() {
        return new PictureAdapter(this, imageList, screenWidth);
    }
}
