/*
 * Guards the settings and add-channel screens with the secret key stored on the current Parse
 * user. onCreate reads the "menuClicado" extra and the user's "chaveSecreta" field. The validate
 * button compares the typed text with that key, then opens ConfiguracoesActivity or
 * CadChannelActivity and finishes this screen. Tapping the reminder text shows a partial hint of
 * the key, and cancel just finishes.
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

import com.parse.Parse;
import com.parse.ParseUser;

public class RequestPermission extends AppCompatActivity {

    /**
     * Extra set by MainActivity's menu, either "Configuracoes" or "AdicionarCanal".
     */
    private String menuClicado;
    private Button botaoValidar;
    private Button botaoCancelar;
    private EditText chaveSecreta;
    /**
     * Stays null when no user is logged in, and both click handlers treat that like an empty key.
     */
    private String chaveCadastrada;
    private TextView txtLembrarChave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);

        botaoValidar = (Button) findViewById(R.id.btnValidar);
        botaoCancelar = (Button) findViewById(R.id.btnCancelar);
        chaveSecreta = (EditText) findViewById(R.id.txtChaveSecreta);
        txtLembrarChave = (TextView) findViewById(R.id.txtLembrarChave);

        Parse.initialize(getApplicationContext());

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            menuClicado = extras.getString("menuClicado");
        }

        ParseUser user = ParseUser.getCurrentUser();
        if (user != null){
            chaveCadastrada = user.getString("chaveSecreta");
        }

        botaoValidar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chaveCadastrada != null && !chaveCadastrada.isEmpty()){
                    // The comparison is exact and case-sensitive; a wrong entry clears the field
                    // and keeps this screen open.
                    if (chaveSecreta.getText().toString().equals(chaveCadastrada)){
                        // Any value other than the two known ones opens nothing and leaves this
                        // screen open.
                        if (menuClicado.equals("Configuracoes")){

                            abreConfiguracoes();
                            // Finishing after starting the target means Back from that screen
                            // returns to MainActivity rather than to this prompt.
                            finish();

                        } else if (menuClicado.equals("AdicionarCanal")){

                            adicionarCanais();
                            finish();

                        }

                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastChaveIncorreta), Toast.LENGTH_LONG).show();
                        chaveSecreta.setText("");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastNenhumaChaveEncontrada), Toast.LENGTH_LONG).show();
                }

            }
        });


        botaoCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        txtLembrarChave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chaveCadastrada != null && !chaveCadastrada.isEmpty()){
                    // The hint shows the first character and, for keys longer than three
                    // characters, the fourth. For example, "1234" shows "1 * * 4" after the
                    // reminder text, while "12" shows "1 * * " with nothing after it.
                    String numeroInicial = chaveCadastrada.substring(0,1);
                    String numeroFinal = chaveCadastrada.length() > 3 ? chaveCadastrada.substring(3,4) : "";
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastLembreteChave) + ": "+ numeroInicial + " * * "+ numeroFinal, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.toastNenhumaChaveEncontrada), Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    private void adicionarCanais(){
        Intent intent = new Intent(getApplicationContext(), CadChannelActivity.class);
        startActivity(intent);
    }

    private void abreConfiguracoes(){
        Intent intentConfiguracoes = new Intent(getApplicationContext(), ConfiguracoesActivity.class);
        startActivity(intentConfiguracoes);
    }
}
