/*
 * Checks under Robolectric that the manifest's package name and the app's string resources load,
 * reading the package name and the app_name string.
 */
package com.solbeno.presentation

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun appResourcesLoadUnderTheManifest() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals("com.solbeno.presentation", context.packageName)
        assertEquals("Field Work", context.getString(R.string.app_name))
    }
}
