/*
 * Binds one text input, secondInput, to a control's response, with behaviour picked by the type
 * given to the constructor. bind fills the input and sets the holder as focus listener.
 * onFocusChange adds the holder as TextWatcher only while the input has focus, and
 * afterTextChanged copies the text into control.response, restyles the background and calls
 * markReady on the listener. unbind drops the watcher and focus listener, so text set by a later
 * bind does not write back into the control. binding must be an EditFieldsBinding, because every
 * branch casts it.
 */
package app.catalog.ui

import androidx.viewbinding.ViewBinding
import app.binding.EditFieldsBinding
import app.model3.BasicControl
import app.util.StringUtils

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

/**
 * ViewHolder class for EditText views with TextWatcher
 */
class EditTextHolder(val binding: ViewBinding, val type: Int) : ControlHolder(binding), TextWatcher, View.OnFocusChangeListener {
    
    /**
     * Every bind branch sets this. The text handlers check isInitialized first, because reading an
     * unset lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var control: BasicControl
    
    /**
     * type picks a branch in every method. MODE_REQUIRED and MODE_OPTIONAL run identical code, and
     * whether a field counts as required comes from control.isRequired, not from the mode. Any
     * other value falls to the else branches, whose bind, afterTextChanged and onFocusChange match
     * those two.
     */
    companion object {
        const val MODE_LIMITED = 1
        const val MODE_PLAIN = 0
        const val MODE_REQUIRED = 2
        const val MODE_OPTIONAL = 3
    }
    
    /**
     * A holder built with any ViewBinding other than EditFieldsBinding fails here with
     * ClassCastException.
     */
    override fun bind(control: BasicControl) {
        // Delegation to type-specific bind methods
        when (type) {
            MODE_PLAIN ->{
                this.control = control
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.isEnabled = control.isEditable
                
                // Set initial content
                if (!control.response.isBlank()) {
                    editBinding.secondInput.setText(control.response)

                    // Initial visual state
                    updateBackground(StringUtils.isPlaceholder(control.response))
                }

                // Register focus listener
                editBinding.secondInput.onFocusChangeListener = this

                // Refresh the error state for required fields
                if(control.isRequired){
                    // This check runs even for a blank response, which the block above skips. A
                    // blank response on a field that isn't required gets no background update in
                    // this branch.
                    updateBackground(StringUtils.isPlaceholder(control.response))
                }
            }
            MODE_LIMITED -> {
                this.control = control
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.isEnabled = control.isEditable
                
                // In this mode configs holds a Number, the line limit, and any other type throws
                // ClassCastException. Example: configs 3 shows three lines, and afterTextChanged
                // keeps the text within three.
                val maxLines = (control.configs as Number).toInt()
                editBinding.secondInput.setLines(maxLines)

                // Unlike MODE_PLAIN, setText runs even for a blank response, so leftover text is
                // always replaced.
                editBinding.secondInput.setText(control.response)
                editBinding.secondInput.onFocusChangeListener = this

                // Visual feedback logic for required fields (white background for errors)
                val input = editBinding.secondInput
                // White marks a required field whose response is empty or only whitespace, since
                // isBlank counts both.
                if(control.response.isBlank() && control.isRequired){
                    input.setBackgroundResource(R.drawable.style_rounded_layout_white)
                } else {
                    input.setBackgroundResource(R.drawable.style_rounded_layout)
                }
            }
            MODE_REQUIRED -> {
                this.control = control
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.isEnabled = control.isEditable

                editBinding.secondInput.setText(control.response)
                editBinding.secondInput.onFocusChangeListener = this

                // Visual feedback for required fields
                if(control.response.isBlank() && control.isRequired){
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                } else {
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                }
            }
            MODE_OPTIONAL -> {
                this.control = control
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.isEnabled = control.isEditable

                editBinding.secondInput.setText(control.response)
                editBinding.secondInput.onFocusChangeListener = this

                // Visual feedback for required fields
                if(control.response.isBlank() && control.isRequired){
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                } else {
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                }
            }
            else -> {
                this.control = control
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.isEnabled = control.isEditable

                editBinding.secondInput.setText(control.response)
                editBinding.secondInput.onFocusChangeListener = this

                // Visual feedback for fallback/default fields
                if(control.response.isBlank() && control.isRequired){
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                } else {
                    editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                }
            }
        }


    }
    
