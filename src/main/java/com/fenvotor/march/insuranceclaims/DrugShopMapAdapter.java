/*
 * Turns a list of nearby shops into rows that show each shop's name, its distance in km and its
 * address. The list is supplied through setItemSearchShopsNearbies and kept by reference. Until it
 * is set, the adapter reports zero rows. Callers get a row's object through
 * getItemSearchShopsNearbie, because getItem always returns null.
 */
package com.fenvotor.march.insuranceclaims;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvotor.march.insuranceclaims.bean.resBean.ItemSearchShopsNearby;

import java.util.List;

public class DrugShopMapAdapter extends BaseAdapter {

    private List<ItemSearchShopsNearby> itemSearchShopsNearbies;
    private LayoutInflater layoutInflater;

    /**
     * Direct accessor for the row at position. It throws if the list is unset or the position is
     * out of range.
     */
    public ItemSearchShopsNearby getItemSearchShopsNearbie(int position) {
        return itemSearchShopsNearbies.get(position);
    }

    /**
     * Stores the caller's list without notifying. The list view only redraws on a later
     * notifyDataSetChanged.
     */
    public void setItemSearchShopsNearbies(List<ItemSearchShopsNearby> itemSearchShopsNearbies) {
        this.itemSearchShopsNearbies = itemSearchShopsNearbies;
    }

    public DrugShopMapAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no getView call can happen before data is set.
        return itemSearchShopsNearbies == null ? 0 : itemSearchShopsNearbies.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so code that needs the shop object must use getItemSearchShopsNearbie.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHodler viewHodler = null;


        // Safe to read here because getCount has already bounded the position by the list's size.
        ItemSearchShopsNearby itemSearchShopsNearby = itemSearchShopsNearbies.get(position);

        if (convertView == null) {
            viewHodler = new ViewHodler();
            // Inflated without attaching to the parent. The holder cached in the tag lets recycled
            // rows skip the findViewById lookups.
            convertView = layoutInflater.inflate(R.layout.drugitem_layout, null, false);

            viewHodler.nameTv = (TextView) convertView.findViewById(R.id.drug_item_layout_nameTv);
            viewHodler.distanceTv = (TextView) convertView.findViewById(R.id.drug_item_layout_distanceTv);
            viewHodler.addressTv = (TextView) convertView.findViewById(R.id.drug_item_layout_addressTv);
            convertView.setTag(viewHodler);

        } else {

            viewHodler = (ViewHodler) convertView.getTag();
        }


        viewHodler.nameTv.setText(itemSearchShopsNearby.getShopName());
        // The distance value is shown as given, with only " km" appended.
        viewHodler.distanceTv.setText(itemSearchShopsNearby.getDiatance() + " km");
        viewHodler.addressTv.setText(itemSearchShopsNearby.getShopAddress());


        return convertView;
    }

    private class ViewHodler {
        public TextView nameTv;
        public TextView distanceTv;
        public TextView addressTv;
    }
}
