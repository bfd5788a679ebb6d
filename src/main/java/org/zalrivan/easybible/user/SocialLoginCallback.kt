package org.zalrivan.easybible.user

/**
 * The Google sign-in answer of the login dialog, under the name the image editor's sign-in uses.
 */
typealias SocialLoginCallback = GoogleLoginCallback
