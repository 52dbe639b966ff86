/*
 * Inflates each XML file in the layout resource directory with an inflater wrapped in the app
 * theme. Each failure is collected with its layout name, so one run reports every broken layout.
 */
package com.dorridor.primaryzsd.res;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.blankj.utilcode.utils.Utils;
import com.dorridor.primaryzsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** 应用的每个布局都能在应用主题下加载 (布局里的自定义视图类都存在, 属性和资源都对得上) */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        // The relative path resolves against the working directory, so the test must run from the
        // module root; otherwise listFiles returns null and the loop throws.
        File[] files = new File("src/main/res/layout").listFiles();
        for (File file : files) {
            String name = file.getName().replace(".xml", "");
            // The resource id is read by reflection from the R.layout field of the same name. A
            // file with no matching field fails the whole test with NoSuchFieldException instead
            // of being collected.
            int id = R.layout.class.getField(name).getInt(null);
            try {
                inflater.inflate(id, new FrameLayout(app), true);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Comparing against an empty list makes the failure message print every collected layout
        // error.
        assertEquals(new ArrayList<String>(), failed);
    }
}
