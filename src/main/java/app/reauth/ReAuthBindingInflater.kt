/*
 * Inflates a fixed layout resource and wraps its root and eleven required child views in a
 * DetailBinding2, in the shape of a view-binding inflate function. Because the object is a
 * Function3, it can be passed wherever a (LayoutInflater, ViewGroup?, Boolean) -> DetailBinding2
 * is expected. Lookups run in a fixed order through nested null checks. The first child that
 * cannot be found ends the call with a NullPointerException naming its resource, and no binding is
 * returned.
 */
package app.reauth

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBindings
import app.binding.DetailBinding2
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.ui.customs.PasswordTextField

object ReAuthBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, DetailBinding2> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DetailBinding2 {
        // attachToRoot is always false here, so parent only supplies layout parameters to the
        // inflated root; any attaching is done by hand on the next lines.
        val view = inflater.inflate(2131558618, parent, false)
        // Attachment happens before any child lookup, so if a lookup below throws, the view has
        // already been added to parent.
        if (attachToParent) {
            // With attachToParent true, parent must not be null; a null parent throws a
            // NullPointerException from !! at this point.
            parent!!.addView(view)
        }
        val id = 2131361888
        // ViewBindings.findChildViewById searches the root's descendants for the id and returns
        // null instead of throwing when nothing matches; every lookup below uses the same call.
        val btnBack = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        // Each null check opens the next nesting level, so lookups happen strictly in the order
        // written and stop at the first failure.
        if (btnBack != null) {
            val id2 = 2131361926
            val maxLayoutBody = ViewBindings.findChildViewById<LinearLayout>(view, id2)
            if (maxLayoutBody != null) {
                val id3 = 2131361984
                val pnlMain = ViewBindings.findChildViewById<FrameLayout>(view, id3)
                if (pnlMain != null) {
                    val id4 = 2131362060
                    val ptPassword = ViewBindings.findChildViewById<EditText>(view, id4)
                    if (ptPassword != null) {
                        val id5 = 2131362114
                        val tvForgotPassword = ViewBindings.findChildViewById<MaterialTextView>(view, id5)
                        if (tvForgotPassword != null) {
                            val id6 = 2131362130
                            val tvGoogle = ViewBindings.findChildViewById<AppCompatImageView>(view, id6)
                            if (tvGoogle != null) {
                                val id7 = 2131362131
                                val tvIDEmail = ViewBindings.findChildViewById<MaterialTextView>(view, id7)
                                if (tvIDEmail != null) {
                                    val id8 = 2131362370
                                    // The view at this id is used as a PasswordTextField, unlike
                                    // the plain EditText looked up with id4.
                                    val ptConfirmPassword = ViewBindings.findChildViewById<PasswordTextField>(view, id8)
                                    if (ptConfirmPassword != null) {
                                        val id9 = 2131362400
                                        val progressIndicator = ViewBindings.findChildViewById<ProgressBar>(view, id9)
                                        if (progressIndicator != null) {
                                            val id10 = 2131362511
                                            val btnSignInWithApple = ViewBindings.findChildViewById<MaterialButton>(view, id10)
                                            if (btnSignInWithApple != null) {
                                                val id11 = 2131362510
                                                val btnAction = ViewBindings.findChildViewById<FrameLayout>(view, id11)
                                                if (btnAction != null) {
                                                    // Reached only when all eleven lookups returned
                                                    // non-null; the root is cast to FrameLayout, so a
                                                    // layout with any other root type throws
                                                    // ClassCastException here.
                                                    return DetailBinding2(
                                                        view as FrameLayout,
                                                        btnBack,
                                                        maxLayoutBody,
                                                        pnlMain,
                                                        ptPassword,
                                                        tvForgotPassword,
                                                        tvGoogle,
                                                        tvIDEmail,
                                                        ptConfirmPassword,
                                                        progressIndicator,
                                                        btnSignInWithApple,
                                                        btnAction,
                                                    )
                                                } else {
                                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id11))
                                                }
                                            } else {
                                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id10))
                                            }
                                        } else {
                                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id9))
                                        }
                                    } else {
                                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id8))
                                    }
                                } else {
                                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id7))
                                }
                            } else {
                                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id6))
                            }
                        } else {
                            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id5))
                        }
                    } else {
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id4))
                    }
                } else {
                    // Every else branch pairs with the check at its own depth, so the message
                    // names exactly the first missing view; e.g. if btnBack and maxLayoutBody
                    // exist but pnlMain does not, the exception names id3's resource.
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id3))
                }
            } else {
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id2))
            }
        } else {
            // getResourceName turns the numeric id into its package:type/entry name for the
            // message; an id with no resource would instead throw Resources.NotFoundException.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        }
    }
}
