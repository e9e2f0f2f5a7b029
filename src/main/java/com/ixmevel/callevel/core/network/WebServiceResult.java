/*
 * Maps the integer result codes of the web service to named outcomes. Each constant stores its
 * code as a boxed Integer. fromResultCode reverses the mapping by scanning every constant in
 * declaration order and falls back to UnknownError when no code matches.
 */
package com.ixmevel.callevel.core.network;

public enum WebServiceResult
{
    Success                     ( 0),
    NewUserCreated              (-5),
    ValidAuthentication         (-10),
    InvalidAuthentication       (-15),
    InvalidParameter            (-20),
    DBError                     (-25),
    InvalidTripID               (-30),
    FileUploadError             (-35),
    UnrecognizedURI             (-99),

    ConnectionError             (-5000),
    CancelledTask               (-5001),

    // Catch-all for codes without a matching constant.
    UnknownError                 (-10000),

    InvalidUsername              (-10002),

    EmailAddressInUse            (-10003),

    UsernameInUse                (-10004),

    LoggedInUserInSignup         (-10005),

    AnonymousUpgrade             (-10006),

    FBOrGoogleAccountAlreadyAssociated (-10007),

    // The user may not act on the object, e.g. like a post of a group they are not a member of.
    UserIsNotAuthorizedForThisAction (-10008),

    InternalError                (-32603);

    private WebServiceResult(Integer code)
    {
        resultCode = code;
    }

    /**
     * Boxed Integer, so the lookup below compares with equals rather than ==, which would only
     * work for small cached values.
     */
    private final Integer resultCode;

    public Integer getResultCode()
    {
        return resultCode;
    }

    public static WebServiceResult fromResultCode(Integer code)
    {
        // Example: fromResultCode(-20) returns InvalidParameter, while -21 or null matches no
        // constant (equals(null) is false) and leaves UnknownError.
        WebServiceResult result = UnknownError;
        for (WebServiceResult returned : values())
        {
            if (returned.resultCode.equals(code))
            {
                result = returned;
                break;
            }
        }
        return result;
    }
}
