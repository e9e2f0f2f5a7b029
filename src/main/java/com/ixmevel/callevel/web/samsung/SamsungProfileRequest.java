/*
 * Fetches the profile for a user ID with an HTTPS GET and parses the XML reply into a profile
 * response. handleResponse runs the profile handler on the body, stores the result for
 * getSamsungProfileResponse and, when a callback was given, passes it on with the HTTP success
 * flag.
 */
package com.ixmevel.callevel.web.samsung;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import retrofit.client.Header;
import retrofit.mime.TypedOutput;

public class SamsungProfileRequest extends OkHttpRequest {

    public interface ResponseCallback extends OkHttpRequest.ResponseCallback {
        public void callbackResponse(boolean isSuccess, SamsungProfileResponse samsungProfileResponse);
    }

    private String samsungAccessToken;
    private String samsungUserId;
    private String hostUri;

    private SamsungProfileResponse samsungProfileResponse;

    public SamsungProfileRequest(String samsungAccessToken, String samsungUserId, String samsungHostUri, ResponseCallback responseCallback) {
        super(responseCallback);

        this.samsungAccessToken = samsungAccessToken;
        this.samsungUserId = samsungUserId;
        this.hostUri = samsungHostUri;

        // The base default is plain http; this request uses https.
        secureConnection = true;
    }

    public SamsungProfileResponse getSamsungProfileResponse() {
        return samsungProfileResponse;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getHostUri() {
        // The host must come without a scheme, which the web client adds; the user ID is appended
        // as the last path segment.
        return hostUri + "/v2/profile/user/user/" + samsungUserId;
    }

    @Override
    public List<Header> getHeaders() {

        List<Header> headers = new ArrayList<Header>();

        // Bearer access token plus app and user ID headers; the user ID appears both here and in
        // the path.
        headers.add(new Header("authorization", "Bearer " + samsungAccessToken));
        headers.add(new Header("x-osp-appId", "YOUR_SAMSUNG_APP_ID"));
        headers.add(new Header("x-osp-userId", samsungUserId));

        return headers;
    }

    @Override
    public TypedOutput getBody() {
        // No body for this GET.
        return null;
    }

    @Override
    public void handleResponse(boolean isSuccess, String responseBody) {
        super.handleResponse(isSuccess, responseBody);

        try {
            // Parse the xml response
            InputSource inputStream = new InputSource(new StringReader(responseBody));
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // The handlers match elements by their local name, which only a namespace-aware parser fills.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();

            // Get the samsung fields from the profile response
            SamsungProfileHandler samsungProfileHandler = new SamsungProfileHandler();

            // An empty or non-XML body throws here; the exception is logged and the stored
            // response keeps its earlier value, null on the first call.
            sp.parse(inputStream, samsungProfileHandler);

            samsungProfileResponse = samsungProfileHandler.getSamsungProfileResponse();
        }
        catch (Exception e) {
            LogUtil.e("SamsungProfileRequest", "Error parsing the Samsung profile response", e);
        }
        finally {
            // Runs even when parsing fails, so the callback can get a null response with a true
            // flag.
            if(responseCallback != null) {
                ((ResponseCallback) responseCallback).callbackResponse(isSuccess, samsungProfileResponse);
            }
        }
    }
}
