/*
 * Keeps one authenticated OkHttp WebSocket open to a given endpoint and reconnects it after
 * abnormal closes or failures. start() always tears down the previous socket through stop() and
 * then opens a new one. Its Listener forwards open and close state, parsed MessageModel objects
 * and 401 rejections to the callbacks set on the service. Reconnects run on a one-off Timer one
 * second later, under the same lock as start() and stop(), and only while the service is still
 * running and the failed socket is still the current one.
 */
package se.raltelin.primetime.services

import com.google.gson.Gson
import java.io.EOFException
import java.net.SocketException
import java.util.Timer
import kotlin.concurrent.schedule
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import se.raltelin.primetime.models.DeviceModel
import se.raltelin.primetime.models.MessageModel
import se.raltelin.primetime.models.MessageType
import se.raltelin.primetime.services.retrofit.CustomDns
import timber.log.Timber

class WebSocketService(private val userService: UserService)
{
	private var firstTry : Boolean = true

	/**
	 * The callbacks are copied into each Listener when start() runs, so set them before start();
	 * later changes reach the socket only on the next start().
	 */
	var onUnauthenticated: (() -> Unit)? = null
	var onStateChanged: ((Boolean) -> Unit)? = null
	var onMessageReceived: ((MessageModel) -> Unit)? = null

	/**
	 * OkHttp's connection retries are turned off; reconnection happens only through the Listener's
	 * onClosed hook below.
	 */
	private var client: OkHttpClient = OkHttpClient.Builder().retryOnConnectionFailure(false).build()

	private var webSocket: WebSocket? = null
	var endpoint: String? = null
	var isRunning = false

	@Synchronized
	fun start(device: DeviceModel?, endpoint: String)
	{
		// Closing first keeps at most one socket and clears isRunning; with a null device the
		// service simply stays stopped.
		stop()

		if (device != null)
		{
			isRunning = true
			this.endpoint = endpoint

			if (firstTry)
			{
				Timber.w("websocket : First try to connect to $endpoint")
				firstTry = false
			}

			// The device id and access token, joined by a colon, go in the Authorization header.
			val request = Request.Builder()
				.url(endpoint)
				.addHeader("Authorization", "BASIC ${device.id}:${device.accessToken}")
				.build()

			val listener = Listener(onStateChanged, onUnauthenticated, onMessageReceived)
			// Reconnect one second after an abnormal close
			listener.onClosed = { socket ->
				val timer = Timer()
				timer.schedule(1000) {
					// The timer's thread ends after this one task.
					timer.cancel()
					// The comparison with the current socket stops a stale reconnect once start()
					// or stop() has replaced or cleared it. For example, stop() sets isRunning
					// false and webSocket null, so a timer that fires afterwards does nothing.
					synchronized(this@WebSocketService)
					{
						if (isRunning && webSocket == socket)
						{
							// Going back through start() also runs stop(), which rebuilds the
							// client before the new socket opens.
							start(device, endpoint)
						}
					}
				}
			}

			webSocket = client.newWebSocket(request, listener)
		}
	}

	@Synchronized
	fun stop()
	{
		// Cleared before closing, so any pending reconnect timer sees the service as stopped.
		isRunning = false
		if (webSocket != null)
		{
			// 1000 is the close code for which Listener.onClosed skips reconnecting.
			webSocket?.close(1000, "Normal close")
			webSocket = null
		}
		// A new client is built on every stop, so a change to useCustomDns or customDnsProvider
		// takes effect from the next start().
		if(userService.useCustomDns){
			Timber.w("Enabling custom dns for WebSocketService")
			client = OkHttpClient.Builder().retryOnConnectionFailure(false).dns(CustomDns(userService.customDnsProvider)).build()
		}else{
			client = OkHttpClient.Builder().retryOnConnectionFailure(false).build()
		}
	}

	fun send(message: String)
	{
		// Without an open socket the message is dropped silently.
		webSocket?.send(message)
	}

	private class Listener(
		private val onStateChanged: ((Boolean) -> Unit)?,
		private val onUnauthenticated: (() -> Unit)?,
		private val onMessageReceived: ((MessageModel) -> Unit)?
	) : WebSocketListener()
	{
		/**
		 * start() sets this to schedule the reconnect. closed() clears it after one call, so a
		 * close followed by a failure on the same socket reconnects only once.
		 */
		var onClosed: ((WebSocket?) -> Unit)? = null

		override fun onOpen(webSocket: WebSocket, response: Response)
		{
			super.onOpen(webSocket, response)
			Timber.e("websocket : onOpen onStateChanged?.invoke(true) ${response.code}")
			onStateChanged?.invoke(true)
		}

		override fun onClosed(webSocket: WebSocket, code: Int, reason: String)
		{
			super.onClosed(webSocket, code, reason)
			Timber.e("websocket : onClosed $code ,, $reason")

			// 1000 is a normal close, as sent by stop(); any other code counts as abnormal and
			// leads to a reconnect.
			if (code != 1000)
			{
				closed(webSocket)
			}
		}

		override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?)
		{
			super.onFailure(webSocket, throwable, response)

			// Only EOF and socket errors other than failed connects are logged here; what happens
			// next depends only on the response code.
			if (throwable is EOFException)
			{
				Timber.e("websocket : onFailure EOFException ,,, response:$response exception:$throwable")
			}
			else if (throwable is SocketException && (throwable.message?.startsWith("Failed to connect to ") == false))
			{
				Timber.e("websocket : onFailure SocketException ,,, response:$response exception:$throwable")
			}

			// A 401 means the credentials were rejected, so the app is told and no reconnect is
			// scheduled; every other failure reconnects.
			if (response != null && response.code == 401)
			{
				Timber.e("websocket : onFailure code 401")
				onUnauthenticated?.invoke()
			}
			else
			{
				closed(webSocket)
			}
		}

		override fun onMessage(webSocket: WebSocket, text: String)
		{
			super.onMessage(webSocket, text)

			val messageModel = Gson().fromJson(text, MessageModel::class.java)

			// The try guards only the logging, such as a null user inside challengeOpponentAnswer;
			// the callback below still receives the message.
			try
			{
				if (messageModel.messageType == MessageType.CHALLENGE_OPPONENT_ANSWER)
				{
					Timber.v("websocket : onMessage: ${messageModel.messageType}")
					if (messageModel.challengeOpponentAnswer == null)
					{
						Timber.v("websocket : onMessage: ${messageModel.messageType}, but challengeOpponentAnswer is null")
					}
					else
					{
						Timber.v("websocket : onMessage: ${messageModel.messageType}, opponent answer:${messageModel.challengeOpponentAnswer.answer}, opponentName:'${messageModel.challengeOpponentAnswer.user.userName}'")
					}
				}
				else if (messageModel.messageType == MessageType.PHENIX_MESSAGE)
				{
					Timber.v("websocket : onMessage: ${messageModel.messageType}")
				}
			}
			catch (exception: Exception)
			{
				Timber.v("websocket : catch a onMessage: ${messageModel.messageType}")
			}

			onMessageReceived?.invoke(messageModel)
		}

		fun closed(webSocket: WebSocket?)
		{
			// Reports the disconnect, cancels the socket without a close handshake, then passes it
			// to onClosed for the reconnect check.
			onStateChanged?.invoke(false)
			webSocket?.cancel()
			onClosed?.invoke(webSocket)
			onClosed = null
		}
	}
}
