// Stand-in for UMeng share 6.x (not served by any registry here): a web link to share, with title,
// description and thumbnail (the thumbnail is kept, not sent: the share goes out as text).
package com.umeng.socialize.media;

public class UMWeb {
    private final String mUrl;
    private String mTitle = "";
    private String mDescription = "";
    private UMImage mThumb;

    public UMWeb(String url) {
        mUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    /** 发给分享应用的文字: 标题, 描述, 链接各占一行 */
    public String toText() {
        return mTitle + "\n" + mDescription + "\n" + mUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
