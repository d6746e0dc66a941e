/*
 * Base fragment that subclasses extend for the shared App object, a per-fragment Volley request
 * queue, the screen width, image loading and number and date formatting. onAttach sets up the App,
 * queue and width, which getMorePicture and other callers then use. onDestroy cancels the requests
 * tagged with this fragment and stops the queue. The lifecycle overrides also report the fragment
 * to the SensorsData analytics SDK.
 */
package com.fenvotor.march.insuranceclaims.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.util.DensityUtil;
import com.fenvotor.march.insuranceclaims.util.MyImageCache;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BaseFragment extends Fragment {
public static final int SWITCH_TO_UPLOAD_IMAGE = 0x3e9;
public static final int SWITCH_TO_NEW_UPLOAD_IMAGE = 0x3ea;
    public App app;
    public RequestQueue queue;
    /**
     * Screen width in pixels, read once on attach.
     */
    public int screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        screenWidth = DensityUtil.getScreenWidth(context);
        app = (App)context.getApplicationContext();
        // Each attach builds a new queue on the application context, so the queue does not hold on
        // to the activity.
        queue = Volley.newRequestQueue(app);
    }

    public void getMorePicture(String url,final ImageView iv){
        // A new loader is built on every call, with a new cache from MyImageCache.newInstance();
        // the same fail image is used both while loading and on error.
        ImageLoader mImageLoader = new ImageLoader(queue,MyImageCache.newInstance());
        mImageLoader.get(url, ImageLoader.getImageListener(iv, R.mipmap.yun_fail, R.mipmap.yun_fail));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消Queue中以本Fragment为标记的请求
        queue.cancelAll(this);
        // After stop the queue handles no more requests, so none of this fragment's Volley calls
        // should come after onDestroy.
        queue.stop();
    }
    /**
     * Takes seconds since the epoch, multiplies them by 1000 for Date, and formats them with date
     * and time in the device time zone.
     */
    public String toDate(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Long timestamp = new Long(time)*1000;
        String date = sdf.format(new Date(timestamp));
        return date;
    }

    public String formatFloat(float f){
        // The pattern keeps at least one whole digit and always two decimals, so 0.5f gives "0.50"
        // and 12f gives "12.00".
        DecimalFormat df = new DecimalFormat("##0.00");
        String result = df.format(f);
        return result;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
