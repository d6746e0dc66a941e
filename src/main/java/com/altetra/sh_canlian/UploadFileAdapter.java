/*
 * Drives a two-level list of upload sections: level-0 rows are section headers (CreateFileLeve0)
 * with a title, a picType and optional extra data, and level-1 rows are images (CreateFileLeveImg)
 * that are either an add placeholder or an uploaded picture. The constructor pairs each item type
 * with its layout, and convert binds each row by its view type. User actions go out through the
 * OnSHItemClickListener. isShowAddition and fapiaoType are read on every bind, so rows already on
 * screen keep their old look until they are bound again. mData is shared with callers through
 * getRealDatas and is edited in place by addEntity, refresh and removeImg.
 */
package com.altetra.sh_canlian;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.fenvotor.march.insuranceclaims.App;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;

import java.util.List;

//multiItem继承
public class UploadFileAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, UploadFileAdapter.ViewHolder> {

    /**
     * Item type codes that items report through getItemType; the constructor maps each code to a
     * layout.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    private OnSHItemClickListener onSHItemClickListener;

    /**
     * When true, uploaded images whose picType is 1 show the invoice-detail button.
     */
    private boolean isShowAddition = false;

    /**
     * Chooses the hint text for picType 7 headers; the initial -1 matches no case in convert, so
     * that hint stays empty.
     */
    private int fapiaoType = -1;


    private App app;

    public boolean isShowAddition() {
        return isShowAddition;
    }

    public void setShowAddition(boolean showAddition) {
        isShowAddition = showAddition;
    }

    public OnSHItemClickListener getOnSHItemClickListener() {
        return onSHItemClickListener;
    }

    public void setOnSHItemClickListener(OnSHItemClickListener onSHItemClickListener) {
        this.onSHItemClickListener = onSHItemClickListener;
    }

    public int getFapiaoType() {
        return fapiaoType;
    }

    public void setFapiaoType(int fapiaoType) {
        this.fapiaoType = fapiaoType;
    }

    /**
     * data becomes the adapter's list; app supplies the current user's PCompanyID, which is read
     * while header rows are bound.
     */
    public UploadFileAdapter(List<MultiItemEntity> data, App app) {
        super(data);
        this.app = app;
        addItemType(TYPE_LEVEL_0, R.layout.sh_upload_file_item_lv_0);
        addItemType(TYPE_LEVEL_1, R.layout.sh_upload_file_item_lv_1);
    }

    /**
     * Returns the item at position as an IExpandable, or null when it is not expandable.
     */
    private IExpandable getExpandableItem(int position) {
        MultiItemEntity item = getItem(position);
        if (isExpandable(item)) {
            return (IExpandable) item;
        } else {
            return null;
        }
    }

    /**
     * expand an expandable item
     *
     * @param position position of the item, which includes the header layout if exists.
     * @return the number of items that have been added.
     */
    private int recursiveExpand(int position, List list) {
        // The count starts with the direct sub-items, which are walked from last to first so that
        // inserting one item's children never shifts the items still to be visited. pos is each
        // item's index in mData: for example, position 5 with three items gives pos 7 for the last
        // one.
        int count = list.size();
        int pos = position + list.size() - 1;
        for (int i = list.size() - 1; i >= 0; i--, pos--) {

            if (list.get(i) instanceof IExpandable) {
                IExpandable item = (IExpandable) list.get(i);
                if (item.isExpanded() && hasSubItems(item)) {
                    List subList = item.getSubItems();
                    mData.addAll(pos + 1, subList);
                    // Children of items that are already expanded go right after their parent, and
                    // they are counted as well.
                    count += recursiveExpand(pos + 1, subList);
                }
            }
        }
        return count;
    }

    /**
     * Inserts two slots past position, so position 3 puts the entity at index 5, then redraws the
     * whole list.
     */
    public void addEntity(int position, CreateFileLeveImg entity) {
        mData.add(position + 1+1, entity);
        notifyDataSetChanged();
    }

    /**
     * Inserts right after position, so position 3 gives index 4, then redraws the whole list.
     */
    public void refresh(int position, CreateFileLeveImg entity) {
        mData.add(position + 1, entity);
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list, so changes made through it trigger no adapter notification.
     */
    public List<MultiItemEntity> getRealDatas() {
        return mData;
    }


    @Override
    protected void convert(ViewHolder helper, MultiItemEntity item) {
        // Each branch casts the item to the entity class for that type, so each type code must
        // belong to the matching class.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:

                ImageView imageView = helper.getView(R.id.imageView);

                CreateFileLeveImg leveImg = (CreateFileLeveImg) item;
                // Placeholder row: shows the add icon, hides both buttons and reports a tap as an
                // upload request with the section's parent position and this row's adapter
                // position.
                if(leveImg.isAdd()){
                    imageView.setImageResource(R.drawable.icon_comm_addpic);
                    helper.getView(R.id.deleteBtn).setVisibility(View.GONE);
                    helper.getView(R.id.additionDataBtn).setVisibility(View.GONE);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("sun","子位置"+helper.getAdapterPosition());

                            if(onSHItemClickListener != null){
                                onSHItemClickListener.onUploadPic(leveImg.getPicType(),getParentPosition(item),helper.getAdapterPosition());
                            }

                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else{
                    // Clears the placeholder's listener first, because recycled holders keep
                    // listeners from earlier binds; a new listener is set further down.
                    helper.itemView.setOnClickListener(null);
                    helper.getView(R.id.deleteBtn).setVisibility(View.VISIBLE);

                    // The invoice-detail button appears only for picType 1 images and only while
                    // isShowAddition is set.
                    if(isShowAddition && leveImg.getPicType() == 1  ){
                        helper.getView(R.id.additionDataBtn).setVisibility(View.VISIBLE);

                    }else {
                        helper.getView(R.id.additionDataBtn).setVisibility(View.GONE);

                    }

                    // The label reads "view invoice details" once detail data has been added, and
                    // "fill in invoice details" before that.
                    if(leveImg.isAddAdditionData()){
                        ((TextView)helper.getView(R.id.additionDataBtn)).setText("查看发票详情");

                    }else {
                        ((TextView)helper.getView(R.id.additionDataBtn)).setText("填写发票详情");


                    }
                    // The adapter position is read at tap time, so it reflects any insertions or
                    // removals made since the bind.
                    helper.getView(R.id.additionDataBtn).setOnClickListener(v -> {
                        if(onSHItemClickListener != null){
                            onSHItemClickListener.onAddition(leveImg.getImgPath(),helper.getAdapterPosition());
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    ((ImageView) helper.getView(R.id.deleteBtn)).setOnClickListener(v -> {
                        if(onSHItemClickListener != null){
                            // The row is removed before the listener is told, and only when a
                            // listener is set.
                            removeImg( helper,leveImg);
                            onSHItemClickListener.onDeletePic(leveImg.getImgPath(),leveImg.getPicType());

                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });

                    // A local Uri takes priority over the remote URL, both for this thumbnail and
                    // for the full-screen view on tap.
                    if(leveImg.getImgUri() != null){
                        Glide.with(helper.itemView.getContext())
                                .load(leveImg.getImgUri())
                                .into(imageView);
                    }else {
                        Glide.with(helper.itemView.getContext())
                                .load(leveImg.getImgUrl())
                                .into(imageView);

                    }

                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("sun","子位置"+helper.getAdapterPosition());
                            if(leveImg.getImgUri() != null){
                                PhotoView.showImage(leveImg.getImgUri());

                            }else {
                                PhotoView.showImage(leveImg.getImgUrl());
                            }


                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }


                break;
            case TYPE_LEVEL_0:
                CreateFileLeve0 leve = (CreateFileLeve0) item;
                ((TextView)helper.getView(R.id.titleTv)).setText(leve.getTitle());

                // picType 3 headers show a date row and ask the listener for a date on tap; the
                // row's text is replaced only when the extra data is not empty.
                if(leve.getPicType() == 3){
                    helper.getView(R.id.dieDateLayout).setVisibility(View.VISIBLE);
                    if(!"".equals(leve.getOtherData())){
                        ((TextView)helper.getView(R.id.dieDateTv)).setText(leve.getOtherData());
                    }

                    helper.getView(R.id.dieDateLayout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(onSHItemClickListener != null){
                                onSHItemClickListener.onDieDateSelect();

                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }else {
                    // Other headers hide the row and drop its listener, so a recycled holder
                    // cannot send a stale date request.
                    helper.getView(R.id.dieDateLayout).setVisibility(View.GONE);
                    helper.getView(R.id.dieDateLayout).setOnClickListener(null);

                }

                //如果是发票
                if(leve.getPicType() == 1 &&
                        app.me.PCompanyID.intValue() != 277 &&
                        app.me.PCompanyID.intValue() != 295 &&
                        app.me.PCompanyID.intValue() != 360 &&
                        app.me.PCompanyID.intValue() != 358 &&
                        app.me.PCompanyID.intValue() != 380){
                    ((TextView)helper.getView(R.id.titleAlertTv)).setText("(请在发票正面空白处用黑色水笔书写：“太保财已受理+日期”未书写将做退单处理)");
                    ((TextView)helper.getView(R.id.titleAlertTv)).setTextColor(Color.RED);

                }else {
                    ((TextView)helper.getView(R.id.titleAlertTv)).setText("");

                }

                // The text and visibility of titleAlertTv are set in separate passes; the later
                // picType 7 and 8 blocks overwrite both, so the last matching block wins.
                if(leve.getPicType() == 1 && app.me.PCompanyID.intValue() == 295){
                    ((TextView)helper.getView(R.id.titleAlertTv)).setVisibility(View.GONE);
                }else {
                    ((TextView)helper.getView(R.id.titleAlertTv)).setVisibility(View.VISIBLE);

                }

                // picType 7 hides the required star and shows grey hint text chosen by fapiaoType;
                // for the two listed company IDs the hint is hidden, though its text is still set.
                if(leve.getPicType() == 7){
                    if(app.me.PCompanyID.intValue() == 277 |
                            app.me.PCompanyID.intValue() == 295){
                        ((TextView)helper.getView(R.id.titleAlertTv)).setVisibility(View.GONE);

                    }

                    // fapiaoType 2 and 3 share one hint, 4 clears it, and 1 depends on the company
                    // ID; any other value keeps the empty text set above for non-invoice headers.
                    switch (fapiaoType){

                        case 2:
                        case 3:
                            ((TextView)helper.getView(R.id.titleAlertTv)).setText("(住院费用明细清单、社保结算单（如有）、检查报告等)");

                            break;

                        case 4:
                            ((TextView)helper.getView(R.id.titleAlertTv)).setText("");

                            break;

                        case 1:
                            if(app.me.PCompanyID.intValue() == 360 ||
                                    app.me.PCompanyID.intValue() == 358 ||
                                    app.me.PCompanyID.intValue() == 380){

                                ((TextView)helper.getView(R.id.titleAlertTv)).setText("(如身故需要提供死亡证明、火化证、户口注销证明、受益人身份证明、授权说明、受益人银行卡等)");

                            }else {
                                ((TextView)helper.getView(R.id.titleAlertTv)).setText("(病历、费用清单、检查报告等)");
                            }
                            break;
                    }
                    ((TextView)helper.getView(R.id.titleAlertTv)).setTextColor(Color.GRAY);

                    ((TextView)helper.getView(R.id.titleStarTv)).setVisibility(View.GONE);

                }else {
                    ((TextView)helper.getView(R.id.titleStarTv)).setVisibility(View.VISIBLE);

                }

                // picType 8: for the three listed IDs the hint replaces the star; otherwise the
                // star shows and the hint is hidden.
                if(leve.getPicType() == 8){
                    if(app.me.PCompanyID.intValue() != 360 &&
                            app.me.PCompanyID.intValue() != 358 &&
                            app.me.PCompanyID.intValue() != 380){
                        ((TextView)helper.getView(R.id.titleAlertTv)).setVisibility(View.GONE);
                        ((TextView)helper.getView(R.id.titleStarTv)).setVisibility(View.VISIBLE);
                    }else {
                        ((TextView)helper.getView(R.id.titleAlertTv)).setVisibility(View.VISIBLE);
                        ((TextView)helper.getView(R.id.titleAlertTv)).setText("门诊病历或出院小结、住院费用清单。");
                        ((TextView)helper.getView(R.id.titleStarTv)).setVisibility(View.GONE);

                    }
                }



                break;

        }


    }

    /**
     * Takes the image out of its parent header's sub-item list, then deletes the row at the
     * holder's layout position from the flat list, keeping both in step before a full redraw.
     */
    private void removeImg(UploadFileAdapter.ViewHolder holder,CreateFileLeveImg imageView) {

        int before = getParentPosition(imageView);
        // getParentPosition gives an index into mData, and the item found there must be a
        // CreateFileLeve0.
        CreateFileLeve0 lvItm = (CreateFileLeve0)mData.get(before);

        lvItm.removeSubItem(imageView);

        getData().remove(holder.getLayoutPosition());
        notifyDataSetChanged();
    }




    public void addSubItem(CreateFileLeveImg child,int position) {

    }


    /**
     * Adds no behaviour to BaseViewHolder; row views are looked up by id through getView.
     */
    class ViewHolder extends BaseViewHolder {

        public ViewHolder(View view) {
            super(view);


        }
    }
}
