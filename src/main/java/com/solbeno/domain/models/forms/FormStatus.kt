/*
 * Lists the states a form can be in; the companion is empty.
 */
package com.solbeno.domain.models.forms

import androidx.annotation.Keep

@Keep
enum class FormStatus {
    COMPLETE,
    INCOMPLETE,
    DISABLE,
    MANDATORY_COMPLETE,
    SENT,
    UnCapturedData,
    UNKNOWN,
    NEEDS_UPDATE,
    UPLOAD_FAILED;

    companion object
}
