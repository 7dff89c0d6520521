package app.binding

/** The verification screen's binding under the name these callers use. */
typealias ContainerBinding = com.solbeno.presentation.databinding.VerificationViewBinding
