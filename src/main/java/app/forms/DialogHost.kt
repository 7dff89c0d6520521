package app.forms

import android.os.Parcelable
import app.forms2.FormsMenuListener

/** A screen that opens a menu sheet (it travels in the sheet's arguments) and is told the chosen entry. */
interface DialogHost : FormsMenuListener, Parcelable
