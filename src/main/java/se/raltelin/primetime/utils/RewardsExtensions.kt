/*
 * Fills a retention reward card and a countdown label. The emoji row marks played days dark and
 * remaining days faint, the title picks singular or plural words, and updateTime shows the time
 * left until a timestamp. updateTime draws one snapshot per call and schedules no repeat itself.
 */
package se.raltelin.primetime.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import java.text.SimpleDateFormat
import java.util.Calendar

import se.raltelin.primetime.R
import se.raltelin.primetime.models.RetentionRewardModel

/**
 * Format dynamic text for rewards card
 *
 * Sets the emoji text based on days logged into the app and days to next reward
 *
 * @param daysPlayed
 * @param daysRemaining
 */
fun View.setEmojiTextViewRewardDays(daysPlayed: Int, daysRemaining: Int) {
    val emojiB = "\uD83D\uDE0E"

    val sb = StringBuilder()
    // A negative daysRemaining draws only the played days; played 3 and remaining 4 gives 7
    // emojis.
    val daysTotal: Int = if (daysRemaining < 0) {
        daysPlayed
    } else {
        daysPlayed + daysRemaining
    }

    for (i in 1..daysTotal) {
        sb.append(emojiB)
    }

    val string = sb.toString()

    // Tint
    val spannableString = SpannableString(string)
    val firstRowSpan: ForegroundColorSpan =
        ForegroundColorSpan(Color.BLACK)
    val secondRowSpan: ForegroundColorSpan =
        ForegroundColorSpan(0x33000000)

    // Span offsets count UTF-16 chars and the emoji is two chars, as its two escapes show; with 3
    // played, chars 0 to 6 are black and the rest are black at 0x33 alpha.
    spannableString.setSpan(
        firstRowSpan,
        0,
        daysPlayed * emojiB.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    spannableString.setSpan(
        secondRowSpan,
        daysPlayed * emojiB.length,
        string.length,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )

    findViewById<TextView>(R.id.textViewEmoji).text = spannableString
}

fun View.setRewardText(rewardModel: RetentionRewardModel) {
    val daysNeeded = rewardModel.daysRequired - rewardModel.daysPlayed

    val days: String
    val daysSubtitle: String

    // Only exactly one day uses the singular word; zero or negative counts take the numeric plural
    // branch.
    if (daysNeeded == 1) {
        days = context.getString(R.string.retention_reward_days_reqired_singular)
        daysSubtitle = context.getString(R.string.retention_reward_days_singular)
    } else {
        days = daysNeeded.toString()
        daysSubtitle = context.getString(R.string.retention_reward_days_plural)
    }

    val reward: String
    val rewardSubtitle: String

    if (rewardModel.reward == 1) {
        reward = context.getString(R.string.retention_reward_reward_singular)
        rewardSubtitle = context.getString(R.string.retention_reward_reward_unit_singular)
    } else {
        reward = rewardModel.reward.toString()
        rewardSubtitle = context.getString(R.string.retention_reward_reward_unit_plural)
    }

    val textView = findViewById<TextView>(R.id.textViewTitle)

    textView.text = textView.context.getStringP(
        R.string.retention_reward_card_header,
        "daysRequired" to days,
        "days" to daysSubtitle,
        "reward" to reward,
        "rewardUnit" to rewardSubtitle
    )
}

fun Fragment.updateTime(
    textView: TextView,
    date: String?,
    preamble: String,
    endEvent: () -> Unit
) {
    if (date == null) {
        endEvent()
        return
    }

    val startDate = Calendar.getInstance()
    val endDate = Calendar.getInstance()

    // X accepts a zone such as Z or +02; parse throws ParseException on a date in any other shape.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX")
    endDate.time = dateFormat.parse(date)

    val diff: Long = endDate.timeInMillis - startDate.timeInMillis
    val builder = StringBuilder()
    builder.append("⏰ ")

    // For 90,061,000 ms this gives 1d, 1h, 1m and 1s; zero units are skipped except seconds, so
    // 5,000 ms shows only 5s.
    val diffDays = diff / (24 * 60 * 60 * 1000)
    if (diffDays > 0) {
        builder.append(String.format("%dd", diffDays))
    }

    val diffHours = diff / (60 * 60 * 1000) % 24
    if (diffHours > 0) {
        builder.append(String.format("%dh", diffHours))
    }

    val diffMinutes = diff / (60 * 1000) % 60
    if (diffMinutes > 0) {
        builder.append(String.format("%dm", diffMinutes))
    }

    builder.append(String.format("%ds", diff / 1000 % 60))

    if (preamble != "") {
        textView.text = "$preamble: $builder"
    } else {
        textView.text = builder.toString()
    }

    // endEvent runs on every call at or past the end time, not only the first.
    if (startDate >= endDate) {
        endEvent()
    }
}
