/*
 * Inflates the start screen and wires its two image buttons, each of which opens another screen
 * through an explicit Intent: the calculator button opens Calculator and the checkBill button
 * opens CheckBill.
 */
package pk.vellatro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Start screen: opens the bill estimate or the bill check.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find no views and
        // setOnClickListener throws.
        setContentView(R.layout.activity_main);

        ImageButton calculator = this.findViewById(R.id.calculator);
        calculator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Calculator.class));
            }
        });

        ImageButton checkBill = this.findViewById(R.id.checkBill);
        checkBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CheckBill.class));
            }
        });
    }

}
