package app.binding

/** The signature field's binding (signature_sub_form) under the name SignatureFragment uses. */
typealias SignatureBinding = com.solbeno.presentation.databinding.SignatureSubFormBinding
