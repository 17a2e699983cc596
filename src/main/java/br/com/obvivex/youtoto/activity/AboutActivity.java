/*
 * Lets the signed-in user read an about text and send a free-text message, which is stored as a
 * new "mensagemUsuarios" object in the Parse backend. The send button reads the typed text into
 * mensagemUsuario and opens a Sim/Não confirmation only when that text is not empty. Sim fills the
 * object with the current user's id, name and email plus the text, then saves it in the background
 * and reports the result by toast or dialog. The cancel button asks before leaving only when text
 * is present, and otherwise closes at once.
 */
package br.com.obvivex.youtoto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class AboutActivity extends AppCompatActivity {

    /**
     * Holds the last text read from the message box. Both button handlers assign it, and the Sim
     * handler reads it from this field at the moment the confirmation is accepted.
     */
    private String mensagemUsuario;
    private Button botaoCancelar;
    private Button botaoEnviar;
    private TextView textoAboutYoutoto;
    private EditText textoMensagem;
    /**
     * A fresh builder is made on every click, so these two fields keep only the latest one.
     */
    private AlertDialog.Builder alertaSaida;
    private AlertDialog.Builder confirmaEnvio;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        botaoEnviar   = (Button) findViewById(R.id.btnEnviar);
        botaoCancelar = (Button) findViewById(R.id.btnCancelar);
        textoMensagem = (EditText) findViewById(R.id.txtMensagem);
        textoAboutYoutoto = (TextView) findViewById(R.id.txtAboutYoutoto);

        // Parse is set up here, before any click handler can call ParseUser or save a ParseObject.
        Parse.initialize(this.getApplicationContext());

        //Coloca o foco inicial no botão cancelar
        botaoCancelar.setFocusable(true);
        // In touch mode, requestFocus succeeds only on a view that is focusable in touch mode.
        // This line is what lets the next call put the initial focus on the cancel button instead
        // of the message box.
        botaoCancelar.setFocusableInTouchMode(true);
        botaoCancelar.requestFocus();

        //Possibilita movimentação de scroll na caixa de texto
        textoAboutYoutoto.setMovementMethod(new ScrollingMovementMethod());

        //Evento de click no Botão enviar
        botaoEnviar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mensagemUsuario   = textoMensagem.getText().toString();
                // The id, email and username are captured as final locals when send is tapped, so
                // the later save uses the user who was current at that moment.
                final String userId       = ParseUser.getCurrentUser().getObjectId();
                final String userEmail    = ParseUser.getCurrentUser().getEmail();
                final String username     = ParseUser.getCurrentUser().getUsername();

                //Cria um novo objeto da classe mensagensUsuarios no backend PARSE
                final ParseObject objMensagemUsuarios = new ParseObject("mensagensUsuarios");

                //Cria caixa de diálogo
                confirmaEnvio = new AlertDialog.Builder(AboutActivity.this);
                confirmaEnvio.setIcon(R.drawable.ic_action_help);
                confirmaEnvio.setTitle(getResources().getString(R.string.alertEnviarMensagemTitulo));
                confirmaEnvio.setMessage(getResources().getString(R.string.alertEnviarMensagemMensagem));
                confirmaEnvio.setCancelable(true);
                confirmaEnvio.setPositiveButton(getResources().getString(R.string.alertBotaoSim),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // These are the column names the backend object receives: userID,
                                // userName, userEmail and mensagemUsuario.
                                objMensagemUsuarios.put("userID", userId);
                                objMensagemUsuarios.put("userName", username);
                                objMensagemUsuarios.put("userEmail", userEmail);
                                objMensagemUsuarios.put("mensagemUsuario", mensagemUsuario);
                                // The save runs in the background. done is called afterwards with
                                // e null on success, or with the ParseException that made the save
                                // fail.
                                objMensagemUsuarios.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e != null) {
                                            //Caso evento de erro
                                            Toast message = Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastErroEnviarMensagemDesenvolvedor), Toast.LENGTH_LONG);
                                            message.show();
                                        } else {
                                            //Caso evento de salvar com sucesso
                                            new AlertDialog.Builder(AboutActivity.this)
                                                    .setTitle(getResources().getString(R.string.alertMensagemEnviada))
                                                    .setMessage(getResources().getString(R.string.alertMensagemEnviadaMensagem))
                                                    .setNeutralButton(getResources().getString(R.string.alertBotaoOK), null)
                                                    .show();
                                            // The box is cleared only after a successful save, so
                                            // on error the typed text stays for another try.
                                            textoMensagem.setText("");
                                        }
                                    }
                                });
                            }
                        });
                // The empty handler still closes the dialog, as any AlertDialog button does, and
                // keeps the typed text.
                confirmaEnvio.setNegativeButton(getResources().getString(R.string.alertBotaoNao),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                // Only the exact empty string is rejected. A message made only of spaces passes on
                // to the confirmation.
                if (!mensagemUsuario.equals("")) {
                    confirmaEnvio.create();
                    confirmaEnvio.show();
                } else {
                    Toast message = Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.toastDigiteAlgumaMensagem),
                            Toast.LENGTH_LONG);
                    message.show();
                }
            }
        });

        //Evento de click do botão cancelar
        botaoCancelar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The box is read again here because the send handler may never have run. An empty
                // box finishes the activity without asking.
                mensagemUsuario   = textoMensagem.getText().toString();

                //Se a caixa de mensagem estiver vazia, o aplicativo deverá fechar sem pedir confirmação do usuário
                if (mensagemUsuario.isEmpty() == false) {
                    //Cria caixa de diálogo
                    alertaSaida = new AlertDialog.Builder(AboutActivity.this);
                    alertaSaida.setIcon(R.drawable.ic_action_help);
                    alertaSaida.setTitle(getResources().getString(R.string.alertSair));
                    alertaSaida.setMessage(getResources().getString(R.string.alertSairSemEnviarInformacoes));
                    alertaSaida.setCancelable(true);
                    alertaSaida.setPositiveButton(getResources().getString(R.string.alertBotaoSim),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    // Sim discards the typed text by closing the activity.
                                    finish();
                                }
                            });
                    alertaSaida.setNegativeButton(getResources().getString(R.string.alertBotaoNao),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            });
                    alertaSaida.create();
                    alertaSaida.show();
                } else {
                    finish();
                }
            }
        });
    }
}