    /**
     * Each branch drops the watcher and the focus listener and empties the input, so a recycled
     * view keeps nothing from the previous control.
     */
    override fun unbind() {
        when(type){
            MODE_PLAIN ->{
                val editBinding = binding as EditFieldsBinding
                // The watcher is removed before the input is cleared, so setText("") never reaches
                // afterTextChanged and cannot overwrite control.response with an empty string.
                editBinding.secondInput.removeTextChangedListener(this)
                editBinding.secondInput.onFocusChangeListener = null
                editBinding.secondInput.setText("")
            }
            MODE_LIMITED ->{
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.removeTextChangedListener(this)
                editBinding.secondInput.onFocusChangeListener = null
                editBinding.secondInput.setText("")
            }
            MODE_REQUIRED ->{
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.removeTextChangedListener(this)
                editBinding.secondInput.onFocusChangeListener = null
                editBinding.secondInput.setText("")
            }
            MODE_OPTIONAL ->{
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.removeTextChangedListener(this)
                editBinding.secondInput.onFocusChangeListener = null
                editBinding.secondInput.setText("")
            }
            else ->{
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.setText("")
                editBinding.secondInput.removeTextChangedListener(this)
                editBinding.secondInput.onFocusChangeListener = null
            }
        }
    }
    
    /**
     * This does nothing for any type; it exists only because TextWatcher declares it.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when(type){
            MODE_PLAIN ->{
                // Nothing to do
            }
            MODE_LIMITED ->{
                // Nothing to do
            }
            MODE_REQUIRED ->{
                // Nothing to do
            }
            MODE_OPTIONAL ->{
                // Nothing to do
            }
            else ->{
                // Nothing to do
            }
        }
    }
    
    /**
     * Like beforeTextChanged, this is a no-op in every branch.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        when(type){
            MODE_PLAIN ->{
                // Nothing to do
            }
            MODE_LIMITED ->{
                // Nothing to do
            }
            MODE_REQUIRED ->{
                // Nothing to do
            }
            MODE_OPTIONAL ->{
                // Nothing to do
            }
            else ->{
                // Nothing to do
            }
        }
    }
    
    /**
     * This runs only while the input has focus, because that is when onFocusChange attaches the
     * watcher. Each branch stores the text in control.response once control is set, restyles the
     * background and calls markReady, which ?. skips when no listener is set.
     */
    override fun afterTextChanged(s: Editable?) {
        when(type){
            MODE_PLAIN ->{
                // MODE_PLAIN styles with StringUtils.isPlaceholder on the new text instead of the
                // blank-and-required test the other modes use, and it restyles even before control
                // is set.
                updateBackground(StringUtils.isPlaceholder(s.toString()))
                if(this::control.isInitialized){
                    control.response = s.toString()
                    listener?.markReady()
                }
            }
            MODE_LIMITED ->{
                if(this::control.isInitialized){
                    val editBinding = binding as EditFieldsBinding
                    // lineCount counts displayed lines, wrapped ones included, so a long single
                    // paragraph can pass the limit without any newline.
                    val currentLines = editBinding.secondInput.lineCount
                    val maxLines = (control.configs as Number).toInt()

                    // Prevent going over the line limit and trim characters if necessary
                    if (currentLines > maxLines){
                        val editable = editBinding.secondInput
                        val end = if (editable.selectionEnd > 0) editable.selectionEnd else editable.length()
                        s?.delete(end - 1, end)
                    } else {
                        // Update response and refresh the error state
                        control.response = editBinding.secondInput.text.toString()
                        // The same blank-and-required test as bind, so the background tracks the
                        // stored response after each accepted edit.
                        if(control.response.isBlank() && control.isRequired){
                            editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                        } else {
                            editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                        }
                        listener?.markReady()
                    }
                }
            }
            MODE_REQUIRED ->{
                if(this::control.isInitialized){
                    // Show the error background when a required field is empty
                    control.response = s.toString()
                    val editBinding = binding as EditFieldsBinding
                    if(control.response.isBlank() && control.isRequired){
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                    } else {
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                    }
                    listener?.markReady()
                }
            }
            MODE_OPTIONAL ->{
                if(this::control.isInitialized){
                    control.response = s.toString()
                    val editBinding = binding as EditFieldsBinding
                    if(control.response.isBlank() && control.isRequired){
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                    } else {
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                    }
                    listener?.markReady()
                }
            }
            else ->{
                if(this::control.isInitialized){
                    control.response = s.toString()
                    val editBinding = binding as EditFieldsBinding
                    if(control.response.isBlank() && control.isRequired){
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
                    } else {
                        editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
                    }
                    listener?.markReady()
                }
            }
        }
    }

