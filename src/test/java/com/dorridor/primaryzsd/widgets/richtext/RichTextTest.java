/*
 * Renders an HTML snippet with bold text and two images into a TextView. One image is written to a
 * temporary directory that is set as TextImageNewView's base URL; the other names a file that does
 * not exist. A fix callback and an image-click listener record events as strings, and the test
 * polls until three events arrive. It then checks the text, the set of events and the width of the
 * loaded image's drawable.
 */
package com.dorridor.primaryzsd.widgets.richtext;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.widget.TextView;

import com.dorridor.primaryzsd.widgets.richtext.callback.ImageFixCallback;
import com.dorridor.primaryzsd.widgets.richtext.callback.OnImageClickListener;
import com.dorridor.primaryzsd.widgets.view.TextImageNewView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RichTextTest {

    // 30x20的红色PNG
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAB4AAAAUCAYAAACaq43EAAAAJElEQVR42u3NoQEAAAjAoP3/tJ5hkECmqbmQWCwWi8Vi8Z94AQyxq400EI/CAAAAAElFTkSuQmCC";

    @Test
    public void htmlTextAndImagesAreRenderedIntoTheTextView() throws Exception {
        // The temporary directory is reused across runs: mkdirs just returns false if it already
        // exists, and the file is overwritten.
        File dir = new File(System.getProperty("java.io.tmpdir"), "richtext-test");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "a.png"));
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        // The relative src values in the HTML are resolved against this file URI, which is how
        // a.png is found on disk.
        TextImageNewView.setBaseUrl(dir.toURI().toString());
        final List<String> events = new ArrayList<>();

        TextView tv = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        RichText.from("<p>1+1=<b>2</b></p><img src=\"a.png\"><img src=\"missing.png\">")
                .scaleType(ImageHolder.SCALE_CENTER_INSIDE)
                .fix(new ImageFixCallback() {
                    public void onInit(ImageHolder holder) {
                    }

                    public void onLoading(ImageHolder holder) {
                    }

                    public void onSizeReady(ImageHolder holder, int w, int h, ImageHolder.SizeHolder size) {
                    }

                    public void onImageReady(ImageHolder holder, int width, int height) {
                        // Events are plain strings, so the final check can compare the collected
                        // set without depending on callback order.
                        events.add("ready " + holder.getSource().endsWith("a.png") + " " + width + "x" + height);
                    }

                    public void onFailure(ImageHolder holder, Exception e) {
                        events.add("failed " + holder.getSource().endsWith("missing.png"));
                    }
                })
                .imageClick(new OnImageClickListener() {
                    public void imageClicked(List<String> imageUrls, int position) {
                        events.add("click " + imageUrls.get(position).endsWith("missing.png"));
                    }
                })
                .into(tv);

        // Only the first five characters are compared because the paragraph break and the image
        // spans follow the text.
        assertEquals("1+1=2", tv.getText().toString().substring(0, 5));
        Spanned text = (Spanned) tv.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The last clickable span must belong to the missing image, as the click event's endsWith
        // check confirms.
        links[links.length - 1].onClick(tv);
        // Loading finishes asynchronously, so the loop sleeps in real time and drains the main
        // looper until three events arrive. It gives up after 100 rounds of 20 ms, about two
        // seconds.
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Comparing sets ignores the order in which the ready, failed and click events arrived.
        assertEquals(new HashSet<>(Arrays.asList("click true", "failed true", "ready true 30x20")),
                new HashSet<>(events));
        ImageSpan[] images = ((Spanned) tv.getText()).getSpans(0, tv.getText().length(), ImageSpan.class);
        // The first image span's drawable must keep the 30-pixel width that onImageReady reported
        // under SCALE_CENTER_INSIDE.
        assertEquals(30, images[0].getDrawable().getBounds().width());
    }
}
