/*
 * Opens the author screen from the drawer and checks three price labels against their strings. It
 * also checks that the second gift button answers with the unknown-product toast, and how the mail
 * link behaves with and without an app to take a share chooser. Host.follow asserts that
 * AuthorActivity was the screen requested and builds it.
 */
package ru.quavera.decoybird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.quavera.decoybird2.AppDrive.*;
import static ru.quavera.decoybird2.Host.follow;
import static ru.quavera.decoybird2.Host.launch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the author's screen from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class AuthorActivityTest {
    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void authorScreenKeepsPricesSaysUnknownGiftAndSendsMail() {
        drawer(launch().get(), R.id.nav_from_author);
        AuthorActivity screen = follow(AuthorActivity.class).get();
        assertEquals(screen.getString(R.string.author_price_1), ((TextView) screen.findViewById(R.id.tvPrice1)).getText().toString());
        assertEquals(screen.getString(R.string.author_price_2), ((TextView) screen.findViewById(R.id.tvPrice2)).getText().toString());
        assertEquals(screen.getString(R.string.author_price_4), ((TextView) screen.findViewById(R.id.tvPrice4)).getText().toString());

        screen.findViewById(R.id.mybt_gift2).performClick();
        Host.pump();
        // The pump runs posted main-thread work, so the toast is already shown when it is read.
        assertEquals(screen.getString(R.string.set_purchase_unknown_product), ShadowToast.getTextOfLatestToast());

        ArrayList<View> found = new ArrayList<>();
        // The mail view is found by its visible text rather than by an id.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.author_mail), View.FIND_VIEWS_WITH_TEXT);
        View mail = found.get(0);
        // With no handler installed, the first click must start nothing and show the no-email
        // toast instead.
        strictStarts();
        mail.performClick();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals(screen.getString(R.string.aa_toast_no_email), ShadowToast.getTextOfLatestToast());
        // Once a chooser handler exists, the same click starts ACTION_CHOOSER wrapping an
        // ACTION_SEND intent.
        installHandler(Intent.ACTION_CHOOSER, null);
        mail.performClick();
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
