package app.forgotpassword

/** The code + new password screen of the re-authentication (resend reads its email_key argument). */
typealias CheckEmailFragment = app.reauth.ReAuthFragment
