package org.zalrivan.easybible.more;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;

/** Jobs started from the Mine tab: help guides, feedback, settings and about, a survey. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {
    private MainActivity main;

    @Before
    public void openMine() {
        TestHost.start();
        main = TestHost.mainOnTab(R.id.bottom_menu_user);
    }

    @After
    public void stop() {
        TestHost.stop();
    }

    @Test
    public void helpListsTheGuidesAndOpensOne() {
        TestHost.clickText(main.findViewById(R.id.ll_use_help), "Help");
        UseHelpActivity help = TestHost.next(main);
        TestHost.clickText(help.getWindow().getDecorView(), "Highlights and notes");
        UseHelpDetailActivity detail = TestHost.next(help);
        TestHost.waitForText(detail, "Tap verses to select them");
    }

    @Test
    public void feedbackIsSent() {
        TestHost.clickText(main.findViewById(R.id.ll_feedback), "Feedback");
        FeedbackActivity feedback = TestHost.next(main);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The search could find words in notes too.");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("reader@mail.example");
        feedback.findViewById(R.id.bt_send).performClick();
        EditText text = feedback.findViewById(R.id.et_feedback);
        for (int i = 0; i < 30 && text.length() > 0; i++) {
            TestHost.idle();
        }
        // sent: the form is emptied for the next message
        assertEquals("", text.getText().toString());
    }

    @Test
    public void settingsLeadToAboutAndAboutUs() {
        main.findViewById(R.id.iv_more).performClick();
        TestHost.idle();
        AppSettingsActivity settings = TestHost.next(main);
        settings.findViewById(R.id.tv_about).performClick();
        TestHost.idle();
        AboutActivity about = TestHost.next(settings);
        TestHost.waitForText(about, "1.0");
        about.findViewById(R.id.bAboutUs).performClick();
        TestHost.idle();
        AboutUsActivity aboutUs = TestHost.next(about);
        TestHost.waitForText(aboutUs, "EasyBible brings the Bible");
    }

    @Test
    public void aSurveyIsAnswered() {
        View card = main.findViewById(R.id.container_survey);
        for (int i = 0; i < 20 && card.getVisibility() != View.VISIBLE; i++) {
            TestHost.idle();
        }
        card.performClick();
        SurveyActivity survey = TestHost.next(main);
        View page = survey.getWindow().getDecorView();
        RecyclerView questions = survey.findViewById(R.id.rv_list);
        TestHost.clickText(page, "Every day");
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        TestHost.clickText(page, "Next");
        TestHost.waitForText(page, "What should we add?");
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        TestHost.clickText(page, "Finish");
        // the server took the answers
        TestHost.waitForText(page, "Thank you for taking part");
    }
}
