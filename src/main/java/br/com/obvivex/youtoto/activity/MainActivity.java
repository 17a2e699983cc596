/*
 * Hosts the main tabbed screen for a logged-in Parse user and keeps a background blocking service
 * in step with a stored flag. onCreate initialises Parse, resets the access-lock preference, links
 * the sliding tab strip to the view pager through configuraAdapter and listens for page changes.
 * When a "novoCanalAdicionado" preference flag is "Sim", selecting page 0 or onRestart rebuilds
 * the tabs once and sets the flag to "Nao". onResume starts or stops the checkYoutubeRunning
 * service according to the "bloqueiaYoutube" preference. The logout item clears that preference,
 * stops the service and returns to LoginActivity.
 */
package br.com.obvivex.youtoto.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.adapter.TabsAdapter;
import br.com.obvivex.youtoto.util.Logger;
import br.com.obvivex.youtoto.util.SlidingTabLayout;
import br.com.obvivex.youtoto.util.checkYoutubeRunning;

import com.parse.Parse;
import com.parse.ParseUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbarMain;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private static final String TAG = null;
    /**
     * Name of the preferences file holding "statusPermissao", which onCreate sets back to
     * "Bloqueado" every time this activity is created.
     */
    private static final String ARQUIVO_PERMISSAO_DE_ACESSO = "PermissaoAcesso";
    private static final int REQ_PERMISSION = 1233;
    /**
     * Username shown in the logout menu title, set in onCreate, with "Unknow" when the Parse user
     * has no username.
     */
    private String usuarioLogado;
    /**
     * Shared by both menu items that go through RequestPermission; each click replaces it with a
     * fresh Intent.
     */
    private Intent intentSolicitaPermissao;
    /**
     * Preferences file whose "bloqueiaYoutube" value decides in onResume whether the service
     * should run.
     */
    private static final String ARQUIVO_PREFERENCIA = "ArquivoPreferencia";
    /**
     * Preferences file holding "buttonStatus", which is reset to "noChecked" on logout.
     */
    private static final String BUTTON_STATUS = "ButtonStatus";
    /**
     * Preferences file holding the "novoCanalAdicionado" flag that onPageSelected and onRestart
     * read.
     */
    private static final String CHECK_NEW_CHANNEL = "CheckNewChannel";
    Logger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Parse must be initialised before the ParseUser calls just below.
        Parse.initialize(this);

        if (ParseUser.getCurrentUser().getUsername() != null){
            usuarioLogado = ParseUser.getCurrentUser().getUsername();
        } else {
            usuarioLogado = "Unknow";
        }

        toolbarMain = (Toolbar) findViewById(R.id.toolbar_principal);
        toolbarMain.setLogo(R.drawable.youtoto_toolbar);
        toolbarMain.setTitle("");
        setSupportActionBar(toolbarMain);

        //Zera e seta a chave de bloqueio
        SharedPreferences permissaoAcesso;
        permissaoAcesso = getSharedPreferences(ARQUIVO_PERMISSAO_DE_ACESSO, MODE_PRIVATE);
        SharedPreferences.Editor editarPermissaoAcesso = permissaoAcesso.edit();
        // Every creation of this activity starts locked again, whatever value an earlier screen
        // left in this key; commit stores it synchronously.
        editarPermissaoAcesso.putString( "statusPermissao","Bloqueado" );
        editarPermissaoAcesso.commit();
        //Finaliza

        // Configurando "Sliding Tab Layout". O "TabsAdapter" faz a ponte entre ele e o "View Pager"
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tab_main);
        viewPager = (ViewPager) findViewById(R.id.view_pager_main);

        //Configura a aparencia das "tabs"
        slidingTabLayout.setCustomTabView(R.layout.tabs_view, R.id.text_item_tab);
        slidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this,R.color.colorPrimaryDark));
        slidingTabLayout.setDistributeEvenly(true);

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                SharedPreferences newChannelPreferences;
                SharedPreferences.Editor newChanneleditor;
                newChannelPreferences = getSharedPreferences(CHECK_NEW_CHANNEL, MODE_PRIVATE);
                newChanneleditor = newChannelPreferences.edit();
                // A missing key yields "noInformation", which never matches "Sim", so no rebuild
                // happens until another screen writes the flag.
                String checkNewChannel = newChannelPreferences.getString("novoCanalAdicionado", "noInformation");

                // Only a move to the first tab triggers the rebuild. For example, if the flag is
                // "Sim" while the user moves to position 1, the flag stays set; the next move back
                // to position 0 rebuilds the adapter and writes "Nao", so each flagged change
                // causes one rebuild.
                if (position == 0){
                    if (checkNewChannel.equals("Sim")) {
                        configuraAdapter();
                        newChanneleditor.putString("novoCanalAdicionado", "Nao");
                        newChanneleditor.commit();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Builds the initial tabs; the same call is repeated later to replace the adapter whenever
        // the channel flag is "Sim".
        configuraAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With the fallback, the title becomes the menu_Sair text followed by " (Unknow)"; an
        // empty username leaves the inflated title unchanged.
        if (!usuarioLogado.isEmpty()){
            menu.findItem(R.id.menu_sair).setTitle(getResources().getString(R.string.menu_Sair)+ " ("+usuarioLogado+")");
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item id, including ids not listed, so the event is never passed
        // on to the superclass.
        switch (item.getItemId()){
            case R.id.menu_config:
                // Settings and add-channel both open RequestPermission first; the "menuClicado"
                // extra ("Configuracoes" or "AdicionarCanal") tells it which screen to open once
                // the secret key matches.
                intentSolicitaPermissao = new Intent(getApplicationContext(), RequestPermission.class);
                intentSolicitaPermissao.putExtra("menuClicado","Configuracoes");
                startActivity(intentSolicitaPermissao);

                break;
            case R.id.menu_addchannel:
                intentSolicitaPermissao = new Intent(getApplicationContext(), RequestPermission.class);
                intentSolicitaPermissao.putExtra("menuClicado","AdicionarCanal");
                startActivity(intentSolicitaPermissao);

                break;
            case R.id.menu_sair:
                //Zera e seta a chave de bloqueio
                SharedPreferences sharedPreferences;
                sharedPreferences = getSharedPreferences(ARQUIVO_PREFERENCIA, MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // Any value other than "sim" makes onResume stop the service, so this turns
                // blocking off for the next session.
                editor.putString( "bloqueiaYoutube","nao" );
                editor.commit();
                //Finaliza

                SharedPreferences buttonPreferences;
                buttonPreferences = getSharedPreferences(BUTTON_STATUS, MODE_PRIVATE);
                SharedPreferences.Editor editorButton = buttonPreferences.edit();
                editorButton.putString( "buttonStatus","noChecked" );
                editorButton.commit();

                //Para o servico do Youtube
                Intent MyService = new Intent(this, checkYoutubeRunning.class);
                // The service is stopped here because efetuarLogOff finishes this activity, so
                // onResume would not get the chance to stop it.
                stopService(MyService);
                //Finaliza o servico

                efetuarLogOff();

                break;
            case R.id.menu_sobre:
                Intent intentAbout = new Intent(getApplicationContext(), AboutActivity.class);
                startActivity(intentAbout);
                break;
       }
        return true;
    }

    @Override
    protected void onRestart() {
        // Runs when the activity comes back from being stopped, for example after the add-channel
        // screen closes. If the flag is "Sim", it rebuilds the tabs once on whichever tab is
        // showing.
        super.onRestart();
        SharedPreferences newChannelPreferences;
        SharedPreferences.Editor newChanneleditor;
        newChannelPreferences = getSharedPreferences(CHECK_NEW_CHANNEL, MODE_PRIVATE);
        newChanneleditor = newChannelPreferences.edit();

        String checkNewChannel = newChannelPreferences.getString("novoCanalAdicionado", "noInformation");

        if (checkNewChannel.equals("Sim")) {
            configuraAdapter();
            newChanneleditor.putString("novoCanalAdicionado", "Nao");
            newChanneleditor.commit();
        }
    }


    //Metodo que gera um arquivo de log do Logcat.
    public void writeLogCat() {
        try {

            // "logcat -d" dumps the current log buffer and exits, so the read loop below ends at
            // the end of that dump.
            Process process = Runtime.getRuntime().exec("logcat -d");
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            StringBuilder log = new StringBuilder();
            String line;
            // The whole log is held in memory before any of it is written.
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line).append("\n");
            }
            bufferedReader.close();
            process.destroy();

            // Convert stringBuilder to String
            String logString = log.toString();

            File sdCard = Environment.getExternalStorageDirectory();
            // A "Youtoto" folder at the root of external storage, created together with any
            // missing parents.
            File dir = new File(sdCard.getAbsolutePath() + File.separator + "Youtoto");
            if(!dir.exists())
                dir.mkdirs();

            File file = new File(dir,"logcat.txt");
            // FileOutputStream without append truncates the file, so each call overwrites the
            // previous logcat.txt.
            FileOutputStream fout = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(fout);
            osw.write(logString);
            osw.flush();
            osw.close();

        }  catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void efetuarLogOff(){
        // Logs out before starting LoginActivity; finish removes this screen so that Back from the
        // login screen does not return to it.
        ParseUser.logOut();
        Intent intentLogin = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intentLogin);
        finish();
    }

    private void configuraAdapter() {
        // A new TabsAdapter is built on each call, and setViewPager must follow so the tab strip
        // is rebuilt against the adapter now set on the pager.
        TabsAdapter tabsAdapter = new TabsAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(tabsAdapter);
        slidingTabLayout.setViewPager(viewPager);
    }

    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for all running services. Matching is by fully qualified class
        // name, so this returns true if any running service has that class.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences sharedPreferences;
        sharedPreferences = getSharedPreferences(ARQUIVO_PREFERENCIA, MODE_PRIVATE);

        Intent MyService = new Intent(this, checkYoutubeRunning.class);

        // With no key, for example before the user has ever set it, the service is left as it is.
        if (sharedPreferences.contains("bloqueiaYoutube")) {
            String bloqueio = sharedPreferences.getString("bloqueiaYoutube", "Nao definido");

            // Only the exact lowercase "sim" turns blocking on. Any other value, including the
            // "nao" written on logout or the "Nao definido" default, stops a running service.
            if (bloqueio.equals("sim")) {
                // Checking first avoids sending a start request to a service that is already
                // running.
                if (!isMyServiceRunning(checkYoutubeRunning.class)){
                    //Inicia Servico
                    startService(MyService);
                }
            } else {
                if (isMyServiceRunning(checkYoutubeRunning.class)){
                    //Para o servico do Youtube
                    stopService(MyService);
                    //Finaliza o servico
                }
            }
        }
    }
}
