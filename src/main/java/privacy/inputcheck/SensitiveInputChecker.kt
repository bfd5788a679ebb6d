/*
 * Decides whether a view holds sensitive input. For a TextView it checks password input or
 * masking, a Luhn-valid card number, then the person-name, postal-address, phone and email input
 * types, and finally whether the text itself is an email address. A check is skipped as false when
 * FensaTixReporter.isReported holds for this object. Any throwable inside a check goes to
 * FensaTixReporter.report and counts as false, so the method answers false instead of throwing.
 * isCardNumber is public and applies the same guards on its own.
 */
package privacy.inputcheck

import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Patterns
import android.view.View
import android.widget.TextView
import app.fensatix.FensaTixReporter

object SensitiveInputChecker {

    @JvmStatic
    fun isSensitiveInput(view: View): Boolean {
        return try {
            // When reporting holds for the class, every view counts as not sensitive.
            if (FensaTixReporter.isReported(SensitiveInputChecker::class.java)) return false
            // Views that are not TextViews are never sensitive here.
            if (view is TextView) {
                val password = if (!FensaTixReporter.isReported(this)) {
                    try {
                        // A password is found either when the whole inputType equals the password
                        // variation or when the view shows text through a
                        // PasswordTransformationMethod.
                        if (view.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) true else (view.transformationMethod is PasswordTransformationMethod)
                    } catch (t: Throwable) {
                        FensaTixReporter.report(t, this)
                        false
                    }
                } else {
                    false
                }
                // A password or a card number ends the check at once with true.
                if (password || isCardNumber(view)) {
                    return true
                }
                // The name and address tests compare only the variation bits, masked with
                // TYPE_MASK_VARIATION, so they match whatever class bits come with them. The phone
                // and email tests compare the whole inputType.
                val isSensitive = if (FensaTixReporter.isReported(this)) {
                    false
                } else {
                    try {
                        ((view.inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PERSON_NAME)
                    } catch (t: Throwable) {
                        FensaTixReporter.report(t, this)
                        false
                    }
                }
                // The or-chain short-circuits, so later checks, including reading the text, run
                // only when every earlier one is false.
                if (isSensitive || (if (FensaTixReporter.isReported(this)) {
                        false
                    } else {
                        try {
                            ((view.inputType and InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS)
                        } catch (t: Throwable) {
                            FensaTixReporter.report(t, this)
                            false
                        }
                    }) || (if (FensaTixReporter.isReported(this)) {
                        false
                    } else {
                        try {
                            (view.inputType == InputType.TYPE_CLASS_PHONE)
                        } catch (t: Throwable) {
                            FensaTixReporter.report(t, this)
                            false
                        }
                    }) || if (FensaTixReporter.isReported(this)) {
                        false
                    } else {
                        try {
                            if (view.inputType == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) true else {
                                val textText = ViewTextUtils.getText(view)
                                // Non-empty text is matched against Patterns.EMAIL_ADDRESS, and
                                // that result is returned from isSensitiveInput directly.
                                if (!textText.isNullOrEmpty()) {
                                    val matcher = Patterns.EMAIL_ADDRESS.matcher(textText)
                                    return matcher.matches()
                                } else {
                                    false
                                }
                            }
                        } catch (t: Throwable) {
                            FensaTixReporter.report(t, this)
                            false
                        }
                    }
                ) {
                    return true
                }
            }
            false
        } catch (t: Throwable) {
            // Failures outside the per-check guards are reported against the class and answer
            // false.
            FensaTixReporter.report(t, SensitiveInputChecker::class.java)
            false
        }
    }

    // Luhn checksum over 12 to 19 digits, whitespace ignored
    fun isCardNumber(view: TextView): Boolean {
        return if (FensaTixReporter.isReported(this)) {
            false
        } else {
            try {
                // All whitespace is removed first, so "4111 1111 1111 1111" becomes 16 digits.
                val number = ViewTextUtils.getText(view).replace(Regex("\\s"), "")
                val len = number.length
                // Lengths outside 12 to 19, including empty text, are rejected before any digit is
                // read.
                return if (len < 12 || len > 19) {
                    false
                } else {
                    var sum = 0
                    var alternate = false
                    // The walk goes from the rightmost digit leftward, and every second digit,
                    // starting with the second from the right, is doubled.
                    for (i in len - 1 downTo 0) {
                        var n = number[i]
                        // Any remaining character that is not a digit, such as a dash, rejects the
                        // whole number.
                        if (!n.isDigit()) {
                            return false
                        }
                        var digit: Int = n.digitToInt()
                        if (digit < 0) {
                            throw IllegalArgumentException("Char $n is not a decimal digit")
                        }
                        if (alternate) {
                            digit *= 2
                            if (digit > 9) {
                                // A doubled digit above 9 is replaced by the sum of its two
                                // digits. For example, 7 doubles to 14, and 14 % 10 + 1 gives 5.
                                digit = digit % 10 + 1
                            }
                        }
                        sum += digit
                        alternate = !alternate
                    }
                    // Example: for 4111111111111111, the seven doubled 1s give 14 and the doubled
                    // 4 gives 8. The eight undoubled 1s add 8, so the sum is 30, and 30 % 10 == 0
                    // makes it valid.
                    sum % 10 == 0
                }
            } catch (t: Throwable) {
                FensaTixReporter.report(t, this)
                false
            }
        }
    }
}
