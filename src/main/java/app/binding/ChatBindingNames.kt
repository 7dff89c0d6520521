package app.binding

/** The chat screen's binding under the names the shared collectors and click handlers use. */
typealias ConversationBinding = binding.ChatDetailViewBinding
typealias ChatInputBinding = binding.ChatDetailViewBinding

/** The chat list's binding under the name the shared collector uses. */
typealias ConversationListBinding = SearchBinding
