/*
 * Reads an asset file to a string through a new GetJsonDataUtil, with lines joined without breaks.
 */
package com.dorridor.primaryzsd.lib.utils;

import android.content.Context;

import com.dorridor.primaryzsd.lib.util.GetJsonDataUtil;

public class AssetReader {

    public String readAsset(Context context, String fileName) {
        return new GetJsonDataUtil().getJson(context, fileName);
    }
}
