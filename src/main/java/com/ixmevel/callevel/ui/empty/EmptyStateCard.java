package com.ixmevel.callevel.ui.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A card shown in place of a section's content while it has none: an image, a title, a caption
 * and a call-to-action button, drawn from its {@link EmptyStateCardData}.
 */
public class EmptyStateCard extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView captionView;
    private final Button ctaButton;
    @Nullable
    private EmptyStateCardData data;

    public EmptyStateCard(Context context) {
        this(context, null);
    }

    public EmptyStateCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyStateCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        imageView = new ImageView(context);
        addView(imageView);
        titleView = new TextView(context);
        addView(titleView);
        captionView = new TextView(context);
        addView(captionView);
        ctaButton = new Button(context);
        addView(ctaButton);
    }

    @Nullable
    public EmptyStateCardData getData() {
        return data;
    }

    /**
     * Shows the data; the image and the button are hidden when the data has none.
     */
    public void setData(EmptyStateCardData data) {
        this.data = data;
        titleView.setText(data.getTitle());
        captionView.setText(data.getCaption());

        final Integer imageResId = data.getImageResId();
        imageView.setVisibility(imageResId == null ? View.GONE : View.VISIBLE);
        if (imageResId != null) {
            imageView.setImageResource(imageResId);
        }

        final String cta = data.getCta();
        ctaButton.setVisibility(cta == null ? View.GONE : View.VISIBLE);
        ctaButton.setText(cta);
        final Function0<Unit> click = data.getCtaClickListener();
        ctaButton.setOnClickListener(click == null ? null : v -> click.invoke());
    }
}
