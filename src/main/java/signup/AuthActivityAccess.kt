package signup

import app.auth.helpers.BaseBindingFragment

/** The auth activity hosting this screen, null while detached. */
val BaseBindingFragment<*>.authActivity get() = getAuthActivity()
