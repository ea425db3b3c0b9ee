/*
 * Collects a bill reference and hands it to QuickBill as the "reference" extra, or opens History
 * so the user can pick a past reference. Both forward paths call finish(), so this screen is gone
 * from the back stack once the user moves on. An empty field only shows a toast.
 */
package pk.vellatro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class CheckBill extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_bill);

        ImageButton checkBtn = this.findViewById(R.id.checkBtn);
        checkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText ref = findViewById(R.id.reference);
                String reference = ref.getText().toString();

                // TextUtils.isEmpty does not treat whitespace as empty, so text made only of
                // spaces is sent on as a reference.
                if (TextUtils.isEmpty(reference)) {
                    Toast.makeText(CheckBill.this, "Please enter reference number.", Toast.LENGTH_LONG).show();
                } else{
                    Intent intent = new Intent(CheckBill.this, QuickBill.class);
                    intent.putExtra("reference",reference);
                    startActivity(intent);
                    finish();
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
        ImageButton history = this.findViewById(R.id.history);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History also opens QuickBill with the "reference" extra when an entry is tapped,
                // so both routes end on the same bill screen.
                Intent intent = new Intent(CheckBill.this, History.class);
                startActivity(intent);
                finish();
            }
        });
    }



}
