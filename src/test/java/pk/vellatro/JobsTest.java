/*
 * Drives the app's screens under Robolectric the way a user would, by clicking buttons and reading
 * views, then checks which Activity each click starts and with which extras. QuickBillTest reuses
 * the static helpers. start brings an Activity up to a running screen, next pops the latest
 * started Intent and checks its target class, and text reads a TextView. Several tests feed fixed
 * inputs through these helpers and compare the screen text with exact expected strings.
 */
package pk.vellatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs as a user runs them, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * setup() runs the lifecycle up to a resumed, visible Activity, so views exist and listeners
     * are wired before a test clicks; tests whose screen needs no extras pass a null intent.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the Intent it returns, so two calls in a row check two
     * separate clicks. If nothing was started it returns null, and getComponent then throws, which
     * fails the test.
     */
    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherOpensCalculatorAndCheckBill() {
        Context context = RuntimeEnvironment.getApplication();
        // The launch Intent comes from the manifest's launcher entry, so this proves MainActivity
        // is the app's entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage("pk.vellatro");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, launch);
        main.findViewById(R.id.calculator).performClick();
        next(main, Calculator.class);
        main.findViewById(R.id.checkBill).performClick();
        next(main, CheckBill.class);
    }

    @Test
    public void calculatorEstimatesTheBill() {
        Calculator calculator = start(Calculator.class, null);
        calculator.findViewById(R.id.calculate).performClick();
        // An empty units field must produce exactly this toast and start no screen.
        assertEquals("Please enter units to calculate bill amount.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(calculator).getNextStartedActivity());

        ((EditText) calculator.findViewById(R.id.units)).setText("150");
        calculator.findViewById(R.id.calculate).performClick();
        // The units value travels as the String extra "units" and is not parsed here.
        Intent intent = next(calculator, EstimateView.class);
        assertEquals("150", intent.getStringExtra("units"));

        EstimateView estimate = start(EstimateView.class, intent);
        // For 150 units, the first 100 are billed at 7.74 and the other 50 at 10.06, giving 774.00
        // and 503.00; the total of 1641.97 exceeds their sum, so it is checked on its own.
        assertEquals("100 x 7.74 = 774.00\n50 x 10.06 = 503.00", text(estimate, R.id.slabs));
        assertEquals("1641.97", text(estimate, R.id.total));
    }

    @Test
    public void eachSlabHasItsRate() {
        // Each row holds the units, the expected slab lines and the expected total. The rows show
        // that the whole consumption picks the rates: 80 units are all billed at 7.74, not at
        // 3.95, and 250 units start at 10.06.
        String[][] cases = {
                {"30", "30 x 3.95 = 118.50", "193.82"},
                {"80", "80 x 7.74 = 619.20", "818.58"},
                {"250", "200 x 10.06 = 2012.00\n50 x 12.15 = 607.50", "3296.56"},
                {"500", "300 x 12.15 = 3645.00\n200 x 19.55 = 3910.00", "9308.49"},
                {"800", "700 x 19.55 = 13685.00\n100 x 22.65 = 2265.00", "19458.90"},
        };
        for (String[] c : cases) {
            EstimateView estimate = start(EstimateView.class,
                    new Intent(RuntimeEnvironment.getApplication(), EstimateView.class).putExtra("units", c[0]));
            assertEquals(c[1], text(estimate, R.id.slabs));
            // The units string serves as the assertion message, so a failure names the row that
            // broke.
            assertEquals(c[0], c[2], text(estimate, R.id.total));
        }
    }

    @Test
    public void checkBillOpensQuickBillAndHistory() {
        CheckBill check = start(CheckBill.class, null);
        // Clicking check with an empty reference must toast and open nothing.
        check.findViewById(R.id.checkBtn).performClick();
        assertEquals("Please enter reference number.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());

        ((EditText) check.findViewById(R.id.reference)).setText("04151234567890");
        check.findViewById(R.id.checkBtn).performClick();
        assertEquals("04151234567890", next(check, QuickBill.class).getStringExtra("reference"));

        check = start(CheckBill.class, null);
        check.findViewById(R.id.history).performClick();
        next(check, History.class);
    }

    @Test
    public void backButtonsCloseTheirScreen() {
        // Every screen listed is started with a null Intent, so each must open without extras;
        // isFinishing becomes true once finish() has been called.
        Class<?>[] screens = {Calculator.class, EstimateView.class, CheckBill.class, FullBill.class, History.class};
        for (Class<?> screen : screens) {
            Activity activity = start(screen.asSubclass(Activity.class), null);
            activity.findViewById(R.id.backBtn).performClick();
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }

    @Test
    public void historyListsSavedReferences() {
        History history = start(History.class, null);
        ListView list = history.findViewById(R.id.mylist);
        // With no saved history the list holds one placeholder row, and clicking it must not open
        // QuickBill.
        assertEquals(1, list.getCount());
        assertEquals("No reference history.", list.getItemAtPosition(0));
        shadowOf(list).performItemClick(0);
        assertNull(shadowOf(history).getNextStartedActivity());

        // History reads a comma-separated string under the key referenceHistory in the preferences
        // file of the same name, and the trailing comma yields no empty row, so "111,222," gives
        // two rows. commit writes synchronously before the new History starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("referenceHistory", Context.MODE_PRIVATE)
                .edit().putString("referenceHistory", "111,222,").commit();
        history = start(History.class, null);
        list = history.findViewById(R.id.mylist);
        assertEquals(2, list.getCount());
        assertEquals("111", list.getItemAtPosition(0));
        // Clicking row 1 must pass that row's reference, 222, on to QuickBill.
        shadowOf(list).performItemClick(1);
        assertEquals("222", next(history, QuickBill.class).getStringExtra("reference"));
    }
}
