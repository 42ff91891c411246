package ru.quavera.decoybird2.expert;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.DecoyClass;
import ru.quavera.decoybird2.data.SoundClass;

/**
 * Adds sounds to the expert list ID_TITLE_EXPERT: the birds as groups, their sounds as children.
 */
public class AddEDataActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edata);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setColorStatusBar();

        List<String> listDataHeader = new ArrayList<>();
        HashMap<String, List<SoundClass>> listDataChild = new HashMap<>();
        for (DecoyClass decoyClass : DataPrey.GetData(this)) {
            listDataHeader.add(decoyClass.getTitle());
            listDataChild.put(decoyClass.getTitle(), DataSound.GetAllSounds(this, decoyClass.getIdTitle()));
        }
        ExpandableListView expListView = findViewById(R.id.aed_exp_list);
        expListView.setAdapter(new ExpandableListAdapter(this, listDataHeader, listDataChild,
                getIntent().getLongExtra("ID_TITLE_EXPERT", 0)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
