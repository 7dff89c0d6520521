/*
 * Lists the states a sub-form can take, from not started through sent, followed by the SF_ review
 * states.
 */
package com.solbeno.domain.models.forms.subforms

import androidx.annotation.Keep

@Keep
enum class SubFormStatus {
    NOT_STARTED,
    MANDATORY,
    OPTIONAL,
    MANDATORY_COMPLETE,
    COMPLETE,
    INCOMPLETE,
    NEEDS_UPDATE,
    SENT,
    UNKNOWN,
    // Review states of a sub-form (SubFormStatusViewHolder)
    SF_CLOSED,
    SF_IN_PROGRESS,
    SF_PENDING,
    SF_TO_COMPLETE,
    SF_TO_CORRECT

}
