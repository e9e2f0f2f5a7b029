package com.localytics.android;

import android.net.Uri;
import android.os.Parcel;

import java.util.HashMap;
import java.util.Map;

/**
 * The WebViewCampaign is the base class for any campaign that is displayed using {@link android.webkit.WebView}
 */
public abstract class WebViewCampaign extends Campaign
{
    protected Uri localCreativeUri;
    protected Map<String, String> webViewAttributes;

    protected WebViewCampaign(Parcel in)
    {
        super(in);
    }

    protected WebViewCampaign(Builder<?> builder)
    {
        super(builder);
    }

    protected abstract String getConversionEventName();

    public Uri getCreativeFilePath()
    {
        return localCreativeUri;
    }

    /**
     * Supplies extra attributes to add to the marketing event that is tagged for the given action.
     *
     * @return extra attributes that should be uploaded alongside the regular {@link Campaign} fields
     */
    protected abstract Map<String, String> getExtraCampaignEventAttributes(final String action);

    protected Map<String, String> getWebViewAttributes()
    {
        return webViewAttributes;
    }

    /* package */
    void tagCampaignEvent(LocalyticsDelegate localyticsDelegate, final String action)
    {
        // The conversion event is tagged and uploaded straight away. Any exception is logged and
        // swallowed, so a failed tag never reaches the caller.
        try
        {
            final HashMap<String, String> attributes = new HashMap<>();
            attributes.put("Schema Version - Client", String.valueOf(5));
            // A server schema version of 0 is treated as unset and left out of the attributes.
            if (getSchemaVersion() != 0)
            {
                attributes.put("Schema Version - Server", Long.toString(getSchemaVersion()));
            }

            // This comes after the schema values above so that extra attributes overwrite them
            final Map<String, String> extraAttributes = getExtraCampaignEventAttributes(action);
            // If extraAttributes is null, putAll throws NullPointerException. The catch below logs
            // it, and no event is tagged.
            attributes.putAll(extraAttributes);

            localyticsDelegate.tagEvent(getConversionEventName(), attributes);
            localyticsDelegate.upload();

            // The attribute dump is built only when logging is enabled, to avoid the string work
            // otherwise.
            if (localyticsDelegate.isLoggingEnabled())
            {
                final StringBuilder attributeString = new StringBuilder();
                for (Map.Entry<?, ?> attribute : attributes.entrySet())
                {
                    attributeString.append(" Key = ").append(attribute.getKey())
                            .append(", Value = ").append(attribute.getValue());
                }
                Localytics.Log.v(String.format("Marketing event tagged successfully.\n   Attributes Dictionary = \n%s", attributeString.toString()));
            }
        }
        catch (Exception e)
        {
            Localytics.Log.e(String.format("Failed to tag marketing action: %s", action), e);
        }
    }

    /**
     * Adds no fields of its own beyond those the superclass writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
    }
}
