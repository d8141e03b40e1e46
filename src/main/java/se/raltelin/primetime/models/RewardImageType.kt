package se.raltelin.primetime.models

/**
 * How a reward's image is given: an emoji or an image address.
 */
enum class RewardImageType {
    EMOJI,
    URL
}
