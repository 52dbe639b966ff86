/*
 * Binds the exam photo list with the same three MultipleItem row kinds as the advice adapter, but
 * with its own layouts. IMG_NORMAL rows that have a path load that local file through Glide and
 * expose a delete button. IMG_DEFAULT and IMG_UPLOAD rows only expose the add-picture view. Clicks
 * are registered as child clicks by view id, so the host handles them.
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

public class ExamCommitAdapter extends BaseMultiItemQuickAdapter<MultipleItem> {

    private boolean hasAdd = true;

    public ExamCommitAdapter(List data) {
        super(data);
        addItemType(MultipleItem.IMG_NORMAL, R.layout.item_exam_commit);
        addItemType(MultipleItem.IMG_UPLOAD, R.layout.item_exam_commit_n);
        addItemType(MultipleItem.IMG_DEFAULT, R.layout.item_exam_commit_d);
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
                String path = item.getPath();
                // A null path leaves the image view untouched and registers no delete click for
                // that row.
                if (path != null) {
                    Uri uri = Uri.fromFile(new File(path));
                    boolean canLoadImage = AndroidLifecycleUtils.canLoadImage(mContext);
                    // If the helper says the context cannot load images, only the Glide request is
                    // skipped.
                    if (canLoadImage) {
                        // A thumbnail at 0.1 of full size shows first, and the error drawable
                        // appears if the load fails.
                        Glide.with(mContext).load(uri)
                                .apply(new RequestOptions()
                                        .centerCrop()
                                        .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                                        .error(R.drawable.__picker_ic_broken_image_black_48dp))
                                .thumbnail(0.1f)
                                .into((ImageView) helper.getView(R.id.iv_pic));
                    }

                    helper.addOnClickListener(R.id.iv_del);
                }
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
