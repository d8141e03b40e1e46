/*
 * Plays short game sounds through one shared SoundPool and, on Android 8.0 and later, pairs some
 * of them with a one-shot vibration. The pool is built once, when the object is first used.
 * load(context) must run before the event methods, because until then every stored sound id is 0.
 * Custom sounds go through load(path), which keeps one id per file path, and play(path), which
 * plays only paths already loaded that way.
 */
package se.raltelin.primetime.services

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import se.raltelin.primetime.R
import timber.log.Timber

object FeedbackService
{
	// Maps a file path to the SoundPool id returned for it, so each path is loaded only once.
	private val customSound = mutableMapOf<String, Int>()
	private var soundPool: SoundPool? = null
	private var soundIdButtonClicked = 0
	private var soundIdShowQuestion = 0
	private var soundIdHideView = 0
	private var soundIdTimesUp = 0
	private var soundIdResultMeter = 0
	private var soundIdPokalvinst = 0
	private var soundIdAnswerCorrect = 0
	private var soundIdAnswerWrong = 0
	private var soundIdLifeline = 0
	private var soundIdOpponentAnswer = 0

	init
	{
		// USAGE_GAME with sonification content marks these as short interface sounds rather than
		// media playback.
		val audioAttributes = AudioAttributes.Builder()
			.setUsage(AudioAttributes.USAGE_GAME)
			.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
			.build()

		// The pool plays at most four streams at the same time.
		soundPool = SoundPool.Builder()
			.setAudioAttributes(audioAttributes)
			.setMaxStreams(4)
			.build()
	}

	fun load(context: Context)
	{
		if (soundPool != null)
		{
			// If a load fails part way, the ids not yet assigned stay 0, and the error is only
			// logged.
			try
			{
				soundIdButtonClicked = soundPool!!.load(context, R.raw.sound_button_clicked, 1)
				soundIdTimesUp = soundPool!!.load(context, R.raw.sound_times_up, 1)
				soundIdShowQuestion = soundPool!!.load(context, R.raw.sound_elastic_rise, 1)
				soundIdHideView = soundPool!!.load(context, R.raw.sound_whoosh, 1)
				soundIdResultMeter = soundPool!!.load(context, R.raw.sound_result_meter, 1)
				soundIdAnswerCorrect = soundPool!!.load(context, R.raw.sound_result_correct, 1)
				soundIdAnswerWrong = soundPool!!.load(context, R.raw.sound_result_wrong, 1)
				soundIdLifeline = soundPool!!.load(context, R.raw.sound_lifeline, 1)
				soundIdOpponentAnswer = soundPool!!.load(context, R.raw.sound_opponent_answer, 1)
				soundIdPokalvinst = soundPool!!.load(context, R.raw.sound_pokalvinst, 1)
			}
			catch (t: Throwable)
			{
				Timber.e(t)
			}
		}
	}

	fun load(path: String)
	{
		// A duplicate path returns without loading again.
		if (!customSound.containsKey(path) && soundPool != null)
		{
			val soundId = soundPool!!.load(path, 1)
			customSound[path] = soundId
		}
	}

	fun play(path: String)
	{
		if (customSound.containsKey(path) && soundPool != null)
		{
			// Full volume on both channels, priority 1, no loop (0) and normal rate (1.0f); every
			// event method below uses the same arguments.
			soundPool!!.play(customSound[path]!!, 1.0f, 1.0f, 1, 0, 1.0f)
		}
	}

	fun cardSwiped(context: Context, milliseconds: Long)
	{
		// Amplitude 1 is the weakest non-zero strength in the 1..255 range, and the caller chooses
		// the duration.
		vibrate(1, context, milliseconds)
	}

	fun buttonClicked(context: Context)
	{
		vibrate(50, context)
		soundPool?.play(soundIdButtonClicked, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun showQuestion(context: Context)
	{
		vibrate(100, context)
		soundPool?.play(soundIdShowQuestion, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun hideView()
	{
		soundPool?.play(soundIdHideView, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun timesUp(context: Context)
	{
		vibrate(100, context)
		soundPool?.play(soundIdTimesUp, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun resultMeter()
	{
		soundPool?.play(soundIdResultMeter, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun trophyWinner()
	{
		soundPool?.play(soundIdPokalvinst, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun answerCorrect(context: Context)
	{
		vibrate(100, context)
		soundPool?.play(soundIdAnswerCorrect, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun answerWrong(context: Context)
	{
		vibrate(100, context)
		soundPool?.play(soundIdAnswerWrong, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun lifeline()
	{
		soundPool?.play(soundIdLifeline, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	fun opponentAnswer()
	{
		soundPool?.play(soundIdOpponentAnswer, 1.0f, 1.0f, 1, 0, 1.0f)
	}

	@SuppressLint("MissingPermission")
	private fun vibrate(amplitude: Int, context: Context, milliseconds: Long = 100)
	{
		// Below API 26 there is no VibrationEffect, so those devices get sound only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?
			vibrator?.vibrate(VibrationEffect.createOneShot(milliseconds, amplitude))
		}
	}
}
