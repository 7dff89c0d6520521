package app.diff

import app.forms.model.CapturedSubFormUi

/** What the review list shows of a captured sub-form: its payload, status and whether it is enabled. */
internal val CapturedSubFormUi.detail: Any? get() = data
internal val CapturedSubFormUi.state get() = status
internal val CapturedSubFormUi.checked: Boolean get() = enable
