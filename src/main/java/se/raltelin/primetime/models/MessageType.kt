/*
 * Maps each message kind to a numeric string code. Gson reaches the nested Serializer through
 * @JsonAdapter, using it to write each enum as its code and to read a code back into the enum.
 */
package se.raltelin.primetime.models

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import timber.log.Timber

@JsonAdapter(MessageType.Serializer::class)
enum class MessageType(val value: String) {
    /**
     * The deserializer returns this default for any code it does not recognise.
     */
    NOT_SET("0"),
    STATUS("100"),
    QUESTION("200"),
    QUESTION_RESPONSE("300"),
    QUESTION_RESULT("400"),

    CHAT_MESSAGE("600"),

    PING("700"),
    PHENIX_MESSAGE("1400"),

    // Winner messages
    SHOW_WINNERS_REGULAR("800"),
    SHOW_ELIMINATION_WINNER_CARDS("850"),
    SHOW_ELIMINATION_WINNERS("855"),
    SHOW_ELIMINATION_MULTIPLE_WINNERS("860"),
    SHOW_WINNERS_TOP_LIST("870"),
    HIDE_WINNERS("900"),
    GAME_ENDED("1000"),
    LOBBY("1100"),
    EVENT("1110"),
    GIFT_RECEIVED("1130"),
    GIFT_DENIED("1140"),
    RECEIPT_VALIDATION_SUCCEDED("1300"),
    RECEIPT_VALIDATION_ALREADY_EXISTS("1305"),
    RECEIPT_VALIDATION_FAILED("1310"),
    FRIENDS_ONLINE("1320"),
    CHALLENGE_OPPONENT_ANSWER("1330"),

    // Client
    CLIENT_VIDEO_TIMEOUT("2000"),
    CLIENT_VIDEO_STARTED("2002"),
    CLIENT_APPLICATION_WILL_ENTER_FOREGROUND("2010"),
    CLIENT_APPLICATION_DID_ENTER_BACKGROUND("2020"),
    CLIENT_FAILED_TO_SAVE_ANSWER("2030"),
    CLIENT_EVENT("2040"),

    INTERNAL_EVENT("2050");

    /** Custom (de-)serializer for the MessageType to and from its string value. */
    class Serializer : JsonDeserializer<MessageType>, JsonSerializer<MessageType> {

        /**
         * Writes only the code string, and throws instead of returning null when the context is
         * absent.
         */
        override fun serialize(
            src: MessageType?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ) = context?.serialize(src?.value) ?: throw IllegalStateException("Null MessageType")

        override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
        ): MessageType {
            // Scans the values in order and returns the first whose code equals the JSON string;
            // for example "850" gives SHOW_ELIMINATION_WINNER_CARDS. Every code is unique, so the
            // order does not change the result.
            MessageType.values().forEach { type ->
                if (type.value == json?.asString) return type
            }
            // Unknown codes are logged and fall back to NOT_SET rather than failing the whole
            // parse.
            Timber.w("Unknown Type ${json?.asString}")
            return NOT_SET
        }
    }
}
