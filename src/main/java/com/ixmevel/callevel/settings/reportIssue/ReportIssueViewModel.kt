/*
 * Drives the report-issue screen by pulling a database file and user settings from the data
 * provider, then either handing them to the UI for an email or uploading them to the web service.
 * Work runs on Dispatchers.IO inside viewModelScope, and each outcome becomes a ReportIssueEvent
 * on a shared flow that the UI collects. The provider is cleared once the ViewModel is cleared.
 */
package com.ixmevel.callevel.settings.reportIssue

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.settings.reportIssue.data.ReportIssueDataProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.await

import org.apache.commons.io.FileUtils

class ReportIssueViewModel(private val api: RKWebService, private val dataProvider: ReportIssueDataProvider) : ViewModel() {
    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped, so the UI must
     * be collecting before it triggers an action.
     */
    private val _eventFlow = MutableSharedFlow<ReportIssueEvent>()
    val eventFlow: SharedFlow<ReportIssueEvent> = _eventFlow

    private fun emitError() {
        // Each emit is launched as its own coroutine in viewModelScope, so IO callers never
        // suspend waiting for a collector.
        viewModelScope.launch { _eventFlow.emit(ReportIssueEvent.Error) }
    }

    private fun emitLaunchEmail(extractedDbFile: File, extractedUserSettingsFile: File?) {
        viewModelScope.launch { _eventFlow.emit(ReportIssueEvent.LaunchEmail(extractedDbFile, extractedUserSettingsFile)) }
    }

    private fun emitSendReportResponse(result: WebServiceResponse) {
        viewModelScope.launch {
            // Only Success counts as sent; every other result value is reported to the UI as a
            // plain Error.
            if (result.webServiceResult == WebServiceResult.Success) {
                _eventFlow.emit(ReportIssueEvent.ReportSentSuccessfully)
            } else {
                _eventFlow.emit(ReportIssueEvent.Error)
            }
        }
    }

    // Runs outside viewModelScope so the cleanup survives the ViewModel being cleared
    private fun wrapUp() {
        GlobalScope.launch(Dispatchers.IO) {
            dataProvider.clear()
        }
    }

    fun extractFilesForSendingViaEmail() {
        viewModelScope.launch(Dispatchers.IO) {
            // The database is extracted with true here but with false in sendDeviceReport; the
            // settings file may be null and is still passed on.
            val extractedDbFile = dataProvider.extractDatabaseFile(true)
            val extractedUserSettingsFile = dataProvider.extractUserSettingsToFile()

            extractedDbFile?.let {
                emitLaunchEmail(it, extractedUserSettingsFile)
            }.orElse {
                emitError()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // The cleanup is launched after super.onCleared(), so it can run after viewModelScope is
        // cancelled.
        wrapUp()
    }

    fun sendDeviceReport(notes: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val extractedDbFile = dataProvider.extractDatabaseFile(false)

            extractedDbFile?.let { file ->
                val gson: Gson = GsonBuilder().create()
                val userLocalSettings = dataProvider.getUserLocalSettings()
                val userSettingsJson = gson.toJson(userLocalSettings)
                // The whole database file is read into memory before it is wrapped as the
                // multipart part.
                val bytes = FileUtils.readFileToByteArray(file)

                val multiPartFile = RKByteMultipartConverter.toMultiPartFile(
                    "phoneDb", "application/octet-stream", bytes)
                try {
                    val call: Call<WebServiceResponse> = api.sendDeviceReport(
                        notes,
                        multiPartFile,
                        null,
                        null,
                        null,
                        userSettingsJson
                    )
                    // await suspends until the call finishes and throws on network or HTTP
                    // failure, which the catch below turns into a logged Error event.
                    val response = call.await()
                    emitSendReportResponse(response)
                } catch (exception: Exception) {
                    logE("Report Issue - error in sendDeviceReport()", exception)
                    emitError()
                }
            }.orElse {
                logE("Report Issue - Database extraction failed")
                emitError()
            }
        }
    }
}
