/*
 * Top-level mutable list of message identifiers, shared process-wide, starting empty.
 */
package se.raltelin.primetime.models

var messageIdentifiers: MutableList<String> = ArrayList()
