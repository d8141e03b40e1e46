/*
 * Tells whether terms are accepted; the start date may be absent.
 */
package se.raltelin.primetime.models

data class TermsAndConditionsStatusModel (
    val isAccepted: Boolean,
    val termsAndConditionsStartDate: String? = null
)
