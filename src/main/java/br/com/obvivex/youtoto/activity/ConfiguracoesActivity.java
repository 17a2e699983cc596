/*
 * Shows the current user's name, email, sign-up time and number of registered channels, and holds
 * a toggle that turns YouTube blocking on or off. The toggle state lives in two SharedPreferences
 * files. ARQUIVO_PREFERENCIA gets bloqueiaYoutube as "sim" or "nao". BUTTON_STATUS gets
 * buttonStatus as "checked" or "noChecked", and that value is read back at start to restore the
 * toggle. Each toggle tap opens a Sim/Não dialog: Sim writes to both files, while Não or
 * cancelling flips the toggle back. Turning blocking on also asks for usage-stats access through
 * Android settings when it is missing.
 */
package br.com.obvivex.youtoto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Date;

import br.com.obvivex.youtoto.R;

import com.parse.CountCallback;
import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.rvalerio.fgchecker.Utils;

public class ConfiguracoesActivity extends AppCompatActivity {

    private Button btnFechar;
    private TextView txtUsername;
    private TextView txtEmail;
    private TextView txtQtdeCanais;
    private TextView txtInscritoDesde;
    private TextView txtTrocaSenha;
    private TextView txtTrocaChave;
    private ToggleButton btnBloquearYoutube;
    /**
     * Holds the channel count as text. It is set only when the background count succeeds.
     */
    private String contagemCanais;
    private AlertDialog.Builder dialogBloqueiaYoutube;
    private AlertDialog.Builder dialogDesbloqueiaYoutube;
    private AlertDialog.Builder habilitaPermissaoDeBloqueio;
    /**
     * Names the preference file that holds bloqueiaYoutube. BUTTON_STATUS names a second file that
     * holds only the toggle state.
     */
    private static final String ARQUIVO_PREFERENCIA = "ArquivoPreferencia";
    private static final String BUTTON_STATUS       = "ButtonStatus";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracoes);

        btnFechar               = (Button) findViewById(R.id.btnFechar);
        txtUsername             = (TextView) findViewById(R.id.txtUsername);
        txtEmail                = (TextView) findViewById(R.id.txtEmail);
        txtInscritoDesde        = (TextView) findViewById(R.id.txtInscritoDesde);
        txtQtdeCanais           = (TextView) findViewById(R.id.txtQtdeCanais);
        btnBloquearYoutube      = (ToggleButton) findViewById(R.id.btnBloqueia);
        txtTrocaSenha           = (TextView) findViewById(R.id.txtTrocaSenha);
        txtTrocaChave           = (TextView) findViewById(R.id.txtTrocaChave);

        //Recupera o arquivo da memória para poder realizar alteração do mesmo na activity
        SharedPreferences sharedPreferences = getSharedPreferences(ARQUIVO_PREFERENCIA, MODE_PRIVATE);
        // The editor is final so the dialog handlers below can write through it later. Each write
        // is followed by commit, which saves synchronously.
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        //Altera as propriedades do TextView para mostrar o mesmo como se fosse um link
        txtTrocaSenha.setPaintFlags(txtTrocaSenha.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTrocaChave.setPaintFlags(txtTrocaChave.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        SharedPreferences preferencesButton = getSharedPreferences(BUTTON_STATUS, MODE_PRIVATE);
        final SharedPreferences.Editor editorButton = preferencesButton.edit();

        // If the key is missing, or holds a value other than "checked" or "noChecked", the toggle
        // keeps the state set by the layout.
        if (preferencesButton.contains("buttonStatus")) {
            String buttonStatus = preferencesButton.getString("buttonStatus", "NaoConfigurado");
            if (buttonStatus.equals("checked")) {
                btnBloquearYoutube.setChecked(true);
            }else if (buttonStatus.equals("noChecked")) {
                btnBloquearYoutube.setChecked(false);
            }
        }

        txtTrocaSenha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentTrocaSenha = new Intent(ConfiguracoesActivity.this, ResetPasswordActivity.class);
                startActivity(intentTrocaSenha);
            }
        });

        txtTrocaChave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentTrocaChave = new Intent(ConfiguracoesActivity.this, ResetSecretKeyActivity.class);
                startActivity(intentTrocaChave);
            }
        });

        //Bloco de recuperação dos dados do Backend
        Parse.initialize(this);
        // Reads the cached current user. The sign-up time shown below comes from its createdAt.
        final String userId         = ParseUser.getCurrentUser().getObjectId();
        String email                = ParseUser.getCurrentUser().getEmail();
        String username             = ParseUser.getCurrentUser().getUsername();
        // Date.toString gives the form "EEE MMM dd HH:mm:ss zzz yyyy". The substring(0,20) taken
        // just below keeps the weekday, month, day and time plus a trailing space, and drops the
        // time zone and year.
        final Date inscritoDesde    = ParseUser.getCurrentUser().getCreatedAt();

        //Trata a informação da data que está vindo do Parse
        String inscritoDesdeShort = inscritoDesde.toString().substring(0,20);

        //Cria nova consulta no backend
        ParseQuery<ParseObject> contaCanais = new ParseQuery<ParseObject>("cadastroCanais");
        // Counts the cadastroCanais rows whose userId column equals this user's objectId. Only the
        // count comes back, not the rows.
        contaCanais.whereEqualTo("userId",userId);

        contaCanais.countInBackground(new CountCallback() {
            @Override
            public void done(int i, ParseException e) {
                // On error, the count view keeps whatever text the layout gave it.
                if(e == null) {
                    contagemCanais = Integer.toString(i);
                    //Quantidade de canais cadastrados
                    txtQtdeCanais.setText(contagemCanais);
                }
            }
        });

        //Exibe nas caixas de textos
        txtUsername.setText(username);
        txtEmail.setText(email);
        txtInscritoDesde.setText(inscritoDesdeShort);

        //Evento de click do botão de Bloquear YouTube
        btnBloquearYoutube.setOnClickListener(new View.OnClickListener() {
            // A ToggleButton flips its checked state before its click listener runs. So isChecked
            // below is the state the user just chose, and each branch asks the user to confirm
            // that new state.
            @Override
            public void onClick(View v) {
                //Verifica se o botão é checked ou não;
                if (btnBloquearYoutube.isChecked()) {
                    //Caixa de diálogo de habilitar bloqueio do YouTube
                    dialogBloqueiaYoutube = new AlertDialog.Builder(ConfiguracoesActivity.this);
                    dialogBloqueiaYoutube.setTitle(getResources().getString(R.string.alertBloquearYoutubeTitulo));
                    dialogBloqueiaYoutube.setMessage(getResources().getString(R.string.alertBloquearYoutubeMensagem));
                    dialogBloqueiaYoutube.setIcon(R.drawable.ic_action_help);

                    //Ação do botão Sim
                    dialogBloqueiaYoutube.setPositiveButton(getResources().getString(R.string.alertBotaoSim),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The permission prompt is only shown here. Both preferences
                                    // are written right after, without waiting for access to be
                                    // granted in Settings.
                                    requestUsageStatsPermission();
                                    // "sim" in bloqueiaYoutube marks blocking as on. buttonStatus
                                    // "checked" is the value onCreate reads to restore the toggle.
                                    editor.putString("bloqueiaYoutube", "sim");
                                    editor.commit();
                                    //Salva o status do botão para ativo
                                    editorButton.putString("buttonStatus", "checked");
                                    editorButton.commit();
                                }
                            });
                    //Ação do botão Não
                    dialogBloqueiaYoutube.setNegativeButton(getResources().getString(R.string.alertBotaoNao),
                            new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Não reverts the flip the tap already made, so the toggle
                                    // again matches the saved status.
                                    btnBloquearYoutube.setChecked(false);
                                }
                            });
                    // Back or a touch outside the dialog undoes the flip too, as Não does.
                    dialogBloqueiaYoutube.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            btnBloquearYoutube.setChecked(false);
                        }
                    });
                    dialogBloqueiaYoutube.create();
                    dialogBloqueiaYoutube.show();
                }else{
                    //Caixa de diálogo de desabilitar bloqueio do YouTube
                    dialogDesbloqueiaYoutube = new AlertDialog.Builder(ConfiguracoesActivity.this);
                    dialogDesbloqueiaYoutube.setTitle(getResources().getString(R.string.alertDesbloquearYoutubeTitulo));
                    dialogDesbloqueiaYoutube.setMessage(getResources().getString(R.string.alertDesbloquearYoutubeMensagem));
                    dialogDesbloqueiaYoutube.setIcon(R.drawable.ic_action_help);

                    //Ação do botão Sim
                    dialogDesbloqueiaYoutube.setPositiveButton(getResources().getString(R.string.alertBotaoSim),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Unblocking writes the "nao" and "noChecked" pair and asks
                                    // for no permission.
                                    editor.putString("bloqueiaYoutube", "nao");
                                    editor.commit();
                                    editorButton.putString("buttonStatus", "noChecked");
                                    editorButton.commit();
                                }
                            });
                    //Ação do botão Não
                    dialogDesbloqueiaYoutube.setNegativeButton(getResources().getString(R.string.alertBotaoNao),
                            new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Restores the checked state that the tap removed.
                                    btnBloquearYoutube.setChecked(true);
                                }
                            });
                    // Back or a touch outside the dialog undoes the flip too, as Não does.
                    dialogDesbloqueiaYoutube.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            btnBloquearYoutube.setChecked(true);
                        }
                    });
                    dialogDesbloqueiaYoutube.create();
                    dialogDesbloqueiaYoutube.show();
                }
            }
        });
        // Closing only finishes the activity, because each dialog has already committed its
        // preferences.
        btnFechar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Verifica se o app já tem as permissões de acesso ao usoStats
     *  e abre a tela de configurações do android para habilitar
     */
    private void requestUsageStatsPermission() {
        // Usage-stats access exists only from Lollipop on, so on older releases this method does
        // nothing. It also does nothing when the fgchecker Utils reports that the permission is
        // already granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Utils.hasUsageStatsPermission(this)) {
            habilitaPermissaoDeBloqueio = new AlertDialog.Builder(ConfiguracoesActivity.this);
            habilitaPermissaoDeBloqueio.setTitle(getResources().getString(R.string.alertHabilitarPermissaoTitulo));
            habilitaPermissaoDeBloqueio.setMessage(getResources().getString(R.string.alertHabilitarPermissaoMensagem));
            habilitaPermissaoDeBloqueio.setIcon(R.drawable.ic_action_warning);

            //Ação do botão OK
            habilitaPermissaoDeBloqueio.setNeutralButton(getResources().getString(R.string.alertBotaoOK),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system Usage access screen, where the user must grant the
                            // permission by hand. Because startActivity is used, this activity is
                            // not told the outcome.
                            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        }
                    });
            habilitaPermissaoDeBloqueio.create();
            habilitaPermissaoDeBloqueio.show();
        }
    }
}
