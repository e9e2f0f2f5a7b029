/*
 * Shows a trainer's name, a tappable link to their URL and an HTML biography, reading the Sponsor
 * from the launching intent's extras. It reports the fixed view event name
 * "app.training.plan.trainer".
 */
package com.ixmevel.callevel.coaching;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

public final class TrainerSummaryActivity extends BaseActivity {

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.plan.trainer");
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trainer_summary);

		// The intent must carry a Sponsor under this key, as AbstractTrainingPlanFragment
		// supplies.
		final Sponsor fixture = getIntent().getExtras().<Sponsor>getParcelable("com.ixmevel.callevel.coaching.Trainer");

		final TextView name = (TextView) findViewById(R.id.name);
		name.setText(fixture.getName());

		final TextView url = (TextView) findViewById(R.id.url);
		// Wraps the URL in an anchor tag and sets LinkMovementMethod so the link text responds to
		// taps.
		url.setText(Html.fromHtml("<a href='" + fixture.getUrl() + "'>" + fixture.getUrl() + "</a>"));
		url.setMovementMethod(LinkMovementMethod.getInstance());

		final TextView biography = (TextView) findViewById(R.id.biography);
		biography.setText(Html.fromHtml(fixture.getBiography()));
	}
}
