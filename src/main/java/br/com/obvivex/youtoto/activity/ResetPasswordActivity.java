/*
 * Lets the logged-in Parse user set a new password typed twice. The change button rejects an empty
 * first field, then requires both fields to match before calling setPassword and saving in the
 * background. The save callback either shows a success dialog and clears both fields, or shows a
 * toast with the error text. The close button only finishes the screen.
 */
package br.com.obvivex.youtoto.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class ResetPasswordActivity extends AppCompatActivity {

    private Button btnFechar;
    private Button btnTrocarSenha;
    private EditText txtNovaSenha_1;
    private EditText txtNovaSenha_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        txtNovaSenha_1 = (EditText) findViewById(R.id.txtNovaSenha_1);
        txtNovaSenha_2 = (EditText) findViewById(R.id.txtNovaSenha_2);
        btnTrocarSenha = (Button) findViewById(R.id.btnTrocarSenha);
        btnFechar = (Button) findViewById(R.id.btnFechar);

        //Inicializar classe Parse
        Parse.initialize(this);

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnTrocarSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String novaSenha = txtNovaSenha_1.getText().toString();
                String confirmaSenha = txtNovaSenha_2.getText().toString();

                // Only the first field is checked for emptiness; an empty second field then fails
                // the equality test and gets the mismatch dialog.
                if (!novaSenha.isEmpty()){

                    if (novaSenha.equals(confirmaSenha)){

                        ParseUser currentUser =  ParseUser.getCurrentUser();
                        // setPassword changes the local user object; the change reaches the server
                        // through the save that follows.
                        currentUser.setPassword(novaSenha);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                // A null exception means the save succeeded.
                                if (e == null){
                                    new AlertDialog.Builder(ResetPasswordActivity.this)
                                            .setTitle(getResources().getString(R.string.alertMudarSenhaTitulo))
                                            .setMessage(getResources().getString(R.string.alertMudarSenhaMensagem))
                                            .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                            .show();

                                    // The fields are cleared only after a successful save; on an
                                    // error they keep their text so the user can retry.
                                    txtNovaSenha_1.setText("");
                                    txtNovaSenha_2.setText("");

                                } else {
                                    // The toast shows the Parse exception's localized message
                                    // after the prefix "ERROR: ".
                                    Toast.makeText(getApplicationContext(), "ERROR: "+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });



                    } else {
                        new AlertDialog.Builder(ResetPasswordActivity.this)
                                .setTitle(getResources().getString(R.string.alertSenhasDiferentesTitulo))
                                .setMessage(getResources().getString(R.string.alertSenhasDiferentesMensagem))
                                .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                .show();

                        // On a mismatch both fields are cleared so the password is typed again in
                        // full; the empty-input case below leaves the fields as they are.
                        txtNovaSenha_1.setText("");
                        txtNovaSenha_2.setText("");
                    }



                } else {
                    // Reached when the first field is empty, whatever the second field holds.
                    new AlertDialog.Builder(ResetPasswordActivity.this)
                            .setTitle(getResources().getString(R.string.alertSenhaInvalidaTitulo))
                            .setMessage(getResources().getString(R.string.alertSenhaInvalidaMensagem))
                            .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                            .show();
                }
            }
        });
    }
}
