/*
 * Base class for the onboarding question screens. It reads the question from the "_question_"
 * argument, inflates the subclass's layout, binds views, fills in the title and applies a
 * background chosen by gender. Title text set through setQuestionText before onCreate takes
 * precedence over the question's own string resource. Bindings made in onCreateView are released
 * in onDestroyView.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;

abstract class OnboardingQuestionFragment extends BaseFragment {
    @BindView(R.id.onboarding_question_textview)
    TextView questionTitleView;
    @BindView(R.id.question_container)
    ViewGroup questionContainer;

    Unbinder unbinder;
    OnboardingQuestion question;
    boolean male;
    /**
     * Absent until onCreate fills it from the question, unless setQuestionText ran first.
     */
    Optional<String> questionText = Optional.absent();

    abstract int getLayoutId();

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.RX_WORKOUT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        this.question =
                (OnboardingQuestion) arguments.getSerializable("_question_");
        if (!this.questionText.isPresent()) {
            this.questionText = Optional.fromNullable(getString(this.question.getStringResourceId()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup parent,
                             Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(getLayoutId(), parent, false);
        // Binding through this base type still reaches subclass fields, because ButterKnife picks
        // the binding class for the runtime type of the target.
        this.unbinder = ButterKnife.bind(OnboardingQuestionFragment.this, rootView);

        if (this.questionText.isPresent()) {
            this.questionTitleView.setText(this.questionText.get());
        }

        // Called after binding so overrides can use bound views. The gender must be set through
        // setBackgroundGender before this point, because changing it later does not redraw the
        // background.
        setBackgroundImage();
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }

    public void setBackgroundGender(boolean male) {
        this.male = male;
    }

    /**
     * The default puts the gender-specific drawable on the question container; subclasses can
     * target another view.
     */
    void setBackgroundImage() {
        int backgroundResourceId = this.male ? this.question.getMaleBackgroundId()
                : this.question.getFemaleBackgroundId();
        this.questionContainer.setBackgroundResource(backgroundResourceId);
    }

    public void setQuestionText(String questionTitle) {
        this.questionText = Optional.of(questionTitle);
        // Before the view exists, only the stored text changes, and onCreateView applies it later.
        if (this.questionTitleView != null) {
            this.questionTitleView.setText(questionTitle);
        }
    }

}
