// Stand-in for Android-PickerView 3.x (not served by any registry here): a dialog with up to three linked columns (lists);
// choosing in one column resets the ones to its right to their first item. Above the columns is the custom layout
// (setLayoutRes, whose buttons call returnData/dismiss) or a bar with cancel, title and confirm.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {

    private final Builder mBuilder;
    private final Dialog mDialog;
    @SuppressWarnings("unchecked")
    private final Column[] mColumns = (Column[]) new OptionsPickerView.Column[3];
    private final int[] mSelected = new int[3];
    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {

        private final Context mContext;
        private final OnOptionsSelectListener mListener;
        private int mLayoutRes;
        private CustomListener mCustomListener;
        private String mTitle = "";
        private int mTextSize = 18;
        private int mTextColorOut = 0xFFA8A8A8;
        private int mTextColorCenter = 0xFF2A2A2A;
        private float mLineSpacingMultiplier = 1.6f;
        private boolean mCancelable = true;
        private int mCancelColor = 0xFF057DFF;
        private int mSubmitColor = 0xFF057DFF;
        private boolean mIsDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            mContext = context;
            mListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            mLayoutRes = res;
            mCustomListener = listener;
            return this;
        }

        public Builder setTitleText(String text) {
            mTitle = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            mTextSize = size;
            return this;
        }

        public Builder setTextColorOut(int color) {
            mTextColorOut = color;
            return this;
        }

        public Builder setTextColorCenter(int color) {
            mTextColorCenter = color;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            mLineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setCancelColor(int color) {
            mCancelColor = color;
            return this;
        }

        public Builder setSubmitColor(int color) {
            mSubmitColor = color;
            return this;
        }

        /** true: 居中的对话框; false: 底部弹出 */
        public Builder isDialog(boolean isDialog) {
            mIsDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(Builder builder) {
        mBuilder = builder;
        Context context = builder.mContext;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (builder.mLayoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.mLayoutRes, root, false);
            root.addView(custom);
            builder.mCustomListener.customLayout(custom);
        } else {
            root.addView(createTopBar(context));
        }
        LinearLayout columns = new LinearLayout(context);
        int height = (int) (200 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 3; i++) {
            final int column = i;
            // Each column here is a ListView whose selection changes only when a row is tapped.
            // The library draws wheel views whose centred item is the selection, so scrolling
            // alone never changes mSelected in this stub.
            ListView listView = new ListView(context);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSelected[column] = position;
                    for (int c = column + 1; c < 3; c++) mSelected[c] = 0;
                    updateColumns();
                }
            });
            mColumns[i] = new Column(listView);
            columns.addView(listView, new LinearLayout.LayoutParams(0, height, 1));
        }
        root.addView(columns);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(builder.mCancelable);
    }

    private View createTopBar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView cancel = createButton(context, "取消", mBuilder.mCancelColor);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView title = new TextView(context);
        title.setText(mBuilder.mTitle);
        title.setTextColor(Color.BLACK);
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        TextView submit = createButton(context, "确定", mBuilder.mSubmitColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData(v);
                dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        return bar;
    }

    private static TextView createButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(16);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        return button;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    /** 三列数据平行: options2Items.get(i) 是第一列第 i 项的子项, options3Items.get(i).get(j) 同理 */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        updateColumns();
    }

    private void updateColumns() {
        mColumns[0].setItems(mOptions1Items, 0);
        mColumns[1].setItems(mOptions2Items == null ? null : mOptions2Items.get(mSelected[0]), 1);
        mColumns[2].setItems(mOptions3Items == null ? null : mOptions3Items.get(mSelected[0]).get(mSelected[1]), 2);
    }

    /** 以当前选中的三个下标回调 OnOptionsSelectListener */
    public void returnData(View v) {
        mBuilder.mListener.onOptionsSelect(mSelected[0], mSelected[1], mSelected[2], v);
    }

    public void show() {
        mDialog.show();
        Window window = mDialog.getWindow();
        if (!mBuilder.mIsDialog) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    /** 一列: 选中项用 center 颜色, 其余用 out 颜色 */
    private class Column extends BaseAdapter {

        private final ListView mListView;
        private List<?> mItems;
        private int mIndex;

        Column(ListView listView) {
            mListView = listView;
        }

        void setItems(List<?> items, int index) {
            mItems = items;
            mIndex = index;
            mListView.setVisibility(items == null ? View.GONE : View.VISIBLE);
            if (mListView.getAdapter() == null) {
                mListView.setAdapter(this);
            } else {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            Object item = mItems.get(position);
            text.setText(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
            text.setTextSize(mBuilder.mTextSize);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(position == mSelected[mIndex] ? mBuilder.mTextColorCenter : mBuilder.mTextColorOut);
            int padding = (int) (text.getTextSize() * (mBuilder.mLineSpacingMultiplier - 1) / 2);
            text.setPadding(0, padding, 0, padding);
            return text;
        }
    }
}
