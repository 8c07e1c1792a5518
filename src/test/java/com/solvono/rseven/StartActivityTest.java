/*
 * Drives StartActivity through its privacy dialog under Robolectric. Declining must finish the
 * page without launching anything. Agreeing must launch the next page and be remembered, so a
 * second start shows no dialog and goes straight to LauncherActivity. The dialog's two message
 * links must each open PrivacyActivity with its own type extra. Each test reads the dialog through
 * ShadowDialog.getLatestDialog(), so it sees whichever dialog was shown last.
 */
package com.solvono.rseven;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvono.rseven.activity.LauncherActivity;
import com.solvono.rseven.activity.PrivacyActivity;
import com.solvono.rseven.activity.StartActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends AppTest {

    private AlertDialog privacyDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void decliningClosesWithoutGoingOn() throws Exception {
        StartActivity page = start(StartActivity.class);
        privacyDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(page::isFinishing);
        assertNull(nextStarted());
    }

    @Test
    public void agreementIsRememberedSoTheNextStartGoesStraightOn() throws Exception {
        start(StartActivity.class);
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the launch that follows agreement before starting again, so the second start
        // runs after the agreement has taken effect.
        waitUntil(() -> nextStarted() != null);

        // Clears the recorded dialog so the null check below proves the second start showed none,
        // instead of finding the dialog from the first start.
        ShadowDialog.reset();
        StartActivity again = start(StartActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(LauncherActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void dialogLinksOpenThePolicyAndTheAgreement() {
        start(StartActivity.class);
        TextView message = privacyDialog().findViewById(android.R.id.message);
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Order matters: the first span must open the policy and the second the user agreement;
        // the default of -1 makes a missing extra fail the comparison.
        for (int i = 0; i < links.length; i++) {
            links[i].onClick(message);
            Intent opened = nextStarted();
            assertEquals(PrivacyActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(i == 0 ? PrivacyActivity.ShowPolicy : PrivacyActivity.ShowUserAgreement, opened.getIntExtra("type", -1));
        }
    }
}
