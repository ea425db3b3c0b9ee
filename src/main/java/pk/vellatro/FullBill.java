/*
 * Shows the full bill for a reference by loading the portal's fullBill page in a WebView, with the
 * reference URL-encoded into the query. The reference comes from the "reference" extra, or from
 * saved state after recreation. The progress bar is hidden once the page finishes loading.
 */
package pk.vellatro;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class FullBill extends AppCompatActivity {
    public String reference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_bill);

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

        ImageButton backBtn = this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setBuiltInZoomControls(true); // allow pinch to zooom
        webView.getSettings().setDisplayZoomControls(false); // disable the default zoom controls on the page
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(0x99ffffff);
        webView.getSettings().setJavaScriptEnabled(true);

        final ProgressBar progressBar = this.findViewById(R.id.progressBar);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This is the only place the bar is hidden, so it stays visible until a page
                // finishes loading.
                progressBar.setVisibility(View.GONE);
            }

        });
        // The portal base is the "portal.url" system property when set, or the built-in default
        // otherwise. Uri.encode stops characters such as & or spaces in the reference from
        // breaking the query string.
        webView.loadUrl(System.getProperty("portal.url", "https://billportal.example/android/php/") + "fullBill.php?reference=" + Uri.encode(reference));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after the screen is recreated.
        outState.putSerializable("reference", reference);
    }
}
