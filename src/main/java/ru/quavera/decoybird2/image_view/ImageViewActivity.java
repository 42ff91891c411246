/*
 * Shows one prey's large picture full screen in a zoomable WebView, with a toolbar titled after
 * the prey. The prey id comes from the intent extra ID_IMAGE_PREY. It is used both to fetch the
 * DecoyClass for the title and to build the drawable file name inside generated HTML. That HTML is
 * loaded against an android_res base URL. The close icon, the Home item and Back each just finish
 * the activity.
 */
package ru.quavera.decoybird2.image_view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import ru.quavera.decoybird2.LocaleManager;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.BaseActivity;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DecoyClass;

public class ImageViewActivity extends BaseActivity {
    public final static String ID_IMAGE_PREY = "idImagePrey";
    private WebView ivPreyPhoto;

    /**
     * This is a string resource id that identifies the prey. It is passed to DataPrey to find the
     * title and the image.
     */
    private int IdName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.ic_stat_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setColorStatusBar();
        Intent intent = getIntent();
        // If the extra is absent, R.string.app_name is used as the fallback id.
        IdName = intent.getIntExtra(ID_IMAGE_PREY, R.string.app_name);

        DecoyClass decoyClass = DataPrey.GetDecoyClass(LocaleManager.setLocale(this.getApplicationContext()), IdName);
        this.getSupportActionBar().setTitle(decoyClass.getTitle());
        ivPreyPhoto = findViewById(R.id.ivPreyPhoto);
        // Context.getColor(int) exists only from API 23. Older devices go through
        // Resources.getColor instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            ivPreyPhoto.setBackgroundColor(getColor(R.color.colorPrimaryDarkD));
        else
            ivPreyPhoto.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDarkD));
        // These settings turn on pinch zoom, and setDisplayZoomControls also shows the on-screen
        // zoom buttons.
        ivPreyPhoto.getSettings().setSupportZoom(true);
        ivPreyPhoto.getSettings().setBuiltInZoomControls(true);
        ivPreyPhoto.getSettings().setDisplayZoomControls(true);

        ivPreyPhoto.setScrollbarFadingEnabled(true);
        ivPreyPhoto.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // The color int is ARGB. For example, 0xFF336699 becomes "ff336699", and dropping the
        // first two characters removes the alpha byte, giving the CSS value "#336699".
        String colorPrimaryD = "#" + Integer.toHexString(this.getTheme().getResources().getColor(R.color.colorPrimaryD))
                .substring(2);
        // The image is scaled to 100% of the page width. Its file name comes from
        // DataPrey.GetTitleBigImage plus ".jpg", and it is looked up in the app's drawable
        // resources.
        String loadHTML ="<!Doctype html>" +
                "<html>" +
                "<head>" +
                "<meta charset=utf-8> " +
                "<style>\n" +
                "body {\n" +
                "  background-color: " + colorPrimaryD + ";\n" +
                "}\n" +
                "</style>" +
                "</head> " +
                "<body>" +
                "<center><img src=\"file:///android_res/drawable/" + DataPrey.GetTitleBigImage(this, IdName)+ ".jpg\"  width=\"100%\"></center>" +
                "</body>" +
                "</html>";

        ivPreyPhoto.loadDataWithBaseURL("file:///android_res/drawable/preys", loadHTML, "text/html", "utf-8", "");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity, and the event is still passed on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed(){
        finish();
    }
}
