/*
 * Shows a bill estimate for a unit count that arrives as a string extra or is restored after
 * recreation. onCreate picks one tier by range and writes its breakdown into the slabs view. It
 * then adds fc, ed, tv, gst and NJ to the tier cost and fills the figure views.
 * onSaveInstanceState stores units so the same estimate is rebuilt after rotation.
 */
package pk.vellatro;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class EstimateView extends AppCompatActivity {
    /**
     * Set once in onCreate and saved in onSaveInstanceState; every figure on screen is derived
     * from it.
     */
    public int units;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate_view);

        // A null bundle means a fresh launch, so the count comes from the launching Intent;
        // otherwise it is the value saved before recreation. Integer.parseInt throws
        // NumberFormatException if the extra is not a plain integer.
        if (savedInstanceState == null) {//from calc
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                units = 0;
            } else {
                units = Integer.parseInt(extras.getString("units"));
            }
        } else {//from screen rotate
            units = (Integer) savedInstanceState.getSerializable("units");
        }

        ImageButton backBtn = this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView slabs = findViewById(R.id.slabs);
        double cost = 0;
        // Above 100 units, each branch charges all units up to the tier's lower bound at the
        // previous tier's rate and only the remainder at the new rate. For 150 units that is 100 x
        // 7.74 = 774.00 plus 50 x 10.06 = 503.00, so cost = 1277.00.
        if (units <= 50 && units > 0) {
            cost = units * 3.95;
            slabs.setText(units + " x 3.95 = " + String.format("%.2f", cost));
        } else if (units <= 100) {
            cost = units * 7.74;
            slabs.setText(units + " x 7.74 = " + String.format("%.2f", cost));
        } else if (units <= 200) {
            cost = 100 * 7.74;
            slabs.setText("100 x 7.74 = " + String.format("%.2f", cost));
            int slab3 = units - 100;
            double slab3cost = slab3 * 10.06;
            cost = cost + (slab3 * 10.06);
            slabs.append("\n" + slab3 + " x 10.06 = " + String.format("%.2f", slab3cost));

        } else if (units <= 300) {
            cost = 200 * 10.06;
            slabs.setText("200 x 10.06 = " + String.format("%.2f", cost));
            int slab3 = units - 200;
            double slab3cost = slab3 * 12.15;
            cost = cost + (slab3 * 12.15);
            slabs.append("\n" + slab3 + " x 12.15 = " + String.format("%.2f", slab3cost));
        } else if (units <= 700) {
            cost = 300 * 12.15;
            slabs.setText("300 x 12.15 = " + String.format("%.2f", cost));
            int slab3 = units - 300;
            double slab3cost = slab3 * 19.55;
            cost = cost + (slab3 * 19.55);
            slabs.append("\n" + slab3 + " x 19.55 = " + String.format("%.2f", slab3cost));
        } else if (units > 700) {
            cost = 700 * 19.55;
            slabs.setText("700 x 19.55 = " + String.format("%.2f", cost));
            int slab3 = units - 700;
            double slab3cost = slab3 * 22.65;
            cost = cost + (slab3 * 22.65);
            slabs.append("\n" + slab3 + " x 22.65 = " + String.format("%.2f", slab3cost));
        }
        // Continuing 150 units: fc = 64.50, ed = 1.5% of 1277.00 = 19.16, tv is a flat 35, gst =
        // 17% of (1277.00 + 64.50 + 19.155) = 231.31 and NJ = 15.00, giving a total of 1641.97.
        double fc = units * .430;
        double ed = 1.5 * cost / 100.0;
        double tv = 35;
        double gst = 0.17 * (cost + fc + ed);
        double NJ = units / 10.0;
        double total = cost + fc + ed + tv + gst + NJ;


        // Figures are written only for a positive count, so with zero units the figure views keep
        // their layout text.
        if (units > 0) {//populate ui
            ((TextView) findViewById(R.id.cost)).setText(String.format("%.2f", cost));
        ((TextView) findViewById(R.id.fc)).setText(String.format("%.2f", fc));
        ((TextView) findViewById(R.id.ed)).setText(String.format("%.2f", ed));
        ((TextView) findViewById(R.id.tv)).setText(String.format("%.2f", tv));
        ((TextView) findViewById(R.id.gst)).setText(String.format("%.2f", gst));
        ((TextView) findViewById(R.id.nj)).setText(String.format("%.2f", NJ));
        ((TextView) findViewById(R.id.total)).setText(String.format("%.2f", total));}



    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate after the screen is recreated.
        outState.putSerializable("units", units);
    }

}
