package app.forgotpassword

/** The step-two inflater under the name the fragment uses. */
typealias ForgotPasswordBindingInflater = StepTwoInflater
