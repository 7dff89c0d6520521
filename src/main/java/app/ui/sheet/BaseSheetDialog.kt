package app.ui.sheet

/** The app's bottom-sheet dialogs' base under the name the evidence screen uses. */
typealias BaseSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialogFragment
