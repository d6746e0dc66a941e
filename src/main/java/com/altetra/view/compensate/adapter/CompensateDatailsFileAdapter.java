/*
 * Shows the image list for a claim bill in one of two modes. In revise mode, row 0 is an add tile
 * and each later row shows datas[position-1]. Otherwise rows map one-to-one to datas. Each image
 * row loads its picture either from the bitmap map CompensateFileDatailsActivity.localUpload or
 * through Picasso, and opens a large view when tapped. Receipt-number edits are written straight
 * back into the list passed to setDatas and set CompensateFileDatailsActivity.isRevised. Add and
 * delete taps go to the listeners registered through the add... methods.
 */
package com.altetra.view.compensate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.altetra.entity.SmallBillDatailsBean;
import com.altetra.view.compensate.CompensateFileDatailsActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.squareup.picasso.Picasso;
import com.fenvotor.march.insuranceclaims.PhotoView;
import com.fenvotor.march.insuranceclaims.R;
import com.fenvotor.march.insuranceclaims.ui.ICEditText;

import java.util.List;

/**
 * 图片展示列表
 */
public class CompensateDatailsFileAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> datas;
    private OnAddPicListener onAddPicListener;
    private OnDeletePicListener onDeletePicListener;
    private OnLookPicListener onLookPicListener;
    /**
     * Picks editable mode (add tile, delete buttons, editable receipt numbers) or read-only mode.
     * It is false until setDatas supplies a value.
     */
    private boolean isRevise=false;
    public CompensateDatailsFileAdapter(Context mContext) {
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list itself, so row edits change that same list and getDatas returns it
     * with the updated receipt numbers.
     */
    public void setDatas(List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> datas,boolean isRevise) {
        this.datas = datas;
        this.isRevise=isRevise;
        notifyDataSetChanged();
    }

    public List<SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        // Revise mode adds one row for the add tile: 3 images give 4 rows, and a null list still
        // gives 1 row holding only the tile. Read-only mode with a null list gives 0 rows.
        if (isRevise){
            if (datas!=null)
            return datas.size()+1;
            else {
                return 1;
            }
        }else {
            if (datas != null)
                return datas.size();
            else
                return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view's tag on first inflation, so recycled rows skip the
        // findViewById lookups.
        ViewHodler viewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.listview_upload_item, parent, false);
            viewHodler = new ViewHodler(convertView);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // The add tile hides the delete button and the receipt field. Because views are recycled,
        // the other branch has to set both of these again for image rows.
        if (isRevise&&position==0) {
            viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("sun","添加回调");
                    if (onAddPicListener!=null) {
                        Log.e("sun","添加回调_1");
                        onAddPicListener.onAdd();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            viewHodler.imageView.setImageResource(R.drawable.ic_ad_mig);
            viewHodler.deleteBtn.setVisibility(View.GONE);
            viewHodler.editText.setVisibility(View.GONE);
        } else {
            // Turns the row number into a list index. In revise mode row 3 maps to index 2,
            // because row 0 is the tile.
            int viewPositon=position;
             if (isRevise){
                 viewPositon=position-1;
             }
            final SmallBillDatailsBean.ResultsBean.ClaimFormInfoListBean claimFormInfoListBean = datas.get(viewPositon);
            // These final copies let the anonymous listeners below reach the bean, the index and
            // the holder of this row.
            final int dataIndex=viewPositon;
            final ViewHodler finalViewHodler = viewHodler;
            viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看大图
                  PhotoView.showImage(Uri.parse(claimFormInfoListBean.getImagePath()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            // With a thumbnail path set, Picasso loads the image path. Without one, a bitmap
            // cached in localUpload under the image path is used, and Picasso is the fallback when
            // none is cached.
            if (claimFormInfoListBean.getThumImagePath() != null) {
                Picasso.with(mContext).load(claimFormInfoListBean.getImagePath()).into(viewHodler.imageView);
            } else {
                Bitmap bitmap = CompensateFileDatailsActivity.localUpload.get(claimFormInfoListBean.getImagePath());
                if (bitmap != null) {
                    viewHodler.imageView.setImageBitmap(bitmap);
                }else {
                    Picasso.with(mContext).load(claimFormInfoListBean.getImagePath()).into(viewHodler.imageView);
                }
            }
            // The text is filled before the new listener is attached, so the listener registered
            // below does not see this fill.
            viewHodler.editText.setText(claimFormInfoListBean.getReceiptNo());
            viewHodler.editText.setOnTextChangedListener(new ICEditText.onTextChangedListener() {
                @Override
                public void onTextChanged(View view) {
                    //采集发票号
                    CompensateFileDatailsActivity.isRevised=true;
                    claimFormInfoListBean.setReceiptNo(finalViewHodler.editText.getText().toString().trim());
                    datas.set(dataIndex,claimFormInfoListBean);
                }
            });
               // Only items of type 0 show a receipt-number field. Visibility is set in both cases
               // so a recycled row does not keep the state of an earlier item.
               if (claimFormInfoListBean.getType()==0){
                   viewHodler.editText.setVisibility(View.VISIBLE);
               }else {
                   viewHodler.editText.setVisibility(View.GONE);
               }
            // In revise mode, position-1 passed to onDelete equals dataIndex, the index in the
            // data list.
            if (isRevise) {
               viewHodler.deleteBtn.setVisibility(View.VISIBLE);
                viewHodler.deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onDeletePicListener!=null){
                            onDeletePicListener.onDelete(position-1);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }else {
                // Read-only mode hides the delete button and disables the receipt field.
                viewHodler.deleteBtn.setVisibility(View.GONE);
                viewHodler.editText.setEnabled(false);
            }
        }
        return viewHodler.itemView;
    }

    public void addOnAddPicListener(OnAddPicListener onAddPicListener
            ) {
        this.onAddPicListener = onAddPicListener;
    }

    public void addOnDeleteListener(OnDeletePicListener onDeletePicListener) {
        this.onDeletePicListener = onDeletePicListener;
    }

    public void addOnLookPicListener(OnLookPicListener onLookPicListener) {
        this.onLookPicListener = onLookPicListener;
    }

    /**
     * Holds the row's image, delete button, receipt field and root view, looked up once per
     * inflated row.
     */
    class ViewHodler {
        private ImageView imageView;
        private Button deleteBtn;
        private View itemView;
        private ICEditText editText;

        ViewHodler(View convertView) {
            this.itemView = convertView;
            deleteBtn = (Button) itemView.findViewById(R.id.btn_delete);
            imageView = (ImageView) this.itemView.findViewById(R.id.image);
            editText = (ICEditText) this.itemView.findViewById(R.id.editText);
        }
    }
}
