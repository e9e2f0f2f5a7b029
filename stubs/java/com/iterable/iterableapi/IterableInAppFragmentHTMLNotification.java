// Stand-in for the Iterable marketing SDK's in-app message fragment (the SDK is not served by
// Maven Central): the app only checks whether a resumed fragment is one. Nothing here shows a
// message.
package com.iterable.iterableapi;

import androidx.fragment.app.DialogFragment;

public class IterableInAppFragmentHTMLNotification extends DialogFragment {
}
