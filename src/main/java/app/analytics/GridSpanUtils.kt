package app.analytics

import app.fensatix.FensaTixReporter
import app.encoder.Encoder
import app.encoder.EncoderState
import app.loader.Loader
import com.blankj.utilcode.util.z_2
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.measurement.f9_2
import com.google.android.gms.internal.measurement.t9_2
import kotlin.coroutines.c_2
import kotlinx.coroutines.internal.e_2
import org.zalrivan.easybible.app.App
import java.io.File
import java.io.FileOutputStream

/**
 * 栅格跨度工具
 */
object GridSpanUtils : ConfigurableFeature, Encoder, FeatureManager.a_2 {

    @JvmStatic
    fun File.appendText(text: String) {
        // Kotlin's toByteArray encodes as UTF-8 by default.
        val bytes = text.toByteArray()
        // Opens in append mode and creates the file if it is missing. use closes the stream even
        // when the write throws.
        FileOutputStream(this, true).use {
            it.write(bytes)
        }
    }

    @JvmStatic
    fun deviceTier(): Int {
        val app = App.instance
        if (app.isTablet()) {
            return if (z_2.e()) {
                4
            }else {
                3
            }
        }

        return 2
    }

    @JvmStatic
    fun Any?.identityHex(): String = Integer.toHexString(System.identityHashCode(this))

    @JvmStatic
    fun describeCoroutine(continuation: c_2<*>): String = if (continuation is e_2) continuation.toString() else runCatching { "$continuation@${continuation.identityHex()}" }
        .getOrElse { "${continuation::class.java.name}@${continuation.identityHex()}" }

    /**
     * Returns true if the bytes from index up to limit form valid UTF-8.
     */
    @JvmStatic
    fun isValidUtf8(input: ByteArray, index: Int, limit: Int): Boolean {
        var index = index
        // Skip the leading ASCII run.
        while (index < limit && input[index] >= 0) {
            index++
        }
        while (index < limit) {
            val b1 = input[index++].toInt()
            if (b1 >= 0) {
                continue
            }
            // Two-byte sequence
            if (b1 < -32) {
                if (index >= limit) {
                    return b1 == 0
                }
                // Lead bytes below -62 (0xC0, 0xC1) could only form overlong encodings.
                if (b1 < -62 || input[index++] > -65) {
                    return false
                }
                // Three-byte sequence
            } else if (b1 < -16) {
                if (index >= limit - 1) {
                    // Sequence cut off at the end of the input.
                    return f9_2.a(input, index, limit) == 0
                }
                val b2 = input[index++].toInt()
                // A 0xE0 lead needs a second byte of at least 0xA0 to rule out overlong forms. A
                // 0xED lead with a second byte of 0xA0 or more would encode a surrogate.
                if (b2 > -65 ||
                    b1 == -32 && b2 < -96 ||
                    b1 == -19 && b2 >= -96 ||
                    input[index++] > -65
                ) {
                    return false
                }
                // Four-byte sequence
            } else {
                if (index >= limit - 2) {
                    // Sequence cut off at the end of the input.
                    return f9_2.a(input, index, limit) == 0
                }
                val b2 = input[index++].toInt()
                // The shift test rejects overlong four-byte forms and code points above U+10FFFF
                // using the lead and second byte together.
                if (b2 > -65 ||
                    (((b1 shl 28) + (b2 + 112)) shr 30) != 0 ||
                    input[index++] > -65 ||
                    input[index++] > -65
                ) {
                    return false
                }
            }
        }
        return true
    }

    override fun encode(state: EncoderState) {
        // Step 1: Pack a pair of digits into one codeword.
        var i = state.pos;
        val msg = state.msg
        val len = msg.length
        var numericCount = 0
        // Counts the run of digits starting at pos. Only whether it reaches 2 matters.
        while (i < len) {
            val ch = msg[i];
            if (ch in '0'..'9') {
                numericCount++
            } else {
                break
            }
            if (i < len) {
                i++
            }
        }
        if (numericCount >= 2) {
            var first: Int = msg[state.pos].code;
            var second: Int = msg[state.pos + 1].code;
            if (first !in 0x30..0x39 || second !in 0x30..0x39) {
                throw IllegalArgumentException("not digits: ${first.toChar()}${second.toChar()}")
            }
            first -= 48;
            second -= 48;
            // A digit pair becomes a single codeword. "42" gives 130 + 42 = 172.
            val c = 130 + first * 10 + second
            state.writeChar(c.toChar())
            state.pos += 2

            return
        }


        // Step 2: Otherwise latch to the mode chosen by the look-ahead test.
        val c: Int = state.currentChar()

        // pos is left unchanged after a latch, so the next call encodes the same character in the
        // new mode.
        when (val encodingMode = ClipboardUtil.lookAheadTest(msg, state.pos, 0)) {
            1 -> {
                state.writeChar('\u00e6')
                state.mode = 1
                return
            }

            2 -> {
                state.writeChar('\u00ef')
                state.mode = 2
                return
            }

            3 -> {
                state.writeChar('\u00ee')
                state.mode = 3
                return
            }

            4 -> {
                state.writeChar('\u00f0')
                state.mode = 4
                return
            }

            5 -> {
                state.writeChar('\u00e7')
                state.mode = 5
                return
            }

            // Mode 0 stays in this encoder and emits the current character below.
            0 -> {
            }

            else -> {
                throw IllegalStateException("Illegal mode: " + encodingMode)
            }
        }

        // Extended characters take a shift codeword followed by value - 128 + 1. For example, 233
        // becomes 106.
        if (ClipboardUtil.isExtendedAscii(c.toChar())) {
            state.writeChar('\u00eb')
            val charChar = c - 128
            state.writeChar((charChar + 1).toChar())
            state.pos++
        } else {
            // Plain characters are written as value + 1, so 'A' (65) becomes 66.
            state.writeChar((c + 1).toChar())
            state.pos++
        }
    }



    override fun c(enabled: Boolean) {
        if (enabled) {
            val wasEnabled = Loader.enabled
            // Skipped while Loader is flagged as crashing. Any Throwable is reported rather than
            // propagated.
            if (!FensaTixReporter.isCrashing(Loader::class.java)) {
                try {
                    Loader.enabled = true
                    Loader.instance.initialize()
                } catch (e: Throwable) {
                    FensaTixReporter.handleThrowable(e, Loader::class.java)
                }
            }
        }
    }

    override fun queryValue(): Any {
        val flags = ConfigHolder.flags
        return t9_2.d.zza().a().toInt()
    }
}
