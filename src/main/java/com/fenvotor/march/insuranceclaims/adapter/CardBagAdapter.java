/*
 * Feeds a list view with membership cards: getCount sizes the list from mCardBagInfos, and getView
 * inflates one card row per position and reuses rows through a ViewHolder stored as the view's
 * tag. Each row hides its card-number block and shows the same card image, with its height scaled
 * to the screen width. The card data at that position is not read when the row is drawn.
 */
package com.fenvotor.march.insuranceclaims.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.bean.MemberCarModel;

import java.util.List;

/**
 * 我的卡包
 */
public class CardBagAdapter extends BaseAdapter {

    private static final String TAG = "CardBagAdapter";
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MemberCarModel.MemberCardDto> mCardBagInfos;

    /**
     * The context must be an Activity, because getView casts it to read the screen width. The list
     * is kept by reference, so changes to it appear after notifyDataSetChanged.
     */
    public CardBagAdapter(Context context, List<MemberCarModel.MemberCardDto> list) {
        this.mContext = context;
        this.mCardBagInfos = list;
        this.mInflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        return mCardBagInfos.size() != 0 ? mCardBagInfos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the entry at that position is null. On a non-empty list, an
        // out-of-range position throws from List.get.
        return mCardBagInfos.size() != 0 && mCardBagInfos.get(position) != null ? mCardBagInfos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_cardbag, null, false);
            holder = new ViewHolder();
            holder.rl_cardId = (RelativeLayout) convertView.findViewById(R.id.rl_cardId);
            // The card-number block starts hidden, and nothing in this adapter shows it again.
            holder.rl_cardId.setVisibility(View.GONE);
            holder.tv_cardId = (TextView) convertView.findViewById(R.id.tv_cardId);
            holder.img_card = (ImageView) convertView.findViewById(R.id.img_card);
            // The width is held as a float so the division below is not integer division. In int
            // math 1080 / 856 would give 1, making every card 240 pixels high.
            float screenWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.img_card.getLayoutParams();
            BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.clubcard_shengai);
            // Keeps the image at an 856:240 ratio: on a 1080-pixel-wide screen the height is 1080
            // / 856 * 240 ≈ 302.8, cast down to 302. The layout params object is changed in place,
            // so no setLayoutParams call is needed.
            param.height = (int) (screenWidth / 856 * 240);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.img_card.setImageResource(R.mipmap.clubcard_shengai);
        return convertView;
    }


    class ViewHolder {
        RelativeLayout rl_cardId;
        TextView tv_cardId;
        ImageView img_card;
    }
}
