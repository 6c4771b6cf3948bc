/*
 * Remove-ads screen built in code: a text and a buy button stacked vertically. The button asks
 * BillingService to purchase REMOVE_ADS. On success it sets verdAdsed in BiblePreferences, and
 * either way a long snackbar reports the outcome.
 */
package biblia.latinoamericana;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.vending.billing.BillingService;

/**
 * Remove ads: buys the ad-free option through the store's billing service. Once it is owned,
 * verdAdsed is set and chapters open without the footer.
 */
public class Subscription extends AppCompatActivity {
    /**
     * The product id sent to the billing service.
     */
    static final String REMOVE_ADS = "remove_ads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.menu_ads);

        TextView text = new TextView(this);
        text.setText(R.string.subscription_text);
        Button buy = new Button(this);
        buy.setText(R.string.menu_ads);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned flag decides at once whether verdAdsed is set and which message
                // shows.
                boolean owned = new BillingService().purchase(REMOVE_ADS);
                if (owned) {
                    getSharedPreferences("BiblePreferences", MODE_PRIVATE).edit().putBoolean("verdAdsed", true).apply();
                }
                new AppUtils().showMessage(v, getString(owned ? R.string.ads_removed : R.string.purchase_failed), "LONG");
            }
        });

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in pixels, not dp.
        layout.setPadding(40, 40, 40, 40);
        layout.addView(text);
        layout.addView(buy);
        setContentView(layout);
    }
}
