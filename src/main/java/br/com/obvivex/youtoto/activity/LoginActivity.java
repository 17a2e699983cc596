/*
 * Entry screen that either sends a user with a saved Parse session to MainActivity or signs one in
 * with a username and password. onCreate sets up Parse before it checks the current user, and it
 * wires the views only when no user is found. The login button calls logInInBackground. Its
 * callback opens MainActivity on success or shows a toast, taking the text from ParseErros or from
 * the exception itself. The two links lead to sign-up, which closes this screen, and to password
 * recovery, which leaves it on the back stack.
 */
package br.com.obvivex.youtoto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.util.ParseErros;

import com.parse.LogInCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;

/**
 * Launcher: a user still logged in goes straight to MainActivity, else logs in here.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText txtUsername;
    private EditText txtSenha;
    private Button btnLogar;
    private TextView txtCadastrar;
    private TextView txtEsqueciSenha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Must come before getCurrentUser and every other Parse call below, since they need the
        // SDK set up.
        Parse.initialize(this);

        // With a saved session the form is skipped, and return stops before views are looked up or
        // listeners set.
        if (ParseUser.getCurrentUser() != null) {
            abrirMain();
            return;
        }

        txtUsername     = (EditText) findViewById(R.id.txtLoginUsername);
        txtSenha        = (EditText) findViewById(R.id.txtLoginSenha);
        btnLogar        = (Button) findViewById(R.id.btnLogar);
        txtCadastrar    = (TextView) findViewById(R.id.txtViewCadastrar);
        txtEsqueciSenha = (TextView) findViewById(R.id.txtViewEsqueciSenha);

        btnLogar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sign-up stores the username lowercased.
                String username = txtUsername.getText().toString().toLowerCase();
                String senha    = txtSenha.getText().toString();

                // Only emptiness is checked and nothing is trimmed, so a username of only spaces
                // counts as filled in.
                if (!username.isEmpty() && !senha.isEmpty()) {
                    ParseUser.logInInBackground(username, senha, new LogInCallback() {
                        @Override
                        public void done(ParseUser user, ParseException e) {
                            // e is null on success; Parse runs this callback on the main thread,
                            // so it can start an activity directly.
                            if (e == null) {
                                abrirMain();
                            } else {
                                // ParseErros knows the codes 201 to 205; any other shows the
                                // exception's own message.
                                String erro = new ParseErros(getApplicationContext()).getErro(e.getCode());
                                Toast.makeText(
                                        getApplicationContext(),
                                        erro != null ? erro : e.getLocalizedMessage(),
                                        Toast.LENGTH_LONG
                                ).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.toastVocePrecisaPreencherTodosCampos),
                            Toast.LENGTH_LONG
                    ).show();
                }
            }
        });

        txtCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CadastroActivity opens a new login screen when it ends.
                startActivity(new Intent(LoginActivity.this, CadastroActivity.class));
                // Finishing here means back from the sign-up screen does not return to this one.
                finish();
            }
        });

        txtEsqueciSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish here, so back from the recovery screen returns to this login form.
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });
    }

    /**
     * Used both by the saved-session check and by a successful login; finish takes this screen off
     * the stack, so back from MainActivity does not return here.
     */
    private void abrirMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
