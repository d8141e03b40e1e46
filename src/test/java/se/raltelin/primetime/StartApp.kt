package se.raltelin.primetime

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import se.raltelin.primetime.game.highscore.HighscoreFragment
import se.raltelin.primetime.game.inbox.InboxMsgFragment
import se.raltelin.primetime.game.lifeline.LifelineFragment
import se.raltelin.primetime.game.rewards.RewardsFragment
import se.raltelin.primetime.game.veckoToppen.VeckoToppenFragment
import se.raltelin.primetime.models.DeviceModel
import se.raltelin.primetime.services.WebSocketService

/**
 * The app's start under Robolectric (run by ./start against the stand-in, not by the tests):
 * launches MainActivity, opens the modal named by -Dprimetime.modal over it, as the lobby does,
 * prints what the screen shows and, with native graphics, saves a screenshot to target/screen.png.
 * With -Dprimetime.modal=socket it connects the live game socket instead and prints its messages.
 * The screen has a common phone's size, so that a modal's card shows whole.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil(15000) { activity.findViewById<View>(R.id.progressBar2).visibility == View.GONE }
        if (System.getProperty("primetime.modal") == "socket") {
            val socket: WebSocketService = GlobalContext.get().get()
            socket.onStateChanged = { println("Socket connected: $it") }
            socket.onMessageReceived = { println("Socket message: $it") }
            socket.start(DeviceModel(1, "start", null), activity.getString(R.string.socket_url))
            Thread.sleep(2000)
            socket.stop()
        }
        modals[System.getProperty("primetime.modal")]?.let { modal ->
            activity.supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, modal()).addToBackStack(null).commit()
            repeat(300) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
        val root = activity.window.decorView
        println("=== ${activity.javaClass.simpleName} shows ===")
        printTexts(root)
        if (System.getProperty("robolectric.graphicsMode") == "NATIVE") {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/screen.png")
        }
    }

    private val modals = mapOf(
        "highscore" to { HighscoreFragment() },
        "weekly" to { VeckoToppenFragment() },
        "inbox" to { InboxMsgFragment() },
        "lifelines" to { LifelineFragment() },
        "rewards" to { RewardsFragment() },
    )

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
