// Stand-in for OkGo 2.x (not served by any registry here): a request with a body: JSON (upJson), multipart when files
// are added, otherwise a form of the params; upload progress goes to AbsCallback.upProgress.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class BaseBodyRequest<R extends BaseBodyRequest> extends BaseRequest<R> {

    private final LinkedHashMap<String, File> mFiles = new LinkedHashMap<>();
    private String mJson;

    public BaseBodyRequest(String url) {
        super(url);
    }

    public R params(String key, File file) {
        mFiles.put(key, file);
        return (R) this;
    }

    public R upJson(String json) {
        mJson = json;
        return (R) this;
    }

    @Override
    protected Request generateRequest(Request.Builder builder, AbsCallback<?> callback) {
        RequestBody body;
        if (mJson != null) {
            body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), mJson);
        } else if (!mFiles.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> e : mParams.entrySet()) {
                for (String value : e.getValue()) multipart.addFormDataPart(e.getKey(), value);
            }
            for (Map.Entry<String, File> e : mFiles.entrySet()) {
                File file = e.getValue();
                String type = URLConnection.guessContentTypeFromName(file.getName());
                multipart.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : mParams.entrySet()) {
                for (String value : e.getValue()) form.add(e.getKey(), value);
            }
            body = form.build();
        }
        return builder.url(mUrl).post(new ProgressBody(body, callback)).build();
    }

    /** 统计已写出的字节数, 回调上传进度 */
    private static class ProgressBody extends RequestBody {

        private final RequestBody mBody;
        private final AbsCallback<?> mCallback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) {
            mBody = body;
            mCallback = callback;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long mCurrent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    mCurrent += byteCount;
                    final long current = mCurrent;
                    final long speed = current * 1000 / Math.max(1, System.currentTimeMillis() - start);
                    // A progress callback is posted for every block written, with no time limit
                    // between them, whereas OkGo 2.x reports upload progress only after a set
                    // refresh interval has passed or when the whole body has been written.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.upProgress(current, total, total > 0 ? (float) current / total : 0, speed);
                        }
                    });
                }
            });
            mBody.writeTo(counting);
            counting.flush();
        }
    }
}
