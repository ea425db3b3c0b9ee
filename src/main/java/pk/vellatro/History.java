/*
 * Lists the bill references that QuickBill saved under the referenceHistory preference, or a
 * single placeholder row when nothing is stored. Tapping a real reference reopens QuickBill for it
 * and closes this screen.
 */
package pk.vellatro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class History extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Shown as the only row when no history exists; the click handler compares against this
        // same text so the placeholder does nothing when tapped.
        String references[] = new String[]{"No reference history."};

                /* shared prefs */
        SharedPreferences sharedPrefs;
        sharedPrefs = getApplicationContext().getSharedPreferences("referenceHistory", Context.MODE_PRIVATE);

        String saved = sharedPrefs.getString("referenceHistory","");

        Log.d("refhis",saved);
        if(saved != "") {
            // Entries are stored with a trailing comma, and split drops trailing empty strings, so
            // "A1,B2," yields exactly two rows.
            references = saved.split(",");
        }

        /* end shared prefs */

        /* backbutton */
        ImageButton backBtn = this.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = findViewById(R.id.mylist);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.activity_listview, R.id.textView, references));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                // The reference is read back from the tapped row's text, not from the array, so
                // the row text must be the exact stored reference.
                TextView tview=view.findViewById(R.id.textView);

                String theentry = tview.getText().toString();


                if(!theentry.equals("No reference history.")) {
                    Intent intent = new Intent(History.this, QuickBill.class);
                    intent.putExtra("reference", theentry);
                    startActivity(intent);
                    // Closing this screen keeps the history list off the back stack beneath the
                    // bill.
                    finish();
                }
                Log.d("theentry", theentry);
            }
        });

    }

}
