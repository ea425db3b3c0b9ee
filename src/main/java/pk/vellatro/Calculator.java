/*
 * Lets the user enter a unit count. When the field is not empty, it opens EstimateView with that
 * text as the "units" extra. The interstitial loaded in onCreate is shown right after the estimate
 * screen is started, but only if it has finished loading by then. The back button just closes this
 * screen.
 */
package pk.vellatro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Calculator extends AppCompatActivity {


    /**
     * Built with this screen, so it lives no longer than the screen.
     */
    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        // load the interstitial ad shown after calculating
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loading starts when the screen opens so the ad has time to arrive before the user taps
        // calculate; an ad that is still loading is skipped, not waited for.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        ImageButton calculate = this.findViewById(R.id.calculate);
        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText u = findViewById(R.id.units);
                String units = u.getText().toString();

                // Only emptiness is checked here, but EstimateView passes this string to
                // Integer.parseInt, which needs a whole number.
                if (TextUtils.isEmpty(units)) {
                    Toast.makeText(Calculator.this, "Please enter units to calculate bill amount.", Toast.LENGTH_LONG).show();
                } else{
                    Intent intent = new Intent(Calculator.this, EstimateView.class);
                    intent.putExtra("units",units);
                    startActivity(intent);
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Log.d("adtag", "The interstitial wasn't loaded yet.");
                    }
                }


            }
        });


        ImageButton backBtn = this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }



}
