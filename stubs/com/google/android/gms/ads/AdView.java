// Stand-in for Google Mobile Ads, which cannot be had here: the banner is a plain text view that
// shows a placeholder once an ad is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 224, 130));
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        // Set at once here; the real banner loads asynchronously.
        setText("Advertisement");
        Log.d("AdView", "banner loaded");
    }

    public void pause() {
        Log.d("AdView", "banner paused");
    }

    public void resume() {
        Log.d("AdView", "banner resumed");
    }

    public void destroy() {
        setText("");
        Log.d("AdView", "banner destroyed");
    }
}