    /**
     * Shows the error background of the input when [showError] is true.
     */
    fun updateBackground(showError: Boolean) {
        // Only MODE_PLAIN calls this; the other modes set the same two drawables inline. true
        // selects the white error style, false the normal rounded one.
        val editBinding = binding as EditFieldsBinding
        if (showError) {
            editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout_white)
        } else {
            editBinding.secondInput.setBackgroundResource(R.drawable.style_rounded_layout)
        }
    }

    /**
     * Sets the keyboard action and attaches the text watcher only while the input has focus.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {

        // Every branch here does the same thing. The IME action is set on each focus change, gain
        // or loss, and then the watcher is attached on gain and removed on loss. A pendingState of
        // 0 gives Done, any other value Next.
        when(type){
            MODE_PLAIN ->{
                val editBinding = binding as EditFieldsBinding

                // Controls keyboard action button display
                val actionType = if (pendingState == 0) {
                    EditorInfo.IME_ACTION_DONE
                } else {
                    EditorInfo.IME_ACTION_NEXT
                }
                // imeOptions is reassigned on every focus change and reads pendingState at that
                // moment.
                editBinding.secondInput.imeOptions = actionType

                if (hasFocus) {
                    // Attaching the watcher only while focused keeps bind's setText calls from
                    // counting as user edits.
                    editBinding.secondInput.addTextChangedListener(this)
                } else {
                    // Once focus is lost, later changes to the text no longer reach
                    // control.response until focus returns.
                    editBinding.secondInput.removeTextChangedListener(this)
                }
            }
            MODE_LIMITED ->{
                // Action type logic
                val actionType = if(pendingState == 0) {
                    EditorInfo.IME_ACTION_DONE
                }else{
                    EditorInfo.IME_ACTION_NEXT
                }
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.imeOptions = actionType

                if (hasFocus) {
                    editBinding.secondInput.addTextChangedListener(this)
                } else {
                    editBinding.secondInput.removeTextChangedListener(this)
                }
            }
            MODE_REQUIRED ->{
                // Action type logic
                val actionType = if(pendingState == 0) {
                    EditorInfo.IME_ACTION_DONE
                }else{
                    EditorInfo.IME_ACTION_NEXT
                }
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.imeOptions = actionType

                if (hasFocus) {
                    editBinding.secondInput.addTextChangedListener(this)
                } else {
                    editBinding.secondInput.removeTextChangedListener(this)
                }
            }
            MODE_OPTIONAL ->{
                // Action type logic
                val actionType = if(pendingState == 0) {
                    EditorInfo.IME_ACTION_DONE
                }else{
                    EditorInfo.IME_ACTION_NEXT
                }
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.imeOptions = actionType

                if (hasFocus) {
                    editBinding.secondInput.addTextChangedListener(this)
                } else {
                    editBinding.secondInput.removeTextChangedListener(this)
                }
            }
            else ->{
                val actionType = if(pendingState == 0) {
                    EditorInfo.IME_ACTION_DONE
                }else{
                    EditorInfo.IME_ACTION_NEXT
                }
                val editBinding = binding as EditFieldsBinding
                editBinding.secondInput.imeOptions = actionType

                if (hasFocus) {
                    editBinding.secondInput.addTextChangedListener(this)
                } else {
                    editBinding.secondInput.removeTextChangedListener(this)
                }
            }
        }

    }

    // Unused no-op text event handlers
    private fun ignoreEventE(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventZ(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventY(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventI(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventH(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventG(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventF(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventC(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventB(start: Int, before: Int, count: Int, s: CharSequence?) {}
    private fun ignoreEventA(start: Int, before: Int, count: Int, s: CharSequence?) {}
}
