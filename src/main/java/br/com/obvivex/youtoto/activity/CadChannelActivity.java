package br.com.obvivex.youtoto.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import br.com.obvivex.youtoto.R;
import br.com.obvivex.youtoto.fragments.CadCanaisFragment;

/**
 * Activity whose only content is CadCanaisFragment, placed in rl_container_fragment.
 */
public class CadChannelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the fragment is added, because rl_container_fragment belongs to this
        // layout.
        setContentView(R.layout.activity_cad_channel);

        //Chama o Fragment de Cadastro de Canais
        CadCanaisFragment cadCanais = new CadCanaisFragment();
        // The transaction below only schedules the add when committed; the fragment is attached on
        // a later pass of the main thread.
        FragmentManager fragmentManager = getSupportFragmentManager();

        //Inicia a Transaction de exibição do Fragment
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //Adiciona no layout que está sendo chamado
        fragmentTransaction.add(R.id.rl_container_fragment, cadCanais);

        //Realiza a transação definitivamente
        fragmentTransaction.commit();
    }
}
