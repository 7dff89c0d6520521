package com.solbeno.presentation.ui.customs.signature

import app.forms.signature.SignatureFragment
import app.forms.signature.runAndWait

/** Whether the user drew since the field was loaded (SignatureFragment.signed). */
var SignatureFragment.signatureChanged: Boolean
    get() = signed
    set(value) { signed = value }

/** After a stroke: saves the signature with the sub-form. */
suspend fun SignatureFragment.saveSignature() = runAndWait()
