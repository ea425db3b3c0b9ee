/*
 * Fetches a bill for a reference over HTTP on a background task and shows it in a WebView.
 * onCreate reads the reference, hides both buttons and starts QuickBillTask. onPostExecute parses
 * the reply, reveals buttons, adds successful references to the referenceHistory preference that
 * History lists, and shows the interstitial if it has loaded. The fullBill button hands the same
 * reference to FullBill.
 */
package pk.vellatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class QuickBill extends AppCompatActivity {

    /**
     * Loaded in onCreate and checked by QuickBillTask after the fetch, so it is shown only if
     * loading finished before the bill arrived.
     */
    public InterstitialAd mInterstitialAd;
    WebView webView;
    public String reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_bill);
        webView = findViewById(R.id.webView);
        webView.setBackgroundColor(Color.TRANSPARENT);

        // load the interstitial ad shown once the bill is loaded
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        // A fresh launch reads the Intent extra; after recreation the saved value is used so the
        // same bill is fetched again.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                reference = null;
            } else {
                reference = extras.getString("reference");
            }
        } else {//from screen rotate
            reference = (String) savedInstanceState.getSerializable("reference");
        }

        ImageButton fullBill = this.findViewById(R.id.fullBill);
        // Both buttons start hidden and stay so while the request runs; onPostExecute decides
        // which ones appear.
        fullBill.setVisibility(View.GONE);
        fullBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuickBill.this, FullBill.class);
                intent.putExtra("reference", reference);
                startActivity(intent);
                finish();
            }
        });

        ImageButton backBtn = this.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        try {
            // The activity is passed in because the task is a static nested class and holds no
            // implicit reference to it.
            new QuickBillTask().execute(this, reference);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after the screen is recreated.
        outState.putSerializable("reference", reference);
    }

    /**
     * doInBackground runs off the main thread and only fetches text; onPostExecute runs on the
     * main thread and does all view and preference work through the stored activity.
     */
    private static class QuickBillTask extends AsyncTask<Object, Void, String> {
        QuickBill activity;

        String reference;

        @Override
        protected String doInBackground(Object... params) {

            // get the arguments passed to execute()
            activity = (QuickBill) params[0];


            reference = (String) params[1];

            try {

                StringBuilder result = new StringBuilder();
                // The base address comes from the portal.url system property when set, otherwise
                // the built-in default; the reference is percent-encoded so characters such as
                // spaces or & do not alter the query.
                URL url = new URL(System.getProperty("portal.url", "https://billportal.example/android/php/") + "quickBill.php?reference=" + Uri.encode(reference));
                try (BufferedReader rd = new BufferedReader(new InputStreamReader(url.openStream()))) {

                    String line;
                    // readLine strips line breaks, so the reply is joined into one string without
                    // newlines.
                    while ((line = rd.readLine()) != null) {
                        result.append(line);
                    }
                }
                return result.toString();
            } catch (Exception e) {
                // Any network or I/O failure is logged and turns into a null result, which
                // onPostExecute treats as a failed request.
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String output) {
            ProgressBar progressBar = activity.findViewById(R.id.progressBar);
            if (output == null) {// request failed: let the user go back
                progressBar.setVisibility(View.GONE);
                activity.findViewById(R.id.backBtn).setVisibility(View.VISIBLE);
                return;
            }
            // The reply is "&"-separated, with a status number first and HTML second; for
            // "1&<p>Bill</p>" the status is 1 and the HTML is "<p>Bill</p>".
            String[] outputData = output.split("&");
            WebView webView = activity.findViewById(R.id.webView);
            progressBar.setVisibility(View.GONE);
            Log.d("outputData", outputData[0]);
            // Status 1 means a bill was found: both buttons appear and the reference is saved; any
            // other status shows the returned HTML with only the back button.
            if (Integer.parseInt(outputData[0]) == 1) {
                ImageButton fullBill = activity.findViewById(R.id.fullBill);
                fullBill.setVisibility(View.VISIBLE);
                ImageButton backBtn = activity.findViewById(R.id.backBtn);
                backBtn.setVisibility(View.VISIBLE);
                Log.d("case", "1");
                webView.loadData(outputData[1], "text/html; charset=UTF-8", null);

                SharedPreferences sharedPrefs;
                sharedPrefs = activity.getApplicationContext().getSharedPreferences("referenceHistory", Context.MODE_PRIVATE);

                String lastRef = sharedPrefs.getString("referenceHistory","");

                StringBuffer refStringBuff = new StringBuffer(lastRef);

                // The leading comma lets the first stored entry match too; with "A1,B2," stored,
                // B2 is found as ",B2," and skipped, while A is appended because ",A," does not
                // occur.
                if (!("," + refStringBuff).contains("," + reference + ",")) {//only save if not already in list
                    refStringBuff.append(reference + ",");
                }


                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("referenceHistory",refStringBuff.toString());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so History sees the new list on its next read.
                editor.apply();

                Log.d("refhistory", refStringBuff.toString());

            } else {
                Log.d("case", "2");
                webView.loadData(outputData[1], "text/html; charset=UTF-8", null);
                ImageButton backBtn = activity.findViewById(R.id.backBtn);
                backBtn.setVisibility(View.VISIBLE);
            }

            // Reached for every non-null reply whatever its status; a null reply returns earlier
            // and never shows the ad.
            if (activity.mInterstitialAd.isLoaded()) {
                activity.mInterstitialAd.show();
            } else {
                Log.d("adtag", "The interstitial wasn't loaded yet.");
            }
        }
    }
}
