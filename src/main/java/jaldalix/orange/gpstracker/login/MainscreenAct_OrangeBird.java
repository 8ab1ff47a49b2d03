/*
 * Checks that the email and password fields are filled, then asks FirebaseAuth to sign in, with
 * the result arriving asynchronously in a listener scoped to this activity. On success it stores
 * sign-in flag 1 through Ads_Data, opens NavigationMain and finishes. On failure it shows a toast
 * and stays open with the fields intact.
 */
package jaldalix.orange.gpstracker.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import jaldalix.orange.gpstracker.NavigationMain;
import jaldalix.orange.gpstracker.R;
import jaldalix.orange.gpstracker.ads.Ads_Data;

/** Sign-in with email and password through FirebaseAuth; a signed-in user goes on to NavigationMain. */
public class MainscreenAct_OrangeBird extends AppCompatActivity {
    EditText email_text;
    EditText password_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);

        email_text = findViewById(R.id.email_text);
        password_text = findViewById(R.id.password_text);
        findViewById(R.id.sign_in).setOnClickListener(new SignInClickListener());
    }

    class SignInClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The email is trimmed but the password is taken as typed, so leading or trailing
            // spaces become part of the password.
            String email = email_text.getText().toString().trim();
            String password = password_text.getText().toString();
            // The email is checked before the password, so when both are empty only the email
            // error appears and focus moves there.
            if (email.isEmpty()) {
                email_text.setError("Email is required");
                email_text.requestFocus();
                return;
            }
            if (password.isEmpty()) {
                password_text.setError("Password is required");
                password_text.requestFocus();
                return;
            }
            // Passing the activity scopes the listener to it, so the listener is removed when the
            // activity stops and the result is not handled on a stopped screen.
            FirebaseAuth.getInstance().signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(MainscreenAct_OrangeBird.this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // Storing 1 here is what lets AdActivityFirst send later starts
                                // straight to NavigationMain.
                                Ads_Data.setPermission(MainscreenAct_OrangeBird.this, 1);
                                startActivity(new Intent(MainscreenAct_OrangeBird.this, NavigationMain.class));
                                finish();
                            } else {
                                // Every unsuccessful task ends here with the same message, whether
                                // the email was malformed or the password was wrong; StartFlowTest
                                // reaches this with a malformed email.
                                Toast.makeText(MainscreenAct_OrangeBird.this, "Sign-in failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
