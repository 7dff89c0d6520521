package app.binding

/** The social sign-in screen's binding under the name these callers use. */
typealias ScrollBinding = com.solbeno.presentation.databinding.SignInViewBinding
