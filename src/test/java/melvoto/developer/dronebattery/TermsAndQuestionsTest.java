/*
 * Covers what MainActivity shows before the battery list: the terms page and the question dialog.
 * Each test stores the preferences that decide which one appears, starts the app and clicks
 * through the buttons. It then checks the pager page, the dialog, toasts, the stored answers and,
 * where collect runs, what the local collector receives.
 */
package melvoto.developer.dronebattery;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TermsAndQuestionsTest extends AppDriver {

    private int page(MainActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem();
    }

    @Test
    public void firstStartShowsTheTermsWithoutAddButton() {
        MainActivity activity = start();
        // With nothing stored, start lands on pager page 0, the terms.
        assertEquals(0, page(activity));
        assertTrue(((TextView) activity.findViewById(R.id.agbOutputText)).getText().toString().startsWith("Terms of use"));
        assertEquals(View.GONE, activity.findViewById(R.id.floatActionButton_Add).getVisibility());
    }

    @Test
    public void acceptingNeedsTheTickAndIsRemembered() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.acceptAgbButton));
        // Without the tick, the accept button leaves the page at 0.
        assertEquals(0, page(activity));

        click(activity.findViewById(R.id.acceptAgbCheckBox));
        click(activity.findViewById(R.id.acceptAgbButton));
        assertEquals(1, page(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.floatActionButton_Add).getVisibility());
        // A second start reads the stored acceptance and opens straight on page 1.
        assertEquals(1, page(start()));
    }

    /** Terms accepted, questions not declined: the question dialog comes up at start. */
    private Dialog questions() {
        // Unlike acceptTerms, this leaves NeverAnswerQuestions unset, which is what lets the
        // dialog appear.
        prefs().edit().putInt(MainActivity.AGBsaveName, MainActivity.AGBcurrentVersion).commit();
        start();
        return dialog();
    }

    @Test
    public void declineIsRemembered() {
        Dialog questions = questions();
        click(questions.findViewById(R.id.DeclineButton));
        assertFalse(questions.isShowing());
        start();
        // No new dialog was shown on restart, so the latest is still the declined one.
        assertSame(questions, dialog());
    }

    @Test
    public void acceptWithoutTickOnlyToastsWithTickListsOpenQuestions() {
        Dialog questions = questions();
        click(questions.findViewById(R.id.AcceptButton));
        assertEquals("Please read the information text and eneable the CheckBox", ShadowToast.getTextOfLatestToast());
        // The question list is not part of the dialog until the accept goes through.
        assertNull(questions.findViewById(R.id.questionList));

        click(questions.findViewById(R.id.acceptCheckBox));
        click(questions.findViewById(R.id.AcceptButton));
        assertEquals(3, ((ListView) questions.findViewById(R.id.questionList)).getAdapter().getCount());
    }

    private Dialog answerSecondQuestion() {
        Dialog questions = questions();
        click(questions.findViewById(R.id.acceptCheckBox));
        click(questions.findViewById(R.id.AcceptButton));
        // Taps the second of the three questions.
        tap(questions.findViewById(R.id.questionList), 1);
        type(questions, R.id.extra, "Only in summer");
        click(questions.findViewById(R.id.YESButton));
        return questions;
    }

    @Test
    public void answerIsSentOnlineAndLeavesTheList() throws Exception {
        collect();
        Dialog questions = answerSecondQuestion();
        // The request is sent from its own thread, so poll waits up to 10 seconds; the body holds
        // the question index, true for YES and the extra text.
        assertEquals("1#true#Only in summer#", collector.received.poll(10, SECONDS));
        // Only the answered slot is stored as true, and the list then keeps the two other
        // questions.
        assertEquals("false#true#", prefs().getString(MainActivity.QuestionSaveName, null));
        ListView list = questions.findViewById(R.id.questionList);
        assertEquals("[Do you fly more than one drone?, Do you fly in winter?]", rows(list).toString());
    }

    @Test
    public void offlineNothingIsStored() {
        goOffline();
        Dialog questions = answerSecondQuestion();
        // Offline the answer is neither sent nor stored, yet the dialog still closes.
        assertNull(prefs().getString(MainActivity.QuestionSaveName, null));
        assertFalse(questions.isShowing());
    }

    @Test
    public void allAnsweredClosesTheDialog() {
        // All three slots are answered, so the dialog is already closed after start.
        prefs().edit().putString(MainActivity.QuestionSaveName, "true#true#true#").commit();
        assertFalse(questions().isShowing());
    }
}
