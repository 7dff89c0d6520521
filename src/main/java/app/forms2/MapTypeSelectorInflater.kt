/*
 * Wraps MapTypeSelectorDialogBinding.inflate as a three-argument function, which
 * MapTypeSelectorDialogFragment returns from getBindingInflater.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MapTypeSelectorDialogBinding

/**
 * Custom ViewBinding Inflater
 */
object MapTypeSelectorInflater : Function3<LayoutInflater, ViewGroup?, Boolean, MapTypeSelectorDialogBinding> {
  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = MapTypeSelectorDialogBinding.inflate(inflater, parent, attachToParent)
}
