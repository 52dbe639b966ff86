/*
 * Reusable title bar that inflates a layout with left and right text and icon slots plus a
 * centered title, all filled from XML attributes. The constructor reads the styleable values,
 * makes a side slot visible only when a value was supplied, and then wires the left slots to
 * finish the hosting Activity. Callers can later replace the click behaviour of either side
 * through setOnLeftClickListener and setOnRightClickListener, and change the title with setTitle.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorridor.primaryzsd.R;

public class MyTitleBar extends FrameLayout {
    private static final String TAG = MyTitleBar.class.getSimpleName();

    private ImageView mIvLeft;
    private TextView mTvLeft;
    private ImageView mIvRight;
    private TextView mTvRight;

    public MyTitleBar(Context context) {
        this(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTitleBar(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);

        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvRight = (ImageView) findViewById(R.id.iv_right);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);

        // Values are read by position, so indices 0 to 4 as used here (left text, right text, left
        // icon, right icon, title) must match the attribute order in the MyTitleBar styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
        String tv_left = typedArray.getString(0);
        String tv_right = typedArray.getString(1);

        // ic_launcher acts as the "not set" marker, so an icon explicitly set to ic_launcher in
        // XML is treated as no icon and stays as the layout left it.
        int iv_left = typedArray.getResourceId(2, R.mipmap.ic_launcher);
        int iv_right = typedArray.getResourceId(3, R.mipmap.ic_launcher);

        String tv_title = typedArray.getString(4);

        // Missing or empty text leaves the slot with whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(tv_left)) {
            mTvLeft.setVisibility(VISIBLE);
            mTvLeft.setText(tv_left);
        }

        if (!TextUtils.isEmpty(tv_right)) {
            mTvRight.setVisibility(VISIBLE);
            mTvRight.setText(tv_right);
        }

        if (iv_left != R.mipmap.ic_launcher) {
            mIvLeft.setVisibility(VISIBLE);
            mIvLeft.setImageResource(iv_left);
        }

        if (iv_right != R.mipmap.ic_launcher) {
            mIvRight.setVisibility(VISIBLE);
            mIvRight.setImageResource(iv_right);
        }

        tvTitle.setText(tv_title);

        // Recycling must come after the last read from the typed array.
        typedArray.recycle();

        // The default left action finishes only when the context is an Activity; with any other
        // context, taps do nothing.
        initListener(context);

    }

    public void setTitle(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }


    /**
     *点击监听事件
     * */
    private void initListener(final Context context) {

        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity)context).finish();
                }
            }
        });

    }


    /**
     * 提供给外部的左侧点击接口
     */
    public interface OnLeftViewClick {
        public void onLeftViewClick(View v);

    }

    public interface OnRightViewClick {
        public void onRightViewClick(View v);
    }

    /**
     * Replaces the default finish-on-tap handlers on both left slots; a null listener throws
     * NullPointerException on the first tap.
     */
    public void setOnLeftClickListener(final OnLeftViewClick listener) {
        mIvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftViewClick(v);
            }
        });

        mTvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftViewClick(v);
            }
        });

    }

    /**
     * The right slots have no default handler, so taps on them do nothing until this is called.
     */
    public void setOnRightClickListener(final OnRightViewClick listener) {
        mIvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightViewClick(v);
            }
        });

        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightViewClick(v);
            }
        });

    }

}
