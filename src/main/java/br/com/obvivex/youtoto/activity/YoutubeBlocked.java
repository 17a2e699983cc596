/*
 * Shows a lock screen that lets YouTube be used again once the key saved on the logged-in Parse
 * user is typed in. onCreate reads that key once into chaveCadastrada, and the three click
 * listeners share it: the OK button compares the typed text with it, the hint label reveals two of
 * its characters, and the image opens MainActivity. A correct key writes "Liberado" under
 * statusPermissao in the private PermissaoAcesso preferences, stops the checkYoutubeRunning
 * service and closes the screen.
 */
package br.com.obvivex.youtoto.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.util.checkYoutubeRunning;

import com.parse.Parse;
import com.parse.ParseUser;

public class YoutubeBlocked extends AppCompatActivity {

    private ImageView imgAbrirYoutoto;
    private EditText txtChaveAcessaYoutube;
    private Button btnOkAcessaYotube;
    private String chaveCadastrada;
    private TextView txtLembreteDaSenha;
    /**
     * Name of the private preferences file that receives the access status on unlock.
     */
    private static final String ARQUIVO_PERMISSAO_DE_ACESSO = "PermissaoAcesso";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_blocked);

        txtChaveAcessaYoutube = (EditText) findViewById(R.id.txtChaveAcessaYoutube);
        btnOkAcessaYotube = (Button) findViewById(R.id.btnOkAcessaYotube);
        txtLembreteDaSenha = (TextView) findViewById(R.id.txtLembreteDaSenha);
        imgAbrirYoutoto = (ImageView) findViewById(R.id.imgAbrirYoutoto);

        // Parse has to be initialized before ParseUser.getCurrentUser is called on the next line.
        Parse.initialize(this.getApplicationContext());
        ParseUser user = ParseUser.getCurrentUser();

        // With no logged-in user, or none with a key, chaveCadastrada stays null, which the OK
        // button and the hint check.
        if (user != null) {
            chaveCadastrada = user.getString("chaveSecreta");
        }

        btnOkAcessaYotube.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                    // No logged-in user means no registered key
                    if (chaveCadastrada != null && !chaveCadastrada.isEmpty()) {

                        // Exact, case-sensitive match of the whole typed text with no trimming, so
                        // a trailing space fails.
                        if (txtChaveAcessaYoutube.getText().toString().equals(chaveCadastrada)) {

                            Intent MyService = new Intent(YoutubeBlocked.this, checkYoutubeRunning.class);
                            SharedPreferences permissaoAcesso = getSharedPreferences(ARQUIVO_PERMISSAO_DE_ACESSO, MODE_PRIVATE);
                            SharedPreferences.Editor editarPermissaoAcesso = permissaoAcesso.edit();
                            editarPermissaoAcesso.putString("statusPermissao", "Liberado");
                            // commit writes synchronously, so the status is stored before the
                            // service is stopped and the activity finishes.
                            editarPermissaoAcesso.commit();
                            // The intent only names the service class, which is enough for
                            // stopService to stop a running instance; if none runs, nothing
                            // happens.
                            stopService(MyService);
                            finish();

                        } else {

                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastChaveIncorreta), Toast.LENGTH_LONG).show();
                            // Clears the wrong entry so the next try starts from an empty field.
                            txtChaveAcessaYoutube.setText("");

                        }
                    } else {

                        // Reached both when no user is logged in and when the user's key is
                        // missing or empty.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastNenhumaChaveEncontrada), Toast.LENGTH_LONG).show();

                    }

            }
        });

        imgAbrirYoutoto.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                Intent intentYoutotoMain = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intentYoutotoMain);
                // finish takes the lock screen off the back stack, so going back from MainActivity
                // does not return here.
                finish();

            }
        });

        txtLembreteDaSenha.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                if (chaveCadastrada != null && !chaveCadastrada.isEmpty()) {
                    // Hint shows only the first and fourth characters of the key (no fourth one
                    // for a shorter key)
                    String numeroInicial = chaveCadastrada.substring(0, 1);
                    String numeroFinal = chaveCadastrada.length() > 3 ? chaveCadastrada.substring(3, 4) : "";

                    // For key "4721" the toast ends in ": 4 * * 1"; for "47" it ends in ": 4 * * "
                    // with nothing after the stars.
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastLembreteChave) + ": " + numeroInicial + " * * " + numeroFinal, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastNenhumaChaveEncontrada), Toast.LENGTH_LONG).show();
                }

            }
        });
    }
}
