/*
 * Tests the feedback form. Text that is only spaces is refused with a prompt. Valid text with age
 * and gender is recorded by the stub exactly once, and the history screen opens afterwards.
 */
package cn.vellerex.watsons;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import backend.BackendStub.Feedback;
import cn.vellerex.watsons.activity.FeedBackListActivity;
import cn.vellerex.watsons.activity.FeedBackSubmitTextActivity;

import java.util.List;

import org.junit.Test;

public class FeedbackSubmitTest extends AppTestBase {

	@Test
	public void feedbackWithAgeAndGenderIsSentOnceAndOpensTheHistory() {
		FeedBackSubmitTextActivity form = launch(FeedBackSubmitTextActivity.class);
		EditText text = form.findViewById(R.id.feedbackSubmitInput);
		// Three spaces count as empty.
		text.setText("   ");
		form.findViewById(R.id.feedbackSubmitButton).performClick();
		assertEquals(form.getString(R.string.brand_feek_please), message(latestDialog()));

		text.setText("希望多些零食优惠");
		((Spinner) form.findViewById(R.id.feedbackSelectAge)).setSelection(3);
		((Spinner) form.findViewById(R.id.feedbackSelectGender)).setSelection(1);
		// The second click comes before the send completes, yet only one feedback may be recorded.
		form.findViewById(R.id.feedbackSubmitButton).performClick();
		form.findViewById(R.id.feedbackSubmitButton).performClick();
		waitUntil("the success alert",
				() -> message(latestDialog()).equals(form.getString(R.string.submitFeedBackOKText)));

		List<Feedback> sent = server.feedback("");
		assertEquals(1, sent.size());
		// Age spinner position 3 is sent as its label, and gender position 1 is sent as "1".
		assertEquals(new Feedback("希望多些零食优惠", "", "25-30岁", "1", "8"), sent.get(0));
		Intent next = nextStarted(form);
		assertEquals(FeedBackListActivity.class.getName(), next.getComponent().getClassName());
	}
}
