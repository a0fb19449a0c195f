/*
 * Builds a 50-dp-high banner in code, adds it to the layout's container before loading it, and
 * wires the Exit button; the activity keeps no state of its own.
 */
package soltevio.indianmxplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * Opened by back on the main screen: a banner and an Exit button that closes the app. Back returns
 * to the folders.
 */
public class MoreAdd extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_add);

        AdView adView = new AdView(this, getString(R.string.fb_banner_50), AdSize.BANNER_HEIGHT_50);
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        adView.loadAd();

        findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes every activity of this task below this one as well, MainActivity
                // included. A plain finish would close only this screen.
                finishAffinity();
            }
        });
    }
}
