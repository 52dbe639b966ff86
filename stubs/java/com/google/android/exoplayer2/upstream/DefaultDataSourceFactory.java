// Stand-in for ExoPlayer r2.4 (not served by any registry here): opens http(s) URLs (with the user agent), app assets
// (file:///android_asset/...), files and content URIs through the device's MediaMetadataRetriever, which also gives the
// duration (no decoding).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context mContext;
    private final String mUserAgent;

    /**
     * The transfer listener is ignored here. In ExoPlayer, it is told of each data transfer.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener<? super DataSource> listener) {
        mContext = context.getApplicationContext();
        mUserAgent = userAgent;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            @Override
            public long open(Uri uri) throws IOException {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    String path = uri.getPath();
                    if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                        Map<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", mUserAgent);
                        retriever.setDataSource(uri.toString(), headers);
                    } else if (path != null && path.startsWith("/android_asset/")) {
                        AssetFileDescriptor fd = mContext.getAssets().openFd(path.substring(15));
                        retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                        fd.close();
                    } else {
                        retriever.setDataSource(mContext, uri);
                    }
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    return duration == null ? C.TIME_UNSET : Long.parseLong(duration);
                } catch (RuntimeException e) {
                    throw new IOException("无法打开 " + uri, e);
                } finally {
                    retriever.release();
                }
            }
        };
    }
}
