/*
 * Immutable description of a basic modal: its type, header mode and the Android resource ids for
 * its title, message, icon, tint, header and two buttons. Gson maps the fields to JSON by the
 * names in @SerializedName. java.io.Serializable allows standard Java serialization.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.modals.ModalDialogUIMode

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BasicModalData(@field:SerializedName("modalType")
                                       val modalType: ModalType,
                                       @field:SerializedName("modalDialogUIMode")
                                       val modalDialogUIMode: ModalDialogUIMode = ModalDialogUIMode.NO_HEADER,
                                       @field:SerializedName("titleResId")
                                       val titleResId: Int = -1,
                                       @field:SerializedName("messageResId")
                                       val messageResId: Int = -1,
                                       @field:SerializedName("iconResId")
                                       val iconResId: Int = -1,
                                       @field:SerializedName("iconTintColorResId")
                                       val iconTintColorResId: Int = -1,
                                       @field:SerializedName("headerResId")
                                       val headerResId: Int = -1,
                                       @field:SerializedName("primaryButtonResId")
                                       val primaryButtonResId: Int = -1,
                                       @field:SerializedName("secondaryButtonResId")
                                       val secondaryButtonResId: Int = -1) : Serializable
