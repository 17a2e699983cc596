/*
 * Lets the logged-in Parse user replace the secret key that RequestPermission checks before
 * opening settings or the add-channel screen. The change button rejects an empty first field and
 * requires both fields to match. It then stores the value in the user's "chaveSecreta" field and
 * saves in the background. The callback either shows a success dialog and clears the fields, or
 * shows a toast with the error; the close button only finishes the screen.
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

public class ResetSecretKeyActivity extends AppCompatActivity {

    private Button btnFechar;
    private Button btnTrocarChave;
    private EditText txtNovaChave_1;
    private EditText txtNovaChave_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_secretkey);

        txtNovaChave_1 = (EditText) findViewById(R.id.txtNovaChave_1);
        txtNovaChave_2 = (EditText) findViewById(R.id.txtNovaChave_2);
        btnTrocarChave = (Button) findViewById(R.id.btnTrocarChave);
        btnFechar = (Button) findViewById(R.id.btnFechar);

        //Inicializar classe Parse
        Parse.initialize(this);

        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        btnTrocarChave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String novaChave = txtNovaChave_1.getText().toString();
                String confirmaChave = txtNovaChave_2.getText().toString();

                // Only the first field is checked for emptiness; an empty confirmation then fails
                // the equality test and gets the mismatch dialog.
                if (!novaChave.isEmpty()){

                    if (novaChave.equals(confirmaChave)){

                        ParseUser currentUser =  ParseUser.getCurrentUser();
                        // RequestPermission reads this same "chaveSecreta" field with getString in
                        // its onCreate, so the new key applies the next time that screen is
                        // created after this save.
                        currentUser.put("chaveSecreta", novaChave);
                        currentUser.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                // A null exception means the save succeeded.
                                if (e == null){
                                    new AlertDialog.Builder(ResetSecretKeyActivity.this)
                                            .setTitle(getResources().getString(R.string.alertMudarChaveSecretaTitulo))
                                            .setMessage(getResources().getString(R.string.alertMudarChaveSecretaMensagem))
                                            .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                            .show();

                                    // The fields are cleared only on success; after a failed save
                                    // the typed key stays so the user can retry.
                                    txtNovaChave_1.setText("");
                                    txtNovaChave_2.setText("");

                                } else {
                                    // The toast shows the Parse exception's localized message
                                    // after the prefix "ERROR: ".
                                    Toast.makeText(getApplicationContext(), "ERROR: "+e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });

                    } else {
                        new AlertDialog.Builder(ResetSecretKeyActivity.this)
                                .setTitle(getResources().getString(R.string.alertChavesDiferentesTitulo))
                                .setMessage(getResources().getString(R.string.alertChavesDiferentesMensagem))
                                .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                .show();

                        // On a mismatch both fields are cleared so the key is typed again in full;
                        // the empty-input case below leaves the fields as they are.
                        txtNovaChave_1.setText("");
                        txtNovaChave_2.setText("");
                    }

                } else {
                    // Reached when the first field is empty, whatever the second field holds.
                    new AlertDialog.Builder(ResetSecretKeyActivity.this)
                            .setTitle(getResources().getString(R.string.alertChaveInvalidaTitulo))
                            .setMessage(getResources().getString(R.string.alertChaveInvalidaMensagem))
                            .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                            .show();
                }
            }
        });

    }
}
