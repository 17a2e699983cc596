/*
 * Asks the Parse backend to send a password-reset email to the typed address. The request button
 * rejects an empty field with a toast. Otherwise the reset runs in the background, and its
 * callback shows a confirmation dialog on success or a toast with the text ParseErros gives for
 * the error code. The close button just finishes the activity.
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
import br.com.obvivex.youtoto.util.ParseErros;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.RequestPasswordResetCallback;

public class ForgotPasswordActivity extends AppCompatActivity {

    private Button btnFechar;
    private EditText txtEmailCadastrado;
    private Button btnNovaSenha;
    /**
     * A package-private field that holds the last address typed. It is only used inside the click
     * handler.
     */
    String emailDigitado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        Parse.initialize(this);

        btnFechar           = (Button) findViewById(R.id.btnFechar);
        txtEmailCadastrado  = (EditText) findViewById(R.id.txtEmail);
        btnNovaSenha        = (Button) findViewById(R.id.btnSolicitarNovaSenha);

        btnNovaSenha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The address is sent exactly as typed, with no trimming or lowercasing.
                emailDigitado = txtEmailCadastrado.getText().toString();

                if(!emailDigitado.isEmpty()){
                    ParseUser.requestPasswordResetInBackground(
                            emailDigitado,
                            new RequestPasswordResetCallback() {
                                @Override
                                public void done(ParseException e) {
                                    // e is null when the backend accepted the request. The
                                    // dialog's OK button is given a null listener, so it only
                                    // dismisses the dialog.
                                    if (e == null) {
                                        new AlertDialog.Builder(ForgotPasswordActivity.this)
                                                .setTitle(getResources().getString(R.string.alertRedefinirSenhaTitulo)).setIcon(R.drawable.ic_email)
                                                .setMessage(getResources().getString(R.string.alertRedefinirSenhaMensagem))
                                                .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                                .show();
                                    } else {
                                        // A new ParseErros is built for each failure from the
                                        // application context and asked for the message that
                                        // matches e.getCode().
                                        ParseErros parseErros = new ParseErros(getApplicationContext());
                                        String erro = parseErros.getErro(e.getCode());
                                        Toast message = Toast.makeText(getApplicationContext(), erro, Toast.LENGTH_LONG);
                                        message.show();
                                    }
                                }
                            }
                    );
                }else{
                    Toast message = Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastDigiteEmailparaRedefinirSenha), Toast.LENGTH_LONG);
                    message.show();
                }
            }
        });

        btnFechar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
