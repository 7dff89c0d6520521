package app.binding

/** The verification screen's binding (its resend countdown button) under the name StateCollector uses. */
typealias ActivityCountBinding = com.solbeno.presentation.databinding.VerificationViewBinding
