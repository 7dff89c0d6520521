/*
 * Lets BottomAlertDialogBinding.inflate be passed as a plain three-argument function, which
 * getBindingInflater returns for the alert dialog.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.BottomAlertDialogBinding

/**
 * Custom ViewBinding Inflater
 */
object BottomAlertDialogInflater : Function3<LayoutInflater, ViewGroup?, Boolean, BottomAlertDialogBinding> {
  override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): BottomAlertDialogBinding = BottomAlertDialogBinding.inflate(p1, p2, p3)
}
