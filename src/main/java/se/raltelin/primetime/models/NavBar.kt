package se.raltelin.primetime.models

/**
 * The lobby's navigation bar, handed on in LobbyEvent.LoadNavbar.
 */
class NavBar
