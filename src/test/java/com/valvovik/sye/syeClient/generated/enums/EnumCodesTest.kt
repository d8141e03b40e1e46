/*
 * Checks that generated enums map numeric codes to values and reject codes they lack, both one
 * code at a time and in JSON arrays.
 */
package com.valvovik.sye.syeClient.generated.enums

import com.valvovik.sye.syeClient.generated.enums.cEA708.PenSize
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class EnumCodesTest {

    @Test
    fun codesParseAndUnknownCodesThrow() {
        assertEquals(PlaybackType.UtcTime, PlaybackType.parseValue(2))
        assertEquals(PenSize.VerySmall, PenSize.parseValue(3))
        // Codes outside each enum's known set throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { PlaybackType.parseValue(3) }
        assertThrows(IllegalArgumentException::class.java) { PenSize.parseValue(-1) }
    }

    @Test
    fun jsonArraysParseInOrderIntoTheGivenContainer() {
        // The results keep the array's order: [1,0] gives Offset, then Live.
        assertEquals(listOf(PlaybackType.Offset, PlaybackType.Live), PlaybackType.parseJsonArray("[1,0]", mutableListOf()))
        assertEquals(listOf(PenSize.VeryLarge, PenSize.Small), PenSize.parseJsonArray("[4,0]", mutableListOf()))

        val partial = mutableListOf<PlaybackType>()
        assertThrows(IllegalArgumentException::class.java) { PlaybackType.parseJsonArray("[0,9]", partial) }
        // Parsing stops at the unknown 9 but keeps what it had already added: Live, from the 0
        // before it.
        assertEquals(listOf(PlaybackType.Live), partial)
    }
}
