/*
 * Reads a text file from the app's assets as UTF-8 and returns its content as one string.
 */
package com.dorridor.primaryzsd.lib.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取assets中的文件内容
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips the line breaks and they are not added back, so lines are joined
                // directly.
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            // On a read error the exception is printed and whatever was read so far, possibly
            // nothing, is returned.
            e.printStackTrace();
        }
        return builder.toString();
    }
}
