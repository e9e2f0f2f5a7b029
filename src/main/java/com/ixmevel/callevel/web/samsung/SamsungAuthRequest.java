/*
 * Asks the remote account service to validate an access token with an HTTPS GET and turns the XML
 * reply into an auth response. The web client calls handleResponse, which parses the body with the
 * auth handler, stores the result for getSamsungAuthResponse and, if a callback was given, reports
 * it with the HTTP success flag.
 */
package com.ixmevel.callevel.web.samsung;

import android.util.Base64;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

import retrofit.client.Header;
import retrofit.mime.TypedOutput;

public class SamsungAuthRequest extends OkHttpRequest {

    public interface ResponseCallback extends OkHttpRequest.ResponseCallback {
        public void callbackResponse(boolean isSuccess, SamsungAuthResponse samsungAuthResponse);
    }

    private String samsungAccessToken;
    private String hostUri;

    private SamsungAuthResponse samsungAuthResponse;

    public SamsungAuthRequest(String samsungAccessToken, String samsungHostUri, ResponseCallback responseCallback) {
        super(responseCallback);

        this.samsungAccessToken = samsungAccessToken;
        this.hostUri = samsungHostUri;

        // Forces https, since the base default is plain http.
        secureConnection = true;
    }

    public SamsungAuthResponse getSamsungAuthResponse() {
        return samsungAuthResponse;
    }

    @Override
    public HttpMethod getHttpMethod() {
        return HttpMethod.GET;
    }

    @Override
    public String getHostUri() {
        // The web client adds the scheme, so the host value must come without one.
        return hostUri + "/v2/license/security/authorizeToken?authToken=" + samsungAccessToken;
    }

    @Override
    public List<Header> getHeaders() {
        List<Header> headers = new ArrayList<Header>();
        String samsungAppId = "YOUR_SAMSUNG_APP_ID";
        String samsungAppSecret = "YOUR_SAMSUNG_APP_SECRET";

        headers.add(new Header("x-osp-appId", samsungAppId));

        StringBuilder authBuilder = new StringBuilder();
        authBuilder.append("Basic ");
        // Basic credentials are the Base64 of id:secret; for id a and secret b that is YTpi.
        // NO_WRAP keeps the encoded value on one line, as a header value needs.
        authBuilder.append(Base64.encodeToString((samsungAppId + ":" + samsungAppSecret).getBytes(), Base64.NO_WRAP));

        headers.add(new Header("authorization", authBuilder.toString()));
        return headers;
    }

    @Override
    public TypedOutput getBody() {
        // A GET carries no body.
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

            // Get the samsung fields from the auth response
            SamsungAuthHandler samsungAuthHandler = new SamsungAuthHandler();

            // An empty body, as passed after an I/O failure, makes the parse throw; the exception
            // is logged and the stored response keeps its earlier value, null on the first call.
            sp.parse(inputStream, samsungAuthHandler);

            samsungAuthResponse = samsungAuthHandler.getSamsungAuthResponse();
        }
        catch (Exception e) {
            LogUtil.e("SamsungAuthRequest", "Error parsing the Samsung auth response", e);
        }
        finally {
            // Runs whether or not parsing worked, so the callback can receive a null response with
            // a true flag when a 200 reply was not valid XML.
            if(responseCallback != null) {
                ((ResponseCallback) responseCallback).callbackResponse(isSuccess, samsungAuthResponse);
            }
        }
    }
}
