package com.ixmevel.callevel.util;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.newrelic.agent.android.NewRelic;

public class NewRelicTraceUtils
{
    private static final String TAG = NewRelicTraceUtils.class.getSimpleName();

    //Interaction IDs from newrelic.xml - these get set right after being started and can be used to stop the interaction.
    public static String appStartInteractionId;
    public static String tripStartInteractionId;

    /**
     * Stop an interaction immediately after contentView is drawn.
     * NewRelic instrumentation is designed to stop at the very beginning of onResume,
     * but for certain screens we want it to stop after the screen fully displays.
     * Usage:
     * 1. In newrelic.xml add an <interaction> section to wrap the startup code you're trying to instrument.
     * 2. Make sure to give it an id. In this example I'll use appStart.
     * 3. In the program flow where the trace gets started, capture the interaction ID in a variable.
     * 4. Make sure "return true" is at the end of that section in newrelic.xml
     * 5. In onCreate (or whever you like) turn the interaction backl ON using NewRelic.enableInteraction(appStartInteractionId)
     * 6. Somewhere near the end of onCreate call NewRelicTraceUtils.stopInteractionAfterViewDrawn(findViewById(R.id.contentView), appStartInteractionId)
     */
    public static final void stopInteractionAfterViewDrawn(final View contentView, final String nrInteractionId)
    {
        // The interaction ends only when contentView is non-null and its observer is alive;
        // otherwise no end call is made here.
        if (contentView != null)
        {
            ViewTreeObserver viewObs = contentView.getViewTreeObserver();
            // A dead observer throws IllegalStateException on addOnGlobalLayoutListener, so
            // registration is skipped and the interaction is left for New Relic to close.
            if (viewObs.isAlive())
            {
                viewObs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        // The observer is fetched again because the one captured at registration
                        // may have been replaced since then. Removing from a dead one would throw.
                        ViewTreeObserver viewObs = contentView.getViewTreeObserver();
                        if (viewObs.isAlive())
                        {
                            // removeOnGlobalLayoutListener exists only from API 16, so older
                            // devices need the deprecated name. Removing the listener here makes
                            // the end call happen once, on the first layout.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                            {
                                @SuppressWarnings("deprecation")
                                ViewTreeObserver obs = viewObs;
                                obs.removeGlobalOnLayoutListener(this);
                            }
                            else
                            {
                                viewObs.removeOnGlobalLayoutListener(this);
                            }
                        }

                        // Posting defers the end until after this layout callback returns.
                        contentView.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                NewRelic.endInteraction(nrInteractionId);
                            }
                        });
                    }
                });
            }
        }
        else
        {
            Log.w(TAG, "contentView was null when trying to setup the NR end interaction for ID=" + nrInteractionId + ". NR will stop it automatically, but it may not be as accurate.");
        }
    }
}
