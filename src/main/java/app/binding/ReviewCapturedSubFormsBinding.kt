package app.binding

/** The review list of the captured sub-forms (a frame with a list), under the name its inflater uses. */
typealias ReviewCapturedSubFormsBinding = FrameRecyclerBinding
