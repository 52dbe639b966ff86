/*
 * A ZXingScannerView whose viewfinder overlay is a CustomViewFinder. The base class calls
 * createViewFinderView to obtain the overlay, and this override also wires the finder's back
 * control to close the hosting screen.
 */
package com.dorridor.primaryzsd.widgets.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class CustomQRScanView extends ZXingScannerView {

    private static final String TAG = CustomQRScanView.class.getSimpleName();

    public CustomQRScanView(Context context) {
        super(context);
    }

    public CustomQRScanView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected IViewFinder createViewFinderView(final Context context) {
        CustomViewFinder customViewFinder = new CustomViewFinder(context);
        customViewFinder.setOnBackClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an AppCompatActivity context is finished. With any other context, for
                // example a wrapper around the activity, the back click does nothing.
                if(context instanceof AppCompatActivity){
                    ((AppCompatActivity)context).finish();
                }
            }
        });
        return customViewFinder;
    }
}
