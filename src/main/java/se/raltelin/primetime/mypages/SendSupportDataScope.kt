/*
 * Gathers diagnostic data for a support case and hands it back through the caller's shared
 * reference rather than as a return value. It reads the log files, connection details, available
 * storage and public IP, then combines them with the submitted form fields into one
 * SupportCaseDto.
 */
package se.raltelin.primetime.mypages

import android.content.Context
import android.os.Build

import java.util.Date

import kotlin.jvm.internal.Ref

import se.raltelin.primetime.models.ConnectionInfo
import se.raltelin.primetime.models.ConnectionType
import se.raltelin.primetime.models.SupportCaseDto
import se.raltelin.primetime.services.FileLoggingTree

import timber.log.Timber

suspend fun sendSupportDataScope(
    context: Context,
    model: SupportViewModel,
    dto: Ref.ObjectRef<SupportCaseDto>,
    formData: SupportForm
) {
    val fileLoggingTree = FileLoggingTree(context)
    val logFiles = fileLoggingTree.logs
    Timber.v("LogFiles count: " + logFiles.size)
    val connectionInfo = SupportViewModel.getConnectionInfo(context)
    val connections = connectionInfo.toMutableList()
    // The VPN check runs before the public IP entry is appended, so that entry never affects
    // hasVpn.
    val hasVpn = SupportViewModel.hasVpn(connections)
    val availableStorageSpace = model.getAvailableStorageSpace()
    val publicIP = SupportViewModel.getPublicIP()
    // The public IP is recorded as an extra connection tagged with the Other type.
    connections.add(ConnectionInfo(ConnectionType.Other.value, publicIP))
    dto.element = SupportCaseDto(
        caseType = formData.caseType.value,
        description = formData.description,
        email = formData.email,
        showDateTime = formData.showDateTime,
        logFiles = logFiles,
        tokenType = model.getDeviceTokenType(),
        androidVersion = Build.VERSION.RELEASE,
        appBuild = "2010101",
        crashedAt = fileLoggingTree.dateTimeToString(Date()),
        connectionInfo = connections,
        hasVpn = hasVpn,
        availableStorage = availableStorageSpace.toInt()
    )
}
