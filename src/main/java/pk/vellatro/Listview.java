/*
 * Shows the activity_listview layout, which History also uses for each row, and does nothing else.
 */
package pk.vellatro;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Listview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);
    }

}
