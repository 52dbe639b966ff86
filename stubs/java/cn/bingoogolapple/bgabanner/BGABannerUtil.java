// Stand-in for BGABanner 2.x (not served by any registry here): a full-page image view.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.widget.ImageView;

public class BGABannerUtil {

    public static ImageView getItemImageView(Context context, int drawableResId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(drawableResId);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
