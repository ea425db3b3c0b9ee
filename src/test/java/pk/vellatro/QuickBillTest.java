/*
 * Runs QuickBill, FullBill and History against a local HTTP server from BillPortal. The server is
 * started fresh on a free loopback port before each test and passed to the app through the
 * portal.url system property. After each screen's background request ends, the tests read what its
 * WebView loaded, which buttons are shown and which references were saved to shared preferences.
 */
package pk.vellatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import billportal.BillPortal;

/**
 * Checking a bill and opening the full bill against the bill portal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickBillTest {
    HttpServer portal;
    String url;

    @Before
    public void startPortal() throws Exception {
        // Port 0 lets the system choose a free port; the chosen one is read back from the server's
        // address.
        portal = BillPortal.start(0);
        url = "http://127.0.0.1:" + portal.getAddress().getPort() + "/android/php/";
        // The app builds its request URLs from this base, as the fullBill test shows by expecting
        // url plus the page name, so the trailing slash is needed and the property must be set
        // before any screen starts.
        System.setProperty("portal.url", url);
    }

    @After
    public void stopPortal() {
        // stop(0) closes without waiting for open exchanges, and clearing the property keeps later
        // tests from reaching a stopped server.
        portal.stop(0);
        System.clearProperty("portal.url");
    }

    static Intent withReference(Class<?> type, String reference) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("reference", reference);
    }

    // Idles the main looper until the request ends and onPostExecute has hidden the progress bar.
    static QuickBill check(String reference) throws InterruptedException {
        return finished(JobsTest.start(QuickBill.class, withReference(QuickBill.class, reference)));
    }

    static QuickBill finished(QuickBill quick) throws InterruptedException {
        // The request runs off the main thread, but its result is posted to the main looper, which
        // Robolectric only runs when idled. This polls up to 1000 times at 10 ms intervals, about
        // 10 seconds, and stops once the progress bar hides.
        for (int i = 0; i < 1000 && shown(quick, R.id.progressBar); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the polls ran out, this fails rather than letting the test check a half-loaded
        // screen.
        assertFalse(shown(quick, R.id.progressBar));
        return quick;
    }

    static boolean shown(QuickBill quick, int id) {
        return quick.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static String lastUrl(FullBill full) {
        return shadowOf((WebView) full.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    static String loaded(QuickBill quick) {
        // This is the HTML given to loadData, not a URL.
        return shadowOf((WebView) quick.findViewById(R.id.webView)).getLastLoadData().data;
    }

    static String saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("referenceHistory", Context.MODE_PRIVATE)
                .getString("referenceHistory", "");
    }

    @Test
    public void foundBillIsShownAndSavedOnce() throws Exception {
        // Checking the same reference twice tests that History stores it only once.
        check("04151234567890");
        QuickBill quick = check("04151234567890");
        assertTrue(loaded(quick), loaded(quick).contains("Asad Khan"));
        assertTrue(shown(quick, R.id.fullBill) && shown(quick, R.id.backBtn));

        ListView list = JobsTest.start(History.class, null).findViewById(R.id.mylist);
        assertEquals(1, list.getCount());
        assertEquals("04151234567890", list.getItemAtPosition(0));

        quick.findViewById(R.id.fullBill).performClick();
        assertEquals("04151234567890", JobsTest.next(quick, FullBill.class).getStringExtra("reference"));
    }

    @Test
    public void unknownReferenceShowsTheMessageOnly() throws Exception {
        QuickBill quick = check("123");
        // Only the message after the server's flag and '&' is shown, without a full-bill button,
        // and nothing is saved to history.
        assertEquals("<p>No bill was found for reference 123.</p>", loaded(quick));
        assertTrue(shown(quick, R.id.backBtn) && !shown(quick, R.id.fullBill));
        assertEquals("", saved());
    }

    @Test
    public void failedRequestOffersBackOnly() throws Exception {
        // The socket closes at the end of this block, leaving a port with no listener, so the
        // request fails with a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("portal.url", "http://127.0.0.1:" + socket.getLocalPort() + "/android/php/");
        }
        // Even a failed request must hide the progress bar and offer only the back button.
        QuickBill quick = check("04151234567890");
        assertTrue(shown(quick, R.id.backBtn) && !shown(quick, R.id.fullBill));
        quick.findViewById(R.id.backBtn).performClick();
        assertTrue(quick.isFinishing());
    }

    @Test
    public void fullBillLoadsTheEncodedReference() {
        FullBill full = JobsTest.start(FullBill.class, withReference(FullBill.class, "07 2201 3344556"));
        // The spaces in the reference must reach the URL percent-encoded as %20.
        assertEquals(url + "fullBill.php?reference=07%202201%203344556", lastUrl(full));
    }

    @Test
    public void recreatedScreensKeepTheirValue() throws Exception {
        Intent units = new Intent(RuntimeEnvironment.getApplication(), EstimateView.class).putExtra("units", "150");
        // recreate() destroys and rebuilds the Activity, as a configuration change does, and each
        // screen must show the same result afterwards; for QuickBill, finished again waits for the
        // request to end.
        EstimateView estimate = Robolectric.buildActivity(EstimateView.class, units).setup().recreate().get();
        assertEquals("1641.97", JobsTest.text(estimate, R.id.total));

        FullBill full = Robolectric.buildActivity(FullBill.class, withReference(FullBill.class, "04151234567890"))
                .setup().recreate().get();
        assertEquals(url + "fullBill.php?reference=04151234567890", lastUrl(full));

        QuickBill quick = Robolectric.buildActivity(QuickBill.class, withReference(QuickBill.class, "04151234567890"))
                .setup().recreate().get();
        assertTrue(loaded(finished(quick)).contains("Asad Khan"));
    }
}
