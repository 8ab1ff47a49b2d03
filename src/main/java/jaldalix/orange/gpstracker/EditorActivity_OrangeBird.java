/*
 * Collects a member's name and phone and stores them as a new GroupClass child under the signed-in
 * user's FamilyMembers node. onCreate wires the save button to SaveMemberClickListener, which
 * reads both fields at click time and closes the editor only when the name passes its check.
 */
package jaldalix.orange.gpstracker;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/** Adds a member under Users/<uid>/FamilyMembers, then goes back to the members list. */
public class EditorActivity_OrangeBird extends AppCompatActivity {
    EditText name_text;
    EditText phone_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);

        name_text = findViewById(R.id.member_name_text);
        phone_text = findViewById(R.id.member_phone_text);
        findViewById(R.id.save_member).setOnClickListener(new SaveMemberClickListener());
    }

    class SaveMemberClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The name is trimmed, so a name made only of spaces counts as empty and is refused.
            // The phone is trimmed too but may be empty.
            String name = name_text.getText().toString().trim();
            if (name.isEmpty()) {
                name_text.setError("Name is required");
                name_text.requestFocus();
                return;
            }
            // push() creates a child with a generated key, so saving the same name twice adds a
            // second entry rather than replacing the first.
            FirebaseDatabase.getInstance().getReference().child("Users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("FamilyMembers").push()
                    .setValue(new GroupClass(name, phone_text.getText().toString().trim()));
            finish();
        }
    }
}
