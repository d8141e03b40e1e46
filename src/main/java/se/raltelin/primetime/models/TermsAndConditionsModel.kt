/*
 * Wraps the terms and conditions text as one non-null string.
 */
package se.raltelin.primetime.models

data class TermsAndConditionsModel (
    val termsAndConditions: String
)
