package app.binding

/** The location field's binding (sub_form_poi), under the name the field uses. */
typealias FieldBinding = com.solbeno.presentation.databinding.SubFormPoiBinding
