// Stand-in for ExoPlayer r2.4 (not served by any registry here): opens a media URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        DataSource createDataSource();
    }

    /** 打开 uri 所指的媒体, 返回其时长 (ms; 媒体不告知时为 C.TIME_UNSET); 打不开时抛 IOException */
    long open(Uri uri) throws IOException;
}
