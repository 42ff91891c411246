/*
 * Builds an expandable list with every stored list as a group and readable names of that list's
 * tracks as the group's children. onCreate reads the mode id, mode title and channel from the
 * launching intent. It then fills the data through prepareListData and passes that data, the mode
 * id and the channel flag to ExpandableEPListAdapter. prepareListData must therefore run before
 * the adapter is constructed, or the adapter would receive null collections.
 */
package ru.quavera.decoybird2.expert.plus;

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
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertData;
import ru.quavera.decoybird2.expert.ExpertTitle;

public class AddListExpertActivity extends BaseActivity {

    /**
     * Group headers in the order the database returns them; listDataChild uses these same
     * ExpertTitle instances as keys for each group's display strings.
     */
    private List<ExpertTitle> listDataHeader;
    private HashMap<ExpertTitle, List<String>> listDataChild;
    private ExpandableListView expListView;
    private ExpandableEPListAdapter listAdapter;

    private String mTitlePlus;
    private Long mIdTitlePlus;
    private boolean leftChanel = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edata);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // добавляем кнопку "назад" - закрывает текущую Activity
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        setColorStatusBar();

        mIdTitlePlus = getIntent().getLongExtra("ID_TITLE_EXPERT_PLUS", 0);
        mTitlePlus = getIntent().getStringExtra("TITLE_EXPERT_PLUS");
        // Channel extra 0, which is also the default when the extra is absent, selects the left
        // channel and any other value the right; ExpertPlusActivity sends 0 from its left edit
        // button and 1 from its right one.
        leftChanel = getIntent().getIntExtra("EXPERT_PLUS_CHANEL", 0) == 0;

        expListView = findViewById(R.id.aed_exp_list);
        prepareListData();
        listAdapter = new ExpandableEPListAdapter(this, listDataHeader, listDataChild, mIdTitlePlus, leftChanel);
        expListView.setAdapter(listAdapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // закрыть текущую Activity
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /*
     * Preparing the list data
     */
    private void prepareListData() {
        DBConnector dbConnector = new DBConnector(this);
        listDataHeader = dbConnector.selectAll();
        listDataChild = new HashMap<>();

        for (int i = 0; i < listDataHeader.size(); i++) {
            List<String> sounds = new ArrayList<>();
            // One track query runs per list, so N lists cost N + 1 selects in total.
            List<ExpertData> list = dbConnector.selectAllTracks(listDataHeader.get(i).getID());
            for (int j = 0; j < list.size(); j++) {
                // The literal track name PAUSE is shown as the localized pause text; any other
                // name is resolved to a sound and shown as prey title, colon, sound title, for
                // example prey "Duck" and sound "Call" give "Duck : Call".
                if (list.get(j).getNameTrack().equals("PAUSE"))  sounds.add(getString(R.string.txt_pause));
                else {
                    SoundClass soundClass = DataSound.GetTrack(this, list.get(j).getNameTrack());
                    String nameSound = DataPrey.GetMainTitle(this, soundClass.getIdTitlePrey()) + " : " + soundClass.getTitleSound(this);
                    sounds.add(nameSound);
                }
            }
            // Adding child data
            listDataChild.put(listDataHeader.get(i), sounds);
        }
    }
}
