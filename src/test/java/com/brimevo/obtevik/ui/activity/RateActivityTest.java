package com.brimevo.obtevik.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.leanback.app.GuidedStepFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rating step: submit leads to the similar titles, cancel closes the step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RateActivityTest {
    @Test
    public void submitOpensSimilarMoviesAndCancelCloses() {
        RateActivity activity = Robolectric.buildActivity(RateActivity.class).setup().get();
        GuidedStepFragment step = (GuidedStepFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(2, step.getActions().size());

        step.onGuidedActionClicked(step.getActions().get(0));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingSimilarMoviesActivity.class.getName(), next.getComponent().getClassName());

        step.onGuidedActionClicked(step.getActions().get(1));
        assertTrue(activity.isFinishing());
    }
}
