/*
 * Holds the display settings for a basic modal, serializable by Gson under the given JSON keys and
 * by Java serialization.
 */
package com.ixmevel.callevel.ui.modals

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only modalType must be given; the UI mode defaults to NO_HEADER and every resource id to -1.
 */
data class BasicModalData(
    @SerializedName("modalType")
    val modalType: ModalType,

    @SerializedName("modalDialogUIMode")
    val modalDialogUIMode: ModalDialogUIMode = ModalDialogUIMode.NO_HEADER,

    @SerializedName("titleResId")
    val titleResId: Int = -1,

    @SerializedName("messageResId")
    val messageResId: Int = -1,

    @SerializedName("iconResId")
    val iconResId: Int = -1,

    @SerializedName("iconTintColorResId")
    val iconTintColorResId: Int = -1,

    @SerializedName("headerResId")
    val headerResId: Int = -1,

    @SerializedName("primaryButtonResId")
    val primaryButtonResId: Int = -1,

    @SerializedName("secondaryButtonResId")
    val secondaryButtonResId: Int = -1
    ) : Serializable
