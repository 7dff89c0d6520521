package app.message

/** The chat message row of the lists (its text copies or opens the message). */
typealias MessagePanel = messages.TwoLabelViewHolder
