/*
 * Creates a new Parse user account from a username, password, email and secret key typed into four
 * fields, then moves to the login screen. Any existing session is logged out when the screen
 * starts. The register button checks that all four fields are non-empty, and cadastrarUsuario
 * lowercases the username and email before signing up in the background. Success shows a toast and
 * opens LoginActivity. Failure shows either the exception's own message or the text ParseErros
 * returns for the error code.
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

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

public class CadastroActivity extends AppCompatActivity {

    private EditText cadUsername;
    private EditText cadSenha;
    private EditText cadEmail;
    private EditText cadChave;
    private Button btnCadastrar;
    private String username;
    private String email;
    private TextView fazerLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);

        Parse.initialize(this);
        // Logging out first means the sign-up below runs with no current user.
        ParseUser.logOut();

        cadUsername = (EditText)findViewById(R.id.txtCadUsername);
        cadSenha    = (EditText)findViewById(R.id.txtCadSenha);
        cadEmail    = (EditText)findViewById(R.id.txtCadEmail);
        cadChave    = (EditText)findViewById(R.id.txtCadChave);
        btnCadastrar= (Button)findViewById(R.id.btnCadastrar);

        fazerLogin  = (TextView)findViewById(R.id.txtViewjaTemConta);
        //Evento de click no botão vou fazer login
        fazerLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirLoginUsuario();
            }
        });

        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // These assignments keep the raw text. cadastrarUsuario overwrites username and
                // email with lowercased copies before using them.
                username        = cadUsername.getText().toString();
                String senha    = cadSenha.getText().toString();
                email           = cadEmail.getText().toString();
                String chave    = cadChave.getText().toString();

                // The check runs on the raw text, so a field holding only spaces counts as filled.
                if(!username.isEmpty() && !senha.isEmpty() && !email.isEmpty() && !chave.isEmpty()){
                    cadastrarUsuario();
                }else{
                    Toast.makeText(
                            getApplication(),
                            getResources().getString(R.string.toastVocePrecisaPreencherTodosCampos),
                            Toast.LENGTH_LONG
                            ).show();
                }
            }
        });

    }

    private void cadastrarUsuario(){

        // The username and email are stored in lowercase, so "ABC" and "abc" become the same
        // account name. The password and secret key keep their case.
        username        = cadUsername.getText().toString().toLowerCase();
        email           = cadEmail.getText().toString().toLowerCase();

        ParseUser usuario = new ParseUser();

        usuario.setUsername(username);
        usuario.setEmail(email);
        usuario.setPassword(cadSenha.getText().toString());
        // The secret key travels as an extra column, chaveSecreta, on the user object.
        usuario.put("chaveSecreta", cadChave.getText().toString());

        // signUpInBackground calls done with e null when the account was created.
        usuario.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if(e == null){
                    Toast.makeText(
                            getApplicationContext(),
                            getResources().getString(R.string.toastCadastroComSucesso),
                            Toast.LENGTH_LONG
                    ).show();
                    // Leaving through abrirLoginUsuario finishes this screen, so pressing back
                    // does not return to the filled form.
                    abrirLoginUsuario();
                }else{
                    // ParseErros is not asked to translate OTHER_CAUSE, so the exception's own
                    // message is shown.
                    if(e.getCode() == ParseException.OTHER_CAUSE){
                        Toast.makeText(
                                getApplicationContext(),
                                e.getLocalizedMessage(),
                                Toast.LENGTH_LONG
                        ).show();
                    }else{
                        ParseErros parseErros = new ParseErros(getApplicationContext());
                        String erro = parseErros.getErro(e.getCode());
                        Toast.makeText(
                                getApplicationContext(),
                                erro,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        });
    }

    private void abrirLoginUsuario(){
        //Chama a activity de Login do Usuário
        Intent intentLogin = new Intent(this, LoginActivity.class);
        startActivity(intentLogin);
        // finish removes this activity from the back stack, both when called from the login link
        // and after a successful sign-up.
        finish();
    }
}
