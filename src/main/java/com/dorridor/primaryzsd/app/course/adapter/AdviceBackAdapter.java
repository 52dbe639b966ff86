/*
 * Binds the photo list with three row kinds, each registered to its own layout in the constructor
 * and picked from the item's type. IMG_NORMAL rows load the local file at the item's path through
 * Glide and expose a delete button. IMG_DEFAULT and IMG_UPLOAD rows only expose the add-picture
 * view. Taps are registered with addOnClickListener as child clicks, so the host tells them apart
 * by view id.
 */
package com.dorridor.primaryzsd.app.course.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dorridor.primaryzsd.R;
import com.dorridor.primaryzsd.app.course.entities.MultipleItem;

import java.io.File;
import java.util.List;

import me.iwf.photopicker.utils.AndroidLifecycleUtils;

public class AdviceBackAdapter extends BaseMultiItemQuickAdapter<MultipleItem> {

    private boolean hasAdd = true;

    public AdviceBackAdapter(List data) {
        super(data);
        addItemType(MultipleItem.IMG_NORMAL, R.layout.item_advice_one);
        addItemType(MultipleItem.IMG_UPLOAD, R.layout.item_advice_two);
        addItemType(MultipleItem.IMG_DEFAULT, R.layout.item_advice_three);
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case MultipleItem.IMG_DEFAULT:
                helper.addOnClickListener(R.id.iv_pic_n);
                break;
            case MultipleItem.IMG_NORMAL:
                // IMG_NORMAL items must carry a path here, because new File(null) throws
                // NullPointerException.
                Uri uri = Uri.fromFile(new File(item.getPath()));
                // When the helper reports that the context cannot load images, the Glide request
                // is skipped but the delete click is still registered.
                boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(mContext);
                if (canLoadImage) {
                    // Center-cropped, with placeholder and error drawables, and a tenth-size
                    // thumbnail shown first.
                    Glide.with(mContext).load(uri)
                            .apply(new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                                    .error(R.drawable.__picker_ic_broken_image_black_48dp))
                            .thumbnail(0.1f)
                            .into((ImageView) helper.getView(R.id.iv_pic));
                }

                helper.addOnClickListener(R.id.iv_del);
                break;
            case MultipleItem.IMG_UPLOAD:
                helper.addOnClickListener(R.id.iv_pic_n);
                break;
        }
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
