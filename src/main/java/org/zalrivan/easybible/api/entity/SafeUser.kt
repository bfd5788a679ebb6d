/*
 * Carries a user's profile, contact and sign-in fields as mutable nullable strings.
 */
package org.zalrivan.easybible.api.entity

/**
 * Each field defaults to an empty string rather than null, so the no-argument constructor works.
 */
data class SafeUser(var sequence: String? = "",
                var firstName: String? = "",
                var lastName: String? = "",
                var email: String? = "",
                var pwd: String? = "",
                var gotokens: String? = "",
                var platform: String? = "",
                var userId: String? = "",
                var signature: String? = "",
                var city: String? = "",
                var homePage: String? = "",
                var facebook: String? = "",
                var name: String? = "")
