/*
 * Wraps LogEventDetailDialogBinding.inflate as a three-argument function, so
 * LogEventDetailFragment can return it as its binding inflater.
 */
package app.forms2

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.LogEventDetailDialogBinding

/**
 * Custom ViewBinding Inflater
 */
object LogEventDetailInflater : Function3<LayoutInflater, ViewGroup?, Boolean, LogEventDetailDialogBinding> {
  override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) = LogEventDetailDialogBinding.inflate(inflater, parent, attachToParent)
}
