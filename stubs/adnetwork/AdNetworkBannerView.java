/*
 * Stand-in for the ad network's banner view. The ad network is not part of this build; the
 * banner is a plain grey box with the word "Ad".
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdNetworkBannerView extends TextView {
    public AdNetworkBannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.LTGRAY);
    }
}
